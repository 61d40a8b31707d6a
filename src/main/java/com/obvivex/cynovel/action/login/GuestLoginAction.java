/*
 * Guest login action: getUrl names the guest-login endpoint, execute asks CynoVelEvent to log in
 * as a guest, and on an answer keepData stores the guest's guid and account while getSessionKey
 * gives a fixed key.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guest login: login status TYPE_GUEST_LOGIN (1) and the session key "guest", which
 * showYokaWindow answers with the bind-phone reminder. The guest's id and account are kept.
 */
public class GuestLoginAction extends BaseLoginAction {

    public GuestLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    protected String getSessionKey(JSONObject data) {
        return "guest";
    }

    @Override
    protected void keepData(JSONObject data) throws JSONException {
        // Both keys are read before anything is stored, so an answer missing account or guid
        // throws JSONException and leaves the old guid, context account and saved preference
        // untouched.
        String account = data.getString("account");
        Variable.getInstance().setGuId(data.getString("guid"));
        CynoVel.getInstance().getYokaContext().setGuestAccount(account);
        PrefsUtil.putString(CynoVel.getInstance().getActivity(), "guest_account", account);
    }

    @Override
    public void execute() {
        CynoVelEvent.guestLogin();
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_GUEST_LOGIN;
    }
}
