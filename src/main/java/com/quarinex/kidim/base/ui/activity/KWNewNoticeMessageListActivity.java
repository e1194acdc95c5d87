/*
 * Shows a paged list of notice messages for one category, taking the title, type filter and icon
 * key from the launching Intent. initData reads those extras and attaches a NoticeMsgPresenter
 * with this activity as its view. sendRequestData and sendRequestLoadMoreData both call
 * kwQueryMsgList with the current user id and app code, differing only in offset. The
 * single-argument onSendRequestCallback and onSendRequestFailCallback pass outcomes to the base
 * class's success, error and finish handlers, and onDestroy detaches the presenter.
 */
package com.quarinex.kidim.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.RecyclerBaseActivity;
import com.quarinex.kidim.ui.mvp.NoticeMsgMvpView;
import com.quarinex.kidim.ui.mvp.NoticeMsgPresenter;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;

public class KWNewNoticeMessageListActivity extends RecyclerBaseActivity<NoticeSessionMsg> implements NoticeMsgMvpView {

    private String mTypeName;
    private String mMsgTypes;
    private String mMsgIcon;

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_notice_msg_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without an intent all three fields stay null, so the query later receives null types and
        // icon.
        if (intent != null) {
            mTypeName = intent.getStringExtra("ptitle");
            mMsgTypes = intent.getStringExtra("msgTypes");
            mMsgIcon = intent.getStringExtra("type");
        }

        // The presenter has to exist before any request, since both request methods cast
        // mMvpPresenter to NoticeMsgPresenter.
        mMvpPresenter = createPresenter();
        if (mMvpPresenter != null) {
            mMvpPresenter.attachView(this);
        }

    }

    @Override
    public void initView(View view) {
        initTitle(view);
        super.initView(view);

        // Bottom padding is applied after super.initView so it lands on the list the base class
        // prepares.
        mRecyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.chat_common_vertical_margin));
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    protected void initTitle(View view) {
        loadTitleBar(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setRightActionVisibility(View.GONE);
        mTitleBar.setRightTvVisibility(View.GONE);
        // Falls back to a fixed default title when the "ptitle" extra is absent or empty.
        mTitleBar.setTitleStr(TextUtils.isEmpty(mTypeName) ? "消息" : mTypeName);
    }

    @Override
    protected void sendRequestData() {
        // The first page always starts at offset "0" with a limit of "15".
        String userId = ChatManager.getInstance().getUserId();
        String appCode = ChatManager.getInstance().getAppCode();
        ((NoticeMsgPresenter) mMvpPresenter).kwQueryMsgList(userId, appCode, mMsgTypes, "0", "15", mMsgIcon);
    }

    @Override
    protected KWRecyclerLoadMoreAdapter<NoticeSessionMsg> getListAdapter() {
        return new NoticeMsgAdapter(mContext);
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new NoticeMsgPresenter();
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> data, boolean isLoadMore) {
    }

    @Override
    public void onSendRequestCallback(ArrayList<NoticeSessionMsg> data) {
        executeOnLoadDataSuccess(data);
        executeOnLoadFinish();
    }

    @Override
    protected void sendRequestLoadMoreData() {
        String userId = ChatManager.getInstance().getUserId();
        String appCode = ChatManager.getInstance().getAppCode();
        // Offset is page index times the page size of 15, so mCurrentPage 2 gives "30".
        String offset = mCurrentPage * 15 + "";
        String limit = 15 + "";
        ((NoticeMsgPresenter) mMvpPresenter).kwQueryMsgList(userId, appCode, mMsgTypes, offset, limit, mMsgIcon);
    }

    @Override
    public void onSendRequestFailCallback(String errorMessage) {
        KWImToast.toast(mContext, errorMessage);
        // Shows the message, then reports the error with no data and ends the loading state.
        executeOnLoadDataError(null);
        executeOnLoadFinish();
    }

    @Override
    protected boolean isLogin() {
        // Counts as logged in only when ChatManager holds a non-empty user id.
        return !TextUtils.isEmpty(ChatManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter drop its reference to this destroyed activity.
        if (mMvpPresenter != null) {
            mMvpPresenter.detachView();
        }
    }
}
