/*
 * Reads and writes strings in one private preferences file that all SDK callers share, so their
 * keys share one namespace.
 */
package com.obvivex.cynovel.util;

import android.content.Context;

/**
 * The SDK's preferences file. Putting null removes the key.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "cynovel_sdk";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory now and the disk later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
