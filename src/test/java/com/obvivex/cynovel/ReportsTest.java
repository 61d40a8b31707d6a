package com.obvivex.cynovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixranix.unityhelper.UnityHelper;
import com.obvivex.analyticssdk.BaseSdk;
import com.obvivex.cynovel.activity.YokaLoginActivity;
import com.obvivex.cynovel.common.ActionTypes;
import com.obvivex.cynovel.common.Variable;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReportsTest extends SdkTestBase {

    private void login(String account) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/user/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("account=" + account + "&password=pw1234").getBytes());
        assertEquals(200, c.getResponseCode());
        CynoVel.getInstance().setYokaLoginFirst(true);
        CynoVel.getInstance().showLogin(host);
        YokaLoginActivity screen = nextScreen(YokaLoginActivity.class);
        type(screen, "sdk_yoka_login_username", account);
        type(screen, "sdk_yoka_login_password", "pw1234");
        click(screen, "sdk_yoka_login_login");
        awaitCall("onLoginSuccess 2 " + account);
    }

    private static List<String> stats(String url) {
        return server.stats().stream().filter(s -> url.equals(s.get("url")))
                .map(s -> s.get("responseCode") + " " + s.get("useHttpDns")).collect(Collectors.toList());
    }

    @Test
    public void crashTraceAndCauseReachServerThenDefaultHandler() throws Exception {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passed = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            // The report is uploaded before the default handler ends the process.
            if (server.crashReports().stream().anyMatch(r -> r.contains("boom-outer"))) {
                passed.add(e);
            }
        });
        try {
            CrashHandler.getInstance().init(host);
            Throwable ex = new RuntimeException("boom-outer", new IllegalStateException("boom-inner"));
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), ex);
            assertEquals(Arrays.asList(ex), passed);
            awaitTrue(() -> server.crashReports().stream().anyMatch(r -> r.contains("boom-outer")));
            String report = server.crashReports().stream().filter(r -> r.contains("boom-outer")).findFirst().get();
            String trace = new JSONObject(report).getString("stackTrace");
            assertTrue(trace, trace.contains("RuntimeException: boom-outer")
                    && trace.contains("IllegalStateException: boom-inner")
                    && trace.contains("crashTraceAndCauseReachServerThenDefaultHandler"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void loginLeavesOneStatsRecordAndUploadsLeaveNone() throws Exception {
        int before = stats(ActionTypes.URL_LOGIN).size();
        login("st" + System.nanoTime());
        awaitTrue(() -> stats(ActionTypes.URL_LOGIN).size() == before + 1);
        assertEquals("200 false", stats(ActionTypes.URL_LOGIN).get(before));
        for (Map<String, String> s : server.stats()) {
            assertTrue(s.get("url"), !s.get("url").contains("/stats/upload"));
        }
    }

    @Test
    public void refusedLoginIsSentAgainToHttpDnsAddress() throws Exception {
        String url = ActionTypes.URL_LOGIN;
        ActionTypes.URL_LOGIN = "http://127.0.0.2:" + server.port() + "/user/login";
        try {
            CynoVelEvent.getIp("127.0.0.2");
            awaitTrue(() -> "127.0.0.1".equals(Variable.getInstance().getHostParams().get("127.0.0.2")));
            login("dns" + System.nanoTime());
            awaitTrue(() -> stats(ActionTypes.URL_LOGIN).contains("200 true"));
        } finally {
            ActionTypes.URL_LOGIN = url;
        }
    }

    @Test
    public void unityReceivesDeviceIdForNamedObjectAndMethod() throws Exception {
        UnityPlayer.currentActivity = host;
        String[] id = new String[1];
        BaseSdk.getDeviceId(host, s -> id[0] = s);
        UnityHelper.InitObvivexAnalysisDeviceId("Player", "OnDeviceId");
        awaitTrue(() -> id[0] != null && Arrays.stream(UnityPlayer.SENT.toArray(new String[0][]))
                .anyMatch(m -> Arrays.equals(m, new String[] {"Player", "OnDeviceId", id[0]})));
    }
}
