/*
 * Shows a notice-message list screen like KWIMNoticeMsgDetailActivity. The difference is that
 * every request and the login check use kwGetLSGCEmpId from the chat params instead of the chat
 * user id. initData reads the "typeName" and "msgType" extras and attaches a NoticeMsgPresenter.
 * The presenter fetches 15 messages per page and answers through the success and failure
 * callbacks, which drive the base list's hooks. The presenter is detached in onDestroy.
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

public class KWIMNoticeMsgDetailActivityWithLSGC extends RecyclerBaseActivity<NoticeSessionMsg> implements NoticeMsgMvpView {

    private String mMsgType;
    private String mTypeName;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Either extra may be null. An empty typeName makes initTitle use the default title.
        mTypeName = getIntent().getStringExtra("typeName");
        mMsgType = getIntent().getStringExtra("msgType");
        // The request methods cast mMvpPresenter without a null check, so it has to be set here
        // first.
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
        // initTitle reads mTypeName, which initData must already have filled.
        initTitle(view);
        super.initView(view);
        // The bottom padding leaves space under the last message.
        mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.quarinex.kidim.R.dimen.chat_common_vertical_margin));
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> list) {
        // A successful page is handed to the base list, and then loading is marked finished.
        executeOnLoadDataSuccess(list);
        executeOnLoadFinish();
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> list, boolean showArchive) {

    }

    @Override
    public void onSendRequestFailCallback(String message) {
        KWImToast.toast(mContext, message);
        // Passes null to the error hook, then closes loading the same way the success path does.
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
        // The start argument is mCurrentPage * 15, so page 3 sends "45" with a count of "15".
        presenter.sendRequestData(ChatManager.getInstance().getChatParams().kwGetLSGCEmpId(), ChatManager.getInstance().getAppCode(), mMsgType, mCurrentPage * 15 + "", 15 + "");

    }

    @Override
    protected void sendRequestData() {
        NoticeMsgPresenter presenter = (NoticeMsgPresenter) mMvpPresenter;
        // A fresh load starts at "0" and asks for 15 messages for the kwGetLSGCEmpId id.
        presenter.sendRequestData(ChatManager.getInstance().getChatParams().kwGetLSGCEmpId(), ChatManager.getInstance().getAppCode(), mMsgType, "0", "15");
    }


    @Override
    protected boolean isLogin() {
        // Logged in only when kwGetLSGCEmpId is non-empty. The chat user id plays no part on this
        // screen.
        return !TextUtils.isEmpty(ChatManager.getInstance().getChatParams().kwGetLSGCEmpId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMvpPresenter != null) {
            // Releases the view that initData attached to the presenter.
            mMvpPresenter.detachView();
        }
    }
}
