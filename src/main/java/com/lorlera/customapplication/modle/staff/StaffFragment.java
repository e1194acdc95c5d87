/*
 * Shows a paged list of one column's articles, in a fragment built by getInstance, which stores
 * the column in the arguments. onViewCreated reads the column back, wires the RecyclerView to
 * InnerAdapter over mList, adds a scroll listener and asks for the first page. requestData, the
 * scroll listener and the reply callbacks share page, haveMore, loading and mList. A reply appends
 * to mList, moves page on, and decides from the page's size whether more may follow. Tapping a row
 * hands the article's detail address to RkhyIntercepterHelper.
 */
package com.lorlera.customapplication.modle.staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryArticleItem;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryArticleResponse;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryItem;
import com.lorlera.customapplication.modle.staff.service.StaffService;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One tab of the staff guide: the articles of a category's column, ten a page (code 1001 on
 * success), the next page loaded when the list is scrolled to its end; an article opens its page.
 */
public class StaffFragment extends Fragment {

    /**
     * A page with fewer than 10 articles ends paging. A page of exactly 10 still allows one more
     * request, which may come back empty and then stops paging.
     */
    private static final int PAGE_SIZE = 10;

    private StaffCategoryItem.Column column;
    private final List<StaffCategoryArticleItem> mList = new ArrayList<>();
    private StaffService staffService;
    private InnerAdapter mAdapter;
    private View emptyView;
    /**
     * 1-based number of the next page to ask for. It advances only on a good reply, so a failed
     * page is asked for again on the next scroll to the end.
     */
    private int page = 1;
    private boolean haveMore = true;
    /**
     * True while a request is out. The scroll listener checks it so reaching the end twice does
     * not ask for the same page twice.
     */
    private boolean loading;

    public static StaffFragment getInstance(StaffCategoryItem.Column column) {
        StaffFragment fragment = new StaffFragment();
        Bundle bundle = new Bundle();
        // The column travels as a Serializable under "info", the key onViewCreated reads back.
        bundle.putSerializable("info", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_staff, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the column stays null, and requestData then only shows the empty view.
        if (getArguments() != null) {
            column = (StaffCategoryItem.Column) getArguments().getSerializable("info");
        }
        staffService = new StaffService();
        emptyView = view.findViewById(R.id.empty_tv);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new InnerAdapter();
        recyclerView.setAdapter(mAdapter);
        // Example with 10 rows: when scrolling stops with position 9 visible, 9 + 1 >= 10, so page
        // 2 is asked for if haveMore is still true and nothing is loading.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && haveMore && !loading
                        && layoutManager.findLastVisibleItemPosition() + 1 >= mAdapter.getItemCount()) {
                    requestData();
                }
            }
        });
        requestData();
    }

    private void requestData() {
        // With no column nothing is requested and loading stays false.
        if (column == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        loading = true;
        staffService.getArticleList(page, column, new IKWApiClient.Callback<StaffCategoryArticleResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(StaffCategoryArticleResponse obj) {
                loading = false;
                // A null reply, a code other than 1001 or null data are handled as a failure,
                // leaving page and the list unchanged.
                if (obj == null || obj.getCode() != 1001 || obj.getData() == null) {
                    onFail(new KidException());
                    return;
                }
                // Rows are appended, not replaced, so the list keeps every page loaded so far.
                mList.addAll(obj.getData());
                // a short page is the last one
                haveMore = obj.getData().size() >= PAGE_SIZE;
                page++;
                // The whole list is redrawn, including rows that were already shown.
                mAdapter.notifyDataSetChanged();
                emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(KidException error) {
                loading = false;
                // haveMore keeps its value after a failure, so scrolling to the end again retries
                // the same page.
                emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    class InnerAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_article_search_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final StaffCategoryArticleItem item = mList.get(position);
            // Both texts are set on every bind because holders are reused. Below, the seconds are
            // multiplied by 1000 into Date's milliseconds and printed as yyyy-MM-dd in the
            // device's default time zone; for example, 86400 prints 1970-01-02 under UTC.
            holder.name.setText(item.getTitle());
            // publish time is given in seconds
            holder.time.setText(TextUtils.isEmpty(item.getPublishtime()) ? ""
                    : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(item.getPublishtime()) * 1000)));
            // A fresh listener on each bind replaces the old one, so a reused row opens the
            // article it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail address is the fixed path followed by the article's id.
                    RkhyIntercepterHelper.interrupt(getActivity(), "https://party.shop.example/channel/rkhy-memberGuide/detail/" + item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Looks up the two text views once per holder, so binding only sets their text.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }
}
