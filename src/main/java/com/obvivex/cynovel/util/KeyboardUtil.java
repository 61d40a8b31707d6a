/*
 * Keyboard helper that asks the input method service to close the keyboard tied to a view's
 * window.
 */
package com.obvivex.cynovel.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /** Hides the soft keyboard that the focused view opened; no view, nothing to hide. */
    public static void hideSoftInput(Context context, View focusedView) {
        if (focusedView == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token identifies which window's keyboard to close; flag 0 sets no extra
        // conditions.
        manager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}
