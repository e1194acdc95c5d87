/*
 * Read-only history viewer for one customer-service conversation, with keyword search and
 * pull-down paging. initData reads the Intent extras, and bindData asks KfPresenter for customer
 * info. OnCustomerInfoSuccess stores that info and calls reloadData, which clears the adapter and
 * requests the newest page. Pulling down requests the next page, keyed by the packet id of the
 * adapter's old message. Each page of rows is stamped with local fields, passed to the Kf database
 * combine helper and prepended to the adapter, and then the empty layout is refreshed. Until
 * customer info is present, every query is turned into a customer-info fetch. Sending, deleting
 * and avatar clicks do nothing here.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.ui.activity.KWSensorActivity;
import com.quarinex.kidim.bi.kfb.adapter.KfChatHistoryAdapter;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.mvp.KfCustomerViews;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.bi.kfb.task.KfTaskManager;
import com.quarinex.kidim.bi.kfb.updown.ChatKfAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.model.KWHistoryChatSearchRequest;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.List;

public class KfChatHistoryActivity extends KWSensorActivity implements View.OnClickListener, KfCustomerViews {

    private final String TAG = KfChatHistoryActivity.class.getSimpleName();

    public static final String INTENT_THREAD = "businesskey";
    public static final String INTENT_CHATID = "chatid";
    public static final String INTENT_CUSTOMER_ID = "customerId";
    public static final String INTENT_CUSTOMER_NAME = "customerName";
    public static final String INTENT_PRE_SERVICE_URL = "preServiceUrl";
    /**
     * The number of rows asked for in each history request.
     */
    public static final int CHAT_PAGE_SIZE = 15;
    protected TitleBarLayout mTitleBar;

    protected KfChatHistoryAdapter mAdapter;
    private ChatPullToLoadMoreListView mChatPullToLoadMoreListView;
    private ListView mListView;
    /**
     * Stamped as the scene type on every message loaded in handleChatHistoryDisplay.
     */
    protected String mSceneType = "10";


    protected String mThread = "";
    protected String mChatTargetID = "";
    protected String mChatTargetName = "";
    protected String mPreServiceUrl = "";
    protected String mChatId = "";
    protected Handler mHandler = new Handler();
    protected KidImHttpService mKidImHttpService = new KidImHttpService();
    protected KfPresenter mKfPresenter = new KfPresenter();
    private EditText mEtKidimSearch;
    private EmptyLayout mElKidimEmpty;

    public static void startKfChatActivity(Context context, String businesskey, String customerId, String customerName, String preServiceUrl, String chatId) {
        Intent intent = new Intent(context, KfChatHistoryActivity.class);
        intent.putExtra(INTENT_THREAD, businesskey);
        intent.putExtra(INTENT_CUSTOMER_ID, customerId);
        intent.putExtra(INTENT_CUSTOMER_NAME, customerName);
        intent.putExtra(INTENT_PRE_SERVICE_URL, preServiceUrl);
        intent.putExtra(INTENT_CHATID, chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, this + ": onCreate");
        // The presenter is attached before super.onCreate, so it already has its views before any
        // base-class setup runs.
        mKfPresenter.attach(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, this + ": onNewIntent");
        super.onNewIntent(intent);
        // Invalid extras leave the current thread and target id in place and skip the refetch.
        // Valid ones fetch customer info again, and on success that reloads the list.
        if (!initChatParams(intent))
            return;
        bindData(null);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, this + ": onResume");
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100014");

        // The target id stays at its initial "" when initChatParams rejects the Intent. For
        // example, a launch without a chat id shows a toast, and the screen finishes here.
        if (!checkChatParams()) {
            finish();
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    private void setTranscriptModeDisable() {
        // Runs one second later on mHandler and disables transcript mode, so the list stops
        // auto-scrolling to the bottom when data changes after a page load.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            }

        }, 1000);
    }

    @Override
    public void initView(View viewRoot) {
        initTitle();
        mChatPullToLoadMoreListView = findViewById(R.id.listview);
        mListView = mChatPullToLoadMoreListView.getListView();
        mEtKidimSearch = findViewById(R.id.et_kidim_search);
        mEtKidimSearch.setVisibility(View.VISIBLE);
        mElKidimEmpty = findViewById(R.id.el_kidim_empty);
        mElKidimEmpty.setNoDataContent(getString(R.string.im_tip_no_history_record));
        bindListener();
        mAdapter = new KfChatHistoryAdapter(this, (ViewGroup) findViewById(R.id.chat_main), mListView, this);
        mAdapter.setAudioPlayManager(fetchAudioPlayer());
        mListView.setAdapter(mAdapter);
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle(getApplicationContext().getString(R.string.im_history_title));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishChat();
                KWIMStatistics.kwTrackPageOnClick("200034");
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        addRightViewToTitleBar();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOrderClick(ChatMsg message) {
        try {
            // The order number comes from the message body cast to ChatCommodityOrderMsgBody. Any
            // Throwable, such as a failed cast for another body type, is caught and the click does
            // nothing.
            String url = String.format("https://orders.example/order/%s", ((ChatCommodityOrderMsgBody) message.getChatMsgBody()).number);
            ChatManager.getInstance().chatRouter(getContext(), null, url, null);
        } catch (Throwable throwable) {
        }
    }

    public void bindListener() {
        mChatPullToLoadMoreListView.setOnRefreshListener(new ChatPullToLoadMoreListView.OnRefreshListener() {
            @Override
            public void onPullDownLoadMore() {
                // A pull-down asks for the next page (firstTime false), not a reload.
                queryChatMsgRequest(false);
            }
        });
        mEtKidimSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int i, KeyEvent keyEvent) {
                // Only the search IME action triggers a reload. The listener returns false, so the
                // action is not marked as consumed.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    showLoadingProgress();
                    reloadData();
                    KWIMStatistics.kwTrackPageOnClick("200035");
                }
                return false;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initChatParams(getIntent());
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The history query runs only after this fetch succeeds, through OnCustomerInfoSuccess.
        mKfPresenter.fetchCustomerInfo(mChatId, mThread, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_kf_history_chat_main;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, this + ": onDestroy");
        super.onDestroy();
        if (mAdapter != null) {
            // The false argument is passed to the adapter's clear, while reloadData uses true.
            mAdapter.clear(false);
        }
        // Destroys the KfTaskManager singleton, not an instance owned by this screen.
        KfTaskManager.getInstance().destory();
        if (mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
        if (null != mKfPresenter) {
            mKfPresenter.detach();
        }
    }

    @Override
    protected AbstractChatAdapter fetchAbstractChatAdapter() {
        return mAdapter;
    }

    /**
     * Checks run in order: default name, chat id, then target id. On either failure a toast is
     * shown and false is returned, leaving mThread and mChatTargetID unchanged, although mChatId,
     * the name and the URL have already been overwritten.
     */
    protected boolean initChatParams(Intent intent) {
        String targetId = intent.getStringExtra(INTENT_CUSTOMER_ID);
        String thread = intent.getStringExtra(INTENT_THREAD);
        mChatId = intent.getStringExtra(INTENT_CHATID);
        mChatTargetName = intent.getStringExtra(INTENT_CUSTOMER_NAME);
        mPreServiceUrl = intent.getStringExtra(INTENT_PRE_SERVICE_URL);
        if (TextUtils.isEmpty(mChatTargetName)) {
            mChatTargetName = "...";
        }
        if (TextUtils.isEmpty(mChatId)) {
            Toast.makeText(mContext, "无效mChatId标识", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(targetId)) {
            Toast.makeText(mContext, "无效聊天对象标识", Toast.LENGTH_SHORT).show();
            return false;
        }
        mThread = thread;
        mChatTargetID = targetId;
        return true;
    }

    protected boolean checkChatParams() {
        // Only the target id is checked; an empty thread is caught later, when a query completes
        // the refresh and returns.
        return !TextUtils.isEmpty(mChatTargetID);
    }

    protected void onFinishChat() {
        finish();
    }

    public void reloadData() {
        if (mAdapter != null) {
            // The adapter is emptied before the first page is requested, so a new search does not
            // mix with earlier rows.
            mAdapter.clear(true);
        }
        queryChatMsgRequest(true);
    }

    protected void queryChatMsgRequest(final boolean firstTime) {
        // Without customer info the request becomes a fetch, and its success callback calls
        // reloadData. The pending request is therefore always retried as a first-page load, even
        // if it came from a pull-down.
        if (null == mCustomerInfo) {
            mKfPresenter.fetchCustomerInfo(mChatId, mThread, null);
        } else {
            String maxMsgId = null;
            // A first-time load sends a null message id. Later loads send the packet id of the
            // adapter's old message, or null when the adapter is empty.
            if (!firstTime) {
                ChatMsg maxMsg = mAdapter.getOldMsg();
                if (null != maxMsg) {
                    maxMsgId = maxMsg.msgPacketId;
                }
            }
            queryChatMsgRequest(firstTime, mThread, maxMsgId);
        }
    }

    private void queryChatMsgRequest(final boolean firstTime, String businessKey, String maxMsgId) {
        // With no business key, the pull-to-refresh spinner is still completed with offset 0 so it
        // does not hang.
        if (TextUtils.isEmpty(businessKey)) {
            mChatPullToLoadMoreListView.onRefreshComplete(0);
            return;
        }
        // The current search text is sent as the search key, and it is an empty string when the
        // box is empty.
        String content = mEtKidimSearch.getEditableText().toString();

        KWHistoryChatSearchRequest request = new KWHistoryChatSearchRequest();
        request.setMsgId(maxMsgId);
        request.setStart(0);
        request.setBusinessKey(businessKey);
        request.setFromUserId(ChatManager.getInstance().getUserId());
        request.setLimit(CHAT_PAGE_SIZE);
        request.setSort(1);
        request.setSearchKey(content);
        request.setIgnoreCount(false);
        mKidImHttpService.queryChatHistoryByKey(request, new SimpleCallback<ChatComOutMsgResponse>() {
            @Override
            public void onSuccess(ChatComOutMsgResponse resp) {
                hideLoadingProgress();

                String errorMsg = null;
                // Rows are shown only when the code is 0 and both content and result are non-null.
                // Every other case goes to onFail, with the response message, or null when the
                // response is missing or empty.
                if (resp != null && resp.getCode() == 0) {
                    if (resp.getContent() != null && resp.getContent().getResult() != null) {
                        List<ChatMsg> msgs = resp.getContent().getResult().getRows();

                        handleChatHistoryDisplay(msgs, firstTime);
                        setTranscriptModeDisable();
                        return;
                    } else {
                        errorMsg = null;
                    }
                } else {
                    errorMsg = resp == null ? null : resp.getMsg();
                }
                onFail(new KidException(errorMsg));
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                mChatPullToLoadMoreListView.onRefreshComplete(0);
                // A null or empty error message skips the toast; loading is hidden and the refresh
                // is completed either way.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Toast.makeText(KfChatHistoryActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void handleEmptyLayout() {
        // The empty text depends on the search box: the no-history text when it is empty, the
        // no-search-result text otherwise.
        String noDataContent = TextUtils.isEmpty(mEtKidimSearch.getEditableText().toString()) ? getString(R.string.im_tip_no_history_record)
                : getString(R.string.im_tip_no_search_result);
        if (mAdapter.getDatas() == null || mAdapter.getDatas().size() <= 0) {
            mElKidimEmpty.setNoDataContent(noDataContent);
            mElKidimEmpty.setErrorType(3);
        } else {
            // With rows present, the error type is changed only while the empty layout is still
            // shown.
            if (!mElKidimEmpty.isHide()) {
                mElKidimEmpty.setErrorType(4);
            }
        }
    }

    private void handleChatHistoryDisplay(List<ChatMsg> tmps, boolean firstTime) {
        if (tmps != null && tmps.size() > 0) {
            for (ChatMsg msg : tmps) {
                // Channel 0 when the sender is the chat target, 1 otherwise. Every row also gets
                // received status 1, the target id and the scene type.
                msg.msgChannel = TextUtils.equals(mChatTargetID, msg.fromUserID) ? 0 : 1;
                msg.msgReceivedStatus = 1;
                msg.targetUserID = mChatTargetID;
                msg.sceneType = mSceneType;
            }

            // The adapter is cleared only when the page has rows, so an empty first page leaves
            // the current list in place.
            if (firstTime) {
                mAdapter.clear(true);
            }
        }
        // Called even when tmps is null or empty, with firstTime passed as the reset flag.
        KfDbManager.getInstance().getKwCombineDBNET().kwCombine(tmps,firstTime);
        mAdapter.addDataAtHead(tmps);
        int offset = 0;
        if (tmps != null && tmps.size() > 0) {
            int count = tmps.size();
            // After prepending, index count is the first previously shown row and count - 1 is the
            // last new one. For example, 15 new rows over 30 old ones compare items 15 and 14.
            // Dates 120000 ms apart are within 300000, so the offset becomes the time-line height.
            // On the first load, count equals getCount and the offset stays 0.
            if (count < mAdapter.getCount()) {
                ChatMsg last = mAdapter.getItem(count);
                ChatMsg earliest = mAdapter.getItem(count - 1);
                if (last.date - earliest.date <= (5 * 60 * 1000)) {  // 两条消息间隔不超过5分钟
                    offset = getResources().getDimensionPixelSize(R.dimen.chat_time_line_height);
                }
            }
            mChatPullToLoadMoreListView.onRefreshComplete(offset);
        } else {
            mChatPullToLoadMoreListView.onRefreshComplete(0);
        }
        handleEmptyLayout();
    }

    @Override
    public void handleMsgFeature(ChatMsg msg) {

    }

    @Override
    public String showMsgFeature(ChatMsg msg) {
        return null;
    }

    @Override
    public void onUserAvatarClick(ChatMsg message) {

    }

    @Override
    public void handleTextHintEvent(ChatMsg msg) {

    }

    @Override
    public void deleteMsg(int position) {

    }

    @Override
    public boolean avatarClickable() {
        return true;
    }

    @Override
    public void sendChatMsg(ChatMsgBody msg) {

    }

    @Override
    public String getTargetId() {
        return null;
    }

    @Override
    public IChatViewCallback.ChatBusinessType getChatBusinessType() {
        return null;
    }

    @Override
    public int getChatType() {
        return 0;
    }

    @Override
    public void markAudioMsgPlayed(IChatMsg msg) {
        if (msg != null) {
            KfDbManager.getInstance().markAudioMsgPlayed(msg.getId());
        }
    }

    @Override
    public boolean isChatFinished() {
        return false;
    }

    @Override
    public void downLoadMsg(IChatMsg msg) {
        IKWDownloadManager fileDownloadManager = ChatManager.getInstance().getDownloadManager();
        new ChatKfAudioDownloadJob(fileDownloadManager, msg).start();
    }

    /**
     * Null until OnCustomerInfoSuccess; it gates every history query and the avatar returned by
     * getSingleChatAvatar.
     */
    private ChatCustomerInfoResponse.CustomerInfo mCustomerInfo;

    @Override
    public void setChatViewBg(ChatMsg msg, View view) {

    }

    @Override
    public String getUserIdentity(String userId) {
        return null;
    }

    @Override
    public void OnCustomerInfoSuccess(ChatCustomerInfoResponse.CustomerInfo info, Object event) {
        mCustomerInfo = info;
        // Storing the info before reloadData lets queryChatMsgRequest take its query branch
        // instead of fetching again.
        reloadData();
    }

    @Override
    public void OnCustomerInfoFail(String errMsg) {
        // Completes any pending pull-to-refresh before showing the error.
        mChatPullToLoadMoreListView.onRefreshComplete(0);
        KWImToast.toast(getApplicationContext(), errMsg);
    }

    @Override
    public void onInviteCustomerFail(String errMsg) {
        KWImToast.toast(getApplicationContext(), errMsg);
    }

    @Override
    public String getSingleChatAvatar() {
        return mCustomerInfo != null ? mCustomerInfo.getCustomerAvatar() : null;
    }

    private void addRightViewToTitleBar() {
        if (TextUtils.isEmpty(mPreServiceUrl)) {

        }
    }
}
