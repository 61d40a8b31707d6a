/*
 * Handles the guest activation answer as a login. BaseLoginAction stores the session key and
 * ticket, and the status is always TYPE_PHONE_LOGIN whatever type the action was made with.
 * keepData then clears the saved guest account, both in AppInfo and in prefs. The game hears of
 * the result through the phone-bound callback instead of the login callback. execute reads code
 * and guid from Variable's action params, so they must be put there first.
 */
package com.obvivex.cynovel.action.account;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.action.login.BaseLoginAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.util.PrefsUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * Guest activation: the guest becomes the account of the phone it bound, with its own session key,
 * and the game's phone-bound callback hears of it.
 */
public class ExchangeAction extends BaseLoginAction {

    public ExchangeAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    protected int getLoginType() {
        return BaseAction.TYPE_PHONE_LOGIN;
    }

    @Override
    protected void keepData(JSONObject data) {
        CynoVel.getInstance().getYokaContext().setGuestAccount(null);
        // The "guest_account" pref is cleared as well, so the next start finds no saved guest
        // account either.
        PrefsUtil.putString(CynoVel.getInstance().getActivity(), "guest_account", null);
    }

    @Override
    protected void onSucceeded(JSONObject data) {
        if (!CynoVel.getInstance().isPhoneBoundCallbackNull()) {
            CynoVel.getInstance().getPhoneBoundCallback().onPhoneBoundSuccess(new LoginInfo(data));
        }
    }

    @Override
    protected void onRefused(String message) {
        onFailed(message);
    }

    @Override
    protected void onFailed(String message) {
        if (!CynoVel.getInstance().isPhoneBoundCallbackNull()) {
            CynoVel.getInstance().getPhoneBoundCallback().onPhoneBoundFail(message);
        }
    }

    @Override
    public void execute() {
        Map<String, String> params = Variable.getInstance().getActionParams();
        CynoVelEvent.guestActivate(params.get("code"), params.get("guid"));
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_GUEST_ACTIVATE;
    }
}
