/*
 * Builds a scrollable dashboard by fetching five server resources at once, packing the results
 * into a SparseArray keyed by section slot, and handing that array to the adapter once the
 * fragment is visible. A fetch runs on create, on pull-to-refresh and on a login-success event;
 * each one stores its result in a pending field. showData moves the pending result into
 * mShownModelSparseArray and the adapter, so a recreated view can be refilled without another
 * request. Each request falls back to an empty model on error, so one failed call still lets the
 * page assemble.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel;
import com.lorlera.customapplication.ui.rkhy.model.RKRobotAddIntoGroup;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberPoolModel;
import com.lorlera.customapplication.ui.rkhy.viewholder.RKChancePoolViewHolder;
import com.lorlera.customapplication.view.multirecyclerview.OuterRecyclerView2;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RkhyChildConsultantFragment extends BaseFragment {

    /**
     * 任务类型的服务端标识
     */
    private final int deepTaskType = 1;

    /**
     * 任务类型 另外一种服务端标识
     */
    public static final int maintTaskType = 2;

    /**
     * 任务类型 另外一种服务端标识
     */
    private final int recruitTaskType = 3;
    private int pageSize = 20;

    private SmartRefreshLayout refreshLayout;
    private OuterRecyclerView2 recyclerView;
    private RkhyChildConsultantAdapter adapter;
    private SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> mChildConsultantModelSparseArray;
    /**
     * The result last handed to the adapter, kept so a recreated view can show it again.
     */
    private SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> mShownModelSparseArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so login events can trigger a refetch for
        // as long as the fragment is attached, even while it has no view.
        EventBus.getDefault().register(this);
        requestCardInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_child_consultant, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        TextView searchView = view.findViewById(R.id.tv_search);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        // 默认是不能下拉的
        recyclerView.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RkhyChildConsultantAdapter(getChildFragmentManager());
        recyclerView.setAdapter(adapter);
        // This field lives on the fragment rather than the view, so it outlasts a destroyed view,
        // and the new adapter starts from the last shown result.
        if (mShownModelSparseArray != null) {
            // New holders draw the member pool and the chance pool only from a model marked for
            // refresh.
            RkhyChildConsultantAssembleModel.IChildConsultantModel memberPool = mShownModelSparseArray.get(4);
            if (memberPool instanceof RkhyChildConsultantAssembleModel.MemberPoolModel) {
                ((RkhyChildConsultantAssembleModel.MemberPoolModel) memberPool).setRefresh(true);
            }
            RkhyChildConsultantAssembleModel.IChildConsultantModel chancePool = mShownModelSparseArray.get(102);
            if (chancePool instanceof RkhyChildConsultantAssembleModel.ChancePool) {
                ((RkhyChildConsultantAssembleModel.ChancePool) chancePool).setRefresh(true);
            }
            adapter.setData(mShownModelSparseArray);
        }
        // Delivers a result that arrived while the fragment was hidden or before this view
        // existed.
        showData();

        // A pull reruns the whole five-way fetch; both the success and the error consumer call
        // finishRefresh, so the spinner stops either way.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardInfo();
            }
        });
        refreshLayout.setEnableRefresh(true);

        //Recyclerview滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // A type of -1 is returned when the position has no item, for example while the
                // list is empty, and the scroll event is ignored.
                int itemViewType = adapter.getType(lastVisibleItemPosition);
                if (itemViewType == -1) {
                    return;
                }
                if (itemViewType == 102) {
                    //设置头部标题栏透明度
                    View target = layoutManager.findViewByPosition(lastVisibleItemPosition);
                    if (target == null) {
                        return;
                    }
                    Log.e("top===", "top==" + target.getTop());
                    int limit = 50;
                    RKChancePoolViewHolder viewHolder = (RKChancePoolViewHolder) recyclerView.findViewHolderForAdapterPosition(lastVisibleItemPosition);
                    // The header fades in as the chance pool item rises to the top: a top above 50
                    // gives alpha 0, a top of 20 gives 1 - 20/50 = 0.6, and a top of 0 gives 1.
                    float alpha = target.getTop() > limit ? 0 : (1 - target.getTop()  * 1.0f / limit);
                    viewHolder.setAlpha(alpha);
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    RkhyIntercepterHelper.interrupt(getActivity(), new SharePreferenceUtil(getActivity()).getNewsSearchUrl());
                }
                Map<String, String> positionmap = new HashMap<>(1);
                positionmap.put("infotitle", "搜索会员");
                // Click tracking adds a block id and a position parameter to the same business
                // type and page id that onResume reports.
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("040101")
                        .setBlockId("20001")
                        .setPositionParam(positionmap)
                        .postClickEvent();
            }
        });
        // Set only after every view reference and listener above is in place.
        mIsInitView = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page-view event is posted on every resume, including a return from another screen.
        KWInternal.getInstance().getModuleTracker().beginTracker()
                .setBizType("006")
                .setPageId("040101")
                .postPageEvent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With the legacy ViewPager visibility hint, a result fetched while this page was off
        // screen waits in the pending field until the page is shown.
        if (isVisibleToUser) {
            showData();
        }
    }

    /**
     * 从服务端拉取卡片数据，并组装成列表数据
     */
    private void requestCardInfo() {
        // zip emits one combined value only after all five sources have emitted; each source swaps
        // an error for an empty model, so a single failed call does not block the page.
        Observable.zip(queryMemberInfo(), queryMemberDynamics(), pullRemoteRkMenuData(), getTabList(), getRobotList(), new Function5<RkhyMemberPoolModel, RkhyMemberDynamicsModel, RkhyMenuResponse, RKChancePoolTabModel,
                RKRobotAddIntoGroup, SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel>>() {
            @Override
            public SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> apply(RkhyMemberPoolModel rkhyMemberPoolModel, RkhyMemberDynamicsModel rkhyMemberDynamicsModel, RkhyMenuResponse rkhyMenuResponse,
                                                                                             RKChancePoolTabModel rkChancePoolTabModel, RKRobotAddIntoGroup robotAddIntoGroup) throws Exception {
                // Keys set the section order, because SparseArray keeps its keys sorted: member
                // pool at 4, tools title at 8, tool pages from 9 upward, chance pool title at 101,
                // chance pool at 102.
                SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray = new SparseArray<>();
                assembleMemberPoolModel(rkhyMemberPoolModel, rkhyMemberDynamicsModel, assembleModelSparseArray);
                assembleToolsPoolModel(rkhyMenuResponse, assembleModelSparseArray);
                List<RKChancePoolTabModel.Data> tabs = rkChancePoolTabModel.getData();
                assembleChancePoolData(tabs, robotAddIntoGroup, assembleModelSparseArray);
                return assembleModelSparseArray;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel>>() {
                    @Override
                    public void accept(SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray) throws Exception {
                        // The 500 passed to finishRefresh is a delay in milliseconds before the
                        // refresh header closes.
                        refreshLayout.finishRefresh(500);
                        // The result is only stored here; showData decides whether it can be shown
                        // now or must wait for visibility.
                        mChildConsultantModelSparseArray = assembleModelSparseArray;
                        showData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh(500);
                    }
                });
    }

    /**
     * 获取机会池tab分类
     */
    private Observable<RKChancePoolTabModel> getTabList() {
        return KWServiceGenerator.createService(KwRkService.class).chancePoolTab().onErrorReturn(new Function<Throwable, RKChancePoolTabModel>() {
            @Override
            public RKChancePoolTabModel apply(Throwable throwable) throws Exception {
                return new RKChancePoolTabModel();
            }
        });
    }

    private Observable<RKRobotAddIntoGroup> getRobotList() {
        Map<String, String> map = new HashMap<>();
        // The robot list is requested for the employee number stored in shared preferences, sent
        // as the site parameter.
        map.put("site", new SharePreferenceUtil(getActivity()).getEmpleeNo());
        return KWServiceGenerator.createService(KwRkService.class).getRobotList(map).onErrorReturn(new Function<Throwable, RKRobotAddIntoGroup>() {
            @Override
            public RKRobotAddIntoGroup apply(Throwable throwable) throws Exception {
                return new RKRobotAddIntoGroup();
            }
        });
    }

    /**
     * Splits the first menu group into pages of up to four tools, each placed under its own key
     * starting at 9. Nothing is added when the response has no data, no function list or a null
     * first entry.
     */
    private void assembleToolsPoolModel(RkhyMenuResponse rkhyMenuResponse, SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray) {
        RkhyMenuResponse.DataObj data = rkhyMenuResponse.getData();
        if (data == null) {
            return;
        }
        List<RkhyMenuResponse.FunctionObj> functions = data.getFunctions();
        if (functions == null || functions.isEmpty()) {
            return;
        }
        RkhyMenuResponse.FunctionObj menu = functions.get(0);
        if (menu == null) {
            return;
        }
        List<RkhyMenuResponse.ItemObj> items = menu.getItems();
        // A menu with no items list is treated as having no items.
        int itemCount = items == null ? 0 : items.size();
        int pages;
        // Ceiling division: 10 items gives 10 % 4 = 2, so pages = 2 + 1 = 3, holding 4, 4 and 2
        // items under keys 9, 10 and 11. Zero items gives zero pages.
        if (itemCount % 4 == 0) {
            pages = itemCount / 4;
        } else {
            pages = itemCount / 4 + 1;
        }
        int index = 9;
        for (int i = 0; i < pages; i++) {
            RkhyChildConsultantAssembleModel.ToolsPoolModel toolsPoolModel = new RkhyChildConsultantAssembleModel.ToolsPoolModel();
            int start = i * 4;
            int end = i * 4 + 4;
            List<RkhyMenuResponse.ItemObj> innerItems = new ArrayList<>();
            for (int j = start; j < end; j++) {
                // Stops early on the last, partly filled page.
                if (j >= itemCount) {
                    break;
                }
                innerItems.add(items.get(j));
            }
            toolsPoolModel.setFunctionList(innerItems);
            // Only the final page is flagged, so the adapter can tell where the tool section ends.
            toolsPoolModel.setLastOne(i == pages - 1);
            assembleModelSparseArray.put(index, toolsPoolModel);
            index++;
        }
        // The title goes in after the pages but still sorts before them, since its key 8 is lower.
        // It is added even when there are no tools.
        assembleModelSparseArray.put(8, new RkhyChildConsultantAssembleModel.ToolsPoolTitleModel());
    }

    private Observable<RkhyMenuResponse> pullRemoteRkMenuData() {
        return KWServiceGenerator.createService(KwRkService.class).getMenuData().onErrorReturn(new Function<Throwable, RkhyMenuResponse>() {
            @Override
            public RkhyMenuResponse apply(Throwable throwable) throws Exception {
                return new RkhyMenuResponse();
            }
        });
    }

    private Observable<RkhyMemberPoolModel> queryMemberInfo() {
        Map<String, String> map = new HashMap<>(1);
        // The member pool is queried for the employee number stored in shared preferences, sent as
        // the manager parameter.
        map.put("fmanager", new SharePreferenceUtil(getContext()).getEmpleeNo());
        return KWServiceGenerator.createService(KwRkService.class).rkGetMemberPool(map).onErrorReturn(new Function<Throwable, RkhyMemberPoolModel>() {
            @Override
            public RkhyMemberPoolModel apply(Throwable throwable) throws Exception {
                return new RkhyMemberPoolModel();
            }
        });
    }

    private Observable<RkhyMemberDynamicsModel> queryMemberDynamics() {
        return KWServiceGenerator.createService(KwRkService.class).rkGetMemberDynamics().onErrorReturn(new Function<Throwable, RkhyMemberDynamicsModel>() {
            @Override
            public RkhyMemberDynamicsModel apply(Throwable throwable) throws Exception {
                return new RkhyMemberDynamicsModel();
            }
        });
    }

    /**
     * Always places a member pool entry at key 4, which merges the member pool data and the
     * dynamics data. Either part stays unset when its response is null.
     */
    private void assembleMemberPoolModel(RkhyMemberPoolModel memberPoolModel, RkhyMemberDynamicsModel memberDynamicsModel,
                                         SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray) {

        RkhyChildConsultantAssembleModel.MemberPoolModel memberPoolModelWrapper = new RkhyChildConsultantAssembleModel.MemberPoolModel();
        // A freshly built model is marked for refresh, so its view holder redraws from the new
        // data.
        memberPoolModelWrapper.setRefresh(true);
        if (memberPoolModel != null) {
            memberPoolModelWrapper.setMemberPool(memberPoolModel.getData());
        }
        if (memberDynamicsModel != null) {
            memberPoolModelWrapper.setDynamicsModel(memberDynamicsModel.getData());
        }
        assembleModelSparseArray.put(4, memberPoolModelWrapper);
    }

    /**
     * Places the dynamics as a separate entry at key 5, but only when the response code equals
     * 10000 and its list is non-empty.
     */
    private void assembleMemberDynamicsModel(RkhyMemberDynamicsModel dynamicsModel,
                                             SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray) {
        if (dynamicsModel == null || dynamicsModel.getCode() != 10000) {
            return;
        }
        RkhyMemberDynamicsModel.DynamicsModel data = dynamicsModel.getData();
        if (data == null) {
            return;
        }
        List<RkhyMemberDynamicsModel.Dynamics> list = data.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        RkhyChildConsultantAssembleModel.DynamicsModel model = new RkhyChildConsultantAssembleModel.DynamicsModel();
        model.setDynamicsModel(dynamicsModel.getData());
        assembleModelSparseArray.put(5, model);
    }

    /**
     * Always places the chance pool title at key 101 and the pool at 102, even when the tab list
     * is null. This guarantees that a successful fetch never yields an empty array.
     */
    private void assembleChancePoolData(List<RKChancePoolTabModel.Data> datas, RKRobotAddIntoGroup group,
                                        SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> assembleModelSparseArray) {
        RkhyChildConsultantAssembleModel.ChancePoolTitle chancePoolTitle = new RkhyChildConsultantAssembleModel.ChancePoolTitle();
        RkhyChildConsultantAssembleModel.ChancePool pool = new RkhyChildConsultantAssembleModel.ChancePool();
        pool.setRefresh(true);
        pool.setDatas(datas);
        pool.setShowRobotStatus(getRobotStatus(group));
        assembleModelSparseArray.put(101, chancePoolTitle);
        assembleModelSparseArray.put(102, pool);
    }

    /**
     * 机器人状态：0 不显示，1 无机器人，2 全部离线，3 有在线
     */
    private int getRobotStatus(RKRobotAddIntoGroup group) {
        // Stays 0 (hidden) whenever the robot switch in shared preferences is off, whatever the
        // server returned.
        int status = 0;
        if (new SharePreferenceUtil(getActivity()).getIrobotSwitch()) {
            if (group == null) {
                status = 0;
            } else {
                List<RKRobotAddIntoGroup.RobotData> data = group.getData();
                // For example, three robots with only one online give 3, three offline robots give
                // 2, and an empty or null list gives 1.
                if (data != null && !data.isEmpty()) {
                    boolean hasOnline = false;  // 是否有上线的
                    for (RKRobotAddIntoGroup.RobotData item : data) {
                        if (item.isOnline()) {
                            hasOnline = true;
                            break;
                        }
                    }
                    status = hasOnline ? 3 : 2;
                } else {
                    status = 1;
                }
            }
        }
        return status;
    }

    private void showData() {
        // Nothing is shown while the page is not visible to the user, and the pending result is
        // kept for a later call.
        if (!getUserVisibleHint()) {
            return;
        }
        if (mChildConsultantModelSparseArray == null || mChildConsultantModelSparseArray.size() == 0) {
            return;
        }
        SparseArray<RkhyChildConsultantAssembleModel.IChildConsultantModel> modelSparseArray = mChildConsultantModelSparseArray;
        // Clearing the pending field stops the same result from being set again on every
        // visibility change; the shown copy is kept for view recreation.
        mChildConsultantModelSparseArray = null;
        mShownModelSparseArray = modelSparseArray;
        adapter.setData(modelSparseArray);
    }

    /**
     * Called by EventBus on the main thread; a login refetches every card.
     */
    public void onEventMainThread(RkLoginSuccessEvent event) {
        requestCardInfo();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取时间格式化字符串
     *
     * @param startTime
     * @param endTime
     */
    private String getTimeFormat2(int startTime, int endTime) {
        // Fills the two integers into the app string resource format, using the application
        // context, so it also works when the fragment is detached.
        return String.format(
                AppContextWrapper.getAppContextWrapper().getAppContext().getResources()
                        .getString(R.string.business_data_time_format), startTime, endTime);
    }

    /**
     * Callback for asking the host for another page of tasks of a given type, with the page index
     * and page size.
     */
    public interface LoadMoreDeepTaskData {
        /**
         * 加载更多
         *
         * @param taskType
         * @param pageIndex
         * @param pageSize
         */
        void onLoadMoreDeepTaskData(int taskType, int pageIndex, int pageSize);
    }
}
