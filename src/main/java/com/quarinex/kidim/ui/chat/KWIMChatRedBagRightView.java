/*
 * Right-side red bag bubble that uses the default right template and returns true from kwIsRight,
 * which makes KWIMChatRedBagView pick the right background images. It shares
 * chat_redbag_left_right with the left variant.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatRedBagRightView extends KWIMChatRedBagView {
    public KWIMChatRedBagRightView(Context context) {
        super(context);
    }

    public KWIMChatRedBagRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatRedBagRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }


    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_redbag_left_right;
    }

    @Override
    protected boolean kwIsRight() {
        return true;
    }
}
