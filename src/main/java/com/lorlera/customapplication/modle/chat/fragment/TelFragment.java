/*
 * Shows the call history as a refreshable paged list. The base RefreshListFragment pages through
 * the ItemService from createService, which calls getTelList. getTelList asks ChatService for one
 * page and reports rows, a failure or a login redirect back through the ServiceCallback and
 * ErrorHelper. The isInitLoadData flag gates reloading: onResume and onHiddenChanged refresh only
 * while it is false, getTelList sets it true, and a MessageReadEvent of type "18" clears it so the
 * list reloads the next time it is shown. The Events registration made in onCreate is undone in
 * onDestroy.
 */
package com.lorlera.customapplication.modle.chat.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.ErrorHelper;
import com.lorlera.customapplication.eventbus.MessageReadEvent;
import com.lorlera.customapplication.modle.chat.adapter.TelListAdapter;
import com.lorlera.customapplication.modle.chat.bean.CallHistoryResponse;
import com.lorlera.customapplication.modle.chat.service.ChatService;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.framework.log.LogUtils;

import java.util.List;

public class TelFragment extends RefreshListFragment {

    /**
     * Created in onCreate and used by every page request in getTelList.
     */
    protected ChatService mChatService;

    /**
     * False means the list still needs a load on the next resume or show. It is set true as soon
     * as a page request starts and reset by setInitLoadData or a matching MessageReadEvent.
     */
    private Boolean isInitLoadData = false;

    public void setInitLoadData(Boolean initLoadData) {
        isInitLoadData = initLoadData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.register(this);
        mChatService = new ChatService();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes visible, and only if no load has started since
        // the flag was last cleared.
        if (!isInitLoadData && !hidden) {
            LogUtils.i("onHiddenChanged22");
            onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isInitLoadData) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new TelListAdapter(getActivity());
    }

    /**
     * Target of the ErrorHelper messages; it stays null if createEmptyView ran without an attached
     * activity.
     */
    View mEmptyView;

    @Override
    protected View createEmptyView(LinearLayout container) {
        Activity mActivity = getActivity();
        if (mActivity != null) {
            // With attachToRoot true, inflate returns the container itself, so mEmptyView is the
            // container and the emptyRL lookup searches inside it.
            mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.fragment_empty_page, container, true);
            RelativeLayout emptyRl = (RelativeLayout) mEmptyView.findViewById(R.id.emptyRL);
            // Tapping the empty page retries the load.
            emptyRl.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View view) {
                    onRefresh();
                }
            });
            return mEmptyView;
        } else {
            return super.createEmptyView(container);
        }
    }

    @Override
    protected ItemService createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageSize, ServiceCallback<ItemPlaceHolder> callback) {
                getTelList(callback, page, pageSize);
            }
        };
    }

    /**
     * page arrives 1-based because isIndexFromOne returns true.
     */
    private void getTelList(final ServiceCallback callback, int page, final int pageSize) {
        // Set before the request so that a resume during loading does not start another refresh.
        isInitLoadData = true;
        mChatService.callHistoryList(page, pageSize, new IKWApiClient.Callback<CallHistoryResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(CallHistoryResponse callHistoryResponse) {
                int resultCode = callHistoryResponse.getCode();
                if(resultCode == ReponseCode.SUCCESS_CODE) {
                    List<CallHistoryResponse.CallBean> callBeanList = callHistoryResponse.getData().getHistory();
                    // A successful but empty result is reported as a failure, so the empty page
                    // shows ErrorHelper state 3 instead of an empty list.
                    if (callBeanList == null || callBeanList.size() == 0) {
                        ErrorHelper.showErrorText(mEmptyView, 3);
                        callback.onFail(new KidException());
                    } else {
                        // A page shorter than pageSize reports the same page as next, and a full
                        // page reports page + 1. For example, with pageSize 20 and page 1, 7 rows
                        // report next page 1 while 20 rows report next page 2.
                        if (callBeanList.size() < pageSize) {
                            callback.onSuccess(page, page, callBeanList);
                        } else {
                            callback.onSuccess(page, page + 1, callBeanList);
                        }
                    }
                } else if(resultCode == ReponseCode.LOGIN_CODE) {
                    // When the session is rejected this opens login and ends the host activity;
                    // the callback gets neither success nor failure on this path.
                    openLogin(0);
                } else {
                    String msg = callHistoryResponse.getMsg();
                    ErrorHelper.showErrorText(mEmptyView, 1, msg);
                    callback.onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException ex) {
                // A request failure shows ErrorHelper state 0 and passes a new KidException on in
                // place of ex.
                ErrorHelper.showErrorText(mEmptyView, 0);
                callback.onFail(new KidException());
            }
        });

    }

    @Override
    protected boolean isIndexFromOne() {
        return true;
    }

    /**
     * Does nothing when getActivity is null; otherwise the login screen is started and the current
     * activity is finished.
     */
    private void openLogin(int code) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Called on the main thread through the Events registration. Only message type "18" clears the
     * flag, so the next onResume or show reloads the list.
     */
    public void onEventMainThread(MessageReadEvent event) {
        if (TextUtils.equals(event.getMsgType(), "18")) {
            isInitLoadData = false;
        }
    }

}
