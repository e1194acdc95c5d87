/*
 * Shows the history of mass-send messages as a chat-style list, with older pages pulled in at the
 * top, and a send button whose label and enabled state follow the remaining send count.
 * KWMassListPresenter fetches the count and the pages; replies arrive through
 * onGainMassListSuccess/Failure and onGainMassSendNumber/Failure. Paging state is mStart, the rows
 * counted so far, and mLimit, the page size of 5; firstRequestData resets both. mIsLocalData marks
 * that the rows shown still come from the first request and are dropped when the first pull-down
 * reply arrives.
 */
package com.quarinex.kidim.bi.massend.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.ui.activity.KWSensorActivity;
import com.quarinex.kidim.bi.massend.adapter.KWMassListAdapter;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsgResult;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumResult;
import com.quarinex.kidim.bi.massend.mvp.IKWMassListView;
import com.quarinex.kidim.bi.massend.mvp.KWMassListPresenter;
import com.quarinex.kidim.bi.massend.updown.KWMassChatAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class KWMassListActivity extends KWSensorActivity implements View.OnClickListener, IKWMassListView{
    private ChatPullToLoadMoreListView mChatPullToLoadMoreListView;
    private ListView mListView;
    private TitleBarLayout mTitleBar;
    private Button mBtnKidimSend;
    private EmptyLayout mElKidimEmpty;

    private KWMassListAdapter mAdapter;
    private KWMassListPresenter mPresenter;

    private int mStart = 0;
    /**
     * Page size for every list request; firstRequestData copies it into mLimit.
     */
    private int MAX_REQUEST_COUNT = 5;
    private int mLimit = MAX_REQUEST_COUNT;

    /**
     * Stays true through the first request; the first later reply clears it after replacing the
     * shown rows. onNewIntent sets it back.
     */
    private boolean mIsLocalData = true;

    /**
     * Created once in initView and reposted after every successful load; onDestroy removes it.
     */
    private DisableListViewTranscriptRunnable disableListViewTranscriptRunnable;

    private Handler mHandler;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KWMassListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking opened here is closed by the matching call in onPause.
        KWIMStatistics.kwTrackPageOnResume("100004");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }
    @Override
    public int getLayoutId() {
        return R.layout.im_activity_mass_list;
    }

    @Override
    public MvpBasePresenter createPresenter() {
        mPresenter = new KWMassListPresenter();
        return mPresenter;
    }

    @Override
    public void initView(View root) {
        mHandler = new Handler();

        mChatPullToLoadMoreListView = (ChatPullToLoadMoreListView) findViewById(R.id.listview);
        mListView = mChatPullToLoadMoreListView.getListView();

        disableListViewTranscriptRunnable = new DisableListViewTranscriptRunnable(mListView);

        mTitleBar = findViewById(R.id.tbl_kidim_top);
        mTitleBar.setTitle(getString(R.string.im_title_mass_list));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWMassListActivity.this.finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);

        mBtnKidimSend = findViewById(R.id.btn_kidim_send);
        mBtnKidimSend.setOnClickListener(this);

        mElKidimEmpty = (EmptyLayout) findViewById(R.id.el_kidim_empty);
        mElKidimEmpty.setNoDataContent(getString(R.string.im_tip_no_masssend_list_record));
        // Type 4 is the value onGainMassListSuccess sets when rows exist, type 3 marks empty or
        // failed, and type 2 is set when a first request starts.
        mElKidimEmpty.setErrorType(4);
        // Tapping the empty or error layout retries from the start, resetting paging and
        // refetching the send count.
        mElKidimEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstRequestData();
            }
        });

        // Seeds the button label and state from a fresh result before the presenter replies, so
        // the button is enabled only if that default count is above zero.
        onGainMassSendNumber(new KWMassSendNumResult());
        mAdapter = new KWMassListAdapter(this, (ViewGroup) this.findViewById(R.id.rl_kidim_mass_list), mListView, this);
        mAdapter.setAudioPlayManager(fetchAudioPlayer());
        mAdapter.setOnContactInfoClickListener(new KWMassListAdapter.OnContactInfoClickListener() {

            @Override
            public void onContactInfoClick(KWMassChatMsg msg) {
                String groupSendId = msg.getGroupSendId();
                String sceneType = msg.getSceneType();
                int id = msg.getId();
                KWMassContactPersonListActivity.startActivity(KWMassListActivity.this, id, groupSendId, sceneType);
                KWIMStatistics.kwTrackPageOnClick("200015");
            }
        });
        mAdapter.setOnMsgForwardClickListener(new KWMassListAdapter.OnMsgForwardClickListener() {
            @Override
            public void onMsgForwardClick(KWMassChatMsg msg) {
                // The forward link carries the message's numeric id as gid plus its group send id.
                String uri = String.format("https://member.example/newRk/member/member-list?gid=%s&groupSendId=%s",
                        msg.getId(), msg.getGroupSendId());
                KWIMStatistics.kwTrackPageOnClick("200067");
                // The send button's enabled state stands in for the remaining count: forwarding
                // opens only when it is above zero, else a confirm dialog explains none is left.
                boolean isOpen = mBtnKidimSend.isEnabled();
                if(isOpen){
                    KWIMRouter.kwOpenRouter(KWMassListActivity.this, uri);
                }else{
                    ConfirmDialog dialog = ConfirmDialog.getInstance(R.string.im_masssend_forward_remain_zero_time, R.string.im_sure, null);
                    dialog.show(KWMassListActivity.this.getSupportFragmentManager(), null);
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Resets paging before both requests so a retry or new intent starts from row 0 with a page of
     * 5.
     */
    private void firstRequestData(){
        mElKidimEmpty.setErrorType(2);
        mStart = 0;
        mLimit = MAX_REQUEST_COUNT;
        mPresenter.getGroupSendNumber();
        mPresenter.getGroupSendList(mStart, mLimit, true);
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void bindData(Bundle bundle) {
        // Also called from onNewIntent, which registers the refresh listener again, replacing the
        // old one.
        firstRequestData();
        mChatPullToLoadMoreListView.setOnRefreshListener(new ChatPullToLoadMoreListView.OnRefreshListener() {
            @Override
            public void onPullDownLoadMore() {
                // Pull-down asks for the next page from the current mStart, with firstRequest
                // false so the reply can replace the first rows.
                mPresenter.getGroupSendList(mStart, mLimit, false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(mAdapter != null){
            // Clears shown rows and resets mIsLocalData so the new intent starts from an empty
            // list.
            mAdapter.clear(true);
        }
        mIsLocalData = true;
        bindData(null);
    }

    @Override
    public void onGainMassListSuccess(KWMassChatMsgResult result, boolean fisrtRequest) {
        ArrayList<KWMassChatMsg> list = result.getRows();
        int total = result.getTotal();
        // Empty state follows the server total, not the size of this page; total 0 hides the list
        // even if rows came back.
        if((total <= 0)){
            mElKidimEmpty.setErrorType(3);
            mChatPullToLoadMoreListView.setVisibility(View.GONE);
        }else{
            mElKidimEmpty.setErrorType(4);
            mChatPullToLoadMoreListView.setVisibility(View.VISIBLE);
        }
        int triggerTopPosition = 0;
        if(list != null){
            // mStart counts rows received; e.g. a first reply of 5 rows moves it from 0 to 5.
            mStart += list.size();
        }
        // On the first pull-down reply while mIsLocalData is true, the shown rows are cleared and
        // mStart restarts at this page's size: with 5 rows back, mStart goes 5 to 10 above and
        // then back to 5 here.
        if(mIsLocalData & !fisrtRequest){
            mAdapter.clear(false);
            mIsLocalData = false;
            // 需要清除掉头数据（头数据是缓存起来的
            mStart = list == null ? 0 : list.size();
        }
        // New rows are older history, so they go above what is already shown.
        mAdapter.addDataAtHead(list);
        // The scroll offset applies only when rows were already shown below the new page;
        // otherwise onRefreshComplete gets 0.
        if(list != null && list.size() > 0 && mAdapter.getCount() > list.size()){
            // 获取第一条定位位置的 - （首先需要判断第一条数据和刷新的数据是不是在一个5分钟内的）
            int firstPosition = list.size() -1 ;
            // With a page of 5, index 4 is the last new row and index 5 the first row that was
            // already shown.
            KWMassChatMsg firstItemData = mAdapter.getItem(firstPosition + 1);
            KWMassChatMsg secondItemData = mAdapter.getItem(firstPosition);
            // If the two rows are at most 300000 apart, five minutes in milliseconds, the list is
            // offset by one time-line height; otherwise by 0.
            if(firstItemData.date - secondItemData.date <= 300000){
                int timeLineHeight = getResources().getDimensionPixelSize(R.dimen.chat_time_line_height);
                triggerTopPosition = timeLineHeight;
            }
            mChatPullToLoadMoreListView.onRefreshComplete(triggerTopPosition);
        }else{
            mChatPullToLoadMoreListView.onRefreshComplete(triggerTopPosition);
        }
        // Transcript mode is switched off one second after each load, once the list has settled.
        setTranscriptModeDisable();
    }


    private void setTranscriptModeDisable(){
        mHandler.postDelayed(disableListViewTranscriptRunnable ,1000);
    }

    /**
     * A failed load shows the same state as an empty result (type 3) and hides the list.
     */
    @Override
    public void onGainMassListFailure() {
        mChatPullToLoadMoreListView.onRefreshComplete(0);
        mElKidimEmpty.setErrorType(3);
        mChatPullToLoadMoreListView.setVisibility(View.GONE);
    }

    @Override
    public void onGainMassSendNumber(KWMassSendNumResult result) {
        // The remaining count is put into the label text as a string; above zero enables the pink
        // button, zero or less disables it grey.
        String tempTip = String.format(getString(R.string.im_tip_mass_list_number), result.getRestSendNum() + "");
        mBtnKidimSend.setText(tempTip);
        if(result.getRestSendNum() > 0){
            mBtnKidimSend.setEnabled(true);
            mBtnKidimSend.setBackgroundColor(getResources().getColor(R.color.kidim_FF397E));
        }else{
            mBtnKidimSend.setEnabled(false);
            mBtnKidimSend.setBackgroundColor(getResources().getColor(R.color.kidim_CCCCCC));
        }
    }

    @Override
    public void onGainMassSendNumberFailure() {
        // A failed count fetch falls back to a fresh default result, as initView does before any
        // reply.
        onGainMassSendNumber(new KWMassSendNumResult());
    }

    /**
     * Gives the base activity the adapter created in initView; it is null before initView runs.
     */
    @Override
    protected AbstractChatAdapter fetchAbstractChatAdapter() {
        return mAdapter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_kidim_send) {
            // The send button opens the member list with no gid or group send id, unlike
            // forwarding.
            String uri = "https://member.example/newRk/member/member-list";
            KWIMRouter.kwOpenRouter(this, uri);
            KWIMStatistics.kwTrackPageOnClick("200016");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending transcript-mode runnable so it does not run on the list after
        // destroy.
        if(mHandler != null && disableListViewTranscriptRunnable != null){
            mHandler.removeCallbacks(disableListViewTranscriptRunnable);
        }
    }

    private class DisableListViewTranscriptRunnable implements Runnable{
        /**
         * The list view is held only softly, so the posted runnable does not strongly keep it
         * alive.
         */
        private SoftReference<ListView> softReference;

        public DisableListViewTranscriptRunnable(ListView listView){
            softReference = new SoftReference<>(listView);
        }
        @Override
        public void run() {
            softReference.get().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        }
    }
    @Override
    public void setChatViewBg(ChatMsg msg, View convertView) {
    }

    @Override
    public void downLoadMsg(IChatMsg msg) {
        // Audio in the mass list is fetched by a mass-chat download job through the shared
        // download manager from ChatManager.
        IKWDownloadManager manager = ChatManager.getInstance().getDownloadManager();
        KWMassChatAudioDownloadJob job = new KWMassChatAudioDownloadJob(manager, msg);
        job.start();
    }

    @Override
    public void markAudioMsgPlayed(IChatMsg msg) {

    }

    @Override
    public boolean avatarClickable() {
        // Avatars in this list do not react to taps.
        return false;
    }

    @Override
    public IChatViewCallback.ChatBusinessType getChatBusinessType() {
        return null;
    }

    @Override
    public boolean isChatFinished() {
        return false;
    }

    @Override
    public String showMsgFeature(ChatMsg msg) {
        return null;
    }

    @Override
    public void deleteMsg(int position) {

    }

    @Override
    public void handleMsgFeature(ChatMsg msg) {

    }

    @Override
    public void handleTextHintEvent(ChatMsg msg) {

    }

    @Override
    public void onOrderClick(ChatMsg msg) {

    }

    @Override
    public void onUserAvatarClick(ChatMsg msg) {

    }

    @Override
    public String getUserIdentity(String userId) {
        return null;
    }

    @Override
    public String getSingleChatAvatar() {
        return null;
    }

    @Override
    public void sendChatMsg(ChatMsgBody body) {

    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public String getTargetId() {
        return null;
    }
}
