/*
 * Sends one GET to url with 10-second connect and read timeouts and reads the whole body as UTF-8.
 * It reports HTTP 200 as onSuccess(body) and any other status as onError(body, status). Any
 * exception, a timeout included, reaches onError with an empty code. The connection is
 * disconnected in every case.
 */
package com.obvivex.cynovel.action;

import com.obvivex.cynovel.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET that records no stats, so the uploads and HTTP-DNS lookups it sends start no others.
 */
final class HttpOtherGetTask implements Runnable {

  final String url;

  final ResponseListener callback;

  HttpOtherGetTask(String url, ResponseListener callback) {
    this.url = url;
    this.callback = callback;
  }

  @Override
  public void run() {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      int code = connection.getResponseCode();
      // A non-200 body is read from the error stream, which can be null; the loop checks for that,
      // and the response is then empty.
      InputStream inputStream = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len;
      while (inputStream != null && (len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      String response = outputStream.toString("UTF-8");
      Logger.log(HttpClient.TAG, "other:code = " + code + " response = " + response);
      if (code == HttpURLConnection.HTTP_OK) {
        callback.onSuccess(response);
      } else {
        callback.onError(response, String.valueOf(code));
      }
    } catch (Exception e) {
      e.printStackTrace();
      // An empty code marks that nothing answered, as ResponseListener states. The message is the
      // exception's and may be null.
      callback.onError(e.getMessage(), "");
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
