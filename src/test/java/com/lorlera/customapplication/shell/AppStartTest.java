package com.lorlera.customapplication.shell;

import android.app.Application;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.quarinex.appupdate.hotdepbundle.BundleUpdater;
import com.quarinex.component.internal.KWInternal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: AppContext (the manifest's application) runs its onCreate to the end with the
 * server replacement on, and sets every service the parts read from KWInternal; the hot-deploy
 * bundle of the app's version that BundleUpdater unzipped is installed and restarts the app once it is in the
 * background.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void keepJvm() {
        AppTestEnv.keepJvmOnCrash();
    }

    @Test
    public void startSetsEveryServiceThePartsRead() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        assertSame(app, AppContextWrapper.getAppContextWrapper().getAppContext());
        KWInternal internal = KWInternal.getInstance();
        Object[] services = {internal.getClient(), internal.getRouter(), internal.getTrackClient(), internal.getAppProxy(),
                internal.getHybrider(), internal.getAuthAccount(), internal.getWebviewProvider(), internal.getConverter(),
                internal.getInterceptor(), internal.getToast(), internal.getKibanaer(), internal.getModuleTracker(),
                internal.getShare(), internal.getMaterialLibrary(), internal.getDataProvider(), internal.getCcsManager(),
                internal.kwGetModuleAI(), internal.kwGetModuleIM()};
        for (int i = 0; i < services.length; i++) {
            assertNotNull("service " + i, services[i]);
        }
        // the app's code as the parts ask the app proxy for it
        assertEquals("RKHY", internal.getAppProxy().getAppCode());
        assertEquals("RKHY", internal.getMaterialLibrary().getAppCode());
        assertSame(app, internal.getAppProxy().kwGetContext());
    }

    /** The start loads the hot-deploy bundle of the app's version (the manifest's) and installs it. */
    private static void startsBundleInstalled(Application app) {
        // the install records its bundle, then asks for the restart (the app's one flag, which an earlier test's start
        // still installing its download would set too)
        AppTestEnv.waitFor("the start's bundle", () -> "1_4_0_111401".equals(
                app.getSharedPreferences(AtalasUpdater.PREFS, 0).getString(AtalasUpdater.KEY_INSTALLED, null))
                && AppContextWrapper.getAppContextWrapper().AtalasNeedRestart
                && Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack).anyMatch(
                        frame -> frame.getClassName().startsWith(BundleUpdater.class.getName()) || frame.getClassName().equals(AtalasUpdater.class.getName()))));
    }

    @Test
    public void aDownloadedBundleIsInstalledAndRestartsTheAppInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startsBundleInstalled(app);
        assertTrue(new File(app.getDir(AtalasUpdater.BUNDLE_DIR, 0), "rkfirstbundle/bundle.json").isFile());
        File unzipped = new File(app.getCacheDir(), "8_1_0");
        assertTrue(new File(unzipped, "lib").mkdirs());
        try (FileWriter w = new FileWriter(new File(unzipped, "lib/bundle.so"))) {
            w.write("bundle");
        }
        AppContextWrapper.getAppContextWrapper().setAtalasNeedRestart(false);

        AtalasUpdater.update(unzipped.getPath(), app);

        File installed = new File(app.getDir(AtalasUpdater.BUNDLE_DIR, 0), "lib/bundle.so");
        assertTrue(installed.isFile());
        assertEquals("8_1_0", app.getSharedPreferences(AtalasUpdater.PREFS, 0).getString(AtalasUpdater.KEY_INSTALLED, null));
        assertTrue(AppContextWrapper.getAppContextWrapper().AtalasNeedRestart);
    }

    @Test
    public void theSameBundleAtTheNextStartIsNeitherInstalledAgainNorRestartedFor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startsBundleInstalled(app);
        File installed = new File(app.getDir(AtalasUpdater.BUNDLE_DIR, 0), "rkfirstbundle/bundle.json");
        assertTrue(installed.setLastModified(1000));

        // the next start downloads the version's bundle again and hands it over, as AppContext does
        String[] unzipped = {null};
        BundleUpdater.loadBundle(app, path -> unzipped[0] = path);
        AppTestEnv.waitFor("the bundle again", () -> unzipped[0] != null);
        AppContextWrapper.getAppContextWrapper().setAtalasNeedRestart(false);
        AtalasUpdater.update(unzipped[0], app);
        assertEquals(1000, installed.lastModified());
        assertFalse(AppContextWrapper.getAppContextWrapper().AtalasNeedRestart);
    }

    @Test
    public void anEmptyBundleChangesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        startsBundleInstalled(app);
        AppContextWrapper.getAppContextWrapper().setAtalasNeedRestart(false);
        File empty = new File(app.getCacheDir(), "empty");
        empty.mkdirs();

        AtalasUpdater.update(empty.getPath(), app);
        AtalasUpdater.update(new File(app.getCacheDir(), "missing").getPath(), app);

        assertFalse(AppContextWrapper.getAppContextWrapper().AtalasNeedRestart);
        assertEquals("1_4_0_111401", app.getSharedPreferences(AtalasUpdater.PREFS, 0).getString(AtalasUpdater.KEY_INSTALLED, null));
    }
}
