package com.obvivex.cynovel.action.account;

import android.content.Context;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS code to a phone and keeps the checkCodeSessionKey that the code is checked with.
 */
public class VerifyAction extends BaseAction {

    private static final String TAG = VerifyAction.class.getSimpleName();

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
    public void onSuccess(String response) {
        Logger.log(TAG, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                Variable.getInstance().setCheckCodeSessionKey(
                        jsonObject.getJSONObject("data").getString("checkCodeSessionKey"));
                ListenerManager.getInstance().getListener().onSuccess();
            } else {
                errorCode = code;
                errorMessage = jsonObject.getString("message");
                ErrorToast.show(errorMessage);
                ListenerManager.getInstance().getListener().onFail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorToast.showError();
            ListenerManager.getInstance().getListener().onFail();
        }
    }

    @Override
    public void onError(String message, String code) {
        Logger.log(TAG, "onError:message = " + message);
        ErrorToast.showError(code);
        ListenerManager.getInstance().getListener().onFail();
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_SEND_SMS_CODE;
    }
}
