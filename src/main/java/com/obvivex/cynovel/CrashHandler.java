/*
 * Replaces the process-wide uncaught-exception handler so that a crash's stack trace is wrapped in
 * a CrashReport, turned into JSON and posted to URL_CRASH. The exception is then handed to
 * whichever handler was installed before. init must be called to install this handler and remember
 * the previous one. Within handling, recordStackTrace fills stackTrace before uploadCrash posts
 * it, so those two steps must keep that order.
 */
package com.obvivex.cynovel;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.obvivex.cynovel.action.HttpClient;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.data.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  public static final String TAG = "CrashHandler";

  private static CrashHandler INSTANCE = new CrashHandler();
  private Context context;
  private CrashReport crashReport;
  /**
   * The handler that was in place when init ran. If it is null, uncaughtException kills the
   * process itself instead of delegating.
   */
  private Thread.UncaughtExceptionHandler defaultHandler;
  private String stackTrace;

  private CrashHandler() {
    crashReport = new CrashReport();
  }

  public static CrashHandler getInstance() {
    return INSTANCE;
  }

  private void uploadCrash() {
    HttpClient.post(ActionTypes.URL_CRASH, stackTrace, new CrashUploadListener(this));
  }

  /**
   * Returns false only for a null throwable. That makes uncaughtException skip the previous
   * handler and end the process directly.
   */
  private boolean handleException(Throwable ex) {
    if (ex == null) {
      return false;
    }
    recordStackTrace(ex);

    uploadCrash();
    return true;
  }

  /**
   * Must run before any crash that should be reported. The handler captured here receives each
   * exception after the upload wait.
   */
  public void init(Context ctx) {
    context = ctx;
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public void recordStackTrace(Throwable ex) {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);

    // printStackTrace writes the causes too.
    ex.printStackTrace(printWriter);

    printWriter.close();
    crashReport.setStackTrace(stringWriter.toString());

    // stackTrace holds the JSON of the whole report, not just the trace text, and it is the body
    // uploadCrash posts.
    stackTrace = crashReport.toJson();
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    boolean handled = handleException(ex);
    // The upload runs on its own thread: it gets time to finish before the process ends.
    try {
      Thread.sleep(3000);
    } catch (InterruptedException e) {
      Log.e(TAG, "error : ", e);
    }
    // The process is only handed on when there was a real exception and a previous handler exists.
    // Otherwise it is killed with exit status 1.
    if (handled && defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    } else {
      Process.killProcess(Process.myPid());
      System.exit(1);
    }
  }
}
