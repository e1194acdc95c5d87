/*
 * Shows a paged, scrollable list of course rows for one pager page. The fragment builds a JSON
 * query from its paging state, sends it through the service interface, maps the reply to rows and
 * appends them to its adapter. When nothing has been shown yet, it shows a loading, empty or
 * failure view instead. Paging state lives in the fragment: page and pageSize give the start
 * index, and the offset returned with each reply is sent back with the next request. The view and
 * list are set up once and reused when the view is recreated, and a shared view model's tab-top
 * value moves the list's top margin. Each row holder binds the course fields and, on tap, opens a
 * page or a share panel for that course and posts a click event.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.citycode.RKLocationManager;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.customlisttogether.model.GrowthPlusParamsModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGrowthPlusModel;
import com.lorlera.customapplication.ui.customlisttogether.viewmodel.RkOpenHomeViewModel;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.view.CenterAlignImageSpan;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKGrowthPlusFragment extends BaseFragment {
    /**
     * Zero-based page index. Each load-more increments it before the request, and a failed
     * load-more with rows already shown decrements it back.
     */
    private int page = 0;
    /**
     * Rows per request. It is also the threshold for more data: a reply with fewer rows than this
     * turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Read from the location manager in onCreate only while it is still empty. If it is empty at
     * request time, a fixed default code is put in and kept, so later requests reuse it.
     */
    private String cityCode;
    /**
     * Starts empty for the first request and is replaced by the offset in each non-null reply
     * content, so each request carries the value from the last reply.
     */
    private String offset = "";
    private GrowthPlusAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    private NetErrorView netErrorView;
    private int position;//这里这个position指的是fragment模式时 viewpager上的页码！
    private ConstraintLayout clRoot;
    /**
     * Kept across onCreateView calls so the same inflated view is returned whenever the fragment's
     * view is recreated.
     */
    private View root;

    /**
     * Stores the pager page under the argument key that onCreate reads back. For example,
     * getInstance(2) gives a fragment whose list is tagged inner_2.
     */
    public static RKGrowthPlusFragment getInstance(int position) {
        RKGrowthPlusFragment growthPlusFragment = new RKGrowthPlusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("viewpager_position", position);
        growthPlusFragment.setArguments(bundle);
        return growthPlusFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = (int) arguments.get("viewpager_position");
        }
        // Skips the location lookup when a code is already held, as when onCreate runs again on
        // the same instance.
        if (!TextUtils.isEmpty(cityCode)) {
            return;
        }
        cityCode = RKLocationManager.getCityCode(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            //视图只创建一次，之后复用
            root = inflater.inflate(R.layout.ren_dan_herat_recycle_view, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because root is reused, onViewCreated can receive the same view again. The null check on
        // recyclerView keeps the setup, the observer and the first request to a single run.
        if (recyclerView == null) {
            clRoot = view.findViewById(R.id.cl_root);
            recyclerView = view.findViewById(R.id.rv_heart_recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            LoadingMoreFooter footView = new LoadingMoreFooter(getActivity());
            recyclerView.setFooterView(footView);
            // The adapter captures cityCode as it stands now, so a default put into the field
            // later by getGrowthPlus does not reach it or its holders.
            adapter = new GrowthPlusAdapter(cityCode);
            recyclerView.setAdapter(adapter);
            // The tag joins a fixed prefix with the pager page, so page 1 gives inner_1.
            recyclerView.setTag(("inner_" + position));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds the same top gap above every item, including the first.
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen._10dp);
                }
            });

            netErrorView = view.findViewById(R.id.net_error_view);
            // Until the first reply arrives, the error view shows a loading message with no retry
            // button.
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);

            // Load-more advances page before calling refreshData, so getGrowthPlus computes the
            // next start index from the new value.
            recyclerView.setOnLoadingMoreListener(new LoadMoreRecyclerView.OnLoadingMoreListener() {
                @Override
                public void onLoadMore() {
                    page++;
                    refreshData();
                }
            });

            initObserver();
            refreshData();
        }
    }

    private void initObserver() {
        // Both sizes are read once here and captured by the observer below.
        int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int dp20 = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        if (getActivity() != null) {
            // The view model is scoped to the activity, so every fragment under it sees the same
            // tab-top value. Using the fragment itself as lifecycle owner keeps updates coming
            // until the fragment, not just its view, is destroyed.
            new ViewModelProvider(getActivity()).get(RkOpenHomeViewModel.class).getMTabTop().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer tabTop) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    // Cloning copies the root's current constraints, so only the list's top link
                    // changes when the set is applied.
                    constraintSet.clone(clRoot);
                    //min取 20dp  和  8 dp + 信息tab 距离顶部的距离！
                    constraintSet.connect(R.id.rv_heart_recycle_view, ConstraintSet.TOP, R.id.cl_root, ConstraintSet.TOP, Math.min(dp20, dp8 + tabTop));
                    constraintSet.applyTo(clRoot);
                }
            });
        }
    }

    /**
     * Builds the request body from the current paging state, so page and offset must already be
     * updated when this is called.
     */
    private Observable<RKGrowthPlusModel> getGrowthPlus() {
        Map<String, String> params = new HashMap<>();
        GrowthPlusParamsModel planParam = new GrowthPlusParamsModel();
        planParam.setKeyStr("");
        // Start is a row index: page 2 with 10 rows per page asks from row 20.
        planParam.setStart(page * pageSize);
        planParam.setRows(pageSize);
        if (TextUtils.isEmpty(cityCode)) {
            // An empty code is replaced by a fixed default and stored in the field, so later
            // requests send it too.
            cityCode = "320100";
        }
        planParam.setCityCode(cityCode);
        planParam.setOffset(offset);
        List<String> idlist = new ArrayList<>();
        planParam.setCourseCategoryIds(idlist);
        // Two sort entries, attention then default, both with flag false, are sent in that order.
        List<GrowthPlusParamsModel.SortInfo> sortInfos = new ArrayList<>();
        GrowthPlusParamsModel.SortInfo sortfollow = new GrowthPlusParamsModel.SortInfo();
        sortfollow.setFlag(false);
        sortfollow.setSortField("attention");
        sortInfos.add(sortfollow);
        GrowthPlusParamsModel.SortInfo sortdefault = new GrowthPlusParamsModel.SortInfo();
        sortdefault.setFlag(false);
        sortdefault.setSortField("default");
        sortInfos.add(sortdefault);
        planParam.setSortInfos(sortInfos);
        // The whole parameter model is serialised to one JSON string under a single key.
        params.put("wd", new Gson().toJson(planParam));
        return KWServiceGenerator.createService(KwRkService.class).rkQueryShare(params);
    }

    private void refreshData() {
        // Each call starts a new request from the current page and offset. Rows from it are
        // appended to the adapter, never replacing earlier ones.
        getGrowthPlus()
                .map(new Function<RKGrowthPlusModel, List<RKGrowthPlusModel.Row>>() {
                    @Override
                    public List<RKGrowthPlusModel.Row> apply(@NonNull RKGrowthPlusModel rkGrowthPlusModel) throws Exception {
                        // A null reply, null content, and null or empty rows all map to an empty
                        // list, so the success path only has to handle emptiness.
                        if (rkGrowthPlusModel == null) {
                            return new ArrayList<>();
                        }
                        RKGrowthPlusModel.Content content = rkGrowthPlusModel.getContent();
                        if (content == null) {
                            return new ArrayList<>();
                        }
                        // The offset is saved before the row check, so it is kept even when the
                        // reply carries no rows.
                        offset = content.getOffset();
                        List<RKGrowthPlusModel.Row> rows = content.getRows();
                        if (rows != null && !rows.isEmpty()) {
                            return rows;
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<List<RKGrowthPlusModel.Row>>() {
                    @Override
                    public void accept(List<RKGrowthPlusModel.Row> list) throws Exception {
                        // Runs on the main thread after the request ran on an io thread; the
                        // subscription is dropped when the fragment is destroyed.
                        netErrorView.setVisibility(View.GONE);
                        // The empty view shows only when a reply brings nothing and the list is
                        // still empty. An empty later page falls through: it adds nothing and
                        // turns off load-more, since 0 is below pageSize.
                        if (list.isEmpty() && adapter.getItemCount() == 0) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                            return;
                        }
                        adapter.setData(list);
                        // A full page keeps load-more on. With pageSize 10, a reply of 10 rows
                        // allows another page, and 7 rows ends paging.
                        recyclerView.setHasMoreData(list.size() >= pageSize);
                        recyclerView.onLoadComplete(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure after some rows are shown leaves the list as it is, with no
                        // error view. The page counter, incremented by onLoadMore, is rolled back,
                        // so the next load-more asks for the failed page again.
                        if (adapter.getItemCount() == 0) {

                            // With nothing shown, the failure replaces the loading message with a
                            // retry button and a failure image.
                            netErrorView.setLoadingBtnVisible(View.VISIBLE);
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry restores the loading state first, then repeats the
                                    // request with the same page and offset.
                                    netErrorView.setLoadingBtnVisible(View.GONE);
                                    netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
                                    refreshData();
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
     * Package-private jump to the first row without smooth scrolling. recyclerView is set only in
     * onViewCreated, so this needs the view to exist.
     */
    void autoScrollTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Holds every row received so far, in arrival order, and hands each holder the city code given
     * at construction.
     */
    public static class GrowthPlusAdapter extends RecyclerView.Adapter<GrowthViewHolder> {
        private List<RKGrowthPlusModel.Row> rows = new ArrayList<>();
        String cityCode;

        public GrowthPlusAdapter(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setData(List<RKGrowthPlusModel.Row> rows) {
            // Appends rather than replaces, then redraws the whole list. An empty list leaves the
            // rows unchanged.
            this.rows.addAll(rows);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GrowthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder gets the same city code for its share request.
            return new GrowthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ren_dan_growth_plus, parent, false), cityCode);
        }

        @Override
        public void onBindViewHolder(@NonNull GrowthViewHolder holder, int position) {
            holder.setData(rows.get(position), position);
        }

        @Override
        public int getItemCount() {
            return rows == null ? 0 : rows.size();
        }
    }

    /**
     * Binds one course row and handles taps on the whole item and on the share icon. The last
     * bound row and position are kept, so the click handler acts on what was last bound.
     */
    public static class GrowthViewHolder extends ItemAdapter.ViewHolder implements View.OnClickListener {

        private Context context;
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvStoreName;
        private View dividerLine;
        private TextView tvCourseCount;
        private TextView tvEarnMoney;
        private TextView tvPrice;
        private ImageView ivShare;
        private String cityCode;
        private int position;
        private RKGrowthPlusModel.Row row;

        public GrowthViewHolder(View itemView, String cityCode) {
            super(itemView);
            context = itemView.getContext();
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            dividerLine = itemView.findViewById(R.id.divider_line);
            tvCourseCount = itemView.findViewById(R.id.tv_course_count);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvEarnMoney = itemView.findViewById(R.id.tv_earn_money);
            ivShare = itemView.findViewById(R.id.iv_share);
            ivShare.setOnClickListener(this);
            this.cityCode = cityCode;
            View rootView = itemView.findViewById(R.id.cl_growth_plus_root);
            rootView.setOnClickListener(this);
        }

        /**
         * A null row returns early and leaves the previous row, position and views in place, so a
         * later tap still refers to the earlier row.
         */
        public void setData(RKGrowthPlusModel.Row row, int position) {
            if (row == null) {
                return;
            }
            this.position = position;
            this.row = row;
            // Course types 5 and 2 get an icon prefix: a star and a space are prepended, and the
            // star, the first character, is covered by a centred image span. Other types show the
            // plain name.
            if (row.getCourseType() == 5) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.open_icon_audio);
                // The drawable gets its intrinsic size as bounds, since a span draws within the
                // drawable's bounds.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder
                        .append("* ").append(row.getCourseName());
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(builder);
            } else if (row.getCourseType() == 2) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.open_icon_video_flag);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder
                        .append("* ").append(row.getCourseName());
                builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(builder);
            } else {
                tvName.setText(row.getCourseName());
            }
            GlideLoader.INSTANCE.displayAsBitmap(context, row.getCourseImgUrl(),
                    ivImage,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                    0,
                    R.drawable.ren_dan_default_image);
            tvStoreName.setText(row.getInstitutionName());
            tvPrice.setText(StringUtils.getUnitYuan(row.getCoursePrice()));
            // A commission of zero hides the earnings text, though the text is still set.
            tvEarnMoney.setVisibility(row.getCommission() == 0 ? View.GONE : View.VISIBLE);
            tvEarnMoney.setText(String.format(context.getString(R.string.earn_money), StringUtils.getUnitYuan(row.getCommission())));
            tvCourseCount.setText(String.format(context.getString(R.string.course_count), row.getCourseSets()));
            // A zero set count hides both the count text and the divider line.
            tvCourseCount.setVisibility(row.getCourseSets() == 0 ? View.GONE : View.VISIBLE);
            dividerLine.setVisibility(row.getCourseSets() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Taps are told apart by view id: the item root opens the course page, and the share
            // icon opens the share panel. Both then post a click event with the holder's position
            // and the course id.
            if (R.id.cl_growth_plus_root == v.getId()) {
                if (row == null) {
                    return;
                }
                //点击行为跳转组件H5
                if (row.getSpuType() == 201) {
                    AppRouterHelper.openH5(context, String.format(Constants.PAGE_H5.GROWTH_PLUS_201, row.getCourseId()));
                } else {
                    if (row.getSpuType() == 601) {
                        AppRouterHelper.openH5(context, String.format(Constants.PAGE_H5.GROWTH_PLUS_601, row.getCourseId()));
                    } else {
                        AppRouterHelper.openH5(context, String.format(Constants.PAGE_H5.GROWTH_PLUS_OTHERS, row.getCourseId(), row.getCourseId()));
                    }
                }

                // The tracker gets the bound position as a string and the course id under a single
                // key. The block id differs between item taps and share taps.
                Map<String, String> param = new HashMap<>(1);
                param.put("skuid", row.getCourseId());
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200018")
                        .setPositionId(String.valueOf(position)).setPositionParam(param)
                        .postClickEvent();
            } else if (R.id.iv_share == v.getId()) {
                String pagePath;
                String codeType;
                // The page choice repeats the item-tap branching, paired with a code type: 601
                // gets "11", while 201 and every other type get "12".
                if (row.getSpuType() == 201) {
                    pagePath = String.format(Constants.PAGE_H5.GROWTH_PLUS_201, row.getCourseId());
                    codeType = "12";
                } else {
                    if (row.getSpuType() == 601) {
                        pagePath = String.format(Constants.PAGE_H5.GROWTH_PLUS_601, row.getCourseId());
                        codeType = "11";
                    } else {
                        pagePath = String.format(Constants.PAGE_H5.GROWTH_PLUS_OTHERS, row.getCourseId(), row.getCourseId());
                        codeType = "12";
                    }
                }
                Bundle extras = new Bundle();
                // 启用新的分享页面 ！
                extras.putBoolean("key_share_use_new_share_panel", true);
                extras.putString("key_code_type", codeType);
                extras.putString("key_code_item_code", row.getCourseId());
                // An empty city code is replaced with the same fixed default the request uses, and
                // stored in the holder.
                if (TextUtils.isEmpty(cityCode)) {
                    cityCode = "320100";
                }
                extras.putString("key_code_city_code", cityCode);
                extras.putBoolean("key_share_use_new_qr_page", true);
                // The share panel is shown through the context's fragment manager, which the cast
                // requires to be a BaseActivity. The subtext is the course price formatted through
                // the product price string.
                KWInternal.getInstance().getShare()
                        .setExtras(extras)
                        .setSubText(context.getString(R.string.product_price, StringUtils.getUnitYuan(row.getCoursePrice())))
                        .setTitle(row.getCourseName())
                        .setContent(row.getInstitutionName())
                        .setLink(pagePath)
                        .setIcon(row.getCourseImgUrl())
                        .appendCommon()
                        .share(((BaseActivity) context).getSupportFragmentManager());

                Map<String, String> param = new HashMap<>(1);
                param.put("skuid", row.getCourseId());
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200019")
                        .setPositionId(String.valueOf(position)).setPositionParam(param)
                        .postClickEvent();
            }
        }
    }
}
