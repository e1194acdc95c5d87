/*
 * Shows a category tab strip above a paged list of childcare service items, loading both from
 * remote services through RxJava and updating the views on the main thread. onViewCreated builds
 * the list, adapter and load-more hook, then queryNavigation fetches the categories, adds one tab
 * per category, selects the first and calls refreshData for it. refreshData requests one page per
 * call and appends the rows to the adapter; tab taps reset the page to 1 and load-more increments
 * it. A request sequence number lets only the newest request touch the views, and every
 * subscription is disposed when the fragment is destroyed.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.citycode.RKLocationManager;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.customlisttogether.model.RKChildCategoryNavigationModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKChildcareServiceModel;
import com.lorlera.customapplication.ui.customlisttogether.viewmodel.RkOpenHomeViewModel;
import com.lorlera.customapplication.util.StringUtils;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 育儿顾问
 */

public class RKChildcareServiceFragment extends BaseFragment {

    /**
     * Inflated once in onCreateView and reused, so a recreated view keeps its tabs and rows.
     */
    private View root;
    /**
     * Pager position read from the arguments; used only to tag the list as "inner_" plus this
     * value.
     */
    private int position;
    /**
     * One-based index of the last page requested; tab taps reset it to 1, load-more adds 1 and a
     * failed later page steps it back by 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Incremented on each refreshData call; a response is applied only while its captured value
     * still equals this field.
     */
    private int requestSeq;
    /**
     * Read once in onCreate; refreshData replaces an empty value with a fixed default before it is
     * sent.
     */
    private String cityCode;
    private LayoutInflater inflater;


    //views
    private LinearLayout llInsuranceNavigation;
    /**
     * Container of the tab strip; its background follows the shared tab-at-top state only while it
     * is visible.
     */
    private View hsvInsuranceView;

    private LoadMoreRecyclerView recyclerView;
    private ChildcareServiceAdapter adapter;
    private NetErrorView netErrorView;

    /**
     * Creates the fragment with the pager position stored under the key that onCreate reads back.
     */
    public static RKChildcareServiceFragment getInstance(int position) {
        RKChildcareServiceFragment fragment = new RKChildcareServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewpager_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = (Integer) arguments.get("viewpager_position");
        }
        // Kept for inflating tab views later in createTextView, outside onCreateView.
        inflater = LayoutInflater.from(getActivity());
        cityCode = RKLocationManager.getCityCode(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached root keeps the tabs and rows that were already loaded when the view
        // is requested again.
        if (root == null) {
            root = inflater.inflate(R.layout.heart_select_insurance, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A cached root comes back here with the list already set up; returning early avoids a
        // second adapter, listener and navigation request.
        if (recyclerView != null) {
            return;
        }

        netErrorView = view.findViewById(R.id.net_error_view);
        hsvInsuranceView = view.findViewById(R.id.hsv_heart_insurance_navigation);
        llInsuranceNavigation = view.findViewById(R.id.ll_insurance_navigation);

        recyclerView = view.findViewById(R.id.rv_heart_insurance);
        // Tags the list with the pager position so it can be found by that tag.
        recyclerView.setTag("inner_" + position);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        LoadingMoreFooter footer = new LoadingMoreFooter(getActivity());
        recyclerView.setFooterView(footer);

        adapter = new ChildcareServiceAdapter();
        recyclerView.setAdapter(adapter);

        // Puts a 10dp gap above every row, the first one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = getResources().getDimensionPixelOffset(R.dimen.rkhy_10dp);
            }
        });

        // Load-more acts on the selected tab; if no tab is selected, no request is made.
        recyclerView.setOnLoadingMoreListener(new LoadMoreRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                for (int i = 0; i < llInsuranceNavigation.getChildCount(); i++) {
                    View tv = llInsuranceNavigation.getChildAt(i);
                    Object tag = tv.getTag();
                    if (tv.isSelected() && tag instanceof RKChildCategoryNavigationModel.Data) {
                        RKChildCategoryNavigationModel.Data data = (RKChildCategoryNavigationModel.Data) tag;
                        if (data == null) {
                            return;
                        }
                        // The page field is incremented before the request, so a failure has to
                        // step it back; the error handler in refreshData does this.
                        page++;
                        refreshData(page, data.getCategoryId());
                    }
                }
            }
        });

        // Until the categories arrive, the error view shows the loading text without its retry
        // button; tab taps test for this same text.
        netErrorView.setLoadingBtnVisible(View.GONE);
        netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);

        initObserver();

        queryNavigation();
    }

    private void initObserver() {
        if (getActivity() == null) {
            return;
        }
        // The ViewModel is scoped to the activity, so its tab-at-top state is shared with the
        // host, while the observer is tied to this fragment's lifecycle.
        new ViewModelProvider(getActivity()).get(RkOpenHomeViewModel.class).isTabAtTop().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Uses white while the tabs are at the top and the grey colour otherwise, and only
                // while the strip is visible.
                if (hsvInsuranceView.getVisibility() == View.VISIBLE) {
                    int resId = aBoolean ? android.R.color.white : R.color._EEEEEE;
                    hsvInsuranceView.setBackgroundColor(getResources().getColor(resId));
                }
            }
        });
    }

    /**
     * On success with at least one category, adds a tab for each, selects the first and loads its
     * rows; an empty or null list shows the empty message and an error shows a retry.
     */
    protected void queryNavigation() {

        KWServiceGenerator.createService(KwRkService.class)
                .queryFchildCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RKChildCategoryNavigationModel>() {
                    @Override
                    public void accept(RKChildCategoryNavigationModel insuranceCategoryNavigationModel) throws Exception {
                        List<RKChildCategoryNavigationModel.Data> navigationModels = insuranceCategoryNavigationModel.getData();
                        if (navigationModels == null || navigationModels.isEmpty()) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                            return;
                        }
                        for (RKChildCategoryNavigationModel.Data navigationModel : navigationModels) {
                            llInsuranceNavigation.addView(createTextView(navigationModel));
                        }
                        // The first tab is selected without a click, so its listener does not run;
                        // refreshData is called directly with the current page, which is still 1
                        // on a first load.
                        llInsuranceNavigation.getChildAt(0).setSelected(true);
                        refreshData(page, navigationModels.get(0).getCategoryId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Retry resets the error view to the loading text and calls
                        // queryNavigation again; tabs are added only on success, so a failed
                        // attempt adds none.
                        netErrorView.setLoadingBtnVisible(View.VISIBLE);
                        netErrorView.setVisibility(View.VISIBLE);
                        netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netErrorView.setLoadingBtnVisible(View.GONE);
                                netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
                                queryNavigation();
                            }
                        });
                    }
                });
    }

    /**
     * An empty category id makes no request. Page 1 first clears the adapter and shows the loading
     * view; later pages append to the rows already shown.
     */
    private void refreshData(final int page, final String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        // Example: tab A sends request 3 and the user then picks tab B, which sends request 4.
        // When A's reply arrives, 3 != 4, so it is dropped and the list is left to B.
        final int seq = ++requestSeq;

        if (page == 1) {
            adapter.clearData();
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.showErrorAndImg(AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.is_loading), R.drawable.icon_empty_common, null);
        }

        Map<String, String> params = new HashMap<>();
        // The fallback is also written back to the field, so later requests reuse it without
        // checking again.
        if (TextUtils.isEmpty(cityCode)) cityCode = "320100";
        params.put("cityId", cityCode);
        params.put("pageIndex", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("level4CategoryId", categoryId);
        KWServiceGenerator.createService(KwRkService.class)
                .rkChildcareService(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RKChildcareServiceModel>() {
                    @Override
                    public void accept(RKChildcareServiceModel insuranceModel) throws Exception {
                        // Stale replies are ignored before any view changes, so the loading view
                        // of the newer request stays up.
                        if (seq != requestSeq) {
                            return;
                        }
                        netErrorView.setVisibility(View.GONE);

                        List<RKChildcareServiceModel.Data> datas = insuranceModel.getData();
                        if (datas == null || datas.isEmpty()) {
                            // An empty or null page after earlier rows only ends load-more. Its
                            // size is below pageSize, so more-data is switched off; with no rows
                            // at all the empty message is shown instead.
                            if (adapter.getItemCount() != 0) {
                                if (datas != null) {
                                    adapter.setData(datas);
                                }
                                // A null list also counts as no more data.
                                recyclerView.setHasMoreData(datas != null && datas.size() >= pageSize);
                                recyclerView.onLoadComplete(true);
                                return;
                            }
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                            return;
                        }

                        adapter.setData(datas);
                        // A full page means more may follow: 10 rows with pageSize 10 keep
                        // load-more on, while 7 rows turn it off.
                        recyclerView.setHasMoreData(datas.size() >= pageSize);
                        recyclerView.onLoadComplete(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Errors on later pages complete the load-more state and step the page
                        // back so the rows already shown stay visible. The error view with its
                        // retry button appears only when the list is empty.
                        if (adapter.getItemCount() != 0) {
                            // Example: page 3 fails, so page becomes 2; the next load-more
                            // increments it back to 3 and asks for the same page again.
                            RKChildcareServiceFragment.this.page = page - 1;
                            recyclerView.onLoadComplete(true);
                            return;
                        }
                        netErrorView.setLoadingBtnVisible(View.VISIBLE);
                        netErrorView.setVisibility(View.VISIBLE);
                        netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                netErrorView.setLoadingBtnVisible(View.GONE);
                                netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
                                // Retries with the page and category captured by this failed call.
                                refreshData(page, categoryId);
                            }
                        });
                    }
                });
    }

    private View createTextView(RKChildCategoryNavigationModel.Data data) {
        // When no later page has been requested yet, each tab created empties the list.
        if (page == 1) {
            adapter.clearData();
        }
        TextView tv = (TextView) inflater.inflate(R.layout.heart_selection_goods_tag, llInsuranceNavigation, false);
        tv.setTag(data);
        if (data != null) {
            tv.setText(data.getCategoryName());
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while the loading text is showing, so a second tab cannot start
                // a request before the first completes.
                if (netErrorView.getVisibility() == View.VISIBLE && TextUtils.equals(netErrorView.getDesc(), getString(R.string.is_loading))) {
                    return;
                }

                if (data == null) {
                    return;
                }

                // Tabs are matched by their label text, so all tabs sharing the tapped label are
                // treated as the tapped tab. Tapping the tab that is already selected leaves it
                // selected and sends no request.
                for (int i = 0; i < llInsuranceNavigation.getChildCount(); i++) {
                    TextView childAt = (TextView) llInsuranceNavigation.getChildAt(i);
                    // Unselected tabs are deselected; the tapped one reloads from page 1 only if
                    // it was not selected before.
                    if (TextUtils.equals(childAt.getText().toString(), tv.getText().toString())) {
                        if (!childAt.isSelected()) {//当前的view没有选择，则刷新数据，显示loading，复位page数据
                            childAt.setSelected(true);
                            RKChildcareServiceFragment.this.page = 1;
                            refreshData(RKChildcareServiceFragment.this.page, data.getCategoryId());
                        }
                    } else {
                        childAt.setSelected(false);
                    }
                }
            }
        });
        return tv;
    }

    /**
     * 滑动至顶部
     */
    void autoScrollTop() {
        // Jumps to the first row without scrolling animation; this requires onViewCreated to have
        // already set up the list.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Keeps rows in memory in arrival order; each notify call redraws the whole list.
     */
    public static class ChildcareServiceAdapter extends RecyclerView.Adapter<ChildcareServiceViewHolder> {

        private List<RKChildcareServiceModel.Data> rows = new ArrayList<>();

        /**
         * Appends rather than replaces, which is how successive pages build up; page 1 depends on
         * clearData being called first.
         */
        public void setData(List<RKChildcareServiceModel.Data> datas) {
            rows.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Called before a page-1 load so rows from another tab do not remain.
         */
        public void clearData() {
            if (rows != null) {
                rows.clear();
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public ChildcareServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates a new row view for each holder; binding happens in setData.
            return new ChildcareServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ren_dan_childcare_service_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChildcareServiceViewHolder holder, int position) {
            RKChildcareServiceModel.Data data = rows.get(position);
            holder.setData(data, position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }


    /**
     * Binds one service row and handles taps on the row and on its share icon, using the last item
     * bound.
     */
    public static class ChildcareServiceViewHolder extends ItemAdapter.ViewHolder implements View.OnClickListener {

        private Context context;
        private RKChildcareServiceModel.Data data;
        private int position;

        private ImageView ivImage;
        private TextView textView;
        private TextView tvServiceCount;
        private TextView tvPreviousServiceCount;
        private View dividerLine;
        private TextView tvPrice;
        private TextView tvEarnMoney;
        private TextView tvServicePlace;
        private TextView tvServiceStore;
        private ImageView ivShare;


        /**
         * The context is kept for string formatting and image loading; the share action also casts
         * it to BaseActivity.
         */
        public ChildcareServiceViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            View clRoot = itemView.findViewById(R.id.cl_child_consult_root);
            clRoot.setOnClickListener(this);

            ivImage = itemView.findViewById(R.id.iv_image);
            textView = itemView.findViewById(R.id.tv_name);
            dividerLine = itemView.findViewById(R.id.divider_line);
            tvServiceCount = itemView.findViewById(R.id.tv_service_count);
            tvPreviousServiceCount = itemView.findViewById(R.id.tv_previous_service_count);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvEarnMoney = itemView.findViewById(R.id.tv_earn_money);
            ivShare = itemView.findViewById(R.id.iv_share);
            tvServicePlace = itemView.findViewById(R.id.tv_service_place);
            tvServiceStore = itemView.findViewById(R.id.tv_service_store);

            // Both click targets go to the one onClick, which tells them apart by view id.
            ivShare.setOnClickListener(this);
        }

        /**
         * Keeps the item and its adapter position for the click handler and its tracking event.
         */
        public void setData(RKChildcareServiceModel.Data item, int position) {
            // A null item leaves the earlier binding, and the item the clicks act on, unchanged.
            if (item == null) {
                return;
            }
            data = item;
            this.position = position;

            GlideLoader.INSTANCE.displayAsBitmap(context, item.getCmmdtyImage(), ivImage,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115)
            );
            textView.setText(item.getSpuName());
            tvServiceCount.setText(String.format(context.getString(R.string.service_count), item.getWorkerCount()));
            // Each count is hidden when it is zero, so only non-zero counts are shown.
            tvServiceCount.setVisibility(item.getWorkerCount() == 0 ? View.GONE : View.VISIBLE);
            tvPreviousServiceCount.setText(String.format(context.getString(R.string.previous_service_count), item.getSaleNum()));
            tvPreviousServiceCount.setVisibility(item.getSaleNum() == 0 ? View.GONE : View.VISIBLE);
            // The divider shows only when both counts are visible: with 3 workers and 0 sales it
            // is hidden.
            dividerLine.setVisibility(tvServiceCount.getVisibility() == View.VISIBLE && tvPreviousServiceCount.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            tvPrice.setText(StringUtils.getUnitYuan(item.getMinPrice()));
            // The percent sign is appended after formatting, and the line is hidden when the share
            // percent is zero.
            tvEarnMoney.setText(String.format(context.getString(R.string.childcare_earn), item.getSharePercent()) + "%");
            tvEarnMoney.setVisibility(item.getSharePercent() == 0 ? View.GONE : View.VISIBLE);
            // Uses the city from RKLocationManager, or a fixed city name when that is empty.
            tvServicePlace.setText(String.format(context.getString(R.string.service_place), TextUtils.isEmpty(RKLocationManager.getCity(context)) ? "南京" : RKLocationManager.getCity(context)));
            tvServiceStore.setText(String.format(context.getString(R.string.service_store), item.getBusinessName()));
            // The store line is hidden when there is no business name.
            tvServiceStore.setVisibility(TextUtils.isEmpty(item.getBusinessName()) ? View.GONE : View.VISIBLE);
        }

        /**
         * Both actions build the detail page link by formatting the spu id into the CHILD_CONSULT
         * template, and each posts a click event carrying the row position and the spu id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cl_child_consult_root:
                    if (data == null) {
                        return;
                    }
                    // Opens the item's detail page first, then posts the row-click tracking event.
                    AppRouterHelper.openH5(context, String.format(Constants.PAGE_H5.CHILD_CONSULT, data.getSpuId()));

                    // The spu id is sent under the key "skuid" with the row position.
                    Map<String, String> params = new HashMap<>(1);
                    params.put("skuid", data.getSpuId());
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                            .setBizType("006")
                            .setPageId("121011604")
                            .setBlockId("200017")
                            .setPositionId(String.valueOf(position))
                            .setPositionParam(params)
                            .postClickEvent();
                    break;
                case R.id.iv_share:
                    // The extras enable the new share panel and QR page and carry the code type
                    // and the spu id as the item code.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_share_use_new_share_panel", true);
                    bundle.putBoolean("key_share_use_new_qr_page", true);
                    bundle.putString("key_code_type", "9");
                    bundle.putString("key_code_item_code", data.getSpuId());

                    // Shares the item's name, detail link, image and a price line built from the
                    // minimum price, using the fragment manager of the hosting activity.
                    KWInternal.getInstance().getShare()
                            .setExtras(bundle)
                            .setTitle(data.getSpuName())
                            .setLink(String.format(Constants.PAGE_H5.CHILD_CONSULT, data.getSpuId()))
                            .setIcon(data.getCmmdtyImage())
                            .setSubText(context.getString(R.string.child_care_product_price, StringUtils.getUnitYuan(data.getMinPrice())))
                            .appendCommon()
                            .share(((BaseActivity) context).getSupportFragmentManager());

                    // Posts the share-click event, which has its own block id and otherwise the
                    // same fields as the row click.
                    Map<String, String> params2 = new HashMap<>(1);
                    params2.put("skuid", data.getSpuId());
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                            .setBizType("006")
                            .setPageId("121011604")
                            .setBlockId("200016")
                            .setPositionId(String.valueOf(position))
                            .setPositionId(String.valueOf(position))
                            .setPositionParam(params2)
                            .postClickEvent();
                    break;
            }
        }
    }
}
