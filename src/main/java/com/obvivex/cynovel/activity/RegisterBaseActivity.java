/*
 * Builds a registration form with username and password fields and a register button on one fixed
 * layout, leaving the hint texts, the button label and the click handling to subclasses. The
 * return and close buttons, and this activity's registration as the current callback target, come
 * from BaseActivity.
 */
package com.obvivex.cynovel.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.util.ResourceUtil;

public abstract class RegisterBaseActivity extends BaseActivity {
	/**
	 * These fields are package-private, so subclasses in this package can read the input in
	 * onRegisterClick.
	 */
	EditText usernameInput;
	EditText passwordInput;
	Button registerButton;
	
	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(this, "sdk_activity_register_base");
	}
	
	/**
	 * Each text getter is read once in onCreate, right after super.onCreate, so it must return its
	 * final text at that point.
	 */
	public abstract String getUsernameHint();
	
	public abstract String getPasswordHint();
	
	public abstract String getRegisterButtonText();
	
	public abstract void onRegisterClick();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both icons share these dimension-resource sizes, which the int cast truncates to whole
		// pixels.
		int IconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_width"));
		int IconHeight =(int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_height"));

		usernameInput = findViewById(ResourceUtil.getViewId(this, "sdk_register_username"));
		usernameInput.setHint(getUsernameHint());
		Drawable drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_player"));
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set before
		// attaching.
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		usernameInput.setCompoundDrawables(drawable, null, null, null);

		passwordInput = findViewById(ResourceUtil.getViewId(this, "sdk_register_password"));
		passwordInput.setHint(getPasswordHint());
		drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_code"));
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		passwordInput.setCompoundDrawables(drawable, null, null, null);
		
		registerButton = findViewById(ResourceUtil.getViewId(this, "sdk_register_register"));
		registerButton.setText(getRegisterButtonText());
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onRegisterClick();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so back still passes through BaseActivity to onBackKeyPressed,
        // which does nothing here unless a subclass overrides it.
        return super.onKeyDown(keyCode, event);
    }
}
