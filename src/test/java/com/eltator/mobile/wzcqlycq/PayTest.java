/*
 * Checks payment through sdkPayV2 in a Robolectric MainActivity: guards before an order, order
 * errors from the mock server, the pay dialog and wallet results, blocks on price or real name,
 * logout while paying, and payment through a channel plugin. login signs in a fresh account and
 * fills the shared TWPayParams p. pay waits, then calls sdkPayV2. choose clicks the first pay type
 * and captures the intent it starts. result runs the stub PayActivity on that intent and hands its
 * result back. Overrides are cleared in finally blocks so later tests get default answers.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.mobile.wzcqlycq.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.stub.pay.PayActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Shared by every helper: login fills it, and tests change the user id or price before calling
     * pay.
     */
    private final TWPayParams p = new TWPayParams();
    private MainActivity a;
    private String uid;

    private void login(String name) {
        a = startInitialized();
        server().addAccount(name, "pw1234");
        TwConnectSDK.getInstance().sdkLogin(a);
        var r = root(shown(a, "logindialog"));
        ((TextView) view(r, "eltator_et_account")).setText(name);
        ((TextView) view(r, "eltator_et_password")).setText("pw1234");
        view(r, "eltator_btn_login").performClick();
        waitFor(() -> gameGot("onLoginResult") != null);
        uid = "" + TWSDK.getInstance().getUser().getUserID();
        // guards shows that any other user id than the signed-in one gives the account-error
        // message.
        p.setUserId(uid);
        p.setProductName("60元宝");
        p.setPrice(6);
        p.setExtension("区服1");
    }

    /**
     * Every order goes through this wait, so only the calls made without it can be dropped by the
     * fast-click guard.
     */
    private void pay() {
        try {
            Thread.sleep(310); // IsFastClickUtils counts real time
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TwConnectSDK.getInstance().sdkPayV2(a, p);
    }

    private boolean shows(String s) {
        return screen(a).contains(s);
    }

    /**
     * Drains earlier start records so the one read after the click belongs to this click; child 0
     * of eltator_ll_pay_types is the first listed pay type.
     */
    private Intent choose() {
        while (shadowOf(a).getNextStartedActivityForResult() != null) ;
        ((ViewGroup) view(root(shown(a, "TwPayDialog")), "eltator_ll_pay_types")).getChildAt(0).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Builds the stub PayActivity with the captured intent, waits until it finishes itself, then
     * delivers its result code and data to the main activity as a returning wallet would.
     */
    private void result(Intent i) {
        var app = Robolectric.buildActivity(PayActivity.class, i).setup().get();
        waitFor(app::isFinishing);
        shadowOf(a).receiveResult(i, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
    }

    @Test
    public void guards() {
        a = startInitialized();
        TwConnectSDK.getInstance().sdkPayV2(a, p);
        // Before login the SDK refuses with a not-logged-in message.
        assertTrue(shows("用户未登录"));
        login("payguard");
        p.setUserId("1");
        pay();
        assertTrue(shows("账户信息异常，请重新登录"));
        p.setUserId(uid);
        pay();
        int n = ShadowToast.shownToastCount();
        // Called straight after the previous order without the wait, so the fast-click guard drops
        // it with no toast; only the following pay adds one, refusing a second order while one is
        // being fetched.
        TwConnectSDK.getInstance().sdkPayV2(a, p);
        pay();
        assertEquals(n + 1, ShadowToast.shownToastCount());
        assertTrue(shows("订单获取中，请勿重复下单"));
    }

    @Test
    public void orderFailures() {
        login("payorderfail");
        String o = "/pay/getOrderID";
        try {
            // ret 0 with msg fails the order: the game gets 11 and the msg is shown after a
            // failure prefix.
            server().override(o, null, "{'ret':0,'msg':'商品已下架'}");
            pay();
            waitFor(() -> "11".equals(gameGot("onPayResult")));
            assertTrue(shows("下单失败，商品已下架"));
            // playero dialog routes data.msge into the anti-addiction notice dialog instead.
            server().override(o, null, "{'ret':0,'playero':'dialog','data':{'msge':'未成年人单次充值不得超过50元'}}");
            pay();
            waitFor(() -> shown(a, "TwAntiOauthNoticeDialog") != null);
            assertTrue(shows("未成年人单次充值不得超过50元"));
            // With the network off, the order ends in an error dialog tagged onAuthResult.
            offline(() -> {
                pay();
                waitFor(() -> shown(a, "onAuthResult") != null);
            });
            assertTrue(shows("下单异常"));
            // playero user_logout signs the user out, reported to the game as onLogoutResult 8.
            server().override(o, null, "{'ret':0,'playero':'user_logout','data':{}}");
            pay();
            waitFor(() -> "8".equals(gameGot("onLogoutResult")));
        } finally {
            server().override(o, null, null);
        }
    }

    @Test
    public void payScreen() {
        login("payscreen");
        pay();
        waitFor(() -> shown(a, "TwPayDialog") != null);
        assertTrue(shows("商品：60元宝 | 金额：6元 | 支付宝 | 微信支付"));
        shadowOf(a).receiveResult(choose(), Activity.RESULT_CANCELED, new Intent()); // a wallet that returns no extras
        // A cancelled result without extras is still reported as 33.
        assertEquals("33", gameGot("onPayResult"));
        UnityPlayer.sentMessages().clear();
        // Messages are cleared first so the earlier 33 can't satisfy this check; the stub's own
        // answer gives 33 and the cancel text.
        result(choose());
        assertEquals("33", gameGot("onPayResult"));
        assertTrue(shows("支付取消"));
        Intent i = choose();
        offline(() -> result(i));
        assertTrue(shows("支付失败"));
        // Once the server marks the order paid, the same path reports 10, closes the dialog and
        // sends bindphone_switch with type 3.
        server().markPaid(p.getOrderID());
        result(choose());
        assertEquals("10", gameGot("onPayResult"));
        waitFor(() -> shown(a, "TwPayDialog") == null && server().received("/index.php").stream()
                .anyMatch(r -> "bindphone_switch".equals(r.get("do")) && "3".equals(r.get("type"))));
        pay();
        waitFor(() -> shown(a, "TwPayDialog") != null);
        result(choose());
        UnityPlayer.sentMessages().clear();
        // After a result, closing the dialog sends nothing further to the game.
        view(root(shown(a, "TwPayDialog")), "eltator_btn_pay_close").performClick();
        waitFor(() -> shown(a, "TwPayDialog") == null);
        assertNull(gameGot("onPayResult"));
    }

    @Test
    public void noScreenOnHighPriceOrMissingRealName() {
        // The override covers only login, so init reads passportCheck 1, and it is cleared in
        // finally even if login fails.
        server().override("/index.php", "init", "{'ret':1,'passportCheck':1}");
        try {
            login("payrealname");
        } finally {
            server().override("/index.php", "init", null);
        }
        // Above 10000 the order is refused. Price 6 passes that check, but because passportCheck
        // was on, the real-name notice appears instead of the pay dialog.
        p.setPrice(10001);
        pay();
        waitFor(() -> shows("充值金额过大，请重新选择"));
        p.setPrice(6);
        pay();
        waitFor(() -> shown(a, "TwAuthenticationNoticeDialog") != null);
        // Gives the pay dialog time to appear if it were going to, so the null check isn't
        // premature.
        idle(500);
        assertNull(shown(a, "TwPayDialog"));
    }

    @Test
    public void logoutClosesPayScreen() {
        login("paylogout");
        pay();
        waitFor(() -> shown(a, "TwPayDialog") != null);
        TwConnectSDK.getInstance().sdkLogout(a);
        waitFor(() -> shown(a, "TwPayDialog") == null);
        assertEquals("8", gameGot("onLogoutResult"));
    }

    @Test
    public void otherChannelPaysThroughChannel() {
        var c = RuntimeEnvironment.getApplication();
        // With channel id 2, sign-in and payment go through the channel plugins: no login dialog
        // is filled, the pay plugin answers 33, and no pay dialog is shown.
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData.putInt("ELTATOR_CHANNELID", 2);
        a = startInitialized();
        TwConnectSDK.getInstance().sdkLogin(a);
        waitFor(() -> gameGot("onLoginResult") != null);
        p.setUserId("" + TWSDK.getInstance().getUser().getUserID());
        p.setExtension("x");
        pay();
        waitFor(() -> "33".equals(gameGot("onPayResult")));
        assertNull(shown(a, "TwPayDialog"));
    }
}
