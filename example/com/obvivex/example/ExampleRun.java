/*
 * Drives GameActivity through a whole player session under Robolectric. It starts StandInServer,
 * points the SDK at it through a system property, then at each step presses a game "button". It
 * then builds whichever SDK screen was started next from its recorded Intent, fills its fields and
 * waits for it to finish. The helpers share the main Looper: await runs its queued tasks,
 * nextIntent takes the next started Intent and next builds that screen from it. The steps must run
 * in this order, since each relies on what the last one left, such as the saved session for auto
 * login and the ticket for payment.
 */
package com.obvivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.activity.BindIDNumberActivity;
import com.obvivex.cynovel.activity.PayActivity;
import com.obvivex.cynovel.activity.SmsCodeActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Plays the game of GameActivity as a player would, under Robolectric, against the stand-in
 * server: every line the game's callbacks print shows what the SDK handed them.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private static final String PHONE = "13800138000";

    @Test
    public void play() throws Exception {
        StandInServer server = StandInServer.start();
        // Set before GameActivity is built and before any SDK call, so that requests go to the
        // server just started.
        System.setProperty(ActionTypes.SERVER_PROPERTY, server.baseUrl());
        // A fixed ANDROID_ID is in place before the SDK is initialised, so every run gives the SDK
        // the same device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        step("Play: no session yet, so the login shows; the player logs in with a phone number");
        game.onPlayClicked();
        Activity welcome = next(WelcomeActivity.class);
        type(welcome, "sdk_welcome_edittext_phonenumber", PHONE);
        welcome.findViewById(ResourceUtil.getId(welcome, "sdk_welcome_btn_next")).performClick();
        Activity code = next(SmsCodeActivity.class);
        // The code is read back from the server for this phone number. Nothing is clicked after
        // typing: the test only waits for the code screen to finish.
        type(code, "sdk_code_edittext_smscode", server.lastSmsCode(PHONE));
        await(() -> code.isFinishing());

        step("Play again: the saved session logs in by itself");
        // The ticket from the first login is kept, so the wait below can tell when auto login has
        // stored a new one.
        String ticket = CynoVel.getInstance().getTicket();
        game.onPlayClicked();
        // Auto login opens no screen, so a changed ticket is the only sign here that it went
        // through.
        await(() -> !ticket.equals(CynoVel.getInstance().getTicket()));

        step("Buy 60 diamonds for 6 yuan with Alipay");
        game.onBuyClicked();
        Activity pay = next(PayActivity.class);
        pay.findViewById(ResourceUtil.getId(pay, "sdk_pay_btn_alipay")).performClick();
        await(() -> pay.isFinishing());
        // After the pay screen finishes, the next started Intent is the page it opened, and that
        // Intent's data string is printed.
        GameActivity.print("pay page opened: " + nextIntent().getDataString());

        step("Real-name check");
        game.onRealNameClicked();
        Activity realName = next(BindIDNumberActivity.class);
        type(realName, "sdk_bind_id_name", "张三");
        type(realName, "sdk_bind_id_id_number", "110101199003071234");
        realName.findViewById(ResourceUtil.getId(realName, "sdk_bind_id_bind")).performClick();
        await(() -> realName.isFinishing());

        step("Log out, press Play: the login shows again, and the player closes it");
        game.onLogoutClicked();
        game.onPlayClicked();
        Activity again = next(WelcomeActivity.class);
        // Pressing Back on the welcome screen closes the login without logging in.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        step("Done: the stand-in holds " + server.orders().size() + " order(s), "
                + server.realNameChecks().size() + " real-name check(s)");
        server.stop();
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }

    /**
     * Checks the condition about every 10 ms for up to 10 seconds, running the main Looper's
     * pending tasks in between, so that results posted from request threads reach the screens. A
     * last idle runs anything posted after the condition came true. A timeout throws nothing, and
     * the caller simply goes on.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the lambda hand back the Intent it found. getNextStartedActivity
     * removes the Intent it returns, so each call gets the next screen in order. If none is
     * started within 10 seconds, the result is null.
     */
    private static Intent nextIntent() throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * setup takes the new activity through create, start and resume with the recorded Intent, so
     * the screen sees the extras the SDK gave it.
     */
    private static <T extends Activity> T next(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen, nextIntent()).setup().get();
        GameActivity.print("screen shown: " + screen.getSimpleName());
        return activity;
    }

    private static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).setText(text);
    }
}
