/*
 * Lists one tab of grouped AI assistant results and loads more pages on demand. Callers fill it
 * through kwRefreshTabItems. getItemCount and getItemViewType add a trailing load-more row when
 * totalCount exceeds MAX_TAB_NUM and isNeedLoadMore is set, unless the factory shows the content
 * type as a single item. Ordinary rows come from KWAIAssistantViewHolderFactory, keyed by the
 * item's content type or by the tab's mContentType. Clicking the load-more row sends an AI search
 * that starts at the current list size, appends the returned page to the list object the caller
 * passed in, and sets isNeedLoadMore from the page size.
 */
package com.quarinex.kidim.bi.ai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobotPage;
import com.quarinex.component.function.ai.response.KWAISendResponseWithRobotPage;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.bi.ai.module.KWGroupItemInterface;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.bi.ai.robotitem.itemview.KWAIAssistantViewHolder;
import com.quarinex.kidim.bi.ai.robotitem.itemview.factory.KWAIAssistantViewHolderFactory;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;
import java.util.Map;

public class KWAIGroupMsgTabAdapter<T> extends RecyclerView.Adapter<KWAIAssistantViewHolder> {
    private List<T> mkwGroupMsgItemList;
    private String mContentType;
    private LayoutInflater mInflater;
    private Context mContext;

    private int split_tab_num = 1;
    /**
     * Used both as the totalCount threshold for offering load more and as the number of rows each
     * load-more request asks for.
     */
    private final int MAX_TAB_NUM = 5;

    private KWAIAssistantViewHolderFactory mAIAssistantViewHolderFactory;

    private final int VIEW_TYPE_NOMAL = 1;
    private final int VIEW_TYPE_LOADMORE = 2;

    /**
     * Set only by the four-argument refresh; it is 0 until that refresh runs.
     */
    private int totalCount;


    private String keyWord;

    public KWAIGroupMsgTabAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mAIAssistantViewHolderFactory = new KWAIAssistantViewHolderFactory();
    }

    /**
     * Leaves totalCount, keyWord and isNeedLoadMore unchanged, so whether a load-more row appears
     * depends on what an earlier four-argument call set.
     */
    public void kwRefreshTabItems(List<T> items, String contentType) {
        this.mContentType = contentType;
        this.mkwGroupMsgItemList = items;
        if (items != null) {
            split_tab_num = items.size();
        }
        notifyDataSetChanged();
    }

    public void kwRefreshTabItems(List<T> items, String contentType, int totalCount, String keyWord) {
        // A new result set may offer load more again; a rebind of the same list keeps the flag
        // its last page left.
        if (items != this.mkwGroupMsgItemList) {
            this.isNeedLoadMore = true;
        }
        this.mContentType = contentType;
        this.mkwGroupMsgItemList = items;
        if (items != null) {
            split_tab_num = items.size();
        }
        this.totalCount = totalCount;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public KWAIAssistantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADMORE) {
            return new KWAIAssistantLoadMoreViewHolder(mContext, parent);
        } else {
            if (mAIAssistantViewHolderFactory != null) {
                // A view type above 100 came from an item's kwGetContentType and is passed to the
                // factory as its decimal string. Any other type, including VIEW_TYPE_NOMAL, uses
                // the tab's mContentType.
                if (viewType > 100) {
                    return mAIAssistantViewHolderFactory.kwCreateAiAssistantViewHolder(mContext, viewType + "", parent);
                } else {
                    return mAIAssistantViewHolderFactory.kwCreateAiAssistantViewHolder(mContext, mContentType, parent);
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(KWAIAssistantViewHolder holder, int position) {
        // kwInitData runs on each bind of the load-more row, so the request sent on click starts
        // at the list's current size and carries the latest keyword and content type.
        if (holder instanceof KWAIGroupMsgTabAdapter.KWAIAssistantLoadMoreViewHolder) {
            ((KWAIAssistantLoadMoreViewHolder) holder).kwInitData(mkwGroupMsgItemList.size(), keyWord, mContentType);
        } else {
            holder.kwBindData(getItem(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return getShowItemCount();
    }

    private int getShowItemCount() {
        if (mkwGroupMsgItemList == null || mAIAssistantViewHolderFactory == null || mkwGroupMsgItemList.isEmpty()) {
            return 0;
        }
        int itemCount = 0;
        // In single-item mode the tab shows exactly one row, bound to the first item, and no
        // load-more row.
        if (mAIAssistantViewHolderFactory.kwShowSingleItem(mContentType)) {
            itemCount += 1;
        } else {
            itemCount += kwGetItemCount();
        }
        return itemCount;
    }

    private int kwGetItemCount() {
        int size = mkwGroupMsgItemList.size();
        // Example: 5 items with totalCount 12 give 6 rows, and the sixth row (position 5) is load
        // more. Once a short page clears isNeedLoadMore, the count drops back to the item count.
        if (totalCount > MAX_TAB_NUM && isNeedLoadMore) {
            size += 1;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Places the load-more row just past the last item, matching the extra row counted in
        // kwGetItemCount.
        if (totalCount > MAX_TAB_NUM && isNeedLoadMore && position == mkwGroupMsgItemList.size() && !mAIAssistantViewHolderFactory.kwShowSingleItem(mContentType)) {
            return VIEW_TYPE_LOADMORE;
        }
        if (mkwGroupMsgItemList.get(position) instanceof KWGroupItemInterface) {
            return ((KWGroupItemInterface) mkwGroupMsgItemList.get(position)).kwGetContentType();
        }
        return VIEW_TYPE_NOMAL;
    }

    private T getItem(int position) {
        return mkwGroupMsgItemList == null ? null : mkwGroupMsgItemList.get(position);
    }


    /**
     * Starts true. A load-more response sets it from the returned page size, and the four-argument
     * refresh resets it to true only when a different list object arrives.
     */
    private boolean isNeedLoadMore = true;

    class KWAIAssistantLoadMoreViewHolder extends KWAIAssistantViewHolder {
        private RelativeLayout rlLoadMoreCard;


        public KWAIAssistantLoadMoreViewHolder(Context context, ViewGroup parent) {
            super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_load_more_layout, parent, false));
            if (itemView != null) {
                rlLoadMoreCard = itemView.findViewById(R.id.rl_im_ai_robot_loadmore);

                rlLoadMoreCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextUtils.equals(mContentType, "talk")){
                            KWIMStatistics.kwTrackPageOnClick("200131");
                        }else{
                            KWIMStatistics.kwTrackPageOnClick("200132");
                        }

                        // Sends the request prepared by kwInitData when the row was bound.
                        KWInternal.getInstance().kwGetModuleAI().kwAISearch(kwAiSearchRequest,new SimpleCallback<KWAISendResponseWithRobotPage>() {
                            @Override
                            public void onSuccess(KWAISendResponseWithRobotPage result) {
                                // Only a response with code 0 and content updates the list or
                                // redraws; onFail just calls SimpleCallback's handler.
                                if (null != result && result.getCode() == 0 && result.getContent() != null) {
                                    if (result.getContent().getResult() != null) {
                                        Map result1 = result.getContent().getResult();
                                        if (result1 != null && !result1.isEmpty()) {
                                            // The result map is written back to JSON text and
                                            // parsed into a KWIMAIRobotMsgBody, and the same text
                                            // is passed to dePersistent before the sub body is
                                            // read. Items are appended only when that sub body
                                            // implements KWAIGroupMsgInterface.
                                            KWIMAIRobotMsgBody kwimaiRobotMsgBody = JSONObject.parseObject(JSON.toJSONString(result1), KWIMAIRobotMsgBody.class);
                                            kwimaiRobotMsgBody.dePersistent(JSON.toJSONString(result1));
                                            ChatMsgBody chatMsgBody = kwimaiRobotMsgBody.kwGetSubMsgBody();
                                            if (chatMsgBody instanceof KWAIGroupMsgInterface) {
                                                KWAIGroupMsgInterface kwaiGroupMsgInterface = (KWAIGroupMsgInterface) chatMsgBody;
                                                if (kwaiGroupMsgInterface.kwGetGroupMsgItemList() != null && !kwaiGroupMsgInterface.kwGetGroupMsgItemList().isEmpty()) {
                                                    // A page of MAX_TAB_NUM or more items keeps the
                                                    // load-more row, and a shorter page hides it.
                                                    // Example: with 10 items loaded, a page of 2 gives
                                                    // 12 items and no more load-more row.
                                                    if (kwaiGroupMsgInterface.kwGetGroupMsgItemList().size() >= MAX_TAB_NUM) {
                                                        isNeedLoadMore = true;
                                                    } else {
                                                        isNeedLoadMore = false;
                                                    }
                                                    // Appends in place to the list passed to
                                                    // kwRefreshTabItems, so the caller's list grows too,
                                                    // and the next kwInitData starts from the new size.
                                                    mkwGroupMsgItemList.addAll(kwaiGroupMsgInterface.kwGetGroupMsgItemList());
                                                }
                                            }
                                        }
                                    } else {
                                        // A response with no result map ends paging; an empty map
                                        // or a sub body that is not a group leaves the flag as it
                                        // was.
                                        isNeedLoadMore = false;
                                    }
                                    notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onFail(KidException e) {
                                super.onFail(e);
                            }
                        });
                    }
                });

            }
        }

        private KWAISearchRequestWithRobotPage kwAiSearchRequest;
        /**
         * start is the number of items already loaded: with 5 items the request carries start 5
         * and rows 5. The request object is created once per holder and overwritten on each bind.
         */
        private void kwInitData(int start, String keyWord, String contentType) {
            if(kwAiSearchRequest == null){
                kwAiSearchRequest = new KWAISearchRequestWithRobotPage();
            }
            kwAiSearchRequest.setStart(start);
            kwAiSearchRequest.setRows(MAX_TAB_NUM);
            kwAiSearchRequest.setKeyStr(keyWord);
            kwAiSearchRequest.setAseType(contentType);
        }

        /**
         * Does nothing here; this row takes its state from kwInitData instead.
         */
        @Override
        public void kwBindData(Object datas, int position) {

        }

    }
}
