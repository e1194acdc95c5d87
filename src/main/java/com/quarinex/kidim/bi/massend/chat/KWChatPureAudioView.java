/*
 * Shows a voice message as a stripped-down row: it supplies its own playing and stopped drawables,
 * content layout and template layout, and hides the time line and all sender identity views
 * whenever the parent asks for them.
 */
package com.quarinex.kidim.bi.massend.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.chatview.IMChatAudioView;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWChatPureAudioView extends IMChatAudioView {

    public KWChatPureAudioView(Context context) {
        super(context);
    }

    public KWChatPureAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWChatPureAudioView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getAnimationDrawable() {
        return R.drawable.im_audio_left_anim;
    }

    @Override
    protected int getStopDrawable() {
        return R.drawable.im_audio_red_left_03;
    }

    @Override
    protected int getTemplateLayoutId() {
        // Returns the left template id with no condition, so every row of this class uses the
        // layout from getDefaultLeftTemplateLayoutId below.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_group_chat_audio;
    }

    @Override
    protected void addTimeLine(int position) {
        // The position is ignored, so no row shows a time line.
        timeLineView.setVisibility(View.GONE);
    }

    @Override
    public void setUserInfo(boolean shouldShow) {
        // shouldShow is ignored, so the avatar container, name and avatar image are hidden
        // whatever the caller passes.
        avatarLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        imgAvatar.setVisibility(View.GONE);
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_group_audio_chat_template;
    }
}
