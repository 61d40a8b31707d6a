/*
 * Opens the account dropdown under the account field when the field is tapped, sizing it to the
 * field width and to at most three rows of field height, and switches the field's right icon to
 * the open state. It works directly on the activity's popup, history list and account view, all of
 * which the activity's onCreate sets up before any click can arrive.
 */
package com.obvivex.cynovel.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.util.ResourceUtil;

/**
*@invoke 点击部分的事件处理
*/
class AccountViewClickListener implements View.OnClickListener {
    final YokaHistoryLoginActivity activity;

    AccountViewClickListener(YokaHistoryLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	int width = (int) activity.getResources().getDimension(ResourceUtil.getDimenId(activity, "sdk_edittext_width"));
        int height = (int) activity.getResources().getDimension(ResourceUtil.getDimenId(activity, "sdk_edittext_height"));
        activity.accountPopup.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        activity.accountPopup.setBackgroundDrawable(ContextCompat.getDrawable(activity, ResourceUtil.getDrawableId(activity, "sdk_dropdown_border")));
        activity.accountPopup.setWidth(width);
        // Caps the rows at three: five stored accounts with a 40 px row height give 3 × 40 = 120
        // px of popup height.
        int counts = activity.accountHistory.size() < 3 ? activity.accountHistory.size() : 3;
        activity.accountPopup.setHeight(counts * height);
        activity.accountPopup.showAsDropDown(activity.accountView, 0, 0);
        activity.setRightIcon(ResourceUtil.getDrawableId(activity, "sdk_btn_opening"));
    }
}
