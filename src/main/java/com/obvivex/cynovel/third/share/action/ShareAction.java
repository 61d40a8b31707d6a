/*
 * ReportAction with the share endpoint: it posts its params there and only logs the answer or
 * error, changing no state.
 */
package com.obvivex.cynovel.third.share.action;

import android.content.Context;

import com.obvivex.cynovel.action.login.ReportAction;
import com.obvivex.cynovel.common.ActionTypes;

/** Posts its params to the share URL and logs the answer. */
public class ShareAction extends ReportAction {

    public ShareAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_SHARE;
    }
}
