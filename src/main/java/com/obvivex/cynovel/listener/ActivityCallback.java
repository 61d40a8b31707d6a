/*
 * One callback per request result: success, failure or cancellation.
 */
package com.obvivex.cynovel.listener;

/**
 * What the current screen hears of the request it sent.
 */
public interface ActivityCallback {

    void onSuccess();

    void onFail();

    void onCancel();
}
