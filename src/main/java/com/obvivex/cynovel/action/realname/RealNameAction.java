/*
 * Sends a name and ID number for verification and reports the outcome to the game's ID-card
 * callback; nothing from the answer is stored, and both refusal and failure reach the same fail
 * method.
 */
package com.obvivex.cynovel.action.realname;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.ResultAction;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;

import org.json.JSONObject;

import java.util.Map;

/**
 * The real-name check of a name and an ID number; the game's ID-card callback hears the result.
 */
public class RealNameAction extends ResultAction {

    public RealNameAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void execute() {
        Map<String, String> params = Variable.getInstance().getActionParams();
        // Only the exact string 1 turns validation on; any other value or a missing key gives
        // false, and equals on the literal never throws on null.
        CynoVelEvent.realNameVerify(params.get("name"), params.get("id"), "1".equals(params.get("validate")));
    }

    @Override
    protected void keepResult(JSONObject data) {
    }

    @Override
    protected void onSucceeded(JSONObject data) {
        // The game may not have set an ID-card callback, in which case the result is dropped.
        if (!CynoVel.getInstance().isIdCardCallbackNull()) {
            CynoVel.getInstance().getIdCardCallback().onBindIDCardSuccess();
        }
    }

    @Override
    protected void onRefused(String message) {
        if (!CynoVel.getInstance().isIdCardCallbackNull()) {
            CynoVel.getInstance().getIdCardCallback().onBindIDCardFail(message);
        }
    }

    @Override
    protected void onFailed(String message) {
        onRefused(message);
    }

    @Override
    public String getUrl() {
        return ActionTypes.URL_REAL_NAME;
    }
}
