/*
 * Phone login with an SMS code: execute passes the phone number, code and code session key from
 * the shared action params to CynoVelEvent.phoneLogin, and getUrl names the phone-login endpoint.
 */
package com.obvivex.cynovel.action.register;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.login.BaseLoginAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import java.util.Map;

/** Phone login with an SMS code: the server makes the phone's account on its first login. */
public class AccountRegisterAction extends BaseLoginAction {

    public AccountRegisterAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        Map<String, String> params = Variable.getInstance().getActionParams();
        // The session key is read from the params map, not from Variable's own checkCodeSessionKey
        // field.
        CynoVelEvent.phoneLogin(params.get("phoneNum"), params.get("smsCode"), params.get("checkCodeSessionKey"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_PHONE_LOGIN;
    }
}
