/*
 * Right-side robot group bubble. It reuses the same group content layout as the left variant but
 * wraps it in the base class's default right template, which it does not override.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMAIRobotChatRightView extends KWIMAIRobotBaseChatView {

    public KWIMAIRobotChatRightView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public KWIMAIRobotChatRightView(Context context) {
        super(context);
    }

    public KWIMAIRobotChatRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultRightTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_ai_group_msg;
    }

}
