/*
 * Hosts a menu screen whose list is drawn from menu JSON cached in SharePreferenceUtil, refreshed
 * through RkService and decorated with per-item counts. reFreshData starts a load: the request's
 * onStart shows the cached menu, and a successful reply overwrites the cache and makes
 * RkMenuAdapter reread it. refreshCMSDataNum then fetches counts, which freshNumData and changeNum
 * write into the cached items before the adapter rereads again. In refreshDataWrapper, the
 * inherited flags mIsVisibale, hasSuccessLoadData and mIsInitView decide whether a resume or a
 * visibility change runs a full load or only the count refresh.
 */
package com.lorlera.customapplication.modle.rkhy.fragment;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.modle.check.activity.CheckActivity;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.rkhy.adapter.RkMenuAdapter;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.modle.rkhy.service.RkService;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.util.List;

public class RKFragment extends BaseFragment implements View.OnClickListener {

    public static  String TAG = "PULL_RKHT_DATA";

    private TextView searchTv;
    private TextView menber_search_tv;
    private ImageView wx_search_iv;
    private ImageView lingdang_iv;
    private SwipeRefreshLayout mSrl;
    RecyclerView indexRecyclerView;

    RkService rkService;
    RkMenuAdapter rkMenuAdapter;

    RelativeLayout topRL;


    public RKFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives the login
        // event for the fragment's whole life, even while its view is gone.
        Events.register(this);
        return inflater.inflate(R.layout.fragment_rk, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public static  RKFragment getInstance() {
        return new RKFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        menber_search_tv.setText("");
        refreshDataWrapper();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes may arrive before the view exists; the mIsInitView check in
        // refreshDataWrapper keeps them from starting a load then.
        refreshDataWrapper();
    }

    void refreshDataWrapper(){
        // A full load runs only when the fragment is visible, its views are built and no load has
        // started since the flag was last reset. Every other call only refreshes counts, and
        // before the first load that refresh returns at once because rkService is still null.
        if (mIsVisibale && !hasSuccessLoadData && mIsInitView) {
            reFreshData();
        } else {
            refreshCMSDataNum();
        }
    }

    /**
     * Must finish before any load, since the request callbacks touch mLoadingView, mSrl,
     * error_view_rl and rkMenuAdapter.
     */
    void initView(View view){
        topRL = (RelativeLayout)view.findViewById(R.id.title_bar);

        initLoadView(view,R.id.loading_view);
        initErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and hides the error panel before reloading, so onFail
                // can show the panel again if the retry also fails.
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                reFreshData();
            }
        });

        wx_search_iv = (ImageView)view.findViewById(R.id.wx_search_iv);

        menber_search_tv = (TextView) view.findViewById(R.id.menber_search_tv);
        searchTv = (TextView) view.findViewById(R.id.searchTv);


        lingdang_iv  = (ImageView) view.findViewById(R.id.lingdang_iv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        indexRecyclerView = (RecyclerView) view.findViewById(R.id.indexRecyclerView);
        indexRecyclerView.setLayoutManager(layoutManager);
        rkMenuAdapter = new RkMenuAdapter(getActivity());
        indexRecyclerView.setAdapter(rkMenuAdapter);

        mSrl = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
        mSrl.setColorSchemeResources(R.color.rose_pink);

        wx_search_iv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        lingdang_iv.setOnClickListener(this);

        // The bell has a click handler but starts hidden, so its case in onClick is reached only
        // if something makes it visible.
        lingdang_iv.setVisibility(View.GONE);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reFreshData();
            }
        });

        // Set last, after every view field is assigned, so refreshDataWrapper never starts a load
        // against half-built views.
        mIsInitView = true;
    }

    /**
     * Creates the service lazily. The flag is set before the request, so it records that a load
     * started, not that it succeeded; a failed load is then redone only by retry, by a swipe, or
     * after the login event resets the flag.
     */
    synchronized void reFreshData() {
        if (rkService == null) {
            rkService = new RkService();
        }
        hasSuccessLoadData = true;
        pullRemoteRkMenuData();
    }

    /**
     * 加载本地数据
     */
    void loadLocalData() {

        String rkMenuData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getRkMenuData();
        // Under ten characters counts as no usable cache, the same test onFail uses, so the
        // spinner shows during a first load; otherwise the cached menu appears at once.
        if(null== rkMenuData || rkMenuData.length()<10){
            mLoadingView.setVisibility(View.VISIBLE);
        }

        rkMenuAdapter.reLoadRkMenuData();
    }

    private void pullRemoteRkMenuData() {

        rkService.pullRkhyMenuData(new SimpleCallback<RkhyMenuResponse>() {
            @Override
            public void onStart() {
                // Runs when the request starts, so cached items appear before the reply arrives.
                loadLocalData();
            }

            @Override
            public void onSuccess(RkhyMenuResponse response) {
                // Hidden before the answer is handled, so onFail below can show it again.
                error_view_rl.setVisibility(View.GONE);
                try {
                    if (response.getCode() == ReponseCode.LOGIN_CODE) {  //需要登录
                        // A login-required code opens login and leaves the cache alone; after
                        // login, onEventMainThread lets the next visible resume reload.
                        openLogin(0);
                    } else if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                        // The reply is stored first because the adapter reads the menu only from
                        // this cache, never from the response object.
                        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setRkMenuData(JSON.toJSONString(response));
                        rkMenuAdapter.reLoadRkMenuData();
                        // Counts are fetched after the save, since freshNumData merges them into
                        // the saved menu.
                        refreshCMSDataNum();
                    } else {
                        // Any other code is handled like a network failure.
                        onFail(new KidException());
                    }
                } catch (Exception ex) {
                    onFail(new KidException(ex));
                } finally {
                    // Runs for every outcome; the error view that onFail may show stays.
                    mSrl.setRefreshing(false);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException ex) {

                String rkMenuData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getRkMenuData();
                // With a usable cache the old menu stays and the failure is silent; the panel
                // appears only when nothing can be shown.
                if(TextUtils.isEmpty(rkMenuData) || rkMenuData.length()<10){
                    error_view_rl.setVisibility(View.VISIBLE);
                }
                mSrl.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    /**
     * 登录成功后，重新拉取后端数据
     */
    public void onEventMainThread(RkLoginSuccessEvent rkLoginSuccessEvent) {
        //清空本地
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setIndexCMSInfo("");
        // Only resets the flag, so the reload waits for the next onResume or visibility change
        // that passes refreshDataWrapper's check. The preference cleared above is the index CMS
        // info, not the menu cache.
        hasSuccessLoadData = false;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wx_search_iv: //基于微信的检索
                // An empty or missing URL makes the icon do nothing.
                String url = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getCategorySearchUrlCMSInfo();
                LogUtils.i("wx_search_url:"+url);
                if(!TextUtils.isEmpty(url)){
                    RkhyIntercepterHelper.interrupt(getActivity(),url);
                }
                break;
            case R.id.searchTv: //基于会员的检索
                String memberUrl = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getSearchUrlCMSInfo();
                LogUtils.i("member_search_url:"+memberUrl);
                if(!TextUtils.isEmpty(memberUrl)){
                    String content = menber_search_tv.getText().toString().trim();
                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(AppContextWrapper.getAppContextWrapper().getmAppContext(),"请输入搜索内容",Toast.LENGTH_LONG).show();
                    } else {
                        // Text containing the network-test command opens CheckActivity instead of
                        // searching.
                        if(content.contains("cmd="+ CommandRouter.COMMAND_NET_TEST)){ //如果测试网络
                            Intent inten = new Intent(getActivity(), CheckActivity.class);
                            getActivity().startActivity(inten);

                        } else {
                            // The trimmed text replaces every memberValParam in the URL; for
                            // example, a URL ending in q=memberValParam with input abc becomes
                            // q=abc.
                            memberUrl = memberUrl.replace("memberValParam", content);
                            LogUtils.i("member_search_url2:"+memberUrl);
                            RkhyIntercepterHelper.interrupt(getActivity(),memberUrl);
                        }

                    }
                }
                break;
            case R.id.lingdang_iv:
                RkhyIntercepterHelper.interrupt(getActivity(),"https://portal.example/toolBox/todoThings/message-index.html");
                break;

        }

    }


    /**
     * 刷新菜单数字
     */
    private void refreshCMSDataNum(){
        String cmsInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getRkMenuData();
        // Needs a cached menu to merge counts into, and a service, which exists only after
        // reFreshData has run once.
        if(TextUtils.isEmpty(cmsInfo) || rkService == null){
            return ;
        }

        rkService.pullMainMenuNumber(new SimpleCallback<HomeMenuNumberResponse>() {

            @Override
            public void onSuccess(HomeMenuNumberResponse mainMenuNumberResponse) {
                try {
                    if (mainMenuNumberResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        String numData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum();
                        // The counts cache is rewritten only when the serialized reply differs,
                        // but freshNumData runs either way, so the menu is re-merged every time.
                        if (!TextUtils.equals(JSON.toJSONString(mainMenuNumberResponse), numData)) {
                            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext())
                                    .setToolMsgNum(JSON.toJSONString(mainMenuNumberResponse));
                        }
                        freshNumData();
                    }
                } catch (Throwable ex) {
                    onFail(new KidException(ex));
                } finally {
                    // Clears both busy indicators on every outcome, even when no menu load was
                    // running.
                    mSrl.setRefreshing(false);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException ex) {
                mSrl.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);
                LogUtils.e(TAG,ex);
            }
        });
    }

    /**
     * Copies the cached counts into every item of every function group and saves the menu back for
     * the adapter to reread. An exception here, such as a missing or unparsable cache, is
     * swallowed before the save, so the stored menu stays unchanged.
     */
    public void freshNumData(){
        try{

            String msgNumResponseStr = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum();
            HomeMenuNumberResponse mainMenuNumberResponse = JSON.parseObject(msgNumResponseStr,HomeMenuNumberResponse.class);

            String rkhyMenuData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getRkMenuData();
            RkhyMenuResponse rkhyMenuResponse = JSON.parseObject(rkhyMenuData,RkhyMenuResponse.class);
            List<RkhyMenuResponse.FunctionObj> funtionObjList = rkhyMenuResponse.getData().getFunctions();

            for(RkhyMenuResponse.FunctionObj funtionObj : funtionObjList){
                List<RkhyMenuResponse.ItemObj> itemObjList = funtionObj.getItems();
                for(RkhyMenuResponse.ItemObj itemObj: itemObjList){
                    changeNum(itemObj,mainMenuNumberResponse);
                 }
            }
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setRkMenuData(JSON.toJSONString(rkhyMenuResponse));
            rkMenuAdapter.reLoadRkMenuData();

        }catch (Throwable tr){
        }
    }

    /**
     * Matches the item by tag against the count list: the first match wins and no match sets 0.
     * For example, counts [a: 3] give item a the value "3" and item b the value "0". If the count
     * data is missing, the swallowed exception leaves the old number.
     */
    private void changeNum(RkhyMenuResponse.ItemObj itemObj, HomeMenuNumberResponse response){
        try {
            List<HomeMenuNumberResponse.MenuNumberObj> menuNumberObjList = response.getData().getMenuNumber();

            for (HomeMenuNumberResponse.MenuNumberObj menuNumberObj : menuNumberObjList) {
                if (TextUtils.equals(menuNumberObj.getTag(), itemObj.getTag())) {
                    itemObj.setNumber("" + menuNumberObj.getNumber());
                    return;
                }
            }

            //如果没有.将数字置为0
            itemObj.setNumber("0");
        }catch (Throwable tr){

        }
    }

}
