/*
 * Account-and-password login: execute takes the credentials a screen put in the shared action
 * params and hands them to CynoVelEvent, and getUrl names the login endpoint.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import java.util.Map;

/** Account and password login. */
public class LoginAction extends BaseLoginAction {

    public LoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        // A key the screen did not put gives null, which is passed on as is.
        Map<String, String> params = Variable.getInstance().getActionParams();
        CynoVelEvent.yokaLogin(params.get("account"), params.get("password"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_LOGIN;
    }
}
