/*
 * Opens the background-audio setting screen twice. It checks that the seek bar writes its value
 * through PreferenceUtil and that a new screen shows the stored value, with 30 when nothing is
 * stored.
 */
package com.quarinex.ui;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.quarinex.util.PreferenceUtil;
import com.renlania.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The anchor's background-audio setting: the share of the prepared audio in the pushed sound. */
@RunWith(RobolectricTestRunner.class)
public class KidLiveSettingActivityTest {

    @Test
    public void barStoresTheMixShareAndShowsTheStoredOneAgain() {
        ActivityController<KidLiveSettingActivity> controller = Robolectric.buildActivity(KidLiveSettingActivity.class).setup();
        KidLiveSettingActivity activity = controller.get();
        SeekBar bar = activity.findViewById(R.id.id_progress);
        TextView label = activity.findViewById(R.id.id_percent);
        // nothing stored yet: 30 %
        assertEquals(30, bar.getProgress());
        assertEquals("30%", label.getText().toString());

        // Moving the bar stores the value and updates the percent label at once, with no separate
        // save step.
        bar.setProgress(45);
        assertEquals(45, PreferenceUtil.INSTANCE.getMixPreference(activity));
        assertEquals("45%", label.getText().toString());
        controller.pause().stop().destroy();

        // A fresh instance, built after the first is destroyed, shows 45, so the value lives in
        // preferences rather than in the activity.
        KidLiveSettingActivity again = Robolectric.buildActivity(KidLiveSettingActivity.class).setup().get();
        assertEquals(45, ((SeekBar) again.findViewById(R.id.id_progress)).getProgress());
    }
}
