package com.branero.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.branero.rn.bundle.BundleManager;
import com.branero.rn.util.RNFileUtils;
import com.lorlera.customapplication.AppTestEnv;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The RN bundles as the app uses them: its start (AppContext) starts the RN host (RNApplicationDelegate.init) and
 * checks the bundles (BundleManager.updateBundle), and an RN page (RNMainActivity) loads its bundle and starts the
 * engine, whose native code can't load on this JVM. Against the server replacement; after the start, io work runs
 * in the test's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RnBundleTest {

    /** An RN page of the app (its pages extend RNMainActivity). */
    public static class Page extends RNMainActivity {
        final List<String> events = new ArrayList<>();

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public void onError(int errorCode, String msg) {
            events.add("error");
        }

        // the bridge's calls, not made before the engine runs
        @Override public void hzwGoBackAnimated(boolean animated) { }
        @Override public void linkAction(String params) { }
        @Override public void hzwStartUpdateLocation(Callback callback) { }
        @Override public void hzwBeginLogPageView(String param, String param1, String param2) { }
        @Override public void hzwLogEvent(String param, String param1, String param2) { }
        @Override public void hzwEndLogPageView(String param, String param1, String param2) { }
        @Override public void getCookies(String domain, Callback callback) { }
        @Override public void hzwHandleError() { }
    }

    private AppTestEnv env;
    private Application app;

    @Before
    public void setUp() {
        env = new AppTestEnv();
        app = env.app;
        AppTestEnv.waitFor("the start's bundles", () -> bundle().isFile() && rnDir().list().length == 1);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the folder of the app's native code, which a device has (the engine's isn't there)
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir(), "lib").getPath();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The RN zips served (the start also fetches the hot-deploy bundle of the app's version). */
    private int rnDownloads() {
        int n = 0;
        for (com.google.gson.JsonElement e : env.server.store.all("bundle_downloads")) {
            n += e.getAsJsonObject().get("url").getAsString().contains("/rn/") ? 1 : 0;
        }
        return n;
    }

    private File rnDir() {
        return app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private File bundle() {
        return new File(rnDir(), "hzw_3/hzw/index.android.jsbundle");
    }

    @Test
    public void appStartDownloadsAndUnzipsTheAndroidBundleOfEachModuleOnce() {
        // the start unzipped the android bundle (setUp waits for it): the zip is gone, the ios bundle never came
        assertEquals(1, rnDownloads());
        // and kept it under its name and version, where a page looks for it
        AppTestEnv.waitFor("the kept bundle", () -> PreferenceManager.getDefaultSharedPreferences(app)
                .getString("hzw_3", "").contains(bundle().getPath()));

        BundleManager.getInstance().updateBundle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rnDownloads());
    }

    private Intent page(String rnr) {
        return new Intent(app, Page.class).putExtra("rnn", "hzw").putExtra("rnr", rnr)
                .putExtra("rncom", "HzwApp").putExtra("rnversion", "3");
    }

    @Test
    public void aPageLoadsItsBundleAndStartsTheEngine() throws Exception {
        List<Throwable> engine = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> engine.add(e));
        Page page;
        try {
            page = Robolectric.buildActivity(Page.class, page("index")).setup().get();
            for (long end = System.currentTimeMillis() + 10_000; engine.isEmpty() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        File bundle = bundle();
        assertEquals(bundle.getPath(), RNApplicationDelegate.getInstance().getNativeHost().getJSBundleFile());
        ViewGroup content = page.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
        // the engine's native code is not there
        assertTrue(String.valueOf(engine), engine.get(0) instanceof UnsatisfiedLinkError);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("hzw_3", "").contains(bundle.getPath()));

        // opened again, the page takes the kept bundle without asking the server
        int downloads = rnDownloads();
        RNApplicationDelegate.getInstance().getNativeHost().setJsPath(null);
        Robolectric.buildActivity(Page.class, page("index")).setup();
        assertEquals(bundle.getPath(), RNApplicationDelegate.getInstance().getNativeHost().getJSBundleFile());
        assertEquals(downloads, rnDownloads());
    }

    @Test
    public void anUpdatedBundleIsKeptUnderTheVersionPagesAskFor() {
        // the server's newest hzw bundle (3) is the one for pages of version 2; this device hasn't it yet
        env.server.store.first("rn_bundles", "platform", "android").addProperty("bundleVersion", 2);
        RNFileUtils.clearFiles(bundle().getParentFile().getParent());
        BundleManager.getInstance().updateBundle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rnDownloads());
        // kept where a page of version 2 looks first
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("hzw_2", "").contains(bundle().getPath()));
    }

    @Test
    public void aPageWithoutItsBundleNamesEndsInAnErrorWithoutRequests() {
        Page page = Robolectric.buildActivity(Page.class, page(null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[error]", page.events.toString());
        assertNull(RNApplicationDelegate.getInstance().getNativeHost().getJSBundleFile());
        assertEquals(1, rnDownloads()); // the start's
    }
}
