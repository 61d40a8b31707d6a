/*
 * Implemented by the game; type tells which login produced the call, and success hands over a
 * LoginInfo with the answer's sndaId and displayName.
 */
package com.obvivex.cynovel.listener;

import com.obvivex.cynovel.data.LoginInfo;

/**
 * The game's login callback. type: 1 guest, 2 account, 4 WeChat, 5 QQ, 6 vKey, 10 phone; an
 * automatic login keeps its own type.
 */
public interface YokaLoginCallback {

    void onLoginSuccess(int type, LoginInfo info);

    /** The server refused the login. */
    void onLoginFail(int type, String message);

    /** The request did not reach the server or had no answer. */
    void onLoginError(int type, String message);

    void onLoginViewClose();
}
