/*
 * Sends a registration request for the account and password held in Variable's action params and
 * handles the server's JSON reply. On status 0 it logs in with the returned vKey, sets new action
 * params holding that vKey and reports success to the register callback. A non-zero status,
 * unparsable JSON or a transport error sets errorMessage, shows a toast, calls onFail on the
 * activity held by ListenerManager, and reports to the register callback when one is set.
 */
package com.obvivex.cynovel.register;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.data.RegisterInfo;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAction extends BaseAction {
    private final static String TAG = RegisterAction.class.getSimpleName();
    public RegisterAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        // Expects the keys account and password in the action params that were stored before this
        // action ran.
        String account=Variable.getInstance().getActionParams().get("account");
        String password=Variable.getInstance().getActionParams().get("password");
        CynoVelEvent.yokaRegister(account,password);
    }

    @Override
    public void onSuccess(String response) {
        Logger.log("YokaRegisterAction","response ="+response);
        // errorMessage first holds the raw response. The failure branch overwrites it with the
        // server message.
        errorMessage = response;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("status");
            // Only status 0 counts as success. Any other status is stored in errorCode and treated as
            // a failure with a server message.
            if(code ==0) {
                // vKey is required on success. If it is absent, getString throws before any login
                // call, and the catch branch below runs.
                String vKey = jsonObject.getString("vKey");
                CynoVelEvent.yokaVKeyLogin(vKey);

                // The new action params hold only vKey and are set after the vKey login call.
                Map<String, String> hm = new HashMap<String, String>();
                hm.put("vKey", jsonObject.getString("vKey"));
                Variable.getInstance().setActionParams(hm);

                if(!CynoVel.getInstance().isRegisterCallbackNull()) {
                    CynoVel.getInstance().getRegisterCallback().onRegisterSuccess(new RegisterInfo(jsonObject));
                }
            }else {
                errorCode = code;
                // message is also required here. If it is missing, the catch branch runs with
                // errorCode already set.
                String message = jsonObject.getString("message");
                errorMessage = message;
                Logger.log(TAG,"onFailure:code = "+code+" message = "+message);

                /**错误提示*/
                ErrorToast.show(message);

                // Tells the activity registered with ListenerManager that the request failed.
                ListenerManager.getInstance().getListener().onFail();

                if(!CynoVel.getInstance().isRegisterCallbackNull()) {
                    CynoVel.getInstance().getRegisterCallback().onRegisterFail(message);
                }
            }
        } catch (JSONException e) {
            // Covers a body that is not JSON or lacks status, vKey or message, and the register
            // callback receives the exception's message.
            e.printStackTrace();
            Logger.log(TAG,"onError");
            ErrorToast.showError();

            ListenerManager.getInstance().getListener().onFail();

            if(!CynoVel.getInstance().isRegisterCallbackNull()) {
                CynoVel.getInstance().getRegisterCallback().onRegisterFail(e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String code) {
        // errorCode is not set here; the code string only goes to the toast, and the callback gets
        // onRegisterError rather than onRegisterFail.
        errorMessage = message;
        Logger.log(TAG,"onError:message = "+message);
        ErrorToast.showError(code);

        ListenerManager.getInstance().getListener().onFail();

        if(!CynoVel.getInstance().isRegisterCallbackNull()) {
            CynoVel.getInstance().getRegisterCallback().onRegisterError(message);
        }
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_REGISTER;
    }
}
