package com.lorlera.customapplication.shell;

import android.app.QueuedWork;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

import androidx.core.content.FileProvider;

import com.lorlera.customapplication.util.WidgetUtil;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.statistics.service.TrackerServiceImpl;
import com.quarinex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * The manifest's AppContext as the tests start it (Robolectric creates "Test" + the manifest's application class in
 * its place): before the app's own start, the server replacement runs on loopback and the kw.server setting points
 * the app at it; each test gets a fresh server, and the one of the test before is stopped. Android creates the
 * manifest's content providers before the app's onCreate (the higher initOrder first), Robolectric at their first use:
 * here they are created as Android does. The crash reporters the app installs (Bugly, AMap) end the JVM on an
 * uncaught error: after the start the test fails instead. A test ends once what its app queued to disk is written:
 * Robolectric drops the writes still queued when it resets, and a commit() waiting for one (the tracker's worker,
 * under its preferences' lock) would then wait for good, blocking the tests after it. Its windows then lay themselves
 * out no more: the app's background work (IM, loaders) may update a view of a window the test left up after the test,
 * and its layout would run on the next test's looper before that test's app exists. The windows stay in the window
 * manager, so a late dismiss of one still finds it.
 */
public class TestAppContext extends AppContext implements TestLifecycleApplication {
    private static StubServer server;

    /** The server replacement this test's app talks to. */
    public static StubServer server() {
        return server;
    }

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        try {
            server = StubServer.start(0, new File("stubs/server/data"));
            // the app keeps one toast for all its messages (WidgetUtil): an earlier test's toast can't show in this one
            Field toast = WidgetUtil.class.getDeclaredField("myToast");
            toast.setAccessible(true);
            toast.set(null, null);
            // the tracker's upload thresholds are static and grow with each failed upload (an earlier test's post to
            // its stopped server): each test's app starts with them as a new process has them
            for (String threshold : new String[] {"MAX_COUNT", "MAX_INTERVAL"}) {
                Field field = TrackerServiceImpl.class.getDeclaredField(threshold);
                field.setAccessible(true);
                field.setInt(null, 10);
            }
            // the component's preferences are kept from the first app that read them: each test's app reads its own
            Field preferences = com.quarinex.component.util.PreferencesUtil.class.getDeclaredField("preferences");
            preferences.setAccessible(true);
            preferences.set(null, null);
            // FileProvider keeps the folders of the first app it served: each test's app has folders of its own
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (IOException | ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(KWServerSetting.KEY, server.url());
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        QueuedWork.waitToFinish();
        // the start's RN bundle check reads the app's folder when it unzips: one still running (asking for the list,
        // downloading or unzipping) would unzip into the next test's app (which then finds that bundle and downloads
        // none), so a test ends once it is done
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream()
                .anyMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().matches(
                        "com\\.(branero\\.rn\\.(bundle|download)|quarinex\\.react\\.(net|zip))\\..*"))); ) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
        try {
            // a window no longer marked as added returns from its layout at once, and a late dismiss detaches nothing
            Field added = ViewRootImpl.class.getDeclaredField("mAdded");
            added.setAccessible(true);
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                if (root != null && root.getViewRootImpl() != null) {
                    added.setBoolean(root.getViewRootImpl(), false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
