/*
 * Left-aligned order-confirmation bubble: it picks the left template and the order-confirm layout,
 * and replaces the content background with the left mask bubble.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatOrderConfirmLeftView extends KWIMChatOrderConfirmView {
	public KWIMChatOrderConfirmLeftView(Context context) {
		super(context);
	}

	public KWIMChatOrderConfirmLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatOrderConfirmLeftView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	public void initViews(Context context, View view) {
		super.initViews(context, view);
		// Runs after the parent's initViews, so this background replaces whatever the parent set
		// on viewRealContent.
		viewRealContent.setBackgroundResource(R.drawable.im_bubble_left_mask_bg);

	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultLeftTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		return R.layout.im_order_confirm;
	}

}
