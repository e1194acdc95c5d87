/*
 * Right-side audio chat bubble. All click and long-click handling comes from IMChatAudioView, and
 * this class only names the right animation, the stopped-state drawable, the right template and
 * the chat_audio_right content layout.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class IMChatAudioRightView extends IMChatAudioView {
    public IMChatAudioRightView(Context mContext) {
        super(mContext);
    }

    public IMChatAudioRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMChatAudioRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getAnimationDrawable() {
        return R.drawable.im_audio_right_anim;
    }

    /**
     * Replaces the 0 that IMChatAudioView returns with the right stopped-state drawable.
     */
    @Override
    protected int getStopDrawable() {
        return R.drawable.im_audio_red_right_03;
    }

    /**
     * Delegates to the inherited right default, so changing that default also changes this
     * bubble's frame.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_audio_right;
    }
}
