/*
 * Shows the list of past customer-service chat sessions, fetched over HTTP, with pull-to-refresh,
 * tap-to-view and long-press-to-rechat. bindData starts requestData. That subscribes to
 * getSessionObservable, whose HTTP callback emits a newest-first list on an io thread.
 * handleSession copies the list into mChatList and posts resetAdapter to the UI thread, while
 * onComplete or onError resets the refresh state and the empty layout. A long press goes through
 * KfPresenter, and its success callback opens a live chat and reloads the list.
 */
package com.quarinex.kidim.bi.kfb.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.bi.kfb.activity.KfChatHistoryActivity;
import com.quarinex.kidim.bi.kfb.adapter.ChatKfSessionAdapter;
import com.quarinex.kidim.bi.kfb.event.WillListEvent;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.bi.kfb.module.ChatListResponse;
import com.quarinex.kidim.bi.kfb.mvp.KWIReChatSessionView;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ReChatSessionResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.base.BaseFragment;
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

public class ChatKfHisChatFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, KWIReChatSessionView {

    /**
     * Refresh guard: onRefresh sets it to 1 and ignores pulls while it is 1, and
     * setSwipeRefreshLoadedState sets it back to 0 when a load ends.
     */
    public int mState = 0;
    protected TitleBarLayout mTitleBar;
    protected EmptyLayout mErrorLayout;
    private View socketTipTv;
    /**
     * Created with the fragment and cancelled in onDestroy. All list requests go through this
     * instance.
     */
    protected KidImHttpService mKidImHttpService = new KidImHttpService();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    /**
     * Latest session list from the server. It is replaced as a whole copy on each non-empty result
     * and copied again into the adapter.
     */
    private ArrayList<Object> mChatList;
    private ChatKfSessionAdapter mAdapter;

    private KfPresenter mKfPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static Fragment newInstance(boolean showAllMsg, boolean showTitle) {
        Fragment hisFragment = new ChatKfHisChatFragment();
        return newInstance(hisFragment, showAllMsg, showTitle);
    }

    /**
     * Lets subclasses pass their own fragment instance so it receives the same showAllMsg and
     * showTitle arguments.
     */
    protected static Fragment newInstance(Fragment fragment, boolean showAllMsg,
                                          boolean showTitle) {
        Bundle argument = new Bundle();
        argument.putBoolean("showAllMsg", showAllMsg);
        argument.putBoolean("showTitle", showTitle);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_kf_session;
    }

    @Override
    public void initView(View mainView) {
        // The presenter is attached here and detached in onDestroy. Long-press rechat depends on
        // it being attached.
        mKfPresenter = new KfPresenter();
        mKfPresenter.attach(getActivity(),this);
        initTitle(mainView);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) mainView.findViewById(R.id.listview);
        mErrorLayout = (EmptyLayout) mainView.findViewById(R.id.error_layout);
        mErrorLayout.setNoDataContent("暂无聊天记录");

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color);
        }

        bindListener();
    }

    protected void initTitle(View rootView){

        socketTipTv = rootView.findViewById(R.id.socketTipTv);
        if (socketTipTv != null) {
            socketTipTv.setVisibility(View.GONE);
        }

        mTitleBar = rootView.findViewById(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        // The title comes from the company name in ChatManager's chat parameters. The back arrow
        // finishes the hosting activity.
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
    }



    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: it starts on resume and stops on pause.
        KWIMStatistics.kwTrackPageOnResume("100013");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    public void bindListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views but adapter indexes do not. With one
                // header, tapping position 3 selects adapter item 2.
                Object item = mAdapter
                        .getItem(position - mListView.getHeaderViewsCount());
                onSessionItemClick(parent, view, position, id, item);
            }
        });

        mListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                                   int position, long id) {
                        Object item = mAdapter.getItem(position
                                - mListView.getHeaderViewsCount());
                        onSessionItemLongClick(parent, view, position, id, item);
                        return true;
                    }
                });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list flings and resumed for idle or touch
                // scrolling, so rows that only pass by do not start Glide loads.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(mListView.getContext()).pauseRequests();
                } else {
                    Glide.with(mListView.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the layout to type 2, the same state bindData sets before the first
                // load, then retries the load.
                mErrorLayout.setErrorType(2);
                requestData(false);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        mErrorLayout.setErrorType(2);
        // The adapter must exist before any result arrives, since resetAdapter and isAdapterEmpty
        // both use it.
        mAdapter = new ChatKfSessionAdapter(getContext());
        mListView.setAdapter(mAdapter);
        requestData(false);
    }

    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重试
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        // Clearing mState here, on both the success and error paths, is what lets onRefresh run
        // again.
        mState = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKidImHttpService != null) {
            mKidImHttpService.cancel();
        }
        if (mKfPresenter != null) {
            mKfPresenter.detach();
        }
    }

    @Override
    public void onRefresh() {
        // Drops a pull that arrives while a refresh is still running.
        if (mState == 1) {
            return;
        }
        // Scrolls back to the top before reloading so the user sees the newest sessions first.
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        mState = 1;
        requestData(true);
    }

    protected void resetAdapter() {
        // The adapter gets a fresh list rather than mChatList itself. A null or empty mChatList
        // gives an empty list.
        ArrayList<Object> data = new ArrayList<>();
        if (mChatList != null && mChatList.size() > 0) {
            data.addAll(mChatList);
        }
        mAdapter.setData(data);
    }

    protected void onSessionItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3,
                                      Object viewObject) {
        if (viewObject instanceof ChatKfSessionMsg) {
            ChatKfSessionMsg chatMsg = (ChatKfSessionMsg) viewObject;
            // Only ChatKfSessionMsg items open a session; taps on anything else do nothing. The
            // history screen receives the thread, customer id and name, pre-service URL and chat
            // id.
            KfChatHistoryActivity.startKfChatActivity(getActivity(), chatMsg.getThread(),
                    chatMsg.getCustomerId(), chatMsg.getCustomerName(), chatMsg.getPreServiceUrl(),
                    chatMsg.getChatId());
        }
    }

    protected void onSessionItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3,
                                          Object viewObject) {
        if (viewObject instanceof ChatKfSessionMsg) {
            ChatKfSessionMsg chatKfSessionMsg = (ChatKfSessionMsg) viewObject;
            ConfirmDialog
                    .getInstance(R.string.im_new_rechat, R.string.im_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogface, int i) {
                                    // The presenter reports back through onReChatSesssionSuccess
                                    // or onReChatSesssionFail. Both dialog buttons log their own
                                    // click statistic.
                                    mKfPresenter.reChatSession(chatKfSessionMsg);
                                    KWIMStatistics.kwTrackPageOnClick("200033");
                                }
                            }, R.string.im_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    KWIMStatistics.kwTrackPageOnClick("200032");
                                }
                            }).show(getFragmentManager(), getTag());
        }
    }

    @Override
    public void requestData(boolean isRefresh) {
        getSessionObservable().subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                // Only List payloads are handled; other emissions are ignored.
                if (object instanceof List) {
                    handleSession((List) object);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A CompositeException is unwrapped to its first inner error. If it has none, a
                // plain Exception with no message is used, so no toast is shown.
                if (e instanceof CompositeException) {
                    CompositeException exception = (CompositeException) e;
                    if (exception.getExceptions() != null && exception.getExceptions().size() > 0) {
                        e = exception.getExceptions().get(0);
                    } else {
                        e = new Exception();
                    }
                }
                final Throwable throwable = e;
                // Events arrive on an io thread because the observable observes on
                // Schedulers.io(), so view changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        mErrorLayout
                                .setNoDataContent(getResources().getString(R.string.im_no_will_chat));
                        mErrorLayout
                                .setErrorType(isAdapterEmpty() ? 3 : 4);
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            Toast.makeText(getActivity(), throwable.getMessage(),
                                    Toast.LENGTH_LONG).show();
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
                        mErrorLayout
                                .setErrorType(isAdapterEmpty() ? 3 : 4);
                    }
                });
            }
        });
    }

    /**
     * Hook for subclasses to supply a different source. By default it loads the chat history list.
     */
    protected Observable getSessionObservable() {
        return getChatSessionObservable();
    }

    protected Observable getChatSessionObservable() {
        return Observable
                .create(new ObservableOnSubscribe<ArrayList<ChatKfSessionMsg>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ArrayList<ChatKfSessionMsg>> emitter) throws Exception {
                        mKidImHttpService
                                .getChatHistoryList(new SimpleCallback<ChatListResponse>() {
                                    @Override
                                    public void onSuccess(ChatListResponse response) {
                                        // Only a non-null response with code 0 counts as success.
                                        // Anything else goes to onFail, carrying the response
                                        // message or an empty string.
                                        if (response != null && response.getCode() == 0) {
                                            ArrayList<ChatKfSessionMsg> list = null;
                                            if (response.getContent() != null
                                                    && response.getContent().getResult() != null) {
                                                list = (ArrayList<ChatKfSessionMsg>) response.getContent().getResult().getRows();
                                            }
                                            // Missing content, result or rows gives an empty list
                                            // instead of null, so onNext always receives a list.
                                            if (list == null) {
                                                list = new ArrayList<>();
                                            }
                                            // The rows are sorted by ChatKfSessionMsg's natural
                                            // order and then reversed, giving descending order.
                                            // For example, keys 1, 3, 2 become 3, 2, 1.
                                            Collections.sort(list);
                                            Collections.reverse(list);
                                            emitter.onNext(list);
                                            emitter.onComplete();
                                        } else {
                                            // Calling onFail here sends server-side failures
                                            // through the same emitter.onError path as transport
                                            // failures.
                                            onFail(new KidException(response != null ? response.getMsg() : ""));
                                        }
                                    }

                                    @Override
                                    public void onFail(KidException e) {
                                        emitter.onError(e);
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * 异步返回数据
     */
    protected void handleSession(final List obj) {
        // Null, empty or non-session lists return here. An empty result therefore leaves mChatList
        // and the adapter showing the previous rows.
        if (obj == null || obj.isEmpty() || !(obj.get(0) instanceof ChatKfSessionMsg)) {
            return;
        }

        ArrayList<ChatKfSessionMsg> unReadList = (ArrayList<ChatKfSessionMsg>) obj;
        handleNewChatMsg(unReadList);

        // Copied on the io thread. Only resetAdapter touches the adapter, and it runs on the UI
        // thread.
        mChatList = new ArrayList(obj);
        runOnUiThread(new Runnable() {
            public void run() {
                resetAdapter();
            }
        });
    }

    private boolean isAdapterEmpty() {
        // False when the adapter has not been created yet, so callers show type 4 rather than 3.
        return mAdapter != null && mAdapter.getCount() == 0;
    }

    private void handleNewChatMsg(ArrayList<ChatKfSessionMsg> unReadList) {
        if (unReadList == null || unReadList.isEmpty()) {
            return;
        }
    }

    @Override
    public void onReChatSesssionSuccess(ReChatSessionResponse.ReChatSessionResut result,
                                        final ChatKfSessionMsg currentSession) {
        // Does nothing unless the server returned a non-empty chat id, which the new chat screen
        // needs.
        if (result == null || TextUtils.isEmpty(result.getChatId())) {
            return;
        }
        KfChatActivity
                .startKfChatActivity(getActivity(), currentSession.getThread(),
                        currentSession.getCustomerId(), currentSession.getCustomerName(),
                        currentSession.getCustomerState(), currentSession.getPreServiceUrl(),
                        result.getChatId(), "0");
        // Reloads the history and posts WillListEvent so other subscribers can refresh their lists
        // after the session is reopened.
        requestData(true);

        Events.post(new WillListEvent());
    }

    @Override
    public void onReChatSesssionFail(String msg) {
        // Shows a toast only when the presenter supplied a non-empty message.
        if (!TextUtils.isEmpty(msg)) {
            KWImToast.toast(getContext(), msg);
        }
    }
}
