/*
 * Right-aligned logistics bubble. It only chooses the default right template and the
 * chat_logistic_msg layout, which it shares with the left variant; all message binding is
 * inherited from KWIMChatLogisticView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatLogisticRightView extends KWIMChatLogisticView {

    public KWIMChatLogisticRightView(Context context) {
        super(context);
    }

    public KWIMChatLogisticRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatLogisticRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Swapping this template is all that separates the right variant from the left.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_logistic_msg;
    }

}
