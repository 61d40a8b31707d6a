/*
 * A singleton entry point for the SDK. It holds the shared login state and callbacks, and it opens
 * the login, pay, phone-binding and ID-card screens. init must run first, because it stores the
 * Activity and AppInfo that later calls read, and it seeds the host names either from saved
 * preferences or by requesting them. The show methods pick which screen to start from loginStatus
 * and the auto-login session key. Pay and ID-card data reach their screens through the shared
 * Variable singleton, not through Intent extras. Most export methods only forward flags to
 * SdkConfig, and logout clears the saved keys and resets the login state.
 */
package com.obvivex.cynovel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvivex.cynovel.action.BaseAction;
import com.obvivex.cynovel.activity.BindIDNumberActivity;
import com.obvivex.cynovel.activity.GuestPayPhoneBindActivity;
import com.obvivex.cynovel.activity.PayActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.activity.YokaHistoryLoginActivity;
import com.obvivex.cynovel.activity.YokaLoginActivity;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.PrefsUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.view.dialog.RemindDialogBuilder;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.listener.YokaIDCardCallback;
import com.obvivex.cynovel.listener.YokaLoginCallback;
import com.obvivex.cynovel.listener.YokaPayCallback;
import com.obvivex.cynovel.listener.YokaPhoneBoundCallback;
import com.obvivex.cynovel.listener.YokaRegisterCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is shared through getInstance, so the state below is global to the process.
 */
public class CynoVel {

    /**
     * Log tag used by getTicket and by the five callback null checks.
     */
    private static final String TAG = CynoVel.class.getSimpleName();

    /**
     * Set only by init; every method that reads it throws a NullPointerException if init has not
     * run yet.
     */
    private AppInfo yokaContext;
    private String packageType;
    private String productUrl;

    /**
     * The Activity given to init. It serves as the preferences context in initAliyunIp, setSndaId
     * and logout, separate from the Activity arguments that the show methods receive.
     */
    private Activity activity;

    private YokaLoginCallback loginCallback;
    private YokaRegisterCallback registerCallback;
    private YokaPayCallback payCallback;
    private YokaPhoneBoundCallback phoneBoundCallback;
    private YokaIDCardCallback idCardCallback;

    /*
     * 是否优先登录一咖，true：优先登录一咖，false：先显示欢迎界面
     */
    private boolean yokaLoginFirst;

    /*
     * 是否只用手机号登录
     */
    private boolean onlyPhoneLogin;
    
    /*
     * 是否是点击微信登录
     */
    private boolean isClickWechatLogin;
    
    /*
     * 接收到的验证回调次数
     */
    private int wechatEntryRespCount;

    //登录状态：-1，未登录 1，游客
    private int loginStatus = -1;
    /**
     * Stored by setTicket whatever the login status, but handed out by getTicket only while
     * loginStatus is not -1.
     */
    private String ticket;

    /**
     * Stays "0" until setThirdLoginType replaces it.
     */
    private String thirdLoginType = "0";

    private static CynoVel sCynoVel;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CynoVel getInstance() {
        if (sCynoVel == null) {
            sCynoVel = new CynoVel();
        }
        return sCynoVel;
    }

    /**
     * Both fields must be assigned before the initAliyunIp calls, since those read preferences
     * through this.activity. Each of the four host keys, two live and two test, is seeded the same
     * way.
     */
    public void init(Activity activity) {
        yokaContext = AppInfo.getInstance(activity);
        this.activity = activity;
        
        initAliyunIp(ActionTypes.HOST_OSS);
        initAliyunIp(ActionTypes.HOST_SDK);
        initAliyunIp(ActionTypes.HOST_OSS_TEST);
        initAliyunIp(ActionTypes.HOST_SDK_TEST);
    }

    /**
     * Calls the one-argument init first, so that yokaContext exists before the three ids are
     * written into it.
     */
    public void init(Activity activity, String appId, String areaId, String productId) {
        init(activity);
        yokaContext.setAppId(appId);
        yokaContext.setAreaId(areaId);
        yokaContext.setProductId(productId);
    }
    
    // 初始化域名：有缓存则直接使用，否则请求获取
    private void  initAliyunIp(String key) {
        // A missing key comes back as null, which counts as empty. Example: with nothing cached
        // for HOST_SDK, getIp(HOST_SDK) is requested. With a cached value, that value goes
        // straight into the host map under the same key and no request is made.
        String val = PrefsUtil.getString(activity, key, null);
        
        if (InputValidator.isEmpty(val)) {
            CynoVelEvent.getIp(key);
        }else {
            Variable.getInstance().getHostParams().put(key, val);
        }
    }

    
    /*---------------------------------------Getter---------------------------------------------*/
    
    public int getWechatEntryRespCount() {
        // Counts received WeChat verification callbacks; logout sets it back to 0.
        return wechatEntryRespCount;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getDeviceId() {
        return yokaContext.getDeviceId();
    }

    public YokaIDCardCallback getIdCardCallback() {
        return idCardCallback;
    }
    
    public YokaLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public String getPackageType() {
        return packageType;
    }

    public YokaPayCallback getPayCallback() {
        return payCallback;
    }

    public YokaPhoneBoundCallback getPhoneBoundCallback() {
        return phoneBoundCallback;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public YokaRegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    public String getSdkType() {
        // The returned label depends only on the ymn flag that setYmn stores in SdkConfig.
        if(SdkConfig.getInstance().isYmn()){
            return "ymnsdk";
        }
        else{
            return "cynovel";
        }
    }

    public String getSdkVersion() {
        return yokaContext.getSdkVersion();
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public String getTicket() {
        // While not logged in (-1) this logs and returns null. Any other status returns the stored
        // ticket, which may itself still be null.
        if (loginStatus == -1) {
        	Logger.log(TAG, "no ticket, please login first");
            return null;
        }
        return ticket;
    }

    public AppInfo getYokaContext() {
        return yokaContext;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    /*---------------------------------------Setter---------------------------------------------*/
    
    public void setWechatEntryRespCount(int wechatEntryRespCount) {
        this.wechatEntryRespCount = wechatEntryRespCount;
    }
    
    public void setLoginCallback(YokaLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setRegisterCallback(YokaRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public void setPayCallback(YokaPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setPhoneBoundCallback(YokaPhoneBoundCallback phoneBoundCallback) {
        this.phoneBoundCallback = phoneBoundCallback;
    }

    public void setIdCardCallback(YokaIDCardCallback idCardCallback) {
        this.idCardCallback = idCardCallback;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setSndaId(String sndaId, String sessionKey) {
        // The session key is kept both in memory and under the "auto_login_session_key"
        // preference. That is the same preference logout clears, and showYokaWindow later reads
        // the key back from yokaContext.
        AccountManager.getInstance().setSndaId(sndaId);
        yokaContext.setAutoLoginSessionKey(sessionKey);
        PrefsUtil.putString(activity, "auto_login_session_key", sessionKey);
    }

    public void setLoginStatus(int loginStatus) {
        // -1 means not logged in. showPay also compares this value against
        // BaseAction.TYPE_GUEST_LOGIN to spot guest accounts.
        this.loginStatus = loginStatus;
    }

    public boolean isYokaLoginFirst() {
        return yokaLoginFirst;
    }

    public void setYokaLoginFirst(boolean yokaLoginFirst) {
        this.yokaLoginFirst = yokaLoginFirst;
    }

    public boolean isOnlyPhoneLogin() {
        return onlyPhoneLogin;
    }

    public boolean isClickWechatLogin() {
        return isClickWechatLogin;
    }

    public void setClickWechatLogin(boolean isClickWechatLogin) {
        this.isClickWechatLogin = isClickWechatLogin;
    }

    public void setOnlyPhoneLogin(boolean onlyPhoneLogin) {
        this.onlyPhoneLogin = onlyPhoneLogin;
    }

    /*---------------------------------------Action Callback---------------------------------------------*/

    public boolean isLoginCallbackNull() {
        // This and the four checks below follow one pattern: if the callback is unset they log an
        // error and return true, and they never throw. Callers decide what to do on a true result.
        if (null == loginCallback) {
            Log.e(TAG, "login callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isRegisterCallbackNull() {
        if (null == registerCallback) {
            Log.e(TAG, "register callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isPayCallbackNull() {
        if (null == payCallback) {
            Log.e(TAG, "pay callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isPhoneBoundCallbackNull() {
        if (null == phoneBoundCallback) {
            Log.e(TAG, "phone bound callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isIdCardCallbackNull() {
        if (null == idCardCallback) {
            Log.e(TAG, "id card callback is null,please set it");
            return true;
        }
        return false;
    }

    /*---------------------------------------show login---------------------------------------------*/

    /**
     * 显示登录界面
     *
     * @param activity
     */
    public void showLogin(Activity activity) {
        //如果优先登录sdk登录，那么直接跳转到登录界面
        if (isYokaLoginFirst()) {
            // Both a null list and an empty list lead to the plain login screen; only saved
            // accounts lead to the history login screen. The early return below keeps the welcome
            // screen from opening as well.
            List<String> list = LoginHistory.getAccounts();
            if (null != list && !list.isEmpty()) {
                activity.startActivity(new Intent(activity, YokaHistoryLoginActivity.class));
            } else {
                activity.startActivity(new Intent(activity, YokaLoginActivity.class));
            }
            return;
        }
        //如果是优先登录第三方
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }

    /*---------------------------------------show pay---------------------------------------------*/

    /**
     * 支付
     *
     * @param price
     * @param item
     * @param user
     * @param appOrderId
     */
    public void showPay(Activity activity, float price, String item, String user, String serverName, String appOrderId, String anothersno, String extension) {
        // There are three branches. When not logged in, only a toast is shown. A guest gets the
        // phone-binding screen and then a toast, with no order stored. Only the remaining statuses
        // reach the pay screen.
        if (getLoginStatus() == -1) {
            ErrorToast.show("sdk_error_pay_not_login");
        } else if (getLoginStatus() == BaseAction.TYPE_GUEST_LOGIN) {//游客登录
            showGuestPayBindPhone(activity);
            ErrorToast.show("sdk_error_pay_guest_login");
        } else {
            // The pay Intent carries no extras, so the order travels only through the shared
            // Variable. It is therefore filled in completely before PayActivity starts.
            Variable.getInstance().setAppOrderId(appOrderId);
            // The map is cleared first so that fields from an earlier order cannot carry over into
            // this one.
            Variable.getInstance().getPayInfo().clear();
            // The float is turned into text by string concatenation; for example, price 6.0f is
            // stored as "6.0".
            Variable.getInstance().getPayInfo().put("price", price + "");
            Variable.getInstance().getPayInfo().put("item", item);
            Variable.getInstance().getPayInfo().put("user", user);
            Variable.getInstance().getPayInfo().put("serverName", serverName);
            Variable.getInstance().getPayInfo().put("anothersno", anothersno);
            Variable.getInstance().getPayInfo().put("extension", extension);
            activity.startActivity(new Intent(activity, PayActivity.class));
        }
    }

    /*---------------------------------------show bind phone---------------------------------------------*/

    /**
     * 显示绑定手机号窗口
     */
    public void showGuestPayBindPhone(Activity activity) {
        activity.startActivity(new Intent(activity, GuestPayPhoneBindActivity.class));
    }

    /*---------------------------------------show remind login---------------------------------------------*/

    /**
     * 显示绑定手机号提示框
     *
     * @param activity
     */
    public void showRemindBindPhone(Activity activity) {
        // The dialog is built with a null message and attached to the Activity that was passed in,
        // not the one stored by init.
        new RemindDialogBuilder(activity).setMessage(null).create(activity).show();
    }

    /*---------------------------------------show yoka---------------------------------------------*/

    /**
     * 显示一咖窗口
     * 游客状态下，显示绑定手机号提示框
     * 非游客有会话则自动登录，否则显示登录界面
     */
    public void showYokaWindow(final Activity activity, String areaId) {
        // The area id set here replaces any value given to init, even when the method ends in the
        // guest or login branch.
        yokaContext.setAreaId(areaId);
        String autoLoginSessionKey = yokaContext.getAutoLoginSessionKey();
        // The literal "guest" session key marks a guest login. It leads to the bind-phone reminder
        // instead of an auto-login attempt.
        if ("guest".equals(autoLoginSessionKey)) {
            showRemindBindPhone(activity);
        } else {
            // An empty key opens the login screen and returns. Otherwise a loading dialog is
            // shown, and an AutoLoginListener for this Activity is registered before
            // CynoVelEvent.autoLogin is called, so it is already in place when the request starts.
            if (InputValidator.isEmpty(autoLoginSessionKey)) {
                showLogin(activity);
                return;
            }
            //loadingDialog
            LoadingDialog.show(activity);
            //设置监听
            ListenerManager.getInstance().setListener(new AutoLoginListener(this, activity));
            //自动登录
            CynoVelEvent.autoLogin(autoLoginSessionKey);
            //设置参数
            Map<String, String> actionParams = new HashMap<>();
            // The key just used is recorded under "autoLoginSessionKey" in a new map, which
            // replaces the previous action params.
            actionParams.put("autoLoginSessionKey", autoLoginSessionKey);
            Variable.getInstance().setActionParams(actionParams);
        }
    }

    /**
     * 绑定身份证
     *
     * @param activity
     * @param forceValidate
     */
    public void showBindIDCard(Activity activity, boolean forceValidate) {
        // Written to Variable before the screen starts, because the Intent carries no extras.
        Variable.getInstance().setForceValidate(forceValidate);
        activity.startActivity(new Intent(activity, BindIDNumberActivity.class));
    }

    /*---------------------------------------logout---------------------------------------------*/
    public boolean logout() {
        // Clears both the saved and the in-memory guest account and session key, so showYokaWindow
        // will fall through to the login screen. Status -1 makes getTicket return null and makes
        // showPay refuse, while the ticket field itself is left as it is.
        PrefsUtil.putString(activity, "guest_account", null);
        PrefsUtil.putString(activity, "auto_login_session_key", null);
        yokaContext.setGuestAccount(null);
        yokaContext.setAutoLoginSessionKey(null);
        loginStatus = -1;
        wechatEntryRespCount = 0;
        return true;
    }

    /*
    Export Method
     */

    /**
     * 设置测试模式
     *
     * @param test 是否测试模式
     */
    public void setDebug(boolean test) {
        // This and the export methods below keep no copy of their own; each writes straight
        // through to SdkConfig or ActionTypes.
        SdkConfig.getInstance().setDebug(test);
    }

    /**
     * 设置环境
     *
     * @param environment
     */
    public void setEnvironment(String environment) {
        // Stored statically on ActionTypes, so the environment applies across the process.
        ActionTypes.setEnvironment(environment);
    }

    /**
     * 设置qqAppId
     *
     * @param qqAppId
     */
    public void setQQAppId(String qqAppId) {
        SdkConfig.getInstance().setQQAppId(qqAppId);
    }

    /**
     * 设置微信AppId
     *
     * @param wechatAppId
     */
    public void setWechatAppId(String wechatAppId) {
        SdkConfig.getInstance().setWechatAppId(wechatAppId);
    }

    /**
     * 关闭微信登录
     */
    public void setWeixinLoginOff(boolean b) {
        SdkConfig.getInstance().setWeixinLoginOff(b);
    }

    /**
     * 关闭qq登录
     */
    public void setQQLoginOff(boolean b) {
        SdkConfig.getInstance().setQQLoginOff(b);
    }

    /**
     * 隐藏微信登录
     */
    public void hideWeixin(boolean b) {
        SdkConfig.getInstance().setHideWeixin(b);
    }

    /**
     * 隐藏qq登录
     */
    public void hideQQ(boolean b) {
        SdkConfig.getInstance().setHideQQ(b);
    }

    /**
     * 隐藏支付宝支付
     */
    public void setAlipayPayOff(boolean b) {
        SdkConfig.getInstance().setAlipayPayOff(b);
    }

    /**
     * 隐藏微信支付
     */
    public void setWeixinPayOff(boolean b) {
        SdkConfig.getInstance().setWeixinPayOff(b);
    }

    /**
     * 隐藏手机登录
     */
    public void hidePhone(boolean b) {
        SdkConfig.getInstance().setHidePhone(b);
    }

    /**
     * 隐藏游客登录
     */
    public void hideYouke(boolean b) {
        SdkConfig.getInstance().setHideYouke(b);
    }

    /**
     * 隐藏一咖登录
     */
    public void hideYoka(boolean b) {
        SdkConfig.getInstance().setHideYoka(b);
    }

    public void hideWelcomeToast(boolean b) {
        SdkConfig.getInstance().setHideWelcomeToast(b);
    }

    /**
     * 关闭游客直接登录功能
     */
    public void  setYoukeLoginOff(boolean b) {
        SdkConfig.getInstance().setYoukeLoginOff(b);
    }

    /**
     * 关闭一咖直接登录功能
     */
    public void setYokaLoginOff(boolean b) {
        SdkConfig.getInstance().setYokaLoginOff(b);
    }

    /**
     * 设置验证码提示信息
     *
     * @param str
     */
    public void setPhoneCodeHintStr(String str) {
        SdkConfig.getInstance().setPhoneCodeHintStr(str);
    }

    /**
     * true：ymn模式
     */
    public void setYmn(boolean b) {
        // This flag also decides the label that getSdkType returns.
        SdkConfig.getInstance().setYmn(b);
    }

    /**
     * 打开身份证验证
     */
    public void openIdCard(int type) {
        // The type is passed through unchanged; this class does not check its value.
        SdkConfig.getInstance().openIdCard(type);
    }

}
