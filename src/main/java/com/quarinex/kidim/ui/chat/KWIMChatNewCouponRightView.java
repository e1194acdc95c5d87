/*
 * Right-aligned variant of the coupon chat bubble, which supplies the default right template while
 * the coupon binding itself comes from KWIMChatNewCouponView.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.AbstractChatAdapter;

public class KWIMChatNewCouponRightView extends KWIMChatNewCouponView {
	public KWIMChatNewCouponRightView(Context context) {
		super(context);
	}

	public KWIMChatNewCouponRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KWIMChatNewCouponRightView(Context context, AbstractChatAdapter adapter) {
		super(context, adapter);
	}

	@Override
	protected int getTemplateLayoutId() {
		return getDefaultRightTemplateLayoutId();
	}

	@Override
	public int getLayoutId() {
		// Left and right coupon views share this same content layout; only the template differs.
		return R.layout.im_coupon_msg_item;
	}
}
