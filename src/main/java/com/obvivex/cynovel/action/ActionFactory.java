package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.action.account.ExchangeAction;
import com.obvivex.cynovel.action.account.VerifyAction;
import com.obvivex.cynovel.action.login.GetAction;
import com.obvivex.cynovel.action.login.LoginAction;
import com.obvivex.cynovel.action.login.PostAction;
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

  public static <T> T create(Context context, int actionType) {
    BaseAction action = null;
    switch (actionType) {
      case BaseAction.TYPE_AUTO_LOGIN:
        action = new GetAction(context, BaseAction.TYPE_AUTO_LOGIN);
        return (T) action;
      case BaseAction.TYPE_GUEST_LOGIN:
        action = new PostAction(context, BaseAction.TYPE_GUEST_LOGIN);
        return (T) action;
      case BaseAction.TYPE_LOGIN:
        action = new LoginAction(context, BaseAction.TYPE_LOGIN);
        return (T) action;
      case BaseAction.TYPE_REGISTER:
        action = new RegisterAction(context, BaseAction.TYPE_REGISTER);
        return (T) action;
      case BaseAction.TYPE_WECHAT_LOGIN:
        action = new WechatLoginAction(context, BaseAction.TYPE_WECHAT_LOGIN);
        return (T) action;
      case BaseAction.TYPE_QQ_LOGIN:
        action = new QqLoginAction(context, BaseAction.TYPE_QQ_LOGIN);
        return (T) action;
      case BaseAction.TYPE_VKEY_LOGIN:
        action = new VKeyLoginAction(context, BaseAction.TYPE_VKEY_LOGIN);
        return (T) action;
      case BaseAction.TYPE_PHONE_LOGIN:
        action = new AccountRegisterAction(context, BaseAction.TYPE_PHONE_LOGIN);
        return (T) action;
      case BaseAction.TYPE_GUEST_ACTIVATE:
        action = new ExchangeAction(context, BaseAction.TYPE_GUEST_ACTIVATE);
        return (T) action;
      case BaseAction.TYPE_SEND_SMS_CODE:
        action = new VerifyAction(context, BaseAction.TYPE_SEND_SMS_CODE);
        return (T) action;
      case BaseAction.TYPE_REPORT:
        action = new ReportAction(context, BaseAction.TYPE_REPORT);
        return (T) action;
      case BaseAction.TYPE_REAL_NAME:
        action = new RealNameAction(context, BaseAction.TYPE_REAL_NAME);
        return (T) action;

      case BaseAction.TYPE_PAY:
        action = new PayQueryAction(context, BaseAction.TYPE_PAY);
        return (T) action;
      case BaseAction.TYPE_SHARE:
        action = new ShareAction(context, BaseAction.TYPE_SHARE);
        return (T) action;
      case BaseAction.TYPE_WECHAT_PAY:
        action = new WechatPayAction(context, BaseAction.TYPE_WECHAT_PAY);
        return (T) action;

      case BaseAction.TYPE_HTTP_DNS:
        //http get httpDns
        action = new HttpDnsAction(context, BaseAction.TYPE_HTTP_DNS);
        return (T) action;
      case BaseAction.TYPE_UPLOAD:
        action = new OtherRequestAction(context, BaseAction.TYPE_UPLOAD);
        return (T) action;
      default:
        break;
    }
    return null;
  }
}
