package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvivex.cynovel.activity.BindIDNumberActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class RealNameTest extends SdkTestBase {

    private BindIDNumberActivity bind(boolean force, String id) throws Exception {
        CynoVel.getInstance().showBindIDCard(host, force);
        BindIDNumberActivity screen = nextScreen(BindIDNumberActivity.class);
        type(screen, "sdk_bind_id_name", "张三");
        type(screen, "sdk_bind_id_id_number", id);
        click(screen, "sdk_bind_id_bind");
        return screen;
    }

    private Map<String, String> check(boolean force, String id) throws Exception {
        int count = server.realNameChecks().size();
        calls.clear();
        BindIDNumberActivity screen = bind(force, id);
        awaitCall("onBindIDCardSuccess");
        assertTrue(screen.isFinishing());
        assertEquals(count + 1, server.realNameChecks().size());
        return server.realNameChecks().get(count);
    }

    @Test
    public void nameAndIdReachSuccessWithValidateAsForced() throws Exception {
        CynoVel.getInstance().showLogin(host);
        click(nextScreen(WelcomeActivity.class), "sdk_welcome_btn_guest_login");
        awaitCall("onLoginSuccess 1");
        Map<String, String> forced = check(true, "11010119900307123X");
        assertEquals("张三", forced.get("name"));
        assertEquals("11010119900307123X", forced.get("id"));
        assertEquals("1", forced.get("validate"));
        assertEquals("0", check(false, "110101900307123").get("validate"));
    }

    @Test
    public void badIdSendsNothingFailureKeepsScreenCloseTellsGame() throws Exception {
        BindIDNumberActivity screen = bind(false, "1101011990");
        assertEquals(string("sdk_error_id_number"), latestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(screen, "sdk_bind_id_id_number", "11010119900307123X");
        click(screen, "sdk_bind_id_bind");
        assertEquals("onBindIDCardFail 请先登录", awaitCall("onBindIDCardFail"));
        awaitTrue(() -> view(screen, "sdk_bind_id_bind").isClickable());
        assertFalse(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(screen, "sdk_btn_close");
        assertEquals("onBindIDCardViewClose", calls.get(calls.size() - 1));
        assertTrue(screen.isFinishing());
    }
}
