/*
 * Registers one ChatView class for each side and message content type, then builds views by
 * reflection. getViewType turns a message's side and content type into a view type and falls back
 * to that side's not-supported entry when the pair is unknown. createChatView creates the
 * registered class through its (Context, AbstractChatAdapter) constructor.
 */
package com.quarinex.kidim.ui.chat.factory;

import android.content.Context;

import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatCommodityMiddleView;
import com.quarinex.kidim.ui.chat.ChatCommodityOrderView;
import com.quarinex.kidim.ui.chat.ChatCommodityRightView;
import com.quarinex.kidim.ui.chat.ChatCouponLeftView;
import com.quarinex.kidim.ui.chat.ChatCouponRightView;
import com.quarinex.kidim.ui.chat.ChatEmjLeftView;
import com.quarinex.kidim.ui.chat.ChatEmjRightView;
import com.quarinex.kidim.ui.chat.ChatLinkLeftView;
import com.quarinex.kidim.ui.chat.ChatLinkRightView;
import com.quarinex.kidim.ui.chat.ChatNotSupportLeftView;
import com.quarinex.kidim.ui.chat.ChatNotSupportRightView;
import com.quarinex.kidim.ui.chat.ChatPictureLeftView;
import com.quarinex.kidim.ui.chat.ChatPictureRightView;
import com.quarinex.kidim.ui.chat.ChatRobotView;
import com.quarinex.kidim.ui.chat.ChatTextHintEventView;
import com.quarinex.kidim.ui.chat.ChatTextHintView;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.KWIMChatTextLeftView;
import com.quarinex.kidim.ui.chat.KWIMChatTextRightView;

import java.lang.reflect.Constructor;

public class ChatViewFactory extends AbstractChatViewFactory {

	@Override
	protected void registerView() {
		// These Integer.MAX_VALUE entries are the per-side fallbacks that getViewType looks up.
		// Because they are registered first, they get view types 1 and 2.
		registerView(VIEW_LEFT, Integer.MAX_VALUE, ChatNotSupportLeftView.class);
		registerView(VIEW_RIGHT, Integer.MAX_VALUE, ChatNotSupportRightView.class);
		registerView(VIEW_LEFT, MsgContentType.TEXT, KWIMChatTextLeftView.class);
		registerView(VIEW_RIGHT, MsgContentType.TEXT, KWIMChatTextRightView.class);
		registerView(VIEW_LEFT, MsgContentType.IMG, ChatPictureLeftView.class);
		registerView(VIEW_RIGHT, MsgContentType.IMG, ChatPictureRightView.class);
		registerView(VIEW_LEFT, MsgContentType.COUPON, ChatCouponLeftView.class);
		registerView(VIEW_RIGHT, MsgContentType.COUPON, ChatCouponRightView.class);
		registerView(VIEW_LEFT, MsgContentType.LINK, ChatLinkLeftView.class);
		registerView(VIEW_RIGHT, MsgContentType.LINK, ChatLinkRightView.class);
		// Both sides use the same hint class here, but each side still gets its own view type
		// because the keys differ.
		registerView(VIEW_LEFT, MsgContentType.TEXT_HINT, ChatTextHintView.class);
		registerView(VIEW_RIGHT, MsgContentType.TEXT_HINT, ChatTextHintView.class);
		registerView(VIEW_LEFT, MsgContentType.TEXT_HINT_EVENT, ChatTextHintEventView.class);
		registerView(VIEW_RIGHT, MsgContentType.TEXT_HINT_EVENT, ChatTextHintEventView.class);

		// COMMODITY and COMMODITY_ORDER are registered only for the right side, and SERVICE_MARK
		// and SERVICE_ROBOT only for the left. On the other side these types resolve to the
		// not-supported view.
		registerView(VIEW_RIGHT, MsgContentType.COMMODITY, ChatCommodityRightView.class);
		registerView(VIEW_LEFT, MsgContentType.COMMODITY_MIDDLE, ChatCommodityMiddleView.class);
		registerView(VIEW_RIGHT, MsgContentType.COMMODITY_MIDDLE, ChatCommodityMiddleView.class);
		
		
		// SERVICE_MARK messages reuse the left text view.
		registerView(VIEW_LEFT, MsgContentType.SERVICE_MARK, KWIMChatTextLeftView.class);
		registerView(VIEW_LEFT, MsgContentType.SERVICE_ROBOT, ChatRobotView.class);
		registerView(VIEW_RIGHT, MsgContentType.COMMODITY_ORDER, ChatCommodityOrderView.class);
		registerView(VIEW_LEFT, MsgContentType.SMILEY, ChatEmjLeftView.class);
		registerView(VIEW_RIGHT, MsgContentType.SMILEY, ChatEmjRightView.class);
	}

	@Override
	public ChatView createChatView(Context context, int viewType, AbstractChatAdapter adapter) {
		try {
			// If the view type was never registered, cls is null and the next line throws.
			// getConstructor finds only a public (Context, AbstractChatAdapter) constructor. Any
			// failure, including a missing constructor, is caught below and returns the left
			// not-supported view, whatever the side.
			Class<? extends ChatView> cls = mChatViewArray.get(viewType);
			Constructor<? extends ChatView> c = cls.getConstructor(new Class[]{Context.class, AbstractChatAdapter.class});
			ChatView chatView = c.newInstance(new Object[]{context, adapter});
			return chatView;
		} catch (Exception e) {
			e.printStackTrace();
			return new ChatNotSupportLeftView(context, adapter);
		}
	}

	@Override
	public int getViewType(int side, int msgContentType) {
		Integer viewType = mViewTypeMap.get(side + "_" + msgContentType);
		if (viewType == null) {
			// Only VIEW_LEFT and VIEW_RIGHT have fallback entries. For any other side this lookup
			// is also null, and unboxing it at the return throws a NullPointerException.
			viewType = mViewTypeMap.get(side + "_" + Integer.MAX_VALUE);
		}
		return viewType;
	}
}
