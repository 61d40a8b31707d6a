/*
 * Answers for logins that no screen started, such as auto login or a guest going on. Every outcome
 * closes LoadingDialog, and only a failure opens the login on the activity this listener was built
 * with, so the player can log in by hand. A cancel only closes the dialog.
 */
package com.obvivex.cynovel;

import android.app.Activity;

import com.obvivex.cynovel.listener.ActivityCallback;
import com.obvivex.cynovel.view.LoadingDialog;

/**
 * Hears a login that no screen sent (auto login, a guest going on): the loading dialog closes,
 * and a failure shows the login.
 */
public class AutoLoginListener implements ActivityCallback {

    private final CynoVel cynoVel;
    private final Activity activity;

    public AutoLoginListener(CynoVel cynoVel, Activity activity) {
        this.cynoVel = cynoVel;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onFail() {
        LoadingDialog.dismiss();
        cynoVel.showLogin(activity);
    }

    @Override
    public void onCancel() {
        LoadingDialog.dismiss();
    }
}
