/*
 * Drives the register, login and history screens end to end against the test server. Each run
 * makes fresh account names and registers them through the register screen, which also logs the
 * account in. It then moves between the history screen, its account dropdown and the plain login
 * form. The tests check newest-first order, the cap of ten saved accounts, deletion from the
 * dropdown, and which inputs the forms refuse without opening a dialog.
 */
package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.cynovel.activity.YokaHistoryLoginActivity;
import com.obvivex.cynovel.activity.YokaLoginActivity;
import com.obvivex.cynovel.activity.YokaRegisterActivity;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.listener.ListenerManager;
import com.obvivex.cynovel.util.LoginHistory;
import com.obvivex.cynovel.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountLoginTest extends SdkTestBase {

    /**
     * Unique per run: "u", then the millis in base 36, then "_". So account base+3, with password
     * base+3+"Pw", never meets one left by an earlier run.
     */
    private final String base = "u" + Long.toString(System.currentTimeMillis(), 36) + "_";

    private <T extends Activity> T show(Class<T> type) throws Exception {
        CynoVel.getInstance().setYokaLoginFirst(true);
        CynoVel.getInstance().showLogin(host);
        return nextScreen(type);
    }

    private Activity loginScreen() throws Exception {
        // With saved accounts the history screen comes first, and its other-account button leads
        // to the login form.
        if (LoginHistory.getAccounts().isEmpty()) {
            return show(YokaLoginActivity.class);
        }
        click(show(YokaHistoryLoginActivity.class), "sdk_history_login_other");
        return nextScreen(YokaLoginActivity.class);
    }

    private Activity registerScreen() throws Exception {
        click(loginScreen(), "sdk_yoka_login_register_now");
        return nextScreen(YokaRegisterActivity.class);
    }

    private String register(int i) throws Exception {
        submit(registerScreen(), "sdk_register_", base + i, base + i + "Pw");
        // Registering also logs the new account in, so both calls must arrive.
        awaitCall("onRegisterSuccess");
        awaitCall("onLoginSuccess 6 " + base + i);
        return base + i;
    }

    private void submit(Activity screen, String prefix, String account, String password) {
        // A null account leaves the fields as they are, as on the history screen, where the
        // account is already filled in.
        if (account != null) {
            type(screen, prefix + "username", account);
            type(screen, prefix + "password", password);
        }
        // Cleared before the click, so the await sees only calls this submit caused.
        calls.clear();
        click(screen, prefix + (prefix.contains("register") ? "register" : "login"));
    }

    private void refuses(Activity screen, String prefix, String... cases) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Cases come in triples of account, password and error suffix. For example, "", "",
        // account_empty expects the toast text sdk_error_account_empty.
        for (int i = 0; i < cases.length; i += 3) {
            submit(screen, prefix, cases[i], cases[i + 1]);
            assertEquals(cases[i + 2], string("sdk_error_" + cases[i + 2]), latestToast());
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static ListView dropdown(Activity screen) {
        click(screen, "sdk_history_login_account");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int row = (int) screen.getResources().getDimension(ResourceUtil.getDimenId(screen, "sdk_edittext_height"));
        // At most three rows high: two accounts give twice the edit-text height, and ten give
        // three times it.
        assertEquals(Math.min(3, LoginHistory.getAccounts().size()) * row, popup.getHeight());
        return (ListView) popup.getContentView();
    }

    private static void delete(ListView list, int row) {
        list.getAdapter().getView(row, null, list)
                .findViewById(ResourceUtil.getId(list.getContext(), "sdk_item_account_delete")).performClick();
    }

    private void logInShown(Activity screen, String account) throws Exception {
        assertEquals(account, ((TextView) view(screen, "sdk_history_login_account")).getText().toString());
        submit(screen, "sdk_history_login_", null, null);
        awaitCall("onLoginSuccess 2 " + account);
    }

    private void logInRow(int row, String account) throws Exception {
        Activity screen = show(YokaHistoryLoginActivity.class);
        dropdown(screen).performItemClick(null, row, 0);
        logInShown(screen, account);
    }

    @Test
    public void registerTwoLogInEachThenDeleteARow() throws Exception {
        String a = register(0), b = register(1);
        // History is [b, a] after the two registrations; logging a in from row 1 moves it to the
        // front, giving [a, b].
        logInRow(0, b);
        logInRow(1, a);
        Activity screen = show(YokaHistoryLoginActivity.class);
        dropdown(screen).performItemClick(null, 1, 0);
        // Row 1 (b) is picked, then row 0 (a) is deleted, so the field still shows b and b logs
        // in.
        delete(dropdown(screen), 0);
        logInShown(screen, b);
        Robolectric.buildActivity(YokaHistoryLoginActivity.class).setup().destroy();
        // Destroying a history screen leaves no login event listener. Deleting the only account
        // from a freshly shown screen then opens the login form.
        assertNull(ListenerManager.getInstance().getLoginEventListener());
        delete(dropdown(show(YokaHistoryLoginActivity.class)), 0);
        nextScreen(YokaLoginActivity.class);
    }

    @Test
    public void eleventhAccountDropsTheOldest() throws Exception {
        for (int i = 0; i <= 10; i++) {
            register(i);
        }
        // Eleven registrations leave ten saved accounts, and the dropped oldest one, base+0, has
        // no password left.
        assertEquals("", LoginHistory.getPassword(base + 0));
        submit(loginScreen(), "sdk_yoka_login_", base + 0, base + 0 + "Pw");
        awaitCall("onLoginSuccess 2 " + base + 0);
        // Logging base+0 in again puts it back in front and pushes base+1 out.
        assertEquals("", LoginHistory.getPassword(base + 1));
        for (int i = 2; i <= 11; i++) {
            // Row 9 is always the oldest. At i=2 the test logs in base+2, which moves it first,
            // and so on until i=11 reaches base+0, since 11 % 11 = 0.
            logInRow(9, base + i % 11);
        }
    }

    @Test
    public void badInputAndRefusals() throws Exception {
        String a = register(0), login = "sdk_yoka_login_", reg = "sdk_register_";
        Activity screen = loginScreen();
        click(screen, login + "forget_password");
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(ActionTypes.FORGET_PASSWORD_URL, browse.getDataString());
        refuses(screen, login, "", "", "account_empty", a, "", "password_empty");
        submit(screen, login, a, "abcdefgh");
        awaitCall("onLoginFail 2 ");
        assertTrue(view(screen, login + "login").isClickable());
        submit(screen, login, a, a + "Pw");
        awaitCall("onLoginSuccess 2 " + a);
        screen = registerScreen();
        // Six-letter accounts and eight-letter passwords pass. Refused are: accounts of five or
        // seventeen letters, a hyphen, a leading digit, passwords of seven or twenty-one letters,
        // and a hyphen in the password.
        refuses(screen, reg, "abcde", "abcdefgh", "account_length", "abc-def", "abcdefgh", "account_char",
                "abcdefghijklmnopq", "abcdefgh", "account_length", "1abcdef", "abcdefgh", "account_first_char",
                "abcdef", "abcdefg", "password_length", "abcdef", "abcd-efgh", "password_char",
                "abcdef", "abcdefghijklmnopqrstu", "password_length");
        submit(screen, reg, a, "abcdefgh");
        awaitCall("onRegisterFail 账号已存在");
        assertTrue(view(screen, reg + "register").isClickable());
    }
}
