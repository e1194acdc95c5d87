/*
 * Binds call-history entries into list rows and posts a MessageReadEvent when a row is tapped.
 * Every row inflates fragment_tel_item into a TelViewHolder. bindView casts each item to
 * CallHistoryResponse.CallBean and fills in the head picture, name, contact type label, content,
 * formatted call time and a phone icon resource. A tap always sends type "18" and count "0", with
 * the contact and contact type added through setters.
 */
package com.lorlera.customapplication.modle.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.eventbus.MessageReadEvent;
import com.lorlera.customapplication.modle.chat.bean.CallHistoryResponse;
import com.lorlera.customapplication.util.DateUtil;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.eventbus.Events;

public class TelListAdapter extends ItemAdapter<ItemPlaceHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    public TelListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int onGetItemViewType(int position) {
        // There is one layout, so every position reports type 0.
        return 0;
    }

    @Override
    protected void onBindViewHolder(int position, ItemAdapter.ViewHolder holder) {
        // The instanceof check guards the cast; onCreateViewHolder only ever builds TelViewHolder.
        if (holder instanceof TelViewHolder) {
            ((TelViewHolder) holder).bindView(getItem(position));
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ViewHolder holder = new TelViewHolder(mInflater.inflate(R.layout.fragment_tel_item, parent, false));
        return holder;
    }

    /**
     * The base holder's bindView does nothing; TelViewHolder overrides it with the real binding.
     */
    public static class ViewHolder extends ItemAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(ItemPlaceHolder holder) {

        }
    }

    public static class TelViewHolder extends ViewHolder {

        private RelativeLayout tel_rl;
        private ImageView chat_head_iv;
        private TextView chat_name_tv;
        private TextView chat_content_tv;
        private TextView chat_label_tv;
        private TextView chat_time_tv;
        private ImageView chat_phone_icon_iv;

        @Override
        public void bindView(ItemPlaceHolder holder) {
            super.bindView(holder);
            // This cast assumes every item in the adapter is a CallBean; any other type throws
            // ClassCastException.
            final CallHistoryResponse.CallBean callBean = (CallHistoryResponse.CallBean) holder;
            if (callBean != null) {
                ImageLoaderUtil.displayImageForChat(callBean.getHeadPic(), chat_head_iv);
                chat_name_tv.setText(callBean.getContactName());
                chat_label_tv.setText(callBean.getContactTypeName());
                chat_content_tv.setText(callBean.getChatContent());
                chat_time_tv.setText(DateUtil.formatDateForChat(callBean.getCallTime()));
                // getPhone_icon must return a valid drawable resource id, because setImageResource
                // loads it directly.
                chat_phone_icon_iv.setImageResource(callBean.getPhone_icon());
                // The listener is rebuilt on every bind, so a recycled row captures its current
                // callBean.
                tel_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "18" and count "0" are fixed, and no link is passed. The contact
                        // goes into targetEmpNo, which that field's comment describes as the phone
                        // info needed to place the call.
                        MessageReadEvent event = new MessageReadEvent("18", "0");
                        event.setTargetEmpNo(callBean.getContact());
                        event.setContactType(callBean.getContactType());
                        Events.post(event);
                    }
                });
            }
        }

        /**
         * Finds each view once, so bindView only sets content when the row is reused.
         */
        public TelViewHolder(View itemView) {
            super(itemView);
            tel_rl = (RelativeLayout) itemView.findViewById(R.id.TEL_RL);
            chat_head_iv = (ImageView) itemView.findViewById(R.id.chat_head_iv);
            chat_name_tv = (TextView) itemView.findViewById(R.id.chat_name_tv);
            chat_content_tv = (TextView) itemView.findViewById(R.id.chat_content_tv);
            chat_label_tv = (TextView) itemView.findViewById(R.id.chat_label_tv);
            chat_time_tv = (TextView) itemView.findViewById(R.id.chat_time_tv);
            chat_phone_icon_iv = (ImageView) itemView.findViewById(R.id.chat_phone_icon_iv);
        }
    }

}
