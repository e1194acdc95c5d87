/*
 * Shows a community notice as a line of text made of the sender's name and the notice message,
 * next to the sender's avatar, and opens the notice's link on tap. setMessage resolves the sender
 * through an asynchronous group member lookup keyed by the message's thread and the body's
 * fromUserId. The callback writes to the views only while the same message is still bound, so a
 * reused view never shows another message's sender.
 */
package com.quarinex.kidim.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.util.KWGroupMemberFetchHelper;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.KWIMCommunityNoticeMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWIMUtils;

/**
 * 社群公告消息
 */
public class KWIMCommunityNoticeView extends ChatMiddleView {

    private TextView mTvMessageContent;
    private SquareImageView mIvUserAvatar;

    public KWIMCommunityNoticeView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        mTvMessageContent = findViewById(R.id.tv_kidim_community_notice_content);
        mIvUserAvatar = findViewById(R.id.siv_kidim_group_member_avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_community_notice_view;
    }

    @Override
    public void setMessage(int basePosition, IChatMsg chatMsg) {
        super.setMessage(basePosition, chatMsg);
        // A null body skips the lookup and also the clearing, so the previous text and avatar
        // remain visible.
        KWIMCommunityNoticeMsgBody community = (KWIMCommunityNoticeMsgBody) this.chatMsg.getChatMsgBody();
        if (community != null) {
            // The member is looked up asynchronously. Text and avatar are cleared first and set only
            // once the lookup succeeds with a non-null member for the message still bound.
            final IChatMsg boundMsg = this.chatMsg;
            mTvMessageContent.setText(null);
            mIvUserAvatar.setImageDrawable(null);
            KWGroupMemberFetchHelper.kwQueryGroupMemberList(chatMsg.getThread(), community.fromUserId, new SimpleCallback<IKWGcParter>() {
                @Override
                public void onSuccess(IKWGcParter iParter) {
                    if (iParter != null && KWIMCommunityNoticeView.this.chatMsg == boundMsg) {
                        StringBuilder contentText = new StringBuilder();
                        // The display name is picked by KWIMUtils.kwIMGetValue from the
                        // user-defined name and the user name; if that is empty, a label built
                        // from the user id is used instead.
                        String displayName = KWIMUtils.kwIMGetValue(iParter.getUserDefineName(), iParter.getUserName());
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = "用户" + iParter.getUserId();
                        }
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = community.fromUserName;
                        }
                        // Example: name "Lily" and message "Welcome" produce "Lily Welcome", with
                        // a single space between them.
                        contentText.append(displayName).append(" ").append(community.message);
                        mTvMessageContent.setText(contentText.toString());
                        KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mIvUserAvatar, iParter.getUserAvatar(), ImageSizeType.SMALL, 0, null);
                    }
                }
            });
        }
    }

    @Override
    protected void onRealContentSingleClick(View view) {
        KWIMCommunityNoticeMsgBody community = (KWIMCommunityNoticeMsgBody) this.chatMsg.getChatMsgBody();
        if (community != null) {
            Context context = view.getContext();
            // Routing needs an Activity; with any other kind of Context the tap does nothing.
            if (context instanceof Activity) {
                KWIMRouter.kwOpenRouter((Activity) context, community.link);
            }
        }
    }
}
