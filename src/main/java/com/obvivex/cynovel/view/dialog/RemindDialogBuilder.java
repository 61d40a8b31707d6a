/*
 * Builds the alert a guest sees, and the alert can't be cancelled, so the user must pick one of
 * its two buttons. The positive button opens GuestPhoneBindActivity. The negative one shows the
 * loading dialog, puts an AutoLoginListener into ListenerManager and fires the guest login event.
 * A message set before create wins over the SDK's string resource.
 */
package com.obvivex.cynovel.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvivex.cynovel.AutoLoginListener;
import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.activity.GuestPhoneBindActivity;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;

/**
 * The reminder a guest gets: bind a phone now, or go on as the guest.
 */
public class RemindDialogBuilder {

    private final Activity activity;
    private String message;

    public RemindDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    /** null keeps the SDK's own text. */
    public RemindDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The activity passed here, not the constructor's, supplies the strings and hosts the dialog,
     * and both buttons act on it.
     */
    public AlertDialog create(final Activity activity) {
        String text = message != null ? message
                : activity.getString(ResourceUtil.getStringId(activity, "sdk_remind_bind_phone"));
        return new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(ResourceUtil.getStringId(activity, "sdk_bind_phone_now"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(activity, GuestPhoneBindActivity.class));
                            }
                        })
                .setNegativeButton(ResourceUtil.getStringId(activity, "sdk_continue_as_guest"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadingDialog.show(activity);
                                // Registered before guestLogin() is fired, so this listener is
                                // already current when that event runs.
                                ListenerManager.getInstance().setListener(
                                        new AutoLoginListener(CynoVel.getInstance(), activity));
                                CynoVelEvent.guestLogin();
                            }
                        })
                .create();
    }
}
