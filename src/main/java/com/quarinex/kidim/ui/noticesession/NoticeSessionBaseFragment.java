/*
 * Base fragment for a list of notice sessions. initView wires up the title bar, pull-to-refresh,
 * the list and the empty/error layout. bindData then creates the ChatSessionAdapter and issues the
 * first request. requestData checks for a logged-in user, subscribes to the subclass's
 * getSessionObservable and passes each List it emits to handleSession. On error or completion it
 * stops the refresh spinner on the UI thread and chooses between the empty layout and a hidden
 * layout. mState, together with the enabled flag of the swipe layout, keeps pull refreshes to one
 * at a time. resetAdapter assembles the adapter's rows from head items, mNoticeList and filler
 * objects through hooks that subclasses may override.
 */
package com.quarinex.kidim.ui.noticesession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.decoration.KWIMCornerModeType;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.ChatSessionAdapter;
import com.quarinex.kidim.ui.base.BaseFragment;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 会话列表
 */
public abstract class NoticeSessionBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, KWIMCornerModeType {

    /**
     * Argument keys read in initTitle. If the arguments or a key are missing, the value is false
     * and the matching view is hidden.
     */
    private static final String EXTRA_NAME_SHOW_TITLE = "showTitle";
    private static final String EXTRA_NAME_SHOW_LEFT = "showLeft";
    private static final String TAG = "tag";

    /**
     * listview
     */
    protected ListView mListView;

    /**
     * 适配器
     */
    protected ChatSessionAdapter mAdapter;

    /**
     * 消息管理类
     */
    protected ChatMessageManager mMessageManager;

    /**
     * Set to 1 while a pull refresh is running and back to 0 in setSwipeRefreshLoadedState.
     * onRefresh ignores new pulls while it is 1.
     */
    public int mState = 0;

    private LinearLayout mLlKidimDialogLoading;

    /**
     * Filled by subclasses. resetAdapter copies it into a new list each time it builds the
     * adapter's rows.
     */
    protected ArrayList<Object> mNoticeList;

    /**
     * Cancelled in onDestroy so that pending requests stop with the fragment.
     */
    protected KidImHttpService mKidImHttpService = new KidImHttpService();

    protected EmptyLayout mErrorLayout;
    /**
     * 标题栏
     */
    protected TitleBarLayout mTitleBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 是否来自网络的消息为空
     */
    protected boolean        mSessionFromNetIsEmpty    = true;

    /**
     * 不算在判断消息列表是否为空消息时过滤的消息个数
     */
    protected int            mIgnoreNumForJudgeEmpty   = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mMessageManager = ChatMessageManager.getInstance();
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_session;
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        initTitle(view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mListView = view.findViewById(R.id.chat_session_listview);
        mErrorLayout = view.findViewById(R.id.error_layout);
        // Text shown when the layout is switched to NODATA.
        mErrorLayout.setNoDataContent(getString(R.string.im_msgbox_empty_tip));
        mLlKidimDialogLoading = view.findViewById(R.id.kidim_dialog_loading_view);
        mLlKidimDialogLoading.setVisibility(View.GONE);
        // The swipe layout may be missing from the layout, so this and both refresh-state setters
        // check it for null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color);
        }
        // Must run after every view is found, because it registers listeners on mListView and
        // mErrorLayout.
        bindListener();
    }

    protected void initTitle(View view) {
        mTitleBar = view.findViewById(R.id.layout_titlebar);
        // Both visibilities default to GONE when no arguments were supplied.
        mTitleBar.setVisibility(getArguments() != null && getArguments().getBoolean(EXTRA_NAME_SHOW_TITLE) ? View.VISIBLE : View.GONE);
        mTitleBar.setLeftImageVisible(getArguments() != null && getArguments().getBoolean(EXTRA_NAME_SHOW_LEFT) ? View.VISIBLE : View.GONE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTitleBar.setTitle(R.string.im_chatsession_title);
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
    }

    public void bindListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header count to turn a list position into an adapter index. For
                // example, with one header a tap at position 3 reads adapter item 2.
                Object item = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemClick(parent, view, position, id, item);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = mAdapter.getItem(position - mListView.getHeaderViewsCount());
                onSessionItemLongClick(parent, view, position, id, item);
                // Returning true consumes the long press.
                return true;
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Pauses Glide image requests during a fling and resumes them in any other scroll
                // state, so images load only once the list slows down.
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    // 快速滑动过程中
                    Glide.with(mListView.getContext()).pauseRequests();
                } else {
                    Glide.with(mListView.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout shows the loading state and retries as a non-pull
                // request.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(false);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The loading state stays until onError or onComplete replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mLlKidimDialogLoading.setVisibility(View.GONE);
        // mAdapter exists only from this point on. kwNeedShowEmptyLayout checks it for null
        // because of this.
        mAdapter = new ChatSessionAdapter(getContext());
        mAdapter.setCornerMode(fetchCornerMode());
        mListView.setAdapter(mAdapter);
        requestData(false);
    }


    protected void setSwipeRefreshLoadingState() {
        if (mSwipeRefreshLayout != null) {
            // Disabling the layout blocks a second pull gesture until the loaded state enables it
            // again.
            mSwipeRefreshLayout.setRefreshing(true);
            // 防止多次重加载
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
        // Clearing mState here lets the next onRefresh start a request.
        mState = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mKidImHttpService != null){
            mKidImHttpService.cancel();
        }
    }


    @Override
    public void onRefresh() {
        // 防止刷新消息未结束时，继续触发刷新事件
        if (mState == 1) {
            // A pull that arrives while a refresh is running is dropped.
            return;
        } else {
            // Scrolls to the top, shows the spinner and marks the refresh as running before the
            // request starts.
            mListView.setSelection(0);
            setSwipeRefreshLoadingState();
            mState = 1;
            requestData(true);
        }
    }

    protected void resetAdapter() {
        // Rows are built into a new list each call, in this order: head items, the before-hook,
        // the notices, then the after-hook. If mNoticeList is null or empty, only the head items
        // reach the adapter.
        ArrayList<Object> datas = new ArrayList<>();
        executeHeadList(datas);
        if (mNoticeList != null && mNoticeList.size() > 0) {
            executeBeforeAddNoticeList(datas);
            // For this one app code an empty Object is placed between neighbouring notices. For
            // example, notices A, B, C become A, obj, B, obj, C, which adds two filler rows.
            if(TextUtils.equals(ChatManager.getInstance().getAppCode(), "rkhy")){
                List list = new ArrayList<>();
                for (int i = 0; i < mNoticeList.size(); i++) {
                    list.add(mNoticeList.get(i));
                    if (i != mNoticeList.size() - 1) {
                        list.add(new Object());//相邻item加间隔区变色
                    }
                }
                datas.addAll(list);
            }else {
                datas.addAll(mNoticeList);
            }
            executeAfterAddNoticeList(datas);
        }
        mAdapter.setData(datas);
    }

    @Override
    public void requestData(boolean pullToRefresh) {
        // Without a user id the login page is opened, with this fragment's hashCode as both
        // arguments, and no request is made.
        if (TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getUserId())) {
            openLogin(this.hashCode(), this.hashCode());
            return;
        }

        Observable<Object> sessionObservable = getSessionObservable();
        // Reset before each request. handleSession sets it to false only when a non-empty list
        // arrives.
        mSessionFromNetIsEmpty = true;
        sessionObservable.subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object objects) {
                KWLogUtils.i("kfffffffffffffff:onNext执行了");
                // Emissions that are not a List are ignored.
                if (objects instanceof List) {
                    handleSession((List) objects);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof CompositeException) {// 请求异常处理
                    List<Throwable> exceptions = ((CompositeException) e).getExceptions();
                    Throwable throwable = null;
                    if (exceptions != null && exceptions.size() > 0) {
                        throwable = exceptions.get(0);
                    } else {
                        throwable = new Exception();
                    }
                }
                // Observer callbacks can arrive on a background thread (the subclass observes on
                // io), so UI changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();

                        // An error ends the same way as a completion: the spinner stops and the
                        // empty layout is shown only if there is nothing to display.
                        mErrorLayout.setErrorType(kwNeedShowEmptyLayout() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
                    }
                });

            }

            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshLoadedState();
                        mErrorLayout.setErrorType(kwNeedShowEmptyLayout() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
                    }
                });
            }
        });


    }

    /*
    * 处理会话
    * */
    protected void handleSession(List objects) {
        // Any non-empty emission marks the network result as non-empty, even if a subclass later
        // ignores its contents.
        if (objects != null && !objects.isEmpty()) {
            mSessionFromNetIsEmpty = false;
        }
    }

    /**
     * 判断是否显示emptylayout
     * @return
     */
    protected boolean kwNeedShowEmptyLayout(){
        // Empty means three things hold: an adapter exists, its count minus the ignored rows is
        // below 1, and no non-empty list came from the network. For example, a count of 1 with 1
        // ignored row gives 0, which counts as empty.
        return (mAdapter!=null && mAdapter.getCount()-mIgnoreNumForJudgeEmpty<1 && mSessionFromNetIsEmpty);
    }

    /**
     * Subclasses supply the source. It should emit List values, which requestData passes to
     * handleSession.
     */
    protected abstract Observable getSessionObservable();

    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object item) {
        //点击 会话
    }

    /**
     * A login event triggers a fresh non-pull request.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        //没有登录或ucenter改变，直接提示重新登录
        requestData(false);
    }

    protected void onSessionItemLongClick(AdapterView<?> parent, View view, final int position, long id, Object item) {

    }

    protected void executeBeforeAddNoticeList(ArrayList<Object> datas) {

    }

    protected void executeAfterAddNoticeList(ArrayList<Object> datas) {
        // A trailing filler row is appended, and only when notices exist, because resetAdapter
        // calls this hook only in that case.
        datas.add(datas.size(), new Object());//尾部加一个item用来适配item间距及底色问题
    }

    protected void executeHeadList(ArrayList<Object> datas) {

    }

    @Override
    public int fetchCornerMode() {
        return 0;
    }
}
