/*
 * As HttpOtherGetTask uses it, onSuccess gets the body of an HTTP 200 answer. onError gets either
 * a failing status with its body, or an exception's message with an empty code.
 */
package com.obvivex.cynovel.action;

/**
 * What an HTTP task tells its sender, on the task's own thread.
 */
public interface ResponseListener {

    /** The request timed out and is to be sent again through HTTP-DNS. */
    void onStart();

    void onSuccess(String response);

    /** message: what failed; code: the HTTP status, or empty when nothing answered. */
    void onError(String message, String code);
}
