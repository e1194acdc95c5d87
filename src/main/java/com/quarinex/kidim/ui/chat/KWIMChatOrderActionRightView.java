/*
 * Right-aligned variant of the order-action text bubble: it picks the default right template and
 * the plain right text layout, while all binding comes from KWIMChatOrderActionView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderActionRightView extends KWIMChatOrderActionView {
	public KWIMChatOrderActionRightView(Context context) {
		super(context);
	}

	public KWIMChatOrderActionRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatOrderActionRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultRightTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		// Needs a view with id chat_tv_msg, since the parent's initViews looks up that view.
		return R.layout.chat_text_right;
	}
}
