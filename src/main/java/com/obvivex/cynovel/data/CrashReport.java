/*
 * Serialises a captured stack trace with the SDK version, Android version, device model and
 * current time into one JSON string for upload.
 */
package com.obvivex.cynovel.data;

import android.os.Build;

import com.obvivex.cynovel.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An uncaught exception as CrashHandler uploads it.
 */
public class CrashReport {

    private String stackTrace;

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset trace leaves stackTrace out of
            // the JSON.
            json.put("stackTrace", stackTrace);
            json.put("sdkVersion", AppInfo.SDK_VERSION);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
