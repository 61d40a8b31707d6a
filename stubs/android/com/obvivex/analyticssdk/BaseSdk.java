// Stand-in for the analytics SDK, not the real one: device id = MD5 of ANDROID_ID, delivered on a new thread.
package com.obvivex.analyticssdk;

import android.app.Activity;
import android.provider.Settings;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseSdk {
    public static void getDeviceId(Activity activity, ObtainDeviceidCallback callback) {
        if (activity == null) {
            callback.onReceived(null);
            return;
        }
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(() -> callback.onReceived(id == null ? null : md5(id))).start();
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
