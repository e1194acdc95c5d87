/*
 * Shows the user's profile header (avatar, name, code, store) above a RecyclerView list, loading
 * the data through MineService and keeping a JSON copy in SharedPreferences. Automatic loads start
 * from setUserVisibleHint or onResume through refreshDataWrapper. Pull-to-refresh and the
 * error-view retry call reFreshData directly. During a request, onStart first draws the cached
 * copy. A SUCCESS_CODE answer overwrites the cache and redraws, a LOGIN_CODE answer opens login,
 * and every other outcome ends in onFail. EventBus events swap the avatar, or clear the cache and
 * the loaded flag after a new login.
 */
package com.lorlera.customapplication.modle.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.BundleHelper;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.HeadUploadSuccessEvent;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.main.adapter.MineFragmentAdapter;
import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.modle.mine.service.MineService;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    MineService mineService;
    RecyclerView mineRecyclerView;
    MineFragmentAdapter mineFragmentAdapter ;
    DisplayImageOptions headOptions;
    private SwipeRefreshLayout mSrl;
    private RelativeLayout headRL;
    private ImageView headIv;
    private TextView nameTv;
    private TextView empNoTv;
    private TextView shopTv;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration pairs with Events.unregister in onDestroy, and the onEventMainThread
        // handlers receive events from this point on.
        Events.register(this);
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * This can be called before the view exists. The mIsInitView check in refreshDataWrapper keeps
     * reFreshData from touching views that initView has not yet looked up.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshDataWrapper();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDataWrapper();
    }

    /**
     * Loads only when all three flags hold: visible, no load started since the last reset, and
     * views built. For example, a resume after a load has already started does nothing. After a
     * RkLoginSuccessEvent resets hasSuccessLoadData, the next resume or visibility change fetches
     * again.
     */
    void refreshDataWrapper() {
        if (mIsVisibale && !hasSuccessLoadData
                && mIsInitView) {
            reFreshData();
        }
    }

    void initView(View view) {
        // Avatar options: a failed image load shows R.drawable.head, and loaded images are cached
        // in memory and on disk.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        initLoadView(view, R.id.loading_view);

        initErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the error view back to the loading view before fetching again, so
                // the user sees progress instead of the error.
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                reFreshData();
            }
        });

        ImageView title_left_action = (ImageView) view.findViewById(R.id.title_left_action);
        // INVISIBLE rather than GONE keeps the left slot's space, so the title stays where the
        // layout puts it.
        title_left_action.setVisibility(View.INVISIBLE);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.mine);
        ImageView title_right_action_more = (ImageView) view.findViewById(R.id.title_right_action_more);
        title_right_action_more.setImageResource(R.drawable.mine_setting);
        title_right_action_more.setVisibility(View.VISIBLE);
        title_right_action_more.setOnClickListener(this);

        mSrl = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);

        headRL = (RelativeLayout) view.findViewById(R.id.headRL);
        headIv=(ImageView)view.findViewById(R.id.headIv);
        nameTv=(TextView)view.findViewById(R.id.nameTv);
        empNoTv=(TextView)view.findViewById(R.id.empNoTv);
        shopTv=(TextView)view.findViewById(R.id.shopTv);

        mSrl.setColorSchemeResources(R.color.rose_pink);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reFreshData();
            }
        });

        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext());

        mineRecyclerView=(RecyclerView)view.findViewById(R.id.mineRecyclerView);
        mineRecyclerView.setLayoutManager(mLayoutManager);
        mineFragmentAdapter = new MineFragmentAdapter(getActivity());
        mineRecyclerView.setAdapter(mineFragmentAdapter);
        headRL.setOnClickListener(this);
        // This is set last so refreshDataWrapper cannot start a load before the header views, the
        // refresh layout and the adapter that the callbacks use exist.
        mIsInitView = true;
    }


    /**
     * hasSuccessLoadData is set before the request runs, so it records that a load was started,
     * not that it succeeded. After a failure, automatic reloads stay off until the flag is reset,
     * while swipe and retry still reach this method.
     */
    synchronized void reFreshData() {
        if (mineService == null) {
            mineService = new MineService();
        }
        hasSuccessLoadData = true;
        initCmsData();
    }

    /**
     * Draws the cached response if one exists. With an empty cache it leaves the loading view
     * showing until the answer arrives. JSON parse errors are only logged, so a corrupt cache
     * shows nothing rather than crashing.
     */
    private void loadLocalData() {
        try {
            String cmsInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getMineCMSInfo();
            if (!TextUtils.isEmpty(cmsInfo)) {
                MineInfoResponse mineInfoResponse = JSON.parseObject(cmsInfo, MineInfoResponse.class);
                notifyCMSDataChange(mineInfoResponse);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            LogUtils.i("cmsInfo", e);
        }
    }

    private void initCmsData() {
        mineService
                .pullMineData(new SimpleCallback<MineInfoResponse>() {

                    @Override
                    public void onStart() {
                        // Runs when the request starts, so cached data is already on screen while
                        // the network call is in flight.
                        loadLocalData();
                    }

                    @Override
                    public void onSuccess(MineInfoResponse mineInfoResponse) {
                        // Hidden before the answer is handled, so onFail below can show it again.
                        error_view_rl.setVisibility(View.GONE);
                        try {
                            // LOGIN_CODE opens login without drawing anything. SUCCESS_CODE stores
                            // the whole response as JSON before drawing it, so the next start
                            // shows it from cache. Any other code, or an exception while handling,
                            // is routed to onFail. The finally block stops the spinner and hides
                            // the loading view in every case.
                            if (mineInfoResponse.getCode()== ReponseCode.LOGIN_CODE) {
                                openLogin(0);
                            } else if (mineInfoResponse.getCode()== ReponseCode.SUCCESS_CODE) {
                                new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setMineCMSInfo(JSON.toJSONString(mineInfoResponse));
                                notifyCMSDataChange(mineInfoResponse);
                            } else {
                                onFail(new KidException());
                            }
                        } catch (Throwable e) {
                            onFail(new KidException(e));
                        } finally {
                            mSrl.setRefreshing(false);
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        // The spinner and loading view are cleared here as well, because failures
                        // can arrive without passing through onSuccess.
                        mSrl.setRefreshing(false);
                        mLoadingView.setVisibility(View.GONE);
                        String mineInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getMineCMSInfo();
                        // The error view appears only when there is no cached copy. If the device
                        // is offline but a cache exists, the cached data stays on screen and no
                        // error is shown.
                        if (TextUtils.isEmpty(mineInfo)) {
                            error_view_rl.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    private void notifyCMSDataChange(MineInfoResponse mineInfoResponse) {
        try {
          LogUtils.i("mineCmsInfo"+ new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getMineCMSInfo());
          // A response without data or empInfo throws here. The catch below logs it and leaves the
          // previous header texts in place.
          MineInfoResponse.EmpInfoObj empInfoObj=mineInfoResponse.getData().getEmpInfo();
                 ImageLoaderUtil.displayImage(empInfoObj.getHeadImg(), headIv,headOptions);
                 nameTv.setText(empInfoObj.getEmpName());
                 empNoTv.setText(empInfoObj.getEmpCode());
                 shopTv.setText(empInfoObj.getStoreName());
                 mineFragmentAdapter.updateMineCMSData( );
        } catch (Exception e) {
            LogUtils.e("mineCmsInfo", e);
        }
    }


    @Override
    public void onClick(View view) {
        // Header clicks open InfoActivity, and the settings icon in the title bar goes to the
        // settings screen through BundleHelper.
        switch (view.getId()) {
            case R.id.headRL:
                Intent intent=new Intent(getActivity(), InfoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.title_right_action_more:
                Activity activity = getActivity();
                BundleHelper.routerSettingActivity(activity);
                break;
        }
    }

    /**
     * Shows the uploaded avatar URL at once, without refetching the profile or changing the cached
     * JSON.
     */
    public void onEventMainThread(HeadUploadSuccessEvent event) {
        ImageLoaderUtil.displayImage(event.getHeadPicUrl(),headIv);
    }

    public void onEventMainThread(RkLoginSuccessEvent event) {
        // Clearing the cache means the next onStart shows the loading view instead of the previous
        // user's data, and a later failure shows the error view. Resetting the flag lets the next
        // visible or resume pass fetch again.
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setMineCMSInfo("");
        hasSuccessLoadData=false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }


    /**
     * Takes no arguments and returns a new fragment on every call.
     */
    public static MineFragment getInstance() {
        return new MineFragment();
    }

}
