/*
 * Filters the followed users held by the address book screen by keyword and shows the matches in a
 * RecyclerView. start opens the screen only when the given list has items, but the Intent carries
 * no data; each search copies KwImAddressBookActivity.mDatas instead. A search, from the button or
 * the keyboard's search action, sets the no-data message, filters the copy on the shared handler
 * thread and posts the matches to mHandler, which replaces this screen's own result list and picks
 * empty state 3 or 4. The clear button empties the text and the results together.
 */
package com.quarinex.kidim.bi.addressbook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.util.HandlerThreadExtension;
import com.quarinex.component.view.SwipeMenuLayout;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.EmptyLayout;

import java.util.ArrayList;

public class KwImAddressBookSearchActivity extends BaseActivity {
    public static final String KEY_LIST = "KEY_LIST";
    private View mBackView;
    private View mSearchView;
    private EditText mEditText;
    private View mClearView;
    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    /**
     * This screen's result list, separate from the static source list; the adapter reads it
     * directly, so it is only replaced in handleMessage on the main thread.
     */
    private ArrayList<UserInfo> mDatas;
    private EmptyLayout mEmptyLayout;

    public static void start(Context context, ArrayList<UserInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The list only decides whether to open; the search reads the static list itself later.
        context.startActivity(new Intent(context, KwImAddressBookSearchActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_address_book_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mDatas = new ArrayList<>();
    }

    @Override
    public void initView(View rootView) {
        mBackView = findViewById(R.id.back);
        mSearchView = findViewById(R.id.tv_search);
        mEditText = (EditText) findViewById(R.id.et_kidim_search);
        mClearView = findViewById(R.id.iv_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        initListener();
        initRecyclerView();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

    }

    private void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which hides this clear button.
                mEditText.setText("");
                mDatas.clear();
                mEmptyLayout.setErrorType(4);
                mAdapter.notifyDataSetChanged();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    mClearView.setVisibility(View.GONE);
                } else {
                    mClearView.setVisibility(View.VISIBLE);
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String content = mEditText.getText().toString();
        // Empty input does nothing; the text is not trimmed, so a single space is searched as
        // typed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Set before filtering so an empty result shows a message naming the keyword the user
        // typed.
        mEmptyLayout.setNoDataContent(getString(R.string.im_address_book_search_no_data, content));
        filterData(content);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // The keyboard is hidden only when the input method is active and some view holds focus.
        if (imm.isActive() && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }


    /**
     * Runs on the shared handler thread and iterates a copy of the other screen's static list,
     * taken on the main thread, which is where that list changes during a refresh.
     */
    private void filterData(final String keyword) {
        final ArrayList<UserInfo> source = new ArrayList<>(KwImAddressBookActivity.mDatas);
        HandlerThreadExtension.getInstance().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                showLoadingProgress();
                ArrayList<UserInfo> results = new ArrayList<>();
                // The keyword is upper-cased once and matched with case-sensitive contains against
                // each field, including nickname. One character, e.g. "z" as "Z", matches
                // firstChar or nickname; two or more, e.g. "ZH", match firstCharGroup,
                // userNameCharacter or nickname.
                String filterStr = keyword.toUpperCase();
                for (UserInfo sortModel : source) {
                    if (filterStr.length() > 1) {
                        // 匹配昵称 拼音 拼音别称
                        if (sortModel.firstCharGroup.contains(filterStr) || sortModel.userNameCharacter.contains(filterStr) || sortModel.nickname.contains(filterStr)) {
                            results.add(sortModel);
                        }
                    } else {
                        // 匹配拼音首字母
                        // 匹配昵称
                        if (sortModel.firstChar.contains(filterStr) || sortModel.nickname.contains(filterStr)) {
                            results.add(sortModel);
                        }
                    }
                }
                // Matches go to mHandler so the result list and views change only on the main
                // thread.
                Message message = mHandler.obtainMessage();
                message.obj = results;
                mHandler.sendMessage(message);
            }

        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the loading indicator, then shows state 3 for no matches and state 4 otherwise.
            hideLoadingProgress();
            ArrayList<UserInfo> result = (ArrayList<UserInfo>) msg.obj;
            mDatas.clear();
            mDatas.addAll(result);
            mAdapter.notifyDataSetChanged();
            mEmptyLayout.setErrorType(mDatas.isEmpty() ? 3 : 4);
        }
    };

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops result messages still queued so a finished filter does not update a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.kw_im_address_book_user_info_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            // Positions index the result list directly, since this RecyclerView has no header; a
            // null entry returns before any view is bound.
            final UserInfo userInfo = mDatas.get(position);
            if (userInfo == null) {
                return;
            }
            holder.nameTextView.setText(userInfo.nickname);
            // Loads the user's photo into the avatar, with the circle logo drawable as the
            // fallback image.
            ImageLoaderUtil.displayAsBitmap(holder.headImageView.getContext(), userInfo.photo, holder.headImageView, 0, 0, R.drawable.im_head_logo_circle);

            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfo != null) {
                        // Opens the same profile route as the main list, addressed by the user's
                        // uid.
                        StringBuffer url = new StringBuffer().append("https://life.shop.example/v/user/").append(userInfo.uid);
                        KWIMRouter.kwOpenRouter(KwImAddressBookSearchActivity.this, url.toString());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }


    private class SearchViewHolder extends RecyclerView.ViewHolder {

        private final ImageView headImageView;
        private final View containerView;
        private final TextView nameTextView;
        private final TextView mIdenityTextView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            // The shared item layout has a swipe menu for unfollowing; swiping is turned off so
            // search results only open profiles.
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_container);
            swipeMenuLayout.setSwipeEnable(false);
            headImageView = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mIdenityTextView = (TextView) itemView.findViewById(R.id.tv_identiy);
            containerView = itemView.findViewById(R.id.rl_container);
        }
    }
}
