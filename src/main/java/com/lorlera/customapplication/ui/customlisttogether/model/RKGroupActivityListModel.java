/*
 * Describes a grouped-activity response. ActivityData carries the current time tag, the list of
 * available time tags and a timeActivityList kept as a raw Gson JsonObject. No field in this file
 * has type GroupActivity, and the JsonObject is stored without being parsed into any typed
 * structure. GroupActivity is a separate bean for one activity; it implements BaseBannerBean and
 * supplies its banner image through getImageUrl(), which returns activityPic.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.component.view.banner.BaseBannerBean;

import java.util.List;

public class RKGroupActivityListModel extends BaseResponse implements IProguardKeeper {
    /**
     * Null until set; callers must check it before reading the time tags or the activity list.
     */
    private ActivityData data;

    public ActivityData getData() {
        return data;
    }

    public void setData(ActivityData data) {
        this.data = data;
    }


    public static class ActivityData implements IProguardKeeper{
        /**
         * A single tag string beside the full list in timeTags; nothing here checks that the
         * current tag appears in that list.
         */
        private String currentTimeTag;
        private List<String> timeTags;
        /**
         * Kept as an untyped JsonObject, so its keys and values are not validated here.
         * getTimeActivityList returns this same instance, so edits by a caller change the model.
         */
        private JsonObject timeActivityList;

        public String getCurrentTimeTag() {
            return currentTimeTag;
        }

        public void setCurrentTimeTag(String currentTimeTag) {
            this.currentTimeTag = currentTimeTag;
        }

        public List<String> getTimeTags() {
            return timeTags;
        }

        public void setTimeTags(List<String> timeTags) {
            this.timeTags = timeTags;
        }

        public JsonObject getTimeActivityList() {
            return timeActivityList;
        }

        public void setTimeActivityList(JsonObject timeActivityList) {
            this.timeActivityList = timeActivityList;
        }
    }


    /**
     * Declares BaseBannerBean rather than IProguardKeeper directly, and overrides getImageUrl for
     * that interface.
     */
    public static class GroupActivity implements BaseBannerBean {

        private String activityId;
        /**
         * ruleid and skuid use a lower-case id while activityId uses camel case; each accessor
         * follows its own field's spelling.
         */
        private String ruleid;
        private String activityDesc;
        private String activityPic;
        private String activityName;

        /**
         * Plain ints; no helper method here interprets their values.
         */
        private int activityType;
        private int contentType;
        private int important;
        private String activityLink;
        /**
         * Int companion to the activityLink string; the class does not check that the two agree.
         */
        private int activityLinkType;
        private String miniProgramID;

        //分享相关
        private String shareRecommendGroup;
        /**
         * hasShared is an int, not a boolean, and openCount is a separate counter; no method here
         * updates either one.
         */
        private int hasShared;
        private int openCount;

        //拼团相关
        private String memberCount;
        private String abandon;

        /**
         * Per-activity tag kept as a plain String; nothing here ties it to the tag list in
         * ActivityData.
         */
        private String timeTag;

        /**
         * Stored as a long; this class does no time arithmetic on it.
         */
        private long endTime;

        private String skuid;

        /**
         * An ordinary String field with its own getter and setter.
         */
        private String omitempty;

        /**
         * Separate from activityPic; getImageUrl does not read this field.
         */
        private String miniProgramCardPic;

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }


        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getImportant() {
            return important;
        }

        public void setImportant(int important) {
            this.important = important;
        }

        public String getActivityPic() {
            return activityPic;
        }

        public void setActivityPic(String activityPic) {
            this.activityPic = activityPic;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public String getRuleid() {
            return ruleid;
        }

        public void setRuleid(String ruleid) {
            this.ruleid = ruleid;
        }

        public int getActivityLinkType() {
            return activityLinkType;
        }

        public void setActivityLinkType(int activityLinkType) {
            this.activityLinkType = activityLinkType;
        }

        public String getActivityLink() {
            return activityLink;
        }

        public void setActivityLink(String activityLink) {
            this.activityLink = activityLink;
        }

        public String getMiniProgramID() {
            return miniProgramID;
        }

        public void setMiniProgramID(String miniProgramID) {
            this.miniProgramID = miniProgramID;
        }

        public String getShareRecommendGroup() {
            return shareRecommendGroup;
        }

        public void setShareRecommendGroup(String shareRecommendGroup) {
            this.shareRecommendGroup = shareRecommendGroup;
        }

        public int getHasShared() {
            return hasShared;
        }

        public void setHasShared(int hasShared) {
            this.hasShared = hasShared;
        }

        public int getOpenCount() {
            return openCount;
        }

        public void setOpenCount(int openCount) {
            this.openCount = openCount;
        }

        public String getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(String memberCount) {
            this.memberCount = memberCount;
        }

        public String getAbandon() {
            return abandon;
        }

        public void setAbandon(String abandon) {
            this.abandon = abandon;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getTimeTag() {
            return timeTag;
        }

        public void setTimeTag(String timeTag) {
            this.timeTag = timeTag;
        }

        public String getOmitempty() {
            return omitempty;
        }

        public void setOmitempty(String omitempty) {
            this.omitempty = omitempty;
        }

        /**
         * The banner image URL comes from activityPic, not from activityLink, so changing
         * activityPic also changes what the banner loads.
         */
        @Override
        public String getImageUrl() {
            return activityPic;
        }

        public String getMiniProgramCardPic() {
            return miniProgramCardPic;
        }

        public void setMiniProgramCardPic(String miniProgramCardPic) {
            this.miniProgramCardPic = miniProgramCardPic;
        }
    }
}
