/*
 * Holds local messages in memory under a key made of the message type followed by the message id.
 * A later cache call with the same type and id replaces the earlier entry.
 */
package com.quarinex.component.remindmsg;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.remindmsg.local.ILocalMsg;

import java.util.HashMap;

/**
 * 本地消息的缓存类，用来保存待显示的{@link ILocalMsg}
 */
public class LocalMsgCache {

    HashMap<String, ILocalMsg> localMsgCache = null;

    public LocalMsgCache() {
        localMsgCache = new HashMap<String, ILocalMsg>();
    }

    /**
     * 缓存本地消息对象
     *
     * @param context 上下文
     * @param msg     本地消息对象
     */
    public void cache(Context context, ILocalMsg msg) {
        if (msg == null || TextUtils.isEmpty(msg.getType())) {
            return;
        }
        // Type "3" with id 12 gives key "312". remove builds its key the same way from its string
        // arguments, so it finds this entry.
        String cacheKey = msg.getType() + msg.getMsgId();
        localMsgCache.put(cacheKey, msg);
    }

    public void remove(Context context, String msgType, String msgId) {
        if (TextUtils.isEmpty(msgType)) {
            return;
        }
        String cacheKey = msgType + msgId;
        localMsgCache.remove(cacheKey);
    }

}
