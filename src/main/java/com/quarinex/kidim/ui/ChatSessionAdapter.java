/*
 * Turns a mixed list of Objects into message-box rows. getItemViewType sorts each entry by its
 * class into one of four kinds. getView then either builds a tabs row, reuses a divider, or fills
 * a chat_session_item layout through a ListItemCache kept in the view's tag. Notice rows and chat
 * rows share that layout and cache, so each bind clears or overwrites what the other kind set.
 * setUserInfo reads the session only from the cache, so it can be called again on a cache to
 * rebind that row's name and avatar.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.ui.module.KWIMChatSessionMsgTabContentObj;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.kidim.util.KWSpannelUtil;

/**
 * The message box list: notice sessions (a type's name, icon, last notice and unread amount),
 * chat sessions (the partner's card, the last message or draft, its time and unread count) and
 * plain objects as divider rows, and the message box's tabs as the first row. A corner mode other than 0 marks unread rows with a dot instead
 * of the count.
 */
public class ChatSessionAdapter extends KWBaseAdapter<Object> {

    /**
     * These ids must stay within 0 to 3, because getViewTypeCount returns 4 and ListView requires
     * every view type to be below that count.
     */
    private static final int DIVIDE_TYPE = 0;
    private static final int CHAT_SESSION_TYPE = 1;
    private static final int NOTICE_SESSION_TYPE = 2;
    private static final int TABS_TYPE = 3;

    /**
     * The default 0 shows a number badge, and any other value shows only a dot. Rows already drawn
     * keep their badge until they are bound again.
     */
    private int mCornerMode;

    public ChatSessionAdapter(Context context) {
        super(context);
    }

    public void setCornerMode(int cornerMode) {
        mCornerMode = cornerMode;
    }

    /**
     * The checks run in order. Anything else, null included, becomes a divider.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = mDatas.get(position);
        if (data instanceof ChatSessionMsg) {
            return CHAT_SESSION_TYPE;
        } else if (data instanceof NoticeSessionMsg) {
            return NOTICE_SESSION_TYPE;
        } else if (data instanceof KWIMChatSessionMsgTabContentObj) {
            return TABS_TYPE;
        }
        return DIVIDE_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The tabs row is built new on every call and convertView is ignored, so a tabs row is
        // never recycled.
        if (viewType == TABS_TYPE) {
            return tabsRow((KWIMChatSessionMsgTabContentObj) mDatas.get(position), parent);
        }
        if (viewType == DIVIDE_TYPE) {
            // Dividers carry no data, so a recycled divider is returned unchanged.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.chat_session_divider, parent, false);
            }
            return convertView;
        }
        ListItemCache cache;
        // A view whose tag holds no ListItemCache cannot be bound, so a fresh row is inflated; its
        // ListItemCache constructor stores itself in the tag.
        if (convertView == null || !(convertView.getTag() instanceof ListItemCache)) {
            convertView = mInflater.inflate(R.layout.chat_session_item, parent, false);
            cache = new ListItemCache(convertView);
        } else {
            cache = (ListItemCache) convertView.getTag();
        }
        if (viewType == CHAT_SESSION_TYPE) {
            setChatSession(cache, (ChatSessionMsg) mDatas.get(position));
        } else {
            setNoticeSession(cache, (NoticeSessionMsg) mDatas.get(position));
        }
        return convertView;
    }

    /** The message box's tabs side by side, each with its unread number; a tap opens its link. */
    private View tabsRow(KWIMChatSessionMsgTabContentObj tabs, ViewGroup parent) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 12dp of vertical padding to pixels; at a density of 2.0 this gives 24 px.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        // getResult() must not return null, or the for-each loop throws. An empty result gives an
        // empty row.
        for (final KWIMChatSessionMsgTabContentObj.TabObj tab : tabs.getResult()) {
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            // The label is the title alone when nothing is unread; otherwise the count follows in
            // brackets, capped at 99+. Title A with 5 unread shows A(5), and with 120 unread shows
            // A(99+).
            item.setText(tab.getUnreadNum() > 0 ? tab.getTitle() + "(" + (tab.getUnreadNum() > 99 ? "99+" : tab.getUnreadNum()) + ")" : tab.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatManager.getInstance().chatRouter(v.getContext(), null, tab.getLink(), null);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row, so three tabs
            // take a third each.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    /**
     * Holds a row's views and what the row currently shows. showName and showIcon record the last
     * name and icon bound, and chatSessionMsg is null on notice rows.
     */
    public static final class ListItemCache {
        public String showName;
        public String showIcon;
        ImageView imgAvatar;
        ImageView imgUnread;
        TextView txtName;
        TextView txtTime;
        TextView txtContent;
        TextView txtUnreadCount;
        ChatSessionMsg chatSessionMsg;

        public ListItemCache(View contentView) {
            imgAvatar = (ImageView) contentView.findViewById(R.id.img_avatar);
            txtName = (TextView) contentView.findViewById(R.id.tv_name);
            txtTime = (TextView) contentView.findViewById(R.id.tv_date);
            txtContent = (TextView) contentView.findViewById(R.id.tv_content);
            txtUnreadCount = (TextView) contentView.findViewById(R.id.tv_unread_count);
            imgUnread = (ImageView) contentView.findViewById(R.id.img_unread);
            // Storing the cache in the tag is what lets getView find it again on a reused row.
            contentView.setTag(this);
        }
    }

    private void setNoticeSession(ListItemCache cache, NoticeSessionMsg notice) {
        // Clearing chatSessionMsg makes a later setUserInfo on this cache return at once instead
        // of overwriting the notice's name.
        cache.chatSessionMsg = null;
        cache.showName = notice.getTypeName();
        cache.showIcon = notice.getTypeIcon();
        cache.txtName.setText(notice.getTypeName());
        cache.txtContent.setText(notice.getContent() == null ? "" : notice.getContent());
        // A create time of 0 or less leaves the time blank.
        cache.txtTime.setText(notice.getCreateTime() > 0 ? KWIMDateUtil.formatChatDate(notice.getCreateTime()) : "");
        bindUnReadCount(cache, notice.getUnReadAmount());
        KWIMImageLoadUtils.kwChatDisplayImage(cache.imgAvatar, notice.getTypeIcon(), ImageSizeType.SMALL, 0,
                headListener(cache));
    }

    private void setChatSession(ListItemCache cache, ChatSessionMsg chatSessionMsg) {
        // This must be set first, because setUserInfo reads the session from the cache.
        cache.chatSessionMsg = chatSessionMsg;
        setUserInfo(cache, true);
        bindUnReadCount(cache, chatSessionMsg.unReadCount);
        String showContent = chatSessionMsg.getShowContent() == null ? "" : chatSessionMsg.getShowContent();
        // One line of preview: full-width spaces and runs of whitespace become one space.
        showContent = showContent.replace((char) 12288, ' ').replaceAll("\\s+", " ");
        // A draft body gets its marker put in front of the text in a coloured span; other messages
        // show the plain text.
        if (chatSessionMsg.getChatMsgBody() instanceof ChatDraftMsgBody) {
            KWSpannelUtil.kwaddForeColorSpanOnStart(cache.txtContent, showContent, "[草稿]");
        } else {
            cache.txtContent.setText(showContent);
        }
        // A date of 0 or less leaves the time blank.
        cache.txtTime.setText(chatSessionMsg.date > 0 ? KWIMDateUtil.formatChatDate(chatSessionMsg.date) : "");
    }

    /**
     * Names the row after the partner's card (asked for when query is true and the card is not
     * known yet), else the sender's name, else "用户" and the partner's id.
     */
    public void setUserInfo(ListItemCache cache, boolean query) {
        ChatSessionMsg chatSessionMsg = cache.chatSessionMsg;
        if (chatSessionMsg == null) {
            return;
        }
        KWUserRequest request = KWUserRequestFactory.fetchKWUserRequest(chatSessionMsg.targetUserID,
                chatSessionMsg.sceneType, chatSessionMsg.getThread(), false);
        // query is passed on to the loader, and the result is cast to Vcard, so the loader must
        // return a Vcard or null for this request.
        Vcard vcard = (Vcard) ChatManager.getInstance().getUserInfoLoader().getUserInfoWrapper(request, null, query);
        // With an empty whoSay, target id 42 and no card, the row reads 用户42.
        String name = TextUtils.isEmpty(chatSessionMsg.whoSay) ? "用户" + chatSessionMsg.getTargetUserID() : chatSessionMsg.whoSay;
        if (vcard != null && !TextUtils.isEmpty(vcard.getShowName())) {
            name = vcard.getShowName();
        }
        cache.showName = name;
        cache.txtName.setText(name);
        // The avatar comes from the session's avatarUrl unless the card has a non-empty head url;
        // showIcon records whichever one is used.
        String imgUrl = chatSessionMsg.avatarUrl;
        if (vcard != null && !TextUtils.isEmpty(vcard.getHeadUrl())) {
            imgUrl = vcard.getHeadUrl();
        }
        cache.showIcon = imgUrl;
        KWIMImageLoadUtils.kwChatDisplayImage(cache.imgAvatar, imgUrl, ImageSizeType.SMALL, 0, headListener(cache));
    }

    /**
     * Used by both row kinds. It puts the default round head in place while loading, on failure,
     * and when loading completes without a drawable, so a reused row does not keep the previous
     * row's picture.
     */
    private SimpleChatImageLoadListener headListener(final ListItemCache cache) {
        return new SimpleChatImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                cache.imgAvatar.setImageResource(R.drawable.im_head_logo_circle);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                cache.imgAvatar.setImageResource(R.drawable.im_head_logo_circle);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Drawable bitmap) {
                if (bitmap == null) {
                    cache.imgAvatar.setImageResource(R.drawable.im_head_logo_circle);
                }
            }
        };
    }

    /**
     * At most one badge is visible: the dot in corner mode, the count otherwise. Both are hidden
     * when count is 0 or less.
     */
    private void bindUnReadCount(ListItemCache cache, int count) {
        if (mCornerMode != 0) {
            cache.imgUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            cache.txtUnreadCount.setVisibility(View.GONE);
        } else {
            cache.imgUnread.setVisibility(View.GONE);
            cache.txtUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show 99+, so 100 shows 99+ and 7 shows 7. The text is set even when
            // the badge is hidden.
            cache.txtUnreadCount.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
