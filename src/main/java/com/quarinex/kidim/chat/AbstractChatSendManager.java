/*
 * Takes outgoing chat messages off the caller's thread. sendMsg posts each one to a background
 * HandlerThread, which stores it through the subclass's insertOrUpdateChatMsg, caches it under
 * IMHelper's cache key and hands it to the HTTP packet writer. Subclasses must set
 * mHttpPacketWriter before the first send, and they report results through notifyMsgResponse;
 * registered listeners get responses through notifyMessageListeners. release shuts down the writer
 * and quits the looper, and a later sendMsg starts a fresh thread.
 */
package com.quarinex.kidim.chat;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.IMHelper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractChatSendManager<T extends IChatMsg> implements IChatSendManager<T> {
	/**
	 * Message code for the send step; handleMessage does nothing for any other code.
	 */
	public static final int SEND_HTTP = 10009998;

	private ChatThread mChatThread = null;

	protected AbstractHttpPacketWriter mHttpPacketWriter = null;

	/**
	 * A copy-on-write list, so notifyMessageListeners can iterate while other threads register or
	 * unregister listeners, with no ConcurrentModificationException.
	 */
	protected final Collection<ChatMsgListener> mMessageListeners = new CopyOnWriteArrayList<ChatMsgListener>();

	/**
	 * A concurrent map, because the send thread adds entries while the protected helpers below can
	 * be called from any thread.
	 */
	private Map<String, T> mSendingChatMsgCache = new ConcurrentHashMap<String, T>();

	private void ensureChatThread() {
		// A thread whose looper has quit ends up TERMINATED; it is replaced rather than posted to.
		if (mChatThread == null || mChatThread.getState() == Thread.State.TERMINATED) {
			mChatThread = new ChatThread();
			mChatThread.start();
		}
	}

	@Override
	public void sendMsg(T chatMsg) {
		ensureChatThread();

		// getLooper inside getChatHandler waits until the new thread has prepared its looper, so
		// this post does not race the thread's start.
		Handler handler = mChatThread.getChatHandler();
		Message msgMessage = handler.obtainMessage();
		msgMessage.what = SEND_HTTP;
		msgMessage.obj = chatMsg;
		handler.sendMessage(msgMessage);
	}


	@Override
	public void release() {
		if (mHttpPacketWriter != null) {
			mHttpPacketWriter.release();
		}
		destroyHandlerThread();
	}

	private void destroyHandlerThread() {
		if (mChatThread != null) {
			Looper looper = mChatThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
			mChatThread = null;
		}
	}

	@Override
	public boolean registerCallback(ChatMsgListener listener) {
		if (listener == null) {
			return false;
		}
		// Duplicates are ignored; any non-null listener returns true, whether or not it was added.
		// unRegisterCallback does the same for removal.
		if (!this.mMessageListeners.contains(listener)) {
			this.mMessageListeners.add(listener);
		}
		return true;
	}

	@Override
	public boolean unRegisterCallback(ChatMsgListener listener) {
		if (listener == null) {
			return false;
		}
		if (this.mMessageListeners.contains(listener)) {
			this.mMessageListeners.remove(listener);
		}
		return true;
	}

	public Collection<ChatMsgListener> getMessageListeners() {
		return this.mMessageListeners;
	}

	public void notifyMessageListeners(ChatMsgResponse messageResponse) {
		for (ChatMsgListener messageListener : this.mMessageListeners) {
			messageListener.handleChatMessage(messageResponse);
		}
	}

	private class ChatThread extends HandlerThread implements Handler.Callback {
		private Handler mChatHandler;

		public ChatThread() {
			// The new thread itself runs at background priority; the calling thread is untouched.
			super("send_chat_thread", Process.THREAD_PRIORITY_BACKGROUND);
		}

		public Handler getChatHandler() {
			ensureHandler();
			return mChatHandler;
		}

		private void ensureHandler() {
			if (mChatHandler == null) {
				mChatHandler = new Handler(getLooper(), this);
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_HTTP:
				// Unchecked cast: the handler is private and only sendMsg posts SEND_HTTP, always
				// with a T.
				T chatMsg = (T) msg.obj;
				// Stored and cached before the writer gets it, so a response coming back from the
				// writer thread can already find it in the cache.
				insertOrUpdateChatMsg(chatMsg);
				cacheSendingChatMsg(chatMsg);
				mHttpPacketWriter.sendPacket(chatMsg);
				break;
			}
			// Returns true for every code, so the Handler never passes a message on to its own
			// handleMessage.
			return true;
		}
	}

	public abstract void insertOrUpdateChatMsg(T chatMsg);

	protected void cacheSendingChatMsg(T chatMsg) {
		String key = IMHelper.createChatMsgCacheKey(chatMsg);
		mSendingChatMsgCache.put(key, chatMsg);
	}

	protected T removeSendingChatMsg(T chatMsg) {
		String key = IMHelper.createChatMsgCacheKey(chatMsg);
		T object = mSendingChatMsgCache.remove(key);
		return object;
	}

	protected IChatMsg getSendingChatMsg(T chatMsg) {
		String key = IMHelper.createChatMsgCacheKey(chatMsg);
		return mSendingChatMsgCache.get(key);
	}

	@Override
	public abstract void notifyMsgResponse(ChatMsgResponse messageResponse);

}
