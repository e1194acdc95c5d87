/*
 * Screen with three toggles for vibration, sound and member-arrival reminders, each backed by a
 * stored boolean preference. Tapping a toggle flips its stored value and then redraws all three
 * icons from storage, so the stored preference is the only source of each icon's selected state.
 * The title bar's back button closes the screen.
 */
package com.quarinex.kidim.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.PreferencesUtil;

/**
 * 通知设置页面
 */
public class KWIMNotificationSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout mTitleBar;
    private ImageView mIvVibrationRemind;
    private ImageView mIvSoundRemind;
    private ImageView mIvMemberArraivalRemind;

    public int getLayoutId() {
        return R.layout.im_activity_notification_setting;
    }

    /**
     * Views are looked up by id rather than through rootView, and click listeners are attached
     * before kwInitSwitch paints the stored states, so the icons match storage as soon as the
     * screen is shown.
     */
    public void initView(View rootView) {
        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_im_setting);
        mIvVibrationRemind = (ImageView) findViewById(R.id.iv_im_setting_vibration);
        mIvSoundRemind = (ImageView) findViewById(R.id.iv_im_setting_sound);
        mIvMemberArraivalRemind = (ImageView) findViewById(R.id.iv_im_setting_member_arraivel);


        mIvVibrationRemind.setOnClickListener(this);
        mIvSoundRemind.setOnClickListener(this);
        mIvMemberArraivalRemind.setOnClickListener(this);

        mTitleBar.setTitle(getString(R.string.im_notification_remind));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        kwInitSwitch();
    }

    public void initData(Bundle savedInstanceState) {

    }

    public void bindData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_im_setting_vibration) {
            // Each toggle reads the current stored flag and writes its negation: a stored true
            // becomes false and the reverse.
            PreferencesUtil.kwPutVibrationRemindStatus(this, !PreferencesUtil.kwGetVibrationRemindStatus(this));
        } else if (v.getId() == R.id.iv_im_setting_sound) {
            PreferencesUtil.kwPutSoundRemindStatus(this, !PreferencesUtil.kwGetSoundRemindStatus(this));
        } else if (v.getId() == R.id.iv_im_setting_member_arraivel) {
            PreferencesUtil.kwPutMemberArrivalRemindStatus(this, !PreferencesUtil.kwGetMemberArrivalRemindStatus(this));
        }
        // Redrawing after every click, including clicks from ids not listed above, keeps the
        // selected icons in step with what was just written.
        kwInitSwitch();
    }

    /**
     * Maps each stored reminder flag onto its icon's selected state, which the layout can use to
     * show the on or off image.
     */
    private void kwInitSwitch() {
        // 设置声音提醒选中
        mIvSoundRemind.setSelected(PreferencesUtil.kwGetSoundRemindStatus(this));
        // 设置振动提醒选中
        mIvVibrationRemind.setSelected(PreferencesUtil.kwGetVibrationRemindStatus(this));
        // 设置会员到店提醒选中
        mIvMemberArraivalRemind.setSelected(PreferencesUtil.kwGetMemberArrivalRemindStatus(this));
    }
}
