package com.eltator.mobile.wzcqlycq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.stub.server.SdkStubServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Test helper: the stand-in server, the app's start from its launcher, waiting, and what the screen shows. */
public final class AppHarness {
    private static SdkStubServer server;
    private static Map<Field, Object> pristine;

    private AppHarness() {
    }

    /** The stand-in SDK server, started once, with eltator.server pointing the app at it. */
    public static SdkStubServer server() {
        if (server == null) {
            try {
                server = SdkStubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("eltator.server", server.url());
        }
        return server;
    }

    /** Puts the app's static state back as it was when its classes were first loaded (the SDK keeps singletons). */
    public static void reset() {
        quiesce();
        try {
            if (pristine == null) {
                pristine = new HashMap<>();
                Path root = new File(AppHarness.class.getClassLoader().getResource("com/eltator/mobile/wzcqlycq/FirstActivity.class").toURI())
                        .toPath().getParent().getParent().getParent().getParent().getParent();
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) {
                    files = walk.filter(p -> p.toString().endsWith(".class")).toList();
                }
                for (Path p : files) {
                    String name = root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    if (name.startsWith("android.") || name.startsWith("androidx.") || name.contains("-")) {
                        continue;
                    }
                    Class<?> c = Class.forName(name, true, AppHarness.class.getClassLoader());
                    for (Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()) {
                            f.setAccessible(true);
                            Object v = f.get(null);
                            // singletons made by the first test's application start afresh
                            pristine.put(f, v != null && v.getClass() == c ? null : v);
                        }
                    }
                }
            }
            for (Map.Entry<Field, Object> e : pristine.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        UnityPlayer.sentMessages().clear();
        Application app = RuntimeEnvironment.getApplication();
        TWSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
        TWSDK.getInstance().onAppCreate(app);
        server();
    }

    /** Lets requests of an earlier test finish and runs their answers against that test's objects, before the reset. */
    private static void quiesce() {
        try {
            Field client = OkHttpManger.class.getDeclaredField("mClient");
            client.setAccessible(true);
            okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) client.get(OkHttpManger.getInstance())).dispatcher();
            long end = System.currentTimeMillis() + 5000;
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException ignored) {
                // an answer for an activity that is gone
            }
        }
    }

    /** Starts the app as a user does who granted its permissions: the launcher, then MainActivity once the launcher opens it. */
    public static MainActivity start() {
        reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        return launch();
    }

    /** The launcher, then the game's MainActivity once the launcher opens it. */
    public static MainActivity launch() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Runs r with the app pointed at an address where no server answers. */
    public static void offline(Runnable r) {
        String s = server().url();
        System.setProperty("eltator.server", "http://127.0.0.1:1");
        try {
            r.run();
        } finally {
            System.setProperty("eltator.server", s);
        }
    }

    /** Starts the app and waits for the game to receive its init result. */
    public static MainActivity startInitialized() {
        MainActivity activity = start();
        waitFor(() -> gameGot("onInitResult") != null);
        return activity;
    }

    /** The last message the game received through UnitySendMessage for this method, or null. */
    public static String gameGot(String method) {
        String found = null;
        for (String m : new ArrayList<>(UnityPlayer.sentMessages())) {
            int dot = m.indexOf('.');
            int colon = m.indexOf(':');
            if (m.substring(dot + 1, colon).equals(method)) {
                found = m.substring(colon + 1);
            }
        }
        return found;
    }

    /** Runs the main looper, advancing its clock, until the condition holds (10 s of real time at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The dialog fragment shown under this tag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(Activity activity, String tag) {
        Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() ? (T) f : null;
    }

    /** A view of a shown dialog or window, by its id name. */
    public static <T extends View> T view(View root, String idName) {
        return root.findViewById(TwUtils.addRInfo("id", idName));
    }

    public static View root(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Texts of the activity's window, each shown dialog fragment and the latest toast. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
        texts(activity.getWindow().getDecorView(), sb);
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                sb.append("\n  [").append(f.getClass().getSimpleName()).append(" ").append(f.getTag()).append("]");
                texts(root((DialogFragment) f), sb);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("\n  [toast] ").append(ShadowToast.getTextOfLatestToast());
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            sb.append(" | [").append(((TextView) v).getHint()).append("]");
        } else if (v instanceof ImageView && v.getId() != View.NO_ID) {
            sb.append(" | (image ").append(v.getResources().getResourceEntryName(v.getId())).append(")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
