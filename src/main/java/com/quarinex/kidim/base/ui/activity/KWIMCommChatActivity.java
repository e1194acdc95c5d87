/*
 * Serves as the abstract base for a chat screen: it hosts the message list, an input bar with
 * emoji and media sub-panels, and a connection banner, and it forwards every outgoing text, audio,
 * emoji, picture or video to a KWIMSendMessageDelegate. Incoming traffic arrives through
 * handleChatMessage and the event-bus onEventMainThread overloads, is filtered by the conversation
 * key in mThread, and reaches the list through ChatActivityHandler messages posted on mHandler.
 * Loading runs in a fixed order: a background task reads the first local page, then the network
 * first page is requested through a lazily built KWIMChatMsgSelector. Messages that arrive before
 * that selector calls handleFlyingMsg are buffered and replayed. Subclasses supply storage, HTTP,
 * adapter and session operations through the kw abstract hooks. initView reads the HTTP service,
 * scene type and send manager that initData sets up, so it depends on initData having run first.
 */
package com.quarinex.kidim.base.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.quarinex.album.AlbumApi;
import com.quarinex.album.model.Photo;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.send.KWIMSendMessageDelegate;
import com.quarinex.kidim.base.api.send.KWIMSendMessageExecutor;
import com.quarinex.kidim.base.basechat.KWIMBaseChatWiget;
import com.quarinex.kidim.base.basechat.KWIMChatMsgSelector;
import com.quarinex.kidim.base.basechat.KWIMSelectorDelegate;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.base.bridge.socket.KWChatMsgReadEvent;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWHighHeartDelegate;
import com.quarinex.kidim.base.remind.KWIMAppResumeEvent;
import com.quarinex.kidim.base.remind.KWIMSocketChangeEvent;
import com.quarinex.kidim.base.ui.emoj.EmojiBottomPannel;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.chat.ChatResponse;
import com.quarinex.kidim.db.manager.DBManager;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.ChatOrderNoResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgJsonObject;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatActivityHandler;
import com.quarinex.kidim.ui.IChatActivityHandler;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ShareIMPicture;
import com.quarinex.kidim.ui.chat.ShareIMVideo;
import com.quarinex.kidim.ui.event.KWCompanyWXEvent;
import com.quarinex.kidim.ui.event.KWIMCloseChatEvent;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.MediaCompressTask;
import com.quarinex.kidim.util.SimpleTextWatcher;
import com.quarinex.kidim.util.UriFileUtils;
import com.quarinex.universalmedia.KWUniversalMediaApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * T is the storage manager returned by kwCreateDBManager and S the HTTP service returned by
 * kwCreateHttpService. The activity registers itself in each listener role it implements, so
 * callbacks from the send manager, input bar, emoji panel and message selector all land on this
 * instance.
 */
public abstract class KWIMCommChatActivity<T extends DBManager, S extends KidImHttpService> extends KWChatInputActivity implements View.OnClickListener, KWIMSendMessageDelegate.KWIMBaseSendMessageDelegate, ChatMsgListener, KWHighHeartDelegate, KWImInputBar.ViewDelegate, EmojiBottomPannel.EmojiItemDelegate, IChatActivityHandler<ChatMsg> {

    /**
     * getClass() resolves to the concrete subclass at runtime, so log lines carry the subclass
     * name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Page size for the first-page and pull-down queries; the incremental append query in
     * queryChatMsgRequestByApend asks for 19 instead.
     */
    protected final int CHAT_PAGE_SIZE = 15;

    /**
     * Intent extra key that onNewIntent reads to decide whether the incoming intent targets a
     * different conversation.
     */
    protected final String INTENT_THREAD = "businesskey";

    /**
     * Created with this activity as its target. Background callbacks post message codes here
     * instead of touching views, and onDestroy removes everything still queued on it.
     */
    protected Handler mHandler = new ChatActivityHandler<>(this);

    protected ChatPullToLoadMoreListView mChatPullToLoadMoreListView;
    protected KPSwitchPanelLinearLayout mPanelRoot;
    protected ListView mListView;
    protected View btnAddMultiMedia;
    protected EditText editContent;
    protected View btnAddFace;
    protected View btnSend;
    protected TitleBarLayout mTitleBar;

    protected ImBottomPannel imBottomPannel;
    protected EmojiBottomPannel emojiBottomPannel;

    protected View mSubPanel1;
    protected View mSubPanel2;

    private View mSocketTipTv;

    protected View editLayout;

    /**
     * Conversation key. An empty value means no conversation is bound. It filters incoming
     * messages and read events, and it keys drafts, read marking and every message query.
     */
    protected String mThread = "";

    protected String mChatTargetID = "";

    /**
     * Set to true only when a restored draft is exactly "@".
     */
    protected boolean igNoreAt = false;

    protected VcardManagerV2 mVcardManager;

    protected AbstractChatSendManager mAbstractChatSendManager;

    /**
     * Buffers messages that arrive while mThread is empty or before mQueryMsgFromNetwork turns
     * true. Because the list is copy-on-write, adding to it while a snapshot is being replayed
     * never throws ConcurrentModificationException.
     */
    protected List<ChatMsg> mFlyingChatMsgList = new CopyOnWriteArrayList<>();

    protected T mDBManager;

    protected S mChatHttpService;

    protected AbstractChatAdapter<ChatMsg> mAdapter;

    protected KWIMBaseChatWiget mKwimBaseChatWiget;

    /**
     * Stays false until the first handleFlyingMsg call. While it is false, receiveChatMsg buffers
     * messages into mFlyingChatMsgList instead of adding them to the adapter.
     */
    protected boolean mQueryMsgFromNetwork;

    /**
     * While true, touching the list hides the panel and keyboard. kwCancelHidePannel clears it,
     * and the list's touch listener sets it back on UP or CANCEL, so a cancel lasts for one
     * gesture.
     */
    private boolean mHidePannel = true;

    /**
     * Cached pool created in initManagers. It runs the database, draft, read-marking and
     * image-compression tasks, and it is shut down in onDestroy.
     */
    protected ExecutorService mThreadPool;

    /**
     * Built on the first kwQueryChatMsgRequest call and reused after that.
     */
    protected KWIMChatMsgSelector mKWIMChatMsgSelector;

    protected KWIMSendMessageDelegate kwimSendMessageDelegate;

    /**
     * initChatParams may set this; when it leaves it empty, initData takes the value from
     * kwCreateSceneType.
     */
    protected String mSceneType;

    @Override
    public void handleChatMessage(ChatResponse chatResponse) {
        // Only ChatMsgResponse instances carry a target message, so any other response type is
        // ignored.
        if (!(chatResponse instanceof ChatMsgResponse)) {
            return;
        }

        ChatMsgResponse response = (ChatMsgResponse) chatResponse;
        IChatMsg msg = response.getTarget();
        String targetThread = msg.getThread();
        // A response whose thread is null passes through. Only a non-null thread that differs from
        // mThread, compared case-insensitively, is dropped.
        if (targetThread != null) {
            if (!targetThread.equalsIgnoreCase(mThread)) {
                return;
            }
        }

        // Event 1 maps to a send result, 5 to a progress refresh and 2 to a receive result; any
        // other event value is ignored. For example, event 1 with code 3 posts SEND_MSG_FAIL with
        // arg1 3 and the response message as obj.
        int event = response.getEvent();
        final int code = response.getCode();
        if (event == 1) {
            if (code == 0) {
                mHandler.sendEmptyMessage(ChatActivityHandler.SEND_MSG_SUCCESS);
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(ChatActivityHandler.SEND_MSG_FAIL, code, 0, response.getMessage()));
            }
        } else if (event == 5) {
            // Removing any pending MSG_PROGRESS first means a burst of event 5 responses leaves at most
            // one MSG_PROGRESS message queued.
            mHandler.removeMessages(ChatActivityHandler.MSG_PROGRESS);
            mHandler.sendEmptyMessage(ChatActivityHandler.MSG_PROGRESS);
        } else if (event == 2) {
            if (code == 0) {
                // Checks for a duplicate before posting, so a message the adapter already holds is
                // not queued again.
                if (!mAdapter.isChatMsgExist(msg)) {
                    mHandler.sendMessage(mHandler.obtainMessage(ChatActivityHandler.RECEIVE_MSG_SUCCESS, msg));
                }
            } else {
                mHandler.sendEmptyMessage(ChatActivityHandler.RECEIVE_MSG_FAIL);
            }
        }
    }

    protected abstract String getChatPanelCmsUrl();

    /**
     * Called through the selector delegate with the merged network list and the append flag the
     * query was made with.
     */
    protected abstract void kwCombineLocalData(List<ChatMsg> msgs, boolean append);

    protected abstract AbstractChatSendManager kwCreateChatSendManager();

    protected abstract S kwCreateHttpService();

    protected abstract T kwCreateDBManager();

    /**
     * 创建对应的场景字段
     */
    protected abstract String kwCreateSceneType();

    protected abstract AbstractChatAdapter<ChatMsg> kwCreateChatAdapter();

    /**
     * Runs on a background thread inside ChatDataLoadTask and must not touch views.
     */
    protected abstract ArrayList<ChatMsg> kwLoadDBFirstPage();

    /**
     * Called with chatType 0 in two places: by saveDraft on the main thread and by
     * ChatMsgHandleTask on a background thread.
     */
    protected abstract void kwInsertMessage2DB(ChatMsg msg, int chatType);

    protected abstract void kwDeleteFromMessageById(int id, int chatType);

    /**
     * Runs in GetDraftMessageTask off the main thread; a null result means there is no draft.
     */
    protected abstract ChatMsg kwGetDraftMessage(String thread, int chatType);

    /**
     * bindData calls this instead of loading messages and the draft when mThread is empty.
     */
    protected abstract void kwExecuteOnThreadEmpty();


    /**
     * saveDraft calls this with the newest persisted message when the input box is empty.
     */
    protected abstract boolean kwUpdate2ChatSession(ChatMsg msg);

    /**
     * Runs off the main thread from MarkUnReadStateTask, and only when mThread is non-empty.
     */
    protected abstract int kwMarkMessage2Read(String thread, int chatType);

    /**
     * Returning false makes onNewIntent stop before it resets the title and rebinds data. initData
     * ignores the result.
     */
    protected abstract boolean initChatParams(Intent intent);

    protected abstract void loadTargetInfo();

    /**
     * No-op by default. ChatMsgHandleTask calls it on a background thread when a network message
     * has scene type "18".
     */
    protected void kwDeleteFromMessageByThread(String businessKey) {

    }

    protected void markUnReadState() {
        // Runs on mThreadPool, which is created in initManagers, so it depends on initData having
        // run first.
        new MarkUnReadStateTask().executeOnExecutor(mThreadPool);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the keyboard mode from the "keyshowtype" extra. Passing true lets mode "1" adjust
        // the window soft-input flags instead of showing the keyboard directly.
        initKeyboardState(getIntent().getStringExtra("keyshowtype"), true);
        // Registers the onEventMainThread overloads; onDestroy unregisters them.
        Events.register(this);
        kwInitView();
        kwBindData();
        kwBindListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent execute");
        super.onNewIntent(intent);
        String newThread = intent.getStringExtra(INTENT_THREAD);
        // When the same conversation is reopened, the current screen and its input are left
        // untouched.
        if (TextUtils.equals(newThread, mThread)) {
            return;
        }
        // The draft must be saved before the text is cleared and before initChatParams replaces
        // mThread, because saveDraft reads both the input text and the old conversation key.
        saveDraft();
        editContent.setText("");
        initKeyboardState(getIntent().getStringExtra("keyshowtype"), false);
        // If the new parameters are rejected, the old draft is already saved and the input already
        // cleared, but the previous conversation stays on screen.
        if (!initChatParams(intent)) {
            return;
        }
        resetTitle();
        bindData(null);
    }

    @Override
    protected void onResume() {
        // Posts this instance's id. Every registered chat screen whose provideId differs finishes
        // in the KWIMCloseChatEvent handler.
        Events.post(new KWIMCloseChatEvent(provideId()));
        super.onResume();
        markUnReadState();
        loadTargetInfo();
        kwIMTrackPageOnResume();
        // The order id for the bottom panel is requested again on every resume.
        loadOrderNo();
    }

    @Override
    protected void onPause() {
        KeyboardUtil.hideKeyboard(editContent);
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the chatting thread that ChatManager holds.
        ChatManager.getInstance().setChattingThread("");
        Events.unregister(this);
        // Cancelling the AsyncTask stops its onPostExecute from running, so the list is not filled
        // and no network query starts after destruction.
        if (mChatDataLoadTask != null && !mChatDataLoadTask.isCancelled()) {
            mChatDataLoadTask.cancel(true);
        }

        if (mAbstractChatSendManager != null) {
            mAbstractChatSendManager.unRegisterCallback(this);
            // This activity is unregistered before release so the send manager stops calling back
            // into it.
            mAbstractChatSendManager.release();
        }

        if (mAdapter != null) {
            mAdapter.clear(false);
        }
        if (mThreadPool != null) {
            // shutdown lets tasks already queued finish but rejects new ones, so a later
            // markUnReadState or showDraft cannot start.
            mThreadPool.shutdown();
        }
        if (mChatHttpService != null) {
            mChatHttpService.cancel();
        }
        // Drops pending handler work, including the delayed RECEIVE_MSG_SUCCESS and send runnables, so none of
        // them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void loadOrderNo() {
        if (mChatHttpService != null) {
            mChatHttpService.kwQueryOrderNoByBk(mThread, new SimpleCallback<ChatOrderNoResponse>() {

                @Override
                public void onSuccess(ChatOrderNoResponse chatOrderNoResponse) {
                    super.onSuccess(chatOrderNoResponse);
                    String orderId = null;
                    // Each level of the response is null-checked. When any level is missing,
                    // orderId stays null and null is passed to the panel.
                    if (chatOrderNoResponse != null && chatOrderNoResponse.getContent() != null && chatOrderNoResponse.getContent().getResult() != null) {
                        orderId = chatOrderNoResponse.getContent().getResult();
                    }
                    if (imBottomPannel != null) {
                        imBottomPannel.setOrderId(orderId);
                    }
                }

                // Failure only defers to the superclass callback and leaves the panel's order id
                // unchanged.
                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                }
            });
        }
    }

    private void kwInitView() {
        mSocketTipTv = findViewById(R.id.socketTipTv);
    }

    private void kwBindData() {
        if (mSocketTipTv != null) {
            // The initial banner state comes from the static online flag; KWIMSocketChangeEvent
            // updates it afterwards.
            if (KidIm.ONLINE) {
                mSocketTipTv.setVisibility(View.GONE);
            } else {
                mSocketTipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The boolean result is ignored here, unlike in onNewIntent.
        initChatParams(getIntent());
        // The subclass default applies only when initChatParams did not set a scene type.
        if (TextUtils.isEmpty(mSceneType)) {
            mSceneType = kwCreateSceneType();
        }
        // The executor is bound to this activity, which supplies the target id, scene type and
        // conversation key through kwTargetUserID, kwSceneType and kwBk.
        kwimSendMessageDelegate = new KWIMSendMessageExecutor(this);
        initManagers();
    }

    @Override
    public void initView(View contentView) {
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        // The input bar receives the panel root together with this activity as its view delegate.
        getKWInputBar().init(mPanelRoot, this);
        mSubPanel1 = mPanelRoot.findViewById(R.id.sub_panel_1);
        mSubPanel2 = mPanelRoot.findViewById(R.id.sub_panel_2);

        mChatPullToLoadMoreListView = (ChatPullToLoadMoreListView) findViewById(R.id.chat_listview_wrapper);
        mListView = mChatPullToLoadMoreListView.getListView();

        btnAddMultiMedia = getKWInputBar().getPlusMainPannelView();
        editContent = getKWInputBar().getEditView();
        editLayout = getKWInputBar().getEditLayout();
        // Stays disabled until the edit text gains focus, when mEditTextOnFocusChangeListener
        // enables it.
        editLayout.setEnabled(false);
        btnAddFace = getKWInputBar().getPlusEmojiView();
        btnSend = getKWInputBar().getSendView();

        // These are the same views as mSubPanel1 and mSubPanel2, cast to their concrete panel
        // types.
        imBottomPannel = (ImBottomPannel) findViewById(R.id.sub_panel_1);
        // Needs mChatHttpService and mSceneType, both set during initData.
        imBottomPannel.initPannelData(getChatPanelCmsUrl(), getSupportFragmentManager(), mChatHttpService, mSceneType);
        emojiBottomPannel = (EmojiBottomPannel) findViewById(R.id.sub_panel_2);
        emojiBottomPannel.initPannelData(getSupportFragmentManager(), this, mSceneType);

        mKwimBaseChatWiget = new KWIMBaseChatWiget(mHandler, mListView);
        mAdapter = kwCreateChatAdapter();
        mAdapter.setAudioPlayManager(fetchAudioPlayer());
        // Hands the adapter the send manager created in initManagers.
        mAdapter.setChatSendManager(mAbstractChatSendManager);
        mListView.setAdapter(mAdapter);

        initTitle();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // Runs on every bindData call, including the one onNewIntent makes.
        bindListener();
        getKWInputBar().setmSenceType(mSceneType);
        getKWInputBar().setmThread(mThread);
        // With no conversation key, the subclass hook runs instead of the reload message and the
        // draft restore.
        if (TextUtils.isEmpty(mThread)) {
            kwExecuteOnThreadEmpty();
        } else {
            kwSendReloadDataMessageOnEnterPage();
            showDraft();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // The "inputText" extra fills and focuses the input at once. showDraft runs
            // asynchronously, so a stored draft found later replaces this text.
            String inputText = intent.getStringExtra("inputText");
            if (editContent != null && !TextUtils.isEmpty(inputText)) {
                editContent.setText(inputText);
                editContent.requestFocus();
            }
        }
    }

    /**
     * Protected so a subclass can change how the entry load starts. By default it posts
     * RELOAD_DATA instead of loading directly.
     */
    protected void kwSendReloadDataMessageOnEnterPage() {
        mHandler.sendEmptyMessage(ChatActivityHandler.RELOAD_DATA);
    }

    private void kwBindListener() {
        if (mSocketTipTv != null) {
            mSocketTipTv.setOnClickListener(this);
        }
    }

    protected void bindListener() {
        // On API 29 and above, the keyboard state is inferred from changes in the list's bottom
        // edge. On older versions KeyboardUtil.attach reports it.
        if (Build.VERSION.SDK_INT >= 29) {
            mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Boolean isKeyboardShop = null;
                    // Zero bottoms, as on a first layout, are ignored, and an unchanged bottom
                    // leaves the flag null. For example, a bottom moving from 1800 to 1000 counts
                    // as the keyboard showing and scrolls to the bottom; 1000 back to 1800 counts
                    // as hiding.
                    if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 0)) {// 列表底部上移，视为软键盘弹出
                        isKeyboardShop = true;

                    } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 0)) {
                        isKeyboardShop = false;

                    }
                    if (isKeyboardShop != null) {
                        getKWInputBar().kwKeyBoardEvent2(isKeyboardShop);
                        if (isKeyboardShop) {
                            mHandler.sendEmptyMessage(ChatActivityHandler.SCROLL_TO_BOTTOM);
                        }
                    }
                }
            });

        } else {
            KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {

                @Override
                public void onKeyboardShowing(boolean isShowing) {
                    getKWInputBar().kwKeyBoardEvent(isShowing);
                    if (isShowing) {
                        mHandler.sendEmptyMessage(ChatActivityHandler.SCROLL_TO_BOTTOM);
                    }
                }
            });
        }

        // Links each trigger to its sub-panel: the emoji button toggles mSubPanel2 and the plus
        // button toggles mSubPanel1. Switches are reported to onClickSwitchKisListener.
        KPSwitchConflictUtil.attach(mPanelRoot, editContent, new KPSwitchConflictUtil.SwitchClickListener() {

            @Override
            public void onClickSwitch(View v, boolean switchOn) {
                onClickSwitchKisListener(switchOn);
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel2, btnAddFace),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel1, btnAddMultiMedia));

        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the list still receives the touch and scrolls. The hide on DOWN
                // or MOVE is skipped only while kwCancelHidePannel has cleared the flag.
                if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) && mHidePannel) {
                    hidePanelAndKeyboard();
                    getKWInputBar().onBlankClick();
                }

                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    mHidePannel = true;
                }
                return false;
            }
        });
        editContent.addTextChangedListener(mEditTextWatcher);
        editContent.setOnFocusChangeListener(mEditTextOnFocusChangeListener);

        mChatPullToLoadMoreListView.setOnRefreshListener(new ChatPullToLoadMoreListView.OnRefreshListener() {

            @Override
            public void onPullDownLoadMore() {
                // Pulling down requests the page older than the oldest loaded message.
                queryChatMsgRequest(false);
            }
        });
    }

    @Override
    public String kwTargetUserID() {
        return mChatTargetID;
    }

    @Override
    public String kwSceneType() {
        return mSceneType;
    }

    @Override
    public String kwBk() {
        // The send delegate uses this conversation key as its business key.
        return mThread;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 998 is read as a single capture through KWUniversalMediaApi and tracked with a
        // label for video or photo. Request 999 yields an album list from AlbumApi. A null data
        // intent is ignored.
        if (requestCode == 999 || requestCode == 998) {
            if (data == null) {
                return;
            }
            hidePanelAndKeyboard();
            List<Photo> photos = new ArrayList<>();
            if (requestCode == 998) {
                Photo photo = KWUniversalMediaApi.obtainMedia(data);
                if (photo != null) {
                    String btn;
                    if (photo.isVideo()) {
                        btn = getString(R.string.im_longpress_camera);
                    } else {
                        btn = getString(R.string.im_click_camera);
                    }
                    KWIMStatistics.kwTrackPageOnClick("200010", btn);
                    KWIMStatisTracker.kwimClickInfo("1589968191581", "1589968556589", btn);
                    photos.add(photo);
                }
            } else {
                photos = AlbumApi.obtainMultipleResult(data);
            }

            // Null photos and photos without a URI are skipped. Videos are sent straight away from
            // their resolved file path with a null second argument and the photo's duration;
            // images go through compression first.
            if (photos != null && photos.size() > 0) {
                for (Photo photo : photos) {
                    if (photo != null && photo.getMediaUri() != null) {
                        if (photo.isVideo()) {
                            String videopath = UriFileUtils.getPath(getContext(), photo.getMediaUri());
                            kwimSendMessageDelegate.kwSendVideoMessage(videopath, null, photo.duration);
                        } else {
                            kwCompressImage(photo);
                        }
                    }
                }
            }
        }
    }

    protected void hidePanelAndKeyboard() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
    }

    public void onEventMainThread(KWIMSocketChangeEvent event) {
        if (event != null && mSocketTipTv != null) {
            // Hides the banner when the socket comes online and shows it when the socket drops.
            if (event.isKwOnline()) {
                mSocketTipTv.setVisibility(View.GONE);
            } else {
                mSocketTipTv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Returns silently when there are no photos or when the pool does not exist yet. Compression
     * runs on mThreadPool. Only the image callback sends anything, using the compressed upload
     * path and dimensions; the video callback is empty because videos bypass this method.
     */
    private void kwCompressImage(Photo... photos) {
        if (photos == null || photos.length == 0) {
            return;
        }
        ExecutorService threadExecutor = mThreadPool;
        if (threadExecutor == null) {
            return;
        }
        MediaCompressTask compressTask = new MediaCompressTask(this, new MediaCompressTask.MediaCompressListener() {

            @Override
            public void onVideoCompressListener(ShareIMVideo video) {

            }

            @Override
            public void onImageCompressListener(ShareIMPicture pic) {
                kwimSendMessageDelegate.kwSendPicMessage(pic.uploadPath, pic.width, pic.height);
            }
        });
        compressTask.executeOnExecutor(threadExecutor, photos);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.socketTipTv) {
            // Tapping the offline banner asks the KidIm instrument to reconnect, provided both the
            // instance and the instrument exist.
            if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                KidIm.instance.getInstrument().connect();
            }
        }
    }

    public void onEventMainThread(KWIMCloseChatEvent event) {
        // The instance that posted the event matches its own id and stays open.
        if (event != null && event.getEventid() != provideId()) {
            finish();
        }
    }

    private void initManagers() {
        mChatHttpService = kwCreateHttpService();
        // A cached pool creates threads on demand and reuses idle ones.
        mThreadPool = Executors.newCachedThreadPool();
        mDBManager = kwCreateDBManager();
        mVcardManager = VcardManagerV2.getInstance();
        mAbstractChatSendManager = kwCreateChatSendManager();
        // Registration is undone by unRegisterCallback in onDestroy.
        mAbstractChatSendManager.registerCallback(this);
    }

    protected void initKeyboardState(String keyShowType, boolean initWindowFlag) {
        // Mode "1": on creation the window first shows the keyboard, then after 2000 ms switches
        // to the hidden state, keeping resize in both; on a new intent it shows the keyboard on
        // the edit text instead. Mode "4" opens the panel, and any other value hides the panel and
        // keyboard.
        if (TextUtils.equals(keyShowType, "1")) {
            if (initWindowFlag) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
                getWindow().getDecorView().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        );

                    }
                }, 2000);
            } else {
                KeyboardUtil.showKeyboard(editContent);
            }

        } else if (TextUtils.equals(keyShowType, "4")) {
            KPSwitchConflictUtil.showPanel(mPanelRoot);
        } else {
            hidePanelAndKeyboard();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int keyAction = event.getAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // An open panel consumes the first back press and only closes. Otherwise the draft
                // is saved, finish is called, and the event still goes to super.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    if (mPanelRoot.getVisibility() == View.VISIBLE) {
                        hidePanelAndKeyboard();
                        return true;
                    } else {
                        onFinishChat();
                    }
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_MENU:
                // A long press on menu is consumed, and search is always consumed without further
                // handling.
                if (event.isLongPress()) {
                    return true;
                }
                return super.dispatchKeyEvent(event);
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    protected void onFinishChat() {
        saveDraft();
        finish();
    }

    /**
     * Non-empty input is stored as a draft row with chatType 0. Empty input instead updates the
     * session from the newest adapter item that has a positive id and a scene type; an empty
     * adapter does nothing.
     */
    protected void saveDraft() {

        String newText = editContent.getText().toString();
        if (!"".equals(newText)) {
            ChatMsg chatMsg = buildDraftChatMsg(newText);
            kwInsertMessage2DB(chatMsg, 0);
        } else {
            if (mAdapter.getCount() <= 0) {
                return;
            }
            ChatMsg lastMsg = null;
            int index = mAdapter.getCount() - 1;
            // Walks backwards from the newest item. For example, with items [a: id 5, scene "x"]
            // and [b: id 0], b fails the check and the loop stops on a.
            while (index >= 0) {
                lastMsg = mAdapter.getItem(index);
                if (lastMsg.getId() > 0 && !TextUtils.isEmpty(lastMsg.sceneType)) {
                    break;
                }
                index--;
            }

            if (lastMsg != null) {
                kwUpdate2ChatSession(lastMsg);
            }
        }
    }

    private ChatMsg buildDraftChatMsg(String newText) {
        ChatMsgBody chatMsgBody = ChatMsgBuilder.buildDraftMsgBody(newText);
        // The last adapter message is passed to IMHelper.checkDate together with the new draft.
        ChatMsg lastChatMsg = getLastChatMsg();
        long time = KWTimeCheckOutUtil.getCurrentTimeMillis();
        int chatType = getChatType();
        // The draft is built with MsgContentType.DRAFT and the current time, and is dated against
        // the last message by IMHelper.checkDate.
        ChatMsg chatMsg = ChatMsgBuilder.buildSendMsg(chatMsgBody, mChatTargetID, ChatManager.getInstance().getUserId(), "", mThread, chatType, MsgContentType.DRAFT, time);
        IMHelper.checkDate(chatMsg, lastChatMsg);
        chatMsg.sceneType = mSceneType;
        return chatMsg;

    }

    /**
     * Returns null when the adapter has not been created yet.
     */
    protected ChatMsg getLastChatMsg() {
        ChatMsg lastMsg = null;
        if (mAdapter != null) {
            lastMsg = mAdapter.getLastMsg();
        }
        return lastMsg;
    }

    protected void kwIMTrackPageOnResume() {
        KWIMStatistics.kwTrackPageOnResume("100003");
        KWIMStatisTracker.kwimResume("1589968191581", null);
    }

    @Override
    protected AbstractChatAdapter fetchAbstractChatAdapter() {
        return mAdapter;
    }

    /**
     * Reads the first local page on mThreadPool, then on the main thread prepends it and jumps to
     * the end. The network first-page query always follows, even when the local result is null or
     * empty, so network loading waits for the local read.
     */
    public class ChatDataLoadTask extends AsyncTask<Void, Void, ArrayList<ChatMsg>> {

        @Override
        protected ArrayList<ChatMsg> doInBackground(Void... params) {
            // A missing storage manager gives a null list, which skips the prepend but still
            // triggers the network query.
            if (mDBManager == null) {
                return null;
            }
            return kwLoadDBFirstPage();

        }

        @Override
        protected void onPostExecute(ArrayList<ChatMsg> list) {
            super.onPostExecute(list);
            if (list != null && !list.isEmpty()) {
                mAdapter.addDataAtHead(list);
                // Selecting the count positions the list at its last item.
                mListView.setSelection(mAdapter.getCount());
            }
            queryChatMsgRequest(true);
        }

    }

    private void loadDataFromDB() {
        mChatDataLoadTask = new ChatDataLoadTask();
        mChatDataLoadTask.executeOnExecutor(mThreadPool);
    }

    /**
     * Kept so onDestroy can cancel a load still in progress.
     */
    protected ChatDataLoadTask mChatDataLoadTask;

    @Override
    public void reloadData() {
        if (mAdapter != null) {
            // Clears the list before a new local load, so reloading does not stack pages.
            mAdapter.clear(true);
        }
        loadDataFromDB();
    }

    protected void showDraft() {
        // Runs on mThreadPool because reading and deleting the draft touches storage.
        new GetDraftMessageTask().executeOnExecutor(mThreadPool);
    }

    /**
     * Reads the stored draft and deletes its row in the background, so a draft is restored once
     * per entry. On the main thread it places the text in the input with the cursor at the end.
     */
    public class GetDraftMessageTask extends AsyncTask<Void, Void, ChatMsg> {

        @Override
        protected ChatMsg doInBackground(Void... params) {
            if (mDBManager == null) {
                return null;
            }
            ChatMsg msg = kwGetDraftMessage(mThread, getChatType());
            if (msg != null) {
                // The row is deleted before the body type is checked, so a draft whose body is not
                // ChatDraftMsgBody is removed without being shown.
                kwDeleteFromMessageById(msg.id, getChatType());
            }
            return msg;
        }

        @Override
        protected void onPostExecute(ChatMsg msg) {
            super.onPostExecute(msg);
            if (msg == null) {
                return;
            }
            ChatMsgBody body = msg.getChatMsgBody();
            if (body instanceof ChatDraftMsgBody) {
                String content = ((ChatDraftMsgBody) body).content;
                if (!TextUtils.isEmpty(content)) {
                    if (TextUtils.equals(content, "@")) {
                        igNoreAt = true;
                    }
                    editContent.setText(content);
                    editContent.setSelection(content.length());
                }
            }
        }

    }

    protected View.OnFocusChangeListener mEditTextOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Ties the edit layout's enabled state to the edit text's focus.
            editLayout.setEnabled(hasFocus);
        }
    };

    protected TextWatcher mEditTextWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Forwards to a subclass hook that does nothing by default.
            kwOnTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            kwAfterTextChanged(s);
        }
    };

    protected void kwOnTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Swaps the plus button and the send button only when the current state differs. For example,
     * typing a first character while send is GONE hides plus and shows send; deleting the last
     * character reverses it.
     */
    protected void kwAfterTextChanged(Editable s) {
        if ("".equals(editContent.getText().toString())) {
            if (btnSend.getVisibility() == View.VISIBLE) {
                btnAddMultiMedia.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
            }
        } else {
            if (btnSend.getVisibility() == View.GONE) {
                btnAddMultiMedia.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void initTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle("聊天");// 默认先设置成聊天
        // The back button is tracked and then routed through onFinishChat, so the draft is saved
        // on that exit too.
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KWIMStatistics.kwTrackPageOnClick("200003");
                KWIMStatisTracker.kwimClick("1589968191581", "1589968392585", null);
                onFinishChat();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        // Hook for subclasses to add right-side title actions; empty by default.
        addNavRightAction();
    }

    protected void addNavRightAction() {

    }

    protected void resetTitle() {
        if (mTitleBar != null) {
            // Old actions are removed before initTitle adds them again, so a new intent does not
            // duplicate them.
            mTitleBar.removeAllActions();
        }
        if (getKWInputBar() != null) {
            // Re-enables the input bar when a new conversation is bound.
            getKWInputBar().kwEnableSelf();
        }
        initTitle();
    }

    protected void setTitleName(String name) {
        mTitleBar.setTitle(name);
    }

    protected void onClickSwitchKisListener(boolean switchOn) {
        // Tells the input bar about the panel switch, then scrolls the list to the bottom.
        getKWInputBar().notifyPannelChange(switchOn);
        mHandler.sendEmptyMessage(ChatActivityHandler.SCROLL_TO_BOTTOM);
    }

    protected void queryChatMsgRequest(boolean isFirstPage) {
        String beginUUID = null;
        // The first page has no anchor. An older page is anchored at the oldest loaded message's
        // packet id and asks for CHAT_PAGE_SIZE (15) items.
        if (!isFirstPage) {
            ChatMsg oldMsg = mAdapter.getOldMsg();
            if (oldMsg != null) {
                beginUUID = oldMsg.msgPacketId;
            }
        }
        kwQueryChatMsgRequest(isFirstPage, mThread, beginUUID, CHAT_PAGE_SIZE, false, null);
    }

    protected void queryChatMsgRequestByApend() {
        if (mAdapter == null) {
            return;
        }
        ChatMsg lastMsg = mAdapter.getNewMsg();
        // Starts from the newest message's packet id. An all-digit id is advanced by one, for
        // example "1042" becomes "1043"; any other id is used unchanged.
        String appendPktId = null;// 需要从lastMsg +1 去取增量数据
        if (lastMsg != null) {
            appendPktId = lastMsg.msgPacketId;
            if (!TextUtils.isEmpty(appendPktId)) {
                if (TextUtils.isDigitsOnly(appendPktId)) {
                    long id = Long.parseLong(appendPktId) + 1;
                    appendPktId = id + "";
                }
            }
        }

        // No id means there is no anchor to fetch after. This return also covers a null lastMsg
        // before its date is read below.
        if (TextUtils.isEmpty(appendPktId)) {
            return;
        }
        long diff = System.currentTimeMillis() - lastMsg.date;
        // Skips the incremental fetch when the newest message is more than 3,600,000 ms old.
        if (diff > 60 * 60 * 1000) {// 1小时
            return;
        }
        kwQueryChatMsgRequest(false, mThread, null, 19, true, appendPktId);
    }

    /**
     * Only the first call runs: it flips mQueryMsgFromNetwork, replays a snapshot of the buffered
     * messages through onEventMainThread(ChatMsg), then clears the buffer. Later calls return
     * false.
     */
    protected boolean handleFlyingMsg() {
        if (mQueryMsgFromNetwork) {
            return false;
        }
        mQueryMsgFromNetwork = true;
        // handle flying message
        List<ChatMsg> temp = new ArrayList<>(mFlyingChatMsgList);
        for (ChatMsg msg : temp) {
            onEventMainThread(msg);
        }
        mFlyingChatMsgList.clear();
        return true;
    }

    /**
     * The selector captures the adapter, HTTP service, list view, handler, scene type and target
     * id when it is created. Its delegate sends merge requests, network saves and the
     * flying-message replay back to this activity.
     */
    private KWIMChatMsgSelector createKWIMChatMsgSelector() {
        KWIMChatMsgSelector selector = new KWIMChatMsgSelector();
        selector.setiChatActivityHandler(this);
        selector.setKwimBaseChatWiget(mKwimBaseChatWiget);
        selector.setKwimSelectorDelegate(new KWIMSelectorDelegate() {

            @Override
            public void kwSelectorCombineNetLocalData(List<ChatMsg> source, boolean append) {
                kwCombineLocalData(source, append);
            }

            @Override
            public void kwSelectorSaveChatMsgsFromNet(List<ChatMsg> datas) {
                // Saves network messages on AsyncTask's shared pool rather than mThreadPool.
                new ChatMsgHandleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, datas);
            }

            @Override
            public void kwSelectorHandleFlyingMsg() {
                handleFlyingMsg();
            }
        });
        selector.setmAdapter(mAdapter);
        selector.setmChatHttpService(mChatHttpService);
        selector.setmChatPullToLoadMoreListView(mChatPullToLoadMoreListView);
        selector.setmHandler(mHandler);
        selector.setmSceneType(mSceneType);
        selector.setmChatTargetID(mChatTargetID);
        return selector;
    }

    protected void kwQueryChatMsgRequest(boolean isFirstPage, String thread, String beginMsgPacketId, int size, boolean append, String appendPktId) {
        if (mKWIMChatMsgSelector == null) {
            mKWIMChatMsgSelector = createKWIMChatMsgSelector();
        }
        mKWIMChatMsgSelector.kwQueryChatMsgRequest(isFirstPage, thread, beginMsgPacketId, size, append, appendPktId);
    }

    /**
     * Inserts each non-null network message with chatType 0. The first message with scene type
     * "18" instead deletes by its thread and ends the loop, so messages after it in the list are
     * not inserted.
     */
    public class ChatMsgHandleTask extends AsyncTask<List<ChatMsg>, Void, Void> {

        @Override
        protected Void doInBackground(List<ChatMsg>... params) {
            List<ChatMsg> datas = params[0];
            if (datas != null) {
                for (ChatMsg chatMsg : datas) {
                    if (chatMsg == null) {
                        continue;
                    }

                    if (TextUtils.equals(chatMsg.getSceneType(), "18")) {
                        kwDeleteFromMessageByThread(chatMsg.getThread());
                        break;
                    } else {
                        kwInsertMessage2DB(chatMsg, 0);
                    }
                }
            }
            return null;
        }
    }

    protected void kwCancelHidePannel() {
        // Suppresses the list-touch panel hide until the current gesture ends.
        mHidePannel = false;
    }

    @Override
    public void onSendClick(String text) {
        kwimSendMessageDelegate.kwSendTextMessage(text);
    }

    @Override
    public void onSendAudio(int seconds, String filePath) {
        // Passes the recorded file path with its length in seconds, and 0 as the third argument.
        kwimSendMessageDelegate.kwSendAudioMessage(filePath, seconds, 0);
    }

    @Override
    public void onEmojiItemClick(String emojiName, String emojiId, int emojiType, int index) {
        kwimSendMessageDelegate.kwSendEmjMessage(emojiName, emojiId, emojiType, index);
    }

    @Override
    public void onSmallEmojiItemClick(String emjName, String emjid) {
        KWImInputBar kwImInputBar = getKWInputBar();
        if (kwImInputBar != null) {
            // Small emoji go into the input text instead of being sent as a message.
            kwImInputBar.kwSetSmallEmjInfo(emjName);
        }
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChatMsgSendErrorMsg(int errorCode, String errorMsg) {
        // Error code 1024 triggers reLogin; any other code shows its message as a toast.
        if (errorCode == 1024) {
            reLogin();
        } else {
            KWImToast.toast(getContext(), errorMsg);
        }
    }

    @Override
    public void setSelectionToBottom(boolean bSmooth) {
        if (bSmooth) {
            // The count is one past the last index, so both branches end on the last row.
            mListView.smoothScrollToPosition(mAdapter.getCount());
        } else {
            mListView.setSelection(mAdapter.getCount());
        }

    }

    @Override
    public void setListViewSelectionFromTop(int position, int y) {
        mListView.setSelectionFromTop(position, y);
    }

    @Override
    public void refreshUserInfo() {

    }

    @Override
    public void handleTextHintEvent(ChatMsg msg) {

    }

    @Override
    public boolean isChatFinished() {
        // The default hooks below describe a plain chat: never finished, no user identity, no
        // message feature and a NORMAL business type.
        return false;
    }

    @Override
    public String getUserIdentity(String userid) {
        return "";
    }

    @Override
    public String showMsgFeature(ChatMsg msg) {
        return null;
    }

    @Override
    public void handleMsgFeature(ChatMsg msg) {

    }

    @Override
    public void setChatViewBg(ChatMsg msg, View chatMsg) {

    }

    @Override
    public void receiveChatMsg(ChatMsg chatMsg, boolean isAppend, boolean isRefresh) {
        // Until the network first page arrives, received messages are buffered and replayed later
        // by handleFlyingMsg.
        if (!mQueryMsgFromNetwork) {
            mFlyingChatMsgList.add(chatMsg);
            return;
        }
        mAdapter.addDataAtEnd(chatMsg, isAppend, isRefresh);
        // Auto-scrolls only when the user is near the bottom. For example, after an add the count
        // is 30; a last visible position of 28 scrolls, while 20 leaves the view in place.
        if (mListView.getLastVisiblePosition() >= mAdapter.getCount() - 2) {
            mListView.smoothScrollToPosition(mAdapter.getCount());
        }
    }

    @Override
    public void addChatMsg(ChatMsg chatMsg) {
        mAdapter.addDataAtEnd(chatMsg, false, false);
        // Messages added locally always scroll to the bottom.
        mListView.smoothScrollToPosition(mAdapter.getCount());
    }

    @Override
    public void deleteMsg(int position) {

    }

    @Override
    public void sendChatMsg(ChatMsgBody msgBody) {
        // Goes through the ChatMsgBody event handler, so the send happens 200 ms later.
        onEventMainThread(msgBody);
    }

    @Override
    public String getTargetId() {
        return mChatTargetID;
    }

    @Override
    public IChatViewCallback.ChatBusinessType getChatBusinessType() {
        return IChatViewCallback.ChatBusinessType.NORMAL;
    }

    @Override
    public IChatActivityHandler kwChatActivityHandler() {
        return this;
    }

    @Override
    public ChatMsgListener kwChatMsgListener() {
        return this;
    }

    @Override
    public boolean avatarClickable() {
        return true;
    }

    protected boolean handleCmdMsg(ChatMsg chatMsg) {
        return false;
    }

    protected void handleExtraAction(ChatMsg chatMsg) {

    }

    public void onEventMainThread(KWCompanyWXEvent event) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String stoken = intent.getStringExtra("wx_stoken");
        String usercode = intent.getStringExtra("wx_usercode");
        String suserId = intent.getStringExtra("wx_suserId");
        // All three "wx_" intent extras are required; otherwise the event is ignored.
        if (TextUtils.isEmpty(stoken) || TextUtils.isEmpty(usercode) || TextUtils.isEmpty(suserId)) {
            return;
        }
        showLoadingProgress();
        mChatHttpService.queryCompanyWX(usercode, stoken, suserId, this, new SimpleCallback<String>() {

            @Override
            public void onSuccess(String path) {
                hideLoadingProgress();
                // Loading is hidden on both success and failure. On success the returned path is
                // sent as a picture with zero width and height.
                kwimSendMessageDelegate.kwSendPicMessage2(path, 0, 0);
            }

            @Override
            public void onFail(KidException exception) {
                hideLoadingProgress();
            }
        });
    }

    public void onEventMainThread(ChatMsg chatMsg) {
        // While no conversation is bound, every message is buffered regardless of its thread.
        if (TextUtils.isEmpty(mThread)) {
            mFlyingChatMsgList.add(chatMsg);
            return;
        }
        if (!TextUtils.equals(mThread, chatMsg.thread)) {
            return;
        }
        if (TextUtils.isEmpty(chatMsg.getSceneType())) {
            // Messages without a scene type take the screen's scene type.
            chatMsg.sceneType = kwSceneType();
        }
        // A subclass returning true from handleCmdMsg keeps the message out of the list, but
        // handleExtraAction still runs for every message that passes the thread check.
        boolean ret = handleCmdMsg(chatMsg);
        if (!ret && !mAdapter.isChatMsgExist(chatMsg)) {
            // The 200 ms delay sends RECEIVE_MSG_SUCCESS later than an immediate post; the existence check runs
            // now, not when the message is handled.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(ChatActivityHandler.RECEIVE_MSG_SUCCESS, chatMsg), 200);
        }
        handleExtraAction(chatMsg);
    }

    public void onEventMainThread(KWChatMsgReadEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.equals(mThread, event.getBusinessKey())) {
            return;
        }
        // Read receipts are applied only for this conversation, by message id.
        mAdapter.kwMarkChatMsgReaded(event.getMsgId());
    }

    public void onEventMainThread(KWIMAppResumeEvent kwimAppResumeEvent) {
        // When the app returns to the foreground, messages newer than the last loaded one are
        // fetched.
        queryChatMsgRequestByApend();
    }

    public void onEventMainThread(final ChatMsgBody chatMsgBody) {
        // The send is delayed 200 ms on mHandler, and onDestroy drops it if the screen closes
        // first.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                kwimSendMessageDelegate.kwSendMessage(chatMsgBody);
            }
        }, 200);
    }

    public void onEventMainThread(ChatMsgJsonObject chatMsgJsonObject) {
        ChatMsgBody msgBody;
        try {
            JSONObject object = new JSONObject(chatMsgJsonObject.getMsgJson());
            // A missing msgType reads as 0 through optInt and is passed to the factory as 0.
            int msgType = object.optInt("msgType");
            String msgContent = object.optString("msgContent");
            msgBody = ChatMsgBodyFactory.getInstance().createMsgBody(msgType);
            msgBody.dePersistent(msgContent);
        } catch (Exception e) {
            // Any parse or factory failure falls back to a ChatNotSupportMsgBody, and
            // kwSendMessage is still called with it.
            msgBody = new ChatNotSupportMsgBody();
            e.printStackTrace();
        }

        kwimSendMessageDelegate.kwSendMessage(msgBody);
    }

    public class MarkUnReadStateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Skips marking when storage is absent or no conversation is bound.
            if (mDBManager != null && !TextUtils.isEmpty(mThread)) {
                kwMarkMessage2Read(mThread, getChatType());
            }
            return null;
        }

    }

}
