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
import com.lorlera.customapplication.modle.chat.adapter.NoticeListAdapter;
import com.lorlera.customapplication.modle.chat.bean.NoticeListResponse;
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

public class NoticeFragment extends RefreshListFragment {

    protected ChatService mChatService;
    View mEmptyView;
    private Boolean isInitLoadData = false;


    public void setInitLoadData(Boolean initLoadData) {
        isInitLoadData = initLoadData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChatService = new ChatService();
        Events.register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示的时候，并且不是onCreate时，去刷新数据
        if (!isInitLoadData && !hidden) {
            LogUtils.i("onHiddenChanged11");
            onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //避免切换的时候，出现加载两次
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
        return new NoticeListAdapter(getActivity());
    }

    @Override
    protected View createEmptyView(LinearLayout container) {
        View mEmptyView;
        Activity mActivity = getActivity();
        if (mActivity != null) {
            this.mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.fragment_empty_page, container, true);

            RelativeLayout emptyRl = this.mEmptyView.findViewById(R.id.emptyRL);

            emptyRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
            mEmptyView = this.mEmptyView;
        } else {
            mEmptyView = super.createEmptyView(container);
        }
        return mEmptyView;
    }

    @Override
    protected ItemService createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageSize, ServiceCallback<ItemPlaceHolder> callback) {
                getNoticeList(callback, page, pageSize);
            }
        };

    }


    private void getNoticeList(final ServiceCallback callback, final int page, final int pageSize) {
        //调用开始，向上滚动，不会加载两次
        isInitLoadData = true;
        mChatService.getNoticeList(page, pageSize, new IKWApiClient.Callback<NoticeListResponse>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(NoticeListResponse noticeListResponse) {
                try {
                    int resultCode = noticeListResponse.getCode();
                    if (resultCode == ReponseCode.SUCCESS_CODE) {
                        List<NoticeListResponse.NoticeBean> noticeBeanList = noticeListResponse.getData().getNotice();
                        if (noticeBeanList == null || noticeBeanList.size() == 0) {
                            ErrorHelper.showErrorText(mEmptyView, 3);
                            callback.onFail(new KidException());
                        } else {
                            if (noticeBeanList.size() < pageSize) {
                                callback.onSuccess(page, page, noticeBeanList);
                            } else {
                                callback.onSuccess(page, page + 1, noticeBeanList);
                            }
                        }
                    } else if (resultCode == ReponseCode.LOGIN_CODE) {
                        openLogin(0);
                    } else {
                        String msg = noticeListResponse.getMsg();
                        ErrorHelper.showErrorText(mEmptyView, 1, msg);
                        callback.onFail(new KidException());
                    }
                } catch (Exception e) {
                    onFail(new KidException());
                }

            }

            @Override
            public void onFail(KidException ex) {
                ErrorHelper.showErrorText(mEmptyView, 0);
                callback.onFail(new KidException());
            }
        });
    }

    @Override
    protected boolean isIndexFromOne() {
        return true;
    }

    private void openLogin(int code) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public void onEventMainThread(MessageReadEvent event) {
        if (!TextUtils.equals(event.getMsgType(), "18")) {
            isInitLoadData = false;
        }
    }

}
