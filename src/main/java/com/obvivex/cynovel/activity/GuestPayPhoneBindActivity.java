/*
 * Guest phone-bind screen used before paying, with its own description text.
 */
package com.obvivex.cynovel.activity;

import android.os.Bundle;

import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.ResourceUtil;

/**
 * A guest who wants to pay binds a phone first: its SMS code activates the guest (type 3).
 */
public class GuestPayPhoneBindActivity extends GuestPhoneBindActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, because the parent sets 2 there; the base screen's onCreate
		// still runs while the type is 2.
		Variable.getInstance().setSmsCodeType(3);
	}

	@Override
	public String getDescHtml() {
		return getString(ResourceUtil.getStringId(this, "sdk_bind_phone_pay_desc_html"));
	}
}
