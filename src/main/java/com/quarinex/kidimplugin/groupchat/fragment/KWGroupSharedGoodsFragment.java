/*
 * Paged list of shared goods for one group, built on RefreshListFragment: the base class asks the
 * ItemService for pages, and the adapter shows them. Each request goes to KWGroupChatResposity
 * with the business key and currentPage. The returned rows are regrouped under time header items,
 * and pinned header decoration is applied to view type 1. From the second page on, the last header
 * title already in the adapter is passed along with the new rows so the two can be joined.
 * Pull-to-refresh is disabled.
 */
package com.quarinex.kidimplugin.groupchat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidimplugin.groupchat.adapter.KWGroupShareGoodsAdapter;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGoodsModelResponse;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;
import com.quarinex.kidimplugin.groupchat.util.KWGroupGoodsSharedUtils;
import com.quarinex.kidimplugin.groupchat.view.PinnedHeaderDecoration;

import java.util.List;

public class KWGroupSharedGoodsFragment extends RefreshListFragment {

    /**
     * Holds the number of rows received so far, not a page index, and is sent to the repository as
     * the position argument. For example, after two pages of 20 rows it is 40. No shown code
     * resets it.
     */
    private int currentPage;
    private String mBuinessKey;

    public static KWGroupSharedGoodsFragment getInstance(String businessKey) {
        KWGroupSharedGoodsFragment goodsFragment = new KWGroupSharedGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("business_key", businessKey);//勿改
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The key is assigned before super.onCreate, so it is already in place if the base class
        // builds the adapter or service during creation.
        if (getArguments() != null) {
            mBuinessKey = getArguments().getString("business_key");//勿改
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // Every item of view type 1 is pinned, because the creator returns true for any position.
        decoration.registerTypePinnedHeader(1, new PinnedHeaderDecoration.PinnedHeaderCreator() {

            @Override
            public boolean create(RecyclerView parent, int adapterPosition) {
                return true;
            }
        });
        if (getRecyclerView() != null) {
            getRecyclerView().addItemDecoration(decoration);
        }
    }

    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new KWGroupShareGoodsAdapter(getActivity(), mBuinessKey);
    }

    @Override
    protected ItemService createService() {
        // getPageData forwards the base class's page number and size. The request itself is
        // positioned by currentPage, not pageNo.
        return new ItemService<KWIMSharedGood>() {

            @Override
            public void getPageData(int pageNo, int pageSize, ServiceCallback callback) {
                kwQuerySharedGoods(pageNo, pageSize, callback);
            }
        };
    }

    private void kwQuerySharedGoods(int pageNo, int pageSize, ServiceCallback callback) {
        // With an empty key, no request is made and the callback is not invoked.
        if (!TextUtils.isEmpty(mBuinessKey)) {
            SimpleCallback<KWIMSharedGoodsModelResponse> simpleCallback = new SimpleCallback<KWIMSharedGoodsModelResponse>() {
                @Override
                public void onSuccess(KWIMSharedGoodsModelResponse modelResponse) {
                    if (modelResponse != null && modelResponse.getSuccess()) {
                        if (modelResponse.getContent() != null
                                && modelResponse.getContent().getResult() != null) {
                            List<KWIMSharedGood> listContents = modelResponse
                                    .getContent().getResult().getRows();
                            // A null or empty row list is passed through as it is, and currentPage
                            // does not move.
                            if (listContents == null || listContents.isEmpty()) {
                                if (callback != null) {
                                    callback.onSuccess(pageNo, pageSize, listContents);
                                }
                                return;
                            }
                            // The offset grows by the rows actually received. For example, 20 then
                            // 7 rows bring it from 0 to 27.
                            currentPage += listContents.size();
                            // Inserts time header items among the rows before they reach the
                            // adapter.
                            List<KWIMSharedGood> list = KWGroupGoodsSharedUtils.kwConvertMap2ListWithTimeHead(listContents);
                            if (callback != null && getAdapter() instanceof KWGroupShareGoodsAdapter) {
                                List<KWIMSharedGood> imSharedGoods = ((KWGroupShareGoodsAdapter) getAdapter()).getItems();
                                // When the adapter already holds items, the last header title
                                // shown is passed with the new list to kwAssembleNewSharedGoods.
                                if (imSharedGoods != null && !imSharedGoods.isEmpty()) {
                                    String lastHeadTitle = KWGroupGoodsSharedUtils.kwFindLastHeadTitle(imSharedGoods);
                                    callback.onSuccess(pageNo, pageSize, KWGroupGoodsSharedUtils.kwAssembleNewSharedGoods(lastHeadTitle, list));
                                } else {
                                    // On the first load, a short page reports a page size of 0 to
                                    // the base class. For example, 12 rows with pageSize 20 gives
                                    // 0, while 20 rows gives 20.
                                    callback.onSuccess(pageNo,
                                            listContents.size() < pageSize ? 0 : pageSize, list);
                                }
                            }
                            return;
                        }
                    }
                    // An unsuccessful or empty response is forwarded as an empty page, so the
                    // list leaves its loading state.
                    if (callback != null) {
                        callback.onSuccess(pageNo, pageSize, null);
                    }
                }

                @Override
                public void onFail(KidException e) {
                    // A failed request ends the load as well.
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            };
            // currentPage, not pageNo, is sent as the position, together with the requested page
            // size.
            KWGroupChatResposity.getInstance()
                    .kwQueryGroupGoods(mBuinessKey, currentPage, pageSize, simpleCallback);
        }
    }

}
