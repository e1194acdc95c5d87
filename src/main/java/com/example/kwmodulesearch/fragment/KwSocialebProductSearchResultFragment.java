/*
 * Shows one search's product results as a paged list and lets each result be shared. initData
 * reads the serialized request and an event id from the arguments and builds the presenter. The
 * base class then asks the service from createService for pages. getDocumentData fills the shared
 * request bean with the user id, offset and size, runs the search, and returns the products
 * through the callback along with the next page number. TopDivide puts a 10dp band above the first
 * row, and onSocialebShareProductClick turns a tapped product into a share sheet whose link
 * carries the product and cookie values.
 */
package com.example.kwmodulesearch.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.model.KwSocialebSearchProductRequestBean;
import com.example.kwmodulesearch.model.KwSocialebSearchProductResponseModule;
import com.example.kwmodulesearch.mvp.KwSocialebSearchPresent;
import com.example.kwmodulesearch.util.SearchUtil;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.util.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KwSocialebProductSearchResultFragment extends KwSearchResultBaseFragment {

    KwSocialebSearchPresent mSearchPresent;
    /**
     * One request object serves every page: each load overwrites only its user id, offset and size
     * before sending, so any other fields it holds are sent unchanged on every page.
     */
    KwSocialebSearchProductRequestBean mRequestBean;
    private boolean mIsNoFirst; // 是否已经 初始化 OnResume生命周期方法

    public KwSocialebProductSearchResultFragment() {
    }

    /**
     * The bundle is expected to hold the request under "search_request" and, optionally, an int
     * under "event_id"; initData reads both.
     */
    public static KwSocialebProductSearchResultFragment getInstance(Bundle bundle) {
        KwSocialebProductSearchResultFragment instance = new KwSocialebProductSearchResultFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 10dp gap is converted to pixels for the current screen and truncated by the cast,
        // for example to 30 px at a density of 3.
        getRecyclerView().addItemDecoration(new TopDivide(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));
    }

    @Override
    protected void initData() {
        // Without arguments mRequestBean stays null, and the first page load dereferences it, so
        // the fragment needs a filled bundle such as the one passed to getInstance.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRequestBean = (KwSocialebSearchProductRequestBean) arguments
                    .getSerializable("search_request");
            // A missing "event_id" leaves provideId at -1.
            provideId =  arguments.getInt("event_id",-1);
        }
        mSearchPresent = new KwSocialebSearchPresent(getActivity());
    }

    public KwSocialebSearchProductRequestBean getRequestBean() {
        return mRequestBean;
    }

    /**
     * Refreshes from the first page. Only when the host is the mixed result activity does it then
     * ask that activity to scroll back to the top.
     */
    public void reLoad() {
        onRefresh();
        if (getActivity() instanceof KwMixedSearchResultActivity) {
            ((KwMixedSearchResultActivity) getActivity()).scrollToTop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mIsNoFirst = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /******************************数据***********************************************/


    @Override
    protected ItemService<ItemPlaceHolder> createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int limit, ServiceCallback<ItemPlaceHolder> listener) {
                // Asks for 20 items per page whatever limit the base class passes in, and the
                // full-page test in getDocumentData compares against that 20.
                getDocumentData(page,20, listener);
            }
        };
    }

    @Override
    protected boolean isIndexFromOne() {
        // Pages are numbered from 1, and getDocumentData treats index 1 as a fresh load that
        // starts at offset 0.
        return true;
    }

    @Override
    protected View createEmptyView(LinearLayout containner) {
        // The empty page shows the current keyword, or an empty string when no mixed-search view
        // model is available.
        return SearchUtil.createSocialebNonProductEmptyPage(getActivity(),containner,getMixSearchViewModel() != null ? getMixSearchViewModel().getSearchWordKey() : "");
    }

    private void getDocumentData(final int index,int limit, final ServiceCallback<ItemPlaceHolder> listener) {

        // Later pages use the count of items already in the adapter as the offset, not index times
        // limit: with 40 items shown, the next request starts at 40.
        final int from = index == 1 ? 0 : getAdapter().getItems().size();
        mRequestBean.setUserId(SearchUtil.getUid());
        mRequestBean.setFrom(from);
        mRequestBean.setSize(limit);
        mSearchPresent.searchProduct(mRequestBean)
                .subscribe(new Consumer<KwSocialebSearchProductResponseModule>() {
                    @Override
                    public void accept(final KwSocialebSearchProductResponseModule moduleBeans) {
                        List<ItemPlaceHolder> data = new ArrayList<>();
                        // A null response, content or result gives an empty page rather than an
                        // error.
                        if (moduleBeans != null && moduleBeans.getContent() != null && moduleBeans.getContent().getResult() != null) {
                            data.addAll(moduleBeans.getContent().getResult().getList());
                        }
                        int nextPage;
                        // A full page (20 of 20) moves the next page to index + 1; a short one,
                        // such as 7 items, repeats the current index.
                        if (data.size() != limit) {
                            nextPage = index;
                        } else {
                            nextPage = index + 1;
                        }
                        listener.onSuccess(index, nextPage, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every failure is reported as a fresh KidException; the original
                        // throwable is not passed on.
                        listener.onFail(new KidException());
                    }
                });

    }

    /**
     * Adds a top gap of the given pixel height above the first row of a vertical list and paints a
     * band at that row.
     */
    private static class TopDivide extends RecyclerView.ItemDecoration {

        private Paint paint;
        private int height;

        public TopDivide(int height) {
            this.height = height;
            paint = new Paint();
            paint.setColor(Color.parseColor("#F2F3EE"));
        }

        @Override
        public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent,
                                   RecyclerView.State state) {
            // The cast requires a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
            int orientation = layoutManager.getOrientation();
            // Only adapter position 0 in a vertical list gets the offset; horizontal lists and all
            // other rows get none.
            if (orientation == LinearLayoutManager.VERTICAL && parent.getChildAdapterPosition(
                    itemView) == 0) {
                outRect.top = height;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // When the first row has scrolled out and been recycled, there is no holder, so
            // nothing is drawn.
            if (parent.findViewHolderForLayoutPosition(0) == null) {
                return;
            }
            View view = parent.findViewHolderForLayoutPosition(0).itemView;
            int top = view.getTop();
            int bottom = top + height;
            c.drawRect(view.getLeft(), bottom, view.getRight(), top, paint);
        }
    }

    @Override
    public void onSocialebShareProductClick(KwSocialebSearchProductResponseModule.Product product) {
        // The share link starts from a fixed page address and gains the sku id plus the fx_uid and
        // invite values read from the generated web cookie map.
        String h5url = "https://share.example/goods/detail.html";
        h5url = Utils.addUrlParam(h5url,"skuid",product.getSkuId());
        h5url = Utils.addUrlParam(h5url,"fx_uid", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("fx_uid"));
        h5url = Utils.addUrlParam(h5url,"invite", KWInternal.getInstance().getWebviewProvider().generateWebCookies().get("invite"));
        // The subtitle formats the promotion price with getUnitYuan, so the product must carry a
        // promotion. The content and promotion text share one string resource, and the sheet is
        // shown through the child fragment manager.
        KWInternal.getInstance().getShare()
                .setTitle(product.getSkuTitle())
                .setIcon(product.getSkuPicCdnUrl())
                .setContent(getString(R.string.socialeb_default_share_content))
                .setObjectId(product.getSkuId())
                .setPromotion(getString(R.string.socialeb_default_share_content))
                .setLink(h5url)
                .setSubText(StringUtils.getUnitYuan(product.getPromotion().getPmprice()))
                .share2WeChat()
                .share2Sina()
                .share2QrCode()
                .share2Copy()
                .share(getChildFragmentManager());
    }
}
