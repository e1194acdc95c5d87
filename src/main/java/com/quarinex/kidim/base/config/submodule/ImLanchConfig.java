/*
 * Holds the IM's start-up strings as one flat bean: a refresh URL, several domain names, upload
 * identifiers, an app code, an upgrade URL and one CMS URL per keyboard panel. Every field is a
 * String with a plain getter and setter, stored exactly as passed with no trimming, URL parsing or
 * defaulting, so each unset value reads null. Java serialization records fields by name, so
 * renaming one drops its value when older serialized instances are read back.
 */
package com.quarinex.kidim.base.config.submodule;

/**
 * Domains, upload settings and cms urls the IM starts with.
 */
public class ImLanchConfig implements java.io.Serializable {
    /**
     * Null until set and never validated, like every field here, so code that builds a request
     * from it must handle a missing value itself.
     */
    private String updateConfigUrl;
    /**
     * Accessors for the fields starting with a lower-case k keep that k lower-case
     * (getkTalkDomainName), so a search for getKTalkDomainName will not find them.
     */
    private String kTalkDomainName;
    private String kIMSDomainName;
    private String uploadDomainName;
    /**
     * The upload identifiers and the picture bucket are independent strings. Nothing here keeps
     * them consistent with each other or with uploadDomainName.
     */
    private String kUploadMediaAppId;
    private String kUploadMediaAppName;
    private String kUploadMediaAppSource;
    private String kUploadPicBucket;
    private String appCode;
    private String appUpgradeUrl;
    /**
     * One CMS URL per keyboard kind. The group chat one is declared further down but is stored and
     * read the same way.
     */
    private String consultChatKeyboardItemCmsURL;
    private String broadcastKeyboardItemCmsURL;
    private String kDidiChatKeyboardItemCmsURL;
    private String kFSKeyboardItemCmsURL;

    public String getUpdateConfigUrl() {
        return updateConfigUrl;
    }

    public void setUpdateConfigUrl(String updateConfigUrl) {
        this.updateConfigUrl = updateConfigUrl;
    }

    public String getkTalkDomainName() {
        return kTalkDomainName;
    }

    public void setkTalkDomainName(String kTalkDomainName) {
        this.kTalkDomainName = kTalkDomainName;
    }

    public String getkIMSDomainName() {
        return kIMSDomainName;
    }

    public void setkIMSDomainName(String kIMSDomainName) {
        this.kIMSDomainName = kIMSDomainName;
    }

    public String getUploadDomainName() {
        return uploadDomainName;
    }

    public void setUploadDomainName(String uploadDomainName) {
        this.uploadDomainName = uploadDomainName;
    }

    public String getkUploadMediaAppId() {
        return kUploadMediaAppId;
    }

    public void setkUploadMediaAppId(String kUploadMediaAppId) {
        this.kUploadMediaAppId = kUploadMediaAppId;
    }

    public String getkUploadMediaAppName() {
        return kUploadMediaAppName;
    }

    public void setkUploadMediaAppName(String kUploadMediaAppName) {
        this.kUploadMediaAppName = kUploadMediaAppName;
    }

    public String getkUploadMediaAppSource() {
        return kUploadMediaAppSource;
    }

    public void setkUploadMediaAppSource(String kUploadMediaAppSource) {
        this.kUploadMediaAppSource = kUploadMediaAppSource;
    }

    public String getkUploadPicBucket() {
        return kUploadPicBucket;
    }

    public void setkUploadPicBucket(String kUploadPicBucket) {
        this.kUploadPicBucket = kUploadPicBucket;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppUpgradeUrl() {
        return appUpgradeUrl;
    }

    public void setAppUpgradeUrl(String appUpgradeUrl) {
        this.appUpgradeUrl = appUpgradeUrl;
    }

    public String getConsultChatKeyboardItemCmsURL() {
        return consultChatKeyboardItemCmsURL;
    }

    public void setConsultChatKeyboardItemCmsURL(String consultChatKeyboardItemCmsURL) {
        this.consultChatKeyboardItemCmsURL = consultChatKeyboardItemCmsURL;
    }

    /** The group chats' keyboard panel items (CMS). */
    private String groupChatKeyboardItemCmsURL;

    public String getGroupChatKeyboardItemCmsURL() {
        return groupChatKeyboardItemCmsURL;
    }

    public void setGroupChatKeyboardItemCmsURL(String groupChatKeyboardItemCmsURL) {
        this.groupChatKeyboardItemCmsURL = groupChatKeyboardItemCmsURL;
    }

    public String getBroadcastKeyboardItemCmsURL() {
        return broadcastKeyboardItemCmsURL;
    }

    public void setBroadcastKeyboardItemCmsURL(String broadcastKeyboardItemCmsURL) {
        this.broadcastKeyboardItemCmsURL = broadcastKeyboardItemCmsURL;
    }

    public String getkDidiChatKeyboardItemCmsURL() {
        return kDidiChatKeyboardItemCmsURL;
    }

    public void setkDidiChatKeyboardItemCmsURL(String kDidiChatKeyboardItemCmsURL) {
        this.kDidiChatKeyboardItemCmsURL = kDidiChatKeyboardItemCmsURL;
    }

    public String getkFSKeyboardItemCmsURL() {
        return kFSKeyboardItemCmsURL;
    }

    public void setkFSKeyboardItemCmsURL(String kFSKeyboardItemCmsURL) {
        this.kFSKeyboardItemCmsURL = kFSKeyboardItemCmsURL;
    }
}
