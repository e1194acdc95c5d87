/*
 * Renders a video chat message as a thumbnail bubble: setMessage picks a cover image, sizes the
 * thumbnail by the video's orientation, shows the duration and loads the cover through
 * KWIMImageLoadUtils. initData must have filled sizeLarge and sizeSmall before setImageViewParams
 * uses them, otherwise the thumbnail is sized to 0. Tapping or double-tapping the content opens
 * the preview, and a long press opens the shared operations popup whose item picks are passed to
 * doItemClick.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.util.KWIMOperation;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;
import com.quarinex.kidim.util.KWIMDateUtil;
import com.quarinex.router.util.TextUtils;

public abstract class KWIMChatVideoView extends ChatBubbleView {
    protected ImageView imgPicture;
    protected ImageView imgPlayer;
    protected TextView txtProgress;
    protected View imagePicureStroke;
    /**
     * Pixel sizes read from dimension resources; the longer side of the thumbnail gets sizeLarge
     * and the shorter side sizeSmall.
     */
    protected int sizeLarge;
    protected int sizeSmall;
    protected TextView timeTv;
    protected RelativeLayout vedioInfoRL;

    public KWIMChatVideoView(Context context) {
        super(context);
    }

    public KWIMChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatVideoView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        imgPicture = findViewById(R.id.chat_img);
        imagePicureStroke = findViewById(R.id.chat_img_stroke);
        txtProgress = findViewById(R.id.chat_tv_progress);
        imgPlayer = findViewById(R.id.chat_img_video);
        vedioInfoRL = findViewById(R.id.vedioInfoRL);
        timeTv = findViewById(R.id.timeTv);
        // The bubble background is removed so the video cover is shown without it.
        viewRealContent.setBackgroundDrawable(null);
    }

    @Override
    protected void onRealContentSingleClick(View view) {
        KWIMStatistics.kwTrackPageOnClick("200011", getContext().getString(R.string.im_video_msg));
        KWIMStatisTracker.kwimClick("1589968191581", "1589968569589", null);
        // 预览图片、视频
        kwPreViewPicOrVedio(chatMsg);
    }

    @Override
    protected void onRealContentDoubleClick(View view) {
        // Double taps behave exactly like single taps, so both record the click and open the
        // preview.
        onRealContentSingleClick(view);
    }

    @Override
    protected boolean onRealContentLongClick(View view) {
        // With no adapter the popup can't be built, but returning true still consumes the long
        // press.
        if (adapter == null) {
            return true;
        }
        KWIMOperation.OperationContrl contrl = new KWIMOperation.OperationContrl();
        // Sets the cantransmit flag on the operation control passed to the popup, alongside the
        // message and views.
        contrl.setCantransmit(true);
        KWIMOperation.kwOpenOperationDialog(adapter, mActivity, viewRealContent, chatMsg, view, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String itemText) {
                KWIMChatVideoView.this.doItemClick(itemText, position);
            }
        }, contrl);
        // Always returns true, so the long press is consumed once the popup has been requested.
        return true;
    }

    /**
     * 数据变更时，加载数据更新界面
     */
    @Override
    public void setMessage(int basePosition, IChatMsg chatMsg) {
        super.setMessage(basePosition, chatMsg);
        // The cast assumes every message bound to this view carries a ChatVideoMsgBody; any other
        // body type throws ClassCastException here.
        ChatVideoMsgBody chatMsgBody = ((ChatVideoMsgBody) this.chatMsg.getChatMsgBody());
        String videoCoverUrl = chatMsgBody.getVideoCoverUrl();
        // The cover source falls back in order: the cover URL, then localUrl, then the video URL
        // itself.
        if (TextUtils.isEmpty(videoCoverUrl)) {
            videoCoverUrl = chatMsgBody.localUrl;
        }

        if (TextUtils.isEmpty(videoCoverUrl)) {
            videoCoverUrl = chatMsgBody.vediourl;
        }

        // Thumbnail size comes from the body's width and height; see setImageViewParams for how
        // orientation maps to sizes.
        setImageViewParams(chatMsgBody.width, chatMsgBody.height);

        timeTv.setText(KWIMDateUtil.kwFormatMillSeconds(chatMsgBody.length));

        KWIMImageLoadUtils.glideDisplayImage(imgPicture, videoCoverUrl);
    }

    /**
     * 设置图片宽高
     */
    private void setImageViewParams(int width, int height) {
        RelativeLayout.LayoutParams imgPictureAttr = (RelativeLayout.LayoutParams) imgPicture.getLayoutParams();
        // Example: a 1280x720 video is wider than tall, so the view becomes sizeLarge wide and
        // sizeSmall high; 720x1280 gives the reverse, and equal sizes, including both 0, give a
        // sizeSmall square.
        if (width > height) {
            imgPictureAttr.width = sizeLarge;
            imgPictureAttr.height = sizeSmall;
        } else if (width < height) {
            imgPictureAttr.width = sizeSmall;
            imgPictureAttr.height = sizeLarge;
        } else {
            imgPictureAttr.width = sizeSmall;
            imgPictureAttr.height = sizeSmall;
        }
        imgPicture.setLayoutParams(imgPictureAttr);
        // The stroke overlay receives the very same LayoutParams instance, so it always matches
        // the thumbnail's size.
        if (imagePicureStroke != null) {
            imagePicureStroke.setLayoutParams(imgPictureAttr);
        }

        ViewGroup.LayoutParams params = vedioInfoRL.getLayoutParams();
        // The info container is resized to exactly the thumbnail's width and height so it covers
        // the same area.
        params.width = imgPictureAttr.width;
        params.height = imgPictureAttr.height;
        vedioInfoRL.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        sizeLarge = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_large);
        sizeSmall = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_small);
    }

    @Override
    protected void reSend() {
        // Progress is reset to 0 before resending so the resend starts from zero rather than the
        // previous attempt's value.
        this.chatMsg.setProgress(0);
        super.reSend();
    }

}
