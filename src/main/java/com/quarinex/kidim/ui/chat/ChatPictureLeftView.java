/*
 * Shows a received picture by giving ChatPictureView its two layout ids: the default left-side
 * template for the bubble and chat_image_left for the picture's own content.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

/**
 * A received picture, in the left bubble.
 */
public class ChatPictureLeftView extends ChatPictureView {

    public ChatPictureLeftView(Context context) {
        super(context);
    }

    public ChatPictureLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatPictureLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * All three constructors only pass through, so these two ids are all that this view adds to
     * its base.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_image_left;
    }
}
