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

  public static final int GET = 0;
  public static final int POST = 1;

  public static final int TYPE_2 = 2;

  public static final int TYPE_3 = 3;

  public static final int TYPE_4 = 4;

  public static final int TYPE_5 = 5;

  public static final int TYPE_6 = 6;

  public static final int TYPE_10 = 10;

  public static final int TYPE_20 = 20;

  public static final int TYPE_21 = 21;

  public static final int TYPE_41 = 41;

  public static final int TYPE_50 = 50;

  public static final int TYPE_60 = 60;

  public static final int TYPE_100 = 100;

  public static final int TYPE_101 = 101;

  public static final int TYPE_1000 = 1000;

  public static final int TYPE_2000 = 2000;

  public static final int GET_ALT = 0;

  public static final int POST_ALT = 1;

  protected Context context;

  protected int actionType;

  protected Map<String, String> params;

  public abstract String getUrl();

  protected int mode;
  protected String path;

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

  public void sendRequest(int mode, String url, ResponseListener listener)
      throws UnsupportedEncodingException {
    StringBuilder sb = new StringBuilder();
    Set<String> keySet = params.keySet();
    String key = null;
    String value = null;
    for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
      key = (String) iterator.next();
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
        StringBuilder getUrl = new StringBuilder(url + "?");
        getUrl.append(sb);
        Logger.log("BaseAction", "url = " + getUrl.toString());
        switch (actionType) {
          case TYPE_1000:
          case TYPE_2000:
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

  public void setParams(Map<String, String> params) {
    this.params.clear();
    this.params = params;
  }

}
