/*
 * Resolves a resource name or raw text to a message and posts a short toast to the main thread,
 * using the current CynoVel activity as context; the named helpers each pick one resource name.
 */
package com.obvivex.cynovel.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.SdkConfig;

/**
 * The SDK's toasts. Results arrive on request threads, so every toast is posted to the main
 * looper.
 */
public class ErrorToast {

    private static Context context() {
        return CynoVel.getInstance().getActivity();
    }

    /** Shows the string resource of that name, or the text itself when there is none. */
    public static void show(String nameOrText) {
        // getStringId giving 0 means no such resource, e.g. show("sdk_error_parse") shows the
        // resource's text while show("Network down") shows those words; null skips the lookup.
        int id = nameOrText == null ? 0 : ResourceUtil.getStringId(context(), nameOrText);
        showText(id == 0 ? nameOrText : context().getString(id));
    }

    public static void showResource(int stringId) {
        showText(context().getString(stringId));
    }

    private static void showFormatted(String name, Object arg) {
        // The resource is a format string whose placeholder takes arg, so showError("500") fills
        // in 500.
        showText(context().getString(ResourceUtil.getStringId(context(), name), arg));
    }

    private static void showText(final String text) {
        // The activity is read on the calling thread, before posting, so the toast uses the
        // activity current at the call.
        final Context context = context();
        // A Handler on the main looper lets callers on request threads show toasts, which need the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showWelcome(String displayName) {
        // Skipped when the SDK config hides the welcome toast.
        if (!SdkConfig.getInstance().isHideWelcomeToast()) {
            showFormatted("sdk_welcome", displayName);
        }
    }

    /** A request that failed: code is the HTTP status, or empty when nothing answered. */
    public static void showError(String code) {
        showFormatted("sdk_error_request", code);
    }

    /** An answer that could not be read. */
    public static void showError() {
        show("sdk_error_parse");
    }

    public static void showPhoneFormatError() {
        show("sdk_error_phone_format");
    }

    public static void showCodeFormatError() {
        show("sdk_error_code_format");
    }

    public static void showAccountEmpty() {
        show("sdk_error_account_empty");
    }

    public static void showPasswordEmpty() {
        show("sdk_error_password_empty");
    }

    public static void showAccountLengthError() {
        show("sdk_error_account_length");
    }

    public static void showAccountCharError() {
        show("sdk_error_account_char");
    }

    public static void showAccountFirstCharError() {
        show("sdk_error_account_first_char");
    }

    public static void showPasswordLengthError() {
        show("sdk_error_password_length");
    }

    public static void showPasswordCharError() {
        show("sdk_error_password_char");
    }

    public static void showInvalidIdNumber() {
        show("sdk_error_id_number");
    }
}
