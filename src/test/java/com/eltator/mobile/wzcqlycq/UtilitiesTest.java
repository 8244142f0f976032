/*
 * Exercises SDK helpers outside the main flows: saved logins on external storage, the crash log
 * file, device ids through the stub OAID SDK, the absent security library, the plugin factory and
 * the application hook. Each test starts either from an initialized MainActivity or from
 * AppHarness.reset with the bare Robolectric application.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.gamesdk.utils.LoginInfoUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ContextWrapper;
import android.os.Environment;
import android.view.ViewGroup;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IdSupplier;
import com.eltator.game.sdk.*;
import com.eltator.game.sdk.plugin.*;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.*;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Renders each entry as user=password joined by spaces, so an entry with an empty password
     * shows as g2=.
     */
    private static String s(List<LoginInfo> l) {
        return l.stream().map(i -> i.getU() + "=" + i.getP()).collect(Collectors.joining(" "));
    }

    @Test
    public void savedAccounts() {
        MainActivity m = AppHarness.startInitialized();
        addLoginInfoToSDCard(m, "g1", "p1", true);
        addLoginInfoToSDCard(m, "g2", "p2", false);
        // Saving g1 again replaces its password and moves it after g2; g2, saved with false, keeps
        // an empty password. Each of the two lists reads g2= g1=p3, so joining them repeats both.
        addLoginInfoToSDCard(m, "g1", "p3", true);
        List<LoginInfo> both = getLoginInfoFormSDCard();
        both.addAll(getPackageLoginInfoFormSDCard());
        assertEquals("g2= g1=p3 g2= g1=p3", s(both));
        // removeRepartLoginInfoNew keeps the first entry of each user in list order, while
        // removeRepartLoginInfo returns g1 before g2.
        assertEquals("g2= g1=p3", s(removeRepartLoginInfoNew(new ArrayList<>(both))));
        assertEquals("g1=p3 g2=", s(removeRepartLoginInfo(both)));
        assertTrue(isHaveAccountFormSDCard("g2"));
        // getLastLoginInfo picks the g1 entry, the one saved last.
        assertEquals("p3", getLastLoginInfo(m, both).getP());
        delAccountFormSDCard("g1");
        assertEquals("g2=", s(getPackageLoginInfoFormSDCard()));
        assertEquals("g2", getLastLoginInfo(m, getLoginInfoFormSDCard()).getU());
        // With permissions denied, both reads come back empty and g2 is no longer found.
        // getLastLoginInfo with null still returns an object, whose user is null.
        shadowOf(m.getApplication()).denyPermissions(Constants.PERMISSIONS);
        addLoginInfoToSDCard(m, "g3", "p", true);
        delAccountFormSDCard("g2");
        assertEquals("", s(getLoginInfoFormSDCard()) + s(getPackageLoginInfoFormSDCard()));
        assertFalse(isHaveAccountFormSDCard("g2"));
        assertNull(getLastLoginInfo(m, null).getU());
    }

    @Test
    public void crashLogInDocuments() throws Exception {
        AppHarness.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Reading needs mounted external storage; the log is crash_log.ini in the app's Documents
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNull(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app));
        Files.writeString(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "crash_log.ini").toPath(), "oops");
        assertEquals("oops", TwCrashHandlerInfoUtils.getCrashHandlerInfo(app));
        TwCrashHandlerInfoUtils.delCrashHandlerInfo(app);
        assertNull(TwCrashHandlerInfoUtils.getCrashHandlerInfo(app));
    }

    @Test
    public void deviceIds() {
        AppHarness.reset();
        // A Vector is synchronized, so adds from whichever thread calls back are seen by the
        // waiting test.
        List<String> got = new Vector<>();
        MDIDHelper.MDIDCallBack cb = (o, v, a) -> got.add(o + v + a);
        Application app = RuntimeEnvironment.getApplication();
        // With the default unsupported code, the helper still calls back once, with empty strings
        // (the joined text is "", not "nullnullnull").
        new MDIDHelper(app, cb).start();
        AppHarness.waitFor(() -> got.size() == 1);
        // Code 0 accepts without the stub ever answering, yet a second empty callback arrives.
        MdidSdk.code = 0;
        MDIDHelper h = new MDIDHelper(app, cb);
        h.start();
        AppHarness.waitFor(() -> got.size() == 2);
        // With ids set, the stub calls OnSupport at once, giving "ova" as the third entry. The
        // later OnSupport on h adds nothing, so the list stays at three.
        MdidSdk.ids = new IdSupplier() {
            public String getOAID() { return "o"; }
            public String getVAID() { return "v"; }
            public String getAAID() { return "a"; }
        };
        new MDIDHelper(app, cb).start();
        AppHarness.waitFor(() -> got.size() == 3);
        h.OnSupport(true, MdidSdk.ids);
        assertEquals(List.of("", "", "ova"), got);
    }

    @Test
    public void safeLibAbsent() {
        MainActivity m = AppHarness.startInitialized();
        // Without the security library, env and getMacAddress give null, and no des_data field is
        // sent to /index.php.
        assertNull(SafeLibUtil.env(m));
        assertNull(SafeLibUtil.getMacAddress(m));
        assertFalse(AppHarness.server().received("/index.php").toString().contains("des_data"));
        // The first child of the content view is the UnityPlayer; resumeCocos2dx leaves it paused
        // and unfocused, while resumeUnityPlayer resumes and focuses it.
        UnityPlayer p = (UnityPlayer) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        p.pause();
        p.windowFocusChanged(false);
        SafeLibUtil.resumeCocos2dx(m);
        assertFalse(p.resumed || p.focused);
        SafeLibUtil.resumeUnityPlayer(m);
        assertTrue(p.resumed && p.focused);
    }

    @Test
    public void pluginFactory() {
        MainActivity m = AppHarness.startInitialized();
        var f = TWPluginFactory.getInstance();
        assertEquals("sampleappkey1001", f.getMetaData(m).getString("ELTATOR_APP_KEY"));
        // For an unknown package name getMetaData gives an empty bundle, not null.
        assertTrue(f.getMetaData(new ContextWrapper(m) {
            public String getPackageName() { return "none"; }
        }).isEmpty());
        assertEquals("100", TWSDK.getInstance().getSDKParams().getString("agent_id"));
        TWSDK.getInstance().init(m);
        assertTrue(EltatorUser.getInstance().getPlugin() instanceof com.a.b.c.a.a);
        assertTrue(EltatorPay.getInstance().getPlugin() instanceof com.a.b.c.a.b);
        // No push plugin is built, so initPlugin gives null.
        assertNull(f.initPlugin(TWConstants.PLUGIN_TYPE_PUSH));
        // The stub user plugin's login result leads the SDK to request /user/getToken.
        EltatorUser.getInstance().login();
        AppHarness.waitFor(() -> AppHarness.server().received("/user/getToken").size() > 0);
    }

    @Test
    public void appHooksInMainProcess() {
        AppHarness.reset();
        Application app = RuntimeEnvironment.getApplication();
        // attachBaseContext registers the application with TWSDK. A second TWApplication in a
        // process named with a :push suffix does not replace it, even after onCreate.
        TWApplication main = new TWApplication();
        main.attachBaseContext(app);
        assertSame(main, TWSDK.getInstance().getApplication());
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", android.os.Process.myPid(), null)));
        TWApplication other = new TWApplication();
        other.attachBaseContext(app);
        other.onCreate();
        assertSame(main, TWSDK.getInstance().getApplication());
    }
}
