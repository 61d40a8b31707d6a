/*
 * Sends auto login with the autoLoginSessionKey that the caller put into Variable's action params,
 * to URL_AUTO_LOGIN. BaseLoginAction handles the whole answer, so the login type reported is this
 * action's own type. The session key in the answer is then passed to setSndaId for the next time.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

/** Auto login with the session key of an earlier login. */
public class AutoLoginAction extends BaseLoginAction {

    public AutoLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        CynoVelEvent.autoLogin(Variable.getInstance().getActionParams().get("autoLoginSessionKey"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_AUTO_LOGIN;
    }
}
