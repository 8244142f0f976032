/*
 * Checks the launcher on its own: it builds FirstActivity, checks that the logo is visible and the
 * error tip invisible, waits for it to start MainActivity, and then waits for it to finish.
 */
package com.eltator.mobile.wzcqlycq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsLoadingWindowThenOpensMainActivity() {
        // Only reset, without the permission grant that AppHarness.start adds.
        AppHarness.reset();
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View logo = AppHarness.view(first.getWindow().getDecorView(), "logo");
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.INVISIBLE, AppHarness.view(first.getWindow().getDecorView(), "errorTipWnd").getVisibility());
        Intent[] next = new Intent[1];
        // The array slot carries the intent out of the lambda, which cannot assign a local
        // variable.
        AppHarness.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        AppHarness.waitFor(first::isFinishing);
    }
}
