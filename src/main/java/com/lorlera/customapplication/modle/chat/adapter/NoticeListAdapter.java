/*
 * Binds notice summaries into list rows and posts a MessageReadEvent when a row is tapped. Only
 * one view type exists, so onCreateViewHolder always inflates fragment_notice_item into a
 * NoticeViewHolder. onBindViewHolder passes each item to bindView, which casts it to
 * NoticeListResponse.NoticeBean. The row shows the icon, type name, message, formatted time and an
 * unread badge. A tap sends the type, unread count and link, then clears the badge on screen.
 */
package com.lorlera.customapplication.modle.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.eventbus.MessageReadEvent;
import com.lorlera.customapplication.modle.chat.bean.NoticeListResponse;
import com.lorlera.customapplication.util.DateUtil;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.eventbus.Events;

public class NoticeListAdapter extends ItemAdapter<ItemPlaceHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    public NoticeListAdapter(Context context) {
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
        // The instanceof check guards the cast; onCreateViewHolder only ever builds
        // NoticeViewHolder, so in practice every holder passes.
        if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).bindView(getItem(position));
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ViewHolder holder = new NoticeViewHolder(mInflater.inflate(R.layout.fragment_notice_item, parent, false));
        return holder;
    }

    /**
     * The base holder's bindView does nothing; NoticeViewHolder overrides it with the real
     * binding.
     */
    public static class ViewHolder extends ItemAdapter.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(ItemPlaceHolder holder) {

        }
    }

    public static class NoticeViewHolder extends ViewHolder {

        private ImageView chat_head_iv;
        private TextView chat_name_tv;
        private TextView chat_content_tv;
        private TextView chat_time_tv;
        private TextView chat_num_tv;
        private RelativeLayout noticeRL;

        @Override
        public void bindView(ItemPlaceHolder holder) {
            super.bindView(holder);
            // This cast assumes every item in the adapter is a NoticeBean; any other item type
            // throws ClassCastException here.
            final NoticeListResponse.NoticeBean model = (NoticeListResponse.NoticeBean) holder;
            if (model != null) {
                ImageLoaderUtil.displayImageForChat(model.getIcon(), chat_head_iv);
                chat_name_tv.setText(model.getMsgTypeName());

                String msg = model.getMsg();
                // For type "8", the message text is treated as a name and a registration suffix is
                // appended; when it is empty, a placeholder name is used instead.
                if (TextUtils.equals(model.getMsgType(), "8")) {
                    if (TextUtils.isEmpty(model.getMsg())) {
                        msg = "未知姓名 注册成功";
                    } else {
                        msg = model.getMsg() + "注册成功";
                    }
                }
                chat_content_tv.setText(msg);
                chat_time_tv.setText(DateUtil.formatDateForChat(model.getCreateTime()));
                String unReadAmount = model.getUnReadAmount();
                // The badge shows only for a non-empty, all-digit count above zero. For example,
                // "5" shows 5 and "150" shows 99+, while "0", "" and "-3" hide the badge, since
                // isDigitsOnly rejects the minus sign.
                if (!TextUtils.isEmpty(unReadAmount) && TextUtils.isDigitsOnly(unReadAmount) && Integer.parseInt(unReadAmount) > 0) {
                    if (Integer.parseInt(unReadAmount) > 99) {
                        chat_num_tv.setText("99+");
                    } else {
                        chat_num_tv.setText(unReadAmount);
                    }
                    chat_num_tv.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift.
                    chat_num_tv.setVisibility(View.INVISIBLE);
                }

                // A new listener is set on every bind, so a recycled row always reports the bean
                // it currently shows.
                noticeRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the unread count as it was before the badge is cleared
                        // below; this listener does not change the bean itself.
                        Events.post(new MessageReadEvent(model.getMsgType(), model.getUnReadAmount(), model.getLinkUrl()));
                        chat_num_tv.setText("");
                        chat_num_tv.setVisibility(View.INVISIBLE);
                    }
                });

            }

        }

        /**
         * Looks up every view once, so bindView only sets content for each item the row displays.
         */
        public NoticeViewHolder(View itemView) {
            super(itemView);
            chat_head_iv = (ImageView) itemView.findViewById(R.id.chat_head_iv);
            chat_name_tv = (TextView) itemView.findViewById(R.id.chat_name_tv);
            chat_content_tv = (TextView) itemView.findViewById(R.id.chat_content_tv);
            chat_time_tv = (TextView) itemView.findViewById(R.id.chat_time_tv);
            chat_num_tv = (TextView) itemView.findViewById(R.id.chat_num_tv);
            noticeRL = (RelativeLayout) itemView.findViewById(R.id.noticeRL);
        }
    }

}
