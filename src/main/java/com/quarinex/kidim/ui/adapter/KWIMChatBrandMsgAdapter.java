/*
 * Renders a list of brand entries as RecyclerView rows, each with an icon and a title, and turns a
 * tap into either navigation or a chat message. The adapter holds the list and the Context passed
 * in, and each bind hands one item to the holder, which fills the views and installs a click
 * listener. A tap logs a click event. It then opens the item's link through the router when there
 * is a link and the Context is an Activity, and otherwise posts a text message body on the event
 * bus.
 */
package com.quarinex.kidim.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatBrandMsgBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWIMChatBrandMsgAdapter extends RecyclerView.Adapter<KWIMChatBrandMsgAdapter.BrandViewHolder> {

    private List<KWIMChatBrandMsgBody.BrandItem> brandItems;
    /**
     * Held to open routes; it must be an Activity for a link to open, otherwise taps fall through
     * to posting a message.
     */
    private Context mContext;

    public KWIMChatBrandMsgAdapter(List<KWIMChatBrandMsgBody.BrandItem> brandItems, Context context) {
        this.brandItems = brandItems;
        this.mContext = context;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_msg_brand_item, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        // No null check on the list is needed here: a null list makes getItemCount return 0, so no
        // bind happens.
        KWIMChatBrandMsgBody.BrandItem brandItem = brandItems.get(position);
        holder.setItems(brandItem);
    }

    @Override
    public int getItemCount() {
        return brandItems != null ? brandItems.size() : 0;
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {

        private ImageView mBrandView;
        private TextView mTvBrandName;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            mBrandView = itemView.findViewById(R.id.siv_kidim_msgbody_brand);
            mTvBrandName = itemView.findViewById(R.id.tv_kidim_brand_name);
        }


        void setItems(final KWIMChatBrandMsgBody.BrandItem brandItem) {
            if (brandItem != null) {
                KWIMImageLoadUtils.glideDisplayImage(mBrandView, brandItem.getIcon());
                mTvBrandName.setText(brandItem.getTitle());
                // The listener is replaced on every bind of a non-null item, so a recycled row
                // acts on the item it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KWIMStatisTracker.kwimClickSku("1589968191581", "1589968811599", brandItem.getItemId());

                        if (!TextUtils.isEmpty(brandItem.getLink()) && mContext instanceof Activity) {
                            KWIMRouter.kwOpenRouter(((Activity) mContext), brandItem.getLink());
                        } else {
                            // Fallback path: the title becomes the message text.
                            ChatTextMsgBody textMsgBody = ChatMsgBuilder.buildTextMsgBody(brandItem.getTitle());
                            // The item id rides along as JSON in the extra field only when it is
                            // non-empty; an id of "42" gives {"itemId":"42"}.
                            if (!TextUtils.isEmpty(brandItem.getItemId())) {
                                Map<String, String> contentMap = new HashMap<>();
                                contentMap.put("itemId", brandItem.getItemId());
                                textMsgBody.extra = JSON.toJSONString(contentMap);
                            }
                            Events.post(textMsgBody);

                        }
                    }
                });
            }
        }
    }
}
