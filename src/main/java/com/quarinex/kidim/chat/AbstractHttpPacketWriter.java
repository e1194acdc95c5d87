/*
 * Runs one daemon writer thread that takes chat messages from a bounded queue and hands them one
 * at a time to the subclass's sendMsg. sendPacket first restarts that thread if it has ended, then
 * queues the message and wakes the waiting thread. shutdown sets done; the thread then sends
 * whatever is still queued and exits. uploadFile lets a subclass upload an attachment first: it
 * starts the upload, then blocks the writer thread on syncQueue until an upload callback hands
 * over a token through letTakeGoOn, reporting progress and failure to the send manager along the
 * way.
 */
package com.quarinex.kidim.chat;

import android.text.TextUtils;

import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.file.KWFileInfo;
import com.quarinex.kidim.file.upload.KWUploadListener;
import com.quarinex.kidim.file.upload.KWUploadManager;
import com.quarinex.kidim.msg.model.ChatAttachmentMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;

public abstract class AbstractHttpPacketWriter<T extends IChatMsg> {

	private final static int QUEUE_SIZE = 500;
	/**
	 * Holds at most 500 waiting messages, and put in sendPacket blocks the caller while it is
	 * full; fair mode lets blocked callers go on in the order they arrived.
	 */
	private final BlockingQueue<T> queue = new ArrayBlockingQueue<T>(QUEUE_SIZE, true);
	/**
	 * A fair SynchronousQueue has no capacity, so a put waits until the take in uploadFile
	 * receives the token.
	 */
	protected SynchronousQueue<Integer> syncQueue;
	private boolean done;
	protected IChatSendManager chatSendManager;

	private Thread writerThread;

	public AbstractHttpPacketWriter(IChatSendManager chatManager) {
		this.chatSendManager = chatManager;
		syncQueue = new SynchronousQueue<Integer>(true);
		init();
	}

	public void init() {
		if (writerThread == null || writerThread.getState() == Thread.State.TERMINATED) {
			done = false;
			// Each thread passes itself to writePackets, so an older thread stops looping once
			// writerThread points to a newer one.
			writerThread = new Thread() {
				public void run() {
					writePackets(this);
					// Set once the thread leaves writePackets; init sets it back to false when it
					// starts a replacement.
					done = true;
				}
			};
			writerThread.setName("im_http_send");
			// Daemon, so a writer thread blocked on wait does not keep the process alive.
			writerThread.setDaemon(true);
			startup();
		}
	}

	private T nextPacket() {
		T packet = null;
		// Polls first and waits only if the queue is still empty and not shut down, checked under
		// the queue's lock. sendPacket and shutdown notify under the same lock, so no wake-up is
		// lost. Returns null if done is set while the queue is empty.
		while (!done) {
			packet = queue.poll();
			if (packet != null) {
				break;
			}
			try {
				synchronized (queue) {
					if (queue.isEmpty() && !done) {
						queue.wait();
					}
				}
			} catch (InterruptedException e) {
			}
		}
		return packet;
	}

	public void sendPacket(T msgItem) {
		init();
		// A message sent while done is set is not queued.
		if (!done) {
			try {
				queue.put(msgItem);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
				return;
			}
			synchronized (queue) {
				queue.notifyAll();
			}
		}
	}

	public void startup() {
		writerThread.start();
	}

	public void shutdown() {
		done = true;
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	public void release() {
		shutdown();
	}

	private void writePackets(Thread thisThread) {
		while (!done && (this.writerThread == thisThread)) {
			T packet = nextPacket();
			sendMsg(packet);
		}
		try {
			// After the loop ends, messages still queued are sent before the thread exits; then
			// the queue is cleared.
			while (!queue.isEmpty()) {
				T packet = queue.remove();
				sendMsg(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		queue.clear();
	}

	protected abstract void sendMsg(T chatMsgItem);

	protected void notifyMsgResponse(ChatMsgResponse chatMsgResponse) {
		if (chatSendManager != null) {
			chatSendManager.notifyMsgResponse(chatMsgResponse);
		}
	}

	protected void letTakeGoOn() {
		try {
			// Hands one token to the writer thread blocked in uploadFile's take; any error is
			// printed rather than thrown back into the upload callback.
			if (syncQueue != null && syncQueue.isEmpty()) {
				syncQueue.put(1);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	protected void notifyFail(T chatMsg, String result) {
		chatMsg.setMsgSendStatus(2);
		ChatMsgResponse chatMsgResponse = new ChatMsgResponse();
		chatMsgResponse.setTarget(chatMsg);
		chatMsgResponse.setCode(-1);
		chatMsgResponse.setMessage(result);
		chatMsgResponse.setEvent(1);
		notifyMsgResponse(chatMsgResponse);
	}

	protected void notifyUpLoadProgress(T chatMsg) {
		ChatMsgResponse chatMsgResponse = new ChatMsgResponse();
		chatMsgResponse.setTarget(chatMsg);
		chatMsgResponse.setEvent(5);
		notifyMsgResponse(chatMsgResponse);
	}


	protected boolean uploadFile(T chatMsg) {
		boolean uploadSuccess = true;
		try {
			ChatAttachmentMsg tChatAttachmentMsg = null;

			int tFileType = 0;
			String tFilePath = null;
			String tWebUrl = null;
			ChatMsgBody chatMsgBody = chatMsg.getChatMsgBody();
			if (chatMsgBody instanceof ChatAttachmentMsg) {
				tChatAttachmentMsg = (ChatAttachmentMsg) chatMsgBody;
				tFileType = tChatAttachmentMsg.getFileType();
				tFilePath = tChatAttachmentMsg.getFilePath();
				tWebUrl = tChatAttachmentMsg.getWebUrl();
			}

			// Uploads only when there is a local path but no web URL yet. A body that already has
			// a web URL, or a body that is not an attachment, returns true without uploading.
			boolean needUpload = TextUtils.isEmpty(tWebUrl) && !TextUtils.isEmpty(tFilePath);
			if (needUpload) {
				final ChatAttachmentMsg tfinalbean = tChatAttachmentMsg;
				KWUploadManager kwUploadManager = getChatManager().getUploadManager();
				kwUploadManager.upload(tFileType, tFilePath, new KWUploadListener() {
					@Override
					public void onUploadCanceled(String filePath) {
						letTakeGoOn();
					}

					@Override
					public void onUploadSucceed(KWFileInfo fileInfo) {
						// The web URL written here is what the check after take looks for.
						chatMsg.setProgress(100);
						tfinalbean.setWebUrl(fileInfo.url);
						notifyUpLoadProgress(chatMsg);
						letTakeGoOn();
					}

					@Override
					public void onUploadProgress(String filePath, long transferedBytes, long totalSize, int progress) {
						// Progress is forwarded without waking the writer; only the success,
						// failure and cancel callbacks call letTakeGoOn.
						chatMsg.setProgress(progress);
						notifyUpLoadProgress(chatMsg);
					}

					@Override
					public void onUploadFailed(String msg) {
						letTakeGoOn();
					}
				});
				// blocks until one of the upload callbacks releases it
				syncQueue.take();
				boolean hasUpLoadSuccess = tChatAttachmentMsg != null && tChatAttachmentMsg.getWebUrl() != null && !tChatAttachmentMsg.getWebUrl().trim().equals("");
				if (!hasUpLoadSuccess) {
					uploadSuccess = false;
					notifyFail(chatMsg, "文件上传失败");
				}
			}
		} catch (Throwable e) {
			// Any throwable, including an interrupt while waiting in take, gives a false result
			// and a failure report carrying the exception's message.
			uploadSuccess = false;
			notifyFail(chatMsg, e.getMessage());
		}
		return uploadSuccess;
	}

	protected abstract IChatManager getChatManager();
}
