/*
 * Right-side variant of the pull-store-list action bubble, adding no behaviour of its own. It
 * gives KWIMChatPullStoreListActionView the default right template and the chat_text_right layout,
 * mirroring the left variant.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatPullStoreListActionRightView extends KWIMChatPullStoreListActionView {

    public KWIMChatPullStoreListActionRightView(Context context) {
        super(context);
    }

    public KWIMChatPullStoreListActionRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatPullStoreListActionRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_right;
    }
}
