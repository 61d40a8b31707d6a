/*
 * Asks the server to send a code by SMS. execute reads phoneNum from Variable's action params. It
 * sends the phone-login request when Variable's SMS code type is 1, and otherwise the
 * guest-activation request carrying that type. On code 0, keepResult stores checkCodeSessionKey in
 * Variable, before the screen hears of the success, so guestActivate can read it back. A missing
 * key makes the answer count as refused.
 */
package com.obvivex.cynovel.action.account;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.ResultAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS code to a phone and keeps the checkCodeSessionKey that the code is checked with.
 */
public class VerifyAction extends ResultAction {

    public VerifyAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        String phone = Variable.getInstance().getActionParams().get("phoneNum");
        if (Variable.getInstance().getSmsCodeType() == 1) {
            CynoVelEvent.sendSmsCodeOfPhoneLogin(phone);
        } else {
            CynoVelEvent.sendSmsCodeOfGuestActivate(phone);
        }
    }

    @Override
    protected void keepResult(JSONObject data) throws JSONException {
        Variable.getInstance().setCheckCodeSessionKey(data.getString("checkCodeSessionKey"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_SEND_SMS_CODE;
    }
}
