/*
 * Tests event and heartbeat reporting from end to end. The app is started, and events are sent
 * through LogReportUtils or come from login, logout and exit. The server's records of
 * /sdk/event_trace and /sdk/heart are then read back: the data parameter of each request is parsed
 * as JSON and matched by its key. Heart answers set on the server steer the client into notices,
 * the authentication dialog, logout or exit. The main looper's clock is advanced so that beats
 * fall due.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.mobile.wzcqlycq.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.logreport.LogReportUtils;
import com.eltator.reportbus.BusDriver;
import com.eltator.reportbus.ReportBus;
import com.eltator.stub.server.SdkStubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogReportTest {
    private static final String T = "/sdk/event_trace", H = "/sdk/heart";
    /**
     * The server outlives each test and its request lists only grow, so the sizes taken when JUnit
     * builds this instance mark where this test's requests begin.
     */
    private final SdkStubServer srv = server();
    private final int t0 = srv.received(T).size(), h0 = srv.received(H).size();

    @After
    public void quietHeart() {
        // Heart answers stay on the shared server, so each test's answer is cleared after it.
        srv.setHeartAnswer(null);
    }

    /**
     * Reads from the offset for that path and keeps the last match, or returns null; two role_up
     * events would give the later one.
     */
    private JsonObject ev(String path, String key) {
        List<Map<String, String>> got = srv.received(path);
        JsonObject found = null;
        for (Map<String, String> m : got.subList(path.equals(T) ? t0 : h0, got.size())) {
            JsonObject e = JsonParser.parseString(m.get("data")).getAsJsonObject();
            found = e.get("key").getAsString().equals(key) ? e : found;
        }
        return found;
    }

    /**
     * Returns the field as JSON text, so strings keep their quotes: appid 1001 reads back with its
     * quotes, while an object reads back as its braces.
     */
    private String await(String path, String key, String field) {
        waitFor(() -> ev(path, key) != null);
        return ev(path, key).get(field).toString();
    }

    private int hearts() {
        return srv.received(H).size() - h0;
    }

    private static void report(String key, String json) throws Exception {
        LogReportUtils.getDefault().onReport(key, new JSONObject(json));
    }

    private void login(MainActivity a, String name) {
        srv.addAccount(name, "pw123456");
        TwConnectSDK.getInstance().sdkLogin(a);
        idle(100);
        View r = root(shown(a, "logindialog"));
        ((EditText) view(r, "eltator_et_account")).setText(name);
        ((EditText) view(r, "eltator_et_password")).setText("pw123456");
        view(r, "eltator_btn_login").performClick();
        waitFor(() -> gameGot("onLoginResult") != null);
    }

    @Test
    public void firstStartInstallsThenEventsThenLaterStartActivates() throws Exception {
        MainActivity a = startInitialized();
        assertEquals("\"1001\"", await(T, "9", "appid"));
        report("role_up", "{\"level\":5}");
        assertEquals("{\"level\":5}", await(T, "role_up", "data"));
        // SDK_PURCHASE is sent under key purchase, with its SDK_PURCHASE_ID moved to order_id and
        // only money left in data.
        report("SDK_PURCHASE", "{\"SDK_PURCHASE_ID\":\"TW7\",\"money\":6}");
        assertEquals("\"TW7\"", await(T, "purchase", "order_id"));
        assertEquals("{\"money\":6}", await(T, "purchase", "data"));
        // Exit must send a key 630 event with an interval, and the second start then sends key 10
        // instead of 9.
        TwConnectSDK.getInstance().sdkExit(a);
        await(T, "630", "interval");
        startInitialized();
        await(T, "10", "appid");
    }

    @Test
    public void loginBeatsAtSessionTimeAndLogoutSendsOffline() throws Exception {
        MainActivity a = startInitialized();
        // An SDK_SESSION of 120000 ms gives one beat at login, none after 60 s and the second
        // after 120 s, as the counts below check.
        report("SDK_SESSION", "{\"SDK_SESSION\":120000}");
        login(a, "fonline1");
        assertEquals("\"fonline1\"", await(H, "heart", "user_name"));
        await(T, "session_start", "uid");
        idle(60000);
        assertEquals(1, hearts());
        idle(60000);
        waitFor(() -> hearts() == 2);
        TwConnectSDK.getInstance().sdkLogout(a);
        assertEquals("\"fonline1\"", await(T, "offline", "user_name"));
        await(T, "session_end", "uid");
        idle(240000);
        // Real time lets any request already in flight reach the server; 240 s of looper time with
        // no new beat shows that logout stopped them.
        Thread.sleep(300);
        assertEquals(2, hearts());
    }

    @Test
    public void heartAnswersShowNoticesSkipSessionsAndLogOut() throws Exception {
        MainActivity a = startInitialized();
        report("SDK_SESSION", "{\"SDK_SESSION\":60000}");
        // An answer with skipSession and a dialog notice must put the notice text on screen after
        // login.
        srv.setHeartAnswer("{\"skipSession\":1,\"playero\":\"dialog\",\"wrapper\":{\"msge\":\"今日游戏时长已用完\"}}");
        login(a, "fheart1");
        await(T, "session_start", "uid");
        waitFor(() -> screen(a).contains("今日游戏时长已用完"));
        // nameFcm in the answer opens the authentication dialog.
        srv.setHeartAnswer("{\"playero\":\"dialog\",\"wrapper\":{\"antiOauthContent\":{\"nameFcm\":\"1\"}}}");
        idle(60000);
        waitFor(() -> shown(a, "TwAuthenticationDialog") != null);
        srv.setHeartAnswer("{\"playero\":\"user_logout\"}");
        idle(60000);
        // user_logout makes the game receive onLogoutResult 8 and shows a notice.
        waitFor(() -> "8".equals(gameGot("onLogoutResult")));
        assertTrue(screen(a).contains("账号异常"));
        await(T, "offline", "uid");
        // A logout forced by the heart answer sends offline but, unlike sdkLogout, sends no
        // session_end.
        assertNull(ev(T, "session_end"));
    }

    @Test
    public void appLogoutAnswerToastsAndExitsSixSecondsLater() throws Exception {
        MainActivity a = startInitialized();
        // beats every 3 s: the exit, 6 s ahead, is the last task queued; it never runs (the looper is reset after the test)
        report("SDK_SESSION", "{\"SDK_SESSION\":3000}");
        srv.setHeartAnswer("{\"playero\":\"app_logout\"}");
        login(a, "fexit1");
        waitFor(() -> screen(a).contains("账号异常"));
        // This is the time from now until the latest queued main-looper task; that task is the
        // exit scheduled 6 s ahead, so it must fall in (5000, 6000] ms.
        long due = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(due > 5000 && due <= 6000);
    }

    @Test
    public void initSuccessAndFailureReachCallback() {
        startInitialized();
        assertTrue(ShadowLog.getLogsForTag("gamesdk").stream().anyMatch(l -> l.msg.equals("BusReporter 初始化成功")));
        String[] failed = new String[1];
        // A null context must be reported through onFail with this message.
        ReportBus.init(null, new BusDriver.Builder().build(), new ReportBus.InitCallback() {
            public void onSuccess() {
            }

            public void onFail(String e) {
                failed[0] = e;
            }
        });
        assertEquals("context is null", failed[0]);
    }
}
