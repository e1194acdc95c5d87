/*
 * Shows a chat bubble that lists shared products in a vertical RecyclerView, with at most
 * MAX_SHOW_PRODUCT_NUM rows and a "more" entry when the list is longer. setMessage casts the
 * message body to ChatBatchCommodityMsgBody and builds a new KWProductAdapter. The adapter trims
 * the list, and the more button opens a router URL that carries the whole list as URL-encoded
 * JSON. Each row shows a title, a ¥ price and an icon, and a tap on the row routes to that
 * product's link. Subclasses give the template and layout ids, and initViews must bind the views
 * before setMessage uses them.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.util.StringUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.tools.KWNavKtalkActionFactory;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatBatchCommodityMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatImageLoadListener1;
import com.quarinex.kidim.util.KWIMUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class ChatBatchCommodityView extends ChatBubbleView {
    protected RecyclerView skuRecyclerView;
    private View moreTv;
    private View moreTvSpace;

    /**
     * Row cap for both the more-button check in setMessage and the trimming in
     * setKwimProductModuleList. With 5 products, 3 rows show and the more button appears. With
     * exactly 3 products, all 3 rows show and there is no more button.
     */
    private int MAX_SHOW_PRODUCT_NUM = 3;


    public ChatBatchCommodityView(Context context) {
        super(context);
    }

    public ChatBatchCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBatchCommodityView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        skuRecyclerView = (RecyclerView) findViewById(R.id.skuRecyclerView);
        moreTv = findViewById(R.id.moreTv);
        moreTvSpace = findViewById(R.id.moreTvSpace);
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        // The cast needs the body to be a ChatBatchCommodityMsgBody, or it throws
        // ClassCastException.
        ChatBatchCommodityMsgBody chatMsgBody = (ChatBatchCommodityMsgBody) chatMsg.getChatMsgBody();
        final List<ChatBatchCommodityMsgBody.KWIMProductModule> kwimProductModuleList = chatMsgBody.kwimProductModuleList;
        // A new adapter is made on every bind, so no row state carries over when this recycled
        // view shows another message.
        KWProductAdapter kwProductAdapter = new KWProductAdapter(mActivity);
        if (kwimProductModuleList != null && kwimProductModuleList.size() > MAX_SHOW_PRODUCT_NUM) {//超过一定数量就显示查看更多
            moreTv.setVisibility(VISIBLE);
            //查看更多
            View.OnClickListener moreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The page title is the text shown in txtName put in front of the fixed label.
                    // If there is no name view or text, it is the fixed label alone.
                    String orderTitle = "分享的商品";
                    if (txtName != null) {
                        if (txtName.getText() != null) {
                            orderTitle = txtName.getText().toString() + orderTitle;
                        }
                    }
                    String shareOrderRouter = "";
                    // The base URL comes from KWConfigManager.obtainAppUpgradeUrl. When it is
                    // empty, the click does nothing at all, and no statistics event is sent.
                    String orderMoreUrl = KWConfigManager.obtainAppUpgradeUrl();
                    if (!TextUtils.isEmpty(orderMoreUrl)) {
                        KWIMStatistics.kwTrackPageOnClick("200196");
                        // The full list is sent here, not only the rows shown in the bubble.
                        String jsonString = kwGetMoreJson(kwimProductModuleList);
                        // Adds cmd, then orderList with the already-encoded JSON, then orderTitle
                        // to the base URL.
                        shareOrderRouter = StringUtils.addUrlParam(StringUtils.addUrlParam(StringUtils.addUrlParam(orderMoreUrl, "cmd", "imusersharegoods"), "orderList", jsonString), "orderTitle", orderTitle);
                        KWIMRouter.kwOpenRouter(mActivity, shareOrderRouter);
                    }

                }
            };
            moreTv.setOnClickListener(moreClickListener);
            moreTvSpace.setOnClickListener(moreClickListener);
        } else {
            // With MAX_SHOW_PRODUCT_NUM or fewer products, the spacer gets an empty listener. This
            // replaces the more listener a recycled view may still hold from an earlier message.
            moreTv.setVisibility(GONE);
            moreTvSpace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        skuRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The list is given to the adapter before setAdapter, because setKwimProductModuleList
        // does not notify observers of the change.
        kwProductAdapter.setKwimProductModuleList(kwimProductModuleList);
        skuRecyclerView.setAdapter(kwProductAdapter);
    }

    /**
     * Maps each product's icon, price, sku id and title into a KWIMProductOrderModel. It
     * serializes the list with JSON.toJSONString and URL-encodes it as UTF-8. A null list gives an
     * empty string. If encoding throws, the plain JSON is returned.
     */
    private String kwGetMoreJson(List<ChatBatchCommodityMsgBody.KWIMProductModule> kwimProductModuleList) {
        if (kwimProductModuleList != null) {
            List<KWIMProductOrderModel> kwimProductModuleList1 = new ArrayList<>();
            for (ChatBatchCommodityMsgBody.KWIMProductModule item : kwimProductModuleList) {
                KWIMProductOrderModel productInfo = new KWIMProductOrderModel();
                productInfo.setItemLogo(item.getIcon());
                productInfo.setItemSoldPrice(item.getPrice());
                productInfo.setItemSkuId(item.getSkuid());
                productInfo.setItemTitle(item.getTitle());
                kwimProductModuleList1.add(productInfo);
            }
            String jsonStr = JSON.toJSONString(kwimProductModuleList1);
            try {
                // The JSON is encoded because it goes in as a URL query value.
                jsonStr = URLEncoder.encode(jsonStr, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return jsonStr;
        }
        return "";
    }

    /**
     * Left empty, so a tap on the bubble itself does nothing; the rows and the more button have
     * their own listeners.
     */
    @Override
    protected void onRealContentSingleClick(View v) {

    }

    /**
     * Inner adapter, so it reads the outer MAX_SHOW_PRODUCT_NUM and routes row taps with the outer
     * view's context.
     */
    public class KWProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private List<ChatBatchCommodityMsgBody.KWIMProductModule> kwimProductModuleList;
        /**
         * True when the original list was longer than the cap. It is passed to every row, but only
         * the last row uses it.
         */
        private boolean hasMore = false;

        public KWProductAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Copies up to the first MAX_SHOW_PRODUCT_NUM items into a new list and sets hasMore. For
         * example, 5 items keep items 0 to 2 and set hasMore to true. A null list gives an empty
         * list and leaves hasMore as it was.
         */
        public void setKwimProductModuleList(List<ChatBatchCommodityMsgBody.KWIMProductModule> kwimProductModuleList) {
            List<ChatBatchCommodityMsgBody.KWIMProductModule> kwimProductModuleList_Max = new ArrayList<>();
            if (kwimProductModuleList != null) {
                hasMore = kwimProductModuleList.size() > MAX_SHOW_PRODUCT_NUM ? true : false;
                int j = 0;
                for (ChatBatchCommodityMsgBody.KWIMProductModule item : kwimProductModuleList) {
                    if (j < MAX_SHOW_PRODUCT_NUM) {
                        kwimProductModuleList_Max.add(item);
                        j = j + 1;
                    } else {
                        break;
                    }
                }
            }
            this.kwimProductModuleList = kwimProductModuleList_Max;
        }

        @Override
        public int getItemViewType(int position) {
            // There is a single row type, so every row inflates chat_batch_commodity_item.
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder(mInflater.inflate(R.layout.chat_batch_commodity_item, parent, false));
            return productItemViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only makes ProductItemViewHolder, so this check just guards the
            // cast.
            if (holder != null && holder instanceof ProductItemViewHolder) {
                ((ProductItemViewHolder) holder).bindView(kwimProductModuleList.get(position), position, hasMore);
            }
        }

        @Override
        public int getItemCount() {
            // The count is zero until setKwimProductModuleList has run.
            return kwimProductModuleList == null ? 0 : kwimProductModuleList.size();
        }

        public class ProductItemViewHolder extends RecyclerView.ViewHolder {
            private View rootView;//this root
            protected ImageView chatCommodityImg;
            protected TextView chatCommodityName;
            protected TextView chatCommodityPrice;
            private View bottomLineView;

            public ProductItemViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                chatCommodityImg = (ImageView) itemView.findViewById(R.id.chat_commodity_img);
                chatCommodityName = (TextView) itemView.findViewById(R.id.chat_commodity_name);
                chatCommodityPrice = (TextView) itemView.findViewById(R.id.chat_commodity_price);
                bottomLineView = itemView.findViewById(R.id.bottomLineView);
            }

            /**
             * A null product returns early and leaves the row's earlier content and click listener
             * in place.
             */
            public void bindView(final ChatBatchCommodityMsgBody.KWIMProductModule kwimProductModule, int position, boolean hasMore) {
                if (kwimProductModule == null) return;
                // Only the last row's divider is set here. The other rows keep the visibility from
                // their layout or from an earlier bind.
                if (position == (getItemCount() - 1)) {//最后一个：有更多时显示底部分割线
                    if (hasMore) {
                        bottomLineView.setVisibility(VISIBLE);
                    } else {
                        bottomLineView.setVisibility(GONE);
                    }
                }
                chatCommodityName.setText(kwimProductModule.getTitle());
                // The price goes through KWIMUtils.fromFenToYuan and gets a ¥ in front.
                chatCommodityPrice.setText("¥" + KWIMUtils.fromFenToYuan(kwimProductModule.getPrice()));
                KWIMImageLoadUtils.kwChatDisplayImage(chatCommodityImg, kwimProductModule.getIcon(), ImageSizeType.SMALL, 0, new ChatImageLoadListener1(chatCommodityImg));
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the route from the sku id, adds hserecomkey, then hands it to
                        // ChatManager with the outer view's context.
                        String router = KWNavKtalkActionFactory.getCommodityLinkRule(kwimProductModule.getSkuid());
                        router = StringUtils.addUrlParam(router, "hserecomkey", kwimProductModule.getHserecomkey());
                        ChatManager.getInstance().chatRouter(getContext(), null, router, null);
                    }
                });
            }
        }
    }
}
