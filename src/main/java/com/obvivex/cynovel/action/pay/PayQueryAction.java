/*
 * Creates a pay order from the shared pay info and the game's order id, then on the server's
 * answer stores the SDK order id and opens the returned pay URL in whatever app handles it.
 */
package com.obvivex.cynovel.action.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.ResultAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay: the server makes the order; its id is kept and the pay page it names is opened.
 */
public class PayQueryAction extends ResultAction {

    public PayQueryAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        // price, anothersno and extension come from the payInfo map the pay screen filled; a
        // missing one is passed as null.
        CynoVelEvent.pay(1, Variable.getInstance().getPayInfo().get("price"), Variable.getInstance().getAppOrderId(),
                Variable.getInstance().getPayInfo().get("anothersno"), Variable.getInstance().getPayInfo().get("extension"));
    }

    @Override
    protected void keepResult(JSONObject data) throws JSONException {
        Variable.getInstance().setOrderId(data.getString("orderID"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("payUrl")));
        // The context need not be an Activity, and Android requires this flag to start an activity
        // from any other context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_PAY;
    }
}
