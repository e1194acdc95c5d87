/*
 * Shows the video list for one store and relays events to it. onCreate reads the "storecode"
 * extra, registers this screen with Events and a connectivity receiver, then adds
 * KwStoreVideoFragment under the tag "video_main_fragment". MessageEvents from the keyboard screen
 * and pauseVideo calls are forwarded to the fragment found by that tag. onDestroy undoes both
 * registrations and turns the allow-no-Wi-Fi preference off. A page view is reported on every
 * resume, and click reports reuse the same page codes.
 */
package com.quarinex.kwmodelvideoandimage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.event.MessageEvent;
import com.quarinex.kwmodelvideoandimage.fragment.KwStoreVideoFragment;
import com.quarinex.kwmodelvideoandimage.util.NetStateReceiver;
import com.quarinex.kwmodelvideoandimage.util.PreferencesUtil;

/**
 * Description:门店视频页面
 */
public class KwStoreVideoActivity extends KidBaseActivity implements View.OnClickListener{
    /**
     * Null when the intent has no extras; it is passed to the fragment as is.
     */
    private String storeCode;
    private NetStateReceiver netStateReceiver;
    private TextView mTv4GTip;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, KwStoreVideoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_store_video);
        Events.register(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen is reported again.
        KWReportClient.kwSetTrackParamAndReportViewMd(
                "120107",
                "009",
                "10006",
                null);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            storeCode = bundle.getString("storecode");
        }
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateReceiver = new NetStateReceiver();
        registerReceiver(netStateReceiver, mIntentFilter);
    }

    private void initView() {
        mTv4GTip = findViewById(R.id.tv_4g_tip);
        findViewById(R.id.iv_store_video_close).setOnClickListener(this);
        // This tag is the only way onEventMainThread and pauseVideo find the fragment, so it must
        // match both lookups.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, KwStoreVideoFragment.getInstance(storeCode), "video_main_fragment")
                .commitAllowingStateLoss();
    }

    /**
     * Shows the mobile-data tip for 5000 ms. Each call schedules its own hide, so a second call
     * made 3 s after the first is hidden 2 s later by the first call's timer.
     */
    public void show4GTip() {
        mTv4GTip.setVisibility(View.VISIBLE);
        mTv4GTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTv4GTip.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Receives the MessageEvent posted by the keyboard screen once onCreate has registered with
     * Events. It passes the text and the post flag to the store video fragment and skips null
     * events.
     */
    public void onEventMainThread(MessageEvent event) {
        RefreshListFragment refreshListFragment = (RefreshListFragment) getSupportFragmentManager().findFragmentByTag("video_main_fragment");
        if (event != null && refreshListFragment instanceof KwStoreVideoFragment) {
            ((KwStoreVideoFragment) refreshListFragment).putMessageData(event.getMsg(), event.isPost());
        }
    }

    /**
     * Does nothing when no fragment with the tag is a KwStoreVideoFragment.
     */
    public void pauseVideo() {
        RefreshListFragment fragment = (RefreshListFragment) getSupportFragmentManager().findFragmentByTag("video_main_fragment");
        if (fragment instanceof KwStoreVideoFragment) {
            ((KwStoreVideoFragment) fragment).pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netStateReceiver);
        // Turns the allow-no-Wi-Fi preference off, so leaving this screen ends the choice to play
        // over mobile data.
        PreferencesUtil.setAllowNoWifi(this, false);
        Events.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_store_video_close) {
            finish();
        }
    }

    /**
     * Static, so callers without an instance can report clicks under the same page codes as the
     * view report in onResume.
     */
    public static void reportClickId(String elementId, String elementName) {
        KWReportClient.kwSetTrackParamAndReportClickMd("120107",
                "009",
                "10006",
                null,
                elementId, elementName);
    }
}
