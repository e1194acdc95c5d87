/*
 * Chat bubble that shows a consultation question on the left side of the conversation. It takes
 * the default left template from ChatBubbleView, places the wd_im_question_left layout in it,
 * looks up the question view in initViews and attaches a click listener to it in bindListener.
 */
package com.quarinex.wdim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatBubbleView;
import com.quarinex.wdim.R;

/**
 * 咨询信息展示
 *
 */
public class WDIMQuestionView extends ChatBubbleView {

    /**
     * Set only in initViews, so bindListener depends on initViews having run first, or the call on
     * it throws a NullPointerException.
     */
    private View mQuestionView;

    public WDIMQuestionView(Context context) {
        super(context);
    }

    public WDIMQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDIMQuestionView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected int getTemplateLayoutId() {
        // Uses the parent's left-side template so the question appears like an incoming message.
        return getDefaultLeftTemplateLayoutId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_im_question_left;
    }

    @Override
    public void initViews(Context context, View v) {
        super.initViews(context, v);
        mQuestionView = findViewById(R.id.wd_im_question);
    }

    @Override
    public void bindListener() {
        // The parent's listeners are bound first, and this one is added on top of them.
        super.bindListener();
        mQuestionView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
    }

}
