/*
 * Persists login, session, profile, cached configuration and switch values in one private
 * preferences file named "customapp". Each getter reads one key and returns a fixed default when
 * the key is absent: usually "", but null, true or false for some keys, as noted. Each setter
 * writes through the editor created in the constructor and calls commit, which writes
 * synchronously, so a read right after a set sees the new value. The key strings are the storage
 * contract: renaming one makes earlier saved values unreachable.
 */
package com.lorlera.customapplication.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    /**
     * Instances created with any Context read and write the same "customapp" file.
     */
    private SharedPreferences preferences;
    /**
     * Shared by every setter. Each put is followed at once by commit, so no pending changes are
     * left in this editor between calls.
     */
    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context) {
        // MODE_PRIVATE keeps the file accessible only to this app.
        preferences = context.getSharedPreferences("customapp", Context.MODE_PRIVATE);
        // Creating the editor once here lets every setter chain putX(...).commit() without opening
        // a new editor.
        editor = preferences.edit();
    }

    public String getCk() {
        // Returns "" when nothing is stored, so callers test for emptiness, not null.
        return preferences.getString("rhkyck_20170110", "");
    }

    public void setCk(String rhkyck) {
        // commit blocks until the write finishes and returns a success flag, which is dropped
        // here.
        editor.putString("rhkyck_20170110", rhkyck).commit();
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setUserName(String userName) {
        editor.putString("user_name", userName).commit();
    }

    public String getUserPassword() {
        return preferences.getString("user_pwd", "");
    }

    public void setUserPassword(String user_pwd) {
        editor.putString("user_pwd", user_pwd).commit();
    }

    public String getStoken() {
        return preferences.getString("stoken", "");
    }

    public void setStoken(String stoken) {
        // Passing null to a putString-based setter removes the key, after which the getter returns
        // its default again.
        editor.putString("stoken", stoken).commit();
    }

    public String getSuserId() {
        return preferences.getString("suserId", "");
    }

    public void setSuserId(String suserId) {
        editor.putString("suserId", suserId).commit();
    }

    public String getEmpleeNo() {
        String empNo = preferences.getString("emplee_no_20160128", "");
        // An absent key yields "", which passes through unchanged. The leading "00" is stripped
        // once, on read only: a stored "0012345" reads as "12345", and "000123" reads as "0123".
        if (empNo != null && empNo.startsWith("00")) {
            empNo = empNo.substring(2);
        }
        return empNo;
    }

    public void setEmpleeNo(String emplee_no) {
        // The value is stored as given, so getEmpleeNo may not return the exact string passed
        // here.
        editor.putString("emplee_no_20160128", emplee_no).commit();
    }

    public String getNodeCode() {
        return preferences.getString("nodeCode_20160128", "");
    }

    public void setNodeCode(String nodeCode) {
        editor.putString("nodeCode_20160128", nodeCode).commit();
    }

    public String getIndexCMSInfo() {
        return preferences.getString("IndexCmsInfo", "");
    }

    public void setIndexCMSInfo(String cmsInfo) {
        // The CMS-style setters store whatever string they receive without parsing it; the
        // matching getter returns it unchanged.
        editor.putString("IndexCmsInfo", cmsInfo).commit();
    }

    public String getRkMenuData() {
        return preferences.getString("rkMenuData", "");
    }

    public void setRkMenuData(String cmsInfo) {
        editor.putString("rkMenuData", cmsInfo).commit();
    }

    public String getSearchUrlCMSInfo() {
        return preferences.getString("SearchUrlCMSInfo", "");
    }

    public void setSearchUrlCMSInfo(String cmsInfo) {
        editor.putString("SearchUrlCMSInfo", cmsInfo).commit();
    }

    public String getCategorySearchUrlCMSInfo() {
        return preferences.getString("CategorySearchUrlCMSInfo", "");
    }

    public void setCategorySearchUrlCMSInfo(String cmsInfo) {
        editor.putString("CategorySearchUrlCMSInfo", cmsInfo).commit();
    }

    public String getForgetPwdUrlCMSInfo() {
        return preferences.getString("forgetPwdUrl", "");
    }

    public void setForgetPwdUrlCMSInfo(String cmsInfo) {
        editor.putString("forgetPwdUrl", cmsInfo).commit();
    }

    public String getUpdatePwdUrlCMSInfo() {
        return preferences.getString("updatePwdUrl", "");
    }

    public void setUpdatePwdUrlCMSInfo(String cmsInfo) {
        editor.putString("updatePwdUrl", cmsInfo).commit();
    }

    public String getFeedBackUrlCMSInfo() {
        return preferences.getString("feedBackUrl", "");
    }

    public void setFeedBackUrlCMSInfo(String cmsInfo) {
        editor.putString("feedBackUrl", cmsInfo).commit();
    }

    public String getHomePanelImageUrl() {
        return preferences.getString("homePanelImageUrl", "");
    }

    public void setHomePanelImageUrl(String cmsInfo) {
        editor.putString("homePanelImageUrl", cmsInfo).commit();
    }

    public String getHomePanelUrl() {
        return preferences.getString("homePanelUrl", "");
    }

    public void setHomePanelUrl(String cmsInfo) {
        editor.putString("homePanelUrl", cmsInfo).commit();
    }

    public String getNewsSearchUrl() {
        // Unlike most getters here, this one falls back to a fixed search URL on the portal host
        // when nothing is stored.
        return preferences.getString("newsSearchUrl", "https://portal.example/newRk/search");
    }

    public void setNewsSearchUrl(String cmsInfo) {
        editor.putString("newsSearchUrl", cmsInfo).commit();
    }

    public Boolean getH5Switch() {
        // Reads as false until a value is set; the result is a boxed Boolean.
        return preferences.getBoolean("h5Switch", false);
    }

    public void setH5Switch(Boolean h5Switch) {
        editor.putBoolean("h5Switch", h5Switch).commit();
    }

    public String getMineCMSInfo() {
        return preferences.getString("MineCmsInfo", "");
    }

    public void setMineCMSInfo(String cmsInfo) {
        editor.putString("MineCmsInfo", cmsInfo).commit();
    }

    /**
     * This setter and getHomeMenuInfo further down share the "HomeMenuInfo" key, although they are
     * not adjacent.
     */
    public void setHomeMenuInfo(String cmsInfo) {
        editor.putString("HomeMenuInfo", cmsInfo).commit();
    }

    public String getToolMsgNum() {
        return preferences.getString("ToolMsgNum", "");
    }

    public void setToolMsgNum(String info) {
        editor.putString("ToolMsgNum", info).commit();
    }

    public String getHomeMenuInfo() {
        return preferences.getString("HomeMenuInfo", "");
    }

    public void setDailyToolInfo(String info) {
        editor.putString("DailyToolInfo", info).commit();
    }

    public String getDailyToolInfo() {
        return preferences.getString("DailyToolInfo", "");
    }

    public String getAnnInfo() {
        return preferences.getString("AnnInfo", "");
    }

    public void setAnnInfo(String annInfo) {
        editor.putString("AnnInfo", annInfo).commit();
    }

    public Boolean getIsdBind() {
        // Reads as true until setIsBind stores false.
        return preferences.getBoolean("isBind", true);
    }

    public void setIsBind(Boolean isBind) {
        editor.putBoolean("isBind", isBind).commit();
    }


    public Boolean getIsInitPwd() {
        return preferences.getBoolean("initPwd", false);
    }

    public void setIsInitPwd(Boolean initPwd) {
        editor.putBoolean("initPwd", initPwd).commit();
    }

    public String getSkey() {
        return preferences.getString("skey_20161210", "");
    }

    public void setSkey(String skey) {
        editor.putString("skey_20161210", skey).commit();
    }

    public String getUid() {
        return preferences.getString("uid_20161210", "");
    }

    public void setUid(String uid) {
        editor.putString("uid_20161210", uid).commit();
    }

    public String getEmpValue() {
        return preferences.getString("empValue", "");
    }

    public void setEmpValue(String empValue) {
        editor.putString("empValue", empValue).commit();
    }

    public String getTip() {
        return preferences.getString("tip", "");
    }

    public void setTip(String tip) {
        editor.putString("tip", tip).commit();
    }

    public String getNoticeJumpUrl() {
        return preferences.getString("noticeJumpUrl", "");
    }

    public void setNoticeJumpUrl(String noticeJumpUrl) {
        editor.putString("noticeJumpUrl", noticeJumpUrl).commit();
    }

    public String getEmpInfo() {
        return preferences.getString("rkhy_empInfo", "");
    }

    /**
     * The whole employee record is one string; the getter returns it exactly as stored.
     */
    public void setEmpInfo(String empInfo) {
        editor.putString("rkhy_empInfo", empInfo).commit();
    }



    /**
     * 底部tab栏的cms配置数据
     * @return 配置数据，未保存时为null
     */
    public final String getTabCmsData(){
        return preferences.getString("tab_cms_data", null);
    }

    public final void setTabCmsData(String cmsData){
        // Storing null removes the key, so getTabCmsData returns null again.
        editor.putString("tab_cms_data", cmsData).commit();
    }

    public final String getFeedBackConfig(){
        // As with getTabCmsData, the default here is null rather than "".
        return preferences.getString("feed_back_config", null);
    }

    public final void setFeedBackConfig(String cmsData){
        editor.putString("feed_back_config", cmsData).commit();
    }

    public final void setAndroidSocketLogReportEnable(boolean socketLogReportEnable) {
        editor.putBoolean("androidSocketLogReportEnable", socketLogReportEnable).commit();
    }

    public final boolean getAndroidSocketLogReportEnable() {
        // The four socket and push switches in this group all read as true until explicitly set to
        // false.
        return preferences.getBoolean("androidSocketLogReportEnable", true);
    }

    public final void setAndroidSocketEnable(boolean androidSocketEnable) {
        editor.putBoolean("androidSocketEnable", androidSocketEnable).commit();
    }

    public final boolean getAndroidSocketEnable() {
        return preferences.getBoolean("androidSocketEnable", true);
    }

    public final void setAndroidSocketPushEnable(boolean androidSocketPushEnable) {
        editor.putBoolean("androidSocketPushEnable", androidSocketPushEnable).commit();
    }

    public final boolean getAndroidSocketPushEnable() {
        return preferences.getBoolean("androidSocketPushEnable", true);
    }

    public final void setAndroidUmengPushEnable(boolean umengPushEnable) {
        editor.putBoolean("androidUmengPushEnable", umengPushEnable).commit();
    }

    public final boolean getAndroidUmengPushEnable() {
        return preferences.getBoolean("androidUmengPushEnable", true);
    }

    public String getRkhyUUid() {
        return preferences.getString("rkhy_uuid", "");
    }

    public void setRkhyUUid(String uuid) {
        editor.putString("rkhy_uuid", uuid).commit();
    }

    public String getHitCardDeviceId() {
        return preferences.getString("hitcarddeviceid", "");
    }

    public void setHitCardDeviceId(String hitcarddeviceid) {
        editor.putString("hitcarddeviceid", hitcarddeviceid).commit();
    }


    public final void setCookieDomainList(String cookiedomainlist) {
        // Stored as a single string; any list format inside it is up to the caller.
        editor.putString("cookiedomainlist", cookiedomainlist).commit();
    }

    public final String getCookieDomainList() {
        return preferences.getString("cookiedomainlist", "");
    }

    public final void setAndroidDomaindisablerefresh(String androiddomaindisablerefresh) {
        editor.putString("androiddomaindisablerefresh", androiddomaindisablerefresh).commit();
    }

    public final String getAndroidDomaindisablerefresh() {
        return preferences.getString("androiddomaindisablerefresh", "");
    }

    /** The chosen goods activity per user, kept as "uid_activityId" entries. */
    public java.util.Set<String> getActivityId() {
        // An absent key yields a new empty HashSet. The set Android returns must not be modified,
        // which is why setActivityId copies it.
        return preferences.getStringSet("select_goods_activity", new java.util.HashSet<String>());
    }

    /** Keeps activityId as the user's chosen goods activity (an empty id clears it). */
    public void setActivityId(String uid, String activityId) {
        // Works on a copy, because the stored set must not be changed in place; putting a new
        // instance also makes the change get written.
        java.util.Set<String> entries = new java.util.HashSet<>(getActivityId());
        java.util.Iterator<String> iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Drops every entry for this uid, so each uid keeps at most one. For example, with
            // {"7_a","8_b"}, uid "7" removes "7_a" and keeps "8_b".
            if (iterator.next().startsWith(uid + "_")) {
                iterator.remove();
            }
        }
        // A null or empty activityId adds nothing, so the call only clears this uid's choice.
        // setActivityId("7", "c") gives {"8_b","7_c"}, while setActivityId("7", "") gives {"8_b"}.
        if (activityId != null && activityId.length() > 0) {
            entries.add(uid + "_" + activityId);
        }
        // Writes the whole set back, replacing the stored one.
        editor.putStringSet("select_goods_activity", entries).commit();
    }

    public String getAvatar() {
        return preferences.getString("user_avatar", "");
    }

    public void setAvatar(String avatar) {
        editor.putString("user_avatar", avatar).commit();
    }

    public String getHitCardStartInfo() {
        // This class has no setter for this key; the getter returns "" until a value is stored.
        return preferences.getString("hitcard_start_info", "");
    }

    public String getHitCardTime() {
        return preferences.getString("hitcard_time", "");
    }

    public void setHitCardTime(String hitCardTime) {
        // The time is kept as text, not a number, so callers parse it.
        editor.putString("hitcard_time", hitCardTime).commit();
    }

    public String getHomeTopInfo() {
        return preferences.getString("home_top_info", "");
    }

    public void setHomeTopInfo(String homeTopInfo) {
        editor.putString("home_top_info", homeTopInfo).commit();
    }

    public boolean getIrobotSwitch() {
        // Read-only here, like getNavRightMenuData; reads as false until a value is stored.
        return preferences.getBoolean("irobot_switch", false);
    }

    public String getNavRightMenuData() {
        return preferences.getString("nav_right_menu", "");
    }

    public String getLocationCity() {
        return preferences.getString("location_city", "");
    }

    public void setLocationCity(String city) {
        // City name and city code use separate keys and separate commits. A reader between the two
        // calls can see a new name paired with an old code.
        editor.putString("location_city", city).commit();
    }

    public String getLocationCityCode() {
        return preferences.getString("location_city_code", "");
    }

    public void setLocationCityCode(String cityCode) {
        editor.putString("location_city_code", cityCode).commit();
    }

    public String getStoreCode() {
        return preferences.getString("store_code", "");
    }

    public void setStoreCode(String storeCode) {
        // Like the city pair, store code and store name are independent keys written by separate
        // commits.
        editor.putString("store_code", storeCode).commit();
    }

    public String getStoreName() {
        return preferences.getString("store_name", "");
    }

    public void setStoreName(String storeName) {
        editor.putString("store_name", storeName).commit();
    }

    /** The parenting points shown on the grab card, null when unset. */
    public String getParentingIntegral() {
        // Unlike the "" defaults, an unset value here can be told apart from a stored empty
        // string.
        return preferences.getString("parenting_integral", null);
    }

    public void setParentingIntegral(String integral) {
        editor.putString("parenting_integral", integral).commit();
    }

    /** A JSON array of strings (the member application's white list). */
    public String getWhiteList() {
        // Returns the raw stored text and leaves JSON parsing to callers; the "" default is not a
        // valid JSON array.
        return preferences.getString("white_list", "");
    }

    public void setWhiteList(String whiteList) {
        editor.putString("white_list", whiteList).commit();
    }

    public boolean getSettingReceiveSoundTip() {
        // Reads as true until set, while getOnlyHeadsetReceive reads as false.
        return preferences.getBoolean("setting_receive_sound_tip", true);
    }

    public void setSettingReceiveSoundTip(boolean on) {
        editor.putBoolean("setting_receive_sound_tip", on).commit();
    }

    public boolean getOnlyHeadsetReceive() {
        return preferences.getBoolean("only_headset_receive", false);
    }

    public void setOnlyHeadsetReceive(boolean on) {
        // Stored independently of the sound tip switch; nothing here enforces how the two combine.
        editor.putBoolean("only_headset_receive", on).commit();
    }

    /** The signed-in employee's job name, "" when unset. */
    public String getJobName() {
        return preferences.getString("job_name", "");
    }

    public void setJobName(String jobName) {
        editor.putString("job_name", jobName).commit();
    }
}
