package com.quarinex.kidim.bi.groupchat.moduleapi;

import android.content.Context;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.basecomponent.IKWModuleApi;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.List;

/**
 * What IM asks of the group chat module (registered by it through KWModuleApiHelper): create a group,
 * send a group message, delete a group's stored messages.
 */
public interface IKWGroupChatProxy extends IKWModuleApi {
    /**
     * Creates a group from the H5 page's data (JSON).
     */
    void kwCreateImGroupChat(Context context, String data);

    /**
     * Creates a group with these members; the callback gets the new group's business key.
     */
    void kwCreateImGroupChat(Context context, List<KWGcPartersRequest> parters, SimpleCallback callback);

    void kwSendGroupMessage(ChatMsg chatMsg, ChatMsgListener listener);

    void kwDelIMGroupChatMessage(String thread);
}
