/*
 * Left-side audio chat bubble. All click and long-click handling comes from IMChatAudioView, and
 * this class only names the left animation, the stopped-state drawable, the left template and the
 * chat_audio_left content layout.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class IMChatAudioLeftView extends IMChatAudioView {
    public IMChatAudioLeftView(Context mContext) {
        super(mContext);
    }

    public IMChatAudioLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMChatAudioLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getAnimationDrawable() {
        return R.drawable.im_audio_left_anim;
    }

    /**
     * Replaces the 0 that IMChatAudioView returns with the left stopped-state drawable.
     */
    @Override
    protected int getStopDrawable() {
        return R.drawable.im_audio_red_left_03;
    }

    /**
     * Delegates to the inherited left default, so changing that default also changes this bubble's
     * frame.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_audio_left;
    }
}
