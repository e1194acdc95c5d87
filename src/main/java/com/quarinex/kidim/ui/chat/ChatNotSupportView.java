/*
 * Fallback bubble for unsupported message types. initViews finds the chat_tv_msg text view, and
 * setMessage, after the superclass binding, overwrites it with a fixed notice and ignores the
 * body. Subclasses choose the side and the layout, which must contain chat_tv_msg.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public abstract class ChatNotSupportView extends ChatBubbleView {

	protected TextView txtBody;

	public ChatNotSupportView(Context context) {
		super(context);
	}

	public ChatNotSupportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatNotSupportView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public void initViews(Context context, View rootView) {
		super.initViews(context, rootView);

		txtBody = (TextView) findViewById(R.id.chat_tv_msg);
	}

	@Override
	public void setMessage(int position, IChatMsg chatMsg) {
		super.setMessage(position, chatMsg);
		// The text is the same for every message, so the body is never cast and any body type can
		// be bound.
		txtBody.setText("此版本不支持此消息类型");
	}
}
