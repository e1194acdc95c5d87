/*
 * Left-side fallback for message types this build cannot show: it reuses the left text-message
 * layout and the default left template, and ChatNotSupportView fills the text with a fixed notice.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatNotSupportLeftView extends ChatNotSupportView {

	public ChatNotSupportLeftView(Context context) {
		super(context);
	}

	public ChatNotSupportLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatNotSupportLeftView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_text_left;
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultLeftTemplateLayoutId();
	}
}
