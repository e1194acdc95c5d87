package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.KWModuleIM;
import com.quarinex.kidim.base.ui.activity.KWIMNotificationSettingActivity;
import com.quarinex.kidim.base.user.activity.KWIMIndividualQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal QR card (cmd sqqrcode) and the IM notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardAndSettingsTest {

    private final ImTestEnv env = new ImTestEnv();

    @Test
    public void theQrCardShowsTheUsersNameFromTheServer() {
        Activity host = ImTestEnv.host();
        KWIMIndividualQRCodeActivity.kwStartActivity(host, "u2001", null, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        KWIMIndividualQRCodeActivity activity = Robolectric.buildActivity(KWIMIndividualQRCodeActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.tftv_kidim_individual_name);
        waitFor("card", () -> "育儿顾问阿雅".equals(name.getText().toString()));
        ImageView qr = activity.findViewById(R.id.iv_kidim_qrcode);
        waitFor("qr code", () -> qr.getDrawable() != null);
    }

    @Test
    public void notificationSwitchesAreKeptAndReadByTheApp() {
        KWIMNotificationSettingActivity activity = Robolectric.buildActivity(KWIMNotificationSettingActivity.class).setup().get();
        ImageView sound = activity.findViewById(R.id.iv_im_setting_sound);
        ImageView vibration = activity.findViewById(R.id.iv_im_setting_vibration);
        KWModuleIM module = new KWModuleIM();
        assertTrue(sound.isSelected());

        sound.performClick();

        assertFalse(sound.isSelected());
        assertTrue(vibration.isSelected());
        assertFalse(module.kwGetSoundRemindSwitchStatus(activity));
        assertTrue(module.kwGetVibrationRemindSwitchStatus(activity));
        KWIMNotificationSettingActivity again = Robolectric.buildActivity(KWIMNotificationSettingActivity.class).setup().get();
        assertEquals(false, ((ImageView) again.findViewById(R.id.iv_im_setting_sound)).isSelected());
    }
}
