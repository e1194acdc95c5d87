/*
 * Left-aligned AI audio bubble that only supplies resource ids: the base class's default left
 * frame template, the shared AI audio content layout, and a left-facing speaker animation with its
 * static stopped frame.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMAIChatAudioLeftView extends KWIMAIChatAudioView {

    public KWIMAIChatAudioLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public KWIMAIChatAudioLeftView(Context context) {
        super(context);
    }

    public KWIMAIChatAudioLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_somecall_chat_audio;
    }

    /**
     * The base class animates this resource only if it inflates to an AnimationDrawable; any other
     * drawable type is shown without animation.
     */
    @Override
    protected int getAnimationDrawable() {
        return R.drawable.im_audio_left_anim;
    }

    @Override
    protected int getStopDrawable() {
        return R.drawable.im_audio_red_left_03;
    }
}
