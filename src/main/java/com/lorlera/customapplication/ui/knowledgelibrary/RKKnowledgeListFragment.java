/*
 * Shows one case type's knowledge items as a paged list inside the library dialog. onCreate reads
 * the url, playing position and case type from the arguments. onViewCreated first asks the host
 * callback for items it already holds and only requests page 1 when that gives nothing. Each
 * non-empty network page is appended to the adapter, passed to the host through
 * rkRefreshKnowledgeList, and advances the page counter that the load-more listener reuses. Item
 * taps report the case type and the bound adapter position back to the host, and the row at the
 * playing position is drawn as playing.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeListModel;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.view.NetErrorView;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;
import com.quarinex.component.function.net.KWServiceGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKKnowledgeListFragment extends BaseFragment {
    private ProgressBar pbLoading;
    private NetErrorView netErrorView;
    private LoadMoreRecyclerView recyclerView;
    private KnowledgeAdapter mAdapter;
    private String url;
    /**
     * Index of the row drawn as playing; -1 matches no adapter position, so no row is highlighted.
     */
    private int currPosition = -1;
    private String caseType;

    /**
     * Items requested per page; also the divisor used to rebuild the page counter from a cached
     * list.
     */
    private int pageSize = 7;
    /**
     * One-based number of the next page to request; it grows only after a non-empty response.
     */
    private int page = 1;

    /**
     * Held only in this field and not in the arguments bundle, so it is null in a fragment the
     * system recreates.
     */
    private RkhyKnowledgeLibraryDialog.ClickOnKnowledgeLibrary mClickOnKnowledgeLibrary;

    /**
     * The callback is set straight on the instance; the other three values go into the bundle
     * under the keys initData reads back.
     */
    public static RKKnowledgeListFragment getInstance(String url,
                                                      int playing_position,
                                                      String caseType,
                                                      RkhyKnowledgeLibraryDialog.ClickOnKnowledgeLibrary clickOnKnowledgeLibrary) {
        RKKnowledgeListFragment fragment = new RKKnowledgeListFragment();
        fragment.setClickOnKnowledgeLibrary(clickOnKnowledgeLibrary);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("playing_position", playing_position);
        bundle.putString("case_type", caseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Without arguments the fields keep their defaults: null url and case type, and currPosition
     * -1.
     */
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            currPosition = bundle.getInt("playing_position");
            caseType = bundle.getString("case_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.knowledge_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        pbLoading = view.findViewById(R.id.loading_progress);
        netErrorView = view.findViewById(R.id.net_error_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new KnowledgeAdapter();
        recyclerView.setAdapter(mAdapter);
        // Each load-more event requests the page held in the page field, so the counter must
        // already point past the last page shown.
        recyclerView.setOnLoadingMoreListener(new LoadMoreRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadMore() {
                queryData();
            }
        });

        // Asks the host for cached items first; without a callback (e.g. after recreation) the
        // list is requested instead.
        List<RKKnowledgeListModel.KnowledgeModel> list = mClickOnKnowledgeLibrary == null ? null : mClickOnKnowledgeLibrary.rkGetKnowledgeList(caseType,page);
        if (list == null || list.isEmpty()) {
            queryData();
        } else {
            pbLoading.setVisibility(View.GONE);
            mAdapter.setListDat(list);
            // A cached count that is an exact multiple of pageSize is taken to mean more may
            // follow: 14 items enable loading more, 10 items do not.
            recyclerView.setEnableLoadingMore(list.size() % pageSize == 0);
            recyclerView.onLoadComplete(true);
            // Resumes paging after the cache: 14 items give page 3, 10 items give page 2.
            page = (list.size() / pageSize) + 1;
            scrollToPosition(layoutManager);
        }
    }

    private void scrollToPosition(LinearLayoutManager layoutManager) {
        // Keeps two rows above the playing item in view: currPosition 5 scrolls to row 3, while 2
        // or less, including -1, scrolls to the top.
        layoutManager.scrollToPosition(currPosition - 2 > 0 ? currPosition - 2 : 0);
    }

    /**
     * Sends currentUrl, caseType, pageNum and pageSize, runs the call on the io scheduler and
     * delivers results on the main thread, bound to this fragment's lifecycle.
     */
    private void queryData() {
        Map<String, String> map = new HashMap<>();
        map.put("currentUrl", url);
        map.put("caseType", caseType);
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        KWServiceGenerator.createService(KwRkService.class)
                .rkGetKnowledgeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<RKKnowledgeListModel>() {
                    @Override
                    public void accept(RKKnowledgeListModel rkKnowledgeListModel) throws Exception {
                        pbLoading.setVisibility(View.GONE);
                        RKKnowledgeListModel.KnowledgeData data = rkKnowledgeListModel.getData();
                        if (data != null) {
                            List<RKKnowledgeListModel.KnowledgeModel> dataList = data.getDataList();
                            if (dataList != null && !dataList.isEmpty()) {
                                // The host receives only this page's items, not the whole list the
                                // adapter holds.
                                if (mClickOnKnowledgeLibrary != null) {
                                    mClickOnKnowledgeLibrary.rkRefreshKnowledgeList(caseType,dataList);
                                }
                                mAdapter.setListDat(dataList);
                                // A full page keeps loading more on; a short page, such as 4 of 7,
                                // turns it off as the end of the list.
                                recyclerView.setEnableLoadingMore(dataList.size()>= pageSize);
                                recyclerView.onLoadComplete(true);
                                // Advanced only here, so an empty or failed page leaves the same
                                // number to be asked for again.
                                page++;
                                return;
                            }
                        }
                        // An empty or missing first page replaces the list with the empty-state
                        // view, its retry button hidden.
                        if (page == 1) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.setLoadingBtnVisible(View.GONE);
                            netErrorView.showErrorAndImg(getString(R.string.empty_data), R.drawable.icon_empty_common, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed first page shows the same empty-state view as an empty one.
                        pbLoading.setVisibility(View.GONE);
                        if (page == 1) {
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.setLoadingBtnVisible(View.GONE);
                            netErrorView.showErrorAndImg(getString(R.string.empty_data), R.drawable.icon_empty_common, null);
                        } else {
                            // A failed later page ends the load, so the next scroll asks again.
                            recyclerView.onLoadComplete(false);
                        }
                    }
                });
    }

    private void setClickOnKnowledgeLibrary(RkhyKnowledgeLibraryDialog.ClickOnKnowledgeLibrary clickOnKnowledgeLibrary) {
        this.mClickOnKnowledgeLibrary = clickOnKnowledgeLibrary;
    }

    /**
     * Keeps its own list that setListDat only appends to, so the rows grow across pages in arrival
     * order.
     */
    public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeViewHolder> {
        private List<RKKnowledgeListModel.KnowledgeModel> localKnowledgeList = new ArrayList<>();

        /**
         * Appends rather than replaces, then refreshes through the fragment's mAdapter field,
         * which onViewCreated sets to this adapter before any data arrives.
         */
        public void setListDat(List<RKKnowledgeListModel.KnowledgeModel> list) {
            localKnowledgeList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public KnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_library, parent, false);
            return new KnowledgeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull KnowledgeViewHolder holder, int position) {
            holder.setData(position, localKnowledgeList.get(position));
        }

        @Override
        public int getItemCount() {
            return localKnowledgeList == null ? 0 : localKnowledgeList.size();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull KnowledgeViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

        }
    }

    public class KnowledgeViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView ivKnowledgeType;
        private TextView tvContentTitle;
        private ImageView ivPlayerStatus;
        private int position;
        private View pbPlaying;

        public KnowledgeViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Replaces the inflated layout parameters so each row spans the full screen width and
            // wraps its height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            ivKnowledgeType = itemView.findViewById(R.id.iv_knowledge_type);
            tvContentTitle = itemView.findViewById(R.id.tv_content);
            ivPlayerStatus = itemView.findViewById(R.id.iv_show_status);
            pbPlaying = itemView.findViewById(R.id.pb_playing);


            // Set once per holder; it reads the position field that setData rewrites, so a
            // recycled holder reports the position it was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickOnKnowledgeLibrary != null) {
                        mClickOnKnowledgeLibrary.clickOnKnowledge(caseType,position);
                    }
                }
            });
        }

        public void setData(int position, RKKnowledgeListModel.KnowledgeModel model) {

            this.position = position;
            tvContentTitle.setText(model.getCaseTitle());
            // The playing row shows the progress view, selects the title and status icon and hides
            // the type icon; all other rows get the reverse, which also resets recycled holders.
            pbPlaying.setVisibility(position == currPosition ? View.VISIBLE : View.GONE);
            tvContentTitle.setSelected(position == currPosition);
            ivPlayerStatus.setSelected(position == currPosition);
            ivKnowledgeType.setVisibility(position == currPosition ? View.GONE : View.VISIBLE);
            // A study status of "2" puts the studied drawable at the end of the title; otherwise
            // the drawable is cleared so a recycled row does not keep it.
            if (TextUtils.equals("2", model.getStudyStatus())) {
                Drawable drawable = getResources().getDrawable(R.drawable.knowledge_studied);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvContentTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                tvContentTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // Media type 3 gets the image icon, 1 the video icon and 2 the audio icon.
            int mediaType = model.getMediaType();
            if (mediaType == 3) {
                ivKnowledgeType.setImageResource(R.drawable.knowledge_image_type);
            } else if (mediaType == 1) {
                ivKnowledgeType.setImageResource(R.drawable.knowledge_video_type);
            } else if (mediaType == 2) {
                ivKnowledgeType.setImageResource(R.drawable.knowledge_audio_type);
            }
        }

    }
}
