package com.lorlera.customapplication.shell;

import com.lorlera.customapplication.util.WidgetUtil;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The manifest's AppContext as the tests start it (Robolectric creates "Test" + the manifest's application class in
 * its place): before the app's own start, the server replacement runs on loopback and the kw.server setting points
 * the app at it; each test gets a fresh server, and the one of the test before is stopped. The crash reporters the
 * app installs (Bugly, AMap) end the JVM on an uncaught error: after the start the test fails instead.
 */
public class TestAppContext extends AppContext {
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
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(KWServerSetting.KEY, server.url());
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
