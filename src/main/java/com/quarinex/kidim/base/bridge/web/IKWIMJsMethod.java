/*
 * Declares four IM entry points, each taking a Context and a Bundle of arguments, for broadcasting
 * messages, creating group chats and adding group members.
 */
package com.quarinex.kidim.base.bridge.web;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.proguard.IProguardKeeper;

public interface IKWIMJsMethod extends IProguardKeeper {
    void kwIMBroadcastMessage(Context context, Bundle bundle);

    void kwIMCreatGroupChat(Context context, Bundle bundle);

    void kwIMAddGroupChatMember(Context context, Bundle bundle);

    void kwIMImmediatelyBroadcastMessage(Context context, Bundle bundle);
}
