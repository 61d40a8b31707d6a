/*
 * Only logs how a crash report's upload ended, under CrashHandler's tag: a success logs the
 * server's response, an error logs its code and message, and onStart does nothing.
 */
package com.obvivex.cynovel;

import com.obvivex.cynovel.action.ResponseListener;
import com.obvivex.cynovel.util.Logger;

/**
 * Logs how a crash report's upload went.
 */
class CrashUploadListener implements ResponseListener {

    CrashUploadListener(CrashHandler crashHandler) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        Logger.log(CrashHandler.TAG, "crash uploaded: " + response);
    }

    @Override
    public void onError(String message, String code) {
        Logger.log(CrashHandler.TAG, "crash upload failed: " + code + " " + message);
    }
}
