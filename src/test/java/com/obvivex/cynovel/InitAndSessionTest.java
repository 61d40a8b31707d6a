/*
 * Checks SDK start-up and the login session: init caching the resolved SDK host, the welcome
 * screen's switches for the QQ and guest buttons, and the ticket's life from a guest login to
 * logout.
 */
package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvivex.cynovel.activity.WelcomeActivity;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.obvivex.cynovel.util.PrefsUtil;

import org.junit.Test;

public class InitAndSessionTest extends SdkTestBase {

    @Test
    public void initFillsTheHostCacheThroughHttpDnsAndThenReadsIt() throws Exception {
        awaitTrue(() -> "127.0.0.1".equals(PrefsUtil.getString(host, ActionTypes.HOST_SDK, null)));
        Variable.getInstance().getHostParams().clear();
        // With the in-memory map cleared, init reads the host back from the cache before it
        // returns, since the check follows at once.
        CynoVel.getInstance().init(host);
        assertEquals("127.0.0.1", Variable.getInstance().getHostParams().get(ActionTypes.HOST_SDK));
    }

    private WelcomeActivity welcome() throws Exception {
        CynoVel.getInstance().showLogin(host);
        return nextScreen(WelcomeActivity.class);
    }

    @Test
    public void welcomeHidesQqAndRefusesGuestWhenSetOff() throws Exception {
        CynoVel.getInstance().hideQQ(true);
        CynoVel.getInstance().setYoukeLoginOff(true);
        WelcomeActivity screen = welcome();
        assertEquals(View.GONE, view(screen, "sdk_welcome_btn_qq_login").getVisibility());
        View guest = view(screen, "sdk_welcome_btn_guest_login");
        assertEquals(View.VISIBLE, guest.getVisibility());
        // Guest login switched off keeps the button visible but answers a tap with a toast, and
        // the button stays clickable.
        click(screen, "sdk_welcome_btn_guest_login");
        assertEquals(string("sdk_tips_guest_login_off"), latestToast());
        assertTrue(guest.isClickable());
    }

    @Test
    public void ticketLivesFromLoginToLogoutAfterWhichLoginShows() throws Exception {
        CynoVel sdk = CynoVel.getInstance();
        assertNull(sdk.getTicket());
        click(welcome(), "sdk_welcome_btn_guest_login");
        awaitCall("onLoginSuccess 1");
        assertNotNull(sdk.getTicket());
        sdk.logout();
        assertNull(sdk.getTicket());
        // After logout the window opens the welcome screen instead.
        sdk.showYokaWindow(host, "area1");
        nextScreen(WelcomeActivity.class);
    }
}
