/*
 * Right-side video bubble built on KWIMChatVideoView, using the default right template and the
 * chat_video_right layout. After the base binding it shows either the upload progress or the play
 * button, depending on the message's send status.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatVedioRightView extends KWIMChatVideoView {

    public ChatVedioRightView(Context context) {
        super(context);
    }

    public ChatVedioRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatVedioRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_video_right;
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        // 设置播放按钮状态
        int progress = chatMsg.getProgress();
        int status = chatMsg.getMsgSendStatus();
        // 状态 0：上传中，显示进度
        if (status == 0) {
            // 隐藏播放按钮
            imgPlayer.setVisibility(View.GONE);
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(progress + "%");
        } else {
            // 显示播放按钮
            imgPlayer.setVisibility(View.VISIBLE);
            txtProgress.setVisibility(View.GONE);
        }
    }
}
