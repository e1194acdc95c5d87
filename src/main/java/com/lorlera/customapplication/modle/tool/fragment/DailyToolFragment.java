/*
 * Shows a grouped list of daily tools with per-tool message badges, and in set-tool mode lets the
 * user tick tools and save them as defaults. Loading takes two requests. initData fetches the tool
 * menu and first shows the copy cached in shared preferences. initToolMsgNum then fetches badge
 * counts, writes them into the menu items and redraws only when the menu or the counts differ from
 * their cached JSON. parseData flattens the menus into header, row and footer entries for
 * DailyToolAdapter. Login-success and home-count events reset or reapply the caches.
 */
package com.lorlera.customapplication.modle.tool.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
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
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.dialog.RkLoadingDialog;
import com.lorlera.customapplication.eventbus.HomeMsgNumEvent;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.eventbus.SetToolEvent;
import com.lorlera.customapplication.eventbus.ToolMsgNumEvent;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse.MenuNumberObj;
import com.lorlera.customapplication.modle.tool.adapter.DailyToolAdapter;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse.DailyToolItem;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse.DailyToolMenu;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse.ItemEntity;
import com.lorlera.customapplication.modle.tool.service.ToolService;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyToolFragment extends BaseFragment implements DailyToolAdapter.OnItemClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so callbacks that arrive after detaching see null;
     * setDefault and showLoadingDialog check for that.
     */
    private Activity mActivity;
    private boolean isSetTool; // 判断是否是从设置常用工具中跳转过来的
    private RecyclerView mRecyclerView;
    private DailyToolAdapter mAdapter;
    private ToolService mService;
    private RkLoadingDialog mPreviousDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView save;
    /**
     * True after a tool is opened from the list. The next onResume then reuses the cached menu and
     * refreshes only the badge counts instead of running the full load, and clears the flag.
     */
    private boolean itemClick;

    public static DailyToolFragment getInstance() {
        return new DailyToolFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_tool, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments must be read before initView, which uses isSetTool to choose between
            // showing the title bar with back and save actions and hiding it.
            isSetTool = bundle.getBoolean("set_tool");
        }

        initView(view);

        mService = new ToolService();

        // Pairs with the unregister in onDestroy and lets the two onEventMainThread handlers
        // receive login and home-count events.
        Events.register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(itemClick){
            String toolInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getDailyToolInfo();
            initToolMsgNum(false, JSON.parseObject(toolInfo, DailyToolResponse.class));
            itemClick = false;
        }else{
            // Otherwise getDailyTool decides; its guard stops a reload once data has been
            // requested.
            getDailyTool();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs on every visibility change, and the guard in getDailyTool makes repeated calls do
        // nothing once a load has started.
        getDailyTool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Events.unregister(this);
    }

    private void initView(View view) {
        RelativeLayout titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        TextView title = (TextView) titleBar.findViewById(R.id.title);
        title.setText(R.string.daily_tool);
        ImageView backView = (ImageView) titleBar.findViewById(R.id.title_left_action);
        save = (TextView) titleBar.findViewById(R.id.rightTv);
        if (isSetTool) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });

            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving sends the comma-joined ids of every tool currently ticked in the
                    // adapter.
                    setDefault(getResourceId());
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }

        initLoadView(view, R.id.loading_view);
        initErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner, hides the error panel and loads directly through
                // getData, bypassing the once-only guard in getDailyTool. Pull-to-refresh below
                // does the same.
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                getData();
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.rose_pink);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        //recyclerview初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new DailyToolAdapter(mActivity);
        mAdapter.setOnClickListener(this);
        mAdapter.setSetTool(isSetTool);
        mRecyclerView.setAdapter(mAdapter);


        // Marks the views as ready. getDailyTool will not load before this is set, because the
        // load callbacks touch the adapter and views.
        mIsInitView = true;
    }

    /**
     * Collects the limit ids of selected tools across all item rows, skipping header and footer
     * entries, joined by commas. Selected ids 4 and 9 give "4,9", and no selection gives an empty
     * string.
     */
    private String getResourceId() {
        StringBuilder sb = new StringBuilder();
        List<ItemPlaceHolder> list = mAdapter.getItems();
        for (ItemPlaceHolder placeHolder : list) {
            if (placeHolder instanceof ItemEntity) {
                ItemEntity itemEntity = (ItemEntity) placeHolder;
                List<DailyToolItem> items = itemEntity.getItems();
                for (DailyToolItem item : items) {
                    if (item.isSelected()) {
                        if (sb.length() > 0) sb.append(",");
                        sb.append(item.getLimitId());
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 设置加载数据的条件
     */
    private void getDailyTool() {
        // In set-tool mode the fragment counts as visible whatever the user-visible hint says, so
        // it loads on the first call after its views exist.
        if (isSetTool) mIsVisibale = true;
        // hasSuccessLoadData is set when a load starts, not when it succeeds, so this path runs at
        // most once until the login event clears it.
        if (mIsVisibale && !hasSuccessLoadData && mIsInitView) {
            getData();
        }
    }

    private synchronized void getData() {
        hasSuccessLoadData = true;
        initData();
    }

    private void loadLocalData() {
        String toolInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getDailyToolInfo();
        // With no cached copy the spinner stays up until the network answers; otherwise the cached
        // menu is drawn at once.
        if (TextUtils.isEmpty(toolInfo)) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setItems(parseData(JSON.parseObject(toolInfo, DailyToolResponse.class)));
        }
    }

    private int getRandomColor() {
        Random random = new Random();
        // ORing in 0xFF000000 makes the color fully opaque, while the random RGB part ranges from
        // 0 to 0xFFFFFE. Every parse gives each header a fresh color.
        int color = 0xFF000000 | random.nextInt(0x00FFFFFF);
        return color;
    }

    private List<ItemPlaceHolder> parseData(DailyToolResponse response) {
        List<DailyToolMenu> dailyToolMenus = response.getData().getFunctions();
        List<ItemPlaceHolder> list = new ArrayList<>();
        for (DailyToolMenu menu : dailyToolMenus) {
            List<DailyToolItem> items = menu.getItems();
            // A menu without tools is skipped entirely and gets no header or footer.
            if (items.size() < 1) continue;
            list.add(new DailyToolResponse.HeaderEntity(getRandomColor(), menu.getTitle()));
            // Tools are grouped in rows of five, so a menu with 12 tools gives rows of 5, 5 and 2
            // between its header and footer, five entries in all. The end index is capped at the
            // list size, and each row copies its slice into a new list.
            for (int i = 0; i < items.size(); i += 5) {
                List<DailyToolItem> itemEntities = new ArrayList<>();
                itemEntities.addAll(items.subList(i, i + 5 < items.size() ? i + 5 : items.size()));
                list.add(new DailyToolResponse.ItemEntity(itemEntities));
            }
            list.add(new DailyToolResponse.FooterEntity());
        }
        return list;
    }

    private void initData() {
        mService.getDialyTool(isSetTool, new SimpleCallback<DailyToolResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                error_view_rl.setVisibility(View.GONE);

                // The cached menu is drawn while the request is in flight.
                loadLocalData();
            }

            @Override
            public void onSuccess(final DailyToolResponse response) {
                super.onSuccess(response);
                try {
                    mLoadingView.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    error_view_rl.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A login code sends the user to sign in and draws nothing new. Any code other
                    // than login or success is handled as a failure.
                    if (response.getCode() == ReponseCode.LOGIN_CODE) {
                        openLogin(0);
                    } else if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                        boolean needUpdateData = false;
                        String toolInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getDailyToolInfo();
                        // The cache is rewritten and a redraw requested only when the serialized
                        // response differs from the stored JSON. The badge request runs either
                        // way, since counts can change while the menu stays the same.
                        if (!toolInfo.equals(JSON.toJSONString(response))) {
                            needUpdateData = true;
                            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setDailyToolInfo(JSON.toJSONString(response));
                        }
                        initToolMsgNum(needUpdateData, response);
                    } else {
                        onFail(new KidException());
                    }
                } catch (Throwable e) {
                    // Any exception while handling the response, parsing included, goes through
                    // onFail.
                    onFail(new KidException(e));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                mLoadingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                String dialyToolInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getDailyToolInfo();
                // The error panel appears only when no cached menu exists. With a cache, the
                // cached list stays on screen and only the spinners stop.
                if (TextUtils.isEmpty(dialyToolInfo)) {
                    save.setVisibility(View.GONE);
                    error_view_rl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches badge counts and merges them into itemData. needUpdateData says whether the menu
     * itself changed, so the list is redrawn when the menu or the counts changed and left as it is
     * when neither did.
     */
    private void initToolMsgNum(final boolean needUpdateData, final DailyToolResponse itemData) {
        if (mService != null) {
            mService.getToolMsgNum(new SimpleCallback<HomeMenuNumberResponse>() {
                @Override
                public void onSuccess(HomeMenuNumberResponse response) {
                    try {
                        if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                            boolean needUpdateNum = false;
                            String toolMsgNum = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum();
                            if (!toolMsgNum.equals(JSON.toJSONString(response))) {
                                needUpdateNum = true;
                                new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setToolMsgNum(JSON.toJSONString(response));
                                // ToolMsgNumEvent is posted only when the counts actually changed.
                                Events.post(new ToolMsgNumEvent());
                            }
                            if (needUpdateData || needUpdateNum) {
                                List<DailyToolMenu> menus = itemData.getData().getFunctions();
                                List<MenuNumberObj> entities = response.getData().getMenuNumber();
                                for (DailyToolMenu menu : menus) {
                                    List<DailyToolItem> items = menu.getItems();
                                    for (DailyToolItem item : items) {
                                        updateMsgNum(item, entities);
                                    }
                                }
                                // Storing the menu with counts merged keeps the copy read by
                                // loadLocalData, onResume and refreshToolNum in step with what is
                                // shown.
                                new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setDailyToolInfo(JSON.toJSONString(itemData));
                                mAdapter.setItems(parseData(itemData));
                            }
                        } else {
                            onFail(new KidException());
                        }
                    } catch (Throwable e) {
                        onFail(new KidException(e));
                    } finally {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    // When the count request fails but the menu changed, the new menu is still
                    // drawn with whatever counts its items already carry.
                    if (needUpdateData) mAdapter.setItems(parseData(itemData));

                    mSwipeRefreshLayout.setRefreshing(false);
                    LogUtils.e("DailyTool", ex);
                }
            });
        }
    }

    /**
     * Searches the entries by tag in order; the first match sets the count, and a tool with no
     * match is set to 0, which clears badges for counts no longer reported. With tag "a" and
     * entries ("b", 3) and ("a", 5), the item gets 5.
     */
    private void updateMsgNum(DailyToolItem item, List<MenuNumberObj> entities) {
        for (MenuNumberObj obj : entities) {
            if (item.getTag().equals(obj.getTag())) {
                item.setNum(obj.getNumber());
                return;
            }
        }
        item.setNum(0);
    }

    /**
     * A new dialog is created each time; an earlier one still tracked is dismissed first, so
     * hideLoadingDialog only has the newest to dismiss.
     */
    private synchronized void showLoadingDialog() {
        try {
            if (mPreviousDialog != null) {
                mPreviousDialog.dismiss();
            }
            mPreviousDialog = new RkLoadingDialog();
            // The dialog is shown only while the fragment has an activity, and the cast assumes
            // the host is a FragmentActivity.
            if (mPreviousDialog != null && !mPreviousDialog.isAdded() && mActivity != null) {
                mPreviousDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(), null);
            }
        } catch (Throwable e) {
        }
    }

    private synchronized void hideLoadingDialog() {
        try {
            if (mPreviousDialog != null) {
                mPreviousDialog.dismiss();
                mPreviousDialog = null;
            }
        } catch (Throwable e) {
        }
    }

    private void setDefault(String tagId) {
        mService.setDefault(tagId, new SimpleCallback<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                hideLoadingDialog();
                // A login code opens sign-in. Success posts SetToolEvent and closes the host
                // activity. Other codes pass the server message to onFail, which only hides the
                // dialog.
                if (response.getCode() == ReponseCode.LOGIN_CODE) {
                    openLogin(0);
                } else if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                    Events.post(new SetToolEvent());
                    if (mActivity != null) {
                        mActivity.finish();
                    }

                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException ex) {
                super.onFail(ex);
                hideLoadingDialog();
            }
        });

    }

    /**
     * After a login, both cached JSON strings and the load flag are cleared, so the next
     * getDailyTool fetches the new account's menu instead of showing the previous one's cache.
     */
    public void onEventMainThread(RkLoginSuccessEvent event) {
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setDailyToolInfo("");
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setToolMsgNum("");
        hasSuccessLoadData = false;
    }

    public void onEventMainThread(HomeMsgNumEvent event) {
        refreshToolNum();
    }

    /**
     * Reapplies the cached counts to the cached menu without any network call, then stores and
     * redraws it. Any exception leaves the current list unchanged.
     */
    private void refreshToolNum() {
        try {
            String toolInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getDailyToolInfo();
            DailyToolResponse response = JSON.parseObject(toolInfo, DailyToolResponse.class);
            String toolMsgNum = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum();
            HomeMenuNumberResponse msgNumResponse = JSON.parseObject(toolMsgNum, HomeMenuNumberResponse.class);
            List<DailyToolMenu> menus = response.getData().getFunctions();
            List<MenuNumberObj> entities = msgNumResponse.getData().getMenuNumber();
            for (DailyToolMenu menu : menus) {
                List<DailyToolItem> items = menu.getItems();
                for (DailyToolItem item : items) {
                    updateMsgNum(item, entities);
                }
            }
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setDailyToolInfo(JSON.toJSONString(response));
            mAdapter.setItems(parseData(response));
        } catch (Throwable e) {
        }
    }

    @Override
    public void onItemClick(String url) {
        // Empty URLs are ignored. Otherwise the URL goes to RkhyIntercepterHelper.interrupt with
        // the host activity, and itemClick makes the next onResume refresh counts only.
        if (!TextUtils.isEmpty(url)) {
            Activity activity = getActivity();
            RkhyIntercepterHelper.interrupt(activity, url);
            itemClick = true;
        }
    }
}
