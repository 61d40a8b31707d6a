/*
 * Builder for a one-button alert: setContent and setCallback store values, and show builds,
 * displays and returns the dialog, whose confirm button reports onCancel to the stored callback.
 */
package com.obvivex.cynovel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvivex.cynovel.listener.ActivityCallback;
import com.obvivex.cynovel.util.ResourceUtil;

/**
 * The "no SMS code" dialog: the game's hint, or the SDK's own. Closing it tells the screen that
 * nothing is under way.
 */
public class SelectDialog {

    public static class Builder {

        private final Context context;
        private String content;
        private ActivityCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCallback(ActivityCallback callback) {
            this.callback = callback;
            return this;
        }

        public AlertDialog show() {
            // A null content falls back to the SDK's own string resource, while an empty string is
            // shown as is.
            String text = content != null ? content
                    : context.getString(ResourceUtil.getStringId(context, "sdk_no_smscode_content"));
            return new AlertDialog.Builder(context)
                    .setTitle(ResourceUtil.getStringId(context, "sdk_no_smscode_title"))
                    .setMessage(text)
                    .setPositiveButton(ResourceUtil.getStringId(context, "sdk_confirm"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // No null check: setCallback must be called before show, or
                                    // the click throws. Only this button calls back; dismissing
                                    // the dialog another way reports nothing.
                                    callback.onCancel();
                                }
                            })
                    .show();
        }
    }
}
