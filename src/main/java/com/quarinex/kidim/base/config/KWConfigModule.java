/*
 * Holds the IM configuration as a tree of plain serializable beans. The root carries one DataObj,
 * which groups the per-area settings objects, lists and maps, a few flat flags and strings, one
 * int, and a MsgBoxObj for the message box's look. Nothing here loads, validates or merges data:
 * each setter stores the value it is given, and each getter hands back that same reference, so a
 * list or map obtained from a getter is the live one inside the config. A field never set keeps
 * Java's default (null for objects, false for booleans, 0 for the int), so readers must treat null
 * as "not configured".
 */
package com.quarinex.kidim.base.config;

import com.quarinex.kidim.base.config.submodule.*;
import java.util.List;
import java.util.Map;

/**
 * The IM configuration file (assets/kwimconfig, refreshed from launchConfig.updateConfigUrl).
 */
public class KWConfigModule implements java.io.Serializable {
    /**
     * The single root. A fresh KWConfigModule has it null until setData runs, so any
     * getData().getX() chain needs a null check on this first.
     */
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance.
     * KWActivityConfigModule has its own, unrelated DataObj with the same simple name, so an
     * import must name the right outer class.
     */
    public static class DataObj implements java.io.Serializable {
        private ImLanchConfig launchConfig;
        private ImSocketConfig socketConfig;
        private ImMonitorConifg monitorConfig;
        private RouterEventConfig routerEventConfig;
        private UserInfoConfig userInfoConfig;
        private KWToastConfig toastConfig;
        private KWIMShareInfo shareInfo;
        /**
         * Both lists keep whatever order and duplicates the setter received; nothing here sorts,
         * filters or copies them.
         */
        private List<StickerModule> stickerPack;
        private List<ExpressionsPack> usefulExpressionsPack;
        /**
         * The keys and their meaning come entirely from the data. Key order and null-key handling
         * depend on the map implementation the caller set.
         */
        private Map<String,KWIMMsg520ItemConfig> imMsgType520Config;
        private List<String> buttlerQuickReply;
        private List<String> evaluteRobotAnswer;
        /**
         * A plain int with no range check. It reads 0 when never set, and a negative value is
         * stored as given.
         */
        private int evaluteRobotAnswerButtonHours;
        /**
         * Has no declared key set. A reader needs a fallback both when this map is null and when a
         * key is absent from it.
         */
        private Map<String,String> trackConfig;
        private MsgBoxObj msgBoxConfig;
        /**
         * Both URLs are kept as raw text, with no scheme or format check on set.
         */
        private String activityUrl;
        private String joinGroupUrl;
        /**
         * Reads false when never set, which is the not-hidden state.
         */
        private boolean hideMyFans;

        /** Whether the organization tree leaves out its "my fans" entrance. */
        public boolean isHideMyFans() {
            return hideMyFans;
        }

        public void setHideMyFans(boolean hideMyFans) {
            this.hideMyFans = hideMyFans;
        }

        public ImLanchConfig getLaunchConfig() {
            return launchConfig;
        }

        public void setLaunchConfig(ImLanchConfig launchConfig) {
            this.launchConfig = launchConfig;
        }

        public ImSocketConfig getSocketConfig() {
            return socketConfig;
        }

        public void setSocketConfig(ImSocketConfig socketConfig) {
            this.socketConfig = socketConfig;
        }

        public ImMonitorConifg getMonitorConfig() {
            return monitorConfig;
        }

        public void setMonitorConfig(ImMonitorConifg monitorConfig) {
            this.monitorConfig = monitorConfig;
        }

        public RouterEventConfig getRouterEventConfig() {
            return routerEventConfig;
        }

        public void setRouterEventConfig(RouterEventConfig routerEventConfig) {
            this.routerEventConfig = routerEventConfig;
        }

        public UserInfoConfig getUserInfoConfig() {
            return userInfoConfig;
        }

        public void setUserInfoConfig(UserInfoConfig userInfoConfig) {
            this.userInfoConfig = userInfoConfig;
        }

        public KWToastConfig getToastConfig() {
            return toastConfig;
        }

        public void setToastConfig(KWToastConfig toastConfig) {
            this.toastConfig = toastConfig;
        }

        public KWIMShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(KWIMShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public List<StickerModule> getStickerPack() {
            return stickerPack;
        }

        public void setStickerPack(List<StickerModule> stickerPack) {
            this.stickerPack = stickerPack;
        }

        public List<ExpressionsPack> getUsefulExpressionsPack() {
            return usefulExpressionsPack;
        }

        public void setUsefulExpressionsPack(List<ExpressionsPack> usefulExpressionsPack) {
            this.usefulExpressionsPack = usefulExpressionsPack;
        }

        public Map<String,KWIMMsg520ItemConfig> getImMsgType520Config() {
            return imMsgType520Config;
        }

        public void setImMsgType520Config(Map<String,KWIMMsg520ItemConfig> imMsgType520Config) {
            this.imMsgType520Config = imMsgType520Config;
        }

        /**
         * Returns the stored list itself rather than a copy. Adding to it changes the
         * configuration seen by every holder of this DataObj.
         */
        public List<String> getButtlerQuickReply() {
            return buttlerQuickReply;
        }

        public void setButtlerQuickReply(List<String> buttlerQuickReply) {
            this.buttlerQuickReply = buttlerQuickReply;
        }

        public List<String> getEvaluteRobotAnswer() {
            return evaluteRobotAnswer;
        }

        public void setEvaluteRobotAnswer(List<String> evaluteRobotAnswer) {
            this.evaluteRobotAnswer = evaluteRobotAnswer;
        }

        public int getEvaluteRobotAnswerButtonHours() {
            return evaluteRobotAnswerButtonHours;
        }

        public void setEvaluteRobotAnswerButtonHours(int evaluteRobotAnswerButtonHours) {
            this.evaluteRobotAnswerButtonHours = evaluteRobotAnswerButtonHours;
        }

        public Map<String,String> getTrackConfig() {
            return trackConfig;
        }

        public void setTrackConfig(Map<String,String> trackConfig) {
            this.trackConfig = trackConfig;
        }

        public MsgBoxObj getMsgBoxConfig() {
            return msgBoxConfig;
        }

        public void setMsgBoxConfig(MsgBoxObj msgBoxConfig) {
            this.msgBoxConfig = msgBoxConfig;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getJoinGroupUrl() {
            return joinGroupUrl;
        }

        public void setJoinGroupUrl(String joinGroupUrl) {
            this.joinGroupUrl = joinGroupUrl;
        }

        /** The group chats: their top area (ads, tabs), their robots, whether the join marquee is hidden. */
        private KWIMChatTopConfig chatTopConfig;
        /**
         * The robots keep the order they were set in; nothing here enforces a distinct uid per
         * entry.
         */
        private List<KWIMGroupRobotUserAvatarList> groupRobotConfig;
        /**
         * False unless set, so the default is to show the marquee.
         */
        private boolean hideGroupChatMarqueue;

        public KWIMChatTopConfig getChatTopConfig() {
            return chatTopConfig;
        }

        public void setChatTopConfig(KWIMChatTopConfig chatTopConfig) {
            this.chatTopConfig = chatTopConfig;
        }

        public List<KWIMGroupRobotUserAvatarList> getGroupRobotConfig() {
            return groupRobotConfig;
        }

        public void setGroupRobotConfig(List<KWIMGroupRobotUserAvatarList> groupRobotConfig) {
            this.groupRobotConfig = groupRobotConfig;
        }

        public boolean isHideGroupChatMarqueue() {
            return hideGroupChatMarqueue;
        }

        public void setHideGroupChatMarqueue(boolean hideGroupChatMarqueue) {
            this.hideGroupChatMarqueue = hideGroupChatMarqueue;
        }
    }

    /**
     * Serializing a DataObj includes this object too, so its fields follow the same rule as the
     * rest of the tree: stored as given and defaulted when unset.
     */
    public static class MsgBoxObj implements java.io.Serializable {
        private boolean hideIconList;
        private boolean hideMarqueue;
        private boolean useBlackLeftBackIcon;
        /**
         * Colours are kept as plain text with no parsing here, so a malformed value only fails
         * where a caller turns it into a colour.
         */
        private String navTintColor;
        private String navTintBGColor;
        private String menuFontColor;
        /**
         * Stored as given. A null and an empty string are both possible values and are not told
         * apart here.
         */
        private String rightNavUrl;

        public boolean isHideIconList() {
            return hideIconList;
        }

        public void setHideIconList(boolean hideIconList) {
            this.hideIconList = hideIconList;
        }

        public boolean isHideMarqueue() {
            return hideMarqueue;
        }

        public void setHideMarqueue(boolean hideMarqueue) {
            this.hideMarqueue = hideMarqueue;
        }

        public boolean isUseBlackLeftBackIcon() {
            return useBlackLeftBackIcon;
        }

        public void setUseBlackLeftBackIcon(boolean useBlackLeftBackIcon) {
            this.useBlackLeftBackIcon = useBlackLeftBackIcon;
        }

        public String getNavTintColor() {
            return navTintColor;
        }

        public void setNavTintColor(String navTintColor) {
            this.navTintColor = navTintColor;
        }

        public String getNavTintBGColor() {
            return navTintBGColor;
        }

        public void setNavTintBGColor(String navTintBGColor) {
            this.navTintBGColor = navTintBGColor;
        }

        public String getMenuFontColor() {
            return menuFontColor;
        }

        public void setMenuFontColor(String menuFontColor) {
            this.menuFontColor = menuFontColor;
        }

        public String getRightNavUrl() {
            return rightNavUrl;
        }

        public void setRightNavUrl(String rightNavUrl) {
            this.rightNavUrl = rightNavUrl;
        }
    }
}
