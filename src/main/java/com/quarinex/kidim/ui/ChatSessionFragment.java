/*
 * Shows the user's chat sessions, optionally with notices and a row of message-box tabs, and keeps
 * them in step with the server. A MultiMsgSessionLoader reads sessions from the local database and
 * hands each result to onMsgSessionLoad, where resetAdapter merges them into one adapter list.
 * requestData subscribes to an overridable Observable that fetches sessions over HTTP and writes
 * them, with contact cards, into the database rather than into the adapter. Pull-to-refresh, login
 * events and taps on the error layout all run requestData again; onDestroy undoes the registration
 * and pending requests that initView and the requests set up.
 */
package com.quarinex.kidim.ui;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.UserInfoLoader;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.db.model.DBNoticeMessage;
import com.quarinex.kidim.db.model.view.DBChatSessionView;
import com.quarinex.kidim.model.ChatSessionListRequest;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.base.config.tools.KWMsgBoxActionFactory;
import com.quarinex.kidim.base.ui.module.KWIMChatSessionMsgTabContentObj;
import com.quarinex.kidim.ui.base.BaseFragment;
import com.quarinex.kidim.ui.view.barrageview.KWIMBarrageView;
import com.quarinex.kidim.ui.loader.ChatSessionLoader;
import com.quarinex.kidim.ui.loader.MsgSessionLoader;
import com.quarinex.kidim.ui.loader.MultiMsgSessionLoader;
import com.quarinex.kidim.ui.loader.NoticeSessionLoader;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.ImToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话界面
 */
public class ChatSessionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UserInfoLoader.UserInfoCallback, MsgSessionLoader.ChatSessionCallback {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    protected EmptyLayout mErrorLayout;
    /** The title's right-hand action of the message box (from the IM config). */
    protected KWMsgBoxActionFactory kwMsgBoxActionFactory;
    /** The strip of join-group messages over the list; only layouts that hold one have it. */
    protected KWIMBarrageView kwMsgBoxBarrageView;
    private ChatSessionAdapter mAdapter;
    /**
     * 1 while a pull-to-refresh request is running, set in onRefresh; setSwipeRefreshLoadedState
     * puts it back to 0 when the request ends or fails.
     */
    public int mState = 0;
    private VcardManagerV2 mVcardMananger;
    protected ChatMessageManager mMessageManager;
    protected TitleBarLayout mTitleBar;
    /**
     * Shared by the session fetch, session deletion and the message-box action; onDestroy cancels
     * its pending requests.
     */
    protected KidImHttpService mKidImHttpService = new KidImHttpService();
    /**
     * Runs the database loaders chosen in loadDataFromDB; each finished query comes back through
     * onMsgSessionLoad.
     */
    private MultiMsgSessionLoader mChatSessionLoader = new MultiMsgSessionLoader();
    /**
     * Last chat sessions read from the database, kept between loads so a notice reload can rebuild
     * the list without querying chats again.
     */
    private ArrayList<Object> mChatList;
    protected ArrayList<Object> mNoticeList;
    /** The message box's tabs, shown as the list's first row. */
    protected KWIMChatSessionMsgTabContentObj mKwimMsgTabArray;
    /**
     * Stays true until the current network request yields a non-empty session list or tab set;
     * requestData resets it first, and isAdapterEmpty uses it so sessions just written to the
     * database still count as data.
     */
    private boolean mSessionFromNetIsEmpty = true;

    /**
     * Both flags go into the arguments and are read later by showAllMsg and initTitle.
     */
    public static Fragment newInstance(boolean showAllMsg, boolean showTitle) {
        return newInstance(new ChatSessionFragment(), showAllMsg, showTitle);
    }

    /**
     * Lets a subclass pass its own instance so it gets the same argument keys.
     */
    protected static Fragment newInstance(Fragment fragment, boolean showAllMsg, boolean showTitle) {

        Bundle args = new Bundle();
        args.putBoolean("showAllMsg", showAllMsg);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mMessageManager = ChatMessageManager.getInstance();
        mVcardMananger = VcardManagerV2.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_session;
    }

    @Override
    public void initView(View root) {
        initTitle(root);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) root.findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
        mErrorLayout.setNoDataContent("暂无聊天记录");
        // The refresh layout is null-checked here and in both state setters, so a layout without
        // one still works, just without pull-to-refresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color);
        }

        bindListener();

        // Paired with the deregistration in onDestroy; from here on onUserInfoCallback may be
        // called.
        ChatManager.getInstance().getUserInfoLoader().registerUserInfoObserver(ChatSessionFragment.this);
    }

    protected void initTitle(View view) {
        mTitleBar = (TitleBarLayout) view.findViewById(R.id.layout_titlebar);
        // The title shows only when the showTitle argument is true; with no arguments it is
        // hidden.
        mTitleBar.setVisibility(getArguments() != null && getArguments().getBoolean("showTitle") ? View.VISIBLE : View.GONE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTitleBar.setTitle("聊天");
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Must follow the mTitleBar lookup above, because the action factory is built with that
        // title bar.
        kwCreateMsgBoxAction();
        kwMsgBoxBarrageView = (KWIMBarrageView) view.findViewById(R.id.kw_msgbox_barrage_view);
    }

    public void bindListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions include header views, so the header count is subtracted to get
                // the adapter index.
                Object obj = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemClick(parent, view, position, id, obj);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemLongClick(parent, view, position, id, obj);
                return true;
            }
        });

        // Image loading pauses only during flings, not during slow scrolls.
        mListView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true, null));
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the same error type as bindData before retrying with a plain, non-refresh
                // request.
                mErrorLayout.setErrorType(2);
                requestData(false);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        mErrorLayout.setErrorType(2);
        // The adapter must exist before loadDataFromDB, because onMsgSessionLoad reads and fills
        // mAdapter.
        mAdapter = new ChatSessionAdapter(getContext());
        mListView.setAdapter(mAdapter);

        // Database and network loads start together: cached sessions show at once, and the network
        // result reaches the list only through the database loaders.
        loadDataFromDB();
        requestData(false);
    }

    /**
     * Disabling the layout while it spins stops a second pull from starting another request.
     */
    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        // Cleared even when there is no refresh layout, so onRefresh can run again.
        mState = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loaders, unregisters the user-info observer and cancels pending HTTP calls, so
        // no callback reaches this fragment after it is destroyed.
        mChatSessionLoader.onDestroy();
        ChatManager.getInstance().getUserInfoLoader().deregisterUserInfoObserver(ChatSessionFragment.this);
        if (mKidImHttpService != null) mKidImHttpService.cancel();
    }

    private void loadDataFromDB() {
        List<MsgSessionLoader> loaders = new ArrayList<>();
        loaders.add(new ChatSessionLoader());
        // Without showAllMsg no notice loader runs, mNoticeList stays null and resetAdapter adds
        // no notice block.
        if (showAllMsg()) {//是否显示通知消息
            loaders.add(new NoticeSessionLoader());
        }
        mChatSessionLoader
                .setMsgSessionLoaders(loaders)
                .onCreate(getActivity(), this)
                .load();
    }

    @Override
    public void onRefresh() {
        // Pulls are ignored while a refresh is running; the list jumps to its top before the
        // request starts.
        if (mState != 1) {
            mListView.setSelection(0);
            setSwipeRefreshLoadingState();
            mState = 1;
            requestData(true);
        }
    }

    @Override
    public void onMsgSessionLoad(Cursor returnCursor, Uri uri) {
        // Each loader reports under its own URI, so only that list is replaced; the other keeps
        // its last value. An unknown URI changes nothing, but the list is still rebuilt.
        if (DBChatSessionView.CONTENT_URI.equals(uri)) {
            mChatList = MultiMsgSessionLoader.obtainChatList(returnCursor);
        } else if (DBNoticeMessage.CONTENT_URI.equals(uri)) {
            mNoticeList = MultiMsgSessionLoader.obtainNoticeList(returnCursor);
        }
        resetAdapter();

        // Only a non-empty list switches the error layout here; an empty one is left for
        // requestData's completion to decide.
        if (mAdapter.getCount() > 0) {
            mErrorLayout.setErrorType(4);
        }
    }

    @Override
    public void onMsgSessionReset(Uri uri) {

    }

    protected boolean showAllMsg() {
        return getArguments() != null && getArguments().getBoolean("showAllMsg");
    }

    /**
     * Rows go in this order: message-box tabs, then notices framed by two plain Object separators,
     * then chat sessions. Example: tabs with results, 2 notices and 3 chats give [tabs, sep, n1,
     * n2, sep, c1, c2, c3], 8 rows; with no notices the separators are left out as well.
     */
    protected void resetAdapter() {
        ArrayList<Object> list = new ArrayList<>();
        if (mNoticeList != null && mNoticeList.size() > 0) {
            list.add(0, new Object());// 头分割
            list.addAll(mNoticeList);
            list.add(list.size(), new Object());// 尾分割
        }
        if (mChatList != null && mChatList.size() > 0) {
            list.addAll(mChatList);
        }
        if (mKwimMsgTabArray != null && mKwimMsgTabArray.getResult() != null && !mKwimMsgTabArray.getResult().isEmpty()) {
            list.add(0, mKwimMsgTabArray);
        }
        mAdapter.setData(list);
    }

    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object obj) {
        if (obj instanceof ChatSessionMsg) {
            ChatSessionMsg sessionMsg = (ChatSessionMsg) obj;
            // Scene type "10" opens KTalkChatActivity with "1" as the last argument, while "11"
            // and "12" open SingleChatActivity with the scene type. Any other type, and any row
            // that is not a ChatSessionMsg, does nothing.
            if (TextUtils.equals(sessionMsg.sceneType, "10")) {
                KTalkChatActivity.startChat(getContext(), sessionMsg.thread, sessionMsg.targetUserID, "1");
            } else if (TextUtils.equals(sessionMsg.sceneType, "11") || TextUtils.equals(sessionMsg.sceneType, "12")) {
                SingleChatActivity.startChat(getActivity(), sessionMsg.thread, sessionMsg.targetUserID, sessionMsg.sceneType);
            }
        }
    }

    protected void onSessionItemLongClick(AdapterView<?> parent, View view, int position, long id, Object obj) {
        if (obj instanceof ChatSessionMsg) {
            final ChatSessionMsg sessionMsg = (ChatSessionMsg) obj;

            // Only session rows can be deleted; the delete button runs deleteChat and cancel does
            // nothing.
            ConfirmDialog.getInstance(R.string.chat_delete_tip, R.string.delete, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteChat(sessionMsg);
                }
            }, R.string.cancel, null).show(getFragmentManager(), getTag());
        }
    }

    private void deleteChat(final ChatSessionMsg sessionMsg) {
        // The session is deleted on the server first; local rows are removed only after a code of
        // 0.
        mKidImHttpService.deleteChat(sessionMsg.getThread(), new IKWApiClient.Callback<ChatBaseResponse>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                // A null response or a non-zero code is routed through onFail, which hides the
                // progress and toasts the error.
                if (chatBaseResponse != null) {
                    if (chatBaseResponse.getCode() == 0) {
                        ImToast.toast(getContext(), getString(R.string.chat_delete_success_tip));

                        // 从数据库中删除会话
                        mMessageManager.deleteChatSessionFormDB(sessionMsg.getThread());
                        mMessageManager.deleteChatMessageFromDB(sessionMsg.getThread());
                    } else {
                        onFail(new KidException(chatBaseResponse.getMessage()));
                    }
                } else {
                    onFail(new KidException());
                }
                hideLoadingProgress();
            }

            @Override
            public void onFail(KidException ex) {
                hideLoadingProgress();
                ImToast.toast(getContext(), ex);
            }
        });
    }

    /** Puts the title's right-hand action of the message box (from the IM config). */
    protected void kwCreateMsgBoxAction() {
        kwMsgBoxActionFactory = new KWMsgBoxActionFactory(mTitleBar, getActivity(), mKidImHttpService);
        kwMsgBoxActionFactory.kwMsgBoxActionCreate();
    }

    /**
     * The message box's tabs (notice types with their unread numbers) came; a subclass that asks
     * for them keeps them in mKwimMsgTabArray and rebuilds the list.
     */
    protected void handleKWMsgTabs(KWIMChatSessionMsgTabContentObj kwimMsgTabArray) {
        // Non-empty tab results count as network data for isAdapterEmpty, the same as a non-empty
        // session list.
        if (kwimMsgTabArray != null && kwimMsgTabArray.getResult() != null && !kwimMsgTabArray.getResult().isEmpty()) {
            mSessionFromNetIsEmpty = false;
        }
    }

    /** A new login loads the sessions again. */
    public void onEventMainThread(LoginEvent event) {
        // The new user's id is read when the request subscribes, so the fetch is made for that
        // user.
        requestData(false);
    }

    @Override
    public void requestData(final boolean refresh) {
        Observable observable = getSessionObservable();
        // Reset before subscribing so that data from an earlier request cannot hide an empty
        // result.
        mSessionFromNetIsEmpty = true;
        // With the default observable, onNext runs on an io thread, so database writes stay off
        // the main thread; onError and onComplete post their UI work with runOnUiThread.
        observable.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                // Lists go to handleSession and tab objects go to handleKWMsgTabs; other values
                // are dropped.
                if (value instanceof List) {
                    handleSession((List) value);
                } else if (value instanceof KWIMChatSessionMsgTabContentObj) {
                    handleKWMsgTabs((KWIMChatSessionMsgTabContentObj) value);
                }
            }

            @Override
            public void onError(Throwable e) {

                // A merged stream can fail with several errors, and only the first one's message
                // is shown; with none, a bare Exception leaves no message and so no toast.
                if (e instanceof CompositeException) {
                    CompositeException ce = (CompositeException) e;
                    if (ce.getExceptions() != null && ce.getExceptions().size() > 0) {
                        e = ce.getExceptions().get(0);
                    } else {
                        e = new Exception();
                    }
                }
                final Throwable t = e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        // Type 3 is used only when isAdapterEmpty holds, otherwise 4; completion
                        // makes the same choice.
                        mErrorLayout.setErrorType(isAdapterEmpty() ? 3 : 4);

                        if (!TextUtils.isEmpty(t.getMessage())) {
                            ImToast.toast(getActivity(), t.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        mErrorLayout.setErrorType(isAdapterEmpty() ? 3 : 4);
                    }
                });
            }
        });
    }

    /**
     * The source requestData subscribes to; subclasses can override it, and the default emits chat
     * sessions only.
     */
    protected Observable getSessionObservable() {
        return getChatSessionObservable();
    }

    protected Observable getChatSessionObservable() {
        return Observable.create(new ObservableOnSubscribe<ArrayList<ChatSessionMsg>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<ChatSessionMsg>> e) throws Exception {
                // The user and app ids are read when the observable is subscribed, not when it is
                // built.
                ChatSessionListRequest chatSessionListRequest = new ChatSessionListRequest();
                chatSessionListRequest.setUserId(ChatManager.getInstance().getUserId());
                chatSessionListRequest.setAppCode(ChatManager.getInstance().getAppCode());
                chatSessionListRequest.setStart(0);
                // Start 0 with the largest int as the limit asks for every session in one page.
                chatSessionListRequest.setLimit(Integer.MAX_VALUE);
                mKidImHttpService.fetchSessionList(chatSessionListRequest, new SimpleCallback<ChatSessionListResponse>() {
                    @Override
                    public void onSuccess(ChatSessionListResponse response) {

                        // An unsuccessful response is turned into onFail and from there into
                        // onError.
                        if (!response.getSuccess()) {
                            onFail(new KidException(response.getMsg()));
                        } else {
                            ArrayList<ChatSessionMsg> chatSessionMsgs = new ArrayList<ChatSessionMsg>();
                            // A success with no content, result or rows emits an empty list and
                            // completes, which leaves mSessionFromNetIsEmpty true.
                            if (response.getContent() != null && response.getContent().getResult() != null
                                    && response.getContent().getResult().getRows() != null) {
                                chatSessionMsgs = response.getContent().getResult().getRows();
                            }
                            e.onNext(chatSessionMsgs);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        e.onError(ex);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Any non-empty list marks network data, but only lists whose first element is a
     * ChatSessionMsg are stored; the list is cast to ArrayList, which is the type the default
     * observable emits.
     */
    protected void handleSession(List list) {
        if (list != null && !list.isEmpty()) {
            mSessionFromNetIsEmpty = false;
            if (list.get(0) instanceof ChatSessionMsg) {
                ArrayList<ChatSessionMsg> chatSessionMsgs = (ArrayList<ChatSessionMsg>) list;
                if (chatSessionMsgs != null && chatSessionMsgs.size() > 0) {
                    handleNewChatMsg(chatSessionMsgs);
                }
            }
        }
    }

    private void handleNewChatMsg(ArrayList<ChatSessionMsg> list) {
        if (list == null || list.isEmpty()) return;
        String myUserId = ChatManager.getInstance().getUserId();
        for (ChatSessionMsg session : list) {
            // Set to 1 when the session's fromUserID is the current user, otherwise 0, before the
            // row is stored.
            session.msgChannel = TextUtils.equals(myUserId, session.fromUserID) ? 1 : 0;
            handleContactInfo(session);
            mMessageManager.insertChatSession2DB(session);
        }
    }

    private void handleContactInfo(ChatSessionMsg session) {
        // Only scene type "10" sessions give a contact card: the target's id, with whoSay as
        // nickname, avatarUrl and trueName, is cached in the user-info loader and stored through
        // the vcard manager.
        if (TextUtils.equals(session.sceneType, "10")) {
            String contactId = session.targetUserID;
            String contactName = session.whoSay;
            String contactAvatar = session.avatarUrl;
            String trueName = session.trueName;
            Vcard vcard = new Vcard();
            vcard.setUserId(contactId);
            vcard.setNickName(contactName);
            vcard.setHeadUrl(contactAvatar);
            vcard.setTrueName(trueName);
            ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(vcard);
            mVcardMananger.insertVcard(vcard);
        }
    }

    /**
     * Example: an adapter with 0 rows after a request that returned 3 sessions gives false, since
     * those sessions are in the database but not yet loaded back; a null adapter also gives false.
     */
    private boolean isAdapterEmpty() {
        return mAdapter != null && mAdapter.getCount() == 0 && mSessionFromNetIsEmpty;
    }

    @Override
    public void onUserInfoCallback() {
        // Rebinds only the visible rows, through the cache in each row's tag, so names and avatars
        // update without resetting the adapter; views without a cache are skipped.
        if (mAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int childCount = mListView.getChildCount();
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            View view = mListView.getChildAt(i);
                            ChatSessionAdapter.ListItemCache cache = (ChatSessionAdapter.ListItemCache) view.getTag();
                            if (cache != null) {
                                mAdapter.setUserInfo(cache, false);
                            }
                        }
                    }
                }
            });
        }
    }
}
