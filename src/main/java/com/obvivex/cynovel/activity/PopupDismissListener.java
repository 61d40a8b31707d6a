/*
 * Restores the account field's closed-state right icon whenever the account dropdown is dismissed,
 * keeping it in step with the open-state icon set by AccountViewClickListener.
 */
package com.obvivex.cynovel.activity;

import android.widget.PopupWindow;

import com.obvivex.cynovel.util.ResourceUtil;

/**
*@invoke dismissListener
*
*/
class PopupDismissListener implements PopupWindow.OnDismissListener {
   final YokaHistoryLoginActivity activity;

   PopupDismissListener(YokaHistoryLoginActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onDismiss() {
       activity.setRightIcon(ResourceUtil.getDrawableId(activity, "sdk_btn_closing"));
   }
}
