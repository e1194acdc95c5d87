/*
 * Base row for chat bubbles. initViews inflates a template into the row, then the subclass's
 * content layout into the real-content container, plus an optional sub-message layout. It also
 * finds the shared parts: avatar, name, send status, source row and rating row. setMessage fills
 * these in the order background, user info, status, feature, and each refresh method redoes one
 * part. A long press shows the subclass's menu as a tip view, and copy and delete are handled
 * here. Taps on the avatar, status and source areas go through the adapter, its view callback and
 * the chat manager.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinex.aop.statistics.Statistics;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAlbum;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.IVcard;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.IChatViewRefresh;
import com.quarinex.kidim.ui.view.tipview.TipItem;
import com.quarinex.kidim.ui.view.tipview.TipView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class ChatBubbleView extends ChatView implements IChatViewRefresh {
    /**
     * Each view is found by id in initViews; it is null before that, or if the template lacks the
     * id.
     */
    protected ImageView imgAvatar;
    protected TextView txtName;
    protected TextView txtIdentity;

    protected View statusLayout;
    protected TextView txtStatus;
    protected ProgressBar barSending;
    protected ImageView imgStatus;

    protected View sourceLayout;
    protected ImageView imgSource;
    protected TextView txtActionHint;
    protected TextView txtSource;
    protected View nameLayout;

    /**
     * avatarLayout, sourceLayout and nameLayout are used without a null check, so every template
     * needs them.
     */
    protected View avatarLayout;

    // The rating row under a robot answer (praise, discontent, hand over to a person), a text line
    // under the bubble and a container for a sub-message's own layout; templates may lack them.
    protected View commentView;
    protected ImageView ivPraise;
    protected ImageView ivDiscontent;
    protected ImageView ivToMan;
    protected TextView mBottomTv;
    protected ViewGroup mSubMsgContainer;

    public ChatBubbleView(Context context) {
        super(context);
    }

    public ChatBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBubbleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * Order matters: the template is attached to this row first, then getLayoutId's layout goes
     * into the real-content container. Concrete bubbles must therefore return a real layout from
     * getLayoutId.
     */
    @Override
    public void initViews(Context context, View bindingView) {
        LayoutInflater inflater = LayoutInflater.from(context);

        setOrientation(VERTICAL);

        View view = inflater.inflate(getTemplateLayoutId(), this);

        viewRealContent = (ViewGroup) view.findViewById(R.id.chat_layout_content_real_container);
        inflater.inflate(getLayoutId(), viewRealContent);

        timeLineView = view.findViewById(R.id.chat_time_line_layout);
        txtTimeLine = (TextView) view.findViewById(R.id.chat_tv_timeline);

        imgAvatar = (ImageView) view.findViewById(R.id.chat_img_avatar);
        txtName = (TextView) view.findViewById(R.id.chat_name);
        txtIdentity = (TextView) view.findViewById(R.id.chat_identity);
        statusLayout = view.findViewById(R.id.chat_layout_status);
        txtStatus = (TextView) view.findViewById(R.id.chat_tv_status);
        barSending = (ProgressBar) view.findViewById(R.id.chat_progressbar);
        imgStatus = (ImageView) view.findViewById(R.id.chat_img_status);
        sourceLayout = view.findViewById(R.id.chat_source_layout);
        imgSource = (ImageView) view.findViewById(R.id.chat_img_source);
        txtSource = (TextView) view.findViewById(R.id.chat_tv_source);
        txtActionHint = (TextView) view.findViewById(R.id.chat_tv_action_hint);
        avatarLayout = view.findViewById(R.id.chat_avatar_layout);

        nameLayout = view.findViewById(R.id.chat_content_top_container);

        commentView = view.findViewById(R.id.chat_comment_layout);
        ivPraise = (ImageView) view.findViewById(R.id.chat_iv_praise);
        ivDiscontent = (ImageView) view.findViewById(R.id.chat_iv_discontent);
        ivToMan = (ImageView) view.findViewById(R.id.chat_iv_to_man);
        mBottomTv = (TextView) view.findViewById(R.id.chat_tv_bottom);
        mSubMsgContainer = (ViewGroup) view.findViewById(R.id.chat_sub_msg_container);
        // The sub-message layout is added only when the template has the container and the
        // subclass names a layout.
        if (mSubMsgContainer != null && getSubMsgContainerLayoutId() != 0) {
            inflater.inflate(getSubMsgContainerLayoutId(), mSubMsgContainer);
        }
        // Hidden only when the template has the row and the subclass opts out; otherwise its
        // visibility stays as inflated.
        if (commentView != null && isHideCommentView()) {
            commentView.setVisibility(GONE);
        }
    }

    /** Shows the message's content without the bubble around it (stickers, cards). */
    protected void clearChatViewBg() {
        // Templates without the container are left unchanged.
        if (viewRealContent != null) {
            viewRealContent.setBackground(null);
        }
    }

    /**
     * Opens the preview of the conversation's pictures and videos (type 0 and 1), at the given
     * message; a just-sent file that still exists is shown from the phone.
     */
    protected void kwPreViewPicOrVedio(IChatMsg msg) {
        // Walks every adapter item and keeps only pictures and videos, so the position is an index
        // into that filtered list. Example: for items text, picture A, text, video B and msg B,
        // the list is A, B and the position is 1. If no item has msg's id the preview opens at 0;
        // if several do, the last one wins.
        ArrayList<ProductImageOrVideoModel> list = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            IChatMsg item = adapter.getItem(i);
            ChatMsgBody body = item.getChatMsgBody();
            ProductImageOrVideoModel model = new ProductImageOrVideoModel();
            if (body instanceof ChatPicMsgBody) {
                ChatPicMsgBody pic = (ChatPicMsgBody) body;
                model.setType(0);
                model.setUrl(localOrWeb(pic.pic, pic.webUrl));
            } else if (body instanceof ChatVideoMsgBody) {
                ChatVideoMsgBody video = (ChatVideoMsgBody) body;
                model.setType(1);
                model.setUrl(localOrWeb(video.localUrl, video.vediourl));
                model.setScreenShotUrl(video.videoCoverUrl);
            } else {
                continue;
            }
            if (item.getId() == msg.getId()) {
                position = list.size();
            }
            list.add(model);
        }
        KWIMAlbum.kwPrePicAndVedio(mActivity, position, list);
    }

    private static String localOrWeb(String local, String web) {
        if (!TextUtils.isEmpty(local) && new java.io.File(local).exists()) {
            return "file://" + local;
        }
        return web;
    }

    /** Whether this kind of message never shows the rating row. */
    protected boolean isHideCommentView() {
        return false;
    }

    /** The layout put into the sub-message container under the bubble; 0 for none. */
    protected int getSubMsgContainerLayoutId() {
        return 0;
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // 头像是否可点击
        avatarLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar opens the user only when the callback allows it. The user type comes
                // from the cached card when one exists, else from the message.
                if (adapter.getChatViewCallback().avatarClickable()) {
                    String userId = getUserId();
                    IVcard userInfo = adapter.getChatManager().getUserInfoLoader().getUserInfo(userId, null, false);
                    adapter.getChatManager().clickUser(getContext(), userId,
                            userInfo != null ? userInfo.getUserType() : chatMsg.getUserType());
                }
            }
        });

        // A tap on the status area resends the message whatever state it shows; templates without
        // that area get no listener.
        if (statusLayout != null) {
            statusLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    reSend();
                }
            });
        }

        sourceLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the source row hands the whole message to the callback.
                adapter.getChatViewCallback().handleMsgFeature(chatMsg);
            }
        });

    }

    @Override
    public int getLayoutId() {
        // No content layout by default; each concrete bubble returns its own.
        return 0;
    }

    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.chat_left_template;
    }

    protected int getDefaultRightTemplateLayoutId() {
        return R.layout.chat_right_template;
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        // Runs after the parent has stored the message and position, which every step below reads.
        super.setMessage(position, chatMsg);

        setChatViewBg();
        setUserInfo(true);
        setStatus();
        showMsgFeature();
    }

    public void setUserInfo(boolean loading) {
        String userId = getUserId();
        // The loading flag is passed to the loader as is: true when a message is bound, false from
        // refreshUserInfo.
        IVcard userInfo = adapter.getChatManager().getUserInfoLoader().getUserInfo(userId, null, loading);

        setName(userId, userInfo);
        setAvatar(userInfo);
    }

    protected String getUserId() {
        // The callback's target id wins, with the message's target as fallback. Any message whose
        // channel is not 0 uses the chat manager's own user id instead, so a sent message (channel
        // 1) shows the current user.
        String targetUserId = adapter.getChatViewCallback().getTargetId();
        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = chatMsg.getTargetUserID();
        }
        if (chatMsg.getMsgChannel() != 0) {
            targetUserId = adapter.getChatManager().getUserId();
        }
        return targetUserId;
    }

    private void setName(String userId, IVcard userInfo) {
        // Names show only for chat type 2. An empty name falls back to 用户 plus the id, e.g. 用户123.
        if (adapter.getChatViewCallback().getChatType() == 2) {
            nameLayout.setVisibility(View.VISIBLE);
            String name = (userInfo != null ? userInfo.getShowName() : chatMsg.getWhoSay());
            txtName.setText(TextUtils.isEmpty(name) ? "用户" + userId : name);
            if (txtIdentity != null) {
                // The identity label exists only in some templates, and it hides when the callback
                // has no identity for the user.
                String identity = adapter.getChatViewCallback().getUserIdentity(userId);
                txtIdentity.setVisibility(TextUtils.isEmpty(identity) ? View.GONE : View.VISIBLE);
                txtIdentity.setText(identity);
            }
        } else {
            nameLayout.setVisibility(View.GONE);
        }
    }

    private void setAvatar(IVcard userInfo) {
        // For received messages the callback's single-chat avatar wins. When it is empty, and
        // always for sent messages, the card's head URL is used, or the message's avatar if the
        // card has none.
        String url = isSendMsg() ? null : adapter.getChatViewCallback().getSingleChatAvatar();
        if (TextUtils.isEmpty(url)) {
            url = chatMsg.getAvatarUrl();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getHeadUrl())) {
                url = userInfo.getHeadUrl();
            }
        }

        // The default head logo shows while loading, on failure, and when loading ends without a
        // bitmap.
        ChatImageLoadListener listener = new SimpleChatImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imgAvatar.setImageResource(R.drawable.head_logo_circle);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                imgAvatar.setImageResource(R.drawable.head_logo_circle);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    imgAvatar.setImageResource(R.drawable.head_logo_circle);
                }
            }
        };
        adapter.getChatManager().displayImage(imgAvatar, url, ImageSizeType.SMALL, 0, listener);
    }

    protected void setStatus() {
        // Only sent messages show a status: 0 shows the spinner, 2 shows the status icon (a tap
        // resends), and any other value hides the area but keeps its space. Received rows hide it
        // and tolerate templates without it.
        if (chatMsg.getMsgChannel() == 1) {
            if (chatMsg.getMsgSendStatus() == 0) {
                imgStatus.setVisibility(View.GONE);
                txtStatus.setVisibility(View.GONE);
                barSending.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
            } else if (chatMsg.getMsgSendStatus() == 2) {
                imgStatus.setImageResource(R.drawable.chat_send_status_icon);
                imgStatus.setVisibility(View.VISIBLE);
                txtStatus.setVisibility(View.GONE);
                barSending.setVisibility(View.GONE);
                statusLayout.setVisibility(View.VISIBLE);
            } else {
                statusLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void setChatViewBg() {
        adapter.getChatViewCallback().setChatViewBg(chatMsg, viewRealContent);
    }

    protected void showMsgFeature() {
        showMsgFeatureDefault();
    }

    private void showMsgFeatureDefault() {
        // The callback's text decides whether the source row shows; this default never shows its
        // image or action hint.
        String source = adapter.getChatViewCallback().showMsgFeature(chatMsg);
        if (TextUtils.isEmpty(source)) {
            sourceLayout.setVisibility(View.GONE);
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
            txtSource.setText(source);
        }
        imgSource.setVisibility(View.GONE);
        txtActionHint.setVisibility(View.GONE);
    }

    protected void showMsgFeature(String imgUrl, String text) {
        // The row shows when either part is set; the image view hides without a URL, but
        // displayImage is still called with it.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(text)) {
            sourceLayout.setVisibility(View.GONE);
        } else {
            sourceLayout.setVisibility(View.VISIBLE);
            txtSource.setText(text);

            imgSource.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
            adapter.getChatManager().displayImage(imgSource, imgUrl, ImageSizeType.SMALL, 8, null);
        }
    }

    protected boolean isSendMsg() {
        return chatMsg.getMsgChannel() == 1;
    }

    @Override
    protected boolean onRealContentLongClick(View v) {
        // With no menu the long press still returns true.
        String[] menu = createLongClickMenu();
        if (menu == null || menu.length == 0) {
            return true;
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];

        // The anchor is the view's horizontal centre and its top, but never above the conversation
        // root. Example: a bubble scrolled up to y -40 under a root at y 200 anchors at 200.
        adapter.getConversionRoot().getLocationOnScreen(location);
        y = Math.max(y, location[1]);

        List<TipItem> tips = new ArrayList<TipItem>();
        for (String item : menu) {
            tips.add(new TipItem(item));
        }
        new TipView.Builder(getContext(), adapter.getConversionRoot(), (int) x + v.getWidth() / 2, (int) y)
                .addItems(tips).setOnItemClickListener(new TipView.OnItemClickListener() {

            @Override
            public void onItemClick(String text, int index) {
                doItemClick(text, index);
            }

            @Override
            public void dismiss() {
            }
        }).create();

        return true;
    }

    /**
     * No menu by default, so a long press shows nothing.
     */
    protected String[] createLongClickMenu() {
        return null;
    }

    protected void copy() {
    }

    protected void doItemClick(String text, int index) {
        // Menu items are matched by their text, so these strings must equal the ones
        // createLongClickMenu returns; other texts do nothing.
        if ("复制".equals(text)) {
            copy();
            // For the KTALK business type a copy is also reported. The join point is built first
            // and the Statistics advice runs in finally, so the report happens even if the
            // listener throws.
            if (adapter.getChatViewCallback().getChatBusinessType() == IChatViewCallback.ChatBusinessType.KTALK) {
                JoinPoint point = Factory.makeJP(copyJoinPoint, this, this);
                try {
                    onCopyKisListener();
                } finally {
                    Statistics.aspectOf().ajc$after$com_quarinex_aop_statistics_Statistics$1$52820a6b(point);
                }
            }
        } else if ("删除".equals(text)) {
            deleteMsg();
        }
    }

    protected void deleteMsg() {
        // The callback deletes by adapter position, not by message id.
        adapter.getChatViewCallback().deleteMsg(position);
    }

    @Override
    public void refreshUserInfo() {
        // Passes false here, where setMessage passes true.
        setUserInfo(false);
    }

    @Override
    public void refreshRealContent() {
    }

    @Override
    public void refreshStatus() {
        setStatus();
    }

    @Override
    public void refreshFeature() {
        showMsgFeature();
    }

    /**
     * Set once by the static block and shared by every instance for the copy report.
     */
    private static JoinPoint.StaticPart copyJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ChatBubbleView.java", ChatBubbleView.class);
        copyJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("2", "onCopyKisListener", "com.quarinex.kidim.ui.chat.ChatBubbleView", "", "", "", "void"), 392);
    }

    private void onCopyKisListener() {
    }
}
