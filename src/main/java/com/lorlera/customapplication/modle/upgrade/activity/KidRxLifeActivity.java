package com.lorlera.customapplication.modle.upgrade.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.quarinex.component.base.KidBaseActivity;

/**
 * Root of the app shell's screens (UpgradeActivity, BaseActivity): the component's screen with Rx
 * lifecycle binding, plus the layout flow a screen may use instead of its own onCreate code:
 * getLayoutId() is set as the content view, then initData(extras), initView(content) and
 * bindData(savedInstanceState) run in that order. A screen without a layout id sets its own.
 */
public class KidRxLifeActivity extends KidBaseActivity {

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View content = LayoutInflater.from(this).inflate(layoutId, null);
            setContentView(content);
            initData(getIntent() == null ? null : getIntent().getExtras());
            initView(content);
            bindData(savedInstanceState);
        }
    }

    /** The screen's layout; 0 when the screen sets its content itself. */
    public int getLayoutId() {
        return 0;
    }

    /** Reads what the screen was started with (the intent's extras, maybe null). */
    public void initData(Bundle bundle) {
    }

    /** Finds and sets up the views of the layout. */
    public void initView(View view) {
    }

    /** Fills the views once they are set up. */
    public void bindData(Bundle savedInstanceState) {
    }

    /** Runs the task on the main thread after delayMillis; nothing runs once the screen is gone. */
    public void runOnUiThreadDelay(Runnable task, long delayMillis) {
        mUiHandler.postDelayed(task, delayMillis);
    }

    @Override
    protected void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
