/*
 * Right-side fallback for message types this build cannot show: it reuses the right text-message
 * layout and the default right template, and ChatNotSupportView fills the text with a fixed
 * notice.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class ChatNotSupportRightView extends ChatNotSupportView {

	public ChatNotSupportRightView(Context context) {
		super(context);
	}

	public ChatNotSupportRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatNotSupportRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}


	@Override
	public int getLayoutId() {
		return R.layout.chat_text_right;
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultRightTemplateLayoutId();
	}

}
