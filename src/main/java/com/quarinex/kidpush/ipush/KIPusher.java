/*
 * Defines the push client that KPusher implements: updates to the user, HTTPS and tokens, tap
 * handling, notification display, passing activity starts to third-party pushes, and the speech
 * check.
 */
package com.quarinex.kidpush.ipush;

import android.content.Context;

import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.thirdpush.api.ThirdPush;

import java.util.List;

public interface KIPusher {

    /**
     * Action codes put in the "key_push_intent" extra of intents sent to WorkService; the code
     * tells it which of the other extras to read.
     */
    interface IntentType {
        public static final int INTENT_INIT = 1;
        public static final int INTENT_UID = 2;
        public static final int INTENT_HTTPS = 3;
        public static final int INTENT_CLICK = 4;
        public static final int INTENT_UMENG = 5;
    }
	
	/**
	 * 更新用户信息
	 * @param uid
	 */
	public void updateUser(String uid);
	
	/**
	 * 更新是否启用HTTPS
	 * @param httpsOn
	 */
	public void updateHttps(boolean httpsOn);

    /**
     * 更新umeng token
     */
    public void updateUmengToken(String umengToken);

	/**
	 * 汇报点击并处理消息
	 * @param context
	 * @param response
	 */
	public void handlePushMessageOnClick(int intentType,Context context, KidPushResponse response);
	
	/**
	 * 通知消息
	 * @param response
	 */
	public void notifyMessage(KidPushResponse response,int pushId);

    /**
     * Activity.onStart时调用
     * @param context
     */
    void onActivityStart(Context context);

    /**
     * Third-party push clients in use; KPusher returns null when none were enabled.
     */
    List<ThirdPush> getThirdPushList();

    /**
     * 更新厂商推送token，type见KWThirdTokenType
     */
    void updateThirdToken(String token, int type);

    /**
     * 推送消息是否播报语音
     */
    boolean kwEnablePushSpeak(String sound, String appInfo);
}
