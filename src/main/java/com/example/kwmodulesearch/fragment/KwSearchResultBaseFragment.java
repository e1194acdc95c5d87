/*
 * Shared base for search result list fragments. It extends a refreshable list fragment and
 * installs a KwSearchBaseAdapter that routes item clicks back into the OnSearchResultClickListener
 * methods here. Its item service never loads a page, so subclasses supply data through initData
 * and setData. On resume it writes the current search type and id into the KwSearchSingIeIntance
 * singleton and posts a result-page tracking event. A scroll listener and the visibility hint keep
 * the host activity's back-to-top button in step with the list position, and click handlers open
 * URLs or router pages and post click tracking events.
 */
package com.example.kwmodulesearch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.kwmodulesearch.KwSearchSingIeIntance;
import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.adapter.KwSearchBaseAdapter;
import com.example.kwmodulesearch.model.KwSocialebSearchProductResponseModule;
import com.example.kwmodulesearch.model.SearchCourseResponseBean;
import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.model.SearchShopResponseBean;
import com.example.kwmodulesearch.mvp.KWSearchResultPresent;
import com.example.kwmodulesearch.service.KwSocialebProductService;
import com.example.kwmodulesearch.util.Constants;
import com.example.kwmodulesearch.util.SearchUtil;
import com.example.kwmodulesearch.util.TrackUtil;
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.RespModel;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.eventbus.CookBookEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.util.Utils;
import com.quarinex.router.util.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class KwSearchResultBaseFragment extends RefreshListFragment<ItemPlaceHolder> implements KwSearchBaseAdapter.OnSearchResultClickListener {
    protected int provideId;
    /**
     * searchType and typeId are written only by setData and read only in the last branch of
     * onResume; until setData runs they stay null and 0.
     */
    private String searchType;
    private int typeId;

    /**
     * Created in onCreate before initData runs, so subclass initData overrides can already use it.
     */
    protected KWSearchResultPresent mPresent;

    /**
     * Returns null whenever the host is not a KwMixedSearchResultActivity, including when the
     * fragment is detached, so every caller must null-check the result as onResume does.
     */
    protected MixSearchViewModel getMixSearchViewModel() {
        if (getActivity() instanceof KwMixedSearchResultActivity){
            return ((KwMixedSearchResultActivity)getActivity()).getMixSearchViewModel();
        }
        return null;
    }

    /**
     * Builds a plain instance and attaches the given bundle with setArguments; subclasses that
     * need their own type provide their own factory.
     */
    public static KwSearchResultBaseFragment getInstance(Bundle args) {
        KwSearchResultBaseFragment productListFragment = new KwSearchResultBaseFragment();
        productListFragment.setArguments(args);
        return productListFragment;
    }

    @Override
    protected boolean isRefreshEnable() {
        // Returns false; subclasses inherit this unless they override it.
        return false;
    }

    /**
     * Must be called before onResume for these values to be reported; the second parameter is
     * stored as typeId.
     */
    protected void setData(String searchType, int type) {
        this.searchType = searchType;
        typeId = type;

    }
    @Override
    public void onResume() {
        super.onResume();
        // Precedence is fixed: a non-empty rule id wins over a coupon id, and only when both are
        // empty are the setData values used. For example, rule id "12" with coupon id "5" reports
        // the first literal tag with id 12, and the coupon is ignored.
        if (getMixSearchViewModel() != null && !TextUtils.isEmpty(getMixSearchViewModel().getMSearchRequestBean().getPmRuleId())){
            // The same string id is parsed twice, once for the tracking event and once for the
            // singleton, so both receive the same integer.
            TrackUtil.postResultPageEventId("促销",Integer.parseInt(getMixSearchViewModel().getMSearchRequestBean().getPmRuleId()));
            KwSearchSingIeIntance.getInstance().setSearchType("促销");
            KwSearchSingIeIntance.getInstance().setTypeId(Integer.parseInt(getMixSearchViewModel().getMSearchRequestBean().getPmRuleId()));
        }else if (getMixSearchViewModel() != null && !TextUtils.isEmpty(getMixSearchViewModel().getMSearchRequestBean().getCouponId())){
            TrackUtil.postResultPageEventId("劵",Integer.parseInt(getMixSearchViewModel().getMSearchRequestBean().getCouponId()));
            KwSearchSingIeIntance.getInstance().setSearchType("劵");
            KwSearchSingIeIntance.getInstance().setTypeId(Integer.parseInt(getMixSearchViewModel().getMSearchRequestBean().getCouponId()));
        }else {
            // Fallback branch, also taken when there is no mixed-search view model at all; here
            // the singleton is updated before the event is posted.
            KwSearchSingIeIntance.getInstance().setSearchType(searchType);
            KwSearchSingIeIntance.getInstance().setTypeId(typeId);
            TrackUtil.postResultPageEventId(searchType, typeId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given the host activity, which may be null if the fragment is created
        // without one.
        mPresent = new KWSearchResultPresent(getActivity());
        initData();
    }

    /**
     * Empty hook called at the end of onCreate, after mPresent exists and before any view is
     * created.
     */
    protected void initData() {

    }

    /**
     * Returns null here; subclasses may return their own empty-state view built inside the given
     * layout.
     */
    protected View createEmptyView(LinearLayout rootView) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        getRecyclerView().setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color._F1F1ED));
        // The listener feeds the idle, drag and scroll hooks below, which drive the back-to-top
        // button.
        getRecyclerView().addOnScrollListener(new OnBaseScrollListener());
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color._F4F4F4));
    }

    /**
     * Receives the vertical delta from every onScrolled callback; empty here so subclasses can
     * react to scroll distance.
     */
    protected void scroll(int dy) {
    }

    /***
     * 手指离开屏幕了 ,要去校验backTopView 显示状态
     */
    protected void drag() {
        setBackTopViewStatus();
    }

    /***
     * 手指离开屏幕,且惯性滑动停止了 ,要去校验backTopView 显示状态
     */
    protected void idle() {
        setBackTopViewStatus();
    }

    /***
     * 设置backTopView 隐藏显示状态
     */
    private void setBackTopViewStatus() {
        // backTopView returns null when the fragment has no activity, so nothing is touched while
        // detached.
        if (backTopView() == null) {
            return;
        }
        // The button shows only when the first visible index is above 7. For example, with item 7
        // at the top it stays hidden, and with item 8 at the top it appears.
        if (getFirstVisibleItemPosition() > 7) {
            backTopView().setVisibility(View.VISIBLE);
        } else {
            backTopView().setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button whatever the scroll position is, after the same null guard as
     * setBackTopViewStatus.
     */
    private void hideBackTopViewStatus() {
        if (backTopView() == null) {
            return;
        }
        backTopView().setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The button belongs to the host activity and is shared across pages, so a page that
        // becomes visible re-checks it against its own scroll position, and a page that leaves
        // view hides it.
        if (isVisibleToUser) {
            setBackTopViewStatus();
        } else {
            hideBackTopViewStatus();
        }
    }

    /**
     * Casts the host directly to KwMixedSearchResultActivity, so this fragment assumes that
     * activity as its host whenever it is attached.
     */
    protected ImageView backTopView() {
        if (getActivity() == null) {
            return null;
        }
        return ((KwMixedSearchResultActivity) getActivity()).getBackTopView();
    }

    /***
     * recylerView 条目移除屏幕外的时候 判断viewpage上的backtop是否显示
     */
    private class OnBaseScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only IDLE and SETTLING re-check the button, through idle and drag; the DRAGGING
            // state does nothing.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 当recyclerview 停止滚动状态
                    idle();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //recyclerview正在拖拽
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //recyclerview 正在滑动
                    drag();
                    break;
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Forwards only dy; the horizontal delta is dropped.
            scroll(dy);
        }
    }

    /**
     * Returns 0 when there is no RecyclerView and for layout managers other than the two handled.
     * GridLayoutManager extends LinearLayoutManager, so it takes the first branch. An empty list
     * gives RecyclerView.NO_POSITION (-1), which keeps the back-to-top button hidden.
     */
    protected int getFirstVisibleItemPosition() {
        if (getRecyclerView() == null) {
            return 0;
        }
        int firstVisibleItemPosition = 0;
        final RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one first-visible index per span, and the smallest is taken
            // as the top. For example, {9, 7} gives 7.
            final int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            firstVisibleItemPosition = findMin(firstVisibleItemPositions);
        }
        return firstVisibleItemPosition;
    }

    /**
     * Same as getFirstVisibleItemPosition, but it counts only items that are fully on screen, so a
     * partly scrolled-off top item is skipped.
     */
    protected int getFirstComVisibleItemPosition() {
        if (getRecyclerView() == null) {
            return 0;
        }
        int firstVisibleItemPosition = 0;
        final RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            firstVisibleItemPosition = findMin(firstVisibleItemPositions);
        }
        return firstVisibleItemPosition;
    }

    /**
     * The array is sized by the span count, so it has at least one element and index 0 is a valid
     * starting minimum.
     */
    private int findMin(int[] firstVisibleItemPositions) {
        int min = firstVisibleItemPositions[0];
        for (int value : firstVisibleItemPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * Used for last-visible positions, where the largest per-span index marks the bottom. For
     * example, {12, 15} gives 15.
     */
    private int findMax(int[] firstVisibleItemPositions) {
        int max = firstVisibleItemPositions[0];
        for (int value : firstVisibleItemPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Unlike the two methods above, this one has no null check on getRecyclerView, so it is meant
     * to be called only while the view exists. Other layout managers yield 0.
     */
    protected int getLastVisibleItemPosition() {
        int lastVisibleItemPosition = 0;
        final RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            final int[] firstVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            lastVisibleItemPosition = findMax(firstVisibleItemPositions);
        }
        return lastVisibleItemPosition;
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        // Passing this as the listener is what routes every adapter click into the callbacks
        // below. requireNonNull throws if the fragment has no activity at creation time.
        return new KwSearchBaseAdapter(Objects.requireNonNull(getActivity()), this);
    }

    @Override
    protected ItemService<ItemPlaceHolder> createService() {
        // getPageData never invokes the callback, so the base list never receives a page unless a
        // subclass supplies its own service.
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int i, int i1, ServiceCallback<ItemPlaceHolder> serviceCallback) {

            }
        };
    }

    /**
     * scrollToPosition jumps straight to the first item without animating.
     */
    public void scrollToTop() {
        getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onProductForRecommend(String skuid, int position, String posCode) {
        // The reported position is shifted to one-based, so the adapter's position 0 is tracked as
        // 1. The detail page is opened after the event is posted.
        Map<String, String> args = new HashMap<>();
        args.put("skuid", skuid);
        args.put("rectype", "10006");
        TrackUtil.postClickEventId("200894", position + 1,  null, args);
        SearchUtil.openProductDetailActivity(getActivity(), skuid, posCode);
    }

    /**
     * The callbacks with empty bodies in this class are deliberate no-ops; subclasses override the
     * ones their result type needs.
     */
    @Override
    public void onProductClick(String skuid, String posCode, int type) {

    }

    @Override
    public void onAddProduct2GuideList(String skuId, String posCode) {

    }

    @Override
    public void onStoreClick(String storeId, String storeCode, int cookDataInfoVersionType) {
        // Version 1 builds the shop link from both storeId and storeCode; any other version builds
        // a different page from storeCode alone.
        if (cookDataInfoVersionType == 1) {
            String url = String.format("https://w.retail.example/shop/shop.html?storeid=%s&shopid=%s", storeId, storeCode);
            SearchUtil.openCmdOrH5(getActivity(), url);
        } else {
            String url = String.format("https://w.retail.example/pop/pop.html?popid=%s", storeCode);
            SearchUtil.openCmdOrH5(getActivity(), url);
        }
        // The tracking event is posted after the page is opened, with the keyword currently held
        // in the singleton.
        Map<String, String> args = new HashMap<>();
        args.put("keyword", KwSearchSingIeIntance.getInstance().getKewWord());
        args.put("shopid", storeId);
        TrackUtil.postResultClickEventId("200371", args);
    }

    @Override
    public void onCategoryWallItemClick(String catalogId) {

    }

    @Override
    public void onProductForStoreClick(String skuid) {
        // Opens the detail page with a null position code, unlike onProductForRecommend, which
        // passes one through.
        SearchUtil.openProductDetailActivity(getActivity(), skuid, null);

        Map<String, String> args = new HashMap<>();
        args.put("keyword", KwSearchSingIeIntance.getInstance().getKewWord());
        args.put("skuid", skuid);
        TrackUtil.postResultClickEventId("200372", args);
    }

    @Override
    public void onProductForStoreInnerClick(String skuid) {

    }

    @Override
    public void onProductForStoreInnerClick2(String skuid, String posCode) {

    }

    @Override
    public void onStoreAdd2Cart(View view, String skuid) {

    }

    @Override
    public void onStockClick(String id, String type, String opt) {

    }

    @Override
    public void onRecipeClick(SearchRecipeResponseBean.RowObj object) {
        // from stays 0 unless the host intent carries a "key_from" extra, so a missing activity,
        // intent or extras all take the default branch.
        int from = 0;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            from = getActivity().getIntent().getExtras().getInt("key_from", 0);
        }

        // When from is 1, the recipe's id and title are posted as a CookBookEvent and the activity
        // finishes, returning the choice to whoever listens for it; otherwise the article page for
        // the id is opened.
        if (from == 1) {
            CookBookEvent event = new CookBookEvent();
            event.id = object.getId();
            event.title = object.getTitleText();
            Events.post(event);
            getActivity().finish();
        } else {
            SearchUtil.openCmdOrH5(getContext(), "https://article.retail.example/detail/" + object.getId());
        }
    }

    @Override
    public void onCourseClick(SearchCourseResponseBean.Content content) {
        // Does nothing when the content or the router is missing; only goods_id is passed to the
        // "sqmediadetail" route.
        if (content != null && KWInternal.getInstance().getRouter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("goods_id", content.goods_id);
            KWInternal.getInstance().getRouter().kwOpenRouter(getContext(), "sqmediadetail", bundle);
        }
    }

    @Override
    public void onShopClick(SearchShopResponseBean.RowObj object) {
        // A null row is ignored without opening a page or posting tracking.
        if (object == null) {
            return;
        }
        // The page URL is built from the store code, and the tracking event is posted only after
        // it opens.
        SearchUtil.openCmdOrH5(getContext(), String.format("https://w.retail.example/store/index.html?code=%s&cmd=kwstoreInfo", object.getStoreCode()));

        Map<String, String> args = new HashMap<>();
        args.put("keyword", KwSearchSingIeIntance.getInstance().getKewWord());
        args.put("storecode", object.getStoreId());
        TrackUtil.postResultClickEventId("200167", args);
    }

    @Override
    public void onConsultantClick(String number) {
        // Opens through the app proxy on KWInternal rather than through SearchUtil, with the
        // number inserted into the path.
        String url = String.format("https://life.retail.example/v/user/%s?appcode=rkhy", number);
        KWInternal.getInstance().getAppProxy().openCmdOrH5(getContext(), url);

        Map<String, String> args = new HashMap<>();
        args.put("Staff numb", number);
        args.put("keyword", KwSearchSingIeIntance.getInstance().getKewWord());
        TrackUtil.postResultClickEventId("200395", args);
    }

    @Override
    public void onDocumentClick(String id, String skuId, String activityId, int version) {
        // Only versions 1 and 2 build a URL; any other version returns early, so neither a page
        // opens nor the click event is posted.
        String url = null;
        if (version == 1) {
            url = String.format("http://article.mallsite.example/detail/%s.html", id);
        } else if (version == 2) {
            url = String.format("https://w.retail.example/trial/immediateStart/reportDetail?reportId=%s&activityId=%s&skuId=%s", id, activityId, skuId);
        }
        if (url == null) {
            return;
        }
        SearchUtil.openCmdOrH5(getContext(), url);
        TrackUtil.postResultClickEventId("200394", null);
    }

    @Override
    public void onSpellWordClick() {
        if (getActivity() instanceof KwMixedSearchResultActivity) {
            ((KwMixedSearchResultActivity) getActivity()).spellClick();
        }
    }

    @Override
    public void updateDetailCount() {

    }

    @Override
    public void feedbackClick() {
    }

    @Override
    public void choiceClick(String posCode) {
    }

    @Override
    public void advertiseClick(String gotoUrl) {

    }

    @Override
    public void correctWordsClick(SearchResponseBean.CorrectWordTag correctWordTag) {

    }

    @Override
    public void accurateClick(SearchResponseBean.TopAttr topAttr) {

    }

    @Override
    public void onAddCartClick(View view, String itemSkuId, String itemName, int accompanyFrom) {

    }

    @Override
    public void onSocialebShareProductClick(KwSocialebSearchProductResponseModule.Product product) {
        // The share link starts from the goods detail page and gets skuid, fx_uid and invite
        // appended in that order. fx_uid and invite come from the web cookie map, so the link
        // carries the current user's sharing parameters.
        String url = Utils.addUrlParam("https://you.retail.example/goods/detail.html", "skuid", product.getSkuId());
        url = Utils.addUrlParam(url, "fx_uid", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("fx_uid"));
        url = Utils.addUrlParam(url, "invite", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("invite"));
        // The subtitle is the promotion price converted by getUnitYuan, and the same default
        // string serves as both content and promotion text. The four share targets are enabled
        // before share shows the sheet in the child fragment manager.
        KWInternal.getInstance().getShare()
                .setTitle(product.getSkuTitle())
                .setIcon(product.getSkuPicCdnUrl())
                .setContent(getString(R.string.socialeb_default_share_content))
                .setObjectId(product.getSkuId())
                .setPromotion(getString(R.string.socialeb_default_share_content))
                .setLink(url)
                .setSubText(StringUtils.getUnitYuan(product.getPromotion().getPmprice()))
                .share2WeChat()
                .share2Sina()
                .share2QrCode()
                .share2Copy()
                .share(getChildFragmentManager());
    }

    @Override
    public void onSocialebProductClick(String skuId) {
        // Builds the same link as the share handler (skuid, then fx_uid and invite from the web
        // cookies) but opens it directly instead of sharing.
        String url = Utils.addUrlParam("https://you.retail.example/goods/detail.html", "skuid", skuId);
        url = Utils.addUrlParam(url, "fx_uid", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("fx_uid"));
        url = Utils.addUrlParam(url, "invite", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("invite"));
        SearchUtil.openCmdOrH5(getContext(), url);
    }

    @Override
    public void onSocialebJoinStoreClick(final KwSocialebSearchProductResponseModule.Product product, final int position) {
        // The click toggles membership. A joined product sends 2 and is marked not joined on
        // success, and any other product sends 1 and is marked joined. The local flag changes only
        // after a successful response, so a failed request leaves the item as it was.
        if (product.isJoinStore()) {
            KWServiceGenerator.createService(KwSocialebProductService.class).setSku(SearchUtil.getUid(), SearchUtil.getSkey(), product.getSkuId(), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RespModel>() {
                        @Override
                        public void accept(RespModel respModel) {
                            // Results are observed on the main thread, so updating the model and
                            // calling notifyItemChanged happen on the UI thread. The position is
                            // the one captured at click time.
                            product.setJoinStore(false);
                            getAdapter().notifyItemChanged(position);
                            KWInternal.getInstance().getToast().kwMakeToast(getContext(), "已移出店铺");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });
        } else {
            KWServiceGenerator.createService(KwSocialebProductService.class).setSku(SearchUtil.getUid(), SearchUtil.getSkey(), product.getSkuId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<RespModel>() {
                        @Override
                        public void accept(RespModel respModel) {
                            product.setJoinStore(true);
                            getAdapter().notifyItemChanged(position);
                            KWInternal.getInstance().getToast().kwMakeToast(getContext(), "已加入店铺");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });
        }
    }

    @Override
    public void onFansClick(String uid) {
        // userId falls back to the string "0" when there is no account or its uid is empty, so the
        // fans page URL always has both placeholders filled.
        String userId = "0";
        if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid())) {
            userId = KWInternal.getInstance().getAuthAccount().getUid();
        }
        // An empty target uid opens nothing.
        if (!TextUtils.isEmpty(uid)) {
            String url = String.format(Constants.PAGE.GUIDE_FANS_LIST, userId, uid);
            SearchUtil.openCmdOrH5(getContext(), url);
        }
    }

    /**
     * Filter callbacks are left empty here, like the other no-op handlers in this class.
     */
    @Override
    public void cancelFilter() {
    }

    @Override
    public void openFilterClick() {
    }
}
