/*
 * Handles login with a typed account and password on top of LoginBaseActivity, supplying its texts
 * and click handlers. A login click checks that both fields hold text, locks the login button
 * behind a loading dialog and sends the credentials through CynoVelEvent; the result callbacks
 * then either save the account to the front of the login history and close, or unlock the input.
 * Closing and back both return to WelcomeActivity.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.KeyboardUtil;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户输入用户名登陆界面
 */
public class YokaLoginActivity extends LoginBaseActivity {
    /**
     * Save the login record
     */
    private void saveLoginRecord() {
        // Builds a most-recent-first history of at most ten accounts: a known account is taken out
        // and re-inserted at the front, while a new one first evicts the last entry once ten are
        // stored. E.g. with ten stored and a new account, the tenth is removed and passed to
        // LoginHistory.removeAccount, and the new one becomes the first of ten again.
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        List<String> accounts = LoginHistory.getAccounts();
        if (accounts.contains(account)) {
            accounts.remove(account);
        } else {
            if (accounts.size() >= 10) {
                LoginHistory.removeAccount(accounts.remove(accounts.size() - 1));
            }
        }
        accounts.add(0, account);
        LoginHistory.saveAccounts(accounts);
        LoginHistory.savePassword(account, password);
    }
    
    /**
     * Restore the button status
     */
    private void enableInput() {
        loginButton.setClickable(true);
        registerView.setClickable(true);
        LoadingDialog.dismiss();
    }
    
    
    /* ActivityCallback
     * onSuccess
     */
    @Override
    public void onSuccess() {
        // The record is built from the input fields, so they must still hold the submitted values
        // when this callback arrives.
        saveLoginRecord();
        LoadingDialog.dismiss();
        finish();
    }
    
    @Override
    public void onFail() {
        enableInput();
    }
    
    /* 取消登陆后调用的方法
     */
    @Override
    public void onCancel() {
        enableInput();
    }
    
    @Override
    protected void onViewClose() {
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
    }

    @Override
    protected void onBackKeyPressed() {
        onViewClose();
    }
    
    @Override
    public String getUsernameHint() {
        return getString(ResourceUtil.getStringId(this, "sdk_input_yoka_account"));
    }
    
    @Override
    public String getPasswordHint() {
        return getString(ResourceUtil.getStringId(this, "sdk_input_password"));
    }
    
    @Override
    public String getLoginButtonText() {
        return getString(ResourceUtil.getStringId(this, "sdk_login"));
    }
    
    @Override
    public String getForgetPasswordText() {
        return getString(ResourceUtil.getStringId(this, "sdk_forget_password"));
    }

    @Override
    public String getRegisterText() {
        return getString(ResourceUtil.getStringId(this, "sdk_register_now"));
    }

    @Override
    public void onLoginClick() {
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Only the first empty field is reported; nothing is sent until both hold text.
        if (InputValidator.isEmpty(account)) {
            ErrorToast.showAccountEmpty();
        } else if (InputValidator.isEmpty(password)) {
            ErrorToast.showPasswordEmpty();
        } else {
                // The button stays unclickable until onFail or onCancel runs enableInput;
                // onSuccess finishes the activity instead.
                loginButton.setClickable(false);
                LoadingDialog.show(this);
                KeyboardUtil.hideSoftInput(this, getCurrentFocus());
                AccountManager.getInstance().setAccount(usernameInput.getText().toString());
                CynoVelEvent.yokaLogin(account, password);
                Map<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("account", account);
                userInfo.put("password", password);
                Variable.getInstance().setActionParams(userInfo);
        }
    }

    @Override
    public void onForgetPasswordClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActionTypes.FORGET_PASSWORD_URL)));
    }

    @Override
    public void onRegisterClick() {
        registerView.setClickable(false);
        // Because this activity finishes here, back from the register screen reaches login again
        // only through YokaRegisterActivity starting it anew.
        startActivity(new Intent(this, YokaRegisterActivity.class));
        finish();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
