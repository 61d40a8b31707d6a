/*
 * Registers a new account from typed credentials on top of RegisterBaseActivity, validating the
 * account and password before sending them through CynoVelEvent. While the request runs the
 * register button is locked behind a loading dialog; success records the account at the front of
 * the login history and closes, while failure or cancel unlocks the button. Back returns to the
 * login screen, while closing returns to WelcomeActivity.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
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
import com.obvivex.cynovel.common.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app登陆注册界面
 */
public class YokaRegisterActivity extends RegisterBaseActivity{
    /**
     * Save the register record
     */
    private void saveRegisterRecord() {
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        List<String> accounts = LoginHistory.getAccounts();
        //不判断是否已有该账号的记录
        if (accounts.size() >= 10) {
            LoginHistory.removeAccount(accounts.remove(accounts.size() - 1));
        }
        accounts.add(0, account);
        LoginHistory.saveAccounts(accounts);
        LoginHistory.savePassword(account, password);
    }
    
    private void enableInput() {
        registerButton.setClickable(true);
        LoadingDialog.dismiss();
    }
    
    @Override
    public void onSuccess() {
        // saveRegisterRecord reads the input fields again, so they must still hold the submitted
        // values.
        saveRegisterRecord();
        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onFail() {
        enableInput();
    }
    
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
        // Back leads to the login screen rather than to WelcomeActivity as onViewClose does.
        startActivity(new Intent(this, YokaLoginActivity.class));
        finish();
    }

    @Override
    public String getUsernameHint() {
        return getString(ResourceUtil.getStringId(this, "sdk_input_register_yoka_account"));
    }
    
    @Override
    public String getPasswordHint() {
        return getString(ResourceUtil.getStringId(this, "sdk_input_register_password"));
    }

    @Override
    public String getRegisterButtonText() {
        return getString(ResourceUtil.getStringId(this, "sdk_register_login"));
    }

    @Override
    public void onRegisterClick() {
        String account = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Checks stop at the first failure in this order, so account.charAt(0) is only reached
        // once the account passed the length check; the account is checked against bounds 6 and
        // 16, the password against 8 and 20.
        if (!InputValidator.isLengthBetween(account, 6, 16)) {
            ErrorToast.showAccountLengthError();
        } else if (!InputValidator.isValidCharacters(account)) {
            ErrorToast.showAccountCharError();
        } else if (!InputValidator.isValidFirstChar(account.charAt(0))) {
            ErrorToast.showAccountFirstCharError();
        } else if (!InputValidator.isLengthBetween(password, 8, 20)) {
            ErrorToast.showPasswordLengthError();
        } else if (!InputValidator.isValidCharacters(password)) {
            ErrorToast.showPasswordCharError();
        } else {
                registerButton.setClickable(false);
                LoadingDialog.show(this);
                KeyboardUtil.hideSoftInput(this, getCurrentFocus());
                // Unlike login, both the account and the password are stored in AccountManager
                // before the request is sent.
                AccountManager.getInstance().setAccount(account);
                AccountManager.getInstance().setPassword(password);
                CynoVelEvent.yokaRegister(account, password);
                Map<String, String> userInfo = new HashMap<String, String>();
                userInfo.put("account", account);
                userInfo.put("password", password);
                Variable.getInstance().setActionParams(userInfo);
        }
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
