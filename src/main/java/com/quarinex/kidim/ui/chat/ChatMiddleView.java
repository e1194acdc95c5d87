/*
 * Base for centered messages drawn without a bubble. initViews inflates chat_middle_template
 * directly into this vertical LinearLayout, then inflates the subclass's getLayoutId layout into
 * the chat_layout_content_real_container inside it, and finds the time-line views. It does not
 * call super.initViews, so only the fields set here are initialized.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public abstract class ChatMiddleView extends ChatView {

    public ChatMiddleView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View rootView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the template to this view and returns this, so
        // the lookups below search the whole view.
        View view = inflater.inflate(getTemplateLayoutId(), this);
        viewRealContent = (ViewGroup) view.findViewById(R.id.chat_layout_content_real_container);

        // Subclasses must override getLayoutId, because the base value 0 is not a layout this
        // inflate call can load.
        inflater.inflate(getLayoutId(), viewRealContent);
        timeLineView = view.findViewById(R.id.chat_time_line_layout);
        txtTimeLine = (TextView) view.findViewById(R.id.chat_tv_timeline);
    }

    @Override
    protected void initData() {

    }


    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    protected int getTemplateLayoutId() {
        return R.layout.chat_middle_template;
    }

}
