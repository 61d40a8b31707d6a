/*
 * Holds at most one progress dialog in a static field: show replaces any dialog already up with a
 * new one on the given activity, and dismiss closes it and clears the field. Both run their work
 * on the main thread, inline when already there and posted otherwise. Calls posted from one thread
 * therefore take effect in call order.
 */
package com.obvivex.cynovel.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.obvivex.cynovel.util.ResourceUtil;

/**
 * The one loading dialog, shown while a request is under way. Results arrive on request threads,
 * so both calls run on the main looper.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void show(final Activity activity) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ProgressDialog(activity);
                dialog.setMessage(activity.getString(ResourceUtil.getStringId(activity, "sdk_loading")));
                // Not cancelable, so the back key can't close it; only dismiss() does.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void dismiss() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
