/*
 * Audio download job for KF chat messages that, on a database update, writes the downloaded audio
 * message through KfDbManager's download-job update, casting it to ChatMsg.
 */
package com.quarinex.kidim.bi.kfb.updown;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;

public class ChatKfAudioDownloadJob extends ChatAudioDownloadJob {
    public ChatKfAudioDownloadJob(IKWDownloadManager downloadManager, IChatMsg msg) {
        super(downloadManager, msg);
    }

    @Override
    protected void update2MessageDB() {
        if (mChatAudioMsg != null) {
            KfDbManager.getInstance().update2KfMessageDBForDownLoadJob((ChatMsg)mChatAudioMsg);
        }
    }

}
