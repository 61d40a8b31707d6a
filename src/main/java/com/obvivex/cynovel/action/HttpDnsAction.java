/*
 * Asks a randomly chosen server from ActionTypes.DNS_SERVER_URLS for the IPs of a host. One
 * returned IP is stored both in Variable's host map and in preferences under the host name.
 * HttpGetTask and HttpPostTask read that map while useHttpDns is on. Because of its type, a GET of
 * this action is sent through HttpClient.getOther.
 */
package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.Logger;
import com.obvivex.cynovel.util.PrefsUtil;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsAction extends BaseAction {

  private static final String TAG = HttpDnsAction.class.getSimpleName();

  public HttpDnsAction(Context context, int type) {
    super(context, type);
  }

  /**
   * Left empty, so a timed-out lookup is not sent again, unlike BaseAction.onStart, which calls
   * execute.
   */
  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(String response) {
    Logger.log(TAG, "response = " + response);
    try {
      JSONObject jsonObject = new JSONObject(response);
      String host = jsonObject.getString("host");
      JSONArray ipsArray = jsonObject.getJSONArray("ips");
      String ip = "";
      // One IP is picked at random; with 3 ips, nextInt(3) gives index 0, 1 or 2. An empty list
      // leaves any stored entry for the host unchanged. A missing "host" or "ips" key throws
      // JSONException, which is printed, and nothing is stored.
      if (ipsArray != null && ipsArray.length() != 0) {
        ip = ipsArray.getString(new Random().nextInt(ipsArray.length()));
        Variable.getInstance().getHostParams().put(host, ip);

        PrefsUtil.putString(context, host, ip);
      }

      Logger.log(TAG, "host = " + host);
      Logger.log(TAG, "ip = " + ip);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(String message, String code) {
    Logger.log(TAG, "onError:message = " + message);
  }

  @Override
  public String getUrl() {
    // A server is chosen anew on every call, so a repeated lookup may go to a different one.
    int index = new Random().nextInt(ActionTypes.DNS_SERVER_URLS.length);
    return ActionTypes.DNS_SERVER_URLS[index] + "/177023/sign_d";
  }

}
