/*
 * Renders a user-activity notice: the acting user's photo, nickname and an optional user-type
 * badge, a target shown as a picture or as title text, the message content and its creation time.
 * setMessage keeps the cast body in msgBody, and four click listeners read it. A tap on the avatar
 * opens the user through clickUser, the target picture or title text routes to the right-side link
 * URL, and the content mask routes to the jump URL. bindListener dereferences imgHead,
 * imgTargetPic and tvTargetContent, so it depends on initViews having run assignViews first.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody5;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.DateUtil;

public class NoticeView5 extends NoticeView {

    private ImageView imgHead;
    private TypeFaceTextView tvTitle;
    private TypeFaceTextView tvUserTalent;
    private ImageView imgTargetPic;
    private TextView tvTargetContent;
    private TextView tvDesc;
    private TextView tvTime;

    /**
     * Replaced on each bind and null until the first setMessage; every listener checks it before
     * acting.
     */
    private NoticeMsgBody5 msgBody;

    private void assignViews() {
        imgHead = findViewById(R.id.img_head);
        tvTargetContent = findViewById(R.id.tv_target_content);
        imgTargetPic = findViewById(R.id.img_target_pic);
        tvTitle = findViewById(R.id.tv_title);
        tvUserTalent = findViewById(R.id.tv_user_talent);
        tvDesc = findViewById(R.id.tv_desc);
        tvTime = findViewById(R.id.tv_time);
    }


    public NoticeView5(Context context, NoticeMsgAdapter adapter) {
        super(context, adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.notice_item_5;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        assignViews();
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        // Passes both the uid and the user type, so the chat manager can choose how to open that
        // user.
        imgHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().clickUser(getContext(), msgBody.getUid(), msgBody.getUserType());
                }
            }
        });
        imgTargetPic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getMsgRightLinkUrl(), null);
                }
            }
        });
        // The picture and the title text share one destination, since setMessage makes at most one
        // of them visible for a given message.
        tvTargetContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getMsgRightLinkUrl(), null);
                }
            }
        });
        // The content area routes to the jump URL, which is a different field from the target's
        // right-side link.
        findViewById(R.id.fl_content_mask).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msgBody != null) {
                    adapter.getChatManager().chatRouter(getContext(), null, msgBody.getJumpUrl(), null);
                }
            }
        });
    }

    @Override
    public void setMessage(int position, NoticeSessionMsg obj) {
        msgBody = (NoticeMsgBody5) obj.getChatMsgBody();

        adapter.getChatManager().displayImage(imgHead, msgBody.getPhoto(), ImageSizeType.SMALL, 0, null);

        tvTitle.setText(msgBody.getNick());

        // The badge needs both a positive user type and a non-empty name. A type of 0 hides it
        // even when a name is set, and the explicit GONE keeps a recycled view from showing an
        // earlier message's badge.
        if (msgBody.getUserType() > 0 && !TextUtils.isEmpty(msgBody.getUserTypeName())) {
            tvUserTalent.setVisibility(View.VISIBLE);
            tvUserTalent.setText(msgBody.getUserTypeName());
        } else {
            tvUserTalent.setVisibility(View.GONE);
        }

        // Target shown as picture if present, else as title text, else hidden
        if (!TextUtils.isEmpty(msgBody.getMsgPicUrl())) {
            imgTargetPic.setVisibility(VISIBLE);
            tvTargetContent.setVisibility(GONE);
            adapter.getChatManager().displayImage(imgTargetPic, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, 0, null);
        } else if (!TextUtils.isEmpty(msgBody.getMsgTitle())) {
            imgTargetPic.setVisibility(GONE);
            tvTargetContent.setVisibility(VISIBLE);
            tvTargetContent.setText(msgBody.getMsgTitle());
            // displayImage still runs on the hidden picture view, passing View.GONE where the
            // picture branch passes 0.
            adapter.getChatManager().displayImage(imgTargetPic, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, View
                    .GONE, null);
        } else {
            imgTargetPic.setVisibility(GONE);
            tvTargetContent.setVisibility(GONE);
            adapter.getChatManager().displayImage(imgTargetPic, msgBody.getMsgPicUrl(), ImageSizeType.SMALL, View
                    .GONE, null);
        }

        // The content and time are set on every bind whatever branch the target took.
        tvDesc.setText(msgBody.getMsgContent());
        tvTime.setText(DateUtil.formatChatDate(obj.getCreateTime()));


    }
}
