/*
 * An action whose answer is only logged: a success logs the response, an error logs its message
 * and code, and onStart does nothing. No screen or game callback ever hears of a stats upload. The
 * URL is always ActionTypes.URL_UPLOAD, whatever type the action was made with.
 */
package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.util.Logger;

/**
 * Uploads a request's stats. It goes through HttpClient.getOther, which records none itself.
 */
public class OtherRequestAction extends BaseAction {

  private static final String TAG = OtherRequestAction.class.getSimpleName();

  public OtherRequestAction(Context context, int actionType) {
    super(context, actionType);
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onSuccess(String response) {
    Logger.log(TAG, "response = " + response);
  }

  @Override
  public void onError(String message, String code) {
    Logger.log(TAG, "onError:message = " + message + " code = " + code);
  }

  @Override
  public String getUrl() {
    return ActionTypes.URL_UPLOAD;
  }
}
