/*
 * The game's pay callback; success carries a PayInfo with both order ids.
 */
package com.obvivex.cynovel.listener;

import com.obvivex.cynovel.data.PayInfo;

public interface YokaPayCallback {

    void onPaySuccess(int type, PayInfo info);

    /** message is "code,message" as the pay app answered. */
    void onPayFail(int type, String message);

    void onPayViewClose();
}
