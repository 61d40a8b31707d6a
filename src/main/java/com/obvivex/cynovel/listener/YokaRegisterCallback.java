/*
 * The game's register callback; fail and error each carry a message.
 */
package com.obvivex.cynovel.listener;

import com.obvivex.cynovel.data.RegisterInfo;

public interface YokaRegisterCallback {

    void onRegisterSuccess(RegisterInfo info);

    void onRegisterFail(String message);

    void onRegisterError(String message);
}
