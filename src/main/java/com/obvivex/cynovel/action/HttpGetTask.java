/*
 * Performs one GET on a worker thread. When HTTP-DNS is on, it swaps the host for a looked-up IP.
 * It reads the whole body and reports it to the ResponseListener. It records status code, host,
 * URL, duration and DNS mode in Variable's shared upload data, which CynoVelEvent.upload then
 * sends. A timeout or connect refusal flips HttpClient.useHttpDns; when that switches it on, a
 * fresh IP is requested and the listener's onStart is called to send again. In the TEST
 * environment, exceptions go straight to onError without this fallback.
 */
package com.obvivex.cynovel.action;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class HttpGetTask implements Runnable {

  final String url;

  final ResponseListener callback;

  HttpGetTask(String url, ResponseListener callback) {
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    URL requestUrl = null;
    try {
      requestUrl = new URL(url);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    // A malformed URL ends the task with no callback and no upload.
    if (requestUrl == null) {
      return;
    }

    // Taken from the original URL before any IP swap, so the Host header, the upload data and the
    // IP lookup all use the name.
    String host = requestUrl.getHost();

    long start = System.currentTimeMillis();
    try {

      Logger.log(HttpClient.TAG, "get isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);

      if (HttpClient.useHttpDns) {
        String ip = Variable.getInstance().getHostParams().get(host);

        Logger.log(HttpClient.TAG, "get ip = " + ip);

        if (ip != null && !"".equals(ip)) {
          requestUrl = new URL(url.replaceFirst(host, ip));
        }
      }

      HttpClient.setDefaultSslSocketFactory();

      if (requestUrl.getProtocol().toLowerCase().equals("https")) {
        connection = (HttpsURLConnection) requestUrl.openConnection();
        ((HttpsURLConnection) connection).setHostnameVerifier(HttpClient.HOSTNAME_VERIFIER);
      } else {
        connection = (HttpURLConnection) requestUrl.openConnection();
      }

      if (HttpClient.useHttpDns) {
        // With an IP in the URL, the Host header still carries the name. These headers are added
        // whenever the switch is on, even if no IP was found.
        connection.setRequestProperty("Host", host);
        connection.setRequestProperty("YkHttpDns", "1");
      }

      connection.setRequestMethod("GET");
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);

      // The first getResponseCode call sends the request and waits, so the 10-second connect and
      // read timeouts take effect here.
      Logger.log(HttpClient.TAG, "get:code = " + connection.getResponseCode());

      long end = System.currentTimeMillis();
      // Milliseconds from just before the IP swap until the status line arrived.
      long use = end - start;

      Variable.getInstance().getUploadData().setResponseCode("" + connection.getResponseCode());
      Variable.getInstance().getUploadData().setHost(host);
      Variable.getInstance().getUploadData().setUrl(url);
      Variable.getInstance().getUploadData().setDuration(use);
      Variable.getInstance().getUploadData().setUseHttpDns(HttpClient.useHttpDns);

      InputStream inputStream = null;

      // The body of a 200, 201 or 202 comes from the input stream; every other status reads the
      // error stream.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_CREATED || connection.getResponseCode() == HttpURLConnection.HTTP_ACCEPTED) {
        inputStream = connection.getInputStream();
      } else {
        inputStream = connection.getErrorStream();
      }
      // An error status with no body has no error stream.
      if (inputStream == null) {
        inputStream = new ByteArrayInputStream(new byte[0]);
      }

      BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];

      int len = 0;
      while ((len = bufferedInputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }

      bufferedInputStream.close();
      inputStream.close();
      String response = outputStream.toString();

      Logger.log(HttpClient.TAG, "get:response = " + response);

      // Any completed exchange, whatever its status, switches HTTP-DNS off for the next request.
      HttpClient.useHttpDns = false;

      Logger.log(HttpClient.TAG, "set isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);

      if (callback != null) {
        // Only 200 and 400 go to onSuccess, so a 400 body reaches the action's parser like a
        // normal answer. Other codes, including 201 and 202, go to onError with the code as text,
        // such as "201".
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
          this.callback.onSuccess(response);
        } else {
          this.callback.onError(response, String.valueOf(connection.getResponseCode()));
        }
      }

      CynoVelEvent.upload(Variable.getInstance().getUploadData());
    } catch (Exception e) {
      e.printStackTrace();
      if ("TEST".equals(ActionTypes.ENVIRONMENT)) {
        if (callback != null) {
          this.callback.onError(e.getMessage(), "");
        }
      } else {
        long end = System.currentTimeMillis();
        long use = end - start;

        Variable.getInstance().getUploadData().setResponseCode("0");
        Variable.getInstance().getUploadData().setHost(host);
        Variable.getInstance().getUploadData().setUrl(url);
        Variable.getInstance().getUploadData().setDuration(use);
        Variable.getInstance().getUploadData().setUseHttpDns(HttpClient.useHttpDns);

        CynoVelEvent.upload(Variable.getInstance().getUploadData());

        // Only timeouts and connect refusals flip the switch. A first failure turns it from false
        // to true, and another failure while it is on turns it back to false, so retries alternate
        // between name and IP.
        if (e instanceof SocketTimeoutException | e instanceof ConnectException) {
          HttpClient.useHttpDns = !HttpClient.useHttpDns;

          Logger.log(HttpClient.TAG, "set isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);
        }

        // When the switch is now on, a lookup for the host starts and onStart makes the action
        // send again. If that resend runs before the lookup has stored an IP, it goes to the name
        // with the extra headers.
        if (HttpClient.useHttpDns) {
          try {
            URL pUrl = new URL(url);
            CynoVelEvent.getIp(pUrl.getHost());
          } catch (MalformedURLException e1) {
            e1.printStackTrace();
          }

          if (callback != null) {
            this.callback.onStart();
          }
        } else {
          if (callback != null) {
            this.callback.onError(e.getMessage(), "");
          }
        }
      }
    } finally {
      // Runs on every path after the URL parsed, including failures, so the connection is always
      // released.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

}
