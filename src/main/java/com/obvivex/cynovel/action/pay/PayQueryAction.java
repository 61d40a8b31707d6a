package com.obvivex.cynovel.action.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
 * Alipay: the server makes the order; its id is kept and the pay page it names is opened.
 */
public class PayQueryAction extends BaseAction {

    private static final String TAG = PayQueryAction.class.getSimpleName();

    public PayQueryAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        CynoVelEvent.pay(1, Variable.getInstance().getPayInfo().get("price"), Variable.getInstance().getAppOrderId(),
                Variable.getInstance().getPayInfo().get("anothersno"), Variable.getInstance().getPayInfo().get("extension"));
    }

    @Override
    public void onSuccess(String response) {
        Logger.log(TAG, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                Variable.getInstance().setOrderId(data.getString("orderID"));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("payUrl")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
        return ActionTypes.URL_PAY;
    }
}
