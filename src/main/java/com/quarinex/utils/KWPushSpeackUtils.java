/*
 * Reads a spoken-push message and has it spoken aloud. kwPushSpeackJsonContent parses the JSON
 * into SpeackModule, filters it, and hands the content, vibration flag, sound and appInfo to
 * kwSpeackSringContent. That method asks KidPushInternal whether speaking is allowed, optionally
 * vibrates, then passes the text to the AI module from KWInternal for speech. Errors at each
 * public entry are logged and swallowed, so callers never see an exception.
 */
package com.quarinex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.function.ai.KWNotifyUtil;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.component.util.Utils;
import com.quarinex.kidpush.internal.KidPushInternal;

public class KWPushSpeackUtils {

    /**
     * Target of the JSON mapping. Fastjson fills the fields through these setters by matching the
     * keys type, content, isShaking, sound and appInfo, and every value stays a string.
     */
    public static class SpeackModule {
        private String type;
        private String content;
        private String isShaking;
        private String sound;
        private String appInfo;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsShaking() {
            return isShaking;
        }

        public void setIsShaking(String isShaking) {
            this.isShaking = isShaking;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }
    }

    public static void kwPushSpeackJsonContent(Context aContext, String contentJson) {

        try {
            // Logging comes before the null check but sits inside the try, so anything
            // getCurProcessName throws on a null context is caught by the handler below.
            KWLogUtils.i( "uuuuuuuuuuuuuu process:"+ Utils.getCurProcessName(aContext));
            KWLogUtils.i( "uuuuuuuuuuuuuu contentJson:" + contentJson);
            if (aContext == null) {
                return;
            }
            SpeackModule sm = JSON.parseObject(contentJson, SpeackModule.class);
            if (sm == null) {
                return;
            }
            // Only type "1" is spoken; a missing type, or any other value such as "2", returns
            // without effect.
            if (!TextUtils.equals(sm.getType(), "1")) {
                return;
            }
            String speackString = sm.getContent();
            if (TextUtils.isEmpty(speackString)) {
                return;
            }

            kwSpeackSringContent(aContext, speackString, sm.getIsShaking(), sm.getSound(), sm.getAppInfo());
        } catch (Throwable e) {
            KWLogUtils.e("uuuuuuuuuuuuuu kwPushSpeackJsonContent error", e);
        }
    }

    public static void kwSpeackSringContent(Context context, String content, String isShaking, String sound, String appInfo) {

        try {
            // The speak gate receives the raw sound and appInfo strings from the message. When it
            // returns false, neither vibration nor speech happens.
            if(KidPushInternal.instance.kwEnablePushSpeak(sound,appInfo)){
                // Vibration is requested only for the exact string "1", lasts 500 ms, and is
                // asynchronous, so speech starts without waiting for it.
                if ("1".equals(isShaking)) {//震动
                    KWNotifyUtil.kwOpenVibrateAsync(context, 500L);
                }
                kwSpeackContent(context, content);
            }else{
                KWLogUtils.i("kid push speack id not enable");
            }

        } catch (Throwable t) {
            KWLogUtils.e("kid SpeechSynthesizer:", t);
        }
    }

    private static void kwSpeackContent(Context context, String content) {

        // If no AI module is registered, the call does nothing: nothing is spoken and nothing is
        // logged.
        IKWModuleAI aiInternalManger = KWInternal.getInstance().kwGetModuleAI();
        if (aiInternalManger == null) {
            return;
        }
        aiInternalManger.kwStartSpeaking(context, content);
    }

    private static void kwStopSpeackContent(Context context) {

        // Same null guard as kwSpeackContent.
        IKWModuleAI aiInternalManger = KWInternal.getInstance().kwGetModuleAI();
        if (aiInternalManger == null) {
            return;
        }
        aiInternalManger.kwStopSpeaking(context);
    }
}
