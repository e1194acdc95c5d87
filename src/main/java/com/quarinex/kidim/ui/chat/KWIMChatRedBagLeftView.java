/*
 * Left-side red bag bubble that uses the default left template and returns false from kwIsRight,
 * which makes KWIMChatRedBagView pick the left background images. It shares chat_redbag_left_right
 * with the right variant.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRedBagLeftView extends KWIMChatRedBagView {
    public KWIMChatRedBagLeftView(Context context) {
        super(context);
    }

    public KWIMChatRedBagLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatRedBagLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_redbag_left_right;
    }

    @Override
    protected boolean kwIsRight() {
        return false;
    }
}
