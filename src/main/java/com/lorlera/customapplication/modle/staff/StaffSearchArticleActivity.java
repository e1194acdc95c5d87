/*
 * Searches staff-guide articles by keyword and pages through results ten at a time. The search
 * button resets the list and page, then sends a JSON body built by getSearchContent. Scrolling to
 * the end of the list asks for the next page while haveMore and isOk allow it. Results are
 * appended to mList, which InnerAdapter renders; tapping a row opens an article detail URL through
 * RkhyIntercepterHelper. A failed request rolls back the page number and shows the empty layout
 * only when the first page failed.
 */
package com.lorlera.customapplication.modle.staff;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryItem;
import com.lorlera.customapplication.modle.staff.model.StaffSearchModel;
import com.lorlera.customapplication.modle.staff.model.StaffSearchResponse;
import com.lorlera.customapplication.modle.staff.service.StaffService;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.ui.view.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StaffSearchArticleActivity extends BaseActivity {

    private RelativeLayout titleBar;
    private TextView title;
    private TextView searchBtn;
    private EditText searchEdit;
    private ImageView cleanIv;

    private EmptyLayout mElEmpty;
    private RecyclerView recyclerView;
    private InnerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll from the layout manager and read when scrolling stops, to detect
     * that the end of the list is showing.
     */
    private int lastVisibleItem;

    private StaffCategoryItem.Column info;
    private ArrayList<StaffSearchResponse.ArticleInfo> mList = new ArrayList<>();
    /**
     * True when the last page came back full (ten items), meaning another page may exist.
     */
    private Boolean haveMore = false;

    private String searchContent;
    private StaffService staffService;

    /**
     * Lets only one next-page request run at a time. It is cleared before a load-more request and
     * set again on every successful page or failure.
     */
    private boolean isOk = false;
    /**
     * One-based page number; getSearchContent turns it into an offset.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        // No request is made on open; searching starts only from the button.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_search;
    }

    public void initTitle() {
        // Requires the activity to be started with extras holding a serializable "info" entry of
        // this type.
        info = (StaffCategoryItem.Column) getIntent().getExtras().getSerializable("info");
        staffService = new StaffService();

        titleBar = (RelativeLayout) findViewById(R.id.title_bar);

        ImageView leftActionIv = titleBar.findViewById(R.id.title_left_action);
        leftActionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = titleBar.findViewById(R.id.title);
        title.setText("搜索");

        View lineView = findViewById(R.id.title_bottom_line);
        lineView.setVisibility(View.GONE);

        searchEdit = findViewById(R.id.search_edit);

        searchBtn = findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // haveSearchContent also stores the box text in searchContent, which later page
                // loads reuse even if the box is edited afterwards.
                if (haveSearchContent()) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    // Page is reset before the body is built, so the offset starts at 0.
                    page = 1;
                    requestData(getSearchContent(searchContent));
                } else {
                    Toast.makeText(StaffSearchArticleActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cleanIv = findViewById(R.id.clean);
        cleanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the box, the stored keyword and the shown results; page and haveMore are
                // left as they are until the next search resets page.
                searchEdit.setText("");
                searchContent = "";
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean haveSearchContent() {
        // Side effect: caches the current box text in searchContent for later pages.
        searchContent = searchEdit.getText().toString();
        return !TextUtils.isEmpty(searchContent);
    }

    /**
     * Builds the JSON request body from fixed codes and the current page: from = 10 × (page − 1)
     * and size 10, so page 3 asks for items 20 to 29.
     */
    private String getSearchContent(String content) {
        StaffSearchModel model = new StaffSearchModel();
        model.setBusinessCode("rk_title");
        model.setAppCode("rkhy");
        model.setFrom(10 * (page - 1));
        model.setSize(10);
        model.setKeyWord(content);
        model.setRksort("1");
        return JSON.toJSONString(model);
    }

    public void initView() {
        initLoadView(R.id.loading_view);

        mElEmpty = (EmptyLayout) findViewById(R.id.el_empty);
        mElEmpty.setNoDataContent("暂无内容");
        mElEmpty.setErrorType(3);
        mElEmpty.setVisibility(View.GONE);

        mAdapter = new InnerAdapter(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires once scrolling stops with the last item visible; for example, 10 items
                // with lastVisibleItem 9 gives 9 + 1 >= 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 >= mAdapter.getItemCount()) {
                    if (haveMore && isOk == true) {
                        // Cleared before the call, so further idle events at the bottom cannot
                        // start a second request for the same page.
                        isOk = false;
                        // Page is advanced before the body is built; onFail undoes this if the
                        // request fails.
                        page = page + 1;
                        requestData(getSearchContent(searchContent));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void requestData(String content) {
        staffService.gotoSearch(content, new IKWApiClient.Callback<StaffSearchResponse>() {
            @Override
            public void onStart() {
                mElEmpty.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(StaffSearchResponse obj) {
                // The success field is compared as the string "true".
                if (TextUtils.equals(obj.getSuccess(), "true")) {
                    // A null content or result, or an empty list, is treated as failure.
                    if (obj.getContent() == null ||
                            obj.getContent().getResult() == null ||
                            obj.getContent().getResult().getList().isEmpty()) {
                        onFail(new KidException());
                        return;
                    }
                    // Appends rather than replaces, so pages accumulate; the search button clears
                    // mList before page 1.
                    mList.addAll(obj.getContent().getResult().getList());
                    mAdapter.notifyDataSetChanged();
                    // A page shorter than the requested size of 10 means no more results; exactly
                    // 10 means another page may follow.
                    if (obj.getContent().getResult().getList().size() < 10) {
                        haveMore = false;
                    } else {
                        haveMore = true;
                    }
                    isOk = true;
                    mLoadingView.setVisibility(View.GONE);
                    mElEmpty.setVisibility(View.GONE);
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException error) {
                searchError();
                // Rolls back the page advanced by the scroll listener, so the next attempt asks
                // for the same page; page 1 stays at 1. searchError runs first and so sees the
                // page that failed.
                if (page > 1)
                    page = page - 1;
            }
        });
    }

    /**
     * Reopens paging and shows the empty layout only when the first page failed, so results
     * already loaded stay visible when a later page fails.
     */
    private void searchError() {
        isOk = true;
        if (page == 1)
            mElEmpty.setVisibility(View.VISIBLE);
        else
            mElEmpty.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;

        public InnerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(mInflater.inflate(R.layout.staff_article_search_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemHolder holder = (ItemHolder) viewHolder;
            StaffSearchResponse.ArticleInfo info = mList.get(position);

            holder.name.setText(info.getTitle());
            // With an empty publishtime the time view is not set and keeps whatever text it
            // already had.
            if (!TextUtils.isEmpty(info.getPublishtime())) {
                // publish time is given in seconds; "000" turns it into milliseconds
                holder.time.setText(getStrTime(info.getPublishtime() + "000"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the article detail address from a fixed prefix plus the article id
                    // and hands it to RkhyIntercepterHelper.interrupt.
                    String url = "https://party.shop.example/channel/rkhy-memberGuide/detail/" + info.getId();
                    RkhyIntercepterHelper.interrupt(StaffSearchArticleActivity.this, url);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mList == null || mList.isEmpty()) {
                return 0;
            }
            return mList.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView time;

        public ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Parses the millisecond string with Long.valueOf and formats it as year-month-day in the
     * device's default time zone; a non-numeric string throws NumberFormatException.
     */
    public String getStrTime(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String times = sdf.format(new Date(Long.valueOf(cc_time)));
        return times;
    }
}
