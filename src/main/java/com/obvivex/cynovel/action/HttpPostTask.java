/*
 * Performs one POST on a worker thread. It follows the same HTTP-DNS swap, shared upload-data
 * recording and timeout fallback as HttpGetTask, but differs in how responses are read. Only a 200
 * has its body read and passed to onSuccess. Every other status gets onError with an empty message
 * and the status code. The switch is reset to false in both cases. In the TEST environment,
 * exceptions go straight to onError.
 */
package com.obvivex.cynovel.action;

import com.obvivex.cynovel.CynoVelEvent;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

final class HttpPostTask implements Runnable {

  final String url, body;

  final ResponseListener callback;

  HttpPostTask(String url, String body, ResponseListener callback) {
    this.url = url;
    this.body = body;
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

    // Taken before any IP swap, so the Host header, the upload data and the IP lookup all use the
    // name.
    String host = requestUrl.getHost();

    long start = System.currentTimeMillis();
    try {

      Logger.log(HttpClient.TAG, "get isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);

      if (HttpClient.useHttpDns) {
        String ip = Variable.getInstance().getHostParams().get(host);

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
        // The Host header keeps the name while the URL may hold an IP. These headers are sent
        // whenever the switch is on, even without a stored IP.
        connection.setRequestProperty("Host", host);
        connection.setRequestProperty("YkHttpDns", "1");
      }

      connection.setRequestMethod("POST");
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setDoInput(true);
      connection.setDoOutput(true);

      // Opening the output stream connects, so the 10-second connect timeout applies here, before
      // the body is written.
      OutputStream outputStream = connection.getOutputStream();
      BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
      // getBytes uses the platform default charset. A null body fails here and is handled by the
      // catch below.
      bufferedOutputStream.write(body.getBytes());
      bufferedOutputStream.flush();
      bufferedOutputStream.close();
      outputStream.close();

      Logger.log(HttpClient.TAG, "post:code = " + connection.getResponseCode());

      long end = System.currentTimeMillis();
      long use = end - start;

      Variable.getInstance().getUploadData().setResponseCode("" + connection.getResponseCode());
      Variable.getInstance().getUploadData().setHost(host);
      Variable.getInstance().getUploadData().setUrl(url);
      Variable.getInstance().getUploadData().setDuration(use);
      Variable.getInstance().getUploadData().setUseHttpDns(HttpClient.useHttpDns);

      // Unlike HttpGetTask, 400 is not passed to onSuccess, and no error body is read for any
      // status other than 200.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream inputStream = connection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = bufferedInputStream.read(buffer)) != -1) {
          responseStream.write(buffer, 0, len);
        }
        inputStream.close();
        bufferedInputStream.close();
        String response = responseStream.toString();
        Logger.log(HttpClient.TAG, "post:response =" + response);

        HttpClient.useHttpDns = false;

        if (callback != null) {
          this.callback.onSuccess(response);
        }
      } else {
        // Any completed exchange, success or not, switches HTTP-DNS off for the next request.
        HttpClient.useHttpDns = false;

        if (callback != null) {
          this.callback.onError("", String.valueOf(connection.getResponseCode()));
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

        // Only timeouts and connect refusals flip the switch, so it alternates between name and
        // IP: false becomes true on a first failure, and true becomes false on the next.
        if (e instanceof SocketTimeoutException | e instanceof ConnectException) {
          HttpClient.useHttpDns = !HttpClient.useHttpDns;

          Logger.log(HttpClient.TAG, "set isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);
        }

        // When the switch is now on, a fresh lookup for the host starts and onStart makes the
        // action send the request again; otherwise the caller gets onError with the exception
        // message.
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
      // Runs on every path after the URL parsed, releasing the connection even after a failure.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

}
