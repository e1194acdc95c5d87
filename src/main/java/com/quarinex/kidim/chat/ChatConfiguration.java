/*
 * Immutable set of the parts the app supplies to the chat code: callbacks for UI actions and user
 * parameters, three CMS address strings, and optional upload and download managers. A Builder
 * collects them through chained setters, and build copies them into final fields. Any field left
 * unset stays null, and no value is checked here.
 */
package com.quarinex.kidim.chat;

import com.quarinex.kidim.external.ChatListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.file.upload.KWUploadManager;

public final class ChatConfiguration {
	public final ChatListener chatListener;
	public final ChatParamCallback chatParamCallback;
	public final String chatPanelCms;
	public final String chatPanelCmsForCS;
	public final String chatMenuCmsForCS;

	public final KWUploadManager uploadManager;
	/**
	 * Optional: when it is null, AbstractChatManager.getDownloadManager creates its own manager.
	 */
	public final IKWDownloadManager downloadManager;

	/**
	 * Each builder value is copied, so later changes to the builder do not reach a configuration
	 * that is already built.
	 */
	private ChatConfiguration(Builder builder) {
		this.chatListener = builder.chatListener;
		this.chatParamCallback = builder.chatParamCallback;
		this.chatPanelCms = builder.chatPanelCms;
		this.chatPanelCmsForCS = builder.chatPanelCmsForCS;
		this.chatMenuCmsForCS = builder.chatMenuCmsForCS;
		this.uploadManager = builder.uploadManager;
		this.downloadManager = builder.downloadManager;
	}

	public static class Builder {
		private ChatListener chatListener;
		private ChatParamCallback chatParamCallback;
		/**
		 * Package-private, unlike the other builder fields, so code in this package can read and
		 * set them directly.
		 */
		String chatPanelCms;
		String chatPanelCmsForCS;
		String chatMenuCmsForCS;
		private KWUploadManager uploadManager;
		private IKWDownloadManager downloadManager;

		public Builder setChatListener(ChatListener chatListener) {
			this.chatListener = chatListener;
			return this;
		}

		public Builder setChatParamCallback(ChatParamCallback chatParamCallback) {
			this.chatParamCallback = chatParamCallback;
			return this;
		}

		public ChatConfiguration build() {
			return new ChatConfiguration(this);
		}

		public Builder setChatPanelCms(String chatPanelCms) {
			this.chatPanelCms = chatPanelCms;
			return this;
		}

		public Builder setChatPanelCmsForCS(String chatPanelCmsForCS) {
			this.chatPanelCmsForCS = chatPanelCmsForCS;
			return this;
		}

		public Builder setChatMenuCmsForCS(String chatMenuCmsForCS) {
			this.chatMenuCmsForCS = chatMenuCmsForCS;
			return this;
		}

		public Builder setUploadManager(KWUploadManager uploadManager) {
			this.uploadManager = uploadManager;
			return this;
		}

		public Builder setDownloadManager(IKWDownloadManager downloadManager) {
			this.downloadManager = downloadManager;
			return this;
		}
	}

}
