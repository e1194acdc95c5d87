/*
 * Shows one pager page of goods in a hot-picks list, split by navigation tags when the server
 * sends any. Once the view exists, a navigation request chooses between tag mode and plain mode.
 * That choice is stored in hasNav and steers the list's top constraint, load-more and the tab-top
 * observer. Goods arrive in pages through rkQueryGoods: page 0 clears the list, later pages come
 * from load-more, and a failed later page steps the counter back. With shop access on, each loaded
 * batch is followed by a shelf-status query whose results redraw single rows, and the whole list
 * is checked again on resume.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKHeartSelectionGoodsAdapter;
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.LoadingStatus;
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.SMGProductDetailViewModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsNavigationModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKQueryGoodsParamsModel;
import com.lorlera.customapplication.ui.customlisttogether.viewmodel.RkOpenHomeViewModel;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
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
 * 人.点详情_热卖精选
 */

public class RKHeardSelectionGoodsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to the adapter as the data type for every goods batch loaded here.
     */
    public static int TYPE_SEARCH_GOODS = 1; // 搜索商品接口
    public static int TYPE_HOT_GOODS = 2; // 热门商品接口

    /**
     * Zero-based index of the last page asked for. Load-more raises it before asking, a tag switch
     * resets it to 0, and a failed later page steps it back by one.
     */
    private int page = 0;
    /**
     * Pager position read from the arguments. Here it only builds the list's view tag, for example
     * "inner_2" for position 2.
     */
    private int position;
    /**
     * True when the navigation reply held at least one tag. It is set only through
     * updatePaddingOfRecyclerView and is read by load-more and the tab-top observer.
     */
    private boolean hasNav;
    /**
     * When true, the adapter is built in shop mode, and shelf status is queried for each loaded
     * batch and again on every resume.
     */
    private boolean mAccessShop;

    private View root;
    private ConstraintLayout clRoot;
    private View svNavigation;
    private LinearLayout tagFlowLayout;
    private LoadMoreRecyclerView recyclerView;
    private RKHeartSelectionGoodsAdapter adapter;
    private NetErrorView netErrorView;
    private LayoutInflater inflater;
    /**
     * Receives taps on the add-to-detail-list view, which onClick passes on unchanged.
     */
    private View.OnClickListener clickListener;
    private SMGProductDetailViewModel viewModel;

    /**
     * 初始化实例
     *
     * @param position 位置
     */
    public static RKHeardSelectionGoodsFragment getInstance(View.OnClickListener listener, int position, boolean accessShop) {
        // The listener is set on the instance directly, while the position and the shop flag go
        // into the arguments that onCreate reads back.
        RKHeardSelectionGoodsFragment fragment = new RKHeardSelectionGoodsFragment();
        fragment.setClickListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("viewpager_position", position);
        bundle.putBoolean("access_shop", accessShop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        // Kept in a field because both the adapter and the tag views made in createTextView
        // inflate with it.
        inflater = LayoutInflater.from(getActivity());
        if (arguments != null) {
            position = (int) arguments.get("viewpager_position");
            mAccessShop = arguments.getBoolean("access_shop", false);
        }

        // Scoped to this fragment, so each pager page has its own product view model.
        viewModel = new ViewModelProvider(this).get(SMGProductDetailViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks the shelf state of goods already listed, so changes made while another screen
        // was in front show up on return.
        updateShelfState();
    }

    private void updateShelfState() {
        // The adapter is null until onViewCreated has run, so a resume before that does nothing
        // here.
        if (mAccessShop && adapter != null) {
            List<RKGoodsModel.Row> searchItems = adapter.getSearchItems();
            if (searchItems != null && !searchItems.isEmpty()) {
                queryCommodityStatus(searchItems);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cached and returned again when the view is recreated, so the views
        // and adapter set up in onViewCreated keep their content.
        if (root == null) {
            root = inflater.inflate(R.layout.heart_selection_goods, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because the root is reused, this guard makes the setup below, the observers and the
        // navigation request run once per fragment instance, not on each view creation.
        if (tagFlowLayout == null) {
            clRoot = view.findViewById(R.id.cl_root);

            svNavigation = view.findViewById(R.id.scroll_view);
            tagFlowLayout = view.findViewById(R.id.tag_flow_layout);

            netErrorView = view.findViewById(R.id.net_error_view);

            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            final LoadingMoreFooter loadingMoreFooter = new LoadingMoreFooter(getActivity());
            recyclerView.setFooterView(loadingMoreFooter);
            // Adds a 10dp gap above every item, the first one included.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen._10dp);
                }
            });

            adapter = new RKHeartSelectionGoodsAdapter(inflater, this, mAccessShop);
            recyclerView.setAdapter(adapter);
            // Gives each page's list a distinct tag built from its pager position.
            recyclerView.setTag("inner_" + position);

            recyclerView.setOnLoadingMoreListener(new LoadMoreRecyclerView.OnLoadingMoreListener() {
                @Override
                public void onLoadMore() {
                    // Only a tag that is selected and carries a Navigation object triggers the
                    // next page. When there are no tags, the next page of all goods is requested
                    // with no navigation id. The page counter goes up before the request, so that
                    // request asks for the following page.
                    if (!hasNav) {
                        page++;
                        rkQueryGoods(page, null);
                        return;
                    }
                    for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
                        View child = tagFlowLayout.getChildAt(i);
                        Object tag = child.getTag();
                        if (child.isSelected() && tag instanceof RKGoodsNavigationModel.Navigation) {
                            RKGoodsNavigationModel.Navigation item = (RKGoodsNavigationModel.Navigation) tag;
                            page++;
                            rkQueryGoods(page, item.getId());
                        }
                    }
                }
            });

            // Starts in the loading state with no retry button. This loading text also tells the
            // tag click handler that a first page is still on its way.
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);

            // Observers are registered before the navigation request starts.
            initObserver();

            getQueryGoodsNavigation();
        }

    }

    private void initObserver() {
        // A sku id posted here is mapped to its row, and that row is then redrawn with its new
        // shelf state.
        viewModel.getMAddCommodityLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String skuId) {
                notifyGoodsOnShelf(skuId);
            }
        });

        viewModel.getMLoginLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean unused) {
                // Any value posted on the login live data opens login with argument 0; the value
                // itself is not read.
                openLogin(0);
            }
        });

        // Turns the base fragment's progress indicator on or off; any other status is ignored.
        viewModel.getMLoadingStatusLiveData().observe(this, new Observer<LoadingStatus>() {
            @Override
            public void onChanged(LoadingStatus status) {
                if (status == LoadingStatus.LOADING) {
                    showLoadingProgress();
                } else if (status == LoadingStatus.HIDE) {
                    hideLoadingProgress();
                }
            }
        });

        // The home view model is scoped to the activity, so every page in the pager reads the same
        // tab state.
        if (getActivity() != null) {
            RkOpenHomeViewModel homeViewModel = new ViewModelProvider(getActivity()).get(RkOpenHomeViewModel.class);
            homeViewModel.isTabAtTop().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // White while the tab sits at the top, light grey otherwise.
                    int color = aBoolean ? android.R.color.white : R.color._EEEEEE;
                    svNavigation.setBackgroundColor(getResources().getColor(color));
                }
            });

            int navDistance = getResources().getDimensionPixelOffset(R.dimen._20);
            int navMarginTop = getResources().getDimensionPixelOffset(R.dimen.dp_8);

            // Runs on each change of the tab's top offset. Without tags, the list's top gap is the
            // offset plus the margin, capped at the nav distance. With a 60px cap, a 10px offset
            // and a 16px margin the gap is 26px, while a 50px offset gives 60px. With tags, the
            // list stays under the tag strip whatever the offset.
            homeViewModel.getMTabTop().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(clRoot);
                    if (!hasNav) {
                        constraintSet.connect(R.id.recycler_view, ConstraintSet.TOP, R.id.cl_root, ConstraintSet.TOP, Math.min(navDistance, integer + navMarginTop));
                    } else {
                        constraintSet.connect(R.id.recycler_view, ConstraintSet.TOP, R.id.scroll_view, ConstraintSet.BOTTOM, 0);
                    }

                    constraintSet.applyTo(clRoot);
                }
            });
        }
    }

    /**
     * 获取商品分类 跟 tag
     */
    private void getQueryGoodsNavigation() {
        // Loads the tag list. On success the reply decides tag or plain mode. On failure only the
        // no-goods message is shown and no goods request is made.
        KWServiceGenerator
                .createService(KwRkService.class)
                .rkQueryGoodsNavigation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RKGoodsNavigationModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RKGoodsNavigationModel>() {
                    @Override
                    public void accept(RKGoodsNavigationModel model) throws Exception {
                        handleOnlineNavigation(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        netErrorView.setVisibility(View.VISIBLE);
                        netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);

                    }
                });
    }

    /**
     * 处理线上的商品分类
     * (有分类，直接显示)
     * (无分类，分页显示全部商品)
     *
     * @param model 商品导航信息
     */
    private void handleOnlineNavigation(RKGoodsNavigationModel model) throws Exception {
        // Absent content, a null tag list or an empty one all fall back to plain mode. That asks
        // for page 0 (the counter has not moved yet) with no navigation id.
        RKGoodsNavigationModel.Content content = model.getContent();
        if (content == null || content.getNavs() == null || content.getNavs().isEmpty()) {
            updatePaddingOfRecyclerView(false);
            rkQueryGoods(page, null);
            return;
        }
        updatePaddingOfRecyclerView(true);

        List<RKGoodsNavigationModel.Navigation> navs = content.getNavs();

        // One tag view per navigation entry, in server order.
        tagFlowLayout.setVisibility(View.VISIBLE);
        for (RKGoodsNavigationModel.Navigation navigation : navs) {
            tagFlowLayout.addView(createTextView(navigation));
        }

        // The first tag is selected and its goods requested, so the list shown always matches the
        // selected tag.
        tagFlowLayout.getChildAt(0).setSelected(true);
        rkQueryGoods(page, navs.get(0).getId());
    }

    /**
     * 更新recyclerview ， constraint 布局间距
     *
     * @param hasNav 是否有 tag
     */
    private void updatePaddingOfRecyclerView(boolean hasNav) {
        // Stored before the layout is touched, since load-more and the tab-top observer read this
        // flag later.
        this.hasNav = hasNav;
        if (recyclerView != null) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(clRoot);
            // With tags, the list sits right under the tag strip. Without them, it is pinned 20
            // below the root's top, a gap the tab-top observer may change afterwards.
            if (hasNav) {
                constraintSet.connect(R.id.recycler_view, ConstraintSet.TOP, R.id.scroll_view, ConstraintSet.BOTTOM, 0);
            } else {
                constraintSet.connect(R.id.recycler_view, ConstraintSet.TOP, R.id.cl_root, ConstraintSet.TOP, getResources().getDimensionPixelOffset(R.dimen._20));
            }
            constraintSet.applyTo(clRoot);
        }
        // The tag strip is visible only in tag mode.
        svNavigation.setVisibility(hasNav ? View.VISIBLE : View.GONE);
    }

    private void handleOfflineNavigation(RKGoodsNavigationModel model) {
        RKGoodsNavigationModel.Content content = model.getContent();
        if (content == null || content.getNavs() == null || content.getNavs().isEmpty()) {
            throw new KidException("empty data");
        }
        List<RKGoodsNavigationModel.Navigation> navs = content.getNavs();

        for (RKGoodsNavigationModel.Navigation navigation : navs) {
            tagFlowLayout.addView(createTextView(navigation));
        }
        tagFlowLayout.getChildAt(0).setSelected(true);
        rkQueryGoods(0, navs.get(0).getId());
    }


    /**
     * 创建TextView
     *
     * @param navigation 导航信息
     * @return TextView
     */
    private View createTextView(final RKGoodsNavigationModel.Navigation navigation) {
        // Inflated against the tag container without attaching to it. The navigation object is
        // stored as the view tag so load-more can find the selected one.
        final TextView view = (TextView) inflater.inflate(R.layout.heart_selection_goods_tag, tagFlowLayout, false);
        view.setTag(navigation);
        if (navigation != null) {
            view.setText(navigation.getName());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while a first page is loading, which is recognised by the loading
                // text being visible in the error view.
                if (netErrorView.getVisibility() == View.VISIBLE && TextUtils.equals(netErrorView.getDesc(), getString(R.string.is_loading))) {
                    // 加载中
                    return;
                }
                if (navigation == null) {
                    // 空数据
                    return;
                }
                // Tags are compared by their displayed text. Tapping an unselected tag selects it,
                // restarts at page 0 with its id and sends a click event carrying the tag name;
                // every other tag is deselected. Tapping the tag that is already selected sends no
                // request.
                for (int i = 0; i < tagFlowLayout.getChildCount(); i++) {
                    TextView child = (TextView) tagFlowLayout.getChildAt(i);
                    if (TextUtils.equals(child.getText().toString(), view.getText().toString())) {
                        if (!child.isSelected()) {
                            child.setSelected(true);
                            page = 0;
                            rkQueryGoods(page, navigation.getId());

                            Map<String, String> clickMap = new HashMap<>(1);
                            clickMap.put("tabname", navigation.getName());
                            KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("121011604").setBlockId("200011").setPositionParam(clickMap).postClickEvent();
                        }
                    } else {
                        child.setSelected(false);
                    }
                }

            }
        });

        return view;
    }

    /**
     * 人.点 商品接口
     */
    private void rkQueryGoods(final int page, final String id) {
        // Page 0 means a fresh list: current rows are cleared and the loading text is shown, which
        // also blocks tag taps until the reply comes.
        if (page == 0) {
            adapter.clearData();
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.showErrorAndImg(AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.is_loading),R.drawable.icon_empty_common, null);
        }

        final Map<String, String> map = new HashMap<>();
        final RKQueryGoodsParamsModel paramsModel = new RKQueryGoodsParamsModel();
        // The offset is page size times page index, so if getRows() returned 20, page 2 would
        // start at row 40.
        paramsModel.setStart(paramsModel.getRows()*page);
        List<String> ids = new ArrayList<>();
        ids.add(id);
        paramsModel.setNavIds(ids);
        paramsModel.setVersion("v20220330");
        // The whole parameter model is sent as one JSON string under the wd key.
        map.put("wd", new Gson().toJson(paramsModel));

        KWServiceGenerator
                .createService(KwRkService.class)
                .rkQueryGoods(map)
                .map(new Function<RKGoodsModel, List<RKGoodsModel.Row>>() {
                    @Override
                    public List<RKGoodsModel.Row> apply(RKGoodsModel model) throws Exception {
                        RKGoodsModel.Content content = model.getContent();
                        if (content == null) {
                            return new ArrayList<>();
                        }
                        RKGoodsModel.Product products = content.getProducts();
                        if (products == null) {
                            return new ArrayList<>();
                        }
                        List<RKGoodsModel.Row> rows = products.getRows();
                        if (rows == null) {
                            return new ArrayList<>();
                        }
                        return rows;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<RKGoodsModel.Row>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<List<RKGoodsModel.Row>>() {
                    @Override
                    public void accept(List<RKGoodsModel.Row> rows) throws Exception {
                        netErrorView.hideError();

                        // A batch is shown if it has rows or the list already holds items, so only
                        // an empty first page shows the no-goods message. An empty later page
                        // still takes this branch and switches load-more off.
                        if (!rows.isEmpty() || adapter.getItemCount() != 0) {

                            adapter.setSearchData(rows, TYPE_SEARCH_GOODS);
                            // A full page suggests more may follow: with 20-row pages, 20 rows
                            // keep load-more on and 19 turn it off.
                            recyclerView.setHasMoreData(rows.size() >= paramsModel.getRows());
                            recyclerView.onLoadComplete(true);

                            // Shelf status is asked only for the rows that just arrived, not for
                            // the whole list.
                            if (mAccessShop) {
                                queryCommodityStatus(rows);
                            }
                        } else {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An empty list means the first page failed, so a retry button is offered
                        // for the same page and id. Otherwise a later page failed, and the field
                        // is set back one from the captured page, e.g. from 3 to 2, so the next
                        // load-more asks for page 3 again.
                        if (adapter.getItemCount() == 0) {
                            netErrorView.setLoadingBtnVisible(View.VISIBLE);
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad),R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry restores the loading text and hides the button before
                                    // resending, so tag taps are blocked again while it runs.
                                    netErrorView.setLoadingBtnVisible(View.GONE);
                                    netErrorView.showErrorAndImg(getString(R.string.is_loading),R.drawable.icon_empty_common, null);
                                    rkQueryGoods(page, id);
                                }
                            });
                        } else {
                            RKHeardSelectionGoodsFragment.this.page = page - 1;
                            recyclerView.onLoadComplete(false);
                        }
                    }
                });

    }

    private void queryCommodityStatus(List<RKGoodsModel.Row> rows) {
        if (rows != null && !rows.isEmpty()) {
            // Sku ids are joined with a trailing comma (rows 101 and 102 give "101,102,") and sent
            // with the user id and employee number from shared preferences and type 2.
            Observable
                    .just(rows)
                    .flatMap(new Function<List<RKGoodsModel.Row>, Observable<RKCommodityStatusModel>>() {
                        @Override
                        public Observable<RKCommodityStatusModel> apply(List<RKGoodsModel.Row> rows) throws Exception {
                            StringBuilder builder = new StringBuilder();
                            for (RKGoodsModel.Row row : rows) {
                                if (row != null) {
                                    builder.append(row.getSkuId()).append(",");
                                }
                            }
                            final Map<String, String> map = new HashMap<>();
                            map.put("userUid", new SharePreferenceUtil(getActivity()).getUid());
                            map.put("skuIds", builder.toString());
                            map.put("businessKey", new SharePreferenceUtil(getActivity()).getEmpleeNo());
                            map.put("type", "2");
                            // A failed status call becomes an empty model, which the subscriber
                            // drops for lacking content, so the error never reaches the screen.
                            return KWServiceGenerator.createService(KwRkService.class).queryCommodityStatus(map).onErrorReturn(new Function<Throwable, RKCommodityStatusModel>() {
                                @Override
                                public RKCommodityStatusModel apply(Throwable throwable) throws Exception {
                                    return new RKCommodityStatusModel();
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<RKCommodityStatusModel>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<RKCommodityStatusModel>() {
                        @Override
                        public void accept(RKCommodityStatusModel model) throws Exception {
                            // Null content or an empty result list leaves every row as it is.
                            RKCommodityStatusModel.Content content = model.getContent();
                            if (content == null) {
                                return;
                            }
                            List<RKCommodityStatusModel.Result> results = content.getResult();
                            if (results == null || results.isEmpty()) {
                                return;
                            }
                            setStoreInfo(results);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    public void setStoreInfo(List<RKCommodityStatusModel.Result> storeInfoLis) {
        if (storeInfoLis == null || storeInfoLis.isEmpty()) {
            return;
        }

        // The adapter compares the results with its goods on a computation thread and returns the
        // positions that changed. Each position is then emitted and redrawn on its own on the main
        // thread.
        Observable.just(storeInfoLis)
                .flatMap(new Function<List<RKCommodityStatusModel.Result>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(final List<RKCommodityStatusModel.Result> storeInfoLis) throws Exception {
                        final List<Integer> items = adapter.compareSearchGoodsShelfStatus(storeInfoLis);

                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                                for (Integer item : items) {
                                    emitter.onNext(item);
                                }
                                emitter.onComplete();
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        adapter.notifyItemChangedView(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }


    public void notifyGoodsOnShelf(String skuId) {

        // The sku id is looked up in the adapter off the main thread, and the row at the returned
        // position is redrawn on the main thread.
        Observable.just(skuId)
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String s) throws Exception {
                        return adapter.getCurrentSkuidPosition(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        adapter.notifyItemChangedView(integer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The shelf button's tag holds the sku id, and an empty or missing id is ignored. Nothing
        // here redraws the row; that happens in the add-commodity observer set up in initObserver.
        if (id == R.id.ll_shelf_op) {
            String skuId = (String) v.getTag();
            if (TextUtils.isEmpty(skuId)) {
                return;
            }
            viewModel.addCommodity(skuId, "2", null);

        } else if (id == R.id.tv_add_detail_list) {
            // Taps on the add-to-detail-list view go to the listener given to getInstance, if one
            // was set.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Jumps to the first item without smooth scrolling. recyclerView is set in onViewCreated, so
     * this needs that to have run.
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
