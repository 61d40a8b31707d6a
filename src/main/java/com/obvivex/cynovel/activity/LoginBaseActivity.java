/*
 * Builds a login form shared by concrete login screens. This class inflates one fixed layout,
 * finds the username, password, login, forgot-password and register views and wires their
 * listeners. Subclasses supply every hint and label string and handle the three clicks. The text
 * getters are called during onCreate, so subclasses must return usable strings before any of their
 * own code that runs after super.onCreate.
 */
package com.obvivex.cynovel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.util.ResourceUtil;

public abstract class LoginBaseActivity extends BaseActivity {
	/**
	 * These fields are package-private, so subclasses in this package can read the entered
	 * username and password in their click handlers.
	 */
	EditText usernameInput;
	EditText passwordInput;
	Button loginButton;
	TextView forgetPasswordView;
	TextView registerView;
	
	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(this, "sdk_activity_yoka_login");
	}
	
	/**
	 * Each text getter is read once in onCreate, and a later change to its result does not update
	 * the view.
	 */
	public abstract String getUsernameHint();
	
	public abstract String getPasswordHint();
	
	public abstract String getLoginButtonText();
	
	public abstract String getForgetPasswordText();
	
	public abstract String getRegisterText();
	
	/**
	 * Each click hook is invoked from the listener set in onCreate on the matching view.
	 */
	public abstract void onLoginClick();
	
	public abstract void onForgetPasswordClick();
	
	public abstract void onRegisterClick();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both fields' drawables share these sizes, which the int cast truncates to whole pixels.
		int IconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_width"));
		int IconHeight =(int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_height"));
		
		usernameInput = findViewById(ResourceUtil.getViewId(this, "sdk_yoka_login_username"));
		usernameInput.setHint(getUsernameHint());
		Drawable drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_player"));
		// setCompoundDrawables draws with the drawable's own bounds, so setBounds must come first.
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		usernameInput.setCompoundDrawables(drawable, null, null, null);
		
		passwordInput = findViewById(ResourceUtil.getViewId(this, "sdk_yoka_login_password"));
		passwordInput.setHint(getPasswordHint());
		drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_code"));
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		passwordInput.setCompoundDrawables(drawable, null, null, null);
		
		loginButton = findViewById(ResourceUtil.getViewId(this, "sdk_yoka_login_login"));
		loginButton.setText(getLoginButtonText());
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLoginClick();
			}
		});
		
		forgetPasswordView = findViewById(ResourceUtil.getViewId(this, "sdk_yoka_login_forget_password"));
		forgetPasswordView.setText(getForgetPasswordText());
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onForgetPasswordClick();
			}
		});
		
		registerView = findViewById(ResourceUtil.getViewId(this, "sdk_yoka_login_register_now"));
		registerView.setText(getRegisterText());
		registerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRegisterClick();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so the back key still reaches onBackKeyPressed in BaseActivity,
        // which does nothing here unless a subclass overrides it.
        return super.onKeyDown(keyCode, event);
    }
}
