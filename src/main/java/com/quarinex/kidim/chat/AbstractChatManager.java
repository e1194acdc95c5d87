/*
 * Base chat manager that keeps the Context and ChatConfiguration given to init. It answers most
 * IChatManager calls by forwarding them to the configuration's chatListener or chatParamCallback.
 * init must run before any other method, because they read chatConfiguration without a null check.
 * It also keeps the id of the chat that is open, so isChatting can compare against it, and a
 * database manager that hands out the VcardManagerV2 singleton.
 */
package com.quarinex.kidim.chat;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.base.bridge.kidlib.KWIMFileUpDown;
import com.quarinex.kidim.file.upload.KWUploadManager;

import java.util.Map;

public abstract class AbstractChatManager implements IChatManager {
    protected ChatConfiguration chatConfiguration;
    private IChatDBManager chatDBManager;
    protected Context context;
    private IKWDownloadManager downloadManager;
    /**
     * Starts empty; setChattingThread may also set it to null, which isChatting treats as no chat
     * open.
     */
    private String chattingThread = "";

    protected AbstractChatManager() {

    }

    public void init(Context context, ChatConfiguration chatConfiguration) {
        // Only the configuration is checked; a null context is stored as it is.
        if (chatConfiguration == null) {
            throw new IllegalArgumentException("ChatConfiguration can not be initialized with null");
        }
        this.context = context;
        this.chatConfiguration = chatConfiguration;
        // Built again on each init call; it holds no state and only returns the VcardManagerV2
        // singleton.
        this.chatDBManager = new IChatDBManager() {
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
    public void chatRouter(Context context, String linkType, String linkUrl,
                           Map<String, String> paramters) {
        chatConfiguration.chatListener.onChatRouter(context, linkType, linkUrl, paramters);
    }

    @Override
    public void displayImage(ImageView imageView, String uri, ImageSizeType sizeType, int displayType, ChatImageLoadListener displayImageLoadListener) {
        chatConfiguration.chatListener.onChatDisplayImage(imageView, uri, sizeType, displayType, displayImageLoadListener);
    }

    @Override
    public void clickUser(Context context, String userId, int userType) {
        chatConfiguration.chatListener.onChatUserClickListener(context, userId, userType);
    }

    @Override
    public void onChatSavePic(Activity activity, ImageView imageView, String webUrl) {
        chatConfiguration.chatListener.onChatSavePic(activity, imageView, webUrl);
    }

    @Override
    public String getUserId() {
        String userId = chatConfiguration.chatParamCallback.getUserId();
        // A null id from the app's callback becomes an empty string, so callers need no null
        // check; getAppCode and getSkey below pass nulls through unchanged.
        userId = userId == null ? "" : userId;
        return userId;
    }

    @Override
    public String getAppCode() {
        return chatConfiguration.chatParamCallback.getAppCode();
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
    public KWUploadManager getUploadManager() {
        return this.chatConfiguration.uploadManager;
    }

    /** The app's download manager when it set one, else the IM's own (KWIMFileUpDown), made once. */
    @Override
    public synchronized IKWDownloadManager getDownloadManager() {
        if (this.chatConfiguration.downloadManager != null) {
            return this.chatConfiguration.downloadManager;
        }
        if (this.downloadManager == null) {
            this.downloadManager = KWIMFileUpDown.kwCreateDownloadManager(context);
        }
        return this.downloadManager;
    }


    @Override
    public String getChatPanelCmsUrl() {
        return this.chatConfiguration.chatPanelCms;
    }

    @Override
    public boolean isChatting(String chatUid) {
        // Case-insensitive: with "AB12" open, isChatting("ab12") is true; a null chatUid gives
        // false.
        return chattingThread != null && chattingThread.equalsIgnoreCase(chatUid);
    }

    @Override
    public void setChattingThread(String threadId) {
        this.chattingThread = threadId;
    }

    @Override
    public IChatDBManager getChatDBManager() {
        return chatDBManager;
    }
}
