/*
 * Base chat manager holding the context, configuration and shared helpers. init must run with a
 * non-null configuration before chatRouter, getSiteUserId, getSiteToken, getSkey or getChatParams,
 * since these dereference chatConfiguration without checks; getUserId alone tolerates a missing
 * configuration. Upload and download managers are created lazily from the stored context and
 * cached. It also records the thread currently being chatted in and a session flag for subclasses
 * and callers.
 */
package com.quarinex.kidim.chat;

import android.content.Context;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.upload.IKWUploadManager;
import com.quarinex.kidim.base.bridge.kidlib.KWIMFileUpDown;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.external.ChatParamCallback;

import java.util.Map;

/**
 * 聊天模块抽象类
 */

public abstract class ChatAbstractChatManager implements IChatManager{
    protected Context context;
    // 内部维护的threadThype
    private String chattingThread = "";
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isOnChatSession = false;

    private volatile IKWUploadManager mIkwUploadManager;
    private volatile IKWDownloadManager mIKWDownloadManager;
    private IChatDBManager chatDBManager;
    protected ChatConfiguration chatConfiguration;

    protected ChatAbstractChatManager(){}

    /**
     * A null configuration throws IllegalArgumentException; the DB manager created here always
     * hands out the VcardManagerV2 singleton.
     */
    public void init(Context context, ChatConfiguration configuration) {
        if (configuration == null){
            throw new IllegalArgumentException("ChatConfiguration can not be initialized with null");
        }
        this.context = context;
        this.chatConfiguration = configuration;
        chatDBManager = new IChatDBManager() {
            @Override
            public VcardManagerV2 getVcardManager() {
                return VcardManagerV2.getInstance();
            }
        };
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void chatRouter(Context context, String threadId, String threadType, Map<String, String> param) {
        chatConfiguration.chatListener.onChatRouter(context,threadId,threadType,param);
    }

    @Override
    public String getUserId() {
        String userId =null;
        if(chatConfiguration!=null && chatConfiguration.chatParamCallback!=null){
            userId = chatConfiguration.chatParamCallback.getUserId();
        }
        // A missing configuration, callback or user id is normalised to "", so callers never
        // receive null.
        return userId == null ? "" : userId;
    }

    public String getSiteUserId() {
        return chatConfiguration.chatParamCallback.getSiteUserId();
    }

    public String getSiteToken() {
        return chatConfiguration.chatParamCallback.getSiteToken();
    }

    @Override
    public String getAppCode() {
        return KWConfigManager.obtainAppCode();
    }

    @Override
    public String getSkey() {
        return chatConfiguration.chatParamCallback.getSkey();
    }

    @Override
    public ChatParamCallback getChatParams() {
        return chatConfiguration.chatParamCallback;
    }

    @Override
    public IKWUploadManager getUploadManager() {
        // Built on first call from the context saved by init, then reused; calling before init
        // passes a null context to the factory.
        if (mIkwUploadManager == null){
            mIkwUploadManager = KWIMFileUpDown.kwCreateUploadManager(context);
        }
        return mIkwUploadManager;
    }

    @Override
    public IKWDownloadManager getDownloadManager() {
        if (mIKWDownloadManager == null){
            mIKWDownloadManager = KWIMFileUpDown.kwCreateDownloadManager(context);
        }
        return mIKWDownloadManager;
    }

    @Override
    public boolean isChatting(String threadId) {
        // 当app退到后台，不算当前正在聊天
        if(ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()){
            return false;
        }
        // Comparison ignores case, so a stored "ABC" matches "abc"; a null stored thread always
        // gives false.
        return chattingThread != null && chattingThread.equalsIgnoreCase(threadId);
    }

    @Override
    public void setChattingThread(String threadId) {
        // Passing null clears the current thread so isChatting returns false for every id.
        chattingThread = threadId;
    }

    @Override
    public IChatDBManager getChatDBManager() {
        return chatDBManager;
    }

    public boolean isOnChatSession() {
        return isOnChatSession;
    }

    public void setOnChatSession(boolean onChatSession) {
        isOnChatSession = onChatSession;
    }
}
