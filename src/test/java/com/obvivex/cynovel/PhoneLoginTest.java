/*
 * Tests logging in by phone number and SMS code. The welcome screen sends the code, and the code
 * screen logs in once a full code is typed. Bad numbers or codes are refused with a toast. Codes
 * come from the test server's record of the last code sent to each number.
 */
package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvivex.cynovel.activity.SmsCodeActivity;
import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.util.ResourceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

public class PhoneLoginTest extends SdkTestBase {

    /**
     * "139" plus eight zero-padded random digits, always eleven digits and new per run; for
     * example, nextInt 42 gives 13900000042.
     */
    private final String phone = String.format("139%08d", new Random().nextInt(100000000));

    private WelcomeActivity welcome() throws Exception {
        CynoVel.getInstance().showLogin(host);
        return nextScreen(WelcomeActivity.class);
    }

    private void send(Activity welcome, String number) {
        // The phone-only welcome layout names its views sdk_welcome1_ instead of sdk_welcome_.
        String prefix = CynoVel.getInstance().isOnlyPhoneLogin() ? "sdk_welcome1_" : "sdk_welcome_";
        type(welcome, prefix + "edittext_phonenumber", number);
        click(welcome, prefix + "btn_next");
    }

    private SmsCodeActivity codeScreen() throws Exception {
        send(welcome(), phone);
        return nextScreen(SmsCodeActivity.class);
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    @Test
    public void printedCodeLogsIn() throws Exception {
        SmsCodeActivity screen = codeScreen();
        assertTrue(text(screen, "sdk_code_send_to_phone").contains(phone));
        // Typing the code is enough; no button is pressed before the login.
        type(screen, "sdk_code_edittext_smscode", server.lastSmsCode(phone));
        awaitCall("onLoginSuccess 10 " + phone);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeFailsAndScreenStaysUsable() throws Exception {
        CynoVel.getInstance().setPhoneCodeHintStr("hint");
        SmsCodeActivity screen = codeScreen();
        type(screen, "sdk_code_edittext_smscode", "12a456");
        // A code with a letter is cleared and refused with a format toast.
        assertEquals("", text(screen, "sdk_code_edittext_smscode"));
        assertEquals(string("sdk_error_code_format"), latestToast());
        String code = server.lastSmsCode(phone);
        // Changes only the first digit, so the code is wrong but well formed: 123456 becomes
        // 923456, and 923456 becomes 023456.
        type(screen, "sdk_code_edittext_smscode", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        awaitCall("onLoginFail 10 ");
        assertFalse(screen.isFinishing());
        // After a failed code the no-code link shows, and it opens the hint set earlier.
        assertEquals(View.VISIBLE, view(screen, "sdk_code_textview_no_smscode").getVisibility());
        click(screen, "sdk_code_textview_no_smscode");
        assertEquals("hint", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(screen, "sdk_code_resend");
        // Resending finishes later, so the toast is awaited; the new code then logs in.
        awaitTrue(() -> string("sdk_send_smscode_success").equals(latestToast()));
        type(screen, "sdk_code_edittext_smscode", server.lastSmsCode(phone));
        awaitCall("onLoginSuccess 10 " + phone);
    }

    @Test
    public void badNumbersSendNothingAndClosingReturns() throws Exception {
        CynoVel.getInstance().setOnlyPhoneLogin(true);
        WelcomeActivity welcome = welcome();
        assertNull(welcome.findViewById(ResourceUtil.getId(welcome, "sdk_welcome_btn_guest_login")));
        // Ten digits, and ten digits plus a letter, are both refused.
        for (String bad : new String[] {phone.substring(1), phone.substring(1) + "a"}) {
            send(welcome, bad);
            assertEquals(string("sdk_error_phone_format"), latestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Neither bad number shows a dialog or opens a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        send(welcome, phone);
        click(nextScreen(SmsCodeActivity.class), "sdk_btn_close");
        // Closing the code screen returns to welcome, and the back key there closes the login
        // view.
        nextScreen(WelcomeActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitCall("onLoginViewClose");
    }
}
