/*
 * Left-side link bubble: it gives ChatLinkView the chat_link_left content layout and the default
 * left template, and the parent handles binding and tap routing.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatLinkLeftView extends ChatLinkView {

	public ChatLinkLeftView(Context context) {
		super(context);
	}

	public ChatLinkLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatLinkLeftView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_link_left;
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultLeftTemplateLayoutId();
	}
}
