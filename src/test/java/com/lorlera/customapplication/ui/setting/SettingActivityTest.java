/*
 * Checks the screens reached from the settings page, opened the way the mine page opens them.
 * openSettings builds the activity class that the helper's started intent names; each test then
 * clicks a row, builds the activity that row started and asserts what it stores. Choices are read
 * back through SharePreferenceUtil and PreferencesUtil, so the assertions cover saved values as
 * well as view states. shownOn lays the window out on a 720 by 1280 canvas before judging whether
 * a view takes room. The speak helper test also follows the audio mode the screen sets and gives
 * back.
 */
package com.lorlera.customapplication.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BundleHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.check.activity.CheckActivity;
import com.lorlera.customapplication.modle.main.activity.SettingsLocationInfoActivity;
import com.quarinex.kidim.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Settings: the location info, the sound assistant and the network check (reached from the settings page), the speaking
 * helper's switches.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    /** The settings as the mine page opens them, by the bundle's class name. */
    private static SettingActivity openSettings() {
        android.app.Activity host = AppTestEnv.host();
        // The helper starts the settings by class name. The intent is read back and built as the
        // bundle's SettingActivity, and the cast holds only if that class is a subtype of this
        // package's SettingActivity.
        BundleHelper.routerSettingActivity(host);
        return (SettingActivity) Robolectric.buildActivity(
                com.quarinex.rkfirstbundle.SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void soundAssistantKeepsTheTipSettings() {
        // Tips start off, so the first click on them below turns them on.
        new SharePreferenceUtil(env.app).setSettingReceiveSoundTip(false);
        SettingActivity settings = openSettings();
        // The location row is checked only for the class it starts.
        settings.findViewById(R.id.fluttergps).performClick();
        assertEquals(SettingsLocationInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        TextView soundRow = settings.findViewById(R.id.tv_sound_assistant);
        assertEquals(settings.getString(R.string.setting_sound_assistant), soundRow.getText().toString());
        soundRow.performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RKSoundAssistantActivity.class.getName(), next.getComponent().getClassName());
        RKSoundAssistantActivity sound = Robolectric.buildActivity(RKSoundAssistantActivity.class, next).setup().get();
        SharePreferenceUtil prefs = new SharePreferenceUtil(env.app);
        View tips = sound.findViewById(R.id.iv_receive_sound_tip);
        View headsetRow = sound.findViewById(R.id.fl_headset_receive);
        View headsetOnly = sound.findViewById(R.id.iv_only_headset_receive);
        assertFalse(tips.isSelected());
        assertEquals(View.GONE, headsetRow.getVisibility());

        assertTrue(shownOn(sound, tips));
        // Turning tips on shows the headset row with headset-only already selected.
        tips.performClick();
        assertTrue(prefs.getSettingReceiveSoundTip());
        assertEquals(View.VISIBLE, headsetRow.getVisibility());
        assertTrue(headsetOnly.isSelected());
        assertTrue(shownOn(sound, headsetOnly));

        headsetOnly.performClick();
        // Headset-only switches on its own, and the change is stored at once.
        assertFalse(prefs.getOnlyHeadsetReceive());

        // turning tips off hides the row and puts "headset only" back on
        tips.performClick();
        assertFalse(prefs.getSettingReceiveSoundTip());
        assertEquals(View.GONE, headsetRow.getVisibility());
        assertTrue(prefs.getOnlyHeadsetReceive());
    }

    @Test
    public void imRemindersAreSwitchedFromTheSettings() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.tv_setting_notification).performClick();
        RKIMNotificationSettingActivity reminders = Robolectric.buildActivity(RKIMNotificationSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View sound = reminders.findViewById(R.id.iv_im_setting_sound);
        // The starting value is read first because the test does not set it; one click must invert
        // it both in storage and in the view.
        boolean was = PreferencesUtil.kwGetSoundRemindStatus(env.app);
        assertTrue(shownOn(reminders, sound) && shownOn(reminders, reminders.findViewById(R.id.iv_im_setting_vibration)));
        sound.performClick();
        assertEquals(!was, PreferencesUtil.kwGetSoundRemindStatus(env.app));
        assertEquals(!was, sound.isSelected());
    }

    @Test
    public void theNetworkCheckReachesTheAppsService() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.netCheckTv).performClick();
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView result = check.findViewById(R.id.check_result_tv);
        // The check reaches the test server asynchronously, so the test waits for either a
        // reported HTTP status or the failure text.
        AppTestEnv.waitFor("the check's result", () -> result.getText().toString().contains("HTTP")
                || result.getText().toString().contains("无法连接"));
        // The result text is the assertion message, so a failed check shows what the screen
        // reported.
        assertTrue(result.getText().toString(), result.getText().toString().contains("连接正常 (HTTP 200"));
    }

    /** Whether the view takes room on the laid-out screen. */
    private static boolean shownOn(android.app.Activity page, View view) {
        View root = page.getWindow().getDecorView();
        // Exact 720 by 1280 specs give every screen the same phone-sized layout, whatever display
        // is emulated.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    @Test
    public void speakHelperSubSwitchFollowsTheMainOne() {
        ActivityController<RkSpeakHelperActivity> screen = Robolectric.buildActivity(RkSpeakHelperActivity.class).setup();
        RkSpeakHelperActivity helper = screen.get();
        View main = helper.findViewById(R.id.setting_switch);
        View sub = helper.findViewById(R.id.setting_switch2);
        // The first click turns the main switch off, which also clears and hides the sub switch.
        main.performClick();
        assertFalse(main.isSelected());
        assertFalse(sub.isSelected());
        assertEquals(View.GONE, helper.findViewById(R.id.cl_sub_title2).getVisibility());
        // Turning main on again reselects the sub switch; clicking sub then turns only sub off.
        main.performClick();
        assertTrue(sub.isSelected());
        sub.performClick();
        assertTrue(main.isSelected());
        assertFalse(sub.isSelected());

        // leaving the screen gives the device its normal audio back
        AudioManager audio = (AudioManager) env.app.getSystemService(Context.AUDIO_SERVICE);
        // While the screen is open it holds communication mode; destroying it must bring back
        // normal mode with the speaker off.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        screen.destroy();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
