/*
 * Shows a list of insurance products for one page of a pager and fetches them once from the
 * network. Each instance stores its page index in its arguments at creation. It inflates and sets
 * up its view only once, then loads the goods on an IO thread and delivers them to the main
 * thread. Results fill the adapter, and an empty reply or a failure is shown in the error view,
 * with a retry on failure. The list's top margin follows a tab offset shared through an
 * activity-scoped view model, and taps on a card or its share icon open its redirect URL and post
 * a click event.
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
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.customlisttogether.model.RKInsuranceModel;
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

public class RKHeartSelectionInsuranceFragment extends BaseFragment {
    private LoadMoreRecyclerView recyclerView;
    private NetErrorView netErrorView;
    private ConstraintLayout clRoot;
    private InsuranceAdapter adapter;
    private int position;
    private View root;

    /**
     * Factory that stores the page index in the arguments bundle under the same key onCreate reads
     * it back from.
     */
    public static RKHeartSelectionInsuranceFragment getInstance(int position) {
        RKHeartSelectionInsuranceFragment fragment = new RKHeartSelectionInsuranceFragment();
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
            // The value comes back boxed through Bundle.get and is unboxed by the cast, and the
            // index is later used in the list's tag.
            position = (int) arguments.get("viewpager_position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caches the inflated layout, so a later onCreateView call returns the same view instead
        // of inflating a new one.
        if (root == null) {
            root = inflater.inflate(R.layout.ren_dan_herat_recycle_view, container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check makes the setup, observer registration and network request run only the
        // first time a view is created for this fragment instance.
        if (recyclerView == null) {
            clRoot = view.findViewById(R.id.cl_root);
            recyclerView = view.findViewById(R.id.rv_heart_recycle_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            LoadingMoreFooter footView = new LoadingMoreFooter(getActivity());
            recyclerView.setFooterView(footView);
            adapter = new InsuranceAdapter();
            recyclerView.setAdapter(adapter);
            // Labels the list with its page index, so position 2 gives the tag inner_2.
            recyclerView.setTag("inner_" + position);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item, including the first, gets a 10dp gap above it.
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen._10dp);
                }
            });
            netErrorView = view.findViewById(R.id.net_error_view);
            // Starts in a loading state with the retry button hidden, until getInsuranceGoods
            // reports success or failure.
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
            initObserver();
            getInsuranceGoods();
        }
    }

    private void initObserver() {
        // The offsets are read before the activity check, so this method touches resources even
        // when no observer gets registered.
        int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int dp20 = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        if (getActivity() != null) {
            // The view model is scoped to the activity, so every fragment in it observes the same
            // tab-top value.
            RkOpenHomeViewModel rkOpenHomeViewModel = new ViewModelProvider(getActivity()).get(RkOpenHomeViewModel.class);
            // The observer is bound to the fragment's own lifecycle, not the view's, and with no
            // activity no observer is registered.
            rkOpenHomeViewModel.getMTabTop().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer bottom) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(clRoot);
                    // The list's top margin is bottom plus 8dp, capped at 20dp. With 8px and 20px
                    // as the offsets, a bottom of 5 gives 13px and a bottom of 30 is capped at
                    // 20px.
                    constraintSet.connect(R.id.rv_heart_recycle_view, ConstraintSet.TOP, R.id.cl_root, ConstraintSet.TOP, Math.min(dp20, bottom + dp8));
                    constraintSet.applyTo(clRoot);
                }
            });
        }
    }

    private void getInsuranceGoods() {
        // The request runs on the IO scheduler, results arrive on the main thread, and the
        // subscription is disposed when the fragment reaches DESTROY.
        KWServiceGenerator.createService(KwRkService.class).rkInsuranceGoods()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RKInsuranceModel>() {
                    @Override
                    public void accept(RKInsuranceModel model) throws Exception {
                        // Hides the error view first, so only the empty case below shows it again.
                        netErrorView.setVisibility(View.GONE);
                        List<RKInsuranceModel.Data> datas = model.getData();
                        // A null or empty list shows the no-goods message and returns, leaving the
                        // adapter and the list's load state as they were.
                        if (datas == null || datas.isEmpty()) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null);
                            return;
                        }
                        adapter.setData(datas);
                        // All goods come in one response, so the list is told there is no more to
                        // load.
                        recyclerView.setHasMoreData(false);
                        recyclerView.onLoadComplete(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, shows the retry button with the network error message and
                        // icon.
                        netErrorView.setLoadingBtnVisible(View.VISIBLE);
                        netErrorView.setVisibility(View.VISIBLE);
                        netErrorView.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry puts the view back into the loading state and reissues the
                                // same request. Each new failure installs a fresh click listener.
                                netErrorView.setLoadingBtnVisible(View.GONE);
                                netErrorView.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null);
                                getInsuranceGoods();
                            }
                        });
                    }
                });
    }

    public static class InsuranceAdapter extends RecyclerView.Adapter<InsuranceViewHolder> {
        /**
         * Starts as an empty list, so getItemCount is 0 before any data arrives.
         */
        private List<RKInsuranceModel.Data> datas = new ArrayList<>();

        private void setData(List<RKInsuranceModel.Data> data) {
            // Keeps the caller's list by reference rather than copying it, then redraws every row.
            this.datas = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public InsuranceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ren_dan_insurance_item, parent, false);
            return new InsuranceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull InsuranceViewHolder holder, int position) {
            holder.setData(datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty, since setData can store whatever reference it is given.
            return datas == null ? 0 : datas.size();
        }
    }

    public static class InsuranceViewHolder extends ItemAdapter.ViewHolder implements View.OnClickListener {
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvPromotionWords;
        private TextView tvCompanyNam;
        private TextView tvPrice;
        private TextView tvEarnMoney;
        private ImageView tvShare;
        /**
         * Kept from the item view, for resources, string formatting, image loading and opening
         * redirects.
         */
        private Context context;
        private View clInsuranceRoot;
        private RKInsuranceModel.Data data;
        /**
         * Both fields are set on each bind and read by onClick, so a click acts on the most
         * recently bound item.
         */
        private int position;

        public InsuranceViewHolder(View view) {
            super(view);
            context = view.getContext();
            clInsuranceRoot = view.findViewById(R.id.cl_insurance_root);
            ivImage = view.findViewById(R.id.iv_image);
            tvName = view.findViewById(R.id.tv_name);
            tvPromotionWords = view.findViewById(R.id.tv_promotion_words);
            tvCompanyNam = view.findViewById(R.id.tv_company_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvEarnMoney = view.findViewById(R.id.tv_earn_money);
            tvShare = view.findViewById(R.id.iv_share);
            // The card and the share icon share this holder as their listener, and onClick tells
            // them apart by view id.
            clInsuranceRoot.setOnClickListener(this);
            tvShare.setOnClickListener(this);
        }

        public void setData(RKInsuranceModel.Data data, int position) {
            // A null item leaves the holder showing whatever it was bound to before.
            if (data == null) {
                return;
            }
            this.data = data;
            this.position = position;
            // Loads the image as a bitmap sized 115dp square, with the default image as its
            // placeholder.
            GlideLoader.INSTANCE.displayAsBitmap(context, data.getImageUrlLess(), ivImage, context.getResources().getDimensionPixelOffset(R.dimen.dp_115), context.getResources().getDimensionPixelOffset(R.dimen.dp_115), 0, R.drawable.ren_dan_default_image);
            tvName.setText(data.getName());
            tvPromotionWords.setText(data.getSubTitle());
            // Hides the subtitle row when the subtitle is null or empty.
            tvPromotionWords.setVisibility(TextUtils.isEmpty(data.getSubTitle()) ? View.GONE : View.VISIBLE);
            tvCompanyNam.setText(String.format(context.getString(R.string.insurance_company_name), data.getAbbr()));
            tvPrice.setText(StringUtils.getUnitYuan(data.getSalePriceMin()));
            tvEarnMoney.setText(String.format(context.getString(R.string.childcare_earn_string), data.getRecomInfo()));
            // The earn text is always formatted, but it is shown only when the recommendation info
            // is non-empty.
            tvEarnMoney.setVisibility(!TextUtils.isEmpty(data.getRecomInfo()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The share icon and the card run the same steps and differ only in the block id sent
            // with the click event.
            if (id == R.id.iv_share) {
                // Guards taps that arrive before any item has been bound.
                if (data == null) {
                    return;
                }
                String url = data.getRedirectUrl();
                // A redirect flag of 2 marks a relative path, which gets the host prefixed. Any
                // other flag uses the URL as given.
                if (data.getRedirectFlag() == 2) {
                    // relative redirect path, prefix with the site host
                    url = "https://app.example" + data.getRedirectUrl();
                }
                // Hands the final URL to RkhyIntercepterHelper.interrupt, which decides how to
                // open it.
                RkhyIntercepterHelper.interrupt(context, url);
                // Sized for the single skuid entry sent with the click event.
                Map<String, String> partParams = new HashMap<String, String>(1);
                partParams.put("skuid", data.getItemId());
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200020")
                        .setPositionId(String.valueOf(position))
                        .setPositionParam(partParams)
                        .postClickEvent();
            } else if (id == R.id.cl_insurance_root) {
                // Same guard as the share branch, for a card tapped before any item is bound.
                if (data == null) {
                    return;
                }
                String url = data.getRedirectUrl();
                // Same relative-path rule as the share branch: only flag 2 gets the host prefix.
                if (data.getRedirectFlag() == 2) {
                    // relative redirect path, prefix with the site host
                    url = "https://app.example" + data.getRedirectUrl();
                }
                RkhyIntercepterHelper.interrupt(context, url);
                Map<String, String> partParams = new HashMap<String, String>(1);
                partParams.put("skuid", data.getItemId());
                // Same event as the share branch except for its block id.
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200021")
                        .setPositionId(String.valueOf(position))
                        .setPositionParam(partParams)
                        .postClickEvent();
            }
        }
    }

    /**
     * Package-private hook that jumps the list back to its first item. Call it only after
     * onViewCreated has set up recyclerView.
     */
    void autoScrollTop() {
        recyclerView.scrollToPosition(0);
    }
}
