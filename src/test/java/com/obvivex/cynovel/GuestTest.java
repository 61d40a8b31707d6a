/*
 * Covers the guest account: guest login from the welcome screen, the bind-phone reminder a guest
 * gets on opening the Yoka window, and binding a phone from the reminder or from the guest pay
 * screen. The key and guestAccount helpers first check that the saved preference and the in-memory
 * Yoka context agree. Only then do they return the value, so every check also proves the two stay
 * in step.
 */
package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.obvivex.cynovel.activity.GuestPayPhoneBindActivity;
import com.obvivex.cynovel.activity.GuestPhoneBindActivity;
import com.obvivex.cynovel.activity.SmsCodeActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GuestTest extends SdkTestBase {

    private CynoVel sdk() {
        return CynoVel.getInstance();
    }

    private String key() {
        assertEquals(PrefsUtil.getString(host, "auto_login_session_key", null), sdk().getYokaContext().getAutoLoginSessionKey());
        return sdk().getYokaContext().getAutoLoginSessionKey();
    }

    private String guestAccount() {
        assertEquals(PrefsUtil.getString(host, "guest_account", null), sdk().getYokaContext().getGuestAccount());
        return sdk().getYokaContext().getGuestAccount();
    }

    private void guestLogin() throws Exception {
        sdk().showLogin(host);
        click(nextScreen(WelcomeActivity.class), "sdk_welcome_btn_guest_login");
        // awaitCall returns the whole call string. substring(17) cuts off "onLoginSuccess 1 ",
        // which is 17 characters, and leaves the account starting with guest_.
        String account = awaitCall("onLoginSuccess 1 guest_").substring(17);
        assertEquals(1, sdk().getLoginStatus());
        assertEquals("guest", key());
        assertEquals(account, guestAccount());
        assertNotNull(Variable.getInstance().getGuId());
    }

    private AlertDialog remind() {
        // For a logged-in guest, the Yoka window shows the reminder alert with the SDK's default
        // text.
        sdk().showYokaWindow(host, "area2");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string("sdk_remind_bind_phone"), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private SmsCodeActivity sendCode(Activity bind, String phone) throws Exception {
        type(bind, "sdk_bind_phone_number", phone);
        click(bind, "sdk_bind_phone_next");
        return nextScreen(SmsCodeActivity.class);
    }

    @Test
    public void guestRemindedBindsPhoneThenLogsInAutomatically() throws Exception {
        guestLogin();
        remind().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SmsCodeActivity code = sendCode(nextScreen(GuestPhoneBindActivity.class), "13800000101");
        // The code the server last sent to that number is typed in.
        type(code, "sdk_code_edittext_smscode", server.lastSmsCode("13800000101"));
        awaitCall("onPhoneBoundSuccess 13800000101");
        assertTrue(code.isFinishing());
        assertEquals(10, sdk().getLoginStatus());
        String key = key();
        // Binding replaces the guest session key and clears the saved guest account.
        assertNotEquals("guest", key);
        assertNull(guestAccount());

        calls.clear();
        sdk().showYokaWindow(host, "area3");
        // Opening the window again logs the bound phone in with no dialog left showing, and the
        // session key changes once more.
        assertTrue(awaitCall("onLoginSuccess").endsWith(" 13800000101"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(key, key());
    }

    @Test
    public void noOrUnknownSessionKeyOpensLogin() throws Exception {
        sdk().showYokaWindow(host, "area2");
        nextScreen(WelcomeActivity.class);
        // With no session key the welcome screen opens and no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        sdk().setSndaId("1", "unknown");
        sdk().showYokaWindow(host, "area2");
        // An unknown key fails the login, sets the status to -1 and falls back to the welcome
        // screen.
        assertEquals("onLoginFail 0 登录已过期，请重新登录", awaitCall("onLoginFail"));
        nextScreen(WelcomeActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(-1, sdk().getLoginStatus());
    }

    @Test
    public void goOnAsGuestBadNumberAndWrongCodeKeepTheGuest() throws Exception {
        guestLogin();
        calls.clear();
        remind().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Going on as a guest logs in as a guest again, and afterwards the loading dialog is gone.
        awaitCall("onLoginSuccess 1 guest_");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        sdk().showGuestPayBindPhone(host);
        GuestPayPhoneBindActivity bind = nextScreen(GuestPayPhoneBindActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        type(bind, "sdk_bind_phone_number", "23800000102");
        click(bind, "sdk_bind_phone_next");
        assertEquals(string("sdk_error_phone_format"), latestToast());
        // A number starting with 2 gets a format toast and no new dialog, and no code is ever
        // recorded for it.
        assertSame(before, ShadowDialog.getLatestDialog());

        SmsCodeActivity code = sendCode(bind, "13800000102");
        // Picks a code sure to differ from the real one: 111111 if the real one is 000000, else
        // 000000.
        type(code, "sdk_code_edittext_smscode", "000000".equals(server.lastSmsCode("13800000102")) ? "111111" : "000000");
        assertEquals("onPhoneBoundFail 验证码错误", awaitCall("onPhoneBoundFail"));
        assertNull(server.lastSmsCode("23800000102"));
        assertEquals(1, sdk().getLoginStatus());
        // A failed bind keeps the guest status, session key and guest account.
        assertEquals("guest", key());
        assertNotNull(guestAccount());
        // Closing the code screen returns to the bind screen.
        click(code, "sdk_btn_close");
        nextScreen(GuestPayPhoneBindActivity.class);
    }
}
