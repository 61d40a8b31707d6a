package com.obvivex.cynovel.action.realname;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The real-name check of a name and an ID number; the game's ID-card callback hears the result.
 */
public class RealNameAction extends BaseAction {

    private static final String TAG = RealNameAction.class.getSimpleName();

    public RealNameAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        Map<String, String> params = Variable.getInstance().getActionParams();
        CynoVelEvent.realNameVerify(params.get("name"), params.get("id"), "1".equals(params.get("validate")));
    }

    private void fail(String message) {
        ListenerManager.getInstance().getListener().onFail();
        if (!CynoVel.getInstance().isIdCardCallbackNull()) {
            CynoVel.getInstance().getIdCardCallback().onBindIDCardFail(message);
        }
    }

    @Override
    public void onSuccess(String response) {
        Logger.log(TAG, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                ListenerManager.getInstance().getListener().onSuccess();
                if (!CynoVel.getInstance().isIdCardCallbackNull()) {
                    CynoVel.getInstance().getIdCardCallback().onBindIDCardSuccess();
                }
            } else {
                errorCode = code;
                errorMessage = jsonObject.getString("message");
                ErrorToast.show(errorMessage);
                fail(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorToast.showError();
            fail(e.getMessage());
        }
    }

    @Override
    public void onError(String message, String code) {
        Logger.log(TAG, "onError:message = " + message);
        ErrorToast.showError(code);
        fail(message);
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_REAL_NAME;
    }
}
