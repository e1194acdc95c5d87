package com.lorlera.customapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it sets itself up: the manifest's AppContext (TestAppContext: the server replacement on loopback,
 * kw.server) has run its own start (AppContextWrapper.onCreate: api client, router with every cmd table,
 * interceptors, trackers, toasts and the other KWInternal services, IM, the pushes: the app's socket
 * push and Umeng's on its common SDK's stand-in in stubs/umeng). login() signs in the
 * user USER as the login screen leaves it in the preferences.
 */
public final class AppTestEnv {
    public static final String USER = "u1001";
    public static final String SKEY = "sk1001";
    public static final String EMP_NO = "1001";

    public final StubServer server;
    public final Application app;

    public AppTestEnv() {
        app = RuntimeEnvironment.getApplication();
        server = TestAppContext.server();
    }

    /** The crash reporters the app sets end the process on an uncaught error: here the test fails instead. */
    public static void keepJvmOnCrash() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The signed-in user's keys, where the login screen keeps them. */
    public AppTestEnv login() {
        SharePreferenceUtil prefs = new SharePreferenceUtil(app);
        prefs.setUid(USER);
        prefs.setSkey(SKEY);
        prefs.setEmpleeNo(EMP_NO);
        return this;
    }

    /** The screen the user is on when a link or button opens another (tests open its started intents). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds (answers come from the server on other
     * threads); the looper's clock moves on 50 ms a round, so delayed posts run too.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
        }
    }

    /** The server stops when the next test's app starts. */
    public void stop() {
    }
}
