/*
 * Requests a WeChat payment order from the pay URL, using the price, app order id and other fields
 * from the shared pay info. The signed reply is then handed to the WeChat app as a PayReq. The
 * listener's success here marks only that the PayReq was sent, and no pay callback is called from
 * this class.
 */
package com.obvivex.cynovel.third.wechat.pay;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 微信支付Action
 * @FileName WechatPayAction.java
 */
public class WechatPayAction extends BaseAction {
	/** log tag */
	private static final String TAG = WechatPayAction.class.getSimpleName();

	/**
	 * 微信支付
	 * @param context
	 * @param actionType
	 */
	public WechatPayAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void execute() {
		// The price is concatenated onto an empty string, so any value is sent in its text form
		// and null becomes "null".
		CynoVelEvent.pay(2,
				""+Variable.getInstance().getPayInfo().get("price"),
				Variable.getInstance().getAppOrderId(),
				Variable.getInstance().getPayInfo().get("anothersno"),
				Variable.getInstance().getPayInfo().get("extension"));
	}

	@Override
	public void onSuccess(String response) {
		Logger.log(TAG, "response = " + response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			// data is read before code, so a reply with no "data" object fails as a parse error
			// even when its code is nonzero.
			JSONObject data = jsonObject.getJSONObject("data");
			
			int code = jsonObject.getInt("code");

			if (code == 0) {
				// Creates the WeChat singleton if needed, so the static API handle is set before
				// sendReq is called.
				if (Wechat.getIWXApi() == null) {
					Wechat.getInstance(CynoVel.getInstance().getActivity());
				}

				// Stores the server orderID, which Wechat.payCallback later reports together with
				// the app order id.
				Variable.getInstance().setOrderId(data.getString("orderID"));
				
				PayReq request = new PayReq();
				request.appId = data.getString("appid");
				request.partnerId = data.getString("partnerid");
				request.prepayId = data.getString("prepayid");
				request.nonceStr = data.getString("noncestr");
				// The timestamp is read as a number and sent as its decimal string.
				request.timeStamp = data.getLong("timestamp") + "";
				request.packageValue = data.getString("package");
				request.sign = data.getString("sign");
				Wechat.getIWXApi().sendReq(request);

				ListenerManager.getInstance().getListener().onSuccess();
			} else {
				// On failure the message is read from data, not from the top-level object.
				errorMessage = data.getString("message");
				ErrorToast.show(errorMessage);
				
				ListenerManager.getInstance().getListener().onFail();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log(TAG, "onError:parse json error");
			ErrorToast.showError();

			ListenerManager.getInstance().getListener().onFail();
		}
	}

	@Override
	public void onError(String message, String code) {
		// Unlike the login actions, a transport error here only notifies listeners; no pay
		// callback is called.
		Logger.log(TAG, "onError:message = " + message);
		ErrorToast.showError(code);

		ListenerManager.getInstance().getListener().onFail();
	}

	@Override
	public String getUrl() {
		return ActionTypes.URL_WECHAT_PAY;
	}
}
