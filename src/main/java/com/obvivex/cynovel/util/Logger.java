/*
 * Checks the debug flag on every call; String.valueOf turns a null message into the text null.
 */
package com.obvivex.cynovel.util;

import android.util.Log;

import com.obvivex.cynovel.SdkConfig;

/**
 * Logs only while CynoVel.setDebug(true) is in force.
 */
public class Logger {

    public static void log(String tag, String message) {
        if (SdkConfig.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
