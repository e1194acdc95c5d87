/*
 * Left-aligned logistics bubble. It only chooses the default left template and the
 * chat_logistic_msg layout, which the right variant uses too; all binding is inherited from
 * KWIMChatLogisticView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatLogisticLeftView extends KWIMChatLogisticView {

    public KWIMChatLogisticLeftView(Context context) {
        super(context);
    }

    public KWIMChatLogisticLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatLogisticLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * The template is the only difference from the right variant.
     */
    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_logistic_msg;
    }

}
