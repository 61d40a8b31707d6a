/*
 * Logs in with the vKey a screen stored under the key vKey in the shared action params; a missing
 * key passes null to CynoVelEvent.yokaVKeyLogin.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

/** The login that follows a register, with the vKey the register answered. */
public class VKeyLoginAction extends BaseLoginAction {

    public VKeyLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        CynoVelEvent.yokaVKeyLogin(Variable.getInstance().getActionParams().get("vKey"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_VKEY_LOGIN;
    }
}
