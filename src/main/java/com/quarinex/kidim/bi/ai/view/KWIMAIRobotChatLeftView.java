/*
 * Left-side robot group bubble. It uses the shared group message layout and replaces the default
 * left template id with the AI left template, both for its own frame and for any base code that
 * asks for the default left template.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMAIRobotChatLeftView extends KWIMAIRobotBaseChatView {

    public KWIMAIRobotChatLeftView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public KWIMAIRobotChatLeftView(Context context) {
        super(context);
    }

    public KWIMAIRobotChatLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTemplateLayoutId() {
        return getDefaultLeftTemplateLayoutId();
    }


    @Override
    public int getLayoutId() {
        return R.layout.im_ai_group_msg;
    }

    @Override
    protected int getDefaultLeftTemplateLayoutId() {
        return R.layout.im_ai_left_template;
    }

}
