/*
 * Shows the signed-in user's followed accounts in an alphabetically indexed list, with a side bar
 * for jumping by first character, pull-to-refresh, a search entry and unfollow. A refresh first
 * fills the static mDatas from a locally saved copy, then queries the presenter once doLoginTask
 * runs its task. setUserInfoList receives the server list, sorts it on a shared background thread
 * and posts it to mHandler on the main thread, which replaces mDatas and re-saves the cache. Every
 * change to mDatas is followed by notifyDataSetChanged so the side bar letters and the adapter
 * agree. The search screen copies the same static list.
 */
package com.quarinex.kidim.bi.addressbook.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.component.util.HandlerThreadExtension;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.addressbook.adapter.KwImAddressBookSortAdapter;
import com.quarinex.kidim.bi.addressbook.comparator.PinyinUserInfoComparator;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;
import com.quarinex.kidim.bi.addressbook.mvp.IAddressBookView;
import com.quarinex.kidim.bi.addressbook.mvp.KwImAddressBookPresenter;
import com.quarinex.kidim.bi.addressbook.util.AddressBookPreferencesUtil;
import com.quarinex.kidim.bi.addressbook.view.KwImAddressBookSideBarView;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.router.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class KwImAddressBookActivity extends BaseActivity implements IAddressBookView {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private KwImAddressBookSideBarView mSiderView;
    private KwImAddressBookSortAdapter mSortAdapter;
    /**
     * Static so the search screen can copy it; the adapter, the side bar letters and the cache all
     * follow this one list, and onDestroy empties it because it outlives the activity.
     */
    public static ArrayList<UserInfo> mDatas = new ArrayList<>();
    /**
     * 上次第一个可见元素，用于滚动时记录标识。
     */
    private String mCurrentPostion;
    private EmptyLayout mEmptyLayout;
    /**
     * Lets reflush put the empty layout into state 2 only on the first load; later pull-to-refresh
     * calls leave the current state alone.
     */
    private boolean isFirst = true;
    /**
     * Created in initData; sorts server replies and, for one-item replies, prepares that item
     * through dealData.
     */
    private PinyinUserInfoComparator mPinyinBrandComparator;

    private View mSearchView;

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_address_book;
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new KwImAddressBookPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPinyinBrandComparator = new PinyinUserInfoComparator();
    }


    @Override
    public void initView(View rootView) {


        initTitle();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.listview);
        mSiderView = (KwImAddressBookSideBarView) findViewById(R.id.sideBarView);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        // The header occupies list position 0, so the side bar and scroll listeners shift between
        // list and adapter positions by getHeaderViewsCount.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.kidim_activity_address_book_head_view, mListView, false); //我的关注用户头布局
        mSearchView = headView.findViewById(R.id.ll_search);
        mListView.addHeaderView(headView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1);

        // Listeners are set up before initListView creates mSortAdapter, which is why onScroll
        // checks the adapter for null.
        initlistener();

        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100040");
    }

    private void initTitle() {
        TitleBarLayout titleBarLayout = findViewById(R.id.titlebar);
        titleBarLayout.setTitle(getString(R.string.im_page_address_book));
        titleBarLayout.setLeftImage(R.drawable.icon_back);
        titleBarLayout.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarLayout.setBottomDivideView(R.color.title_bar_divide);

    }

    private void initlistener() {
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMStatistics.kwTrackPageOnClick("200093");
                KwImAddressBookSearchActivity.start(KwImAddressBookActivity.this, mDatas);
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reflush();
            }
        });


        mSiderView
                .setmOnTouchAlphabetChangedListener(new KwImAddressBookSideBarView.OnTouchAlphabetChangedListener() {

                    @Override
                    public void onTouchAlphabetChanged(String alphabet) {
                        // 该字母首次出现的位置
                        int position = mSortAdapter
                                .getPositionByFirstStr(alphabet);
                        // Converts an adapter position to a list position: a letter first seen at
                        // adapter position 5 with one header gives list position 6. A result of 0
                        // or less after the shift is not scrolled to.
                        position += mListView.getHeaderViewsCount();
                        if (position > 0) {
                            mListView.setSelection(position);
                        }
                    }

                });


        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the layout is already in state 2 is ignored, so repeated taps do not
                // start more refreshes.
                if (mEmptyLayout.getErrorState() != 2) {
                    mEmptyLayout.setErrorType(2);
                    reflush();
                }
            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int arg2, int arg3) {
                if (mSortAdapter == null || firstVisibleItem >= mSortAdapter.getCount()) {
                    return;
                }
                // Position 0 (the header) is used unchanged and maps to adapter item 0; otherwise
                // the header count is removed, e.g. firstVisibleItem 3 with one header reads the
                // letter of adapter item 2.
                mCurrentPostion = mSortAdapter.getSectionCharForPosition(firstVisibleItem == 0 ? firstVisibleItem : firstVisibleItem - mListView.getHeaderViewsCount());
                mSiderView.kwSetAlphabetSelected(mCurrentPostion);
            }
        });
    }

    private void initListView() {

        mSortAdapter = new KwImAddressBookSortAdapter(this, mDatas);
        mSortAdapter.setOnItemClickListener(new KwImAddressBookSortAdapter.OnItemClickListener() {

            @Override
            public void onCancleAttentionClick(final UserInfo info) {
                // Only the confirm button has a listener; it shows progress and asks the presenter
                // to unfollow for the current account's uid, and setDeleteUserInfo later hides
                // that progress.
                ConfirmDialog.getInstance(getString(R.string.im_address_book_confirm_cancle_attention_user, info.nickname), getString(R.string.im_address_book_confirm_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingProgress();
                        ((KwImAddressBookPresenter) mMvpPresenter).deleteAttentionUserById(KWInternal.getInstance().getAuthAccount().getUid(), info);
                    }
                }, getString(R.string.im_address_book_cancle_label), null).show(getSupportFragmentManager(), null);
            }

            @Override
            public void onClick(UserInfo info) {

                if (info != null) {
                    // Opens the tapped user's profile page through the router, addressed by uid.
                    StringBuffer url = new StringBuffer().append("https://life.shop.example/v/user/").append(info.uid);
                    KWIMRouter.kwOpenRouter(KwImAddressBookActivity.this, url.toString());
                }
            }
        });
        mListView.setAdapter(mSortAdapter);
    }


    /**
     * Shows the cached copy before querying, so the list is filled while the network request runs;
     * the query goes through doLoginTask rather than being called directly.
     */
    private void reflush() {

        if (isFirst) {
            mEmptyLayout.setErrorType(2);
            isFirst = false;
        }
        mDatas.clear();
        ArrayList<UserInfo> addressBookList = AddressBookPreferencesUtil.getAddressBookList(this);
        if (!addressBookList.isEmpty()) {
            mEmptyLayout.setErrorType(4);
            mDatas.addAll(addressBookList);
            notifyDataSetChanged();
        }

        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                ((KwImAddressBookPresenter) mMvpPresenter).queryAttentionUserList(KWInternal.getInstance().getAuthAccount().getUid());
            }
        });

    }


    @Override
    public void bindData(Bundle savedInstanceState) {
        reflush();
    }

    /**
     * An empty reply clears the saved cache; an empty or null reply shows state 3 only if nothing
     * is on screen yet.
     */
    @Override
    public void setUserInfoList(final ArrayList<UserInfo> list) {
        // Stops the pull-to-refresh spinner on every reply, including empty and null ones.
        mSwipeRefreshLayout.setRefreshing(false);
        if (list == null || list.isEmpty()) {
            if (list != null) {
                AddressBookPreferencesUtil.saveAddressBookList(this, new ArrayList<UserInfo>());
            }
            if (mDatas.isEmpty()) {
                mEmptyLayout.setErrorType(3);
            }
            return;
        }
        // Collections.sort makes no comparisons on a one-element list, so dealData is applied to
        // that single item here instead.
        if (list.size() == 1) {
            mPinyinBrandComparator.dealData(list.get(0));
        }

        // Sorting runs on the shared handler thread, placed ahead of its queued tasks; the list is
        // sorted in place and handed to mHandler because views and mDatas are only changed on the
        // main thread.
        HandlerThreadExtension.getInstance().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Collections.sort(list, mPinyinBrandComparator);
                Message message = mHandler.obtainMessage();
                message.obj = list;
                mHandler.sendMessage(message);

            }
        });

    }

    @Override
    public void setDeleteUserInfo(boolean operationResult, UserInfo userInfo) {
        // Balances the showLoadingProgress in the confirm dialog, for both outcomes.
        hideLoadingProgress();
        if (operationResult) {
            // Removes by equals, then rewrites the cache so the next reflush's cached copy no
            // longer shows this user.
            mDatas.remove(userInfo);
            AddressBookPreferencesUtil.saveAddressBookList(this, mDatas);
            notifyDataSetChanged();
            if (mDatas.isEmpty()) {
                mEmptyLayout.setErrorType(3);
            }
            Toast.makeText(this, R.string.im_address_book_cancle_attention_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.im_address_book_cancle_attention_faile, Toast.LENGTH_SHORT).show();
        }
    }

    //处理子线程返回的消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread; the sorted list is saved to the cache before mDatas is
            // swapped, and state 3 is shown only when nothing is on screen.
            ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) msg.obj;
            AddressBookPreferencesUtil.saveAddressBookList(KwImAddressBookActivity.this, userInfos);
            //判断用户数据是否为空
            if (userInfos != null && !userInfos.isEmpty()) {
                mEmptyLayout.setErrorType(4);
                mDatas.clear();
                mDatas.addAll(userInfos);
                notifyDataSetChanged();
            } else if (mDatas.isEmpty()) {
                mEmptyLayout.setErrorType(3);
            }
        }
    };

    private void notifyDataSetChanged() {
        // Side bar letters are built from mDatas in order of first appearance, so a sorted list
        // gives sorted letters: first chars A, A, B, empty, C give [A, B, C].
        mSiderView.setAlphabets(getUsedFirstCharArrayList().toArray(new String[0]));
        mSortAdapter.notifyDataSetChanged();
    }

    private ArrayList<String> getUsedFirstCharArrayList() {
        ArrayList<String> chars = new ArrayList<>();
        for (UserInfo userInfo : mDatas) {
            if (!TextUtils.isEmpty(userInfo.firstChar) && !chars.contains(userInfo.firstChar)) {
                chars.add(userInfo.firstChar);
            }
        }
        return chars;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending sorted-list messages so handleMessage does not touch views after destroy,
        // and empties the static list so the next screen starts from the cache.
        mHandler.removeCallbacksAndMessages(null);
        mDatas.clear();
    }
}
