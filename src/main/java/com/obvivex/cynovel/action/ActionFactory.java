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
      case BaseAction.GET:
        action = new GetAction(context, BaseAction.GET);
        return (T) action;
      case BaseAction.POST:
        action = new PostAction(context, BaseAction.POST);
        return (T) action;
      case BaseAction.TYPE_2:
        action = new LoginAction(context, BaseAction.TYPE_2);
        return (T) action;
      case BaseAction.TYPE_3:
        action = new RegisterAction(context, BaseAction.TYPE_3);
        return (T) action;
      case BaseAction.TYPE_4:
        action = new WechatLoginAction(context, BaseAction.TYPE_4);
        return (T) action;
      case BaseAction.TYPE_5:
        action = new QqLoginAction(context, BaseAction.TYPE_5);
        return (T) action;
      case BaseAction.TYPE_6:
        action = new VKeyLoginAction(context, BaseAction.TYPE_6);
        return (T) action;
      case BaseAction.TYPE_10:
        action = new AccountRegisterAction(context, BaseAction.TYPE_10);
        return (T) action;
      case BaseAction.TYPE_20:
        action = new ExchangeAction(context, BaseAction.TYPE_20);
        return (T) action;
      case BaseAction.TYPE_21:
        action = new VerifyAction(context, BaseAction.TYPE_21);
        return (T) action;
      case BaseAction.TYPE_41:
        action = new ReportAction(context, BaseAction.TYPE_41);
        return (T) action;
      case BaseAction.TYPE_50:
        action = new RealNameAction(context, BaseAction.TYPE_50);
        return (T) action;

      case BaseAction.TYPE_60:
        action = new PayQueryAction(context, BaseAction.TYPE_60);
        return (T) action;
      case BaseAction.TYPE_100:
        action = new ShareAction(context, BaseAction.TYPE_100);
        return (T) action;
      case BaseAction.TYPE_101:
        action = new WechatPayAction(context, BaseAction.TYPE_101);
        return (T) action;

      case BaseAction.TYPE_1000:
        //http get httpDns
        action = new HttpDnsAction(context, BaseAction.TYPE_1000);
        return (T) action;
      case BaseAction.TYPE_2000:
        action = new OtherRequestAction(context, BaseAction.TYPE_2000);
        return (T) action;
      default:
        break;
    }
    return null;
  }
}
