/*
 * Turns in-app link rules into navigation and opens them for generic links, the login screen and
 * avatar taps. Generic links go to ChatManager's chat router after any unfilled #(name)#
 * placeholders are stripped. Login goes through the router that KWInternal provides. An avatar tap
 * first finds a rule template: by scene type, then from the message-box factory, then a built-in
 * template used for one specific app code. It then fills the uid, user-type, EMP and contact-type
 * placeholders through KWIMRuleManager and passes the result to the generic link path.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.base.config.tools.KWIMRuleManager;
import com.quarinex.kidim.base.config.tools.KWMsgBoxActionFactory;
import com.quarinex.kidim.base.config.tools.KWNavDDActionFactory;
import com.quarinex.kidim.base.config.tools.KWNavKfsActionFactory;
import com.quarinex.kidim.base.config.tools.KWNavKtalkActionFactory;
import com.quarinex.kidim.bi.groupchat.util.KWGourpChatHeadRuleUtil;
import com.quarinex.kidim.chat.ChatManager;

public class KWIMRouter {

    /**
     * 点击头像底层仲裁实现
     */
    private static final String URL_ATAVAR_CLICK = "https://w.kidapp.example?cmd=usercard&userid=#(uid)#&userType=#(userType)#";

    /**
     * < 全局路由 >
     *
     * @param activity activity
     * @param url      url
     */
    public static void kwOpenRouter(Activity activity, String url) {
        // Placeholder stripping runs on every URL, so any #(name)# token the caller left unfilled
        // is removed rather than sent on as literal text.
        ChatManager.getInstance().chatRouter(activity, null, kwReplaceRuleToEmpty(url), null);
    }

    /**
     * < 接口注入者路由 >
     *
     * @param activity activity
     */
    public static void kwOpenLogin(Activity activity) {
        // A null bundle means the login route gets no extra arguments.
        kwOpenLogin(activity, null);
    }

    /**
     * < 接口注入者路由 >
     *
     * @param activity activity
     * @param bundle   bundle
     */
    public static void kwOpenLogin(Activity activity, Bundle bundle) {
        // If the activity, the KWInternal instance or its router is null, the call does nothing,
        // silently.
        if (activity != null && KWInternal.getInstance() != null && KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(activity, "login", bundle);
        }
    }

    /**
     * < 点击头像 >
     *
     * @param context     context
     * @param uid         uid
     * @param emp         emp
     * @param contactType contactType
     */
    public static void kwChatUserClickRouter(Context context, String uid, String emp, String contactType) {
        // Passes emp in the kfId position, so it fills the EMP placeholder. Scene type and direct
        // are null, so no scene rule applies and resolution starts at the message-box fallback.
        kwChatUserClickRouterAll(context, uid, null, null, emp, contactType, null);
    }

    /**
     * < 点击头像 >
     *
     * @param context     context
     * @param uid         uid
     * @param userType    userType
     * @param emp         emp
     * @param contactType contactType
     */
    public static void kwChatUserClickRouter(Context context, String uid, int userType, String emp, String contactType) {
        // The int user type becomes its decimal string through concatenation, for example 3 gives
        // "3".
        kwChatUserClickRouterAll(context, uid, userType + "", null, emp, contactType, null);
    }

    /**
     * < 点击头像 >
     *
     * @param context  context
     * @param uid      uid
     * @param userType userType
     */
    public static void kwChatUserClickRouter(Context context, String uid, int userType) {
        kwChatUserClickRouterAll(context, uid, userType + "", null, null, null, null);
    }

    /**
     * < 点击头像 >
     *
     * @param context context
     * @param uid     uid
     */
    public static void kwChatUserClickRouter(Context context, String uid) {
        kwChatUserClickRouterAll(context, uid, null, null, null, null, null);
    }

    /**
     * < 点击头像 >
     *
     * @param context     context
     * @param uid         uid
     * @param userType    userType
     * @param sceneType   sceneType
     * @param kfId        kfId
     * @param contactType contactType
     * @param direct      direct
     */
    public static void kwChatUserClickRouterAll(Context context, String uid, String userType, String sceneType, String kfId, String contactType, Boolean direct) {
        // Rule resolution stops at the first non-empty result: the scene-specific rule, then the
        // message-box rule, then the built-in template.
        String avatarRule = kwFetchAdvarRule(sceneType, direct);
        if (TextUtils.isEmpty(avatarRule)) {
            avatarRule = KWMsgBoxActionFactory.getMaxBoxDDAvatarClickRule();
        }
        if (TextUtils.isEmpty(avatarRule)) {
            // The built-in template is used only when the chat app code equals this exact literal.
            // Every other app ends up with no rule and returns below.
            if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL")) {
                avatarRule = URL_ATAVAR_CLICK;
            }
        }

        // The rule is checked before the context. Without a rule, or without an Activity to
        // navigate from, the tap is ignored.
        if (TextUtils.isEmpty(avatarRule)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }

        // Each call replaces its own placeholder in turn. Any placeholder still left afterwards,
        // such as an unsupplied user type, is removed in kwOpenRouter.
        avatarRule = KWIMRuleManager.ruleUid(avatarRule, uid);
        avatarRule = KWIMRuleManager.ruleUserType(avatarRule, userType);
        avatarRule = KWIMRuleManager.ruleEMP(avatarRule, kfId);
        avatarRule = KWIMRuleManager.ruleContactType(avatarRule, contactType);
        kwOpenRouter((Activity) context, avatarRule);
    }

    /**
     * < 按场景获取头像点击规则 >
     *
     * @param sceneType sceneType
     * @param direct    direct
     * @return String
     */
    private static String kwFetchAdvarRule(String sceneType, Boolean direct) {
        // Both a scene type and a known direction are required, because every scene factory below
        // takes the direction.
        if (TextUtils.isEmpty(sceneType) || direct == null) {
            return null;
        }

        // The scene type normalized through KWScenceTypeUtils is tested before the raw values.
        // When it matches, the raw comparisons are never reached.
        if (TextUtils.equals(KWScenceTypeUtils.getSceneTypeWithDirect(sceneType), "10B")) {
            return KWNavKfsActionFactory.getAvatarClickRule(direct);
        } else if (TextUtils.equals(sceneType, "10")) {
            return KWNavKtalkActionFactory.getAvatarClickRule(direct);
        } else if (TextUtils.equals(sceneType, "11") || TextUtils.equals(sceneType, "12")) {
            return KWNavDDActionFactory.getAvatarClickRule(direct);
        } else if (TextUtils.equals(sceneType, "15")) {
            return KWGourpChatHeadRuleUtil.getAvatarClickRule(direct);
        }

        // Unlisted scene types give null, which sends the caller to its fallback rules.
        return null;
    }

    /**
     * < 路由需要注入剔除 >
     *
     * @param rule rule
     * @return String
     */
    private static String kwReplaceRuleToEmpty(String rule) {
        if (TextUtils.isEmpty(rule)) {
            return rule;
        }

        // The pattern removes each '#(' followed by word characters and ')#'. For example,
        // "userid=#(uid)#&t=1" becomes "userid=&t=1". A null or empty rule is returned unchanged.
        return rule.replaceAll("#\\(\\w+\\)#", "");
    }
}
