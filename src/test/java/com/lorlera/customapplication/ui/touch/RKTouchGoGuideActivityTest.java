/*
 * Robolectric tests for the touch-and-go guide, each with a fresh logged-in AppTestEnv. openByCmd
 * opens the guide through the app router from a host activity, checks that the router started the
 * guide, and builds the guide from that same intent. openAndLoad then waits until the NFC-settings
 * button shows the colour from the server's stored config. The NFC state is set through
 * Robolectric shadows before or just after opening, so each test fixes the device case it drives.
 * The last test edits the stored config before opening, so the guide first loads a colour without
 * a leading hash.
 */
package com.lorlera.customapplication.ui.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.touch.activity.RKTouchGoGuideActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The touch-and-go guide, opened by its cmd (rktouchgo), with its CMS config from the server. */
@RunWith(RobolectricTestRunner.class)
public class RKTouchGoGuideActivityTest {

    /**
     * Created and logged in before each test and stopped after it; the tests reach the server's
     * stored config through it.
     */
    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private RKTouchGoGuideActivity openByCmd() {
        // Routing by the cmd string instead of an explicit intent checks the mapping itself:
        // kwOpenRouter must report success, and the next started activity must be the guide.
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "rktouchgo", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RKTouchGoGuideActivity.class.getName(), started.getComponent().getClassName());
        // The guide is built from the intent the router started, so any extras the router put on
        // it reach the screen.
        return Robolectric.buildActivity(RKTouchGoGuideActivity.class, started).setup().get();
    }

    private RKTouchGoGuideActivity openAndLoad() {
        RKTouchGoGuideActivity guide = openByCmd();
        View button = guide.findViewById(R.id.go_to_nfc_settings_vg);
        // The button's background becomes a ColorDrawable only once the config has been applied,
        // so polling for that type tells when loading is done. The colour check then ties the
        // drawable to the stored value.
        AppTestEnv.waitFor("the config", () -> button.getBackground() instanceof ColorDrawable);
        assertEquals(0xFFFF6A3D, ((ColorDrawable) button.getBackground()).getColor());
        return guide;
    }

    @Test
    public void guideShowsTheConfiguredColourAndLeadsToNfcSettings() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(env.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        RKTouchGoGuideActivity guide = openAndLoad();
        // Set after opening because the adapter is fetched for the guide's own context; with NFC
        // off the click takes the settings branch.
        shadowOf(NfcAdapter.getDefaultAdapter(guide)).setEnabled(false);

        // NFC is off: the guide opens the system's NFC settings and closes
        guide.findViewById(R.id.go_to_nfc_settings).performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withoutNfcTheGuideSaysSoAndStaysOpen() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        RKTouchGoGuideActivity guide = openAndLoad();
        guide.findViewById(R.id.go_to_nfc_settings).performClick();
        // The dialog fragment is added by a pending transaction, so the main looper is drained
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean dialog = false;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            dialog |= f instanceof ConfirmDialog;
        }
        assertTrue(dialog);
        // With no NFC hardware nothing is started, and the guide must stay open behind the dialog.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void configWithoutAHashColourClosesTheGuide() {
        // Changes the stored touchGo page colour before the guide exists, so its first load
        // already gets the value without a hash; only the guide's closing is checked.
        env.server.store.first("app_ui2_cms", "name", "touchGo").getAsJsonObject("data")
                .getAsJsonObject("page").addProperty("backgroundColor", "red");
        RKTouchGoGuideActivity guide = openByCmd();
        AppTestEnv.waitFor("the guide to close", guide::isFinishing);
    }
}
