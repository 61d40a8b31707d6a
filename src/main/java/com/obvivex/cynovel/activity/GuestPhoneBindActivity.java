/*
 * Guest phone-bind screen: sets the SMS code type and gives the base screen its texts; back and
 * close both finish it.
 */
package com.obvivex.cynovel.activity;

import android.os.Bundle;

import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.ResourceUtil;

/**
 * A guest binds a phone, from the reminder: its SMS code activates the guest (type 2).
 */
public class GuestPhoneBindActivity extends PhoneBindBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the type is already 2 while the base screen is built.
		Variable.getInstance().setSmsCodeType(2);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getNextButtonText() {
		return getString(ResourceUtil.getStringId(this, "sdk_next"));
	}

	@Override
	public String getDescHtml() {
		return getString(ResourceUtil.getStringId(this, "sdk_bind_phone_desc_html"));
	}

	@Override
	protected void onViewClose() {
		finish();
	}

	@Override
	protected void onBackKeyPressed() {
		onViewClose();
	}
}
