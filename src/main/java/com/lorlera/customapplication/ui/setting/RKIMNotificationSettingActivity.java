/*
 * Shows the IM notification settings screen, where two image switches turn vibration and sound
 * reminders on or off in values stored through PreferencesUtil. initView wires the back button and
 * the two switches, then kwInitSwitch sets each switch's selected state from the stored values.
 * Each click flips one stored flag and then refreshes both switches, so the views always follow
 * the preferences and never keep state of their own.
 */
package com.lorlera.customapplication.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.quarinex.component.view.titlebar.TitleBarLayout;
import com.quarinex.kidim.util.PreferencesUtil;

public class RKIMNotificationSettingActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarLayout mTitleBar;
    private ImageView mIvVibrationRemind;
    private ImageView mIvSoundRemind;
    private ImageView mIvMemberArraivalRemind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    public void initView() {
        TextView title = findViewById(R.id.title);

        ImageView leftbtn = findViewById(R.id.title_left_action);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvVibrationRemind = findViewById(R.id.iv_im_setting_vibration);
        mIvSoundRemind = findViewById(R.id.iv_im_setting_sound);
        // Both switches share the activity as listener, and onClick tells them apart by view id.
        mIvVibrationRemind.setOnClickListener(this);
        mIvSoundRemind.setOnClickListener(this);

        title.setText(getString(R.string.im_notification_remind));
        // This must run after both switch fields are assigned above, because kwInitSwitch uses
        // them.
        kwInitSwitch();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_im_setting_vibration) {
            boolean isVibrationRemind = PreferencesUtil.kwGetVibrationRemindStatus(this);
            // Reads the stored value and writes its inverse, so stored true becomes false; the
            // image's own selected state is never read.
            PreferencesUtil.kwPutVibrationRemindStatus(this, !isVibrationRemind);

        } else if (v.getId() == R.id.iv_im_setting_sound) {
            boolean isSoundRemind = PreferencesUtil.kwGetSoundRemindStatus(this);
            PreferencesUtil.kwPutSoundRemindStatus(this, !isSoundRemind);
        }
        kwInitSwitch();
    }

    private void kwInitSwitch() {
        mIvSoundRemind.setSelected(PreferencesUtil.kwGetSoundRemindStatus(this));
        mIvVibrationRemind.setSelected(PreferencesUtil.kwGetVibrationRemindStatus(this));
    }
}
