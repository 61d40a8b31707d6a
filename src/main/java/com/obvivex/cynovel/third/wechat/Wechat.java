/*
 * Holds a single, lazily created WeChat API handle registered with the configured app id, and uses
 * it to request login authorization. payCallback turns a payment result code into listener and
 * pay-callback notifications. The API handle is static and only the constructor sets it, so
 * getIWXApi returns null until getInstance has been called once.
 */
package com.obvivex.cynovel.third.wechat;

import android.app.Activity;

import com.obvivex.cynovel.SdkConfig;
import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.data.PayInfo;
import com.obvivex.cynovel.listener.ListenerManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Wechat {
	/** 微信api */
	private static IWXAPI api;
	/** Wechat */
	private static Wechat instance;
	/** Activity */
	private Activity activity;

	/**
	 * 
	 * @param activity
	 */
	private Wechat(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, SdkConfig.getInstance().getWechatAppId(), true);
		api.registerApp(SdkConfig.getInstance().getWechatAppId());

		this.activity = activity;
	}

	/**
	 * 获取微信api
	 * @return
	 */
	public static IWXAPI getIWXApi() {
		return api;
	}

	/**
	 * 初始化核心
	 * @param activity
	 */
	public static Wechat getInstance(Activity activity) {
		// This check is not synchronized. The first caller's activity is kept, and later arguments
		// are ignored.
		if (instance == null) {
			instance = new Wechat(activity);
		}

		return instance;
	}

	/**
	 * 微信授权登录
	 */
	public void login() {
		final SendAuth.Req req = new SendAuth.Req();
		// Requests the user-info scope and sends a fixed state string with the auth request.
		req.scope = "snsapi_userinfo";
		req.state = "yoka_sdk_wechat_login";
		api.sendReq(req);
	}

	/**
	 * Reports failure to the listener only; no login or pay callback is called.
	 */
	public void onEvent() {
		ListenerManager.getInstance().getListener().onFail();
	}

	/**
	 * An errCode of 0 means success. Any other value reports failure as "errCode,message", so 3
	 * with "x" gives "3,x".
	 */
	public void payCallback(int errCode, String message) {
		if (errCode == 0) {
			// 支付成功
			ListenerManager.getInstance().getListener().onSuccess();

			try {
				// Built from the stored order ids, kept as strings.
				JSONObject order = new JSONObject().put("orderid", Variable.getInstance().getOrderId())
						.put("app_order_id", Variable.getInstance().getAppOrderId());

				// The listener hears of success before the order JSON is built, so a JSONException
				// skips only the pay callback.
				if (!CynoVel.getInstance().isPayCallbackNull()) {
					CynoVel.getInstance().getPayCallback().onPaySuccess(1, new PayInfo(order));
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ListenerManager.getInstance().getListener().onFail();

			if (!CynoVel.getInstance().isPayCallbackNull()) {
				CynoVel.getInstance().getPayCallback().onPayFail(1, errCode + "," + message);
			}
		}
	}
}
