/*
 * Left-aligned variant of the link-list chat bubble: it picks the default left template and the
 * left link-list content layout, while all binding comes from ChatMsgLinkListView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatMsgLinkListLeftView extends ChatMsgLinkListView {


	public KWIMChatMsgLinkListLeftView(Context context) {
		super(context);
	}

	public KWIMChatMsgLinkListLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatMsgLinkListLeftView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected int getTemplateLayoutId() {
		// Chooses which side the bubble frame sits on, separately from the content layout below.
		return getDefaultLeftTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_text_msg_link_list_left;
	}

}
