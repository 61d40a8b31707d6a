/*
 * Exercises showPay and the two payment buttons. payScreen logs in with a WeChat code granted on
 * the test server, waits for login status 4 and opens the pay screen. Every order carries the
 * fixed arguments of showPay, so price 6f, appOrderId ao1, anothersno an1 and extension ex1 can be
 * checked against the order the server records.
 */
package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvivex.cynovel.activity.GuestPayPhoneBindActivity;
import com.obvivex.cynovel.activity.PayActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class PayTest extends SdkTestBase {

    private PayActivity payScreen() throws Exception {
        CynoVel.getInstance().showLogin(host);
        nextScreen(WelcomeActivity.class);
        // A nanoTime suffix gives each call a code the server hasn't granted before.
        String code = "pay" + System.nanoTime();
        server.grantWechatCode(code);
        CynoVelEvent.loginByWechat(code);
        awaitTrue(() -> CynoVel.getInstance().getLoginStatus() == 4);
        showPay();
        return nextScreen(PayActivity.class);
    }

    private void showPay() {
        CynoVel.getInstance().showPay(host, 6f, "gems", "hero", "s1", "ao1", "an1", "ex1");
    }

    private static String text(PayActivity pay, String id) {
        return ((TextView) view(pay, id)).getText().toString();
    }

    private Map<String, String> awaitOrder(int before) throws Exception {
        // Takes the order count from before the click, so the method waits for a new order and
        // returns the last one.
        awaitTrue(() -> server.orders().size() > before);
        List<Map<String, String>> orders = server.orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void showPaySendsEachLoginStatusItsWay() throws Exception {
        // When not logged in, the result is a toast and no screen.
        showPay();
        assertEquals(string("sdk_error_pay_not_login"), latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        CynoVel.getInstance().showLogin(host);
        click(nextScreen(WelcomeActivity.class), "sdk_welcome_btn_guest_login");
        awaitTrue(() -> CynoVel.getInstance().getLoginStatus() == 1);
        showPay();
        // A guest gets a toast and the phone-binding screen instead of the pay screen.
        nextScreen(GuestPayPhoneBindActivity.class);
        assertEquals(string("sdk_error_pay_guest_login"), latestToast());

        PayActivity pay = payScreen();
        // Price shows as 6.0元, the float 6f printed, followed by item, user and server.
        assertEquals("6.0元 gems hero s1", text(pay, "sdk_pay_price_value") + " " + text(pay, "sdk_pay_item_value")
                + " " + text(pay, "sdk_pay_user_value") + " " + text(pay, "sdk_pay_server_value"));
        click(pay, "sdk_btn_close");
        awaitCall("onPayViewClose");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayMakesTheOrderAndOpensItsPage() throws Exception {
        PayActivity pay = payScreen();
        // With Alipay switched off, a tap only shows a toast.
        CynoVel.getInstance().setAlipayPayOff(true);
        click(pay, "sdk_pay_btn_alipay");
        assertEquals(string("sdk_tips_alipay_pay_off"), latestToast());
        CynoVel.getInstance().setAlipayPayOff(false);
        int before = server.orders().size();
        click(pay, "sdk_pay_btn_alipay");
        Map<String, String> order = awaitOrder(before);
        // The Alipay order records payType 1.
        assertEquals("6.0 ao1 an1 ex1 1", order.get("price") + " " + order.get("appOrderId") + " "
                + order.get("anothersno") + " " + order.get("extension") + " " + order.get("payType"));
        awaitTrue(pay::isFinishing);
        assertEquals(order.get("orderID"), Variable.getInstance().getOrderId());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Then the pay screen finishes, the order id is kept in Variable, and a VIEW intent opens
        // the order's pay page.
        assertTrue(page.getDataString().endsWith("/pay/page?orderID=" + order.get("orderID")));
    }

    @Test
    public void wechatPaySendsThePayReqAndReportsItsResult() throws Exception {
        PayActivity pay = payScreen();
        CynoVel.getInstance().setWeixinPayOff(true);
        click(pay, "sdk_pay_btn_wechatpay");
        assertEquals(string("sdk_tips_wechat_pay_off"), latestToast());
        CynoVel.getInstance().setWeixinPayOff(false);
        click(pay, "sdk_pay_btn_wechatpay");
        // Before fakeWechat is installed, the tap only shows this toast.
        assertEquals("您当前的微信版本不支持支付,请下载最新版本的微信。", latestToast());

        // fakeWechat collects in this list what the SDK sends to WeChat.
        List<Object> sent = ThirdLoginTest.fakeWechat(host);
        int before = server.orders().size();
        click(pay, "sdk_pay_btn_wechatpay");
        Map<String, String> order = awaitOrder(before);
        awaitTrue(() -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        String signed = String.join("|", req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp,
                req.packageValue);
        // The sign must be the lowercase hex MD5 of the six fields joined by "|". %032x keeps
        // leading zeros, so a digest starting 0x0a prints as 0a and still has 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8")))), req.sign);
        // The WeChat order records payType 2.
        assertEquals("wx_standin 2 6.0 ao1", req.appId + " " + order.get("payType") + " " + order.get("price")
                + " " + order.get("appOrderId"));

        Wechat.getInstance(host).payCallback(0, "");
        // Result 0 becomes onPaySuccess with the order id and ao1.
        assertEquals("onPaySuccess 1 " + order.get("orderID") + " ao1", awaitCall("onPaySuccess"));
        Wechat.getInstance(host).payCallback(-2, "x");
        // Result -2 with message x fails, reported as "-2,x".
        assertEquals("onPayFail 1 -2,x", awaitCall("onPayFail"));
    }
}
