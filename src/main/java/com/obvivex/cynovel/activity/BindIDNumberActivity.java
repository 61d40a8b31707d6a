/*
 * Collects a real name and an ID number, checks the ID length, and submits them through
 * CynoVelEvent.realNameVerify while the bind button is disabled and a loading dialog shows. The
 * result comes back through the ActivityCallback methods: success closes the screen, and failure
 * or cancel re-enable the button for a retry. Closing with the close button or the back key
 * notifies the ID card callback, when one is set, and finishes.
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

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.KeyboardUtil;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.Variable;

import java.util.HashMap;
import java.util.Map;

public class BindIDNumberActivity extends BaseActivity {
	EditText nameInput;
	EditText idInput;
	Button bindButton;
	TextView descView;
	
	/**
	 * Undoes what submitBind did to the button and dialog, so the user can retry after onFail or
	 * onCancel.
	 */
	private void enableBindButton() {
    	bindButton.setClickable(true);
    	LoadingDialog.dismiss();
	}
	
	@Override
	public void onSuccess() {
		LoadingDialog.dismiss();
		finish();
	}
	
	@Override
	public void onFail() {
		enableBindButton();
	}
	
	@Override
	public void onCancel() {
		enableBindButton();
	}
	
	@Override
	public int getLayoutId() {
		return ResourceUtil.getLayoutId(this, "sdk_activity_bind_id_number");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Only the return button is hidden, and back key presses still reach onBackKeyPressed
		// through BaseActivity, which closes this screen.
		backButton.setVisibility(View.GONE);
		
		// Icon sizes come from dimension resources and the int cast truncates them to whole
		// pixels, so 24.5 becomes 24.
		int IconWidth = (int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_width"));
		int IconHeight =(int) getResources().getDimension(ResourceUtil.getDimenId(this, "sdk_image_playericon_height"));
		
		nameInput = findViewById(ResourceUtil.getViewId(this, "sdk_bind_id_name"));
		nameInput.setHint(ResourceUtil.getStringId(this, "sdk_input_name"));
		Drawable drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_player"));
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// before the drawable is attached.
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		nameInput.setCompoundDrawables(drawable, null, null, null);
		
		idInput = findViewById(ResourceUtil.getViewId(this, "sdk_bind_id_id_number"));
		idInput.setHint(ResourceUtil.getStringId(this, "sdk_input_id_number"));
		drawable = ContextCompat.getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_icon_playerid"));
		drawable.setBounds(0, 0, IconWidth, IconHeight);
		idInput.setCompoundDrawables(drawable, null, null, null);
		
		bindButton = findViewById(ResourceUtil.getViewId(this, "sdk_bind_id_bind"));
		bindButton.setText(ResourceUtil.getStringId(this, "sdk_bind_id_number"));
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBindClick();
			}
		});
		
		descView = findViewById(ResourceUtil.getViewId(this, "sdk_bind_id_desc"));
		descView.setText(getString(ResourceUtil.getStringId(this, "sdk_bind_id_number_before_charge")));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onViewClose() {
		// The callback is optional, and the null check lets the screen close even when the host
		// registered none.
		if(!CynoVel.getInstance().isIdCardCallbackNull()) {
			CynoVel.getInstance().getIdCardCallback().onBindIDCardViewClose();
		}
		finish();
	}
	
	@Override
	protected void onBackKeyPressed() {
		onViewClose();
	}

	public void submitBind() {
        // The button is disabled before the request so repeated taps cannot send a second
        // verification, and onSuccess, onFail or onCancel ends this state.
        bindButton.setClickable(false);
        LoadingDialog.show(this);
        KeyboardUtil.hideSoftInput(this, getCurrentFocus());

        CynoVelEvent.realNameVerify(nameInput.getText().toString(), idInput.getText().toString(),
                Variable.getInstance().isForceValidate());

        // The same input is also stored in Variable as action params, with validate encoded as "1"
        // or "0" from isForceValidate.
        Map<String, String> hm = new HashMap<String, String>();
        hm.put("name", nameInput.getText().toString());
        hm.put("id", idInput.getText().toString());
        hm.put("validate", Variable.getInstance().isForceValidate() ? "1": "0");
        Variable.getInstance().setActionParams(hm);
	}
	
	public void onBindClick() {
		String idNumber = idInput.getText().toString();
		// Submits only when InputValidator.hasLength accepts the ID number for 15 or for 18, so a
		// 16-character entry just shows an error toast and leaves the button enabled.
		if(InputValidator.hasLength(idNumber, 15) || InputValidator.hasLength(idNumber, 18)) {
			submitBind();
		} else {
			ErrorToast.showInvalidIdNumber();
		}
	}
}
