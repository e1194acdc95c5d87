/*
 * Shows a paged list of hot goods from a remote service, with load-more paging, a
 * loading/empty/error panel and, when shop access is on, a follow-up query that refreshes each
 * item's shelf status. onViewCreated builds the views once and starts the first request;
 * rkQueryHotGoods fetches pages of ten, drops invalid goods and appends them to the adapter, then
 * queryCommodityStatus looks up status by skuId and setStoreInfo lets the adapter compare it and
 * redraws only the changed rows. The page counter is shared by load-more, tag clicks and the retry
 * button, and page 0 always clears the list first. LiveData from a fragment view model and an
 * activity view model drive row refreshes, login, progress and the list's top offset. Every Rx
 * chain is bound to the DESTROY event.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.card.model.RKHotGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKHeartSelectionGoodsAdapter;
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.LoadingStatus;
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.SMGProductDetailViewModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsNavigationModel;
import com.lorlera.customapplication.ui.customlisttogether.viewmodel.RkOpenHomeViewModel;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is built with this fragment as its click listener, so item clicks land in onClick:
 * shelf clicks are handled here and add-to-list clicks go to the host's listener.
 */
public class RKHotGoodsFragment extends BaseFragment implements View.OnClickListener{
    public static int TYPE_SEARCH_GOODS = 1;
    /**
     * Passed to adapter.setHotGoodsData with each loaded page to mark the kind of data being
     * added.
     */
    public static int TYPE_HOT_GOODS = 2;
    private LoadMoreRecyclerView recyclerView;
    private NetErrorView netErrorView;

    private RKHeartSelectionGoodsAdapter adapter;

    private LayoutInflater inflater;

    /**
     * Zero-based index sent as pageIndex; 0 means start over, which clears the adapter and shows
     * the loading panel.
     */
    private int page = 0;

    private LinearLayout tagFlowLayout;
    private SMGProductDetailViewModel viewModel;
    /**
     * Kept only in memory, unlike position and accessShop, which go into the arguments Bundle;
     * onClick checks it for null before forwarding.
     */
    private View.OnClickListener clickListener;
    /**
     * Read from the arguments and used to tag the recycler view, e.g. position 2 gives the tag
     * "inner_2".
     */
    private int position;
    private View root;
    private View svNavigation;
    private ConstraintLayout clRoot;
    /**
     * Chooses which top constraint the tab-top observer applies to the recycler view: below the
     * navigation scroll view, or a margin from the root.
     */
    private boolean hasNav;
    /**
     * Gates every shelf-status query and is handed to the adapter when it is created.
     */
    private boolean mAccessShop;

    /**
     * Position and shop access go into the arguments so onCreate can read them back; the listener
     * is set directly on the instance.
     */
    public static RKHotGoodsFragment getInstance(View.OnClickListener listener, int position, boolean accessShop) {
        RKHotGoodsFragment fragment = new RKHotGoodsFragment();
        fragment.setClickListener(listener);
        Bundle arguments = new Bundle();
        arguments.putInt("viewpager_position",position);
        arguments.putBoolean("access_shop", accessShop);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        inflater = LayoutInflater.from(getActivity());
        if(bundle != null) {
            position = (int) bundle.get("viewpager_position");
            // Without arguments, position stays 0 and shop access stays false.
            mAccessShop = bundle.getBoolean("access_shop", false);
        }
        // Scoped to this fragment, so each page of a pager gets its own instance.
        viewModel = new ViewModelProvider(this).get(SMGProductDetailViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 返回时，更新商品上下架状态。
        updateShelfState();
    }

    /**
     * Re-queries status for every item currently in the adapter, so rows changed elsewhere are
     * correct on return; it does nothing without shop access, before the adapter exists, or when
     * the list is empty.
     */
    private void updateShelfState() {
        if(mAccessShop && adapter != null) {
            List<RKHotGoodsModel.HotGoods> hotItems = adapter.getHotItems();
            if(hotItems != null && !hotItems.isEmpty()) {
                queryCommodityStatus(hotItems);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is cached and reused, so a view recreated from the back stack keeps
        // its list, scroll state and loaded pages.
        if(root == null) {
            root = inflater.inflate(R.layout.heart_selection_goods, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the root is reused, this guard makes view lookup, adapter creation, observer
        // registration and the first request run only once per fragment instance.
        if(tagFlowLayout == null) {
            clRoot = view.findViewById(R.id.cl_root);
            svNavigation = view.findViewById(R.id.scroll_view);
            tagFlowLayout = view.findViewById(R.id.tag_flow_layout);
            netErrorView = view.findViewById(R.id.net_error_view);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            LoadingMoreFooter loadingMoreFooter = new LoadingMoreFooter(getActivity());
            recyclerView.setFooterView(loadingMoreFooter);
            // Every item, the first included, gets the same 10dp top offset.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen._10dp);
                }
            });
            adapter = new RKHeartSelectionGoodsAdapter(inflater, this, mAccessShop);
            recyclerView.setAdapter(adapter);
            recyclerView.setTag("inner_"+position);
            recyclerView.setOnLoadingMoreListener(new LoadMoreRecyclerView.OnLoadingMoreListener() {
                @Override
                public void onLoadMore() {
                    // The page counter is advanced before the request and is rolled back if it
                    // fails while items are shown.
                    page ++;
                    rkQueryHotGoods();
                }
            });
            // Shows a loading state with no retry button until the first response arrives.
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
            // Observers are registered before the first request so no emission from the view
            // models is missed.
            initObserver();
            rkQueryHotGoods();
        }
    }

    private void initObserver() {
        // An emitted skuId refreshes only the matching row.
        viewModel.getMAddCommodityLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String skuId) {
                notifyGoodsOnShelf(skuId);
            }
        });
        // The emitted value is ignored; any emission opens login with 0.
        viewModel.getMLoginLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                openLogin(0);
            }
        });
        viewModel.getMLoadingStatusLiveData().observe(this, new Observer<LoadingStatus>() {
            @Override
            public void onChanged(LoadingStatus loadingStatus) {
                // Statuses other than LOADING and HIDE leave the progress indicator unchanged.
                if (loadingStatus == LoadingStatus.LOADING) {
                    showLoadingProgress();
                } else if (loadingStatus == LoadingStatus.HIDE) {
                    hideLoadingProgress();
                }
            }
        });
        if(getActivity() != null) {
            // Scoped to the activity, so the tab state is shared with the host and the other
            // pages.
            RkOpenHomeViewModel rkOpenHomeViewModel = new ViewModelProvider(getActivity()).get(RkOpenHomeViewModel.class);
            rkOpenHomeViewModel.isTabAtTop().observe(this, t -> {
                // White background while the tab is at the top, grey otherwise.
                int bgRes = t ? android.R.color.white : R.color._EEEEEE;
                svNavigation.setBackgroundColor(getResources().getColor(bgRes));
            });
            // Resolved once here rather than on each emission of the tab-top value.
            int _20 = getResources().getDimensionPixelOffset(R.dimen._20);
            int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            rkOpenHomeViewModel.getMTabTop().observe(this, t -> {
                ConstraintSet compatSet = new ConstraintSet();
                compatSet.clone(clRoot);
                if (!hasNav) {
                    // The margin is capped at _20; e.g. with _20 = 40px and dp8 = 16px, t = 10
                    // gives min(40, 26) = 26, while t = 30 gives 40.
                    compatSet.connect(R.id.recycler_view, TOP, R.id.cl_root, TOP, Math.min(_20, t + dp8));
                } else {
                    compatSet.connect(R.id.recycler_view, TOP, R.id.scroll_view, BOTTOM, 0);
                }
                compatSet.applyTo(clRoot);
            });
        }
    }

    /**
     * Records hasNav so later tab-top emissions keep the same anchor; without navigation the
     * margin here is the full _20, not the capped value used by the observer.
     */
    private void updatePaddingOfRecyclerView(boolean show) {
        hasNav = show;
        //连接到顶部，和关联的顶部
        if(recyclerView != null) {
            ConstraintSet compatSet = new ConstraintSet();
            compatSet.clone(clRoot);
            if(show) {
                compatSet.connect(R.id.recycler_view, TOP, R.id.scroll_view, BOTTOM, 0);
            } else {
                compatSet.connect(R.id.recycler_view, TOP, R.id.cl_root, TOP, getResources().getDimensionPixelOffset(R.dimen._20));
            }
            compatSet.applyTo(clRoot);
        }
        // Visibility is set even when the recycler view is not created yet.
        svNavigation.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates one navigation tag and keeps its model as the view tag; a null navigation gives a
     * tag with no text that ignores clicks.
     */
    private View createTextView(RKGoodsNavigationModel.Navigation navigation) {

        TextView textView = (TextView) inflater.inflate(R.layout.heart_selection_goods_tag, tagFlowLayout, false);
        textView.setTag(navigation);
        if(navigation != null) {
            textView.setText(navigation.getName());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the first-page loading panel is showing, which is
                // detected by the panel's text equalling the loading string.
                if (netErrorView.getVisibility() == View.VISIBLE && TextUtils.equals(netErrorView.getDesc(), getString(R.string.is_loading))) {
                    return;
                }
                if(navigation == null) {
                    return;
                }
                // Tags are matched by their displayed text, so all tags with the same name are
                // selected together and every other tag is deselected.
                for(int i = 0; i < tagFlowLayout.getChildCount(); i++) {
                    TextView tv = (TextView) tagFlowLayout.getChildAt(i);
                    if(TextUtils.equals(tv.getText().toString(), textView.getText().toString())) {
                        // Only a tag that was not yet selected resets to page 0 and reloads;
                        // tapping the selected tag again only keeps it selected.
                        if(!tv.isSelected()) {
                            tv.setSelected(true);
                            page = 0;
                            rkQueryHotGoods();
                            Map<String, String> positionParam = new HashMap<>(1);
                            positionParam.put("tabname", navigation.getName());
                            // Sends a click tracking event carrying the tab name.
                            KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("121011604").setBlockId("200011").setPositionParam(positionParam).postClickEvent();
                        }
                    } else {
                        tv.setSelected(false);
                    }
                }
            }
        });
        return textView;
    }

    /**
     * Requests the page in page; it is called by the first load, load-more, tag clicks and the
     * retry button.
     */
    private void rkQueryHotGoods() {
        if(page == 0) {
            adapter.clearData();
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            // The loading text is resolved through the application context, not the fragment's
            // getString.
            netErrorView.showErrorAndImg(AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.is_loading), R.drawable.icon_empty_common, null);
        }

        Map<String, String> map = new HashMap<>();
        map.put("pageIndex",String.valueOf(page));
        // Fixed page size of 10; the version value goes with every request.
        map.put("pageSize","10");
        map.put("version","v20220315");

        KWServiceGenerator.createService(KwRkService.class).rkHotGoodsList(map)
                .map(new Function<RKHotGoodsModel, List<RKHotGoodsModel.HotGoods>>() {
                    @Override
                    public List<RKHotGoodsModel.HotGoods> apply(RKHotGoodsModel rkHotGoodsModel) throws Exception {
                        List<RKHotGoodsModel.HotGoods> list = new ArrayList<>();
                        RKHotGoodsModel.Data data = rkHotGoodsModel.getData();
                        if(data == null) {
                            return list;
                        }
                        List<RKHotGoodsModel.HotGoods> dataList = data.getList();
                        if(dataList == null) {
                            return list;
                        }
                        for(RKHotGoodsModel.HotGoods goods : dataList) {
                            if(goods.isValid()) {
                                list.add(goods);
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<List<RKHotGoodsModel.HotGoods>>() {
                    @Override
                    public void accept(List<RKHotGoodsModel.HotGoods> searchGoods) throws Exception {
                        netErrorView.setVisibility(View.GONE);
                        // An empty page with an empty adapter shows the no-goods panel; an empty
                        // page after earlier items still reaches the adapter and sets hasMoreData
                        // to false, which ends load-more.
                        if(searchGoods.isEmpty() && adapter.getItemCount() == 0) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                        } else {
                            adapter.setHotGoodsData(searchGoods, TYPE_HOT_GOODS);
                            // More data is assumed whenever the filtered page is non-empty, even
                            // if it held fewer than 10 items.
                            recyclerView.setHasMoreData(searchGoods.size() > 0);
                            recyclerView.onLoadComplete(true);
                            // 查询商品上下架状态
                            if(mAccessShop) {
                                // Only the page just loaded is sent for status lookup.
                                queryCommodityStatus(searchGoods);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        netErrorView.hideError();
                        // With nothing shown, the error panel offers a retry that repeats the same
                        // page; with items already shown, page is moved back so the next load-more
                        // asks for the failed page again.
                        if(adapter.getItemCount() == 0) {
                            netErrorView.setLoadingBtnVisible(View.VISIBLE);
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netErrorView.setLoadingBtnVisible(View.GONE);
                                    netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
                                    rkQueryHotGoods();
                                }
                            });
                        } else {
                            page--;
                            recyclerView.onLoadComplete(true);
                        }
                    }
                });
    }

    /**
     * Does nothing for a null or empty list; otherwise the lookup is built and sent on the io
     * scheduler.
     */
    private void queryCommodityStatus(List<RKHotGoodsModel.HotGoods> searchGoods) {
        if(searchGoods == null || searchGoods.isEmpty()) {
            return;
        }
        Observable.just(searchGoods)
                .flatMap(new Function<List<RKHotGoodsModel.HotGoods>, Observable<RKCommodityStatusModel>>() {
                    @Override
                    public Observable<RKCommodityStatusModel> apply(List<RKHotGoodsModel.HotGoods> hotGoods) throws Exception {
                        StringBuilder commodityIds = new StringBuilder();
                        for(RKHotGoodsModel.HotGoods goods : hotGoods) {
                            if(goods == null) {
                                continue;
                            }
                            // Joins skuIds with a trailing comma, e.g. "a1,b2,", and skips null
                            // entries.
                            commodityIds.append(goods.getSkuId()).append(",");
                        }
                        Map<String, String> params = new HashMap<>();
                        // The user uid and employee number come from shared preferences read
                        // through the hosting activity.
                        params.put("userUid", new SharePreferenceUtil(getActivity()).getUid());
                        params.put("skuIds", commodityIds.toString());
                        params.put("businessKey", new SharePreferenceUtil(getActivity()).getEmpleeNo());
                        params.put("type", "2");
                        return KWServiceGenerator.createService(KwRkService.class).queryCommodityStatus(params)
                                .onErrorReturn(new Function<Throwable, RKCommodityStatusModel>() {
                                    @Override
                                    public RKCommodityStatusModel apply(Throwable throwable) throws Exception {
                                        // A failed lookup becomes an empty model, which the
                                        // subscriber treats as having no content.
                                        return new RKCommodityStatusModel();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RKCommodityStatusModel>() {
                    @Override
                    public void accept(RKCommodityStatusModel model) throws Exception {
                        // Nothing is applied unless the response carries a non-empty result list.
                        RKCommodityStatusModel.Content content = model.getContent();
                        if(content == null) {
                            return;
                        }
                        List<RKCommodityStatusModel.Result> result = content.getResult();
                        if(result == null || result.isEmpty()) {
                            return;
                        }
                        setStoreInfo(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The adapter compares the results against its items on the computation scheduler and returns
     * the positions that changed; each position is then redrawn on the main thread.
     */
    public void setStoreInfo(List<RKCommodityStatusModel.Result> result) {
        if(result == null || result.isEmpty()) {
            return;
        }
        Observable.just(result)
                .flatMap(new Function<List<RKCommodityStatusModel.Result>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(List<RKCommodityStatusModel.Result> result) throws Exception {
                        List<Integer> compareResult = adapter.compareSearchGoodsShelfStatus2(result);
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                // Positions are emitted one at a time so each row gets its own
                                // notify call instead of one refresh of the whole list.
                                for(Integer position : compareResult) {
                                    emitter.onNext(position);
                                }
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        adapter.notifyItemChangedView(position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Looks up the row for skuId on the io scheduler and redraws it on the main thread.
     */
    public void notifyGoodsOnShelf(String skuId) {
        Observable.just(skuId)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String id) throws Exception {
                        return adapter.getCurrentSkuidPosition(id);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        adapter.notifyItemChangedView(position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Shelf clicks read the skuId from the view tag and return when it is null or empty;
     * add-to-list clicks are passed unchanged to the host's listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ll_shelf_op) {
            String skuId = (String) v.getTag();
            if(TextUtils.isEmpty(skuId)) {
                return;
            }
            viewModel.addCommodity(skuId, "2", null);
        } else if(id == R.id.tv_add_detail_list) {
            if(clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Jumps to the first item without animation; it needs the view setup from onViewCreated to
     * have run.
     */
    void autoScrollTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
