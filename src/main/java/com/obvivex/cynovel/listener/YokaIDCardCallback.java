/*
 * The game's ID-card callback; RealNameAction reports success or failure through it.
 */
package com.obvivex.cynovel.listener;

public interface YokaIDCardCallback {

    void onBindIDCardSuccess();

    void onBindIDCardFail(String message);

    void onBindIDCardViewClose();
}
