/*
 * Turns a raw answer into one outcome for the screen in front, through ListenerManager, and one
 * for the subclass. Code 0 calls keepResult, then the screen's onSuccess, then onSucceeded. Any
 * other code stores errorCode and errorMessage, shows a toast, and calls onFail and then
 * onRefused. Unreadable JSON is treated as refused and gets the parse message. A transport error
 * shows a toast by code and calls onFail and then onFailed.
 */
package com.obvivex.cynovel.action;

import android.content.Context;

import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.ErrorToast;
import com.obvivex.cynovel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the form {"code":0,"data":{...}} or {"code":n,"message":"..."}: the screen in
 * front hears of success or failure; the subclass keeps the data and tells the game.
 */
public abstract class ResultAction extends BaseAction {

  private final String tag = getClass().getSimpleName();

  public ResultAction(Context context, int actionType) {
    super(context, actionType);
  }

  /** Keeps what the data of code 0 holds, before the screen hears of the success. */
  protected abstract void keepResult(JSONObject data) throws JSONException;

  /** Tells the game of the success, after the screen. */
  protected void onSucceeded(JSONObject data) {
  }

  /** The server refused, or its answer could not be read. */
  protected void onRefused(String message) {
  }

  /** Nothing answered. */
  protected void onFailed(String message) {
  }

  @Override
  public void onSuccess(String response) {
    Logger.log(tag, "response = " + response);
    try {
      JSONObject jsonObject = new JSONObject(response);
      int code = jsonObject.getInt("code");
      if (code == 0) {
        // If the answer has no "data", optJSONObject gives null, and keepResult and onSucceeded
        // receive null.
        JSONObject data = jsonObject.optJSONObject("data");
        // A JSONException here, such as a missing field, jumps to the catch: the screen hears
        // onFail instead of onSuccess, and the subclass hears onRefused.
        keepResult(data);
        ListenerManager.getInstance().getListener().onSuccess();
        onSucceeded(data);
      } else {
        errorCode = code;
        // getString throws when "message" is missing, so a non-zero code without a message ends in
        // the catch as refused, with the JSON error text.
        errorMessage = jsonObject.getString("message");
        Logger.log(tag, "onFailure:code = " + code + " message = " + errorMessage);
        ErrorToast.show(errorMessage);
        ListenerManager.getInstance().getListener().onFail();
        onRefused(errorMessage);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ErrorToast.showError();
      ListenerManager.getInstance().getListener().onFail();
      onRefused(e.getMessage());
    }
  }

  @Override
  public void onError(String message, String code) {
    Logger.log(tag, "onError:message = " + message);
    ErrorToast.showError(code);
    ListenerManager.getInstance().getListener().onFail();
    onFailed(message);
  }
}
