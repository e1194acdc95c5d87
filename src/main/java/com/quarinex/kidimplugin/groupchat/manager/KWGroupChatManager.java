/*
 * Adapts the IM's shared ChatManager to the IChatManager interface for the group chat. Every
 * method except getUserInfoLoader forwards to ChatManager.getInstance(), which is looked up anew
 * on each call. So the context, user, keys, stores and upload and download managers are always
 * those of the IM. The only state of its own is the user info loader. That loader is a
 * KWGroupChatUserInfoLoader, created once with the singleton.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.chat.ChatConfiguration;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.IChatDBManager;
import com.quarinex.kidim.chat.IChatManager;
import com.quarinex.kidim.chat.UserInfoLoader;
import com.quarinex.kidim.external.ChatImageLoadListener;
import com.quarinex.kidim.external.ChatParamCallback;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.file.upload.KWUploadManager;

import java.util.Map;

/**
 * The IM engine as the group chat's message list sees it: the IM's ChatManager (its user, callbacks, loaders and
 * stores), but the senders' cards come from the group's member list (KWGroupChatUserInfoLoader).
 */
public class KWGroupChatManager implements IChatManager {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed object;
     * without it another thread could see a non-null reference before the constructor's writes are
     * visible.
     */
    private static volatile KWGroupChatManager instance;
    /**
     * Created together with the singleton, so every caller of getUserInfoLoader gets this same
     * loader instance.
     */
    private final UserInfoLoader userInfoLoader = new KWGroupChatUserInfoLoader();

    /**
     * Double-checked locking: the unlocked first check keeps the common path free of the lock, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static KWGroupChatManager getInstance() {
        if (instance == null) {
            synchronized (KWGroupChatManager.class) {
                if (instance == null) {
                    instance = new KWGroupChatManager();
                }
            }
        }
        return instance;
    }

    private KWGroupChatManager() {
    }

    /**
     * Not cached in a field, so each forwarded call follows whatever ChatManager.getInstance()
     * returns at that moment.
     */
    private static ChatManager im() {
        return ChatManager.getInstance();
    }

    @Override
    public void init(Context context, ChatConfiguration chatConfiguration) {
        // Initialises the shared IM engine itself, so init here has the same effect as
        // initialising ChatManager directly.
        im().init(context, chatConfiguration);
    }

    @Override
    public Context getContext() {
        return im().getContext();
    }

    @Override
    public void chatRouter(Context context, String linkType, String linkUrl, Map<String, String> paramters) {
        im().chatRouter(context, linkType, linkUrl, paramters);
    }

    @Override
    public void displayImage(ImageView imageView, String uri, ImageSizeType sizeType, int displayType, ChatImageLoadListener displayImageLoadListener) {
        im().displayImage(imageView, uri, sizeType, displayType, displayImageLoadListener);
    }

    @Override
    public void clickUser(Context context, String userId, int userType) {
        im().clickUser(context, userId, userType);
    }

    @Override
    public void onChatSavePic(Activity activity, ImageView imageView, String webUrl) {
        im().onChatSavePic(activity, imageView, webUrl);
    }

    @Override
    public void openAlbum(Activity context) {
        im().openAlbum(context);
    }

    @Override
    public String getUserId() {
        return im().getUserId();
    }

    @Override
    public String getAppCode() {
        return im().getAppCode();
    }

    @Override
    public String getSkey() {
        return im().getSkey();
    }

    @Override
    public ChatParamCallback getChatParams() {
        return im().getChatParams();
    }

    @Override
    public KWUploadManager getUploadManager() {
        return im().getUploadManager();
    }

    @Override
    public IKWDownloadManager getDownloadManager() {
        return im().getDownloadManager();
    }

    @Override
    public String getChatPanelCmsUrl() {
        return im().getChatPanelCmsUrl();
    }

    @Override
    public boolean isChatting(String chatUid) {
        return im().isChatting(chatUid);
    }

    @Override
    public void setChattingThread(String threadId) {
        im().setChattingThread(threadId);
    }

    @Override
    public IChatDBManager getChatDBManager() {
        return im().getChatDBManager();
    }

    /**
     * The one method that is not forwarded: it returns the group chat's own loader instead of
     * ChatManager's.
     */
    @Override
    public UserInfoLoader getUserInfoLoader() {
        return userInfoLoader;
    }
}
