/*
 * Calls TwHttpUtils directly with a login request and checks which Callback method receives the
 * answer. A good password reaches onNext with the parsed LoginReturn, a rejected one reaches
 * onError as "ret:msg", and an address where no server answers reaches onError with ret -100.
 * Before each test the app is reset and httpuser is registered on the server.
 */
package com.eltator.mobile.wzcqlycq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.LoginReturn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private final LoginReturn[] next = new LoginReturn[1];
    private final String[] error = new String[1];

    @Before
    public void setUp() {
        AppHarness.reset();
        AppHarness.server().addAccount("httpuser", "secret1");
    }

    /**
     * Blocks until either callback fires; the arrays carry the results out of the anonymous
     * Callback.
     */
    private void login(String pwd) {
        TwHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", "httpuser").addParams("pwd", pwd)
                .addParams("type", "1").build().execute(new Callback<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn t) {
                        next[0] = t;
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        error[0] = ret + ":" + msg;
                    }
                });
        AppHarness.waitFor(() -> next[0] != null || error[0] != null);
    }

    @Test
    public void answerWithRetOneReachesOnNextWithTheParsedModel() {
        login("secret1");
        assertEquals("httpuser", next[0].getUname());
        assertFalse(next[0].getUid().isEmpty());
        java.util.List<java.util.Map<String, String>> sent = AppHarness.server().received("/index.php");
        // The last /index.php request is this login, and it carries os=android even though the
        // test never set that parameter.
        assertEquals("android", sent.get(sent.size() - 1).get("os"));
        assertNull(error[0]);
    }

    @Test
    public void answerWithOtherRetReachesOnError() {
        login("wrong");
        assertNull(next[0]);
        // Only the first character is checked, because 0 is the only int whose text starts with
        // '0'.
        assertEquals('0', error[0].charAt(0));
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        AppHarness.offline(() -> login("secret1"));
        assertEquals("-100", error[0].split(":")[0]);
    }
}
