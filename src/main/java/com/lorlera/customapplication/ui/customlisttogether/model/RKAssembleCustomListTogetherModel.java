/*
 * Holds the integer type codes for the sections of a combined list, plus one holder class per
 * section. Each holder implements IAssembleModel, and its getType returns a different constant, so
 * code that receives a mixed list can branch on the type. The holders only carry data set by their
 * callers. That data is lists of items from other model classes and, in all holders except
 * RightBarBtn, an isRefresh flag.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;

import java.util.List;
import java.util.Map;

public class RKAssembleCustomListTogetherModel {
    /**
     * The codes in use are 9 to 13 and 15, and each holder returns a different one. Two holders
     * sharing a value could not be told apart by getType.
     */
    public static final int RIGHT_BAR_BTN_TYPE = 9;
    // 快捷入口
    public static final int FAST_ENTERS_TYPE = 10;
    // 商品促销
    public static final int PROMOTION_TYPE = 11;
    // 分享活动
    public static final int SHARE_ACTIVITY_TYPE = 12;
    // 广告
    public static final int ADVERTISING_TYPE = 13;
    // 童爱品牌 KidHeartSelection
    public static final int KID_LOVE_GOODS = 15;

    /**
     * Banner reports ADVERTISING_TYPE (13) and has no banner code of its own, so anything that
     * switches on getType treats it as the advertising section.
     */
    public static class Banner implements IAssembleModel {
        private boolean isRefresh;
        private List<RKCustomListModel.Banner> banners;

        /**
         * isRefresh stays false until setRefresh(true) is called.
         */
        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public List<RKCustomListModel.Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<RKCustomListModel.Banner> banners) {
            this.banners = banners;
        }

        @Override public int getType() {
            return ADVERTISING_TYPE;
        }
    }

    /**
     * Share-activity section made of a list of time tags, the selected tag, and activities grouped
     * under String keys.
     */
    public static class ShareActivity implements IAssembleModel {
        private boolean isRefresh;

        private String currentTimeTag;

        private List<String> timeTags;

        /**
         * Nothing in this class ties the map's keys to timeTags or currentTimeTag, so callers must
         * keep the three consistent. A lookup with a tag that is absent from the map gets null.
         */
        private Map<String, List<RKGroupActivityListModel.GroupActivity>> timeGoodsMap;

        /**
         * Raw Gson JsonObject kept alongside the typed fields; this class neither reads nor fills
         * it.
         */
        private JsonObject jsonObject;

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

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

        public Map<String, List<RKGroupActivityListModel.GroupActivity>> getTimeGoodsMap() {
            return timeGoodsMap;
        }

        public void setTimeGoodsMap(Map<String, List<RKGroupActivityListModel.GroupActivity>> timeGoodsMap) {
            this.timeGoodsMap = timeGoodsMap;
        }

        public JsonObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JsonObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override public int getType() {
            return SHARE_ACTIVITY_TYPE;
        }
    }

    /**
     * Reports PROMOTION_TYPE (11) and holds its items as RKCustomListModel.Promotion entries.
     */
    public static class Promotion implements IAssembleModel {
        private List<RKCustomListModel.Promotion> promotions;

        private boolean isRefresh;

        public List<RKCustomListModel.Promotion> getPromotions() {
            return promotions;
        }

        public void setPromotions(List<RKCustomListModel.Promotion> promotions) {
            this.promotions = promotions;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        @Override public int getType() {
            return PROMOTION_TYPE;
        }
    }

    /**
     * Bundles two lists from different models, menu items and broadcast notices, under one section
     * type (10).
     */
    public static class FastEnter implements IAssembleModel {
        private boolean isRefresh;

        private List<RKMineCmsMenuResponse.Item> fastEnters;

        private List<RKBroadcastModel.Result> notices;

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public List<RKMineCmsMenuResponse.Item> getFastEnters() {
            return fastEnters;
        }

        public void setFastEnters(List<RKMineCmsMenuResponse.Item> fastEnters) {
            this.fastEnters = fastEnters;
        }

        public List<RKBroadcastModel.Result> getNotices() {
            return notices;
        }

        public void setNotices(List<RKBroadcastModel.Result> notices) {
            this.notices = notices;
        }

        @Override public int getType() {
            return FAST_ENTERS_TYPE;
        }
    }

    /**
     * RightBarBtn is the only holder without an isRefresh flag.
     */
    public static class RightBarBtn implements IAssembleModel {
        private List<RKCustomListModel.RightBarBtn> rightBarBtns;

        public List<RKCustomListModel.RightBarBtn> getRightBarBtns() {
            return rightBarBtns;
        }

        public void setRightBarBtns(List<RKCustomListModel.RightBarBtn> rightBarBtns) {
            this.rightBarBtns = rightBarBtns;
        }

        @Override public int getType() {
            return RIGHT_BAR_BTN_TYPE;
        }
    }

    /**
     * Reports KID_LOVE_GOODS (15).
     */
    public static class KidHeartSelection implements IAssembleModel {
        private boolean isRefresh;
        private List<RKCustomListModel.HeartSelection> heartSelections;

        private boolean accessShop;

        /**
         * Stored as an int rather than a boolean; the class gives no meaning to particular values
         * and returns whatever the caller set.
         */
        private int shouldShowChildcareServiceTab;

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public List<RKCustomListModel.HeartSelection> getHeartSelections() {
            return heartSelections;
        }

        public void setHeartSelections(List<RKCustomListModel.HeartSelection> heartSelections) {
            this.heartSelections = heartSelections;
        }

        public boolean isAccessShop() {
            return accessShop;
        }

        public void setAccessShop(boolean accessShop) {
            this.accessShop = accessShop;
        }

        public int getShouldShowChildcareServiceTab() {
            return shouldShowChildcareServiceTab;
        }

        public void setShouldShowChildcareServiceTab(int shouldShowChildcareServiceTab) {
            this.shouldShowChildcareServiceTab = shouldShowChildcareServiceTab;
        }

        @Override public int getType() {
            return KID_LOVE_GOODS;
        }
    }
}
