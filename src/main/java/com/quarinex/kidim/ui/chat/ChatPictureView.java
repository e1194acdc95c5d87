/*
 * Shows a picture message in the chat list. setMessage sizes the image box from the picture's
 * aspect ratio, picks a local file or the web address as the source, and hands both to the chat
 * manager for loading. A single or double tap opens the media preview on every picture message in
 * the adapter, starting at the tapped one.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatMediaPreviewActivity;
import com.quarinex.kidim.ui.view.MaskedImageView;

import java.io.File;
import java.util.ArrayList;

public abstract class ChatPictureView extends ChatBubbleView {

    protected TextView txtProgress;
    protected MaskedImageView imgPicture;

    public ChatPictureView(Context context) {
        super(context);
    }

    public ChatPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPictureView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * The pixel sizes of the box's long and short sides are read in initData. They have no
     * initializers because initData runs from the ChatView constructor, before this class's field
     * initializers, which would overwrite them.
     */
    protected int sizeLarge;
    protected int sizeSmall;

    @Override
    public void initViews(Context context, View rootView) {
        super.initViews(context, rootView);
        imgPicture = (MaskedImageView) findViewById(R.id.chat_img);
        txtProgress = (TextView) findViewById(R.id.chat_tv_progress);
        // Clears the background of the content container from the superclass, so the picture is
        // not drawn over it.
        viewRealContent.setBackgroundDrawable(null);
    }

    @Override
    protected void onRealContentSingleClick(View v) {
        // Only picture messages go into the preview list, in adapter order, and startPosition is
        // the tapped message's index within that list. For example, items [text, pic A, text, pic
        // B] with B tapped give [A, B] and 1. It stays 0 if no id matches.
        ArrayList<IChatMsg> datas = new ArrayList<IChatMsg>();
        int startPosition = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IChatMsg msg = adapter.getItem(i);
            if (msg.getChatMsgBody() instanceof ChatPicMsgBody) {
                if (msg.getId() == chatMsg.getId()) {
                    startPosition = datas.size();
                }
                datas.add(msg);
            }
        }
        ChatMediaPreviewActivity.startActivity(mActivity, startPosition, datas);
    }

    @Override
    protected void onRealContentDoubleClick(View v) {
        onRealContentSingleClick(v);
    }

    @Override
    protected void initData() {
        this.sizeLarge = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_large);
        this.sizeSmall = getResources().getDimensionPixelSize(R.dimen.chat_picture_size_small);
    }

    @Override
    public void setMessage(int position, IChatMsg msg) {
        super.setMessage(position, msg);
        ChatPicMsgBody body = (ChatPicMsgBody) chatMsg.getChatMsgBody();
        setImageViewParams(body.width, body.height);
        String url = getImageUrl(body);
        adapter.getChatManager().displayImage(imgPicture, url, ImageSizeType.MIDDLE, 0, null);
    }

    private String getImageUrl(ChatPicMsgBody body) {
        String url = body.webUrl;
        if (!TextUtils.isEmpty(body.pic) && new File(body.pic).exists()) {
            Uri uri = Uri.parse("file://" + body.pic);
            url = uri.toString();
        }
        return url;
    }

    private void setImageViewParams(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPicture.getLayoutParams();
        // Landscape gives sizeLarge wide by sizeSmall tall, and portrait gives the reverse.
        // Square, including width and height both 0, gives sizeSmall on both sides. For example,
        // 800x600 is large by small.
        if (width > height) {
            params.width = sizeLarge;
            params.height = sizeSmall;
        } else if (width < height) {
            params.width = sizeSmall;
            params.height = sizeLarge;
        } else {
            params.width = sizeSmall;
            params.height = sizeSmall;
        }
        imgPicture.setLayoutParams(params);
    }

    @Override
    protected void reSend() {
        // Progress is reset before the superclass asks for confirmation, so it is zero even if the
        // user cancels.
        chatMsg.setProgress(0);
        super.reSend();
    }
}
