/*
 * Shows the home menu through `HomeFragmentAdapter` and keeps its badge counts current.
 * `reFreshData` leads to `initCmsData`. When the request starts, the cached menu is shown. On
 * success, the response is saved to shared preferences, the adapter may be updated, and
 * `refreshCMSDataNum` then fetches the counts. Those counts are cached, and `freshNumData` writes
 * them into the cached menu and updates the adapter again. Shared preferences are the state shared
 * between these steps and the adapter. Automatic loading is gated by inherited flags, and
 * event-bus events either force a reload or re-apply the cached counts.
 */
package com.lorlera.customapplication.modle.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.base.RkhyH5Fragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.HomeMsgNumEvent;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.eventbus.SetToolEvent;
import com.lorlera.customapplication.eventbus.ToolMsgNumEvent;
import com.lorlera.customapplication.modle.home.adapter.HomeFragmentAdapter;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.home.service.HomeService;
import com.lorlera.customapplication.modle.home.view.HomeHeadViewHolder;
import com.lorlera.customapplication.modle.home.view.HomeItemViewHolder;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomeItemViewHolder.OnItemClickListener {
    RecyclerView indexRecyclerView;
    RelativeLayout homeTopRL;
    /**
     * Used as the log tag when the count request fails.
     */
    public static String TAG = "HOME_DATA";

    HomeFragmentAdapter homeFragmentAdapter;

    HomeService homeService;

    /**
     * Set by `onItemClick` so that the next `onResume` refreshes only the counts instead of
     * reloading the menu.
     */
    private boolean itemClick;

    private SwipeRefreshLayout mSrl;

    public static HomeFragment getInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered in `onCreateView` and unregistered in `onDestroy`, which lets the
        // `onEventMainThread` methods below receive events.
        Events.register(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i("homeF initView");
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the head bar fragment registered on `HomeHeadViewHolder`; the swipe-refresh
        // handler otherwise calls `onRefresh` on it.
        HomeHeadViewHolder.setHomeBarFragment(null);
        Events.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning from a clicked item, only the counts are fetched again. The flag is then
        // reset so later resumes go through the normal gate.
        if (itemClick) {
            refreshCMSDataNum();
            itemClick = false;
        } else {
            refreshDataWrapper();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists; the `mIsInitView` check in
        // `refreshDataWrapper` keeps such early calls from loading.
        refreshDataWrapper();
    }

    void refreshDataWrapper() {
        // All three conditions must hold. `hasSuccessLoadData` is set when a load starts, not when
        // it succeeds, so a failed request is not retried automatically. Retries come from the
        // error view, pull-to-refresh or `SetToolEvent`, and `RkLoginSuccessEvent` clears the
        // flag.
        if (mIsVisibale && !hasSuccessLoadData && mIsInitView) {
            reFreshData();
        }
    }

    void initView(View view) {
        initLoadView(view, R.id.loading_view);
        initErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button swaps the error view for the loading view before reloading.
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                reFreshData();
            }
        });

        homeTopRL = (RelativeLayout) view.findViewById(R.id.homeTopRL);
        mSrl = ((SwipeRefreshLayout) view.findViewById(R.id.srf_layout));
        mSrl.setColorSchemeResources(R.color.rose_pink);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once and nothing is requested. When
                // online, the embedded head fragment is refreshed too, if one is registered.
                if (DeviceUtil.hasInternet()) {
                    RkhyH5Fragment fragment = HomeHeadViewHolder.getHomeBarFragment();
                    if (fragment != null) {
                        fragment.onRefresh();
                    }
                    reFreshData();
                } else {
                    mSrl.setRefreshing(false);
                }
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        indexRecyclerView = (RecyclerView) view.findViewById(R.id.indexRecyclerView);
        indexRecyclerView.setLayoutManager(linearLayoutManager);
        homeFragmentAdapter = new HomeFragmentAdapter(getActivity());
        homeFragmentAdapter.setListener(this);
        indexRecyclerView.setAdapter(homeFragmentAdapter);
        // Set last, after the adapter is attached, so `refreshDataWrapper` cannot start a load
        // while `homeFragmentAdapter` is still null.
        mIsInitView = true;
    }


    /**
     * Creates `HomeService` on first use. Because `refreshCMSDataNum` skips when the service is
     * null, counts are fetched only after the first `reFreshData`.
     */
    synchronized void reFreshData() {
        if (homeService == null) {
            homeService = new HomeService();
        }
        hasSuccessLoadData = true;
        initCmsData();
    }

    void loadLocalData() {
        String cmsData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getHomeMenuInfo();
        // The loading view is shown only when the cache is missing or under 10 characters. The
        // adapter update runs either way and skips empty or unchanged data itself.
        if (cmsData == null || cmsData.length() < 10) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        homeFragmentAdapter.updateHomeCMSData();
    }

    private void initCmsData() {
        homeService.pullHomeMenu(new IKWApiClient.Callback<HomeMenuResponse>() {
            @Override
            public void onStart() {
                // Runs when the request starts, so cached content is on screen before the network
                // answers.
                loadLocalData();
            }

            @Override
            public void onSuccess(HomeMenuResponse response) {

                try {
                    // A login code opens the login screen and returns; the `finally` block still
                    // hides the spinners.
                    if (response.getCode() == ReponseCode.LOGIN_CODE) {
                        openLogin(0);
                        return;
                    }


                    if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                        SharePreferenceUtil shareP = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
                        // The whole response is cached, because the adapter and `freshNumData`
                        // both read the menu back from shared preferences.
                        shareP.setHomeMenuInfo(JSON.toJSONString(response));

                        List<HomeMenuResponse.NoticeObj> mAnnouncementList = response.getData().getNotices();
                        // When notices are null the adapter is not updated here; the newly cached
                        // menu then appears only once `freshNumData` runs after the counts arrive.
                        if (mAnnouncementList != null) {
                            shareP.setAnnInfo(JSON.toJSONString(mAnnouncementList));
                            homeFragmentAdapter.updateHomeCMSData();
                        }

                        refreshCMSDataNum();
                    } else {
                        // A non-success code is handled like a network failure.
                        onFail(new KidException());
                    }

                } catch (Throwable th) {
                    // Any exception while handling the response also goes to `onFail`, which shows
                    // the error view only when nothing is cached.
                    onFail(new KidException());
                } finally {
                    mLoadingView.setVisibility(View.GONE);
                    mSrl.setRefreshing(false);
                }
            }

            @Override
            public void onFail(KidException ex) {
                String cmsData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getHomeMenuInfo();
                // The error view appears only when the cache is empty or under 5 characters;
                // otherwise the cached menu stays on screen.
                if (TextUtils.isEmpty(cmsData) || cmsData.length() < 5) {
                    error_view_rl.setVisibility(View.VISIBLE);
                }
                mLoadingView.setVisibility(View.GONE);
                mSrl.setRefreshing(false);
            }
        });
    }

    // Sets the item's badge number from the matching tag, or "0" when no tag matches
    private void changeNum(HomeMenuResponse.ItemObj itemObj, HomeMenuNumberResponse mainMenuNumberResponse) {
        // The first entry whose tag matches wins. If the count list or its data is null, the
        // exception is swallowed and the item keeps its previous number.
        try {
            List<HomeMenuNumberResponse.MenuNumberObj> menuNumberObjs = mainMenuNumberResponse.getData().getMenuNumber();
            for (HomeMenuNumberResponse.MenuNumberObj obj : menuNumberObjs) {
                if (TextUtils.equals(obj.getTag(), itemObj.getTag())) {
                    itemObj.setNumber(obj.getNumber() + "");
                    return;
                }
            }
            itemObj.setNumber("0");
        } catch (Throwable e) {
        }
    }

    private void refreshCMSDataNum() {
        String menuInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getHomeMenuInfo();
        // No request is made until a menu is cached and `reFreshData` has created the service.
        if (!TextUtils.isEmpty(menuInfo) && homeService != null) {
            homeService.pullMainMenuNumber(new SimpleCallback<HomeMenuNumberResponse>() {
                @Override
                public void onSuccess(HomeMenuNumberResponse homeMenuNumberResponse) {
                    try {
                        if (homeMenuNumberResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                            // The serialized response is compared with the cached counts. Only a
                            // change stores it and posts `HomeMsgNumEvent`, so listeners are not
                            // notified about identical counts, while `freshNumData` runs in both
                            // cases.
                            if (!TextUtils.equals(JSON.toJSONString(homeMenuNumberResponse), new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum())) {
                                new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setToolMsgNum(JSON.toJSONString(homeMenuNumberResponse));
                                Events.post(new HomeMsgNumEvent());
                            }
                            freshNumData();
                        }
                    } catch (Throwable th) {
                        onFail(new KidException(th));
                    } finally {
                        mSrl.setRefreshing(false);
                        mLoadingView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFail(KidException ex) {
                    mSrl.setRefreshing(false);
                    mLoadingView.setVisibility(View.GONE);
                    LogUtils.e(TAG, ex);
                }
            });
        }
    }

    public void freshNumData() {
        // Any exception, such as absent cached counts or menu, is swallowed here, and the update
        // is skipped without notice.
        try {
            SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
            String msgNumResponseStr = sharePreferenceUtil.getToolMsgNum();
            // Counts and menu are both read from the cache rather than from the response, so
            // `ToolMsgNumEvent` can re-apply them without a request.
            HomeMenuNumberResponse mainMenuNumberResponse = JSON.parseObject(msgNumResponseStr, HomeMenuNumberResponse.class);


            String homeMenuInfo = sharePreferenceUtil.getHomeMenuInfo();
            HomeMenuResponse homeResponse = JSON.parseObject(homeMenuInfo, HomeMenuResponse.class);

            // Every item of every function is visited. For example, an item whose tag matches an
            // entry with number 3 gets "3", and an item with no matching tag gets "0".
            List<HomeMenuResponse.FunctionObj> funtionObjList = homeResponse.getData().getFunctions();
            for (HomeMenuResponse.FunctionObj funtionObj : funtionObjList) {
                List<HomeMenuResponse.ItemObj> itemObjList = funtionObj.getItems();

                for (HomeMenuResponse.ItemObj itemObj : itemObjList) {
                    changeNum(itemObj, mainMenuNumberResponse);
                }

            }

            // The merged menu is written back. When any count changed, the cached string differs
            // from the adapter's last value, so `updateHomeCMSData` rebuilds the list.
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setHomeMenuInfo(JSON.toJSONString(homeResponse));
            homeFragmentAdapter.updateHomeCMSData();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onItemClick(String link, String name) {
        // This flag is consumed by the next `onResume`.
        itemClick = true;
        RkhyIntercepterHelper.interrupt(getActivity(), link);
        // Reports event "20003" with the clicked item's name.
        ReportClient.reportEvent("20003", name);
    }

    public void onEventMainThread(RkLoginSuccessEvent rkLoginSuccessEvent) {
        // Clearing the cached menu and the load flag makes the next visible refresh reload from
        // the network, with the loading view shown because the cache is empty.
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setHomeMenuInfo("");
        hasSuccessLoadData = false;
    }

    public void onEventMainThread(SetToolEvent setToolEvent) {
        // Reloads directly, bypassing the visibility and loaded-state gate in
        // `refreshDataWrapper`.
        reFreshData();
    }

    public void onEventMainThread(ToolMsgNumEvent setToolEvent) {
        // Re-applies the cached counts to the menu without a network request.
        freshNumData();
    }
}
