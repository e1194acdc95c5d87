/*
 * Right-side link bubble: it gives ChatLinkView the chat_link_right content layout and the default
 * right template, and after the inherited view lookups it sets the right-side mask background on
 * the content container.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatLinkRightView extends ChatLinkView {

	public ChatLinkRightView(Context context) {
		super(context);
	}

	public ChatLinkRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLinkRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_link_right;
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultRightTemplateLayoutId();
	}

	@Override
	public void initViews(Context context, View rootView) {
		super.initViews(context, rootView);

		// This follows super.initViews, which the code relies on to have assigned viewRealContent
		// before the background is applied.
		viewRealContent.setBackgroundResource(R.drawable.chat_bubble_right_mask_bg);
	}
}
