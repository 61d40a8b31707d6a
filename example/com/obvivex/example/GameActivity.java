/*
 * Plays the game's side of the SDK. onCreate initialises the CynoVel singleton with fixed app,
 * area and product ids and registers one callback of each kind. Every callback only prints what it
 * receives through print, so the run's output shows each answer the SDK gave. The on...Clicked
 * methods act as the game's buttons. ExampleRun calls them after onCreate, because each one uses
 * the singleton that onCreate set up.
 */
package com.obvivex.example;

import android.app.Activity;
import android.os.Bundle;

import com.obvivex.cynovel.CynoVel;
import com.obvivex.cynovel.data.LoginInfo;
import com.obvivex.cynovel.data.PayInfo;
import com.obvivex.cynovel.data.RegisterInfo;
import com.obvivex.cynovel.listener.YokaIDCardCallback;
import com.obvivex.cynovel.listener.YokaLoginCallback;
import com.obvivex.cynovel.listener.YokaPayCallback;
import com.obvivex.cynovel.listener.YokaPhoneBoundCallback;
import com.obvivex.cynovel.listener.YokaRegisterCallback;

/**
 * A game's part: it inits the SDK, hands in its callbacks (each prints what it receives) and makes
 * the calls a game makes, here from its "buttons".
 */
public class GameActivity extends Activity {

    /**
     * Package-private and static, so ExampleRun's own lines appear in the same "[game]" stream as
     * the callbacks' lines.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init is called first, before the callbacks are set and before any button method reaches
        // the singleton.
        CynoVel sdk = CynoVel.getInstance();
        sdk.init(this, "app1", "area1", "product1");
        sdk.setLoginCallback(new YokaLoginCallback() {
            public void onLoginSuccess(int type, LoginInfo info) {
                // The ticket is read at callback time. BaseLoginAction stores it in keepResult
                // before it calls onLoginSuccess, so the line shows the new ticket.
                print("onLoginSuccess type=" + type + " name=" + info.getDisplayName() + " ticket=" + sdk.getTicket());
            }
            public void onLoginFail(int type, String message) {
                print("onLoginFail type=" + type + " " + message);
            }
            public void onLoginError(int type, String message) {
                print("onLoginError type=" + type + " " + message);
            }
            public void onLoginViewClose() {
                print("onLoginViewClose");
            }
        });
        sdk.setRegisterCallback(new YokaRegisterCallback() {
            public void onRegisterSuccess(RegisterInfo info) {
                print("onRegisterSuccess vKey=" + info.getVKey());
            }
            public void onRegisterFail(String message) {
                print("onRegisterFail " + message);
            }
            public void onRegisterError(String message) {
                print("onRegisterError " + message);
            }
        });
        sdk.setPayCallback(new YokaPayCallback() {
            // Prints the SDK's order id next to the game's own order id; the Buy button passes
            // "game-order-1" as that id.
            public void onPaySuccess(int type, PayInfo info) {
                print("onPaySuccess order=" + info.getOrderId() + " appOrder=" + info.getAppOrderId());
            }
            public void onPayFail(int type, String message) {
                print("onPayFail " + message);
            }
            public void onPayViewClose() {
                print("onPayViewClose");
            }
        });
        sdk.setPhoneBoundCallback(new YokaPhoneBoundCallback() {
            public void onPhoneBoundSuccess(LoginInfo info) {
                print("onPhoneBoundSuccess name=" + info.getDisplayName());
            }
            public void onPhoneBoundFail(String message) {
                print("onPhoneBoundFail " + message);
            }
        });
        sdk.setIdCardCallback(new YokaIDCardCallback() {
            public void onBindIDCardSuccess() {
                print("onBindIDCardSuccess");
            }
            public void onBindIDCardFail(String message) {
                print("onBindIDCardFail " + message);
            }
            public void onBindIDCardViewClose() {
                print("onBindIDCardViewClose");
            }
        });
    }

    void onPlayClicked() {
        // Per ExampleRun, this shows WelcomeActivity when there is no session, and logs in by
        // itself when a session is saved.
        CynoVel.getInstance().showYokaWindow(this, "area1");
    }

    void onLoginClicked() {
        CynoVel.getInstance().showLogin(this);
    }

    void onBuyClicked() {
        // The price is 6 as a float. ExampleRun's step describes this call as 60 diamonds for 6
        // yuan.
        CynoVel.getInstance().showPay(this, 6f, "60钻石", "勇者", "一区", "game-order-1", "", "");
    }

    void onRealNameClicked() {
        CynoVel.getInstance().showBindIDCard(this, true);
    }

    void onLogoutClicked() {
        // Prints what logout returns. After this, ExampleRun's next Play brings the login screen
        // back.
        print("logout " + CynoVel.getInstance().logout());
    }
}
