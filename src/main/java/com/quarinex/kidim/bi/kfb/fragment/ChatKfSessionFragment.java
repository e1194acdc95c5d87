/*
 * Shows a support agent's open chat sessions in a pull-to-refresh list, filled from two sources
 * that both write mChatList and the adapter. requestData wraps the chat-list HTTP call in an
 * RxJava Observable running on the io scheduler. handleSession stores those rows in the local
 * database and then resets the adapter on the UI thread. A cursor loader over the local session
 * table also pushes rows straight into the adapter through onMsgSessionLoad. Long-press offers
 * closing a chat (server endChat, then local deletes) or transferring it. Event-bus handlers
 * reload the list, update customer state and toggle the offline banner, while lifecycle callbacks
 * tell ChatManager whether the list is on screen.
 */
package com.quarinex.kidim.bi.kfb.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.base.remind.KWIMSocketChangeEvent;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.bi.kfb.adapter.ChatKfSessionAdapter;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.db.KfDbManagerHelper;
import com.quarinex.kidim.bi.kfb.db.loader.KfChatSessionLoader;
import com.quarinex.kidim.bi.kfb.db.table.KfDBChatSession;
import com.quarinex.kidim.bi.kfb.event.WillListEvent;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.bi.kfb.module.ChatListResponse;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.decoration.KWIMCornerModeType;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatSysActionMsgBody;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.KWTransferChatActivity;
import com.quarinex.kidim.ui.base.BaseFragment;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.ui.event.KWTransferChatSuccessEvent;
import com.quarinex.kidim.ui.loader.MsgSessionLoader;
import com.quarinex.kidim.ui.loader.MultiMsgSessionLoader;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements ChatSessionCallback so the loader started in initLoader reports cursors to
 * onMsgSessionLoad, and KWIMCornerModeType supplies fetchCornerMode, which bindData reads.
 */
public class ChatKfSessionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MsgSessionLoader.ChatSessionCallback, KWIMCornerModeType {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    /**
     * Latest session rows, replaced wholesale by the network path (handleSession) or by the
     * database cursor path (onMsgSessionLoad); resetAdapter and deleteInValidMessage read it.
     */
    private ArrayList<Object> mChatList;
    private KfPresenter kfPresenter;
    private KfDbManager kfDbManager;
    /**
     * Popup labels whose index order is significant: onSessionItemLongClick maps position 0 to
     * closing and 1 to transferring.
     */
    private ArrayList<String> mLongClickOperation;
    protected TitleBarLayout mTitleBar;
    protected EmptyLayout mErrorLayout;
    private View socketTipTv;
    /**
     * Stays null until onHiddenChanged first runs, so onResume can tell "never hidden or shown"
     * apart from an explicit value.
     */
    private Boolean mIsHidden = null;
    /**
     * Pull-refresh guard: onRefresh sets it to 1 and ignores further pulls until
     * setSwipeRefreshLoadedState puts it back to 0; requestData calls from events or retries do
     * not touch it.
     */
    public int mState = 0;
    private ChatKfSessionAdapter mAdapter;
    /**
     * Shared by the list request and endChat; onDestroy cancels it.
     */
    protected KidImHttpService mKidImHttpService = new KidImHttpService();

    /**
     * Aggregates the session loaders; initLoader wires and starts it, onDestroy tears it down.
     */
    private MultiMsgSessionLoader mChatSessionLoader = new MultiMsgSessionLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration makes the onEventMainThread overloads below receive events; the matching
        // unregister is in onDestroy.
        Events.register(this);
    }

    public static Fragment newInstance(boolean showAllMsg, boolean showTitle) {
        return newInstance(new ChatKfSessionFragment(), showAllMsg, showTitle);
    }

    /**
     * Stores both flags as arguments on the given fragment, so callers can pass their own instance
     * instead of a new ChatKfSessionFragment.
     */
    protected static Fragment newInstance(Fragment fragment, boolean showAllMsg, boolean showTitle) {

        Bundle arg = new Bundle();
        arg.putBoolean("showAllMsg", showAllMsg);
        arg.putBoolean("showTitle", showTitle);
        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        kfDbManager = KfDbManager.getInstance();
        kfPresenter = new KfPresenter();
        // Insertion order fixes popup positions: close chat first (0), transfer chat second (1).
        mLongClickOperation = new ArrayList<>(2);
        mLongClickOperation.add(getString(R.string.im_close_chat));
        mLongClickOperation.add(getString(R.string.im_transfer_chat));
        // Starting the loader here means cursor callbacks can arrive once loading begins,
        // independent of the network request made in bindData.
        initLoader();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_kf_session;
    }

    @Override
    public void initView(View view) {
        initTitle(view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mListView = view.findViewById(R.id.listview);
        mErrorLayout = view.findViewById(R.id.error_layout);
        // Text the empty layout shows when there are no sessions; the error path in requestData
        // later replaces it with R.string.im_no_will_chat.
        mErrorLayout.setNoDataContent("暂无聊天记录");
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color);
        }
        bindListener();
    }

    protected void initTitle(View view) {
        socketTipTv = view.findViewById(R.id.socketTipTv);
        socketTipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline banner asks the IM instrument to reconnect, but only when
                // both the instance and its instrument exist.
                if (KidIm.instance != null && KidIm.instance.getInstrument() != null) {
                    KidIm.instance.getInstrument().connect();
                }
            }
        });
        // Initial banner visibility comes from KidIm.ONLINE; afterwards KWIMSocketChangeEvent
        // keeps it in sync.
        if (KidIm.ONLINE) {
            socketTipTv.setVisibility(View.GONE);
        } else {
            socketTipTv.setVisibility(View.VISIBLE);
        }
        mTitleBar = view.findViewById(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        // The title is the company name supplied by the chat parameters' kf callback.
        mTitleBar.setTitle(ChatManager.getInstance().getChatParams().getKfParamCallBack().getCompanyName());
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Tapping the title bar ten times opens the socket monitor
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is never reset, so taps 1 to 9 do nothing, tap 10 (count 10 > 9)
                // launches the monitor, and every later tap launches it again.
                developerCount++;
                if (developerCount > 9) {
                    final Intent mIntent = new Intent();
                    mIntent.setAction("com.quarinex.kidsocket.monitor");

                    startActivity(mIntent);
                }
            }
        });
    }

    private int developerCount = 0;

    public void bindListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include header rows, so the header count is subtracted; with
                // one header, position 1 maps to adapter item 0.
                Object obj = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                ChatKfSessionFragment.this.onSessionItemClick(parent, view, position, id, obj);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemLongClick(parent, view, position, id, obj);
                // Returning true consumes the long press so the ordinary item click does not also
                // open the chat.
                return true;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide requests are paused only during a fling and resumed for idle or touch
                // scrolling, so images are not fetched for rows flying past.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Glide.with(mListView.getContext()).pauseRequests();
                } else {
                    Glide.with(mListView.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout shows the same state bindData sets before its first
                // request, then requests the list again.
                mErrorLayout.setErrorType(2);
                requestData(false);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // Layout state 2 is set before the adapter exists; onComplete or onError later switch it
        // to 3 or 4 depending on whether the adapter is empty.
        mErrorLayout.setErrorType(2);
        mAdapter = new ChatKfSessionAdapter(getContext());
        // Corner mode comes from fetchCornerMode, which returns 0 here and can be overridden.
        mAdapter.setCornerMode(fetchCornerMode());
        mListView.setAdapter(mAdapter);
        requestData(false);
    }

    protected void setSwipeRefreshLoadingState() {

        if (mSwipeRefreshLayout != null) {
            // Shows the spinner and disables the layout so a second pull cannot start while this
            // load runs.
            mSwipeRefreshLayout.setRefreshing(true);

            mSwipeRefreshLayout.setEnabled(false);

        }
    }

    protected void setSwipeRefreshLoadedState() {

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }

        // Clearing the guard here lets onRefresh accept the next pull; both onComplete and onError
        // call this method.
        mState = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
        // Detaches the presenter, destroys the loader and cancels in-flight HTTP work so no
        // callbacks outlive the fragment.
        kfPresenter.detach();
        mChatSessionLoader.onDestroy();
        if (mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
    }

    private void initLoader() {
        List<MsgSessionLoader> loaders = new ArrayList<>();
        loaders.add(new KfChatSessionLoader());
        // Only KfChatSessionLoader is registered; onCreate receives the activity and this fragment
        // as callback before load() starts loading.
        mChatSessionLoader.setMsgSessionLoaders(loaders).onCreate(getActivity(), this).load();
    }

    @Override
    public void onRefresh() {
        // A pull while a refresh is already running is dropped.
        if (mState == 1) {
            return;
        }
        // Jumps to the top so the refreshed list is seen from its first row.
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        requestData(true);
    }

    protected void resetAdapter() {
        // The adapter receives a copy, so later replacement of mChatList does not alter what it is
        // showing; null or empty mChatList gives an empty adapter.
        ArrayList<Object> temp = new ArrayList<>();
        if (mChatList != null && mChatList.size() > 0) {
            temp.addAll(mChatList);
        }
        // Prunes the database against the current sessions before the adapter is updated.
        deleteInValidMessage();
        mAdapter.setData(temp);
    }

    private void deleteInValidMessage() {

        List<String> threads = new ArrayList<>();
        // The keep-list starts with "-1" so it is never empty, then gets each session's thread;
        // with threads t1 and t2 it becomes ["-1", "t1", "t2"]. Entries that are not
        // ChatKfSessionMsg add nothing.
        threads.add("-1");

        if (mChatList != null) {
            for (Object temp : mChatList) {
                if (temp instanceof ChatKfSessionMsg) {
                    threads.add(((ChatKfSessionMsg) temp).getThread());
                }
            }
        }

        // The complete keep-list is handed to the database manager in one call.
        kfDbManager.deleteAllMessageFormOutRange(threads);
    }

    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object obj) {
        if (obj instanceof ChatKfSessionMsg) {
            ChatKfSessionMsg kfMsg = (ChatKfSessionMsg) obj;
            // Opens the chat screen with the session's thread, customer id, name and state,
            // pre-service URL and chat id, plus the fixed last argument "0".
            KfChatActivity.startKfChatActivity(getActivity(), kfMsg.getThread(), kfMsg.getCustomerId(), kfMsg.getCustomerName(),
                    kfMsg.getCustomerState(), kfMsg.getPreServiceUrl(), kfMsg.getChatId(), "0");
        }
    }

    protected void onSessionItemLongClick(AdapterView<?> parent, final View view, int position, long id, final Object obj) {
        // The row stays highlighted while the popup is open; both an item choice and a dismiss
        // restore the white background.
        view.setBackgroundColor(getResources().getColor(R.color.chat_bg_color));
        KWItemPopWin popWin = new KWItemPopWin(getActivity(),
                mLongClickOperation, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                view.setBackgroundColor(getResources().getColor(R.color.kidim_FFFFFF));
                // Position matches the order of mLongClickOperation: 0 closes the chat, 1
                // transfers it.
                if (position == 0) {
                    handleCloseChat(obj);
                } else if (1 == position) {
                    handleTransferChat(obj);
                }
            }
        });
        int xy[] = new int[2];
        // Screen coordinates of the pressed row are used to place the popup relative to it.
        view.getLocationOnScreen(xy);
        popWin.kwShowCenterPopupWindow(view, xy);
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setBackgroundColor(getResources().getColor(R.color.kidim_FFFFFF));
            }
        });
    }


    public void handleTransferChat(Object obj) {
        if (obj instanceof ChatKfSessionMsg) {
            ChatKfSessionMsg chatKfSessionMsg = (ChatKfSessionMsg) obj;
            // the list's business key was parsed into thread (as KfBaseChatActivity hands it on)
            chatKfSessionMsg.setBusinessKey(chatKfSessionMsg.getThread());
            // Starts the transfer screen with the session object itself; a successful transfer
            // arrives back as KWTransferChatSuccessEvent, which reloads the list.
            KWTransferChatActivity.startKWTransferChatActivity(getActivity(), chatKfSessionMsg);
        }
    }

    public void handleCloseChat(Object obj) {
        if (obj instanceof ChatKfSessionMsg) {
            final ChatKfSessionMsg chatKfSessionMsg = (ChatKfSessionMsg) obj;
            // Only the confirm button ends the chat, with tipUser true; the cancel button has no
            // listener and only dismisses the dialog.
            ConfirmDialog.getInstance(R.string.im_chat_close_tip, R.string.im_close, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestEndChat(chatKfSessionMsg, true);
                        }
                    }, R.string.im_cancel, null).show(getFragmentManager(), getTag());
        }
    }

    /**
     * Progress shows in onStart. On success with code 0 the row is removed from the adapter by
     * chat id, the thread's detail and list rows are deleted locally, an optional toast is shown
     * and the empty state is updated. A non-zero code or a null response is routed to onFail,
     * which toasts the error and hides progress.
     */
    private void requestEndChat(final ChatKfSessionMsg chatKfSessionMsg, final boolean tipUser) {
        mKidImHttpService.endChat(chatKfSessionMsg.getChatId(), chatKfSessionMsg.getThread(), new IKWApiClient.Callback<ChatBaseResponse>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                if (chatBaseResponse != null) {
                    if (chatBaseResponse.getCode() == 0) {
                        ChatKfSessionFragment.this.mAdapter.removeItemByChatId(chatKfSessionMsg.getChatId());
                        kfDbManager.deleteFromChatDetail(chatKfSessionMsg.getThread(), 1);
                        kfDbManager.deleteFromChatList(chatKfSessionMsg.getThread());
                        if (tipUser) {
                            KWImToast.toast(getContext(), getString(R.string.im_close_chatsession_tip));
                        }
                        if (ChatKfSessionFragment.this.mErrorLayout != null) {
                            // Uses the same rule as the load path: state 3 when the adapter has no
                            // rows, 4 otherwise.
                            ChatKfSessionFragment.this.mErrorLayout.setErrorType(isAdapterEmpty() ? 3 : 4);
                        }
                    } else {
                        onFail(new KidException(chatBaseResponse.getMessage()));
                    }
                } else {
                    onFail(new KidException());
                }
                hideLoadingProgress();
            }

            @Override
            public void onFail(KidException e) {
                KWImToast.toast(getContext(), e);
                hideLoadingProgress();
            }
        });
    }

    @Override
    public void requestData(boolean loadAgain) {
        // Only List values reach handleSession from onNext; other emissions are ignored.
        getSessionObservable()
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object obj) {
                        if (obj instanceof List) {
                            ChatKfSessionFragment.this.handleSession((List) obj);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a CompositeException the first inner exception supplies the message;
                        // with none, a plain Exception is used, whose null message suppresses the
                        // toast below.
                        if (e instanceof CompositeException) {
                            CompositeException exception = (CompositeException) e;
                            if (exception.getExceptions() != null && exception.getExceptions().size() > 0) {
                                e = exception.getExceptions().get(0);
                            } else {
                                e = new Exception();
                            }
                        }
                        final Throwable t = e;
                        // Callbacks arrive on an io thread because of observeOn(Schedulers.io()),
                        // so view updates are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatKfSessionFragment.this.setSwipeRefreshLoadedState();

                                ChatKfSessionFragment.this.mErrorLayout.setNoDataContent(getResources().getString(R.string.im_no_will_chat));
                                ChatKfSessionFragment.this.mErrorLayout.setErrorType(isAdapterEmpty() ? 3 : 4);

                                // Shows a toast only when the error has a non-empty message.
                                if (!TextUtils.isEmpty(t.getMessage())) {
                                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        // onComplete runs after onNext, so the empty-state choice here depends on
                        // what handleSession loaded.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChatKfSessionFragment.this.setSwipeRefreshLoadedState();
                                ChatKfSessionFragment.this.mErrorLayout.setErrorType(isAdapterEmpty() ? 3 : 4);
                            }
                        });
                    }
                });
    }

    /**
     * Hook for subclasses to supply another source; here it is the chat-list request.
     */
    protected Observable getSessionObservable() {
        return getChatSessionObservable();
    }

    protected Observable getChatSessionObservable() {
        // Adapts the callback-based getChastList into an Observable that emits one list and
        // completes, or errors.
        return Observable.create(new ObservableOnSubscribe<ArrayList<ChatKfSessionMsg>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<ChatKfSessionMsg>> e) throws Exception {
                mKidImHttpService.getChastList(new SimpleCallback<ChatListResponse>() {
                    @Override
                    public void onSuccess(ChatListResponse chatListResponse) {
                        // A code of 0 counts as success; missing content or result still yields an
                        // empty list, so subscribers get onNext then onComplete instead of an
                        // error.
                        if (chatListResponse != null && chatListResponse.getCode() == 0) {
                            ArrayList list = null;
                            if (chatListResponse.getContent() != null && chatListResponse.getContent().getResult() != null) {
                                list = (ArrayList) chatListResponse.getContent().getResult().getRows();
                            }
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // Sorting by ChatKfSessionMsg's natural order and then reversing gives
                            // descending order: natural [a, b, c] becomes [c, b, a].
                            Collections.sort(list);
                            Collections.reverse(list);
                            e.onNext(list);
                            e.onComplete();
                        } else {
                            // Failure routes through this callback's own onFail into e.onError; a
                            // null response produces an exception without a message.
                            onFail(chatListResponse == null
                                    ? new KidException() : new KidException(chatListResponse.getMsg()));
                        }
                    }

                    @Override
                    public void onFail(KidException e1) {
                        e.onError(e1);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * A non-empty list whose first element is a ChatKfSessionMsg is written to the database on the
     * calling io thread, then mChatList and the adapter are replaced on the UI thread. A null or
     * empty list clears both. A non-empty list of any other type changes nothing.
     */
    protected void handleSession(List data) {
        if (data != null && !data.isEmpty()) {
            if (data.get(0) instanceof ChatKfSessionMsg) {
                final ArrayList<ChatKfSessionMsg> msgs = (ArrayList<ChatKfSessionMsg>) data;
                handleNewChatMsg(msgs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the list so mChatList does not share the instance emitted by the
                        // Observable.
                        ChatKfSessionFragment.this.mChatList = new ArrayList<Object>(msgs);
                        resetAdapter();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChatKfSessionFragment.this.mChatList = new ArrayList<Object>();
                    resetAdapter();
                }
            });

        }
    }

    private boolean isAdapterEmpty() {
        // A null adapter counts as not empty, so the layout then gets state 4 rather than 3.
        return mAdapter != null && mAdapter.getCount() == 0;
    }

    private void handleNewChatMsg(ArrayList<ChatKfSessionMsg> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        for (ChatKfSessionMsg temp : msgs) {
            // Each session is stored with its unread count, one insert per row.
            kfDbManager.insertMessage2DBList(temp, temp.unReadCount);
        }
    }

    public void onEventMainThread(KWTransferChatSuccessEvent event) {
        // A completed transfer changes the server-side list, so it is fetched again.
        requestData(true);
    }

    public void onEventMainThread(WillListEvent event) {
        // Logs the current thread id with the notice, then refetches so newly waiting sessions
        // appear.
        KidSocketLogWithIm.kslog("您有新的会话需要接入" + Thread.currentThread().getId(), null);
        requestData(true);
    }

    public void onEventMainThread(ChatMsg chatMsg) {
        ChatMsgBody body = chatMsg.getChatMsgBody();
        if (body instanceof ChatSysActionMsgBody) {
            ChatSysMsgBody tipMsgBody = (ChatSysMsgBody) body;

            // Only "user_state" notices are handled; their content map supplies businessKey and
            // state, which the adapter applies to the matching row.
            if (TextUtils.equals("user_state", tipMsgBody.noticeType)) {
                Map<String, String> contentmap = tipMsgBody.content;
                final String businessKey = contentmap.get("businessKey");
                final String state = contentmap.get("state");
                mAdapter.OnCustomerStatedChanged(businessKey, state);
            }
        }
    }

    public void onEventMainThread(KWIMSocketChangeEvent msgEvent) {
        if (msgEvent != null) {
            // The banner is hidden while the socket reports online and shown otherwise; a null
            // event is ignored.
            if (msgEvent.isKwOnline()) {
                socketTipTv.setVisibility(View.GONE);
            } else {
                socketTipTv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Resets are ignored, so the adapter keeps its last rows.
     */
    @Override
    public void onMsgSessionReset(Uri uri) {
    }

    @Override
    public void onMsgSessionLoad(Cursor cursor, Uri uri) {
        // Only cursors for the kf session table are used. They replace mChatList and refresh the
        // adapter directly, with no database pruning, unlike resetAdapter.
        if (KfDBChatSession.CONTENT_URI.equals(uri)) {
            ArrayList<Object> kfChatList = KfDbManagerHelper.obtainKfChatList(cursor);
            mChatList = kfChatList;
            mAdapter.refreshKfSesssionDatas(kfChatList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;
        // ChatManager is told the session list is active only while this fragment is not hidden.
        ChatManager.getInstance().setOnChatSession(!mIsHidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null mIsHidden means onHiddenChanged never ran, so the fragment is treated as visible.
        if (mIsHidden != null) {
            ChatManager.getInstance().setOnChatSession(!mIsHidden);
        } else {
            ChatManager.getInstance().setOnChatSession(true);
        }
        // Reports this page to statistics under the fixed id "100008"; onPause closes the
        // tracking.
        KWIMStatistics.kwTrackPageOnResume("100008");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always marks the session list inactive, whatever mIsHidden holds.
        ChatManager.getInstance().setOnChatSession(false);
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public int fetchCornerMode() {
        // Corner mode 0 is passed to the adapter in bindData; subclasses may return another mode.
        return 0;
    }

}
