/*
 * A request whose only handling of the answer is a debug log, so success and error change no
 * state; ShareAction reuses it with another URL.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.util.Logger;

/** Posts its params to the report URL and logs the answer. */
public class ReportAction extends BaseAction {

    private static final String TAG = ReportAction.class.getSimpleName();

    public ReportAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onSuccess(String response) {
        Logger.log(TAG, "response = " + response);
    }

    @Override
    public void onError(String message, String code) {
        // Only the message is logged; the code argument is dropped.
        Logger.log(TAG, "onError:message = " + message);
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_REPORT;
    }
}
