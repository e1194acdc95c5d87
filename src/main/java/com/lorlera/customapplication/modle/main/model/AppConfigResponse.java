/*
 * Holds the app configuration reply, with all content in a DataObj under data. That object carries
 * page addresses, feature switches stored as text, and two string lists, each exposed through a
 * plain getter and setter. Several field names start with a capital letter, but their accessors
 * follow bean naming, so the property behind getAndroidSocketEnable is androidSocketEnable.
 */
package com.lorlera.customapplication.modle.main.model;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AppConfigResponse extends BaseResponse {

    /**
     * Can be null when the reply carries no data object, so callers check it before reading
     * fields.
     */
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    /**
     * Every value here is stored exactly as received. The class adds no defaults except the empty
     * list returned by getDomainCookies.
     */
    public static class DataObj {
        private String feedbackUrl;
        private String changePwdUrl;
        private String forgetPwdUrl;
        private String categorySearchUrl;
        private String newsSearchUrl;
        private String memberSearchUrl;
        private String noticeJumpUrl;
        /**
         * The switches in this block are strings, not booleans. The class never interprets them,
         * so any on/off decision is made by whoever reads them.
         */
        private String AndroidHtmlFiveCacheEnable;
        private String homePanelImageUrl;
        private String homePanelUrl;
        private String AndroidSocketLogReportEnable;
        private String AndroidSocketEnable;
        private String AndroidSocketPushEnable;
        private String AndroidUmengPushEnable;
        /**
         * A list of domains, kept as plain strings.
         */
        private List<String> domainCookies;
        /**
         * Unlike domainCookies, this list has no empty fallback.
         */
        private List<String> AndroidDomainDisableRefresh;

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public void setFeedbackUrl(String feedbackUrl) {
            this.feedbackUrl = feedbackUrl;
        }

        public String getChangePwdUrl() {
            return changePwdUrl;
        }

        public void setChangePwdUrl(String changePwdUrl) {
            this.changePwdUrl = changePwdUrl;
        }

        public String getForgetPwdUrl() {
            return forgetPwdUrl;
        }

        public void setForgetPwdUrl(String forgetPwdUrl) {
            this.forgetPwdUrl = forgetPwdUrl;
        }

        public String getCategorySearchUrl() {
            return categorySearchUrl;
        }

        public void setCategorySearchUrl(String categorySearchUrl) {
            this.categorySearchUrl = categorySearchUrl;
        }

        public String getNewsSearchUrl() {
            return newsSearchUrl;
        }

        public void setNewsSearchUrl(String newsSearchUrl) {
            this.newsSearchUrl = newsSearchUrl;
        }

        public String getMemberSearchUrl() {
            return memberSearchUrl;
        }

        public void setMemberSearchUrl(String memberSearchUrl) {
            this.memberSearchUrl = memberSearchUrl;
        }

        public String getNoticeJumpUrl() {
            return noticeJumpUrl;
        }

        public void setNoticeJumpUrl(String noticeJumpUrl) {
            this.noticeJumpUrl = noticeJumpUrl;
        }

        public String getAndroidHtmlFiveCacheEnable() {
            return AndroidHtmlFiveCacheEnable;
        }

        /**
         * The plain assignment works without this because the parameter differs from the field in
         * the case of its first letter.
         */
        public void setAndroidHtmlFiveCacheEnable(String androidHtmlFiveCacheEnable) {
            AndroidHtmlFiveCacheEnable = androidHtmlFiveCacheEnable;
        }

        public String getHomePanelImageUrl() {
            return homePanelImageUrl;
        }

        public void setHomePanelImageUrl(String homePanelImageUrl) {
            this.homePanelImageUrl = homePanelImageUrl;
        }

        public String getHomePanelUrl() {
            return homePanelUrl;
        }

        public void setHomePanelUrl(String homePanelUrl) {
            this.homePanelUrl = homePanelUrl;
        }

        public String getAndroidSocketLogReportEnable() {
            return AndroidSocketLogReportEnable;
        }

        public void setAndroidSocketLogReportEnable(String androidSocketLogReportEnable) {
            AndroidSocketLogReportEnable = androidSocketLogReportEnable;
        }

        public String getAndroidSocketEnable() {
            return AndroidSocketEnable;
        }

        public void setAndroidSocketEnable(String androidSocketEnable) {
            AndroidSocketEnable = androidSocketEnable;
        }

        public String getAndroidSocketPushEnable() {
            return AndroidSocketPushEnable;
        }

        public void setAndroidSocketPushEnable(String androidSocketPushEnable) {
            AndroidSocketPushEnable = androidSocketPushEnable;
        }

        public String getAndroidUmengPushEnable() {
            return AndroidUmengPushEnable;
        }

        public void setAndroidUmengPushEnable(String androidUmengPushEnable) {
            AndroidUmengPushEnable = androidUmengPushEnable;
        }

        public List<String> getDomainCookies() {
            // A missing list comes back as a new empty list on each call. Anything added to that
            // list is not stored in the object, so use setDomainCookies to keep values.
            return domainCookies == null ? new ArrayList<String>() : domainCookies;
        }

        public void setDomainCookies(List<String> domainCookies) {
            this.domainCookies = domainCookies;
        }

        public List<String> getAndroidDomainDisableRefresh() {
            // This getter can return null, so callers must check before iterating.
            return AndroidDomainDisableRefresh;
        }

        public void setAndroidDomainDisableRefresh(List<String> androidDomainDisableRefresh) {
            AndroidDomainDisableRefresh = androidDomainDisableRefresh;
        }
    }
}
