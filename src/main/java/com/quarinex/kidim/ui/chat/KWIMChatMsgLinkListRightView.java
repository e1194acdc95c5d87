/*
 * Right-aligned variant of the link-list chat bubble: it picks the default right template and the
 * right link-list content layout, while all binding comes from ChatMsgLinkListView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatMsgLinkListRightView extends ChatMsgLinkListView {
	public KWIMChatMsgLinkListRightView(Context context) {
		super(context);
	}

	public KWIMChatMsgLinkListRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatMsgLinkListRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected int getTemplateLayoutId() {
		// Chooses which side the bubble frame sits on, separately from the content layout below.
		return getDefaultRightTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		return R.layout.chat_text_msg_link_list_right;
	}
}
