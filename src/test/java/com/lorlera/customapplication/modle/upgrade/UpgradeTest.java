/*
 * Robolectric tests of the upgrade check that UpgradeActivity makes on resume, the UpgradeDialog
 * it offers, the package download through UpdatePresenter, and the hand-off to the installer. The
 * static lastCheckTime is shared by every screen. Each test resets it to 0, so the first screen
 * built is due for a check and a second screen within the hour is not. Tests find the offer by
 * scanning the fragment manager for an UpgradeDialog and poll with waitFor, because the answers
 * and the progress arrive later. settle() is used where the point is that nothing appears.
 */
package com.lorlera.customapplication.modle.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.dialog.UpgradeDialog;
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse;
import com.lorlera.customapplication.modle.upgrade.util.UpdatePresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import androidx.fragment.app.Fragment;

/** The upgrade check every screen makes on resume (at most hourly), and the download of the new package. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
        // Without this reset, a check made in an earlier test would still count within the hour
        // and no offer would appear.
        UpgradeActivity.lastCheckTime = 0;
    }

    @After
    public void stop() {
        env.stop();
    }

    /**
     * Returns the first UpgradeDialog among the screen's fragments, or null; the dialog is found
     * by its type, not by a tag.
     */
    private static Fragment upgradeDialog(UpgradeActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpgradeDialog) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedOnceAnHour() {
        UpgradeActivity first = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        AppTestEnv.waitFor("the upgrade offer", () -> upgradeDialog(first) != null);

        // within the hour the next screen only asks for the pop-up notice
        UpgradeActivity second = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // Nothing is expected to show, so waitFor cannot end the wait; settle gives any pending
        // answer about half a second to land first.
        settle();
        assertNull(upgradeDialog(second));

        // a forced check (as the card home asks for one) offers it again
        second.kwCheckUpdate();
        // The forced check skips the hourly limit that held back the second screen.
        AppTestEnv.waitFor("the second offer", () -> upgradeDialog(second) != null);
    }

    @Test
    public void upgradingShowsTheDownloadsProgress() {
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        AppTestEnv.waitFor("the upgrade offer", () -> upgradeDialog(screen) != null);
        android.view.View offer = upgradeDialog(screen).requireView();
        android.widget.TextView percent = offer.findViewById(R.id.percentTv);
        // upIv is the offer's upgrade button, and tapping it starts the download from within the
        // dialog.
        offer.findViewById(R.id.upIv).performClick();
        // the percentage and, once the download passes its first step, the first of the progress dots show (the offer
        // closes when the package is in)
        AppTestEnv.waitFor("the progress", () -> percent.getVisibility() == android.view.View.VISIBLE && percent.getText().toString().endsWith("%"));
        // RL_CIRCLE, the container of the progress dots, shows along with the percentage.
        assertEquals(android.view.View.VISIBLE, offer.findViewById(R.id.RL_CIRCLE).getVisibility());
        AppTestEnv.waitFor("the first dot", () -> offer.findViewById(R.id.circle20).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void anOfferOnARecreatedScreenStillDownloads() {
        // The controller is kept so that the same screen can be recreated, as a rotation does.
        org.robolectric.android.controller.ActivityController<UpgradeActivity> controller =
                Robolectric.buildActivity(UpgradeActivity.class).setup();
        AppTestEnv.waitFor("the upgrade offer", () -> upgradeDialog(controller.get()) != null);
        // the screen turns: the offer on the new screen starts the download
        UpgradeActivity screen = controller.recreate().get();
        // The wait also needs getDownInterface() to be non-null, because the recreated dialog
        // needs it from the new screen before the tap below can download.
        AppTestEnv.waitFor("the offer with its download", () -> upgradeDialog(screen) != null
                && ((UpgradeDialog) upgradeDialog(screen)).getDownInterface() != null);
        android.view.View offer = upgradeDialog(screen).requireView();
        offer.findViewById(R.id.upIv).performClick();
        android.widget.TextView percent = offer.findViewById(R.id.percentTv);
        AppTestEnv.waitFor("the progress", () -> percent.getVisibility() == android.view.View.VISIBLE);
    }

    /** Lets the answers that are under way arrive (a check that must show nothing). */
    private static void settle() {
        // Ten rounds of a 50 ms sleep and a main-looper idle give about half a second in which
        // answers from other threads arrive and their posted callbacks run.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError, so the test fails instead of
                // going on unsettled.
                throw new AssertionError(e);
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void forcedUpgradeOnlyWhenTheVersionIsNewer() {
        VersionInfoResponse.DataBody body = new VersionInfoResponse.DataBody();
        body.setIsForce(1);
        body.setVersion_code("200");
        // isForceUpgrade needs both isForce 1 and a version code newer than the running app's: 200
        // forces, 0 does not, and isForce 0 does not force even at 200.
        assertTrue(body.isForceUpgrade());
        body.setVersion_code("0");
        assertFalse(body.isForceUpgrade());
        body.setVersion_code("200");
        body.setIsForce(0);
        assertFalse(body.isForceUpgrade());
    }

    @Test
    public void thePackageIsDownloadedToTheAppFolderAndHandedToTheInstaller() throws Exception {
        AtomicReference<File> apk = new AtomicReference<>();
        AtomicReference<Double> progress = new AtomicReference<>(0d);
        // fetchApk emits the downloaded File to the subscriber, and progress::set keeps only the
        // latest percentage reported.
        new UpdatePresenter().fetchApk(env.app, "https://download.example/rkhy/app.apk?v=200", "update.apk", progress::set)
                .subscribe(apk::set);
        AppTestEnv.waitFor("the package", () -> apk.get() != null);
        assertTrue(apk.get().getName().equals("update.apk"));
        // The served package is 64 * 1024 = 65536 bytes, so a shorter file means the download
        // stopped early; the final progress must be exactly 100.
        assertEquals(64 * 1024, apk.get().length());
        assertEquals(100d, progress.get(), 0.001);

        // the screen's next step hands it to the installer through the app's FileProvider (a file:// uri is refused
        // at the manifest's target)
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        // installApk is private, so the test reaches it by reflection and calls it on a built
        // screen.
        Method installApk = UpgradeActivity.class.getDeclaredMethod("installApk", File.class);
        installApk.setAccessible(true);
        installApk.invoke(screen, apk.get());
        Intent install = shadowOf(screen).getNextStartedActivity();
        // The installer gets a content uri with the package MIME type and the read grant it needs
        // to open that uri.
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the uri through the app's provider shows that it resolves to the downloaded
        // file, and its SIZE column matches the same 65536 bytes.
        try (Cursor apkFile = env.app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(apkFile.moveToFirst());
            assertEquals(64 * 1024, apkFile.getLong(apkFile.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
