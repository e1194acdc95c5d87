/*
 * Downloads the audio file of a voice message, driven by the download manager through the
 * IKWDownloadObject callbacks. The job keeps its state on the message itself: the attachment
 * status (1 when created, 2 when started, 3 on success, 4 on failure), and the audio body's
 * progress and local path. The success and failure callbacks notify the manager's observers,
 * remove the job from the manager and write the message back to the message database. The message
 * body must be a ChatAudioMsgBody, and the message must be a ChatMsg for the database write.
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

public class ChatAudioDownloadJob implements IKWDownloadObject {

	private IKWDownloadManager mDownloadManager;
	protected IChatMsg mChatAudioMsg;

	public ChatAudioDownloadJob(IKWDownloadManager downloadManager, IChatMsg chatMsg) {
		chatMsg.setAttachmentStatus(1);
		this.mDownloadManager = downloadManager;
		this.mChatAudioMsg = chatMsg;
		getChatAudioMsgBody().progress = 0;
	}

	public IChatMsg getChatAudioMsg() {
		return mChatAudioMsg;
	}

	private ChatAudioMsgBody getChatAudioMsgBody() {
		return (ChatAudioMsgBody) mChatAudioMsg.getChatMsgBody();
	}


	@Override
	public void start() {
		// Starts the download only when the manager accepts the job; a false return leaves it
		// unstarted.
		if (mDownloadManager.addDownloadObject(this)) {
			mDownloadManager.download(getFileType(), getChatAudioMsgBody().webUrl, this);
		}
	}

	@Override
	public void cancel() {
	}

	@Override
	public KWFileType getFileType() {
		return KWFileType.AUDIO;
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
	public void onDownloadStarted(String url) {
		mChatAudioMsg.setAttachmentStatus(2);
		getChatAudioMsgBody().progress = 0;
		this.mDownloadManager.notifyObservers(this);
	}

	@Override
	public void onDownloadCanceled(String url) {
		// A cancel only drops the job from the manager; status, progress and the stored message
		// stay as they were.
		this.mDownloadManager.removeDownloadObject(this);
	}

	@Override
	public void onDownloadFailed(String taskId, KWFileInfo fileInfo, String errorMsg) {
		mChatAudioMsg.setAttachmentStatus(4);
		getChatAudioMsgBody().progress = 0;
		this.mDownloadManager.notifyObservers(this);
		this.mDownloadManager.removeDownloadObject(this);
		this.update2MessageDB();
	}

	@Override
	public void onDownloadSucceed(String taskId, KWFileInfo fileInfo) {
		ChatAudioMsgBody chatAudioMsgBody = getChatAudioMsgBody();
		chatAudioMsgBody.progress = 100;
		// From here on, getFilePath returns the downloaded file's path.
		chatAudioMsgBody.localUrl = fileInfo.filePath;
		mChatAudioMsg.setAttachmentStatus(3);
		this.mDownloadManager.notifyObservers(this);
		this.mDownloadManager.removeDownloadObject(this);
		this.update2MessageDB();
	}

	@Override
	public void onDownloadProgress(String taskId, long finishSize, long totalBytes, int progress) {
		// Only updates the body; no observers are notified and nothing is saved here.
		getChatAudioMsgBody().progress = progress;
	}


	protected void update2MessageDB() {
		ChatMessageManager.getInstance().update2MessageDB((ChatMsg) mChatAudioMsg);
	}
}
