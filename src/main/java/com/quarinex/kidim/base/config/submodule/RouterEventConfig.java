/*
 * Groups the tap and title-bar settings per chat kind in seven nested beans (DDConfig, GCConfig,
 * KFSConfig, KTalkConfig, RouterMsgBoxConfig, ButtlerConfig and UserConfig), each held by one
 * field of the outer class. Most values are strings named as styles, objects, images or rules,
 * kept exactly as given with no parsing, so what a rule string means is decided entirely by the
 * code that reads it. Each nested class is static and Serializable, so it can be built alone and
 * also travel inside the outer object. Every unset string reads null, every boolean false and the
 * one int 0.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Where avatar clicks and the title bar's right button lead, per kind of chat.
 */
public class RouterEventConfig implements java.io.Serializable {
    /**
     * Each of the seven fields is null until set. Reading a rule therefore needs two null checks:
     * one for the field here and one for the string inside it.
     */
    private DDConfig ddConfig;
    private GCConfig gcConfig;
    /**
     * kFSConfig and kTalkConfig keep the field's spelling in their accessor names (getkFSConfig,
     * setkTalkConfig), and calling code has to match that spelling exactly.
     */
    private KFSConfig kFSConfig;
    private KTalkConfig kTalkConfig;
    /**
     * This is a RouterMsgBoxConfig, a different type from the MsgBoxObj that
     * KWConfigModule.DataObj holds under the same field name; changes to one do not affect the
     * other.
     */
    private RouterMsgBoxConfig msgBoxConfig;
    private ButtlerConfig buttlerConfig;
    private UserConfig userConfig;

    public DDConfig getDdConfig() {
        return ddConfig;
    }

    public void setDdConfig(DDConfig ddConfig) {
        this.ddConfig = ddConfig;
    }

    public GCConfig getGcConfig() {
        return gcConfig;
    }

    public void setGcConfig(GCConfig gcConfig) {
        this.gcConfig = gcConfig;
    }

    public KFSConfig getkFSConfig() {
        return kFSConfig;
    }

    public void setkFSConfig(KFSConfig kFSConfig) {
        this.kFSConfig = kFSConfig;
    }

    public KTalkConfig getkTalkConfig() {
        return kTalkConfig;
    }

    public void setkTalkConfig(KTalkConfig kTalkConfig) {
        this.kTalkConfig = kTalkConfig;
    }

    public RouterMsgBoxConfig getMsgBoxConfig() {
        return msgBoxConfig;
    }

    public void setMsgBoxConfig(RouterMsgBoxConfig msgBoxConfig) {
        this.msgBoxConfig = msgBoxConfig;
    }

    public ButtlerConfig getButtlerConfig() {
        return buttlerConfig;
    }

    public void setButtlerConfig(ButtlerConfig buttlerConfig) {
        this.buttlerConfig = buttlerConfig;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /**
     * Holds three title-bar strings (style, object and rule) and one click rule per avatar side.
     * No check links the style to its object or rule, so any combination can be stored, including
     * a rule with no style.
     */
    public static class DDConfig implements java.io.Serializable {
        /**
         * The style is text rather than a number or enum, so a comparison against it must match
         * the exact string sent, including case and whitespace.
         */
        private String navRightStyle;
        private String navRightObj;
        private String navRightRule;
        private String leftAvatarClickRule;
        /**
         * The left and right rules are independent: either one may be null while the other is set,
         * and a reader must handle each side separately.
         */
        private String rightAvatarClickRule;

        public String getNavRightStyle() {
            return navRightStyle;
        }

        public void setNavRightStyle(String navRightStyle) {
            this.navRightStyle = navRightStyle;
        }

        public String getNavRightObj() {
            return navRightObj;
        }

        public void setNavRightObj(String navRightObj) {
            this.navRightObj = navRightObj;
        }

        public String getNavRightRule() {
            return navRightRule;
        }

        public void setNavRightRule(String navRightRule) {
            this.navRightRule = navRightRule;
        }

        public String getLeftAvatarClickRule() {
            return leftAvatarClickRule;
        }

        public void setLeftAvatarClickRule(String leftAvatarClickRule) {
            this.leftAvatarClickRule = leftAvatarClickRule;
        }

        public String getRightAvatarClickRule() {
            return rightAvatarClickRule;
        }

        public void setRightAvatarClickRule(String rightAvatarClickRule) {
            this.rightAvatarClickRule = rightAvatarClickRule;
        }
    }

    /**
     * Besides the left and right avatar rules, this is the only nested class that also carries an
     * int, next to the title-bar and float fields described on zoneStyle.
     */
    public static class GCConfig implements java.io.Serializable {
        private String leftAvatarClickRule;
        private String rightAvatarClickRule;
        /** The group chat's title bar and float entry: zone entry (style "1" on, its pictures), the settings entry
         * (navRightStyle "1": a picture, navRightObj), the store activities' float (style "1", picture, link rule). */
        private String zoneStyle;
        /**
         * The two zone pictures are separate strings. Choosing between them is left to the code
         * that reads them, and either may be null on its own.
         */
        private String zoneImgOFF;
        private String zoneImgON;
        private String navRightStyle;
        private String navRightObj;
        /**
         * The store activities' style, picture and click rule are not checked against each other,
         * so a style can be set while the picture or rule is null.
         */
        private String storeActivitiesStyle;
        private String storeActivitiesImg;
        private String storeActivitiesClickRule;
        /**
         * A plain int that reads 0 when never set and is stored with no lower or upper bound. A
         * caller using it as a selection limit must decide what 0 or a negative value means.
         */
        private int maxIMGSelectCount;

        public int getMaxIMGSelectCount() {
            return maxIMGSelectCount;
        }

        public void setMaxIMGSelectCount(int maxIMGSelectCount) {
            this.maxIMGSelectCount = maxIMGSelectCount;
        }

        public String getZoneStyle() {
            return zoneStyle;
        }

        public void setZoneStyle(String zoneStyle) {
            this.zoneStyle = zoneStyle;
        }

        public String getZoneImgOFF() {
            return zoneImgOFF;
        }

        public void setZoneImgOFF(String zoneImgOFF) {
            this.zoneImgOFF = zoneImgOFF;
        }

        public String getZoneImgON() {
            return zoneImgON;
        }

        public void setZoneImgON(String zoneImgON) {
            this.zoneImgON = zoneImgON;
        }

        public String getNavRightStyle() {
            return navRightStyle;
        }

        public void setNavRightStyle(String navRightStyle) {
            this.navRightStyle = navRightStyle;
        }

        public String getNavRightObj() {
            return navRightObj;
        }

        public void setNavRightObj(String navRightObj) {
            this.navRightObj = navRightObj;
        }

        public String getStoreActivitiesStyle() {
            return storeActivitiesStyle;
        }

        public void setStoreActivitiesStyle(String storeActivitiesStyle) {
            this.storeActivitiesStyle = storeActivitiesStyle;
        }

        public String getStoreActivitiesImg() {
            return storeActivitiesImg;
        }

        public void setStoreActivitiesImg(String storeActivitiesImg) {
            this.storeActivitiesImg = storeActivitiesImg;
        }

        public String getStoreActivitiesClickRule() {
            return storeActivitiesClickRule;
        }

        public void setStoreActivitiesClickRule(String storeActivitiesClickRule) {
            this.storeActivitiesClickRule = storeActivitiesClickRule;
        }

        public String getLeftAvatarClickRule() {
            return leftAvatarClickRule;
        }

        public void setLeftAvatarClickRule(String leftAvatarClickRule) {
            this.leftAvatarClickRule = leftAvatarClickRule;
        }

        public String getRightAvatarClickRule() {
            return rightAvatarClickRule;
        }

        public void setRightAvatarClickRule(String rightAvatarClickRule) {
            this.rightAvatarClickRule = rightAvatarClickRule;
        }
    }

    /**
     * Carries only the two avatar click rules and no title-bar fields, unlike DDConfig and
     * KTalkConfig.
     */
    public static class KFSConfig implements java.io.Serializable {
        private String leftAvatarClickRule;
        private String rightAvatarClickRule;

        public String getLeftAvatarClickRule() {
            return leftAvatarClickRule;
        }

        public void setLeftAvatarClickRule(String leftAvatarClickRule) {
            this.leftAvatarClickRule = leftAvatarClickRule;
        }

        public String getRightAvatarClickRule() {
            return rightAvatarClickRule;
        }

        public void setRightAvatarClickRule(String rightAvatarClickRule) {
            this.rightAvatarClickRule = rightAvatarClickRule;
        }
    }

    /**
     * Shares its title-bar and avatar field names with DDConfig but has navRightImg where DDConfig
     * has navRightObj, and adds commodityLinkRule. The two classes are separate types, so neither
     * can be passed where the other is expected.
     */
    public static class KTalkConfig implements java.io.Serializable {
        private String navRightStyle;
        private String navRightImg;
        private String navRightRule;
        private String leftAvatarClickRule;
        private String rightAvatarClickRule;
        /**
         * Only this class has a commodity link rule; the other chat kinds here have no field like
         * it.
         */
        private String commodityLinkRule;

        public String getNavRightStyle() {
            return navRightStyle;
        }

        public void setNavRightStyle(String navRightStyle) {
            this.navRightStyle = navRightStyle;
        }

        public String getNavRightImg() {
            return navRightImg;
        }

        public void setNavRightImg(String navRightImg) {
            this.navRightImg = navRightImg;
        }

        public String getNavRightRule() {
            return navRightRule;
        }

        public void setNavRightRule(String navRightRule) {
            this.navRightRule = navRightRule;
        }

        public String getLeftAvatarClickRule() {
            return leftAvatarClickRule;
        }

        public void setLeftAvatarClickRule(String leftAvatarClickRule) {
            this.leftAvatarClickRule = leftAvatarClickRule;
        }

        public String getRightAvatarClickRule() {
            return rightAvatarClickRule;
        }

        public void setRightAvatarClickRule(String rightAvatarClickRule) {
            this.rightAvatarClickRule = rightAvatarClickRule;
        }

        public String getCommodityLinkRule() {
            return commodityLinkRule;
        }

        public void setCommodityLinkRule(String commodityLinkRule) {
            this.commodityLinkRule = commodityLinkRule;
        }
    }

    /**
     * Has the same three title-bar fields as KTalkConfig, one avatar rule instead of a left/right
     * pair, and a boolean switch.
     */
    public static class RouterMsgBoxConfig implements java.io.Serializable {
        private String navRightStyle;
        private String navRightImg;
        private String navRightRule;
        /**
         * The single avatar rule is named for DD avatars only; this class holds no rule for any
         * other avatar.
         */
        private String ddAvatarClickRule;
        /**
         * Reads false when never set, so a configuration that leaves it out gets the switch off.
         */
        private boolean aiGuideviewSwitch;

        public String getNavRightStyle() {
            return navRightStyle;
        }

        public void setNavRightStyle(String navRightStyle) {
            this.navRightStyle = navRightStyle;
        }

        public String getNavRightImg() {
            return navRightImg;
        }

        public void setNavRightImg(String navRightImg) {
            this.navRightImg = navRightImg;
        }

        public String getNavRightRule() {
            return navRightRule;
        }

        public void setNavRightRule(String navRightRule) {
            this.navRightRule = navRightRule;
        }

        public String getDdAvatarClickRule() {
            return ddAvatarClickRule;
        }

        public void setDdAvatarClickRule(String ddAvatarClickRule) {
            this.ddAvatarClickRule = ddAvatarClickRule;
        }

        public boolean isAiGuideviewSwitch() {
            return aiGuideviewSwitch;
        }

        public void setAiGuideviewSwitch(boolean aiGuideviewSwitch) {
            this.aiGuideviewSwitch = aiGuideviewSwitch;
        }
    }

    /**
     * Holds a single string that stays null until set.
     */
    public static class ButtlerConfig implements java.io.Serializable {
        private String overQuickTip;

        public String getOverQuickTip() {
            return overQuickTip;
        }

        public void setOverQuickTip(String overQuickTip) {
            this.overQuickTip = overQuickTip;
        }
    }

    /**
     * The flag and the message are independent, so needquery can be true while querymessage is
     * null.
     */
    public static class UserConfig implements java.io.Serializable {
        private boolean needquery;
        private String querymessage;

        public boolean isNeedquery() {
            return needquery;
        }

        public void setNeedquery(boolean needquery) {
            this.needquery = needquery;
        }

        /**
         * Returns the stored text unchanged; it may be null even when isNeedquery returns true, so
         * a reader acting on the flag must handle a missing message.
         */
        public String getQuerymessage() {
            return querymessage;
        }

        public void setQuerymessage(String querymessage) {
            this.querymessage = querymessage;
        }
    }
}
