/*
 * Shows the notice messages of one type, given by the "msgType" intent extra, in a paged load-more
 * list. initData reads the extras and attaches a NoticeMsgPresenter to this view. The request
 * methods ask the presenter for 15 messages at a time for the current chat user id. The presenter
 * answers through onSendRequestCallback or onSendRequestFailCallback, which pass the outcome to
 * the base list's success, error and finish hooks. The presenter is detached in onDestroy.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.ui.mvp.NoticeMsgMvpView;
import com.quarinex.kidim.ui.mvp.NoticeMsgPresenter;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;

/**
 * @see KWIMNoticeMsgDetailActivityWithLSGC
 */
public class KWIMNoticeMsgDetailActivity extends RecyclerBaseActivity<NoticeSessionMsg> implements NoticeMsgMvpView {

    private String mMsgType;
    private String mTypeName;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Either extra may be null. initTitle falls back to the default title when typeName is
        // empty.
        mTypeName = getIntent().getStringExtra("typeName");
        mMsgType = getIntent().getStringExtra("msgType");
        // The presenter must exist before any request method runs, because those methods cast and
        // call mMvpPresenter without a null check.
        mMvpPresenter = createPresenter();
        if (mMvpPresenter != null) {
            mMvpPresenter.attachView(this);
        }
    }

    @Override
    public int getLayoutId() {
        return com.quarinex.kidim.R.layout.kidim_activity_notice_msg_detail;
    }

    @Override
    public void initView(View view) {
        // The title text comes from mTypeName, so initData has to run before this.
        initTitle(view);
        super.initView(view);
        // Bottom padding keeps the last message clear of the list's lower edge.
        mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.quarinex.kidim.R.dimen.chat_common_vertical_margin));
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> list) {
        executeOnLoadDataSuccess(list);
        executeOnLoadFinish();
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> list, boolean showArchive) {

    }

    @Override
    public void onSendRequestFailCallback(String message) {
        KWImToast.toast(mContext, message);
        // The error hook receives null, and then the same finish hook as the success path runs.
        executeOnLoadDataError(null);
        executeOnLoadFinish();
    }

    protected void initTitle(View rootView) {
        loadTitleBar(com.quarinex.kidim.R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setRightActionVisibility(View.GONE);
        mTitleBar.setRightTvVisibility(View.GONE);
        mTitleBar.setTitleStr(TextUtils.isEmpty(mTypeName) ? "消息" : mTypeName);
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new NoticeMsgPresenter();
    }

    @Override
    protected KWRecyclerLoadMoreAdapter<NoticeSessionMsg> getListAdapter() {
        return new NoticeMsgAdapter(mContext);
    }

    @Override
    protected void sendRequestLoadMoreData() {
        NoticeMsgPresenter presenter = (NoticeMsgPresenter) mMvpPresenter;
        // Pages hold 15 items, and the start argument is mCurrentPage * 15, so page 2 sends "30"
        // with a count of "15".
        presenter.sendRequestData(ChatManager.getInstance().getUserId(), ChatManager.getInstance().getAppCode(), mMsgType, mCurrentPage * 15 + "", 15 + "");

    }

    @Override
    protected void sendRequestData() {
        NoticeMsgPresenter presenter = (NoticeMsgPresenter) mMvpPresenter;
        // A fresh load always asks for the first 15 messages, starting at "0".
        presenter.sendRequestData(ChatManager.getInstance().getUserId(), ChatManager.getInstance().getAppCode(), mMsgType, "0", "15");
    }


    @Override
    protected boolean isLogin() {
        // Counts as logged in only when the chat user id is non-empty. The requests send the same
        // id.
        return !TextUtils.isEmpty(ChatManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMvpPresenter != null) {
            // Undoes the attachView made in initData.
            mMvpPresenter.detachView();
        }
    }
}
