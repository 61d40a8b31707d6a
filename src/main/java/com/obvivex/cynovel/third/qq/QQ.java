/*
 * Starts QQ login for the current activity and turns the QQ app's answer into an SDK login:
 * completion sends openid and token through CynoVelEvent.loginByQq, while errors and cancellation
 * go to the screen registered in ListenerManager.
 */
package com.obvivex.cynovel.third.qq;

import android.app.Activity;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.SdkConfig;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ login: the QQ app's answer (openid and access token) is sent on to the SDK's server.
 */
public class QQ {

	/**
	 * One QQ per process; the Tencent instance is made once, with the first caller's application
	 * context.
	 */
	private static QQ instance;

	private final Tencent tencent;
	private Activity activity;

	private final IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			try {
				// The cast expects the QQ SDK to hand back a JSONObject; a missing openid or
				// access_token throws JSONException and is shown as a parse error.
				JSONObject json = (JSONObject) response;
				String openID = json.getString("openid");
				String accessToken = json.getString("access_token");
				CynoVelEvent.loginByQq(openID, accessToken);
				Map<String, String> params = new HashMap<String, String>();
				params.put("openID", openID);
				params.put("accessToken", accessToken);
				// The ids are kept as the shared action params after the login request is started.
				Variable.getInstance().setActionParams(params);
			} catch (JSONException e) {
				e.printStackTrace();
				ErrorToast.showError();
				ListenerManager.getInstance().getListener().onFail();
			}
		}

		@Override
		public void onError(UiError e) {
			ErrorToast.show(e.errorMessage);
			ListenerManager.getInstance().getListener().onFail();
		}

		@Override
		public void onCancel() {
			// Like the other branches, this needs a listener set in ListenerManager.
			ListenerManager.getInstance().getListener().onCancel();
		}
	};

	private QQ(Activity activity) {
		tencent = Tencent.createInstance(SdkConfig.getInstance().getQQAppId(), activity.getApplicationContext());
	}

	/** The QQ app answers to the activity that asked last. */
	public static QQ getInstance(Activity activity) {
		if (instance == null) {
			instance = new QQ(activity);
		}
		instance.activity = activity;
		return instance;
	}

	public void login() {
		tencent.login(activity, "all", loginListener);
	}

	public IUiListener getLoginListener() {
		return loginListener;
	}
}
