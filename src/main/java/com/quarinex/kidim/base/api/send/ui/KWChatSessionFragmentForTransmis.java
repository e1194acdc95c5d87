/*
 * Lists the signed-in user's chat sessions so that a shared link or a forwarded message can be
 * sent to one of them. bindData reads the share and transmis JSON strings from the arguments,
 * starts a local database load through MultiMsgSessionLoader, whose cursor comes back in
 * onMsgSessionLoad, and requests the session list from the server, whose rows are written to the
 * database while the last message time goes to preferences. Tapping a session opens a
 * KWShareTipDialog filled from whichever parameter is set. Confirming it hands the message to
 * KWIMTransmisHelper with this fragment as listener, and handleChatMessage reports the result and
 * closes the activity. mState guards pull-to-refresh, and mSessionFromNetIsEmpty combines with the
 * adapter count to pick the empty or content state of the error layout.
 */
package com.quarinex.kidim.base.api.send.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.kwim.KWIMShareParam;
import com.quarinex.component.function.kwim.KWIMTransmisSourceParam;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.KWIMTransmisHelper;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.groupchat.event.KWExitAndDelGroupEvent;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.bi.kfc.adapter.KWChatSessionAdapterForShare;
import com.quarinex.kidim.bi.kfc.modle.KWChatSessionItemTitleForShare;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatResponse;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.db.model.DBNoticeMessage;
import com.quarinex.kidim.db.model.view.DBChatSessionView;
import com.quarinex.kidim.model.ChatSessionListRequest;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.ChatSessionMsgTime;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatBatchCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.base.BaseFragment;
import com.quarinex.kidim.ui.dialog.KWShareTipDialog;
import com.quarinex.kidim.ui.loader.ChatSessionLoaderWithShare;
import com.quarinex.kidim.ui.loader.MsgSessionLoader;
import com.quarinex.kidim.ui.loader.MultiMsgSessionLoader;
import com.quarinex.kidim.ui.mvp.KWChatSessionPresenter;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidim.util.StringFormatUtils;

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
 * Acts as its own refresh listener, as the callback of the database session loader, and as the
 * ChatMsgListener that receives the send result in handleChatMessage.
 */
public class KWChatSessionFragmentForTransmis extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MsgSessionLoader.ChatSessionCallback, ChatMsgListener {

    protected TitleBarLayout mTitleBar;
    /**
     * Set to 1 by onRefresh while a manual refresh runs and back to 0 by
     * setSwipeRefreshLoadedState, so further pulls are ignored until a request finishes.
     */
    public int mState = 0;
    private ListView mListView;
    private EmptyLayout mErrorLayout;
    private LinearLayout mLlKidimDialogLoading;
    private TextView mTvKidimPrecent;
    private KWChatSessionAdapterForShare mAdapter;

    private ArrayList<Object> mChatList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected ChatMessageManager mMessageManager;
    private VcardManagerV2 mVcardMananger;

    /**
     * Reset to true at the start of every requestData and cleared by handleSession once a
     * non-empty list arrives; isAdapterEmpty requires it to be true as well as an empty adapter.
     */
    private boolean mSessionFromNetIsEmpty = true;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; handleChatMessage
     * posts its UI work through it.
     */
    private Handler mHander = new Handler();
    protected KidImHttpService mKidImHttpService = new KidImHttpService();
    private MultiMsgSessionLoader mChatSessionLoader = new MultiMsgSessionLoader();


    /**
     * Raw JSON strings taken from the arguments in bindData; when both are empty, tapping a
     * session does nothing.
     */
    private String mShareParam;
    private String mTransmisParam;


    /**
     * Filled on each session tap and read only when the dialog is confirmed, so a confirm sends
     * whatever the most recent tap stored.
     */
    private int msgContentType;
    private String msgContent;


    public static Fragment newInstance(String shareParam, String transmisParam) {
        return newInstance(new KWChatSessionFragmentForTransmis(), shareParam, transmisParam);
    }


    /**
     * Lets a subclass instance be created with the same two argument keys that bindData later
     * reads back.
     */
    protected static Fragment newInstance(Fragment fragment, String shareParam, String transmisParam) {
        Bundle args = new Bundle();
        args.putString("imshareParam", shareParam);
        args.putString("imtransmisParam", transmisParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and detached in onDestroy.
        kwChatSessionPresenter = new KWChatSessionPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100032");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Both managers are fetched before initView and bindData use them to write sessions and
        // contact cards.
        mMessageManager = ChatMessageManager.getInstance();
        mVcardMananger = VcardManagerV2.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_session;
    }

    @Override
    public void initView(View rootView) {
        initTitle(rootView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) rootView.findViewById(R.id.chat_session_listview);
        mErrorLayout = (EmptyLayout) rootView.findViewById(R.id.error_layout);
        // The no-data text shown when the layout is switched to its empty state.
        mErrorLayout.setNoDataContent(getString(R.string.im_msgbox_empty_tip));
        mLlKidimDialogLoading = (LinearLayout) rootView.findViewById(R.id.kidim_dialog_loading_view);
        mTvKidimPrecent = (TextView) rootView.findViewById(R.id.tv_kidim_precent);
        // The percentage loading view starts hidden; closePrecentDialog is the only code here that
        // changes it again, hiding it after a delay.
        mLlKidimDialogLoading.setVisibility(View.GONE);
        // The swipe layout may be absent from the inflated layout, so every use of it is
        // null-checked.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color);
        }
        bindListener();
    }

    protected void initTitle(View view) {
        mTitleBar = view.findViewById(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setLeftImageVisible(View.VISIBLE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTitleBar.setTitle(R.string.im_chatsimplesession_title);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The counter lives in this listener instance for the fragment's lifetime; from the tenth
        // click on, every click starts an activity by that implicit action.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            private int developerCount;

            @Override
            public void onClick(View v) {
                developerCount++;

                if (developerCount > 9) {
                    Intent intent = new Intent();
                    intent.setAction("com.quarinex.kidsocket.monitor");
                    startActivity(intent);
                }

            }
        });
    }


    public void bindListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Subtracting the header count maps the list position to an adapter index; the
                // adapter holds placeholder objects and a title entry as well as sessions, and
                // only ChatSessionMsg items are acted on.
                final Object item = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemClick(parent, view, position, id, item);

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                // Image loading is paused while the list flings and resumed on any other scroll
                // state, including idle.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(mListView.getContext()).pauseRequests();
                } else {
                    Glide.with(mListView.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout switches it back to the state set before loading and
                // retries the network request without the refresh spinner.
                mErrorLayout.setErrorType(2);
                requestData(false);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        mErrorLayout.setErrorType(2);
        mLlKidimDialogLoading.setVisibility(View.GONE);
        // The arguments must be read before any tap, since onSessionItemClick decides what to send
        // from these two fields.
        if (getArguments() != null) {
            mShareParam = getArguments().getString("imshareParam");
            mTransmisParam = getArguments().getString("imtransmisParam");
        }
        mAdapter = new KWChatSessionAdapterForShare(getContext());
        mListView.setAdapter(mAdapter);
        // The database load runs first so cached sessions can show while the network request is
        // still pending.
        loadDataFromDB();
        requestData(false);
    }


    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重复刷新
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Also clears mState, so both manual and automatic requests release the refresh guard when
     * they finish.
     */
    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        mState = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the database loader and cancels pending HTTP work so no callback arrives after the
        // fragment is gone.
        mChatSessionLoader.onDestroy();
        if (mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
        if (kwChatSessionPresenter != null) {
            kwChatSessionPresenter.detachView();
        }
    }

    private void loadDataFromDB() {
        List<MsgSessionLoader> list = new ArrayList<>();
        list.add(new ChatSessionLoaderWithShare());
        // A single ChatSessionLoaderWithShare is registered; its cursor is delivered to
        // onMsgSessionLoad together with the content URI it belongs to.
        mChatSessionLoader.setMsgSessionLoaders(list).onCreate(getActivity(), this).load();
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while a manual refresh is still running; the list is scrolled to the top
        // before the spinner starts.
        if (mState == 1) {
            return;
        }
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        requestData(true);
    }

    @Override
    public void onMsgSessionReset(Uri uri) {

    }

    @Override
    public void onMsgSessionLoad(Cursor cursor, Uri uri) {
        // Only the chat-session view URI replaces mChatList; a notice-message or any other URI
        // keeps the previous list, though the adapter is still rebuilt.
        if (DBChatSessionView.CONTENT_URI.equals(uri)) {
            mChatList = MultiMsgSessionLoader.obtainChatList(cursor);
        } else if (DBNoticeMessage.CONTENT_URI.equals(uri)) {
        }
        resetAdapter();
        // The content state is shown only when isAdapterEmpty is false, which includes the case
        // where the network already returned sessions.
        if (!isAdapterEmpty()) {
            mErrorLayout.setErrorType(4);
        }
    }

    /**
     * With N sessions the adapter gets a placeholder object, the title item, a second placeholder
     * and then the N sessions, so 2 sessions give 5 entries; with no sessions it gets an empty
     * list.
     */
    protected void resetAdapter() {
        ArrayList<Object> data = new ArrayList<>();

        if (mChatList != null && mChatList.size() > 0) {
            data.add(0, new Object());
            data.add(new KWChatSessionItemTitleForShare());
            data.add(data.size(), new Object());
            data.addAll(mChatList);
        }

        mAdapter.setData(data);
    }

    /**
     * Builds the message body from the forwarded source and adds preview keys for its type; a body
     * of any other type adds nothing beyond the keys already in the bundle.
     */
    private void fillBundle(KWIMTransmisSourceParam transmisParam, Bundle bundle) {
        ChatMsgBody chatMsgBody = KWIMTransmisHelper.kwCreateTransmisChatMsgBody(transmisParam);
        if (chatMsgBody instanceof ChatTextMsgBody) {//文本
            ChatTextMsgBody textMsgBody = (ChatTextMsgBody) chatMsgBody;
            bundle.putString("im_share_dialog_content", textMsgBody.content);
        } else if (chatMsgBody instanceof ChatLinkMsgBody) {//链接
            ChatLinkMsgBody linkMsgBody = (ChatLinkMsgBody) chatMsgBody;
            String prefix = getString(R.string.im_link);
            bundle.putString("im_share_dialog_link", linkMsgBody.link);
            bundle.putString("im_share_dialog_content", prefix + (!TextUtils.isEmpty(linkMsgBody.title) ? linkMsgBody.title : linkMsgBody.content));
        } else if (chatMsgBody instanceof ChatEmjMsgBody) { //表情
            ChatEmjMsgBody emjMsgBody = (ChatEmjMsgBody) chatMsgBody;
            bundle.putBoolean("im_share_dialog_pre", false);
            bundle.putString("im_share_dialog_pic", emjMsgBody.getStickerUrl());
        } else if (chatMsgBody instanceof ChatPicMsgBody) {//图片
            ChatPicMsgBody picMsgBody = (ChatPicMsgBody) chatMsgBody;
            String localUrl = picMsgBody.getFilePath();
            String imgSrc = picMsgBody.getWebUrl();
            if (!TextUtils.isEmpty(localUrl)) {
                imgSrc = "file://" + localUrl;
            }
            bundle.putString("im_share_dialog_pic", imgSrc);
        } else if (chatMsgBody instanceof ChatVideoMsgBody) {//视频
            ChatVideoMsgBody vedioMsgBody = (ChatVideoMsgBody) chatMsgBody;
            // The preview image falls back from the cover URL to the local path and then to the
            // video URL, while the playable video falls back from the local path to the web URL.
            String vediourl = vedioMsgBody.getVideoCoverUrl();
            if (TextUtils.isEmpty(vediourl)) {
                vediourl = vedioMsgBody.localUrl;
            }
            if (TextUtils.isEmpty(vediourl)) {
                vediourl = vedioMsgBody.vediourl;
            }

            String vedio = vedioMsgBody.localUrl;
            if (TextUtils.isEmpty(vedio)) {
                vedio = vedioMsgBody.getWebUrl();
            }
            bundle.putString("im_share_dialog_pic", vediourl);
            bundle.putString("im_share_dialog_vedio", vedio);
        } else if (chatMsgBody instanceof ChatBatchCommodityMsgBody) { //商品集合卡片
            ChatBatchCommodityMsgBody bachMsgBody = (ChatBatchCommodityMsgBody) chatMsgBody;
            // The count is the size of the product list, or 0 when the list is null, so three
            // products give 共3件商品.
            String prefix = String.format("共%s件商品", bachMsgBody.kwimProductModuleList != null ? bachMsgBody.kwimProductModuleList.size() : 0);
            bundle.putString("im_share_dialog_content", prefix);
        }
    }

    protected void onSessionItemClick(AdapterView<?> parent, final View view, int position,
                                      long id, Object item) {
        // Nothing can be sent without one of the two parameters, so taps are ignored.
        if (TextUtils.isEmpty(mShareParam) && TextUtils.isEmpty(mTransmisParam)) {
            return;
        }

        if (item instanceof ChatSessionMsg) {
            final ChatSessionMsg sessionMsg = (ChatSessionMsg) item;
            FragmentActivity activity = getActivity();
            // The row's tag must be the adapter's ListItemCache, which supplies the icon and name
            // shown in the dialog; rows without that tag are ignored.
            if (activity != null && activity instanceof FragmentActivity && view.getTag() != null && view.getTag() instanceof KWChatSessionAdapterForShare.ListItemCache) {

                KWChatSessionAdapterForShare.ListItemCache listItemCache =
                        (KWChatSessionAdapterForShare.ListItemCache) view.getTag();

                Bundle bundle = new Bundle();
                bundle.putString("im_share_dialog_icon", listItemCache.showIcon);
                bundle.putString("im_share_dialog_name", listItemCache.showName);

                KWShareTipDialog kwShareTipDialog = new KWShareTipDialog();
                kwShareTipDialog.setArguments(bundle);
                kwShareTipDialog.show(getChildFragmentManager(),null);

                if (!TextUtils.isEmpty(mShareParam)) {
                    // A share parameter takes precedence over a transmis parameter when both are
                    // set. A share parameter that fails to parse is swallowed, which leaves
                    // msgContentType and msgContent at their previous values.
                    try {
                        KWIMShareParam shareParam = JSON.parseObject(mShareParam, KWIMShareParam.class);
                        KWIMStatistics.kwTrackPageOnClick("200079");

                        String prefix = getString(R.string.im_link);
                        bundle.putString("im_share_dialog_title", getString(R.string.im_share_to));
                        bundle.putString("im_share_dialog_content", prefix + (!TextUtils.isEmpty(shareParam.getTitle()) ? shareParam.getTitle() : shareParam.getContent()));
                        bundle.putString("im_share_dialog_link", shareParam.getLink());

                        // Without both imInfo and hserecomkey, the raw share JSON is sent as type LINK.
                        msgContentType = MsgContentType.LINK;
                        msgContent = mShareParam;
                        if (!TextUtils.isEmpty(shareParam.getImInfo()) && !TextUtils.isEmpty(shareParam.getHserecomkey())) {
                            JSONObject jsonObject = JSONObject.parseObject(shareParam.getImInfo());

                            if (jsonObject != null) {
                                // Only an imInfo with msgType "505" and an object msgContent is
                                // used, with hserecomkey merged into it. Any other imInfo sends
                                // the raw share JSON as type LINK.
                                if (TextUtils.equals(jsonObject.getString("msgType"), "505")) {
                                    JSONObject object = jsonObject.getJSONObject("msgContent");
                                    if (object != null) {
                                        object.put("hserecomkey", shareParam.getHserecomkey());
                                        msgContent = object.toJSONString();
                                        msgContentType = MsgContentType.COMMODITY;
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {

                    }
                } else {
                    // Unlike the share branch, this parsing is not inside a try, so malformed JSON
                    // or a non-numeric content type throws out of the click handler.
                    KWIMTransmisSourceParam transmisParam = JSON.parseObject(mTransmisParam, KWIMTransmisSourceParam.class);
                    bundle.putString("im_share_dialog_title", getString(R.string.im_send_to));

                    fillBundle(transmisParam, bundle);

                    // The content type arrives as a string in the forwarded source and is parsed
                    // to the int the sender expects.
                    msgContentType = Integer.parseInt(transmisParam.getMsgContentType());
                    msgContent = transmisParam.getMsgContent();
                }

                // On confirm the message goes to the tapped session's scene, thread and target
                // user, and the send result comes back to handleChatMessage because this fragment
                // is passed as the listener.
                kwShareTipDialog.setKwimShareDelegate(new KWShareTipDialog.KWIMShareDelegate() {

                    @Override
                    public void kwImShare() {

                        KWIMTransmisHelper.kwTransmisChatMsg(new KWIMTransmisHelper.KWIMTransmisMsgParam.Builder()
                                .activity(KWChatSessionFragmentForTransmis.this.getActivity())
                                .msgContentType(msgContentType)
                                .msgContent(msgContent)
                                .scenType(sessionMsg.sceneType)
                                .thread(sessionMsg.thread)
                                .targetUid(sessionMsg.getTargetUserID()).build(), KWChatSessionFragmentForTransmis.this);
                    }
                });

            }
        }
    }

    private KWChatSessionPresenter kwChatSessionPresenter;

    /**
     * 获取聊天会话列表（联网接口）
     *
     * @param isRefresh 是否手动刷新，还是自动联网刷新
     */
    @Override
    public void requestData(boolean isRefresh) {
        // Without a user id the login page is opened instead; the LoginEvent handler below calls
        // requestData again.
        if (TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getUserId())) {
            openLogin(hashCode(), hashCode());
            return;
        }

        Observable<Object> chatSessionObservable = getSessionObservable();
        mSessionFromNetIsEmpty = true;
        // Emissions arrive on an io thread, so onNext writes to the database off the UI thread and
        // every view change is wrapped in runOnUiThread.
        chatSessionObservable.subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                KWLogUtils.i("kfffffffffffffff:onNext执行了");
                if (o instanceof List) {
                    handleSession((List) o);
                }
                // The session list is emitted before the time object, so the last request time is
                // saved only after the rows have been handled, and only when it is not empty.
                if (o instanceof ChatSessionMsgTime) {
                    ChatSessionMsgTime msgTime = (ChatSessionMsgTime) o;
                    KWLogUtils.i("kfffffffffffffff:保存最后时间" + msgTime.getMsgTime());
                    if (!TextUtils.isEmpty(msgTime.getMsgTime())) {
                        PreferencesUtil.setOutHomeListLastRequestTime(msgTime.getMsgTime());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A CompositeException is replaced by its first inner exception, or by a
                // message-less Exception when it has none, in which case no toast is shown.
                if (e instanceof CompositeException) {
                    CompositeException error = (CompositeException) e;
                    if (error.getExceptions() != null && error.getExceptions().size() > 0) {
                        e = error.getExceptions().get(0);
                    } else {
                        e = new Exception();
                    }

                }

                final Throwable throwable = e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        // The empty state is chosen only when neither the adapter nor the last
                        // network response had sessions; otherwise the content state is kept.
                        mErrorLayout.setErrorType(isAdapterEmpty()
                                ? 5
                                : 4);
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            KWImToast.toast(getActivity(), throwable.getMessage());
                        }
                    }
                });
                closePrecentDialog();

            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        mErrorLayout.setErrorType(isAdapterEmpty()
                                ? 5
                                : 4);
                    }
                });
                closePrecentDialog();
            }
        });


    }

    /**
     * 获取聊天会话数据
     */
    protected Observable getSessionObservable() {
        return getChatSessionObservable();
    }

    /**
     * Always requests from start 0; subscribeOn and observeOn both use the io scheduler, so the
     * HTTP call and all observer callbacks run off the main thread.
     */
    protected Observable getChatSessionObservable() {
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                ChatSessionListRequest request = new ChatSessionListRequest();
                request.setUserId(ChatManager.getInstance().getUserId());
                request.setAppCode(ChatManager.getInstance().getAppCode());
                request.setStart(0);

                handleOtherFetchSessionList(emitter, request);

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }


    /**
     * Sets the percentage text from "100" when the fragment is visible, then after one second
     * stores the current user id in preferences and hides the loading view.
     */
    private void closePrecentDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (KWChatSessionFragmentForTransmis.this.isVisible()) {
                    mTvKidimPrecent.setText(String.format(getString(com.quarinex.kidim.R.string.im_tip_loading_precent), "" + StringFormatUtils.formatStringToInt("100")));
                }
            }
        });
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PreferencesUtil.putString(getContext(), "im_user_id", ChatManager.getInstance().getUserId());
                mLlKidimDialogLoading.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void handleOtherFetchSessionList(final ObservableEmitter<Object> emitter, ChatSessionListRequest request) {
        mKidImHttpService.fetchSessionList(request, new SimpleCallback<ChatSessionListResponse>() {
            @Override
            public void onSuccess(ChatSessionListResponse response) {

                // A null or unsuccessful response is routed through onFail, so the observer
                // receives onError and never sees a list.
                if (null == response) {
                    onFail(new KidException());
                    return;
                }

                if (!response.getSuccess()) {
                    onFail(new KidException(response.getMsg()));
                    return;
                }

                ArrayList<ChatSessionMsg> list = new ArrayList<>();

                // When content or result is missing, the empty list created above is emitted
                // instead.
                if (null != response.getContent() && null != response.getContent().getResult()) {
                    list = response.getContent().getResult().getRows();

                }


                for (ChatSessionMsg item : list) {
                    // Each row with a group name updates the cached group name for its thread
                    // before the list is emitted.
                    if (null != item && !TextUtils.isEmpty(item.groupName)) {
                        KWGroupInfoFetchHelper.kwUpdateGroupName(item.getThread(), item.groupName);
                    }
                }
                ChatSessionMsgTime msgTime = new ChatSessionMsgTime();


                if (null != response.getContent() && null != response.getContent().getResult()) {
                    msgTime.setMsgTime(response.getContent().getResult().getMsgTime());
                }
                // Emits exactly three events on success: the rows, the time object, then
                // completion.
                emitter.onNext(list);
                emitter.onNext(msgTime);//塞最后时间
                emitter.onComplete();

            }

            @Override
            public void onFail(KidException e) {
                emitter.onError(e);
            }
        });
    }

    protected void handleSession(List list) {
        // Only a non-empty list whose first element is a ChatSessionMsg is stored; it also marks
        // the network result as not empty.
        if (null != list && !list.isEmpty()) {
            mSessionFromNetIsEmpty = false;

            if (list.get(0) instanceof ChatSessionMsg) {
                ArrayList<ChatSessionMsg> chatList = (ArrayList<ChatSessionMsg>) list;
                if (chatList != null && chatList.size() > 0) {
                    handleNewChatMsg(chatList);
                }
            }

        }
    }

    private void handleNewChatMsg(final ArrayList<ChatSessionMsg> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        String myId = ChatManager.getInstance().getUserId();
        for (ChatSessionMsg msg : list) {

            // msgChannel becomes 1 when the current user sent the last message and 0 otherwise.
            msg.msgChannel = TextUtils.equals(myId, msg.fromUserID) ? 1 : 0;
            handleContactInfo(msg);
            // An outFlag of 2 removes the session and its group chat messages from storage; any
            // other value inserts the session with its unread count.
            if (msg.getOutFlag() == 2) {
                mMessageManager.deleteChatSessionFormDB(msg.thread);
                delImGroupChatMessage(msg.thread);
            } else {
                int count = msg.unReadCount;
                mMessageManager.insertChatSession2DB(msg, count);
            }
        }

        KWLogUtils.i("kfffffffffffffff:db保存了");

    }


    private void handleContactInfo(ChatSessionMsg msg) {
        // Only sessions with sceneType "10" produce a contact card; whoSay becomes the nickname
        // and the message's trueName becomes the card's true name.
        if (!TextUtils.equals(msg.sceneType, "10")) {
            return;
        }
        final String userId = msg.targetUserID;
        final String trueName = msg.whoSay;
        final String img = msg.avatarUrl;
        final String shopName = msg.trueName;
        Vcard vcard = new Vcard();
        vcard.setContactUserType("1");
        vcard.setUserId(userId);
        vcard.setNickName(trueName);
        vcard.setHeadUrl(img);
        vcard.setTrueName(shopName);
        // The card is put in the in-memory user info cache and also written to the vcard table.
        ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(vcard);
        mVcardMananger.insertVcard(vcard);
    }

    /**
     * False when the adapter has not been created yet, so the content state is chosen before
     * bindData runs.
     */
    private boolean isAdapterEmpty() {
        return mAdapter != null
                && mAdapter.getCount() == 0 && mSessionFromNetIsEmpty;

    }

    /**
     * Reloads the session list after a login, which completes the path taken when requestData
     * found no user id.
     */
    public void onEventMainThread(LoginEvent event) {
        requestData(false);
    }


    /**
     * An event without a bk value is ignored; otherwise that session and its group chat messages
     * are removed.
     */
    public void onEventMainThread(KWExitAndDelGroupEvent event) {
        if (null == event || TextUtils.isEmpty(event.getBk())) {
            return;
        }
        ChatMessageManager.getInstance().deleteChatSessionFormDB(event.getBk());
        delImGroupChatMessage(event.getBk());
    }

    /**
     * The group chat module may be unavailable, in which case nothing is deleted.
     */
    private void delImGroupChatMessage(String thread) {
        if (null != KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class)) {
            KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class).kwDelIMGroupChatMessage(thread);
        }
    }

    @Override
    public void handleChatMessage(final ChatResponse chatResponse) {
        // Runs on the handler's looper and does nothing once the activity is gone or finishing;
        // code 0 posts the response target as an event, shows the success toast and closes the
        // activity, any other code shows the server message.
        mHander.post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {

                    if (chatResponse == null) {
                        return;
                    }
                    if (chatResponse.getCode() == 0) {
                        Events.post(chatResponse.getTarget());

                        KWImToast.toast(ChatManager.getInstance().getContext(), R.string.im_send_success);
                        activity.finish();
                    } else {
                        KWImToast.toast(ChatManager.getInstance().getContext(), chatResponse.getMessage());

                    }
                }

            }
        });
    }
}
