/*
 * Builds and sends every request the SDK makes. Each public method puts its values into a map and
 * calls send. send makes the action for the type through ActionFactory, URL-encodes every value as
 * UTF-8 and executes it as GET or POST. Account requests start from params, which adds the app,
 * area, product, device and SDK version from AppInfo; the HTTP-DNS lookup and the stats upload
 * build bare maps. Several values come from shared state (AccountManager, Variable and the current
 * ticket), so that state must be set before the matching call.
 */
package com.obvivex.cynovel;

import android.app.Activity;

import com.obvivex.cynovel.action.ActionFactory;
import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.third.qq.QQ;
import com.obvivex.cynovel.third.wechat.Wechat;
import com.obvivex.cynovel.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every request the SDK sends: each event builds its action, gives it its params and sends it.
 */
public class CynoVelEvent {

    private static final String TAG = CynoVelEvent.class.getSimpleName();

    private static void send(int actionType, Map<String, String> params, int mode) {
        // The action is made with the activity CynoVel holds, so CynoVel must have one before any
        // request is sent.
        BaseAction action = ActionFactory.create(CynoVel.getInstance().getActivity(), actionType);
        Map<String, String> encoded = new HashMap<String, String>();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null becomes an empty string, because URLEncoder.encode cannot take null.
                String value = param.getValue() == null ? "" : param.getValue();
                encoded.put(param.getKey(), URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.log(TAG, e.getMessage());
        }
        action.setParams(encoded);
        action.execute(mode);
    }

    /** The params every request to the SDK's server carries: who is asking. */
    private static Map<String, String> params(String... keysAndValues) {
        AppInfo appInfo = CynoVel.getInstance().getYokaContext();
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appInfo.getAppId());
        params.put("areaId", appInfo.getAreaId());
        params.put("productId", appInfo.getProductId());
        params.put("deviceId", appInfo.getDeviceId());
        params.put("sdkVersion", appInfo.getSdkVersion());
        // Values are read in key, value pairs. The i + 1 bound drops an odd last key:
        // ("a","1","b") adds only a=1. A key that repeats a common one overwrites it.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Asks HTTP-DNS for the host's address. */
    public static void getIp(String host) {
        // A lookup carries only the host, with none of the common params.
        Map<String, String> params = new HashMap<String, String>();
        params.put("host", host);
        send(BaseAction.TYPE_HTTP_DNS, params, BaseAction.GET);
    }

    /** Reports how the last request went. */
    public static void upload(Variable.UploadData data) {
        // Stats carry only the request's own numbers, with no app or device params. The booleans
        // and the duration are sent as their text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("responseCode", data.getResponseCode());
        params.put("host", data.getHost());
        params.put("url", data.getUrl());
        params.put("duration", String.valueOf(data.getDuration()));
        params.put("useHttpDns", String.valueOf(data.isUseHttpDns()));
        send(BaseAction.TYPE_UPLOAD, params, BaseAction.GET);
    }

    public static void yokaLogin(String account, String password) {
        send(BaseAction.TYPE_LOGIN, params("account", account, "password", password), BaseAction.POST);
    }

    public static void yokaRegister(String account, String password) {
        send(BaseAction.TYPE_REGISTER, params("account", account, "password", password), BaseAction.POST);
    }

    public static void yokaVKeyLogin(String vKey) {
        send(BaseAction.TYPE_VKEY_LOGIN, params("vKey", vKey), BaseAction.POST);
    }

    public static void loginByWechat(String code) {
        send(BaseAction.TYPE_WECHAT_LOGIN, params("type", "wechat", "code", code), BaseAction.POST);
    }

    public static void loginByQq(String openID, String accessToken) {
        send(BaseAction.TYPE_QQ_LOGIN, params("type", "qq", "openID", openID, "accessToken", accessToken),
                BaseAction.POST);
    }

    public static void autoLogin(String sessionKey) {
        // This is the one login sent as GET; all the others use POST.
        send(BaseAction.TYPE_AUTO_LOGIN, params("autoLoginSessionKey", sessionKey), BaseAction.GET);
    }

    public static void guestLogin() {
        send(BaseAction.TYPE_GUEST_LOGIN, params(), BaseAction.POST);
    }

    public static void phoneLogin(String phone, String code, String checkCodeSessionKey) {
        send(BaseAction.TYPE_PHONE_LOGIN, params("phoneNum", phone, "smsCode", code,
                "checkCodeSessionKey", checkCodeSessionKey), BaseAction.POST);
    }

    /** Turns the guest into the account of the phone that the code was sent to. */
    public static void guestActivate(String code, String guid) {
        // The phone number comes from AccountManager and the check key from Variable, which
        // VerifyAction fills when the SMS code answer succeeds. An SMS code request must therefore
        // have succeeded before this call.
        send(BaseAction.TYPE_GUEST_ACTIVATE, params("code", code, "guid", guid,
                "phoneNum", AccountManager.getInstance().getPhoneNumber(),
                "checkCodeSessionKey", Variable.getInstance().getCheckCodeSessionKey()), BaseAction.POST);
    }

    public static void sendSmsCodeOfPhoneLogin(String phone) {
        // A fixed type "1" matches VerifyAction, which calls this method only when the SMS code
        // type is 1. The guest path sends Variable's current type instead.
        send(BaseAction.TYPE_SEND_SMS_CODE, params("phoneNum", phone, "type", "1"), BaseAction.POST);
    }

    public static void sendSmsCodeOfGuestActivate(String phone) {
        send(BaseAction.TYPE_SEND_SMS_CODE, params("phoneNum", phone,
                "type", String.valueOf(Variable.getInstance().getSmsCodeType())), BaseAction.POST);
    }

    public static void realNameVerify(String name, String id, boolean validate) {
        // validate is sent as "1" or "0". tgt is the current ticket, so this call only makes sense
        // after a login has stored one.
        send(BaseAction.TYPE_REAL_NAME, params("name", name, "id", id, "validate", validate ? "1" : "0",
                "tgt", CynoVel.getInstance().getTicket()), BaseAction.POST);
    }

    /** payType 1: Alipay, 2: WeChat. */
    public static void pay(int payType, String price, String appOrderId, String anothersno, String extension) {
        // Only payType 1 goes to the TYPE_PAY action; any other value, e.g. 2, uses
        // TYPE_WECHAT_PAY. The payType itself is sent exactly as given.
        send(payType == 1 ? BaseAction.TYPE_PAY : BaseAction.TYPE_WECHAT_PAY, params("payType", String.valueOf(payType),
                "price", price, "appOrderId", appOrderId, "anothersno", anothersno, "extension", extension,
                "tgt", CynoVel.getInstance().getTicket()), BaseAction.POST);
    }

    public static void wechatLogin(Activity activity) {
        // No request is built here: the login is handed to the Wechat instance for this activity.
        // qqLogin does the same with QQ.
        Wechat.getInstance(activity).login();
    }

    public static void qqLogin(Activity activity) {
        QQ.getInstance(activity).login();
    }
}
