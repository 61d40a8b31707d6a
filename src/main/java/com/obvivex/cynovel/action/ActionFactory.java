/*
 * Maps a BaseAction TYPE_ constant to a new action object. The same constant is passed on as the
 * action's type, and BaseAction branches on it later: for example, GET requests of TYPE_HTTP_DNS
 * and TYPE_UPLOAD go through HttpClient.getOther. The generic return type lets callers assign the
 * result to the concrete class without a cast. A mismatched target type therefore fails with
 * ClassCastException at the caller's assignment, not here. An unknown type returns null, so
 * callers must check the result.
 */
package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.action.account.ExchangeAction;
import com.obvivex.cynovel.action.account.VerifyAction;
import com.obvivex.cynovel.action.login.AutoLoginAction;
import com.obvivex.cynovel.action.login.LoginAction;
import com.obvivex.cynovel.action.login.GuestLoginAction;
import com.obvivex.cynovel.action.login.ReportAction;
import com.obvivex.cynovel.action.login.VKeyLoginAction;
import com.obvivex.cynovel.action.pay.PayQueryAction;
import com.obvivex.cynovel.action.realname.RealNameAction;
import com.obvivex.cynovel.action.register.AccountRegisterAction;
import com.obvivex.cynovel.register.RegisterAction;
import com.obvivex.cynovel.third.qq.login.QqLoginAction;
import com.obvivex.cynovel.third.share.action.ShareAction;
import com.obvivex.cynovel.third.wechat.login.WechatLoginAction;
import com.obvivex.cynovel.third.wechat.pay.WechatPayAction;

public class ActionFactory {

  /**
   * Every call builds a new instance. Several types map to a class with a different name:
   * TYPE_PHONE_LOGIN gives an AccountRegisterAction, TYPE_GUEST_ACTIVATE an ExchangeAction and
   * TYPE_SEND_SMS_CODE a VerifyAction. Look the class up here rather than guessing it from the
   * constant.
   */
  public static <T> T create(Context context, int actionType) {
    switch (actionType) {
      case BaseAction.TYPE_AUTO_LOGIN:
        return (T) new AutoLoginAction(context, BaseAction.TYPE_AUTO_LOGIN);
      case BaseAction.TYPE_GUEST_LOGIN:
        return (T) new GuestLoginAction(context, BaseAction.TYPE_GUEST_LOGIN);
      case BaseAction.TYPE_LOGIN:
        return (T) new LoginAction(context, BaseAction.TYPE_LOGIN);
      case BaseAction.TYPE_REGISTER:
        return (T) new RegisterAction(context, BaseAction.TYPE_REGISTER);
      case BaseAction.TYPE_WECHAT_LOGIN:
        return (T) new WechatLoginAction(context, BaseAction.TYPE_WECHAT_LOGIN);
      case BaseAction.TYPE_QQ_LOGIN:
        return (T) new QqLoginAction(context, BaseAction.TYPE_QQ_LOGIN);
      case BaseAction.TYPE_VKEY_LOGIN:
        return (T) new VKeyLoginAction(context, BaseAction.TYPE_VKEY_LOGIN);
      case BaseAction.TYPE_PHONE_LOGIN:
        return (T) new AccountRegisterAction(context, BaseAction.TYPE_PHONE_LOGIN);
      case BaseAction.TYPE_GUEST_ACTIVATE:
        return (T) new ExchangeAction(context, BaseAction.TYPE_GUEST_ACTIVATE);
      case BaseAction.TYPE_SEND_SMS_CODE:
        return (T) new VerifyAction(context, BaseAction.TYPE_SEND_SMS_CODE);
      case BaseAction.TYPE_REPORT:
        return (T) new ReportAction(context, BaseAction.TYPE_REPORT);
      case BaseAction.TYPE_REAL_NAME:
        return (T) new RealNameAction(context, BaseAction.TYPE_REAL_NAME);

      case BaseAction.TYPE_PAY:
        return (T) new PayQueryAction(context, BaseAction.TYPE_PAY);
      case BaseAction.TYPE_SHARE:
        return (T) new ShareAction(context, BaseAction.TYPE_SHARE);
      case BaseAction.TYPE_WECHAT_PAY:
        return (T) new WechatPayAction(context, BaseAction.TYPE_WECHAT_PAY);

      case BaseAction.TYPE_HTTP_DNS:
        //http get httpDns
        return (T) new HttpDnsAction(context, BaseAction.TYPE_HTTP_DNS);
      case BaseAction.TYPE_UPLOAD:
        return (T) new OtherRequestAction(context, BaseAction.TYPE_UPLOAD);
      // Types not listed fall through to the null return below.
      default:
        break;
    }
    return null;
  }
}
