/*
 * Stores a login answer in a fixed order: the sndaId with the session key, then the ticket, then
 * the subclass's keepData, then the login status, then the welcome toast. A missing sndaId or tgt
 * throws before anything after it is stored. ResultAction then treats the answer as refused, which
 * sets the status back to -1. Subclasses change the type they report through getLoginType, and the
 * key through getSessionKey.
 */
package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.action.ResultAction;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.util.ErrorToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login answer: the session key, ticket and login status are kept, the welcome toast shows, the
 * current screen and the game's login callback hear of it. The action's type is the login status
 * and the type the callback gets.
 */
public abstract class BaseLoginAction extends ResultAction {

    public BaseLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    protected int getLoginType() {
        return actionType;
    }

    /** The session key that auto login uses next time. */
    protected String getSessionKey(JSONObject data) {
        // optString gives an empty string when the key is missing, so such a login passes an empty
        // session key on instead of failing.
        return data.optString("autoLoginSessionKey");
    }

    /** Keeps what this kind of login adds to the common data. */
    protected void keepData(JSONObject data) throws JSONException {
    }

    @Override
    protected void keepResult(JSONObject data) throws JSONException {
        CynoVel.getInstance().setSndaId(data.getString("sndaId"), getSessionKey(data));
        CynoVel.getInstance().setTicket(data.getString("tgt"));
        keepData(data);
        // The status is set only after keepData returns, so an exception in keepData leaves it to
        // onRefused, which sets -1.
        CynoVel.getInstance().setLoginStatus(getLoginType());
        ErrorToast.showWelcome(data.optString("displayName"));
    }

    @Override
    protected void onSucceeded(JSONObject data) {
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginSuccess(getLoginType(), new LoginInfo(data));
        }
    }

    /** The server refused: the login status is -1 again. */
    @Override
    protected void onRefused(String message) {
        // onRefused and onFailed both set -1; the game hears onLoginFail for a refusal and
        // onLoginError when nothing answered.
        CynoVel.getInstance().setLoginStatus(-1);
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginFail(getLoginType(), message);
        }
    }

    /** No answer: the login status is -1 again. */
    @Override
    protected void onFailed(String message) {
        CynoVel.getInstance().setLoginStatus(-1);
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginError(getLoginType(), message);
        }
    }
}
