/*
 * Process-wide chat manager, created lazily by getInstance with double-checked locking. On top of
 * the base init, it creates the user-info loader and registers a lifecycle-callbacks object with
 * the Application, once. It adds customer-service accessors read from the configuration and the
 * param callback. Login and logout notices go to an AppLoginManager created on first use.
 */
package com.quarinex.kidim.chat;

import android.app.Activity;
import android.content.Context;

import android.app.Application;

import com.quarinex.kidim.base.bridge.kidlib.KWIMActivityLifecycleCallbacks;
import com.quarinex.kidim.base.config.KWConfigModule;
import com.quarinex.kidim.base.config.KWConfigParser;
import com.quarinex.kidim.db.manager.Vcard;

public class ChatManager extends AbstractChatManager {
    /**
     * Request codes for camera and album requests; openAlbum passes REQUEST_ALBUM on to the app's
     * listener.
     */
    public static final int REQUEST_CAMERA = 998;
    public static final int REQUEST_ALBUM = 999;

    private static volatile ChatManager instance;
    private UserInfoLoader<Vcard> chatUserInfoLoader;
    private KWIMActivityLifecycleCallbacks kwimActivityLifecycleCallbacks;
    private AppLoginManager appLoginManager;
    /** The customer-service desk's session list is on screen. */
    private boolean isOnChatSession;

    public static ChatManager getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads from both constructing one. volatile makes the finished object visible
        // to other threads.
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private ChatManager() {
        super();
    }

    @Override
    public void init(Context context, ChatConfiguration chatConfiguration) {
        super.init(context, chatConfiguration);
        // Each init call replaces the loader with a new one.
        this.chatUserInfoLoader = new ChatUserInfoLoader();
        // follows the app's screens: foreground or background, pop-ups, the unread monitor
        if (kwimActivityLifecycleCallbacks == null && context != null
                && context.getApplicationContext() instanceof Application) {
            kwimActivityLifecycleCallbacks = new KWIMActivityLifecycleCallbacks();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(kwimActivityLifecycleCallbacks);
        }
    }

    @Override
    public void openAlbum(Activity context) {
        chatConfiguration.chatListener.onChatOpenAlbum(context, true, REQUEST_ALBUM);
    }

    @Override
    public UserInfoLoader getUserInfoLoader() {
        return this.chatUserInfoLoader;
    }

    public String getChatPanelCmsUrlForCS() {
        return this.chatConfiguration.chatPanelCmsForCS;
    }

    public String getChatMenuCmsForCS() {
        return this.chatConfiguration.chatMenuCmsForCS;
    }

    /** The IM configuration (null while it cannot be loaded). */
    public KWConfigModule kwObtainConfig() {
        return KWConfigParser.getInstance().kwObtainConfig(context);
    }

    public KWIMActivityLifecycleCallbacks getKwimActivityLifecycleCallbacks() {
        return kwimActivityLifecycleCallbacks;
    }

    public String getSiteUserId() {
        return chatConfiguration.chatParamCallback.getSiteUserId();
    }

    public String getSiteToken() {
        return chatConfiguration.chatParamCallback.getSiteToken();
    }

    public boolean isOnChatSession() {
        return isOnChatSession;
    }

    public void setOnChatSession(boolean onChatSession) {
        this.isOnChatSession = onChatSession;
    }

    /** The app logged a user in: the desk user goes online. */
    public void onAppLoginAfter() {
        loginManager().onAppLoginAfter();
    }

    /** The app is logging the user out: the desk user goes offline. */
    public void onAppLogoutBefore() {
        loginManager().onAppLogoutBefore();
    }

    /**
     * synchronized so concurrent login and logout notices share a single AppLoginManager.
     */
    private synchronized AppLoginManager loginManager() {
        if (appLoginManager == null) {
            appLoginManager = new AppLoginManager();
        }
        return appLoginManager;
    }
}
