/*
 * Completes a WeChat login by sending the authorization code from the shared action params to the
 * third-party login URL, then applies the reply to shared SDK state. A zero code stores the
 * session key, account id, ticket and login status, then notifies listeners and the login
 * callback. A nonzero code, a parse error or a transport error resets the status to -1, reports
 * failure and sets the WeChat entry response counter back to 0.
 */
package com.obvivex.cynovel.third.wechat.login;

import android.content.Context;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.PrefsUtil;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.listener.ListenerManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 微信登录Action
 * @FileName WechatLoginAction.java
 */
public class WechatLoginAction extends BaseAction {
	/** log tag */
	private static final String TAG = WechatLoginAction.class.getSimpleName();

	/**
	 * 微信登录
	 * @param context
	 * @param actionType
	 */
	public WechatLoginAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void execute() {
		// The "code" entry must be set in the action params beforehand; a missing entry is passed
		// as null.
		CynoVelEvent.loginByWechat(Variable.getInstance().getActionParams().get("code"));
	}

	@Override
	public void onSuccess(String response) {
		Logger.log(TAG, "response = " + response);

		try {
			// A malformed body or a missing required key throws JSONException and is handled in
			// the catch block.
			JSONObject jsonObject = new JSONObject(response);

			int code = jsonObject.getInt("code");

			if (code == 0){
				JSONObject data = jsonObject.getJSONObject("data");

				// The session key is optional. When present, it is kept in the in-memory context
				// and also written under "auto_login_session_key".
				if (!data.isNull("autoLoginSessionKey")) {
					String sessionKey = data.getString("autoLoginSessionKey");
					CynoVel.getInstance().getYokaContext().setAutoLoginSessionKey(sessionKey);
					PrefsUtil.putString(CynoVel.getInstance().getActivity(),"auto_login_session_key", sessionKey);
				}
				
				// sndaId and tgt are required. A missing one throws and takes the parse-error
				// path, possibly after the session key has already been saved.
				AccountManager.getInstance().setSndaId(data.getString("sndaId"));
				AccountManager.getInstance().setAccountType(0);
				CynoVel.getInstance().setTicket(data.getString("tgt"));
				// This path uses TYPE_WECHAT_LOGIN (4) for both the login status and the callbacks.
				CynoVel.getInstance().setLoginStatus(TYPE_WECHAT_LOGIN);

				// A null or absent displayName shows an empty welcome name.
				ErrorToast.showWelcome(data.isNull("displayName") ? "" : data.getString("displayName"));
				ListenerManager.getInstance().getListener().onSuccess();

				// Listeners are notified first, and the login callback runs only when one is set.
				if (!CynoVel.getInstance().isLoginCallbackNull()) {
					CynoVel.getInstance().getLoginCallback().onLoginSuccess(TYPE_WECHAT_LOGIN, new LoginInfo(data));
				}

			} else {
				// The inherited error fields keep the server's nonzero code and its top-level
				// "message".
				errorCode = code;
				errorMessage = jsonObject.getString("message");
				Logger.log(TAG, "onFailure:code = " + code + " message = " + errorMessage);
				ErrorToast.show(errorMessage);

				CynoVel.getInstance().setLoginStatus(-1);
				ListenerManager.getInstance().getListener().onFail();

				if (!CynoVel.getInstance().isLoginCallbackNull()) {
					CynoVel.getInstance().getLoginCallback().onLoginFail(TYPE_WECHAT_LOGIN, errorMessage);
				}

				// Each failure path ends by setting the WeChat entry response counter to zero; the
				// success path leaves it unchanged.
				CynoVel.getInstance().setWechatEntryRespCount(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.log(TAG, "onError:parse json error");
			ErrorToast.showError();

			CynoVel.getInstance().setLoginStatus(-1);
			ListenerManager.getInstance().getListener().onFail();

			if (!CynoVel.getInstance().isLoginCallbackNull()) {
				// A parse error goes to onLoginFail with the exception text, the same as a nonzero
				// server code.
				CynoVel.getInstance().getLoginCallback().onLoginFail(TYPE_WECHAT_LOGIN, e.getMessage());
			}

			CynoVel.getInstance().setWechatEntryRespCount(0);
		}
	}

	/**
	 * Transport errors go to onLoginError rather than onLoginFail. message is logged and forwarded,
	 * and code is shown to the user.
	 */
	@Override
	public void onError(String message, String code) {
		Logger.log(TAG, "onError:message = " + message);
		ErrorToast.showError(code);

		CynoVel.getInstance().setLoginStatus(-1);
		ListenerManager.getInstance().getListener().onFail();

		if (!CynoVel.getInstance().isLoginCallbackNull()) {
			CynoVel.getInstance().getLoginCallback().onLoginError(TYPE_WECHAT_LOGIN, message);
		}

		CynoVel.getInstance().setWechatEntryRespCount(0);
	}

	@Override
	public String getUrl() {
		// Uses the same URL_THIRD_LOGIN endpoint as QqLoginAction.
		return ActionTypes.URL_THIRD_LOGIN;
	}
}
