/*
 * Maps integer message content types to ChatMsgBody classes and creates bodies by reflection.
 * Subclasses fill the table in registerMsgBody, which the constructor calls once, and answer the
 * reverse lookup in getMsgContentType.
 */
package com.quarinex.kidim.msg.model.factory;

import android.util.SparseArray;

import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;

import java.lang.reflect.Constructor;

/**
 * @classs 创建ChatMsgBody的抽象工厂: register and create
 */
public abstract class AbstractChatMsgBodyFactory {

    protected SparseArray<Class<? extends ChatMsgBody>> mChatMsgBodyArray = new SparseArray<>();

    protected AbstractChatMsgBodyFactory() {
        // Field initializers run before this call, so mChatMsgBodyArray already exists when the
        // subclass registers; the subclass's own fields are not yet set at this point.
        registerMsgBody();
    }

    protected void registerMsgBody(int msgContentType, Class<? extends ChatMsgBody> viewClass) {
        mChatMsgBodyArray.put(msgContentType, viewClass);
    }

    public ChatMsgBody createMsgBody(int msgContentType) {
        ChatMsgBody chatMsgBody;
        try {
            //根据msgContentType找到对应的Cls
            Class<? extends ChatMsgBody> msgBodyClass = mChatMsgBodyArray.get(msgContentType);
            //反射初始化一个ChatMsgBody对象
            Constructor<? extends ChatMsgBody> constructor = msgBodyClass.getConstructor();
            // Needs a public no-argument constructor. An unregistered type leaves msgBodyClass
            // null, and the resulting exception is caught below.
            chatMsgBody = constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            ChatNotSupportMsgBody notSupport = new ChatNotSupportMsgBody();
            // Example: an unregistered type 999 yields a ChatNotSupportMsgBody whose source type
            // is "999".
            notSupport.setFromMsgType(String.valueOf(msgContentType));
            chatMsgBody = notSupport;
        }
        return chatMsgBody;
    }

    public abstract int getMsgContentType(ChatMsgBody chatMsgBody);

    /**
     * 注册IM消息类型对应的ChatMsgBody
     */
    protected abstract void registerMsgBody();
}
