package com.lorlera.customapplication.modle.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;

/**
 * The app's first screen (the manifest's launcher): shows the splash for SPLASH_MILLIS, then the
 * home when someone is logged in (the login's session cookie value is kept), else the login. A
 * link the splash was started with (a deep link through RouterCenterActivity, or a push's link that
 * NotificationJumpActivity hands on a cold start) goes on to the home. It fetches the app's config
 * (BaseActivity.updateAppConfig) on the way.
 */
public class LauncherActivity extends BaseActivity {

    public static final long SPLASH_MILLIS = 1500L;
    /** The push's link NotificationJumpActivity puts on the launcher intent. */
    static final String KEY_PUSH_JUMP_URL = "key_push_jump_url";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            startActivity(nextIntent());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        updateAppConfig();
        mHandler.postDelayed(mNext, SPLASH_MILLIS);
    }

    /** The upgrade check is the next screen's: the splash is gone before its offer could be answered. */
    @Override
    protected void checkUpdate() {
    }

    Intent nextIntent() {
        boolean loggedIn = !TextUtils.isEmpty(new SharePreferenceUtil(getApplicationContext()).getCk());
        Intent intent = new Intent(this, loggedIn ? HomeActivity.class : LoginActivity.class);
        if (loggedIn && getIntent() != null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        } else if (loggedIn && getIntent() != null && getIntent().hasExtra(KEY_PUSH_JUMP_URL)) {
            intent.setData(Uri.parse(getIntent().getStringExtra(KEY_PUSH_JUMP_URL)));
        }
        return intent;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mNext);
        super.onDestroy();
    }
}
