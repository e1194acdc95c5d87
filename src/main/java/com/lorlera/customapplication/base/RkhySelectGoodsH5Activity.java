/*
 * Hosts a web page under a row of tabs whose titles and links come from a goods-title request;
 * picking a tab loads its link into the web view. onCreate first restores the activity id saved
 * for the current user, then reads overrides from the launch URL and fetches the tabs, with a
 * retry offered from the error view on failure. An NFC tag read while resumed opens that product's
 * detail, and product links clicked in the page open in a separate H5 screen. Event-bus events
 * update the activity id, which is saved per user.
 */
package com.lorlera.customapplication.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.android.material.tabs.TabLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.rkhy.model.RkhyCommunityChoiceGoodsTitleModel;
import com.lorlera.customapplication.modle.rkhy.model.RkhyCommunityChoiceGoodsTitleModel.CommunityChoiceGoodsData;
import com.lorlera.customapplication.modle.rkhy.model.RkhyCommunityChoiceGoodsTitleModel.CommunityChoiceGoodsResult;
import com.lorlera.customapplication.modle.rkhy.service.RkService;
import com.lorlera.customapplication.ui.rkhy.model.RKRefreshGoodsPoolEvent;
import com.lorlera.customapplication.util.NfcUtils;
import com.lorlera.customapplication.util.Util;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.outcomm.zxing.utils.AppRoute;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.util.Utils;

import java.util.List;
import java.util.Set;

public class RkhySelectGoodsH5Activity extends KidH5Activity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private NetErrorView netErrorView;
    private List<CommunityChoiceGoodsResult> mCommunityTitleList;
    private String listback = "";
    private RkService rkService;
    private View rlTitle;
    //是否隐藏标题栏
    private boolean mHideNavigationBar;
    /**
     * Empty means no activity selected; it is set from saved preferences, then from the launch
     * URL, then from refresh events.
     */
    private String mActivityId = "";
    private String uid;
    private Set<String> activitySet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewData must run before queryData so that an activityID in the URL can override the
        // stored one.
        initViewData();
        queryData();
        Events.register(this);
    }

    @Override
    public int createContentView() {
        return R.layout.activity_select_goods_h5;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // NFC reading is active only between resume and pause.
        NfcUtils.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NfcUtils.stop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty tag id is turned into a product-detail command and routed through the
        // interceptor.
        String uuid = NfcUtils.readNFCFromTag(intent);
        if (!TextUtils.isEmpty(uuid)) {
            NfcUtils.rkNfcLight(this, intent);
            RkhyIntercepterHelper.interrupt(mContext, Util.rkGenerateCmd4ProductDetail(uuid));
        }
    }

    private  void initViewData(){
        uid = new SharePreferenceUtil(this).getUid();
        activitySet = new SharePreferenceUtil(this).getActivityId();
        if(activitySet != null){
            for(String string : activitySet){
                if(!TextUtils.isEmpty(string)){
                    // Stored entries look like uid_activityId; only an entry with exactly two
                    // parts for the current uid is used, and the first match wins.
                    String[] str = string.split("_");
                    if(str.length == 2 && TextUtils.equals(uid,str[0])){
                        mActivityId = str[1];
                        break;
                    }
                }
            }
        }
        rlTitle = findViewById(R.id.fl_tab);
        netErrorView = (NetErrorView) findViewById(R.id.net_error_view);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                WebView webView = getWebview();
                if (webView != null) {
                    // Tab positions match the title list order because the tabs were added in that
                    // order.
                    webView.loadUrl(mCommunityTitleList.get(tab.getPosition()).getLink());
                    // Clearing history stops back navigation from returning to the previous tab's
                    // page.
                    webView.clearHistory();
                    try{
                        // Tracking failures are swallowed so they never block a tab switch.
                        TrackModule trackModule = new TrackModule.Builder().bussinessType("006").pageId("1210114").clickId(mCommunityTitleList.get(tab.getPosition()).getEventId()).clickParam(mCommunityTitleList.get(tab.getPosition()).getTitle()).build();
                        KWInternal.getInstance().getTrackClient().reportMd(TrackModule.MaiDianType.CLICK, trackModule);
                    }catch (Exception e){}
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void queryData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String uri = bundle.getString("key_web_url");
            // An activityID in the launch URL overrides the stored one; listback is kept so it can
            // be appended to every tab link.
            String activityid = StringUtils.getUriParamValue(uri, "activityID");
            listback = StringUtils.getUriParamValue(uri, "listback");
            if (!TextUtils.isEmpty(activityid)) {
                mActivityId = activityid;
            }
        }
        if (rkService == null) {
            rkService = new RkService();
        }
        rkService.getCommunityChoiceGoodsTitle(new SimpleCallback<RkhyCommunityChoiceGoodsTitleModel>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(RkhyCommunityChoiceGoodsTitleModel rkhyCommunityChoiceGoodsTitleModel) {
                hideLoadingProgress();
                CommunityChoiceGoodsData data = rkhyCommunityChoiceGoodsTitleModel.getData();
                if (data == null) {
                    // A missing or empty result shows the empty state with the loading button set
                    // to GONE, while a network failure shows it VISIBLE.
                    showError(View.GONE, getString(R.string.rk_empty_data), R.drawable.icon_empty_common);
                    return;
                }

                List<CommunityChoiceGoodsResult> rs = data.getResult();
                if (rs == null || rs.isEmpty()) {
                    showError(View.GONE, getString(R.string.rk_empty_data), R.drawable.icon_empty_common);
                    return;
                }
                for (CommunityChoiceGoodsResult link : rs) {
                    // Each link gets the listback parameter taken from the launch URL.
                    link.setLink(Utils.addUrlParam(link.getLink(), "listback", listback));
                }
                mCommunityTitleList = rs;
                showFirstPage();
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                showError(View.VISIBLE, getString(R.string.net_error_tip), R.drawable.icon_error_net);
            }
        });

    }

    private void showFirstPage() {
        for (CommunityChoiceGoodsResult result : mCommunityTitleList) {
            // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and
            // loads the first link.
            mTabLayout.addTab(mTabLayout.newTab().setText(result.getTitle()));
        }
    }

    private void showError(int visible, String message, int icon) {
        netErrorView.setLoadingBtnVisible(visible);
        netErrorView.showErrorAndImg(message, icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole request, including re-reading the launch URL.
                queryData();
            }
        });
    }

    @Override
    public boolean loadUrl(WebView view, String url) {
        return true;

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Product links open in a separate H5 screen and stay out of this web view; other URLs
        // return false so the web view loads them itself.
        final boolean isIntercepter = url.contains("cmd=kwproduct");
        if(isIntercepter){
            AppRoute.openH5(this, url);
            return true;
        }
        return false;
    }

    public boolean cleanWebViewHistory() {
        return true;
    }

    public void hideNavigationBar(String value) {
        // Only the value "0" hides the tab bar; any other value, including null, shows it.
        mHideNavigationBar = TextUtils.equals(value, "0");
        rlTitle.setVisibility(mHideNavigationBar ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the bar is hidden, back presses are ignored.
        if (!mHideNavigationBar)
            super.onBackPressed();
    }

    public String getActivityID() {
        return mActivityId;
    }

    public void onEventMainThread(RKRefreshGoodsPoolEvent event){
        // A clear event resets the id only if it matches the current one; otherwise the event's id
        // becomes current. Either way the result is saved for this user.
        if(event.isClearAble()){
            if(TextUtils.equals(mActivityId,event.getActivityID())){
                mActivityId = "";
            }
        }else{
            mActivityId = event.getActivityID();
        }
        new SharePreferenceUtil(this).setActivityId(uid,mActivityId);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so events stop reaching a
        // destroyed screen.
        Events.unregister(this);
        super.onDestroy();
    }
}
