/*
 * Left-side variant of the pull-store-list action bubble, adding no behaviour of its own. It gives
 * KWIMChatPullStoreListActionView the default left template and the chat_text_left layout, the
 * left counterpart of the right variant.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatPullStoreListActionLeftView extends KWIMChatPullStoreListActionView {

    public KWIMChatPullStoreListActionLeftView(Context context) {
        super(context);
    }

    public KWIMChatPullStoreListActionLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatPullStoreListActionLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_text_left;
    }

}
