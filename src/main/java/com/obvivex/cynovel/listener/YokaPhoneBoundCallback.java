/*
 * Implemented by the game to hear how a guest phone binding ended.
 */
package com.obvivex.cynovel.listener;

import com.obvivex.cynovel.data.LoginInfo;

/**
 * A guest's phone binding: on success the guest is a phone account, logged in with info.
 */
public interface YokaPhoneBoundCallback {

    void onPhoneBoundSuccess(LoginInfo info);

    void onPhoneBoundFail(String message);
}
