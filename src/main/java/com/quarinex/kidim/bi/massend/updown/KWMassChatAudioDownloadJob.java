/*
 * Reuses the parent audio download job but sends the message update to the mass-send store rather
 * than the ordinary message database.
 */
package com.quarinex.kidim.bi.massend.updown;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.db.manager.KWMassSendManager;
import com.quarinex.kidim.external.IChatMsg;

public class KWMassChatAudioDownloadJob extends ChatAudioDownloadJob {
    public KWMassChatAudioDownloadJob(IKWDownloadManager IKWDownloadManager, IChatMsg chatMsg) {
        super(IKWDownloadManager, chatMsg);
    }

    @Override
    protected void update2MessageDB() {
        // The cast assumes the job was built with a KWMassChatMsg. Any other IChatMsg type would
        // throw ClassCastException here once the message is non-null.
        if(mChatAudioMsg != null) {
            KWMassSendManager.getInstance().kwUpdateWMassSendChatMsg((KWMassChatMsg)mChatAudioMsg);
        }
    }
}
