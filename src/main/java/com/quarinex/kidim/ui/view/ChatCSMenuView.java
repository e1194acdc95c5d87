/*
 * Shows a white, horizontal strip of customer-service menu buttons and reports taps through a
 * callback. initMenu stores the callback, queries KidImHttpService for a portal's menu, and on
 * reply stores it and rebuilds; setIsRobot switches between the robot and human-service lists and
 * also rebuilds. Every rebuild goes through getCSMenu, which falls back to built-in items when the
 * server gives none, and hands the result to the inner adapter.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.ChatCSMenu;
import com.quarinex.kidim.model.ChatCSMenuItem;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.ArrayList;

public class ChatCSMenuView extends LinearLayout {

    private RecyclerView recyclerView;
    private InnerAdapter innerAdapter;
    private ChatCsMenuViewCallback callback;
    private ChatCSMenu chatCSMenu;

    private boolean isRobot;

    /**
     * Rebuilds at once, so calling this before or after initMenu leaves the strip matching the
     * current mode.
     */
    public void setIsRobot(boolean isRobot) {
        this.isRobot = isRobot;
        refreshView();
    }

    /**
     * Receives the tapped item's type, to compare with ChatCSMenuType, and its link; the built-in
     * fallback items have no link set.
     */
    public interface ChatCsMenuViewCallback {
        void onChatCsMenuClick(Context context, String type, String link);
    }

    /**
     * Type codes carried by menu items; the fallback lists use only the first three.
     */
    public interface ChatCSMenuType {
        String TYPE_AUTO_ANSWER = "0";
        String TYPE_MANUAL_SERVICE = "1";
        String TYPE_COMMODITY_ORDER = "2";
        String TYPE_COMMON = "10000";
    }

    public ChatCSMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ChatCSMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatCSMenuView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors. The adapter must exist before refreshView runs, since
     * refreshView writes to it; this first call shows fallback items because no server menu is
     * stored yet.
     */
    private void init(Context context) {
        this.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chat_cs_menu, this);
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        innerAdapter = new InnerAdapter(context);
        recyclerView.setAdapter(innerAdapter);
        refreshView();
    }

    /**
     * Picks the robot or human-service list from the stored menu by isRobot. If no menu has
     * arrived, or the chosen list is null or empty, it builds a fresh default: robot mode gets two
     * items (auto answer, then manual service), human mode gets one order item. Example: isRobot
     * is true and getRobotConfig returns an empty list, so the result holds two items with types 0
     * and 1.
     */
    private ArrayList<ChatCSMenuItem> getCSMenu() {

        ArrayList<ChatCSMenuItem> list = null;

        if (chatCSMenu != null) {
            if (isRobot) {
                list = chatCSMenu.getRobotConfig();
            } else {
                list = chatCSMenu.getCsConfig();
            }
        }

        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            if (isRobot) {

                {
                    ChatCSMenuItem menuItem = new ChatCSMenuItem();
                    menuItem.setType(ChatCSMenuType.TYPE_AUTO_ANSWER);
                    menuItem.setTitle("自助问答");
                    list.add(menuItem);
                }

                {
                    ChatCSMenuItem menuItem = new ChatCSMenuItem();
                    menuItem.setType(ChatCSMenuType.TYPE_MANUAL_SERVICE);
                    menuItem.setTitle("人工客服");
                    list.add(menuItem);
                }
            } else {

                {
                    ChatCSMenuItem menuItem = new ChatCSMenuItem();
                    menuItem.setType(ChatCSMenuType.TYPE_COMMODITY_ORDER);
                    menuItem.setTitle("发送订单");
                    list.add(menuItem);
                }
            }
        }

        return list;
    }

    private void refreshView() {
        innerAdapter.setData(getCSMenu());
    }

    /**
     * The callback is stored before the request, so taps work while the query is pending. A null
     * response leaves the view as it is; a failure only re-renders the stored or default items.
     */
    public void initMenu(String portalId, ChatCsMenuViewCallback callback) {
        this.callback = callback;
        new KidImHttpService().queryCms(portalId, new SimpleCallback<ChatGravityResponse<ChatCSMenu>>() {
            @Override
            public void onSuccess(ChatGravityResponse<ChatCSMenu> t) {
                if (t != null) {
                    chatCSMenu = t.getData();
                    refreshView();
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                refreshView();
            }
        });
    }

    /**
     * Binds each ChatCSMenuItem to one TextView inflated from chat_cs_menu_item; that layout's
     * root must be a TextView or the cast fails.
     */
    private class InnerAdapter extends KWBaseRecyclerAdapter<ChatCSMenuItem> {

        public InnerAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.chat_cs_menu_item, parent, false);
            return new ItemHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = ((ItemHolder) holder);
            // Final so the click listener keeps the item bound at this position.
            final ChatCSMenuItem data = mDatas.get(position);
            itemHolder.textView.setText(data.getTitle());
            itemHolder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a tap before initMenu does nothing.
                    if (callback != null) {
                        callback.onChatCsMenuClick(getContext(), data.getType(), data.getLink());
                    }
                }
            });
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ItemHolder(TextView itemView) {
                super(itemView);
                textView = itemView;
            }
        }
    }

}
