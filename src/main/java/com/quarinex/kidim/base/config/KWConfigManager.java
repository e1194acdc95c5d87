/*
 * Every configured value comes through data(), which takes the context from ChatManager and asks
 * KWConfigParser for its module on each call, so a reset in the parser is seen on the next getter
 * call. Launch and message-box getters go one level further through launch() and msgBox(), and
 * router getters through obtainRouterEventConfig(). The app code and the upgrade url fall back to
 * the app's chat parameters when the configuration leaves them empty. The four folder and
 * file-name getters answer fixed constants and never touch the configuration.
 */
package com.quarinex.kidim.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.kidim.base.config.submodule.ImLanchConfig;
import com.quarinex.kidim.base.config.submodule.ImMonitorConifg;
import com.quarinex.kidim.base.config.submodule.ImSocketConfig;
import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.base.config.submodule.KWIMGroupRobotUserAvatarList;
import com.quarinex.kidim.base.config.submodule.KWIMShareInfo;
import com.quarinex.kidim.base.config.submodule.KWToastConfig;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.base.config.submodule.UserInfoConfig;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ChatParamCallback;

import java.util.List;
import java.util.Map;

/**
 * Reads the parts of the IM configuration (KWConfigParser) the code asks for. Every getter answers
 * null (or false, 0) while no configuration could be loaded, so callers keep their defaults.
 */
public class KWConfigManager {

    /**
     * Fixed names, answered as they are by the obtain* getters below; no configuration can change
     * them.
     */
    private static final String IM_FLODER = "kidim";
    private static final String IM_AUDIO_FLODER = "audio";
    private static final String IM_AUDIO_SUFFIX = ".amr";
    private static final String IM_CONFIG_FILE_NAME = "kwimconfig.json";

    /**
     * Resolves the data part of the configuration. It answers null when ChatManager has no context
     * yet, when the parser yields no module, or when the module has no data, and each getter below
     * turns that null into its default.
     */
    private static KWConfigModule.DataObj data() {
        Context context = ChatManager.getInstance().getContext();
        // Without a context the parser is not asked at all, so no load is tried.
        if (context == null) {
            return null;
        }
        KWConfigModule module = KWConfigParser.getInstance().kwObtainConfig(context);
        return module == null ? null : module.getData();
    }

    private static ImLanchConfig launch() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getLaunchConfig();
    }

    private static KWConfigModule.MsgBoxObj msgBox() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getMsgBoxConfig();
    }

    /**
     * Reaches the app's chat parameters. Any NullPointerException from getInstance() or
     * getChatParams() gives null here, so the fallbacks below end in null instead of throwing.
     */
    private static ChatParamCallback params() {
        try {
            return ChatManager.getInstance().getChatParams();
        } catch (NullPointerException notInitialised) {
            return null;
        }
    }

    public static String obtainIMFloder() {
        return IM_FLODER;
    }

    public static String obtainIMAudioFloder() {
        return IM_AUDIO_FLODER;
    }

    public static String obtainIMAudioSuffix() {
        return IM_AUDIO_SUFFIX;
    }

    public static String obtainIMConfigFileName() {
        return IM_CONFIG_FILE_NAME;
    }

    /** The app code of the configuration, else the one the app passed in its chat parameters. */
    public static String obtainAppCode() {
        ImLanchConfig launch = launch();
        // The configuration wins only with a non-null, non-empty app code; an empty value counts
        // as missing and falls through to the chat parameters.
        if (launch != null && !TextUtils.isEmpty(launch.getAppCode())) {
            return launch.getAppCode();
        }
        ChatParamCallback params = params();
        // This is the second source; it is null when the chat parameters could not be reached.
        return params == null ? null : params.getAppCode();
    }

    /** The page telling the user to upgrade the app, from the configuration or the chat parameters. */
    public static String obtainAppUpgradeUrl() {
        ImLanchConfig launch = launch();
        // The same order as in obtainAppCode: a configured url that is not empty comes first, then
        // the chat parameters.
        if (launch != null && !TextUtils.isEmpty(launch.getAppUpgradeUrl())) {
            return launch.getAppUpgradeUrl();
        }
        ChatParamCallback params = params();
        return params == null ? null : params.getAppUpgradeUrl();
    }

    public static String obtainBroadcastKeyboardItemCmsURL() {
        // Keyboard item urls have no fallback: each is null unless the launch part is loaded and
        // sets it.
        ImLanchConfig launch = launch();
        return launch == null ? null : launch.getBroadcastKeyboardItemCmsURL();
    }

    public static String obtainkDidiChatKeyboardItemCmsURL() {
        ImLanchConfig launch = launch();
        return launch == null ? null : launch.getkDidiChatKeyboardItemCmsURL();
    }

    public static String obtainkFSKeyboardItemCmsURL() {
        ImLanchConfig launch = launch();
        return launch == null ? null : launch.getkFSKeyboardItemCmsURL();
    }

    public static String obtainkGroupChatKeyboardItemCmsURL() {
        ImLanchConfig launch = launch();
        return launch == null ? null : launch.getGroupChatKeyboardItemCmsURL();
    }

    public static KWIMChatTopConfig obtainKWIMChatTopConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getChatTopConfig();
    }

    /** The group robots (uid, avatar, link); null while no configuration is loaded. */
    public static List<KWIMGroupRobotUserAvatarList> kwGetGroupRobotCMSConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getGroupRobotConfig();
    }

    public static boolean kwIsHideGroupChatMarqueue() {
        KWConfigModule.DataObj data = data();
        // Boolean flags default to false, so a missing configuration reads as not hidden; the
        // answer is true only when the loaded data sets the flag.
        return data != null && data.isHideGroupChatMarqueue();
    }

    public static ImMonitorConifg obtainImMonitorConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getMonitorConfig();
    }

    public static ImSocketConfig kwObtainImSocketConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getSocketConfig();
    }

    public static RouterEventConfig obtainRouterEventConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getRouterEventConfig();
    }

    public static RouterEventConfig.RouterMsgBoxConfig kwObtainMsgBoxConfig() {
        // Router sub-parts come through obtainRouterEventConfig, so each one is null when either
        // the configuration or its router part is missing.
        RouterEventConfig config = obtainRouterEventConfig();
        return config == null ? null : config.getMsgBoxConfig();
    }

    public static RouterEventConfig.ButtlerConfig kwObtainButtlerConfig() {
        RouterEventConfig config = obtainRouterEventConfig();
        return config == null ? null : config.getButtlerConfig();
    }

    public static RouterEventConfig.UserConfig kwObtainUserConfig() {
        RouterEventConfig config = obtainRouterEventConfig();
        return config == null ? null : config.getUserConfig();
    }

    public static UserInfoConfig obtainUserInfoConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getUserInfoConfig();
    }

    public static KWToastConfig kwObtainToastConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getToastConfig();
    }

    public static KWIMShareInfo kwObtainShareInfo() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getShareInfo();
    }

    public static List<String> kwObtainButtlerQuickReply() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getButtlerQuickReply();
    }

    public static List<String> kwGetEvaluteRobotAnswer() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getEvaluteRobotAnswer();
    }

    public static int kwGetEvaluteRobotAnswerButtonHours() {
        KWConfigModule.DataObj data = data();
        // The hours default to 0 without a configuration, and callers cannot tell that apart from
        // a configured 0.
        return data == null ? 0 : data.getEvaluteRobotAnswerButtonHours();
    }

    public static Map<String, String> kwGetTrackConfig() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getTrackConfig();
    }

    public static String kwObtainActivityUrl() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getActivityUrl();
    }

    public static String kwObtainJoinGroupUrl() {
        KWConfigModule.DataObj data = data();
        return data == null ? null : data.getJoinGroupUrl();
    }

    public static boolean kwIsHideMyFans() {
        KWConfigModule.DataObj data = data();
        // Like the other flags, this is false unless the loaded data sets it.
        return data != null && data.isHideMyFans();
    }

    public static boolean kwIsHideMsgBoxIconList() {
        // Message-box flags need both the data and its msgBox part; if either is missing, the flag
        // reads as false.
        KWConfigModule.MsgBoxObj box = msgBox();
        return box != null && box.isHideIconList();
    }

    public static boolean kwIsHideMsgBoxMarqueue() {
        KWConfigModule.MsgBoxObj box = msgBox();
        return box != null && box.isHideMarqueue();
    }

    public static boolean kwisUseBlackLeftBackIcon() {
        KWConfigModule.MsgBoxObj box = msgBox();
        return box != null && box.isUseBlackLeftBackIcon();
    }

    public static String kwObtainMsgBoxNavTintColor() {
        // Colors come back as the raw configured strings, or null when the data or its msgBox part
        // is missing. Nothing parses them here, so a malformed value reaches the caller unchanged.
        KWConfigModule.MsgBoxObj box = msgBox();
        return box == null ? null : box.getNavTintColor();
    }

    public static String kwObtainMsgBoxNavTintBGColor() {
        KWConfigModule.MsgBoxObj box = msgBox();
        return box == null ? null : box.getNavTintBGColor();
    }

    public static String kwObtainMsgBoxMenuFontColor() {
        KWConfigModule.MsgBoxObj box = msgBox();
        return box == null ? null : box.getMenuFontColor();
    }

    public static String kwObtainMsgBoxRightNavUrl() {
        // This is null on the same missing parts as the colors above, and the url is passed on
        // unchecked.
        KWConfigModule.MsgBoxObj box = msgBox();
        return box == null ? null : box.getRightNavUrl();
    }
}
