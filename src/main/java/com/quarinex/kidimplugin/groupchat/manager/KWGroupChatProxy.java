/*
 * Creates groups, sends group messages and deletes a group's stored messages on behalf of the IM.
 * The string entry of group creation parses the JSON member list and calls the HTTP service. It
 * then takes the business key from content.result of the answer. On success it opens
 * KWGroupChatActivity with that key; on failure it shows a toast. Sending builds one
 * KWGoupChatSendManager lazily and reuses it for every later message of this proxy.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatActivity;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.model.KWGcCreateGroupChatResponse;
import com.quarinex.kidimplugin.groupchat.service.KWImGroupChatHttpService;

import java.util.List;

/**
 * What the group chat module does for the IM (registered by KWIMGroupManager): creates groups (groupToken.do),
 * sends group messages through its own send manager, deletes a group's stored messages.
 */
public class KWGroupChatProxy implements IKWGroupChatProxy {

    /**
     * Null until the first kwSendGroupMessage, then created under this proxy's lock and kept for
     * later sends.
     */
    private KWGoupChatSendManager sendManager;

    /** data: the H5 page's members of the new group, a JSON array of {uid, userIdentity}; the new group opens. */
    @Override
    public void kwCreateImGroupChat(final Context context, String data) {
        // A parse failure is only logged and then treated like an empty list, so bad JSON returns
        // silently: no request and no toast.
        List<KWGcPartersRequest> parters = null;
        try {
            parters = JSON.parseArray(data, KWGcPartersRequest.class);
        } catch (Throwable throwable) {
            KWLogUtils.e("kwCreateImGroupChat", throwable);
        }
        if (parters == null || parters.isEmpty()) {
            return;
        }
        // Delegates to the List overload; on success the business key goes straight to the chat
        // screen.
        kwCreateImGroupChat(context, parters, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String businessKey) {
                KWGroupChatActivity.startGroupChatActivity(context, businessKey);
            }

            @Override
            public void onFail(KidException e) {
                KWImToast.toast(context, e);
            }
        });
    }

    /** The callback gets the new group's business key (a String), or the failure. */
    @Override
    public void kwCreateImGroupChat(Context context, List<KWGcPartersRequest> parters, final SimpleCallback callback) {
        new KWImGroupChatHttpService().kwCreateGroupChat(parters, new SimpleCallback<KWGcCreateGroupChatResponse>() {
            @Override
            public void onSuccess(KWGcCreateGroupChatResponse response) {
                // Each level of the answer may be null, and any missing level gives a null key;
                // for example, content present with a null result yields null.
                String businessKey = response == null || response.getContent() == null || response.getContent().getResult() == null
                        ? null : response.getContent().getResult().getBusinessKey();
                // An empty key counts as failure even though the HTTP call succeeded. The answer's
                // message, when there is one, becomes the exception text. It goes through this
                // callback's own onFail, so the caller's callback receives it.
                if (TextUtils.isEmpty(businessKey)) {
                    onFail(new KidException(response == null ? null : response.getMessage()));
                } else if (callback != null) {
                    callback.onSuccess(businessKey);
                }
            }

            @Override
            public void onFail(KidException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    @Override
    public void kwSendGroupMessage(ChatMsg chatMsg, ChatMsgListener listener) {
        if (chatMsg == null) {
            return;
        }
        // Lazy creation is synchronized so two concurrent first sends share one manager;
        // registerCallback and sendMsg run outside the lock.
        synchronized (this) {
            if (sendManager == null) {
                sendManager = new KWGoupChatSendManager();
            }
        }
        sendManager.registerCallback(listener);
        sendManager.sendMsg(chatMsg);
    }

    @Override
    public void kwDelIMGroupChatMessage(String thread) {
        // A null or empty thread is ignored; otherwise that thread's stored messages are deleted
        // through the group chat database manager.
        if (!TextUtils.isEmpty(thread)) {
            KWIMGroupChatManager.getInstance().kwGcDeleteGroupMessage(thread);
        }
    }
}
