/*
 * Left-side video bubble built on KWIMChatVideoView, using the default left template and the
 * chat_video_left layout. After the base binding it shows the play button whatever the message's
 * send status.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatVedioLeftView extends KWIMChatVideoView {

    public ChatVedioLeftView(Context context) {
        super(context);
    }

    public ChatVedioLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatVedioLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_video_left;
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        // Set after super.setMessage, so it overrides whatever visibility the base binding chose
        // for the play button.
        imgPlayer.setVisibility(View.VISIBLE);
    }

}
