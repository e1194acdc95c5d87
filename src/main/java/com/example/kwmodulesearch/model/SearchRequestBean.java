/*
 * Builds the parameter set for a search request. Most fields are plain values with getters and
 * setters, and several start with defaults: rows is "20" held as a String, start is 0 and
 * priceFilter is "*". SoftInfo entries list sort fields, each with a direction flag. clone gives a
 * copy whose lists and category array are new containers, so one request's filters or sorting can
 * be changed without touching the other. getUserId does not return the stored value but re-reads
 * the current uid on each call.
 */
package com.example.kwmodulesearch.model;

import android.text.TextUtils;

import com.example.kwmodulesearch.util.SearchUtil;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRequestBean implements Serializable, Cloneable, IProguardKeeper {

    /**
     * These initial values apply to every new instance and carry into clones; any field left
     * without an initializer stays null, 0 or false until set.
     */
    private String districtId = "1";
    private String version = "v20220330";
    private String rows = "20";
    private int sceneId = 1;
    private int siteId = 1;
    /**
     * This list starts empty rather than null, unlike salesLabelIds and sortInfos, which stay null
     * until set.
     */
    private List<String> skuMetaAttrs = new ArrayList<String>();
    private String keyStr;
    private String cityCode;
    private String sourceId;
    private int start = 0;
    /**
     * This is a primitive boolean behind a Boolean getter and setter; see setMultiPriceClose for
     * the null case.
     */
    private boolean multiPriceClose = true;
    private String priceFilter = "*";
    private String userId;
    private String pagesource;
    private List<SoftInfo> sortInfos;
    private String couponId;
    private String[] categoryIds;
    private String devsource = "10";
    private String operationModelFilter;
    private String skuCooperatorId;
    private String selfShopId;
    private List<String> salesLabelIds;
    private boolean stockFilter = false;
    private String entityId;
    private String address;
    private String lon;
    private String lat;
    private String extendEnums;
    private String belongEntityId;
    private int reqsource;//请求来源（补全/纠错等）
    private String busType;//用户组
    private String babySex;
    private String babyBirth;
    private int showUnRelative;
    private String uniqId;//唯一标识
    private int spell;
    private String pmRuleId;
    private String cardId;

    public String getPagesource() {
        return pagesource;
    }

    public void setPagesource(String pagesource) {
        this.pagesource = pagesource;
    }

    /**
     * newPop and optionClose are declared here among the methods but behave like the other fields,
     * starting at 0 and false.
     */
    private int newPop = 0;
    private boolean optionClose;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public int getSpell() {
        return spell;
    }

    public void setSpell(int spell) {
        this.spell = spell;
    }
    public String getBelongEntityId() {
        return belongEntityId;
    }

    public void setBelongEntityId(String belongEntityId) {
        this.belongEntityId = belongEntityId;
    }


    public String getDevsource() {
        return devsource;
    }

    public void setDevsource(String devsource) {
        this.devsource = devsource;
    }

    public int getShowUnRelative() {
        return showUnRelative;
    }

    public void setShowUnRelative(int showUnRelative) {
        this.showUnRelative = showUnRelative;
    }

    /**
     * soft 排序枚举
     */
    public interface SoftType {
        //价格 升序传false 降序传true
        String PRICE = "skuItemPmPrice";
        //销量 升序传false 降序传true
        String SALE = "areaSaleCountTemp";
        //分享 升序传false 降序传true
        String SHARE = "shareRatio";
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getExtendEnums() {
        return extendEnums;
    }

    public void setExtendEnums(String extendEnums) {
        this.extendEnums = extendEnums;
    }

    public int getNewPop() {
        return newPop;
    }

    public void setNewPop(int newPop) {
        this.newPop = newPop;
    }

    /**
     * Starts from Object.clone, a field-by-field copy, then gives the copy its own skuMetaAttrs,
     * salesLabelIds and sortInfos lists and its own categoryIds array. The elements are still
     * shared, so the SoftInfo objects, which have setters, are the same instances in both
     * requests; the Strings are immutable and need no copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SearchRequestBean newobj = null;
        try {
            // super.clone does not throw CloneNotSupportedException because the class implements
            // Cloneable. If any step in this block does throw, the trace is printed and the method
            // returns the partly built copy, or null if super.clone itself failed.
            newobj = (SearchRequestBean) super.clone();
            // Null lists and arrays stay null in the copy.
            newobj.setSkuMetaAttrs(newobj.getSkuMetaAttrs() == null ? null : new ArrayList<>(newobj.getSkuMetaAttrs()));
            newobj.setSalesLabelIds(newobj.getSalesLabelIds() == null ? null : new ArrayList<>(newobj.getSalesLabelIds()));
            newobj.setSortInfos(newobj.getSortInfos() == null ? null : new ArrayList<>(newobj.getSortInfos()));
            String[] categoryIds = newobj.getCategoryIds();
            // A null categoryIds is left as null.
            if (categoryIds != null) {
                String[] newCategoryIds = new String[categoryIds.length];
                // This copies the full length element by element; for example, three ids give a
                // new three-slot array holding the same three strings.
                System.arraycopy(categoryIds, 0, newCategoryIds, 0, newCategoryIds.length);
                newobj.setCategoryIds(newCategoryIds);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newobj;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public int getReqsource() {
        return reqsource;
    }

    public void setReqsource(int reqsource) {
        this.reqsource = reqsource;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public boolean isOptionClose() {
        return optionClose;
    }

    public void setOptionClose(boolean optionClose) {
        this.optionClose = optionClose;
    }

    public String getPmRuleId() {
        return pmRuleId;
    }

    public void setPmRuleId(String pmRuleId) {
        this.pmRuleId = pmRuleId;
    }

    public String getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(String babyBirth) {
        this.babyBirth = babyBirth;
    }

    public String getBabySex() {
        return babySex;
    }

    public void setBabySex(String babySex) {
        this.babySex = babySex;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * This getter returns the stored array itself, so writes into it change this request; clone is
     * how to obtain a separate array.
     */
    public String[] getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public List<String> getSkuMetaAttrs() {
        return skuMetaAttrs;
    }

    public void setSkuMetaAttrs(List<String> skuMetaAttrs) {
        this.skuMetaAttrs = skuMetaAttrs;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getUserId() {
        // Any value given to setUserId is ignored here: each call overwrites the field with
        // SearchUtil.getUid(), or with "0" when that is null or empty. Example: a uid of "" makes
        // this return "0", even after setUserId("42").
        userId = TextUtils.isEmpty(SearchUtil.getUid()) ? "0" : SearchUtil.getUid();
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<SoftInfo> getSortInfos() {
        return sortInfos;
    }

    /**
     * The list is stored as given; clone later copies the container but not the SoftInfo entries.
     */
    public void setSortInfos(List<SoftInfo> sortInfos) {
        this.sortInfos = sortInfos;
    }

    /**
     * sortField holds the field to sort on, such as a SoftType constant, and flag holds the
     * direction. The no-argument constructor leaves both null, while the two-argument one boxes
     * the primitive flag, so flag is never null on that path.
     */
    public static class SoftInfo implements Serializable, IProguardKeeper {
        private Boolean flag;
        private String sortField;

        public SoftInfo(boolean flag, String sortField) {
            this.flag = flag;
            this.sortField = sortField;
        }

        public SoftInfo() {
        }

        public Boolean getFlag() {
            return flag;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public String getSortField() {
            return sortField;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }
    }

    public String getSkuCooperatorId() {
        return skuCooperatorId;
    }

    public String getSelfShopId() {
        return selfShopId;
    }

    public void setSelfShopId(String selfShopId) {
        this.selfShopId = selfShopId;
    }

    /**
     * The getter boxes the primitive field, so this never returns null.
     */
    public Boolean getMultiPriceClose() {
        return multiPriceClose;
    }

    /**
     * The setter unboxes on assignment, so passing null throws a NullPointerException.
     */
    public void setMultiPriceClose(Boolean multiPriceClose) {
        this.multiPriceClose = multiPriceClose;
    }


    public String getPriceFilter() {
        return priceFilter;
    }

    public void setPriceFilter(String priceFilter) {
        this.priceFilter = priceFilter;
    }

    public String getOperationModelFilter() {
        return operationModelFilter;
    }

    public List<String> getSalesLabelIds() {
        return salesLabelIds;
    }

    public void setSalesLabelIds(List<String> salesLabelIds) {
        this.salesLabelIds = salesLabelIds;
    }

    public void setOperationModelFilter(String operationModelFilter) {
        this.operationModelFilter = operationModelFilter;
    }

    public boolean isStockFilter() {
        return stockFilter;
    }

    public void setStockFilter(boolean stockFilter) {
        this.stockFilter = stockFilter;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSkuCooperatorId(String skuCooperatorId) {
        this.skuCooperatorId = skuCooperatorId;
    }
}
