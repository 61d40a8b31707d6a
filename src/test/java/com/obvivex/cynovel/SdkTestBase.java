package com.obvivex.cynovel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.data.PayInfo;
import com.obvivex.cynovel.data.RegisterInfo;
import com.obvivex.cynovel.listener.YokaIDCardCallback;
import com.obvivex.cynovel.listener.YokaLoginCallback;
import com.obvivex.cynovel.listener.YokaPayCallback;
import com.obvivex.cynovel.listener.YokaPhoneBoundCallback;
import com.obvivex.cynovel.listener.YokaRegisterCallback;
import com.obvivex.cynovel.util.ResourceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Runs the SDK as a game would, against the stand-in server: a host activity inits it with
 * callbacks that record what they receive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static StandInServer server;

    protected Activity host;
    protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            System.setProperty(ActionTypes.SERVER_PROPERTY, server.baseUrl());
        }
        for (String singleton : new String[] {"CynoVel.sCynoVel", "AppInfo.instance", "SdkConfig.instance",
                "common.Variable.instance", "common.AccountManager.instance", "listener.ListenerManager.instance",
                "third.wechat.Wechat.instance", "third.wechat.Wechat.api", "third.qq.QQ.instance",
                "action.HttpClient.useHttpDns"}) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName("com.obvivex.cynovel." + singleton.substring(0, dot))
                    .getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CynoVel sdk = CynoVel.getInstance();
        sdk.init(host, "app1", "area1", "product1");
        sdk.setLoginCallback(new Recorder());
        sdk.setRegisterCallback(new Recorder());
        sdk.setPayCallback(new Recorder());
        sdk.setPhoneBoundCallback(new Recorder());
        sdk.setIdCardCallback(new Recorder());
        awaitTrue(() -> sdk.getActivity() != null);
    }

    /** Runs the main looper until the condition holds, as the request threads answer. */
    protected static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a callback whose record starts with prefix, and returns the record. */
    protected String awaitCall(String prefix) throws Exception {
        final String[] found = new String[1];
        awaitTrue(() -> {
            synchronized (calls) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        found[0] = call;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen that the SDK started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T nextScreen(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] intent = new Intent[1];
        awaitTrue(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            fail("started " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    protected static <T extends View> T view(Activity screen, String id) {
        T view = screen.findViewById(ResourceUtil.getId(screen, id));
        assertNotNull(id, view);
        return view;
    }

    protected static void type(Activity screen, String id, String text) {
        TextView field = view(screen, id);
        field.setText(text);
    }

    protected static void click(Activity screen, String id) {
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    /** The game's callbacks: each records its name and what it received. */
    class Recorder implements YokaLoginCallback, YokaRegisterCallback, YokaPayCallback, YokaPhoneBoundCallback,
            YokaIDCardCallback {
        public void onLoginSuccess(int type, LoginInfo info) {
            calls.add("onLoginSuccess " + type + " " + info.getDisplayName());
        }

        public void onLoginFail(int type, String message) {
            calls.add("onLoginFail " + type + " " + message);
        }

        public void onLoginError(int type, String message) {
            calls.add("onLoginError " + type + " " + message);
        }

        public void onLoginViewClose() {
            calls.add("onLoginViewClose");
        }

        public void onRegisterSuccess(RegisterInfo info) {
            calls.add("onRegisterSuccess");
        }

        public void onRegisterFail(String message) {
            calls.add("onRegisterFail " + message);
        }

        public void onRegisterError(String message) {
            calls.add("onRegisterError " + message);
        }

        public void onPaySuccess(int type, PayInfo info) {
            calls.add("onPaySuccess " + type + " " + info.getOrderId() + " " + info.getAppOrderId());
        }

        public void onPayFail(int type, String message) {
            calls.add("onPayFail " + type + " " + message);
        }

        public void onPayViewClose() {
            calls.add("onPayViewClose");
        }

        public void onPhoneBoundSuccess(LoginInfo info) {
            calls.add("onPhoneBoundSuccess " + info.getDisplayName());
        }

        public void onPhoneBoundFail(String message) {
            calls.add("onPhoneBoundFail " + message);
        }

        public void onBindIDCardSuccess() {
            calls.add("onBindIDCardSuccess");
        }

        public void onBindIDCardFail(String message) {
            calls.add("onBindIDCardFail " + message);
        }

        public void onBindIDCardViewClose() {
            calls.add("onBindIDCardViewClose");
        }
    }
}
