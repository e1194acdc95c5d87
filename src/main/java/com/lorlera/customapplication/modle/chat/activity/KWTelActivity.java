/*
 * Hosts TelFragment beneath a title bar with a back button, reusing the container layout of the
 * notice screen. The base activity drives the layout, initView and bindData callbacks; bindData
 * schedules the fragment insertion.
 */
package com.lorlera.customapplication.modle.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.chat.fragment.TelFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWTelActivity extends BaseActivity {

    protected TitleBarLayout mTitleBar;

    /**
     * Launches with a plain intent; no extras are read.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, KWTelActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.rk_tel_notice_container;
    }

    @Override
    public void initView(View view) {
        initTitle();
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The delay is 300 ms on a fresh start and 0 after re-creation, when the restored fragment
        // is normally already in the container.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Skips only when the container already holds a TelFragment; if it is empty or
                // holds another fragment type, a new TelFragment is added.
                if (fragmentManager.findFragmentById(R.id.fl_container) instanceof TelFragment) {
                    return;
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                TelFragment fragment = new TelFragment();
                transaction.add(R.id.fl_container, fragment);
                // commitAllowingStateLoss lets the add proceed even after state has been saved,
                // where commit would throw.
                transaction.commitAllowingStateLoss();
            }
        },savedInstanceState == null ? 300 : 0);
    }

    protected void initTitle() {
        mTitleBar = findViewById(com.quarinex.kidim.R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBottomDivideView(com.quarinex.kidim.R.color.title_bar_divide);
        // Title text comes from the im_tel_msg string in the com.quarinex.kidim resources.
        mTitleBar.setTitle(com.quarinex.kidim.R.string.im_tel_msg);
        mTitleBar.setLeftImage(com.quarinex.kidim.R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
