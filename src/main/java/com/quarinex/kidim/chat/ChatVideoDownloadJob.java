/*
 * Downloads the audio attachment of a chat message and mirrors its state back into that message.
 * The message's attachment status and its ChatAudioMsgBody progress and local path serve as the
 * job's state, so the message must carry that body type. start registers the job with the download
 * manager; the download callbacks then update status, notify observers, unregister the job and, on
 * success or failure, persist the message.
 */
package com.quarinex.kidim.chat;

import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.KWFileType;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.IKWDownloadObject;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;

public class ChatVideoDownloadJob implements IKWDownloadObject {
    private IKWDownloadManager mDownloadManager;
    protected IChatMsg mChatAudioMsg;

    /**
     * Status 1 and progress 0 are set before the download is requested; the cast in
     * getChatAudioMsgBody throws ClassCastException here if the body is another type.
     */
    public ChatVideoDownloadJob(IKWDownloadManager downloadManager,IChatMsg chatAudioMsg) {
        super();
        chatAudioMsg.setAttachmentStatus(1);
        mDownloadManager = downloadManager;
        this.mChatAudioMsg = chatAudioMsg;
        getChatAudioMsgBody().progress = 0;
    }

    public IChatMsg getChatAudioMsg(){
        return mChatAudioMsg;
    }

    private ChatAudioMsgBody getChatAudioMsgBody(){
        return (ChatAudioMsgBody) mChatAudioMsg.getChatMsgBody();
    }
    @Override
    public void start() {
        // The download is only requested when the manager accepts the job; a false return leaves
        // the job idle.
        if (mDownloadManager.addDownloadObject(this)){
            mDownloadManager.download(getFileType(),getUrl(),this);
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public KWFileType getFileType() {
        return  KWFileType.AUDIO;
    }

    @Override
    public String getUrl() {
        return getChatAudioMsgBody().webUrl;
    }

    @Override
    public String getFilePath() {
        return getChatAudioMsgBody().localUrl;
    }

    @Override
    public String getTaskId() {
        return "";
    }

    @Override
    public int getProgress() {
        return getChatAudioMsgBody().progress;
    }

    @Override
    public int getDownloadStatus() {
        return mChatAudioMsg.getAttachmentStatus();
    }

    @Override
    public void onDownloadStarted(String s) {
        // Status moves to 2 and observers are told before any progress arrives.
        mChatAudioMsg.setAttachmentStatus(2);
        getChatAudioMsgBody().progress = 0;
        mDownloadManager.notifyObservers(this);
    }

    @Override
    public void onDownloadCanceled(String s) {
        mDownloadManager.removeDownloadObject(this);
    }

    @Override
    public void onDownloadFailed(String taskId, KWFileInfo fileInfo, String errorMsg) {
        // Observers are notified before the job is removed so they see the final status 4; the
        // message is then saved.
        mChatAudioMsg.setAttachmentStatus(4);
        getChatAudioMsgBody().progress = 0;
        mDownloadManager.notifyObservers(this);
        mDownloadManager.removeDownloadObject(this);
        update2MessageDB();
    }

    @Override
    public void onDownloadSucceed(String taskId, KWFileInfo fileInfo) {
        // The downloaded file path replaces localUrl and status becomes 3 before saving, so the
        // stored message points at the local file.
        getChatAudioMsgBody().progress = 100;
        getChatAudioMsgBody().localUrl = fileInfo.filePath;
        mChatAudioMsg.setAttachmentStatus(3);
        mDownloadManager.notifyObservers(this);
        mDownloadManager.removeDownloadObject(this);
        update2MessageDB();
    }

    @Override
    public void onDownloadProgress(String taskId, long downloadBytes, long totalBytes, int progress) {
        // Progress is only recorded; observers are not notified until a start, success or failure
        // callback.
        getChatAudioMsgBody().progress = progress;
    }
    protected void update2MessageDB(){
        // The stored message must be a ChatMsg for this cast to succeed.
        ChatMessageManager.getInstance().update2MessageDB((ChatMsg) mChatAudioMsg);
    }
}
