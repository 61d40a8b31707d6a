/*
 * Base for every server request. It holds the Context, the action type and a map of request
 * parameters, and it is itself the ResponseListener that the HTTP tasks call back. Subclasses
 * supply getUrl and handle onSuccess and onError. execute(mode) checks the network first.
 * sendRequest then joins params into a key=value&... string, sent as the POST body or appended to
 * the URL for GET.
 */
package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public abstract class BaseAction extends Observable implements ResponseListener {

  /**
   * Mode values for execute(int) and sendRequest; any other mode sends nothing.
   */
  public static final int GET = 0;
  public static final int POST = 1;

  /**
   * Each type value selects one class in ActionFactory. TYPE_HTTP_DNS and TYPE_UPLOAD additionally
   * route GET requests through HttpClient.getOther.
   */
  public static final int TYPE_LOGIN = 2;

  public static final int TYPE_REGISTER = 3;

  public static final int TYPE_WECHAT_LOGIN = 4;

  public static final int TYPE_QQ_LOGIN = 5;

  public static final int TYPE_VKEY_LOGIN = 6;

  public static final int TYPE_PHONE_LOGIN = 10;

  public static final int TYPE_GUEST_ACTIVATE = 20;

  public static final int TYPE_SEND_SMS_CODE = 21;

  public static final int TYPE_REPORT = 41;

  public static final int TYPE_REAL_NAME = 50;

  public static final int TYPE_PAY = 60;

  public static final int TYPE_SHARE = 100;

  public static final int TYPE_WECHAT_PAY = 101;

  public static final int TYPE_HTTP_DNS = 1000;

  public static final int TYPE_UPLOAD = 2000;

  public static final int TYPE_AUTO_LOGIN = 0;

  public static final int TYPE_GUEST_LOGIN = 1;

  protected Context context;

  protected int actionType;

  protected Map<String, String> params;

  public abstract String getUrl();

  /** The server's refusal of the last answer: its code and message. */
  protected int errorCode;
  protected String errorMessage;

  public BaseAction(Context context, int actionType) {
    this.context = context;
    this.actionType = actionType;
    this.params = new HashMap<String, String>();
  }

  /**
   * Sends the request again from the params its screen saved in Variable. Actions that no screen
   * sends have nothing to send again.
   */
  public void execute() {
  }

  /** After a time-out the request is sent again, through HTTP-DNS. */
  @Override
  public void onStart() {
    execute();
  }

  /**
   * When offline, the request is not sent: a no-network toast is shown and the global listener's
   * onFail is called. Exceptions from sendRequest are printed and swallowed, so no callback
   * follows in that case.
   */
  public void execute(int mode) {
    try {
      boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
      if (isNetworkAvailable) {
        sendRequest(mode, getUrl(), this);
      } else {
        ErrorToast.show("sdk_error_no_network");
        ListenerManager.getInstance().getListener().onFail();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keys and values are joined as they are, with no URL encoding, in HashMap iteration order, so
   * the order is not fixed. For example, {a=1, b=x y} gives "a=1&b=x y" or "b=x y&a=1".
   */
  public void sendRequest(int mode, String url, ResponseListener listener)
      throws UnsupportedEncodingException {
    StringBuilder sb = new StringBuilder();
    Set<String> keySet = params.keySet();
    String key = null;
    String value = null;
    for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
      key = iterator.next();
      value = params.get(key);
      sb.append(key).append("=").append(value).append("&");
    }
    // drop the trailing "&"
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    switch (mode) {
      case POST:
        Logger.log("BaseAction", "url = " + url);
        Logger.log("BaseAction", "data = " + sb.toString());
        HttpClient.post(url, sb.toString(), listener);
        break;
      case GET:
        // The "?" is always added, so a GET with no params goes to a URL ending in "?".
        StringBuilder getUrl = new StringBuilder(url + "?");
        getUrl.append(sb);
        Logger.log("BaseAction", "url = " + getUrl.toString());
        switch (actionType) {
          case TYPE_HTTP_DNS:
          case TYPE_UPLOAD:
            Logger.log("BaseAction", "sendOtherGetRequest");
            HttpClient.getOther(getUrl.toString(), listener);
            break;
          default:
            Logger.log("BaseAction", "sendGetRequest");
            HttpClient.get(getUrl.toString(), listener);
            break;
        }
        break;
    }
  }

  /**
   * The previous map is emptied before it is replaced, so a map passed in an earlier call is
   * cleared too. After this call the action uses the caller's map itself, so later changes the
   * caller makes appear in the next request.
   */
  public void setParams(Map<String, String> params) {
    this.params.clear();
    this.params = params;
  }

}
