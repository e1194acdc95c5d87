package com.quarinex.kidim.bi.kfc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.base.adapter.KWBaseAdapter;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.plugin.KWIMPluginCons;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.UserInfoConfig;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.bi.chatsession.utils.KWChatSessionUtils;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.bi.kfc.modle.KWChatSessionItemTitleForShare;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.kidim.util.KWSpannelUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Share-picker list that mixes session rows, group rows, a title row and dividers. The four type
 * constants must stay in the range 0 to 3 to match getViewTypeCount.
 */
public final class KWChatSessionAdapterForShare extends KWBaseAdapter<Object> {
    private final int DIVIDE_TYPE = 0;
    private final int CHAT_SESSION_TYPE = 1;
    private final int KW_NOTICE_CHATSESSION_ITEM_FOR_SHARE_TYPE = 2;
    private final int GROUP_SESSION_TYPE = 3;
    private List<UserInfoConfig.UserInfoObj> contactUserTypeList;
    private KWChatSessionUtils kwChatSessionUtils;

    public KWChatSessionAdapterForShare(Context context) {
        super(context);
        kwChatSessionUtils = new KWChatSessionUtils();
        UserInfoConfig userInfoConfig = KWConfigManager.obtainUserInfoConfig();
        if (userInfoConfig != null) {
            contactUserTypeList = userInfoConfig.getContactUserTypeList();
        }
    }

    /**
     * Returns the first configured entry whose userType equals the given type. It returns null for
     * an empty type, for no config, or when nothing matches.
     */
    private UserInfoConfig.UserInfoObj getUserInfoObjByContactUserType(String contactUserType) {
        UserInfoConfig.UserInfoObj retUserInfoObj = null;
        if (TextUtils.isEmpty(contactUserType)) return retUserInfoObj;
        if (contactUserTypeList != null && contactUserTypeList.size() > 0) {
            Iterator<UserInfoConfig.UserInfoObj> i = contactUserTypeList.iterator();
            while (i.hasNext()) {
                UserInfoConfig.UserInfoObj userInfoObj = i.next();
                if (contactUserType.equals(userInfoObj.getUserType())) {
                    retUserInfoObj = userInfoObj;
                    break;
                }
            }
        }
        return retUserInfoObj;
    }


    @Override
    public int getItemViewType(int position) {
        Object data = mDatas.get(position);
        if (data instanceof ChatSessionMsg) {
            ChatSessionMsg chatSessionMsg = (ChatSessionMsg) data;
            // Scene type "15" marks a group session, which gets its own layout and binding.
            if (chatSessionMsg != null && TextUtils.equals(chatSessionMsg.getSceneType(), "15")) {
                return GROUP_SESSION_TYPE;
            }
            return CHAT_SESSION_TYPE;
        } else if (data instanceof KWChatSessionItemTitleForShare) {
            return KW_NOTICE_CHATSESSION_ITEM_FOR_SHARE_TYPE;
        }
        return DIVIDE_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct view types above, or recycled views may be handed to
        // the wrong row type.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == CHAT_SESSION_TYPE) {
            ListItemCache cache;
            // A recycled view without a tag is re-inflated, because ListItemCache stores itself as
            // the tag and later code depends on it.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.chat_session_item, null);
                cache = new ListItemCache(convertView);
            } else {
                cache = (ListItemCache) convertView.getTag();
            }
            setChatSession(cache, (ChatSessionMsg) mDatas.get(position));
        } else if (viewType == GROUP_SESSION_TYPE) {
            ListItemCache cache;
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.chat_group_item, null);
                cache = new ListItemCache(convertView);
            } else {
                cache = (ListItemCache) convertView.getTag();
            }
            setGroupSession(cache, (ChatSessionMsg) mDatas.get(position));
        } else if (viewType == KW_NOTICE_CHATSESSION_ITEM_FOR_SHARE_TYPE) {
            // The title and divider rows have no dynamic content, so a recycled view is returned
            // as it is.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.im_session_item_title_share, null);
            }
        } else {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.chat_session_divider, null);
            }
        }
        return convertView;
    }

    public static final class ListItemCache {
        public String showName;
        public String showIcon;
        ImageView imgAvatar;
        ImageView imgUnread;
        ImageView imgStatus;
        TextView txtName;
        TextView txtTime;
        TextView txtContent;
        TextView txtUnreadCount;
        TextView tvUserType;
        TextView tvNum;
        ChatSessionMsg chatSessionMsg;

        public ListItemCache(View contentView) {
            imgAvatar = (ImageView) contentView.findViewById(R.id.img_avatar);
            txtName = (TextView) contentView.findViewById(R.id.tv_name);
            txtTime = (TextView) contentView.findViewById(R.id.tv_date);
            txtContent = (TextView) contentView.findViewById(R.id.tv_content);
            txtUnreadCount = (TextView) contentView.findViewById(R.id.tv_unread_count);
            imgUnread = (ImageView) contentView.findViewById(R.id.img_unread);
            tvUserType = (TextView) contentView.findViewById(R.id.tv_user_type);
            tvNum = (TextView) contentView.findViewById(R.id.tvNum);
            imgStatus = (ImageView) contentView.findViewById(R.id.imgStatus);
            // The tag is what getView reads back for reuse.
            contentView.setTag(this);
        }
    }

    private void setChatSession(final ListItemCache cache, ChatSessionMsg chatSessionMsg) {
        cache.chatSessionMsg = chatSessionMsg;
        setUserInfo(cache, true);
        bindUnReadCount(cache, chatSessionMsg.unReadCount);
        setShowContent(cache, chatSessionMsg.getShowContent());
        // The status icon is shown only when the send status is 2.
        cache.imgStatus.setVisibility(chatSessionMsg.getMsgSendStatus() == 2 ? View.VISIBLE : View.GONE);
        KWIMDateUtil.formatChatDate(chatSessionMsg.date);
    }


    private void setGroupSession(final ListItemCache cache, final ChatSessionMsg chatSessionMsg) {
        // When group chat is disabled, the recycled row is returned without rebinding, so it may
        // still show old content.
        if (!KWIMPluginCons.KW_GROUP_CHAT_ENABLE) {
            return;
        }
        cache.chatSessionMsg = chatSessionMsg;
        // The unread, count and content fields are cleared first, because the group info and
        // sender lookups fill them in asynchronously on a recycled view.
        cache.imgUnread.setVisibility(View.GONE);
        cache.txtUnreadCount.setVisibility(View.GONE);
        cache.tvNum.setVisibility(View.GONE);
        setShowContent(cache, "");
        cache.txtName.setText("");
        setGroupInfo(cache, chatSessionMsg);
        String kwAtStr = "";
        if (TextUtils.equals(chatSessionMsg.getIsAt(), "1")) {
            kwAtStr = "[有人@我] ";
        }

        // The sender lookup runs only for messages the user received (msgChannel 0) that have a
        // real sender. The all-zero sender id is excluded.
        if (chatSessionMsg.msgChannel == 0 && !TextUtils.isEmpty(chatSessionMsg.fromUserID) && !TextUtils.equals(chatSessionMsg.fromUserID, "0000000000")) {
            kwChatSessionUtils.kwQueryGcPartersWithOnceDataWithAllowNetSyncWrapper(chatSessionMsg, kwAtStr, new KWChatSessionUtils.KWChatSessionShowCallBack() {
                @Override
                public void kwBackShowResult(String showCont) {
                    setShowContent(cache, showCont);
                }
            });
        } else {
            // The @ prefix is added only when there is content, so an empty message stays blank.
            String content = TextUtils.isEmpty(chatSessionMsg.getShowContent()) ? "" : (kwAtStr + chatSessionMsg.getShowContent());
            setShowContent(cache, content);
        }
        cache.imgStatus.setVisibility(chatSessionMsg.getMsgSendStatus() == 2 ? View.VISIBLE : View.GONE);
        KWIMDateUtil.formatChatDate(chatSessionMsg.date);
    }


    public void setUserInfo(final ListItemCache cache, boolean query) {
        ChatSessionMsg chatSessionMsg = cache.chatSessionMsg;
        if (chatSessionMsg == null) {
            return;
        }
        // Group sessions are named by setGroupInfo, so they are skipped here.
        if (TextUtils.equals("15", chatSessionMsg.sceneType)) {
            return;
        }
        KWUserRequest kwUserRequest = KWUserRequestFactory.fetchKWUserRequest(chatSessionMsg.targetUserID, chatSessionMsg.sceneType, chatSessionMsg.getThread(), false);
        Vcard vcard = (Vcard) ChatManager.getInstance().getUserInfoLoader().getUserInfoWrapper(kwUserRequest, null, query);
        String name = "";

        // The fallback name order is whoSay, then "用户" plus the target id. A vcard show name, when
        // present, replaces both.
        if (TextUtils.isEmpty(chatSessionMsg.whoSay)) {
            name = "用户"+chatSessionMsg.getTargetUserID();
        }else {
            name = chatSessionMsg.whoSay;
        }

        if (vcard != null && !TextUtils.isEmpty(vcard.getShowName())) {
            name = vcard.getShowName();
        }
        cache.showName = name;
        cache.txtName.setText(name);

        SimpleChatImageLoadListener listener = new SimpleChatImageLoadListener() {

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
        String imgUrl = chatSessionMsg.avatarUrl;
        // A vcard head URL takes precedence over the avatar URL in the session.
        if (vcard != null && !TextUtils.isEmpty(vcard.getHeadUrl())) {
            imgUrl = vcard.getHeadUrl();
        }
        if (vcard != null) {
            // 根据联系人用户类型显示类型标签
            UserInfoConfig.UserInfoObj userInfoObj = getUserInfoObjByContactUserType(vcard.getContactUserType());
            if (userInfoObj != null) {
                cache.tvUserType.setVisibility(View.VISIBLE);
                cache.tvUserType.setText(userInfoObj.getUserTypeTitle());
                cache.tvUserType.setTextColor(mContext.getResources().getColor(R.color.kidim_666666 ));
            } else {
                cache.tvUserType.setVisibility(View.GONE);
            }
        } else {
            cache.tvUserType.setVisibility(View.GONE);
        }

        cache.showIcon = imgUrl;
        KWIMImageLoadUtils.kwChatDisplayImage(cache.imgAvatar, imgUrl, ImageSizeType.SMALL, 0, listener);
    }


    public void setGroupInfo(final ListItemCache cache, final ChatSessionMsg chatSessionMsg) {
        KWGroupInfoFetchHelper.kwQueryGroupInfoWithOnceDataSync(chatSessionMsg.getThread(), new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult iGroupChatProxy) {
                if (iGroupChatProxy == null) {
                    return;
                }
                cache.showName = iGroupChatProxy.getGroupName();
                cache.txtName.setText(iGroupChatProxy.getGroupName());
                SimpleChatImageLoadListener listener = new SimpleChatImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        cache.imgAvatar.setImageResource(R.drawable.im_groupchat_icon);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        cache.imgAvatar.setImageResource(R.drawable.im_groupchat_icon);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Drawable bitmap) {
                        if (bitmap == null) {
                            cache.imgAvatar.setImageResource(R.drawable.im_groupchat_icon);
                        }
                    }
                };
                // For muted groups with unread messages, a dot is shown with a "[n条]" prefix
                // capped at "[99+条]", and the number badge is hidden.
                if (iGroupChatProxy.getMsgNoDisturb() == 1 && chatSessionMsg.unReadCount > 0) {
                    bindUnRead(cache, chatSessionMsg.unReadCount);
                    String mNum = "";
                    if (chatSessionMsg.unReadCount > 99) {
                        mNum = "[99+条] ";
                    } else {
                        mNum = "[" + chatSessionMsg.unReadCount + "条] ";
                    }
                    cache.tvNum.setVisibility(View.VISIBLE);
                    cache.tvNum.setText(mNum);
                } else {
                    cache.tvNum.setVisibility(View.GONE);
                    bindUnReadCount(cache, chatSessionMsg.unReadCount);
                }
                // showIcon falls back to a drawable URI when the group has no avatar, but the
                // image load below still uses the raw avatar, and the listener shows the default
                // icon in that case.
                cache.showIcon = iGroupChatProxy.getGroupAvatar();

                if (TextUtils.isEmpty(cache.showIcon)) {
                    cache.showIcon ="drawable://"+R.drawable.im_groupchat_icon;
                }
                KWIMImageLoadUtils.kwChatDisplayImage(cache.imgAvatar, iGroupChatProxy.getGroupAvatar(), ImageSizeType.SMALL, 0, listener);
            }
        });
    }


    private void setShowContent(ListItemCache cache, String showContent) {
        // Full-width spaces (U+3000) and any run of whitespace are collapsed into one space so the
        // preview stays on a single line. A null showContent throws here.
        showContent = showContent.replace((char) 12288, ' ');
        showContent = showContent.replaceAll("[\\t|\\r|\\n|\\s]+", " ");
        // Draft sessions get a colored "[草稿]" prefix in the preview.
        if (cache != null && cache.chatSessionMsg != null && cache.chatSessionMsg.getChatMsgBody() != null
                && cache.chatSessionMsg.getChatMsgBody() instanceof ChatDraftMsgBody) {
            KWSpannelUtil.kwaddForeColorSpanOnStart(cache.txtContent, showContent, "[草稿]");
        } else {
            cache.txtContent.setText(showContent);
        }
    }

    private void bindUnRead(ListItemCache cache, int count) {
        // Muted groups show only the dot. The count text is INVISIBLE rather than GONE, so it
        // keeps its layout space.
        cache.imgUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        cache.txtUnreadCount.setVisibility(View.INVISIBLE);
    }

    private void bindUnReadCount(ListItemCache cache, int count) {
    }
}
