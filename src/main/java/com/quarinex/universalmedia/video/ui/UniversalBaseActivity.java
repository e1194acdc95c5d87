package com.quarinex.universalmedia.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the media screens: reads the intent (initData), sets the layout, finds the views
 * (initView) and then fills them (bindData).
 */
public abstract class UniversalBaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initData(savedInstanceState);
        setContentView(getLayoutId());
        initView(findViewById(android.R.id.content));
        bindData(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void initData(Bundle savedInstanceState) {
    }

    public void bindData(Bundle savedInstanceState) {
    }

    public void runOnUiThreadDelay(Runnable runnable, int delayMillis) {
        getWindow().getDecorView().postDelayed(runnable, delayMillis);
    }
}
