/*
 * Lists text-card entries as RecyclerView rows that show only a title, with the same tap behaviour
 * as the brand list but without an item id. Each bind passes one item to the holder, which sets
 * the label and a fresh click listener. A tap records the title as a click event. It then opens
 * the card's link when the link is non-empty and the stored Context is an Activity, and otherwise
 * posts a text message built from the title on the event bus.
 */
package com.quarinex.kidim.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.KWIMChatTextCardMsgBody;

import java.util.List;

public class KWIMChatTextCardMsgAdapter extends RecyclerView.Adapter<KWIMChatTextCardMsgAdapter.TextCardViewHolder> {

    private List<KWIMChatTextCardMsgBody.CardItem> mCardItems;
    private Context mContext;
    public KWIMChatTextCardMsgAdapter(List<KWIMChatTextCardMsgBody.CardItem> cardItems, Context context) {
        this.mCardItems = cardItems;
        this.mContext = context;
    }

    @NonNull
    @Override
    public TextCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_chat_item_text_card, parent, false);
        return new TextCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextCardViewHolder holder, int position) {
        KWIMChatTextCardMsgBody.CardItem cardItem = mCardItems.get(position);
        holder.setItems(cardItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from reading it.
        return mCardItems != null ? mCardItems.size() : 0;
    }

    class TextCardViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;

        public TextCardViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_kidim_item_label);
        }

        void setItems(final KWIMChatTextCardMsgBody.CardItem cardItem) {
            if (cardItem != null) {
                mTvName.setText(cardItem.getTitle());
                // Replaced on each bind of a non-null item, so a recycled row acts on the card it
                // now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KWIMStatisTracker.kwimClickInfo("1589968191581", "1590045508942", cardItem.getTitle());

                        // Both conditions are needed: the router call takes an Activity, so a
                        // non-Activity Context falls back to sending the title as a message even
                        // when a link exists.
                        if (!TextUtils.isEmpty(cardItem.getLink()) && mContext instanceof Activity) {
                            KWIMRouter.kwOpenRouter((Activity) mContext, cardItem.getLink());
                        } else {
                            Events.post(ChatMsgBuilder.buildTextMsgBody(cardItem.getTitle()));
                        }
                    }
                });
            }
        }
    }
}
