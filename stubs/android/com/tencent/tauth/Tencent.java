// Stand-in for the QQ SDK's entry point (no QQ app here), not the real one.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth.action.LOGIN");
        intent.putExtra("appId", appId);
        intent.putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "QQ未安装", null));
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) return false;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.getStringExtra("openid") != null && data.getStringExtra("access_token") != null) {
            JSONObject o = new JSONObject();
            try {
                o.put("openid", data.getStringExtra("openid"));
                o.put("access_token", data.getStringExtra("access_token"));
                if (data.hasExtra("expires_in")) o.put("expires_in", data.getExtras().get("expires_in"));
            } catch (JSONException e) {
                listener.onError(new UiError(-2, "授权失败", e.getMessage()));
                return true;
            }
            listener.onComplete(o);
        } else {
            listener.onError(new UiError(-2, "授权失败", null));
        }
        return true;
    }
}
