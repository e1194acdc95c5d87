/*
 * Shows the current chat user's fans as a paged list and reloads it when the operator mode or the
 * filters change. The base class asks the ItemService for pages, which goes to
 * kwFetchConsultantFanList; that request takes its offset from mCurrentIndex and its size from
 * mRequestPageSize rather than from the page arguments. Each success posts the fan count as an
 * event, hands the rows and a page total to the callback and moves the offset to the adapter's
 * item count. kwSetOperator needs createAdapter to have run, since it uses the adapter field
 * directly.
 */
package com.quarinex.kidim.bi.consultantfans.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.consultantfans.adapter.KWIMConsultantFansAdapter;
import com.quarinex.kidim.bi.consultantfans.event.KWIMFansNumberEvent;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFanModel;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFansRequest;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFansResponse;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.KWImToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 导购粉丝列表
 *
 */

public class KWIMConsultantFansFragment extends RefreshListFragment<KWIMConsultantFanModel> {

    /**
     * Value 3 sends checkInGroup 0 and any other value sends 1; value 1 also reapplies the
     * adapter's operator UI after every successful load.
     */
    private int mOperator;
    private KidImHttpService kidImHttpService;
    private KWIMConsultantFansAdapter kwConsultantFansAdapter;
    private Map<String, String> mRequestParams = new HashMap<>();
    /**
     * Request offset; reset to 0 before each reload and set to the adapter's item count after each
     * successful page.
     */
    private int mCurrentIndex = 0;
    private int mRequestPageSize = 20;

    public static KWIMConsultantFansFragment kwGetInstance() {
        return new KWIMConsultantFansFragment();
    }

    @Override
    protected ItemAdapter<KWIMConsultantFanModel> createAdapter() {
        kwConsultantFansAdapter = new KWIMConsultantFansAdapter(getContext());
        return kwConsultantFansAdapter;
    }

    @Override
    protected ItemService<KWIMConsultantFanModel> createService() {
        return new ItemService<KWIMConsultantFanModel>() {
            @Override
            public void getPageData(int page, int pageSize, ServiceCallback<KWIMConsultantFanModel> callback) {
                // page is only echoed back to the callback; the request itself uses mCurrentIndex
                // and mRequestPageSize, and pageSize is not read.
                kwFetchConsultantFanList(page, pageSize, callback);
            }
        };
    }

    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    @Override
    protected View createEmptyView(LinearLayout mRootView) {
        // With attachToRoot true, inflate returns mRootView itself rather than the inflated
        // layout; without an activity or inflater the base empty view is used.
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                return inflater.inflate(R.layout.im_empty_no_data, mRootView, true);
            }
        }
        return super.createEmptyView(mRootView);
    }

    /**
     * Operator 1 clears the list and reloads from offset 0. Other operators only update the
     * adapter's UI without a reload. Every operator is kept for the later loads. Once set, the
     * page size stays 200.
     */
    public void kwSetOperator(int operator) {
        mOperator = operator;
        if (operator == 1) {
            mCurrentIndex = 0;
            mRequestPageSize = 200;
            kwConsultantFansAdapter.clear();
            onRefresh();
        } else {
            kwConsultantFansAdapter.kwUpdateUIByOperator(operator);
        }
    }

    /**
     * Null or empty input changes nothing and keeps the earlier filters. Otherwise each key's
     * values are joined with a full-width comma, so {k: [a, b]} becomes k = a，b, and keys whose
     * list is null or empty are dropped, which also removes any earlier value for them. The list
     * is then cleared and reloaded from offset 0.
     */
    public void kwUpdateFilterCondition(HashMap<String, List<String>> params) {
        if (params != null && !params.isEmpty()) {
            Iterator<String> iterator = params.keySet().iterator();
            mRequestParams.clear();
            while (iterator.hasNext()) {
                String key = iterator.next();
                StringBuilder builder = new StringBuilder();
                List<String> valueList = params.get(key);
                if (valueList != null && !valueList.isEmpty()) {
                    for (int i = 0; i < valueList.size(); i++) {
                        builder.append(valueList.get(i));
                        if (i != valueList.size() - 1) {
                            builder.append("，");
                        }
                    }
                    mRequestParams.put(key, builder.toString());
                }
            }
            mCurrentIndex = 0;
            getAdapter().clear();
            onRefresh();
        }
    }

    private void kwFetchConsultantFanList(final int page, int pageSize, final ServiceCallback<KWIMConsultantFanModel> callback) {
        if (kidImHttpService == null) {
            kidImHttpService = new KidImHttpService();
        }
        KWIMConsultantFansRequest kwConsultantFansRequest = new KWIMConsultantFansRequest();
        kwConsultantFansRequest.setUid(ChatManager.getInstance().getUserId());
        kwConsultantFansRequest.setCheckInGroup(mOperator == 3 ? 0 : 1);
        kwConsultantFansRequest.setStart(mCurrentIndex);
        kwConsultantFansRequest.setLimit(mRequestPageSize);
        // Filter parameters are sent only when at least one key has values.
        if (!mRequestParams.isEmpty()) {
            kwConsultantFansRequest.setFilterparam(mRequestParams);
        }
        kidImHttpService.kwGetConsultantFansInfo(kwConsultantFansRequest, new SimpleCallback<KWIMConsultantFansResponse>() {
            @Override
            public void onSuccess(KWIMConsultantFansResponse kwConsultantFansResponse) {
                if (kwConsultantFansResponse != null && kwConsultantFansResponse.getContent() != null
                        && kwConsultantFansResponse.getContent().getResult() != null) {
                    //刷新角标
                    Events.post(new KWIMFansNumberEvent(0, kwConsultantFansResponse.getContent().getResult().getCount()));
                    // Integer division truncates: a count of 45 with page size 20 gives 2, and
                    // with page size 200 gives 0; Math.max only lifts a negative count to 0.
                    int totalPage = Math.max(kwConsultantFansResponse.getContent().getResult().getCount() / getPageSize(), 0);
                    callback.onSuccess(page, totalPage, kwConsultantFansResponse.getContent().getResult().getRows());
                    // Read after callback.onSuccess, so it counts the rows the adapter holds at
                    // that point; with 20 rows shown the next request starts at 20.
                    mCurrentIndex = kwConsultantFansAdapter.getItemCount();
                    // kwSetOperator does not update the UI for operator 1 itself; it is applied
                    // here once the reloaded rows are in.
                    if (mOperator == 1) {
                        kwConsultantFansAdapter.kwUpdateUIByOperator(mOperator);
                    }
                } else {
                    //刷新角标
                    Events.post(new KWIMFansNumberEvent(0, 0));
                    // The server message is toasted only when the fragment has an activity and the
                    // message is non-empty; the callback fails either way with a new KidException.
                    if (getActivity() != null && kwConsultantFansResponse != null && !TextUtils.isEmpty(kwConsultantFansResponse.getMsg())) {
                        KWImToast.toast(getActivity(), kwConsultantFansResponse.getMsg());
                    }
                    callback.onFail(new KidException());
                }
            }


            @Override
            public void onFail(KidException kidException) {
                // Every failure resets the badge and reaches the callback.
                //刷新角标
                Events.post(new KWIMFansNumberEvent(0, 0));
                callback.onFail(kidException);
            }
        });
    }

    @Override
    protected int getPageSize() {
        return mRequestPageSize;
    }
}
