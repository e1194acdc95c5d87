/*
 * Concrete centred order-info card. It gives KWIMChatOrderInfoLocalMiddleView the
 * im_new_middle_template template and the kidim_msg_order_info_local_middle content layout, with
 * no added behaviour.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderInfoMiddleLeftRightView extends KWIMChatOrderInfoLocalMiddleView {

    public KWIMChatOrderInfoMiddleLeftRightView(Context context) {
        super(context);
    }

    public KWIMChatOrderInfoMiddleLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatOrderInfoMiddleLeftRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // A fixed template instead of the default left or right one used by the side variants.
        return R.layout.im_new_middle_template;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_msg_order_info_local_middle;
    }
}
