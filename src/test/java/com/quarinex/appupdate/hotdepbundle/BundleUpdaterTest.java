/*
 * Checks the hot-deploy bundle through three paths: the load the app start runs by itself, a
 * direct loadBundle call after the version in Robolectric's package manager is rewritten, and the
 * download the bundle screen starts. setUp swaps RxJava's io scheduler for trampoline so io work
 * started during a test body runs on the test thread. tearDown resets the plugins so later tests
 * get the normal schedulers back.
 */
package com.quarinex.appupdate.hotdepbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.appupdate.core.util.MiddleUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot-deploy bundle as the app start loads it (BundleUpdater.loadBundle with the app's version) and as its
 * screen fetches it, against the server replacement; the test's own io work runs in the test's thread.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleUpdaterTest {
    private AppTestEnv env;
    private Application app;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv();
        app = env.app;
        // This must be in place before a test calls loadBundle so that io work queued by the call
        // runs on this thread before the call returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * The shadow package's versionName is set first because it is the version loadBundle works
     * from. Each name loadBundle passes to the callback is collected in call order.
     */
    private List<String> loadBundleOfVersion(String versionName) throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        List<String> loaded = new ArrayList<>();
        BundleUpdater.loadBundle(app.getBaseContext(), loaded::add);
        return loaded;
    }

    @Test
    public void appStartDownloadsUnzipsAndLoadsTheBundleOfItsVersion() throws Exception {
        // the app's own start (AppContext) loads the bundle of the manifest's version
        File unzipped = new File(app.getExternalFilesDir(null), "atalas" + File.separator + "1_4_0_111401");
        // The start's load began when the application was created, before setUp swapped the
        // scheduler, so this polls instead of asserting at once.
        AppTestEnv.waitFor("the start's bundle", () -> new File(unzipped, "rkfirstbundle/bundle.json").isFile());
        // The downloaded zip is kept beside the unzipped folder in atalas, under the same
        // version-based name.
        assertTrue(new File(unzipped.getParentFile(), "1_4_0_111401.zip").isFile());
    }

    @Test
    public void aVersionWithoutBundleLoadsNothing() throws Exception {
        // Version 9.9 has no bundle to fetch, so no name comes back and no atalas/9_9 folder is
        // made.
        List<String> loaded = loadBundleOfVersion("9.9");

        assertTrue(loaded.isEmpty());
        assertFalse(new File(app.getExternalFilesDir(null), "atalas/9_9").exists());
    }

    @Test
    public void screenChecksTheSettingAndDownloadsThePatch() throws Exception {
        // setup() runs the activity through create, start and resume, and idling the main looper
        // then lets posted work finish before the files are checked.
        Robolectric.buildActivity(HotDeployBundleActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The patch lands in kidFetchAppFolder under the version's zip name and must hold the
        // bundle's json. No temp folder may be left behind after the download.
        File patch = new File(MiddleUtil.kidFetchAppFolder(app), "1_4_0_111401.zip");
        assertTrue(patch.isFile());
        try (ZipFile zip = new ZipFile(patch)) {
            assertTrue(zip.getEntry("rkfirstbundle/bundle.json") != null);
        }
        assertFalse(new File(MiddleUtil.kidFetchAppFolder(app), "temp").exists());
    }
}
