/*
 * Starts each HTTP request on a new thread, so listener callbacks run on those worker threads
 * rather than the caller's. It also holds the state the request tasks share. The first is
 * useHttpDns, which makes the tasks connect to an IP found by HTTP-DNS instead of the host name.
 * The second is the hostname verifier the tasks set on HTTPS connections.
 */
package com.obvivex.cynovel.action;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClient {

  static final String TAG = HttpClient.class.getSimpleName();

  /**
   * Shared and written by task threads: it flips on a timeout or connect failure and is reset to
   * false after a completed response.
   */
  static boolean useHttpDns = false;

  static final HostnameVerifier HOSTNAME_VERIFIER = new SdkHostnameVerifier();

  public static void get(String url, ResponseListener callback) {
    new Thread(new HttpGetTask(url, callback)).start();
  }

  public static void post(String url, String data, ResponseListener callback) {
    new Thread(new HttpPostTask(url, data, callback)).start();
  }

  public static void getOther(String url, ResponseListener callback) {
    new Thread(new HttpOtherGetTask(url, callback)).start();
  }

  /**
   * The tasks call this before every connection. It installs a fresh TLS context with default key
   * and trust managers as the HttpsURLConnection default. If it fails, the error is printed and
   * the previous default stays in place.
   */
  static void setDefaultSslSocketFactory() {
    SSLContext sc;
    try {
      sc = SSLContext.getInstance("TLS");
      sc.init(null, null, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
