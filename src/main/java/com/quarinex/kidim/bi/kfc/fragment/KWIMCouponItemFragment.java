/*
 * Loads one type of coupon list page by page for a refreshable list, fetching pages through the
 * HTTP service and handing rows to the base list through the service callback. The coupon type
 * comes from the fragment arguments and is read in onCreate. The click listener must be set before
 * createAdapter runs, because the adapter takes its own reference then. A page counts as having
 * more data when it holds at least 10 rows, and each failure, including a response with no
 * content, goes to the callback's failure path.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;
import com.quarinex.kidim.bi.kfc.adapter.KWIMCouponListAdapter;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderModel;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.ArrayList;
import java.util.List;

public class KWIMCouponItemFragment extends RefreshListFragment<KWIMCouponResponse.CouponItemObj> {

    protected KidImHttpService mKidImHttpService;
    private String mCouponType;

    /**
     * The listener is only stored here and reaches the adapter when createAdapter runs, so setting
     * it afterwards does not change an existing adapter.
     */
    public void setIkwimOnClickCouponListItemListener(KWIMCouponListAdapter.IKWIMOnClickCouponListItemListener ikwimOnClickCouponListItemListener) {
        this.ikwimOnClickCouponListItemListener = ikwimOnClickCouponListItemListener;
    }

    private KWIMCouponListAdapter.IKWIMOnClickCouponListItemListener ikwimOnClickCouponListItemListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the type before the base onCreate, so it is already set for anything the base
        // class starts during creation.
        initData();
        super.onCreate(savedInstanceState);
        // kwQueryCouponList uses this service, so it must be set before the first page is
        // requested.
        mKidImHttpService = new KidImHttpService();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves the type null, and null is then sent with every query.
            mCouponType = bundle.getString("im_coupon_type");
        }
    }

    @Override
    protected ItemAdapter createAdapter() {
        KWIMCouponListAdapter adapter = new KWIMCouponListAdapter();
        adapter.setOnClickCouponListItemListener(ikwimOnClickCouponListItemListener);
        return adapter;
    }

    @Override
    protected View createEmptyView(LinearLayout parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.im_coupon_list_empty, parent, true);
    }

    @Override
    protected ItemService createService() {
        return new ItemService<KWIMCouponResponse.CouponItemObj>() {
            @Override
            public void getPageData(int curPage, int pageSize, ServiceCallback<KWIMCouponResponse.CouponItemObj> callback) {
                // The page index the base list asks for is passed on as start.
                kwQueryCouponList(curPage, callback);
            }
        };
    }

    private void kwQueryCouponList(final int start,
                                   final ServiceCallback<KWIMCouponResponse.CouponItemObj> callback) {
        mKidImHttpService.kwqueyCouponList(start, mCouponType, new SimpleCallback<KWIMCouponResponse>() {
            @Override
            public void onSuccess(KWIMCouponResponse response) {
                super.onSuccess(response);
                // A null response, or one not marked successful, goes through onFail, which
                // reaches callback.onFail.
                if (response != null && response.success()) {
                    // A successful response with no content or result is reported as a failure,
                    // so the list leaves its loading state.
                    if (response.getContent() == null || response.getContent().getResult() == null) {
                        onFail(new KidException());
                        return;
                    }
                    List<KWIMCouponResponse.CouponItemObj> couponItemObjList = response.getContent().getResult().getRows();
                    List<Object> obtainList = new ArrayList<>();
                    boolean hasMore = false;
                    if (couponItemObjList != null && !couponItemObjList.isEmpty()) {
                        // A full page means more may follow: 10 or more rows on page 2 make the
                        // next page 3, while fewer rows, or none, pass 0 as the next page.
                        hasMore = couponItemObjList.size() >= 10;
                        if (start > 0) {
                            KWIMOrderModel orderInfo = new KWIMOrderModel();
                            orderInfo.setViewHolderType(3);
                            obtainList.add(orderInfo);
                        }
                    }
                    // Rows are handed over as received, including a null list.
                    callback.onSuccess(start, hasMore ? start + 1 : 0, couponItemObjList);
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // The service's own failures and the ones raised in onSuccess all end here, so the
                // list is told about every failed load.
                callback.onFail(e);
            }
        });
    }

    @Override
    protected boolean isIndexFromOne() {
        // Tells the base list that page numbers here start at zero rather than one.
        return false;
    }

}
