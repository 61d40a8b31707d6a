package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThirdLoginTest extends SdkTestBase {

    static List<Object> fakeWechat(Activity host) throws Exception {
        List<Object> sent = new CopyOnWriteArrayList<>();
        Wechat.getInstance(host);
        Field api = Wechat.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? (Object) true : null;
                }));
        return sent;
    }

    private WelcomeActivity welcome() throws Exception {
        CynoVel.getInstance().showLogin(host);
        return nextScreen(WelcomeActivity.class);
    }

    @Test
    public void qqResultLogsInAndCancelFreesTheButtons() throws Exception {
        server.grantQq("oq1", "tq1");
        WelcomeActivity screen = welcome();
        click(screen, "sdk_welcome_btn_qq_login");
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertFalse(view(screen, "sdk_welcome_btn_qq_login").isClickable());
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(view(screen, "sdk_welcome_btn_qq_login").isClickable());

        click(screen, "sdk_welcome_btn_qq_login");
        ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra("openid", "oq1").putExtra("access_token", "tq1"));
        assertEquals("onLoginSuccess 5 qq_oq1", awaitCall("onLoginSuccess"));
        assertEquals(5, CynoVel.getInstance().getLoginStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatCodeLogsInOnlyWhenGranted() throws Exception {
        welcome();
        server.grantWechatCode("wc1");
        CynoVelEvent.loginByWechat("wc1");
        assertTrue(awaitCall("onLoginSuccess").startsWith("onLoginSuccess 4 wx_"));
        assertEquals(4, CynoVel.getInstance().getLoginStatus());

        CynoVel.getInstance().setWechatEntryRespCount(2);
        CynoVelEvent.loginByWechat("wc-refused");
        assertEquals("onLoginFail 4 授权失败", awaitCall("onLoginFail"));
        assertEquals(-1, CynoVel.getInstance().getLoginStatus());
        assertEquals(0, CynoVel.getInstance().getWechatEntryRespCount());
    }

    @Test
    public void wechatButtonChecksOffInstalledAndAppIdBeforeAsking() throws Exception {
        WelcomeActivity screen = welcome();
        CynoVel.getInstance().setWeixinLoginOff(true);
        click(screen, "sdk_welcome_btn_weixin_login");
        assertEquals(string("sdk_tips_wechat_login_off"), latestToast());
        CynoVel.getInstance().setWeixinLoginOff(false);
        click(screen, "sdk_welcome_btn_weixin_login");
        assertEquals("未安装微信客户端", latestToast());

        List<Object> sent = fakeWechat(host);
        click(screen, "sdk_welcome_btn_weixin_login");
        assertEquals("功能暂未开放", latestToast());
        assertTrue(sent.isEmpty());
        CynoVel.getInstance().setWechatAppId("wxapp1");
        click(screen, "sdk_welcome_btn_weixin_login");
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        assertTrue(CynoVel.getInstance().isClickWechatLogin());
    }
}
