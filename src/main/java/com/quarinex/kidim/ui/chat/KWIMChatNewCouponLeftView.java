/*
 * Left-aligned variant of the coupon chat bubble, which supplies the default left template while
 * the coupon binding itself comes from KWIMChatNewCouponView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatNewCouponLeftView extends KWIMChatNewCouponView {


	public KWIMChatNewCouponLeftView(Context context) {
		super(context);
	}

	public KWIMChatNewCouponLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatNewCouponLeftView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultLeftTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		// Left and right coupon views share this same content layout; only the template differs.
		return R.layout.im_coupon_msg_item;
	}

}
