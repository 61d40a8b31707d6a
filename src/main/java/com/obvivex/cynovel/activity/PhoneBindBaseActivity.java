/*
 * Collects a phone number for binding, validates it, stores it in AccountManager and requests an
 * SMS code through CynoVelEvent.sendSmsCodeOfGuestActivate. Subclasses supply the button label and
 * an HTML description. While the request runs, the next button is disabled and a loading dialog
 * shows; onFail and onCancel undo that, and onSuccess finishes the screen, first opening
 * SmsCodeActivity for some SMS code types.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.KeyboardUtil;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.Variable;

import java.util.HashMap;
import java.util.Map;

public abstract class PhoneBindBaseActivity extends BaseActivity {
	EditText phoneInput;
	Button nextButton;
	TextView descView;
	
	private void resetNextButton() {
		nextButton.setClickable(true);
		LoadingDialog.dismiss();
	}
	
	@Override
	public void onSuccess() {
		// Only SMS code types 2 and 3 show the sent toast and open SmsCodeActivity, and for any
		// other type the screen just closes. The type is read from Variable when the result
		// arrives.
		if(Variable.getInstance().getSmsCodeType() == 2
                || Variable.getInstance().getSmsCodeType() == 3) {
			ErrorToast.show(getResources().getString(ResourceUtil.getStringId(this, "sdk_send_smscode_success")));
			startActivity(new Intent(this, SmsCodeActivity.class));
		}
		LoadingDialog.dismiss();
		finish();
	}
	
	@Override
	public void onFail() {
		resetNextButton();
	}
	
	@Override
	public void onCancel() {
		resetNextButton();
	}
	
	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(this, "sdk_activity_bind_phone_base");
	}
	
	public abstract String getNextButtonText();
	
	public abstract String getDescHtml();	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Only the return button is hidden, and the back key still goes through BaseActivity to
		// onBackKeyPressed, a no-op here unless a subclass overrides it.
		backButton.setVisibility(View.GONE);
		
		int IconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_width"));
		int IconHeight =(int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_height"));
		
		phoneInput = findViewById(ResourceUtil.getViewId(this, "sdk_bind_phone_number"));
		Drawable drawable = ContextCompat.getDrawable(this,  ResourceUtil.getDrawableId(this, "sdk_icon_phonenum"));
		// setCompoundDrawables uses the drawable's own bounds, so they are set first.
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		phoneInput.setCompoundDrawables(drawable, null, null, null);
		
		nextButton = findViewById(ResourceUtil.getViewId(this, "sdk_bind_phone_next"));
		nextButton.setText(getNextButtonText());
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onNextClick();
			}
		});
		
		descView = findViewById(ResourceUtil.getViewId(this, "sdk_bind_phone_desc"));
		// The two-argument Html.fromHtml exists from API 24 (N), so older devices use the
		// one-argument form.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){
            descView.setText(Html.fromHtml(getDescHtml(), Html.FROM_HTML_MODE_LEGACY));
        }else {
            descView.setText(Html.fromHtml(getDescHtml()));
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	
	public void sendSmsCode() {
		nextButton.setClickable(false);
		LoadingDialog.show(this);
        KeyboardUtil.hideSoftInput(this, getCurrentFocus());

        // The number is stored in AccountManager first and read back from there for both the
        // request and the action params, so all three use the same value.
        AccountManager.getInstance().setPhoneNumber(phoneInput.getText().toString());

        CynoVelEvent.sendSmsCodeOfGuestActivate(AccountManager.getInstance().getPhoneNumber());

		// Stores the number in Variable as the action params under the key phoneNum.
		Map<String, String> hm = new HashMap<String, String>();
		hm.put("phoneNum", AccountManager.getInstance().getPhoneNumber());
		Variable.getInstance().setActionParams(hm);
	}
	
	public void onNextClick() {
		String phone = phoneInput.getText().toString();
		// Rejects input that is empty, fails isPhoneNumber or fails hasLength for 11. A 10-digit
		// number, for example, shows the format error and sends nothing.
		if(InputValidator.isEmpty(phone) || !InputValidator.isPhoneNumber(phone) || !InputValidator.hasLength(phone, 11)) 
		{
			ErrorToast.showPhoneFormatError();
		} else {
			sendSmsCode();
		}
	}
}
