/*
 * Builds chat message views for the mass-send preview. registerView fills the direction and
 * content type tables. getViewType turns a direction and content type into a view type, and
 * createChatView instantiates the class stored for that view type by reflection. Unknown content
 * types fall back to the Integer.MAX_VALUE registration, and any failure while building a view
 * yields a ChatNotSupportLeftView, so createChatView still returns a view when reflection fails.
 */
package com.quarinex.kidim.bi.massend.chat.factory;

import android.content.Context;

import com.quarinex.kidim.bi.massend.chat.KWChatPureAudioView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureCommodityMiddleView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureCommodityOrderView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureCommodityView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureCouponView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureEmjView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureLinkView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureNotSupportView;
import com.quarinex.kidim.bi.massend.chat.KWChatPurePictureView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureRobotView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureTextHintEventView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureTextHintView;
import com.quarinex.kidim.bi.massend.chat.KWChatPureTextView;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatNotSupportLeftView;
import com.quarinex.kidim.ui.chat.ChatView;
import com.quarinex.kidim.ui.chat.factory.AbstractChatViewFactory;

import java.lang.reflect.Constructor;

/**
 * Maps each direction and message content type pair to a view class for the mass-send preview;
 * every registration uses VIEW_LEFT.
 */
public class KWPureChatViewFactory extends AbstractChatViewFactory {

    /**
     * The Integer.MAX_VALUE entry is the catch-all that getViewType looks up when a content type
     * has no entry of its own. Every class registered here is built by createChatView through a
     * public (Context, AbstractChatAdapter) constructor, so a new class needs one or it renders as
     * the not-supported view.
     */
    @Override
    protected void registerView() {
        // 不支持的消息类型
        registerView(VIEW_LEFT, Integer.MAX_VALUE, KWChatPureNotSupportView.class);

        // Content type SERVICE_MARK also maps to the text view, so two content types share one view class.
        registerView(VIEW_LEFT, MsgContentType.TEXT, KWChatPureTextView.class);
        registerView(VIEW_LEFT, MsgContentType.IMG, KWChatPurePictureView.class);
        registerView(VIEW_LEFT, MsgContentType.COUPON, KWChatPureCouponView.class);
        registerView(VIEW_LEFT, MsgContentType.LINK, KWChatPureLinkView.class);
        registerView(VIEW_LEFT, MsgContentType.TEXT_HINT, KWChatPureTextHintView.class);
        registerView(VIEW_LEFT, MsgContentType.TEXT_HINT_EVENT, KWChatPureTextHintEventView.class);

        registerView(VIEW_LEFT, MsgContentType.COMMODITY, KWChatPureCommodityView.class);
        registerView(VIEW_LEFT, MsgContentType.COMMODITY_MIDDLE, KWChatPureCommodityMiddleView.class);

        // 智能客服
        registerView(VIEW_LEFT, MsgContentType.SERVICE_MARK, KWChatPureTextView.class);
        registerView(VIEW_LEFT, MsgContentType.SERVICE_ROBOT, KWChatPureRobotView.class);

        registerView(VIEW_LEFT, MsgContentType.COMMODITY_ORDER, KWChatPureCommodityOrderView.class);

        registerView(VIEW_LEFT, MsgContentType.SMILEY, KWChatPureEmjView.class);

        registerView(VIEW_LEFT, MsgContentType.VOICE, KWChatPureAudioView.class);
    }

    @Override
    public ChatView createChatView(Context context, int viewType, AbstractChatAdapter adapter) {
        ChatView chatView;
        try {
            // If the lookup yields null for this viewType, getConstructor throws a
            // NullPointerException, which the catch below turns into the fallback view.
            Class<?> cls = mChatViewArray.get(viewType);
            // getConstructor finds only public constructors with exactly these parameter types.
            Constructor<?> c = cls.getConstructor(new Class[]{Context.class, AbstractChatAdapter.class});
            chatView = (ChatView) c.newInstance(context, adapter);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached on any exception: no stored class, no matching constructor, a constructor
            // that throws, or a class that is not a ChatView.
            chatView = new ChatNotSupportLeftView(context, adapter);
        }

        return chatView;
    }

    @Override
    public int getViewType(int direction, int msgContentType) {
        // Keys join direction and content type with an underscore, so a direction of 1 and a
        // content type of 5 give "1_5".
        Integer integer = mViewTypeMap.get(direction + "_" + msgContentType);
        if (integer == null) {
            // 未注册的类型回退到不支持的消息视图
            integer = mViewTypeMap.get(direction + "_" + Integer.MAX_VALUE);
        }
        // The Integer is unboxed here, so the direction needs either its own entry or the
        // Integer.MAX_VALUE fallback; registerView adds that fallback for VIEW_LEFT.
        return integer;
    }
}
