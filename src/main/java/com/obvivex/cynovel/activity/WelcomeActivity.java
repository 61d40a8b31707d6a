/*
 * Runs the first login screen. The user either enters an 11-digit phone number to request an SMS
 * code or, unless only-phone mode is on, picks guest, WeChat, QQ or Yoka login. Each action
 * disables its own button and, apart from Yoka, shows a loading dialog and fires a CynoVelEvent.
 * The result returns through onSuccess, onFail or onCancel. A success with SMS type 1 opens
 * SmsCodeActivity, and every success finishes this screen. A failure or cancel re-enables the
 * buttons. The only-phone flag picks both the layout and the view id prefix, and the four other
 * login buttons are looked up only when that flag is false.
 */
package com.obvivex.cynovel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.obvivex.cynovel.SdkConfig;
import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.InputValidator;
import com.obvivex.cynovel.util.KeyboardUtil;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.ResourceUtil;
import com.obvivex.cynovel.view.LoadingDialog;
import com.obvivex.cynovel.common.AccountManager;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.third.qq.QQ;
import com.obvivex.cynovel.third.wechat.Wechat;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    // 用户输入手机号码
    EditText phoneEditText;
    // 登录操作按钮
    Button guestLoginButton, wechatLoginButton, qqLoginButton, yokaLoginButton;
    // 发送短信验证码按钮
    Button nextButton;

    /**
     * In only-phone mode the four other buttons are never looked up and stay null, so they are
     * touched only when the flag is false. The loading dialog is dismissed here as well.
     */
    private void enableLoginButtons(){
        nextButton.setClickable(true);

        if (!CynoVel.getInstance().isOnlyPhoneLogin()) {
            guestLoginButton.setClickable(true);
            wechatLoginButton.setClickable(true);
            qqLoginButton.setClickable(true);
            yokaLoginButton.setClickable(true);
        }
        LoadingDialog.dismiss();
    }

    @Override
    public void onSuccess() {
        // Type 1 is set only by the next button, so only a successful phone code send opens the
        // code screen. Other logins just finish.
        if(Variable.getInstance().getSmsCodeType() == 1){
            ErrorToast.show(getResources().getString(
                    ResourceUtil.getStringId(this,"sdk_send_smscode_success")));
            startActivity(new Intent(this, SmsCodeActivity.class));
        }

        LoadingDialog.dismiss();
        finish();
    }

    @Override
    public void onFail() {
        enableLoginButtons();
    }

    @Override
    public void onCancel() {
        enableLoginButtons();
    }

    @Override
    public int getLayoutId() {
        // This choice must match the id prefix choice in onCreate: the "welcome1" layout pairs
        // with the "sdk_welcome1_" ids.
        return ResourceUtil.getLayoutId(this,
                CynoVel.getInstance().isOnlyPhoneLogin()
                        ? "sdk_activity_welcome1"
                        : "sdk_activity_welcome");
    }

    @Override
    protected void onViewClose() {
        // The screen finishes first, then the login callback is told about the close if one is
        // registered.
        finish();
        if(!CynoVel.getInstance().isLoginCallbackNull()) {
            CynoVel.getInstance().getLoginCallback().onLoginViewClose();
        }
    }

    @Override
    protected void onBackKeyPressed() {
        onViewClose();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Forwards activity results to the Tencent SDK with the QQ login listener, so a QQ login
        // started from this screen gets its result.
        Tencent.onActivityResultData(requestCode,resultCode,data,
                QQ.getInstance(this).getLoginListener());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass method first
        // The back button is hidden on this first screen. The back key still reaches onViewClose.
        backButton.setVisibility(View.GONE);
        phoneEditText = findViewById(
                ResourceUtil.getId(this,
                        CynoVel.getInstance().isOnlyPhoneLogin() ?
                                "sdk_welcome1_edittext_phonenumber" :
                                "sdk_welcome_edittext_phonenumber"));
        Drawable phoneDrawable = ContextCompat.getDrawable(
                this, ResourceUtil.getDrawableId(this, "sdk_icon_phonenum"));
        // setCompoundDrawables draws using the drawable's bounds, so the icon needs explicit
        // bounds, taken from the dimension resources, before it is attached.
        phoneDrawable.setBounds(0, 0, (int) getResources().getDimension(
                ResourceUtil.getDimenId(this, "sdk_image_playericon_width")),
                (int) getResources().getDimension(
                        ResourceUtil.getDimenId(this, "sdk_image_playericon_height")));
        phoneEditText.setCompoundDrawables(phoneDrawable, null, null, null);
        nextButton = findViewById(ResourceUtil.getId(this,
                CynoVel.getInstance().isOnlyPhoneLogin() ?
                        "sdk_welcome1_btn_next" : "sdk_welcome_btn_next"));
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String phoneNum = phoneEditText.getText()
                        .toString();
                // For example, "1234567890" fails the 11-length check and "1234567890a" fails the
                // numeric check. "12345678901" passes all three checks.
                if (InputValidator.isEmpty(phoneNum)
                        || !InputValidator.isNumeric(phoneNum)
                        || !InputValidator.hasLength(phoneNum, 11)) {
                    ErrorToast.showPhoneFormatError();
                } else {
                    // Disabling the button blocks repeat sends until onFail or onCancel
                    // re-enables it. On success the screen finishes.
                    nextButton.setClickable(false);
                    // Type 1 marks the phone login flow for onSuccess here and for
                    // SmsCodeActivity. SmsCodeActivity also reads the stored phone number.
                    Variable.getInstance().setSmsCodeType(1);
                    AccountManager.getInstance().setPhoneNumber(phoneNum);
                    LoadingDialog.show(WelcomeActivity.this);
                    CynoVelEvent
                            .sendSmsCodeOfPhoneLogin(phoneNum);
                    KeyboardUtil.hideSoftInput(WelcomeActivity.this,
                            getCurrentFocus());
                    Map<String, String> verifyParams = new HashMap<String, String>();
                    verifyParams.put("phoneNum", phoneNum);
                    // Only the phone number is stored as action params for this send.
                    Variable.getInstance().setActionParams(verifyParams);
                }
            }
        });

        // The views are made INVISIBLE rather than GONE, so they still take up their layout space.
        if (SdkConfig.getInstance().isPhoneLoginHidden()) {
            phoneEditText.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }

        if (!CynoVel.getInstance().isOnlyPhoneLogin()) {
            // All four login icons share one width and height.
            int loginbtnWidth = (int) getResources().getDimension(
                    ResourceUtil.getDimenId(this, "sdk_image_yokalogin_width"));
            int loginbtnHeight = (int) getResources().getDimension(
                    ResourceUtil.getDimenId(this, "sdk_image_yokalogin_height"));
            guestLoginButton = findViewById(ResourceUtil
                    .getId(this, "sdk_welcome_btn_guest_login"));
            guestLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the login is switched off, a tip is shown and the button stays
                    // clickable.
                    if (SdkConfig.getInstance().isGuestLoginOff()) {
                        ErrorToast.showResource(ResourceUtil.getStringId(WelcomeActivity.this,
                                "sdk_tips_guest_login_off"));
                    } else {
                        guestLoginButton.setClickable(false);
                        LoadingDialog.show(WelcomeActivity.this);
                        CynoVelEvent.guestLogin();
                    }
                }
            });

            Drawable loginbtnDrawable = ContextCompat
                    .getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_btn_fastgame"));
            loginbtnDrawable.setBounds(0, 0, loginbtnWidth, loginbtnHeight);
            guestLoginButton.setCompoundDrawables(loginbtnDrawable, null, null,
                    null);
            // Hidden buttons are GONE, so the remaining buttons close up in the layout.
            if (SdkConfig.getInstance().isGuestLoginHidden()) {
                guestLoginButton.setVisibility(View.GONE);
            } else {
                guestLoginButton.setVisibility(View.VISIBLE);
            }

            wechatLoginButton = findViewById(
                    ResourceUtil.getId(this, "sdk_welcome_btn_weixin_login"));
            wechatLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SdkConfig.getInstance().isWechatLoginOff()) {
                        ErrorToast.showResource(ResourceUtil.getStringId(WelcomeActivity.this,
                                "sdk_tips_wechat_login_off"));
                        return;
                    }
                    // The Wechat instance is created lazily from CynoVel's activity so that
                    // getIWXApi is set before it is used below.
                    if (Wechat.getIWXApi() == null) {
                        Wechat.getInstance(CynoVel.getInstance().getActivity());
                    }
                    // The checks run in order: client installed, then app id configured. Only when
                    // both pass is the button disabled and the login started.
                    if (!Wechat.getIWXApi().isWXAppInstalled()) {
                        ErrorToast.show("未安装微信客户端");
                    } else if (InputValidator.isEmpty(SdkConfig.getInstance().getWechatAppId())) {
                        ErrorToast.show("功能暂未开放");
                    } else {
                        wechatLoginButton.setClickable(false);
                        // This flag lets onResume clear the loading state when the user comes back
                        // from the WeChat client.
                        CynoVel.getInstance().setClickWechatLogin(true);
                        LoadingDialog.show(WelcomeActivity.this);
                        CynoVelEvent.wechatLogin(WelcomeActivity.this);
                    }
                }
            });
            Drawable wechatloginDrawable = ContextCompat
                    .getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_btn_wechat"));
            wechatloginDrawable.setBounds(0, 0, loginbtnWidth, loginbtnHeight);
            wechatLoginButton.setCompoundDrawables(wechatloginDrawable, null, null,
                    null);
            if (SdkConfig.getInstance().isWechatLoginHidden()) {
                wechatLoginButton.setVisibility(View.GONE);
            } else {
                wechatLoginButton.setVisibility(View.VISIBLE);
            }

            qqLoginButton = findViewById(
                    ResourceUtil.getId(this, "sdk_welcome_btn_qq_login"));
            qqLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SdkConfig.getInstance().isQqLoginOff()) {
                        ErrorToast.showResource(ResourceUtil.getStringId(WelcomeActivity.this,
                                "sdk_tips_qq_login_off"));
                    } else {
                        qqLoginButton.setClickable(false);
                        LoadingDialog.show(WelcomeActivity.this);
                        CynoVelEvent.qqLogin(WelcomeActivity.this);
                    }
                }
            });
            Drawable qqloginDrawable = ContextCompat
                    .getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_btn_qq"));
            qqloginDrawable.setBounds(0, 0, loginbtnWidth, loginbtnHeight);
            qqLoginButton.setCompoundDrawables(qqloginDrawable, null, null, null);
            if (SdkConfig.getInstance().isQqLoginHidden()) {
                qqLoginButton.setVisibility(View.GONE);
            } else {
                qqLoginButton.setVisibility(View.VISIBLE);
            }

            yokaLoginButton = findViewById(ResourceUtil
                    .getId(this, "sdk_welcome_btn_yoka_login"));
            yokaLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SdkConfig.getInstance().isYokaLoginOff()) {
                        ErrorToast.showResource(ResourceUtil.getStringId(WelcomeActivity.this,
                                "sdk_tips_yoka_login_off"));
                    } else {
                        yokaLoginButton.setClickable(false);
                        // The login history decides the next screen: a null or empty list opens
                        // the fresh Yoka login, otherwise the history list opens. This screen
                        // finishes either way, so the button is never re-enabled.
                        List<String> accounts = LoginHistory.getAccounts();
                        if (null == accounts || accounts.size() == 0) {
                            startActivity(new Intent(WelcomeActivity.this,
                                    YokaLoginActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(WelcomeActivity.this,
                                    YokaHistoryLoginActivity.class));
                            finish();
                        }
                    }
                }
            });

            Drawable yokaLoginDrawable = ContextCompat
                    .getDrawable(this, ResourceUtil.getDrawableId(this, "sdk_btn_yoka"));
            yokaLoginDrawable.setBounds(0, 0, loginbtnWidth, loginbtnHeight);
            yokaLoginButton.setCompoundDrawables(yokaLoginDrawable, null, null,
                    null);
            if (SdkConfig.getInstance().isYokaLoginHidden()) {
                yokaLoginButton.setVisibility(View.GONE);
            } else {
                yokaLoginButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing when the screen is destroyed, for example
        // after a success that finished it.
        LoadingDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from WeChat, the dialog is dismissed, the flag is cleared and the button is
        // re-enabled. The null check covers only-phone mode, where the button is never looked up.
        if(CynoVel.getInstance().isClickWechatLogin()){
            LoadingDialog.dismiss();
            CynoVel.getInstance().setClickWechatLogin(false);
            if (wechatLoginButton != null) {
                wechatLoginButton.setClickable(true);
            }
        }
    }
}
