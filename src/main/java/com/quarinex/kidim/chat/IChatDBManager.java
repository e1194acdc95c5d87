package com.quarinex.kidim.chat;

import com.quarinex.kidim.db.manager.VcardManagerV2;

/** The IM's stores the chat manager hands out. */
public interface IChatDBManager {

    VcardManagerV2 getVcardManager();
}
