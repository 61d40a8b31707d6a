package com.obvivex.cynovel.action.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login answer: the session key, ticket and login status are kept, the welcome toast shows, the
 * current screen and the game's login callback hear of it. The action's type is the login status
 * and the type the callback gets.
 */
public abstract class BaseLoginAction extends BaseAction {

    private final String tag = getClass().getSimpleName();

    public BaseLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    protected int getLoginType() {
        return actionType;
    }

    /** The session key that auto login uses next time. */
    protected String getSessionKey(JSONObject data) {
        return data.optString("autoLoginSessionKey");
    }

    /** Keeps what this kind of login adds to the common data. */
    protected void keepData(JSONObject data) throws JSONException {
    }

    protected void onLoggedIn(LoginInfo info) {
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginSuccess(getLoginType(), info);
        }
    }

    /** The server refused: the login status is -1 again. */
    protected void onRefused(String message) {
        CynoVel.getInstance().setLoginStatus(-1);
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginFail(getLoginType(), message);
        }
    }

    /** No answer: the login status is -1 again. */
    protected void onFailed(String message) {
        CynoVel.getInstance().setLoginStatus(-1);
        if (!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginError(getLoginType(), message);
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger.log(tag, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                CynoVel.getInstance().setSndaId(data.getString("sndaId"), getSessionKey(data));
                CynoVel.getInstance().setTicket(data.getString("tgt"));
                keepData(data);
                CynoVel.getInstance().setLoginStatus(getLoginType());
                ErrorToast.showWelcome(data.optString("displayName"));
                ListenerManager.getInstance().getListener().onSuccess();
                onLoggedIn(new LoginInfo(data));
            } else {
                errorCode = code;
                errorMessage = jsonObject.getString("message");
                Logger.log(tag, "onFailure:code = " + code + " message = " + errorMessage);
                ErrorToast.show(errorMessage);
                ListenerManager.getInstance().getListener().onFail();
                onRefused(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorToast.showError();
            ListenerManager.getInstance().getListener().onFail();
            onRefused(e.getMessage());
        }
    }

    @Override
    public void onError(String message, String code) {
        Logger.log(tag, "onError:message = " + message);
        ErrorToast.showError(code);
        ListenerManager.getInstance().getListener().onFail();
        onFailed(message);
    }
}
