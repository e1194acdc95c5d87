/*
 * Holds one search response as a tree of plain data objects. SearchResponseBean is the outer
 * wrapper with a success flag, an error code and a message around a ResultContent. ResultContent
 * carries the product page, filter metadata, spelling and correction words, the category wall and
 * extra insert blocks. Most nested classes only store values, but ProductRow derives display
 * values: it prefers its Promotion and falls back to its own areaPrice, formats ratios and comment
 * rates, and decides coupon eligibility from its ShareCoupon. ProductRow, CategoryWall and
 * ExtendInfo implement ItemPlaceHolder and return fixed getOrder numbers that depend on grid mode
 * or an inventory flag.
 */
package com.example.kwmodulesearch.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer envelope of the response. None of its getters substitutes a default, so each one can
 * return null when its field was never filled.
 */
public class SearchResponseBean implements Serializable, IProguardKeeper {

    /**
     * The whole payload sits under this one object. Callers must null-check it before reading
     * products or filters, because getContent returns the field unchanged.
     */
    private ResultContent content;
    private String errorCode;
    /**
     * Boxed Boolean rather than boolean, so getSuccess can return null. Unboxing it directly, for
     * example in an if condition, throws a NullPointerException when the value is absent.
     */
    private Boolean success;
    private String msg;

    public ResultContent getContent() {
        return content;
    }

    public void setContent(ResultContent content) {
        this.content = content;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Payload of a search page. Only getMetaAttrs guards against null. Every other list or object
     * getter here returns its field unchanged, so filterContent, topAttrs, choiceMetas,
     * correctWordsTag, extendInfos and products may each come back null.
     */
    public static class ResultContent implements IProguardKeeper {
        private TimeBase couponBase;
        private TimeBase promotionBase;
        private String couponDesc;
        private String promotionDesc;
        private String cardName;

        /**
         * List of plain strings, kept as given, with no parsing or de-duplication in this class.
         */
        private List<String> filterContent;
        /**
         * Primitive int, so it reads as 0 when never set rather than null.
         */
        private int nextIndex;
        private String spellWord;
        private String correctWord;
        private SalesLabelObj salesLabelObj;
        private List<ProductMeta> metaAttrs;
        /**
         * Wraps the product rows together with a separate count. See ProductArray for why the two
         * can disagree.
         */
        private ProductArray products;
        private List<ChoiceMeta> choiceMetas;
        private List<TopAttr> topAttrs;
        private List<CorrectWordTag> correctWordsTag;
        /**
         * Also an ItemPlaceHolder, with a fixed order value of 130.
         */
        private CategoryWall categoryWall;

        //寻觅额外数据推广使用
        private List<ExtendInfo> extendInfos;
        //是否来源于品类筛选
        private int categoryFilter;

        public TimeBase getCouponBase() {
            return couponBase;
        }

        public void setCouponBase(TimeBase base) {
            this.couponBase = base;
        }

        public TimeBase getPromotionBase() {
            return promotionBase;
        }

        public void setPromotionBase(TimeBase promotionBase) {
            this.promotionBase = promotionBase;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public void setCouponDesc(String couponDesc) {
            this.couponDesc = couponDesc;
        }

        public List<TopAttr> getTopAttrs() {
            return topAttrs;
        }

        public void setTopAttrs(List<TopAttr> topAttrs) {
            this.topAttrs = topAttrs;
        }

        public List<CorrectWordTag> getCorrectWordsTag() {
            return correctWordsTag;
        }

        public void setCorrectWordsTag(List<CorrectWordTag> correctWordsTag) {
            this.correctWordsTag = correctWordsTag;
        }

        public CategoryWall getCategoryWall() {
            return categoryWall;
        }

        public void setCategoryWall(CategoryWall categoryWall) {
            this.categoryWall = categoryWall;
        }

        public List<ExtendInfo> getExtendInfos() {
            return extendInfos;
        }

        public void setExtendInfos(List<ExtendInfo> extendInfos) {
            this.extendInfos = extendInfos;
        }

        public int getCategoryFilter() {
            return categoryFilter;
        }

        public void setCategoryFilter(int categoryFilter) {
            this.categoryFilter = categoryFilter;
        }

        public int getNextIndex() {
            return nextIndex;
        }

        public void setNextIndex(int nextIndex) {
            this.nextIndex = nextIndex;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public List<ChoiceMeta> getChoiceMetas() {
            return choiceMetas;
        }

        public void setChoiceMetas(List<ChoiceMeta> choiceMetas) {
            this.choiceMetas = choiceMetas;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public void setPromotionDesc(String promotionDesc) {
            this.promotionDesc = promotionDesc;
        }


        public String getSpellWord() {
            return spellWord;
        }

        public void setSpellWord(String spellWord) {
            this.spellWord = spellWord;
        }

        public String getCorrectWord() {
            return correctWord;
        }

        public void setCorrectWord(String correctWord) {
            this.correctWord = correctWord;
        }

        public SalesLabelObj getSalesLabelObj() {
            return salesLabelObj;
        }

        public void setSalesLabelObj(SalesLabelObj salesLabelObj) {
            this.salesLabelObj = salesLabelObj;
        }

        public List<String> getFilterContent() {
            return filterContent;
        }

        public void setFilterContent(List<String> filterContent) {
            this.filterContent = filterContent;
        }

        /**
         * Returns a new empty ArrayList on each call while the field is null, and does not store
         * it back. Items added to that returned list are therefore lost; use setMetaAttrs to keep
         * a list.
         */
        public List<ProductMeta> getMetaAttrs() {
            return null == metaAttrs ? new ArrayList<ProductMeta>() : metaAttrs;
        }

        public void setMetaAttrs(List<ProductMeta> metaAttrs) {
            this.metaAttrs = metaAttrs;
        }

        public ProductArray getProducts() {
            return products;
        }

        public void setProducts(ProductArray products) {
            this.products = products;
        }
    }

    /**
     * 寻觅相关的粉丝数据类
     */
    public static class Fans implements IProguardKeeper {
        /**
         * Public fields with matching getters and setters, so direct field access and accessor
         * calls read and write the same values.
         */
        public String uid;
        public String photo;
        public String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * count is stored on its own and is never derived from rows. It can differ from rows.size(),
     * for example when rows holds only part of a larger total.
     */
    public static class FansList implements IProguardKeeper {
        public int count;
        public List<Fans> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Fans> getRows() {
            return rows;
        }

        public void setRows(List<Fans> rows) {
            this.rows = rows;
        }

        /**
         * Builds a new list on each call and does not cache it. Rows whose photo is null or empty
         * are skipped, because TextUtils.isEmpty is true for both. Example: photos "a", "" and
         * null give ["a"]. When rows is null or empty, the result is an empty list, never null.
         */
        public List<String> getFansImageList() {
            List<String> photoList = new ArrayList<>();
            if(rows != null && rows.size() > 0){
                for (Fans info : rows) {
                    if(!TextUtils.isEmpty(info.getPhoto())){
                        photoList.add(info.getPhoto());
                    }
                }
            }
            return photoList;
        }
    }

    /**
     * Plain id and name pair referenced from ResultContent, with no logic.
     */
    public static class SalesLabelObj implements IProguardKeeper {
        private String salesLabelId;
        private String salesLabelName;

        public String getSalesLabelId() {
            return salesLabelId;
        }

        public void setSalesLabelId(String salesLabelId) {
            this.salesLabelId = salesLabelId;
        }

        public String getSalesLabelName() {
            return salesLabelName;
        }

        public void setSalesLabelName(String salesLabelName) {
            this.salesLabelName = salesLabelName;
        }
    }

    /**
     * Label text plus a style string, both kept as given.
     */
    public static class PmPriceLabel implements IProguardKeeper {
        private String label;
        private String style;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

    }


    public static class Pminfo implements IProguardKeeper {
        private String pmmark;
        private String pmdesc;
        private String p1;
        /**
         * Boolean field named with an "is" prefix, so the bean accessors become isCoupon and
         * setCoupon rather than getIsCoupon.
         */
        private boolean isCoupon;

        public boolean isCoupon() {
            return isCoupon;
        }

        public void setCoupon(boolean coupon) {
            isCoupon = coupon;
        }

        public String getPmmark() {
            return pmmark;
        }

        public void setPmmark(String pmmark) {
            this.pmmark = pmmark;
        }

        public String getPmdesc() {
            return pmdesc;
        }

        public void setPmdesc(String pmdesc) {
            this.pmdesc = pmdesc;
        }

        public String getP1() {
            return p1;
        }

        public void setP1(String p1) {
            this.p1 = p1;
        }

        /**
         * Two Pminfo objects are equal when either pmmark or p1 matches. TextUtils.equals counts
         * two nulls as equal, so two entries that both lack pmmark are equal whatever their p1
         * values. List.contains, indexOf and remove on Pminfo lists use this rule.
         */
        @Override
        public boolean equals(Object obj) {
            boolean state = false;
            if (obj instanceof Pminfo) {
                Pminfo info = (Pminfo) obj;
                // OR, not AND. Example: {pmmark "A", p1 "x"} equals {pmmark "A", p1 "y"} because
                // the marks match.
                if (TextUtils.equals(info.getPmmark(), pmmark)
                        || TextUtils.equals(info.getP1(), p1)) {
                    state = true;
                }
            }
            return state;
        }

    }

    /**
     * Promotion data for one ProductRow. Prices are ints, except vipprice, which is a String, so
     * ProductRow.getVipprice compares it textually against "0".
     */
    public static class Promotion implements IProguardKeeper {

        private String  preSaleLabel         ;
        /**
         * Read by ProductRow.getItemPmPrice whenever a Promotion exists, even when this value is
         * 0.
         */
        private int pmprice;
        private String vipprice;
        /**
         * May be null. ProductRow.getPromotiontips and getPromotionNames both check for that
         * before iterating.
         */
        private List<Pminfo> pminfo;
        //促销金额标签
        private List<PmPriceLabel> pmPriceLabels;
        //用户赚预售标贴
        private String prePriceTheme;
        /**
         * Returned as-is by ProductRow.getPreMultiPrice whenever a Promotion exists, so 0 here
         * wins over the row's areaPrice.
         */
        private int preMultiPrice;
        private int prePriceType;
        private int bgprice;
        private int preSaleJumpType;
        /**
         * ProductRow.getGroupId reads this field directly instead of through the getter, which the
         * nesting inside one outer class allows.
         */
        private String groupBuyRuleId;

        /**
         * Only the exact value 1 returns true. Every other value, including the default 0 and any
         * unknown code, counts as not prepaid.
         */
        public boolean isPrePayProduct (){
            return 1 == preSaleJumpType; // 0 为普通立即购买，1 为预付
        }

        public String getPreSaleLabel() {
            return preSaleLabel;
        }

        public String getGroupBuyRuleId() {
            return groupBuyRuleId;
        }

        public void setGroupBuyRuleId(String groupBuyRuleId) {
            this.groupBuyRuleId = groupBuyRuleId;
        }

        public void setPreSaleLabel(String preSaleLabel) {
            this.preSaleLabel = preSaleLabel;
        }

        public int getPreSaleJumpType() {
            return preSaleJumpType;
        }

        public void setPreSaleJumpType(int preSaleJumpType) {
            this.preSaleJumpType = preSaleJumpType;
        }

        public int getPmprice() {
            return pmprice;
        }

        public void setPmprice(int pmprice) {
            this.pmprice = pmprice;
        }

        public String getVipprice() {
            return vipprice;
        }

        public int getBgprice() {
            return bgprice;
        }

        public void setBgprice(int bgprice) {
            this.bgprice = bgprice;
        }

        public void setVipprice(String vipprice) {
            this.vipprice = vipprice;
        }

        public List<Pminfo> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<Pminfo> pminfo) {
            this.pminfo = pminfo;
        }

        public List<PmPriceLabel> getPmPriceLabels() {
            return pmPriceLabels;
        }

        public void setPmPriceLabels(List<PmPriceLabel> pmPriceLabels) {
            this.pmPriceLabels = pmPriceLabels;
        }

        public String getPrePriceTheme() {
            return prePriceTheme;
        }

        public void setPrePriceTheme(String prePriceTheme) {
            this.prePriceTheme = prePriceTheme;
        }

        public int getPrePriceType() {
            return prePriceType;
        }

        public void setPrePriceType(int prePriceType) {
            this.prePriceType = prePriceType;
        }

        public int getPreMultiPrice() {
            return preMultiPrice;
        }

        public void setPreMultiPrice(int preMultiPrice) {
            this.preMultiPrice = preMultiPrice;
        }
    }

    /**
     * 商品信息
     */
    public static class ProductRow implements ItemPlaceHolder, IProguardKeeper {
        /**
         * Identifier of the product row, kept as a String.
         */
        private String skuId;
        /**
         * Can be null in the field, but getSkuReferPrice turns null into "0".
         */
        private String skuReferPrice;//吊牌价
        private String skuPicCdnUrl;
        private String skuTitle;

        /**
         * When null, the price getters below fall back to areaPrice or return null; see
         * getItemPmPrice and getVipprice.
         */
        private Promotion promotion;
        private String sharePlusPlanId;
        private String flagshipStoreid;
        private String cardId;

        /**
         * List of SalesLabel entries, each a URL plus an int type, returned unchanged and possibly
         * null.
         */
        private List<SalesLabel> salesLabels;//特商特严
        /**
         * Read by self(), where only the codes 1 and 5 give true.
         */
        private int skuOperationModel;
        /**
         * Page index kept as a String, stored and returned without parsing.
         */
        private String currentPageIndex;//页码（pageIndex)
        /**
         * Starts as true, so a row whose stock value is never set is treated as in stock.
         */
        private boolean hasStock = true;
        private int specification;
        private int marketSku;
        private boolean hasCityStock;
        private boolean hasMallStock;
        /**
         * Compared as text by isInventoryFlag. Only "1" changes getOrder.
         */
        private String inventoryFlag;
        private String shopName;

        private String skuCooperatorId;//商户id

        private String salesLabelUrl;


        /**
         * Fallback price used by getItemPmPrice, and through it by getPreMultiPrice and
         * getShareEarn, only when promotion is null.
         */
        private int areaPrice;
        private int areaSaleCount;//销量
        private boolean isPerme;
        /**
         * Stored and returned as an int, with no conversion in this class.
         */
        private int sharePrice;//赚
        private int sharePlusPlanType;//赚3种显示规则

        //搜索图片，需要回传
        private String skey;
        private int skuIsNew;
        private int skuCommentNum;//评论数
        /**
         * Raw float. getSkuCommentRateS turns it into display text.
         */
        private float skuCommentRate;
        /**
         * Raw ratio. getShareRatio shows it divided by 10, and getShareEarn multiplies it by the
         * item price and divides by 10000.
         */
        private double shareRatio;//赚比例
        private int skuIsGlobal;
        private String video;
        private String couponId;
        private String storeId;
        private String storeName;
        private String storeCode;
        private String promotionId;
        private float sharePlusPrice;
        /**
         * Selects between the two getOrder values 40 and 4 when the inventory flag is not set.
         */
        private boolean isGrid;
        /**
         * Plain int position, stored and returned without checks.
         */
        private int position;
        /**
         * Read by isStoreSame(), which is true only for 1.
         */
        private int sameStoreSale;
        private List<String> coreAttrs;
        private String firstUpTime;
        //卖点
        private String adInfo;

        //门店直供
        private String mall;
        //显示分隔线
        private boolean showLine = true;
        private String unitType;//单品赠分标记
        private String materialFlag;//物料标识，0-默认，1-是物料

        private ShareCoupon shareCoupon;
        /**
         * Source of avatar URLs through FansList.getFansImageList.
         */
        private FansList fans;
        /**
         * True only for the exact string "1". Null, empty and any other value give false.
         */
        public boolean hasMaterial(){
            return TextUtils.equals(materialFlag,"1");
        }

        public String getMaterialFlag() {
            return materialFlag;
        }

        public void setMaterialFlag(String materialFlag) {
            this.materialFlag = materialFlag;
        }

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        /**
         * True only when unitType is exactly "2". Null or any other value gives false.
         */
        public boolean showEarnIntegral(){
            return TextUtils.equals(unitType,"2");
        }
        public ShareCoupon getShareCoupon() {
            return shareCoupon;
        }

        public void setShareCoupon(ShareCoupon shareCoupon) {
            this.shareCoupon = shareCoupon;
        }

        public FansList getFans() {
            return fans;
        }

        public void setFans(FansList fans) {
            this.fans = fans;
        }

        public List<SalesLabel> getSalesLabels() {
            return salesLabels;
        }

        public void setSalesLabels(List<SalesLabel> salesLabels) {
            this.salesLabels = salesLabels;
        }

        public int getMarketSku() {
            return marketSku;
        }

        public void setMarketSku(int marketSku) {
            this.marketSku = marketSku;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getSkuCooperatorId() {
            return skuCooperatorId;
        }

        public void setSkuCooperatorId(String skuCooperatorId) {
            this.skuCooperatorId = skuCooperatorId;
        }

        public String getFlagshipStoreid() {
            return flagshipStoreid;
        }

        public void setFlagshipStoreid(String flagshipStoreid) {
            this.flagshipStoreid = flagshipStoreid;
        }

        /**
         * Only 1 counts as true. Any other value, including the default 0, gives false.
         */
        public boolean isStoreSame(){
            return sameStoreSale == 1;
        }

        public int getSameStoreSale() {
            return sameStoreSale;
        }

        public void setSameStoreSale(int sameStoreSale) {
            this.sameStoreSale = sameStoreSale;
        }

        public float getSkuCommentRate() {
            return skuCommentRate;
        }

        /**
         * Shows a whole-number rate without a decimal part and keeps other values as
         * Float.toString renders them. Example: 98.0f gives "98", while 97.5f gives "97.5". The
         * int cast truncates, so any value with a fraction fails the equality test. Float.toString
         * uses scientific notation for very small or very large magnitudes, such as 0.0005f giving
         * "5.0E-4".
         */
        public String getSkuCommentRateS(){
            if(skuCommentRate == (int)skuCommentRate){
                return String.valueOf((int)skuCommentRate);
            }else{
                return String.valueOf(skuCommentRate);
            }
        }

        public String getMall() {
            return mall;
        }

        public void setMall(String mall) {
            this.mall = mall;
        }

        public boolean isShowLine() {
            return showLine;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }

        public void setSkuCommentRate(float skuCommentRate) {
            this.skuCommentRate = skuCommentRate;
        }

        public String getSharePlusPlanId() {
            return sharePlusPlanId;
        }

        public void setSharePlusPlanId(String sharePlusPlanId) {
            this.sharePlusPlanId = sharePlusPlanId;
        }

        public int getSharePlusPlanType() {
            return sharePlusPlanType;
        }

        public void setSharePlusPlanType(int sharePlusPlanType) {
            this.sharePlusPlanType = sharePlusPlanType;
        }

        public float getSharePlusPrice() {
            return sharePlusPrice;
        }

        public void setSharePlusPrice(float sharePlusPrice) {
            this.sharePlusPrice = sharePlusPrice;
        }

        public boolean isPerme() {
            return isPerme;
        }

        public void setPerme(boolean perme) {
            isPerme = perme;
        }

        public String getFirstUpTime() {
            return firstUpTime;
        }

        public void setFirstUpTime(String firstUpTime) {
            this.firstUpTime = firstUpTime;
        }

        public int getAreaSaleCount() {
            return areaSaleCount;
        }

        public void setAreaSaleCount(int areaSaleCount) {
            this.areaSaleCount = areaSaleCount;
        }

        public String getAdInfo() {
            return adInfo;
        }

        public void setAdInfo(String adInfo) {
            this.adInfo = adInfo;
        }

        public int getSharePrice() {
            return sharePrice;
        }

        public void setSharePrice(int sharePrice) {
            this.sharePrice = sharePrice;
        }

        public String getSkey() {
            return skey;
        }

        public void setSkey(String skey) {
            this.skey = skey;
        }

        /**
         * Stores and returns the KwStoreAppModel.Result unchanged. The field itself is declared
         * just below these accessors.
         */
        public KwStoreAppModel.Result getResult() {
            return result;
        }

        public void setResult(KwStoreAppModel.Result result) {
            this.result = result;
        }

        private KwStoreAppModel.Result result;

        /**
         * Divides by 10 and formats with at most two fraction digits, dropping trailing zeros.
         * Example: 125 gives "12.5", 100 gives "10" and 333 gives "33.3". DecimalFormat rounds
         * HALF_EVEN and uses the default locale's symbols, so the decimal separator may not be a
         * dot.
         */
        public String getShareRatio() {
            return new DecimalFormat("#.##").format(shareRatio / 10d);
        }

        public void setShareRatio(double shareRatio) {
            this.shareRatio = shareRatio;
        }

        public int getSpecification() {
            return specification;
        }

        public void setSpecification(int specification) {
            this.specification = specification;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getPromotionId() {
            return promotionId;
        }

        public void setPromotionId(String promotionId) {
            this.promotionId = promotionId;
        }

        public List<String> getCoreAttrs() {
            return coreAttrs;
        }

        public void setCoreAttrs(List<String> coreAttrs) {
            this.coreAttrs = coreAttrs;
        }

        public String getStoreId() {
            return storeId;
        }

        /**
         * True when storeId is non-null and non-empty. Both null and "" give false.
         */
        public boolean isStoreSearch() {
            return !TextUtils.isEmpty(storeId);
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        /**
         * True only when skuOperationModel is 1 or 5. Every other code, including 0, gives false.
         */
        public boolean self() {
            return getSkuOperationModel() == 1 || getSkuOperationModel() == 5;
        }

        public int getSkuOperationModel() {
            return skuOperationModel;
        }

        public void setSkuOperationModel(int skuOperationModel) {
            this.skuOperationModel = skuOperationModel;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSalesLabelUrl() {
            return salesLabelUrl;
        }

        public void setSalesLabelUrl(String salesLabelUrl) {
            this.salesLabelUrl = salesLabelUrl;
        }

        public int getSkuIsGlobal() {
            return skuIsGlobal;
        }

        /**
         * True only for skuIsGlobal == 1.
         */
        public boolean isGlobal() {
            return skuIsGlobal == 1;
        }

        public void setSkuIsGlobal(int skuIsGlobal) {
            this.skuIsGlobal = skuIsGlobal;
        }

        public int getAreaPrice() {
            return areaPrice;
        }

        public void setAreaPrice(int areaPrice) {
            this.areaPrice = areaPrice;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        /**
         * Null becomes "0" so callers can parse it or show it without a null check. An empty
         * string is not replaced and comes back as "".
         */
        public String getSkuReferPrice() {
            return skuReferPrice == null ? "0" : skuReferPrice;
        }

        public void setSkuReferPrice(String skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public int getSkuCommentNum() {
            return skuCommentNum;
        }

        public void setSkuCommentNum(int skuCommentNum) {
            this.skuCommentNum = skuCommentNum;
        }

        public String getCurrentPageIndex() {
            return currentPageIndex;
        }

        public void setCurrentPageIndex(String currentPageIndex) {
            this.currentPageIndex = currentPageIndex;
        }

        public boolean isHasStock() {
            return hasStock;
        }

        public void setHasStock(boolean hasStock) {
            this.hasStock = hasStock;
        }

        public boolean isHasCityStock() {
            return hasCityStock;
        }

        public void setHasCityStock(boolean hasCityStock) {
            this.hasCityStock = hasCityStock;
        }

        public boolean isHasMallStock() {
            return hasMallStock;
        }

        public void setHasMallStock(boolean hasMallStock) {
            this.hasMallStock = hasMallStock;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        /**
         * Chooses the promotion price whenever a Promotion object exists, even when its pmprice is
         * 0, and uses areaPrice only when promotion is null. Example: a promotion with pmprice 0
         * and areaPrice 1990 returns 0. With no promotion and areaPrice 1990, it returns 1990.
         */
        public int getItemPmPrice() {
            if (getPromotion() != null) {
                return getPromotion().getPmprice();
            }
            return getAreaPrice();
        }

        /**
         * Returns the promotion's vipprice unless the promotion is missing or the value is null,
         * empty or exactly "0"; in those cases it returns null. The check is textual, so "0.0" or
         * "00" pass through unchanged.
         */
        public String getVipprice() {
            if (getPromotion() != null && !TextUtils.isEmpty(getPromotion().getVipprice()) && !TextUtils.equals("0", getPromotion().getVipprice())) {
                return getPromotion().getVipprice();
            }
            return null;
        }
        /**
         * Returns null rather than an empty string when there is no promotion or the theme is
         * empty, so a null check covers both cases.
         */
        public String getPrePriceTheme() {
            if (getPromotion() != null && !TextUtils.isEmpty(getPromotion().getPrePriceTheme()) ) {
                return getPromotion().getPrePriceTheme();
            }else{
                return null;
            }
        }

        /**
         * With a Promotion present it returns preMultiPrice even when that is 0. Without one it
         * delegates to getItemPmPrice, which in that branch can only return areaPrice.
         */
        public int getPreMultiPrice() {
            if (getPromotion() != null ) {
                return getPromotion().getPreMultiPrice();
            }else{
                return getItemPmPrice();
            }
        }


        /**
         * Builds a new list of the non-empty pmdesc values, in pminfo order. It returns an empty
         * list, never null, when the promotion or its pminfo is missing. Duplicates are kept.
         */
        public List<String> getPromotiontips() {
            List<String> tips = new ArrayList<>();
            if (getPromotion() != null && getPromotion().getPminfo() != null) {
                for (Pminfo p : getPromotion().getPminfo()) {
                    if (!TextUtils.isEmpty(p.getPmdesc())) {
                        tips.add(p.getPmdesc());
                    }
                }
            }
            return tips;
        }
        /**
         * Picks one label per Pminfo: p1 when non-empty, otherwise pmmark. Entries where both are
         * empty are dropped. Example: {p1 "", pmmark "X"} gives "X", and {p1 "A", pmmark "X"}
         * gives "A". Pminfo.equals is not used here, so repeated labels stay in the result.
         */
        public List<String> getPromotionNames() {
            List<String> tips = new ArrayList<>();
            if (getPromotion() != null && getPromotion().getPminfo() != null) {
                for (Pminfo p : getPromotion().getPminfo()) {
                    String value = null;
                    if (!TextUtils.isEmpty(p.getP1())) {
                        value = p.getP1();
                    } else if (!TextUtils.isEmpty(p.getPmmark())) {
                        value = p.getPmmark();
                    }
                    if (!TextUtils.isEmpty(value)) {
                        tips.add(value);
                    }
                }
            }
            return tips;
        }

        public int getSkuIsNew() {
            return skuIsNew;
        }

        public void setSkuIsNew(int skuIsNew) {
            this.skuIsNew = skuIsNew;
        }

        /**
         * True only for skuIsNew == 1.
         */
        public boolean isNew() {
            return skuIsNew == 1;
        }

        /**
         * A cash coupon (isCashCoupon 1) needs only couponAmt > 0. A non-cash one (isCashCoupon 0)
         * needs both couponAmt > 0 and saleAmt > 0. ShareCoupon starts isCashCoupon at -1, and any
         * value other than 0 or 1 gives false. Example: isCashCoupon 0, couponAmt 500, saleAmt 0
         * gives false.
         */
        public boolean isCoupon(){
            if(shareCoupon != null){
                if(shareCoupon.isCashCoupon == 1 && shareCoupon.couponAmt > 0){
                    return true;
                }else if(shareCoupon.isCashCoupon == 0 && shareCoupon.couponAmt > 0 && shareCoupon.saleAmt > 0){
                    return true;
                }
            }
            return false;
        }
        public Promotion getPromotion() {
            return promotion;
        }
        /**
         * Null when there is no promotion. Otherwise it returns the promotion's groupBuyRuleId,
         * which may itself be null.
         */
        public String getGroupId(){
            if(promotion != null) {
                return promotion.groupBuyRuleId;
            }
            return null;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        /**
         * Multiplies the chosen item price by the raw shareRatio and divides by 10000. Example:
         * price 1990 and ratio 150 give 29.85. The int is promoted to double before the multiply,
         * so large prices do not overflow int. The result is a boxed Double.
         */
        public Double getShareEarn() {
            return getItemPmPrice() * shareRatio / 10000d;
        }


        /**
         * The inventory flag takes precedence: "1" gives 106 whatever the grid mode. Otherwise
         * grid rows give 40 and list rows give 4.
         */
        @Override
        public int getOrder() {
            if(isInventoryFlag()){
                return 106;
            }
            return isGrid? 40: 4;
        }

        public String getInventoryFlag() {
            return inventoryFlag;
        }

        public void setInventoryFlag(String inventoryFlag) {
            this.inventoryFlag = inventoryFlag;
        }

        /**
         * Package-private, so only code in this package can call it. Only the exact string "1"
         * counts; null gives false.
         */
        boolean isInventoryFlag(){
            return TextUtils.equals(inventoryFlag, "1");
        }
    }

    /**
     * Coupon amounts for one row, read field by field by ProductRow.isCoupon.
     */
    public static class ShareCoupon implements IProguardKeeper{
        private String couponLink;
        private int shareCouponPrice;
        /**
         * Must be greater than 0 for ProductRow.isCoupon to return true in either coupon kind.
         */
        private int couponAmt;
        /**
         * Matters only when isCashCoupon is 0, where it must also be greater than 0.
         */
        private int saleAmt;
        /**
         * Starts at -1 rather than 0. A coupon whose kind is never set therefore falls through
         * both branches of ProductRow.isCoupon and is treated as no coupon.
         */
        private int isCashCoupon = -1;

        public String getCouponLink() {
            return couponLink;
        }

        public void setCouponLink(String couponLink) {
            this.couponLink = couponLink;
        }

        public int getShareCouponPrice() {
            return shareCouponPrice;
        }

        public void setShareCouponPrice(int shareCouponPrice) {
            this.shareCouponPrice = shareCouponPrice;
        }

        public int getCouponAmt() {
            return couponAmt;
        }

        public void setCouponAmt(int couponAmt) {
            this.couponAmt = couponAmt;
        }

        public int getSaleAmt() {
            return saleAmt;
        }

        public void setSaleAmt(int saleAmt) {
            this.saleAmt = saleAmt;
        }

        public int getIsCashCoupon() {
            return isCashCoupon;
        }

        public void setIsCashCoupon(int isCashCoupon) {
            this.isCashCoupon = isCashCoupon;
        }
    }

    public static class SalesLabel implements IProguardKeeper {
        private String salesLabelUrl;
        private int salesLabelType;

        public String getSalesLabelUrl() {
            return salesLabelUrl;
        }

        public void setSalesLabelUrl(String salesLabelUrl) {
            this.salesLabelUrl = salesLabelUrl;
        }

        public int getSalesLabelType() {
            return salesLabelType;
        }

        public void setSalesLabelType(int salesLabelType) {
            this.salesLabelType = salesLabelType;
        }
    }


    /**
     * One page of product rows. count is set independently of rows, so it can describe a total
     * larger than the rows held here.
     */
    public static class ProductArray implements IProguardKeeper {
        private int count;
        /**
         * Returned unchanged by getRows and may be null.
         */
        private List<ProductRow> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ProductRow> getRows() {
            return rows;
        }

        public void setRows(List<ProductRow> rows) {
            this.rows = rows;
        }
    }


    /**
     * One selectable filter value. The sel flag is mutable, so the same object can carry the
     * selection state between uses.
     */
    public static class ProductMetaItem implements IProguardKeeper {
        private String valueId;
        private String valueName;
        private boolean sel;


        public String getValueId() {
            return valueId;
        }

        public void setValueId(String valueId) {
            this.valueId = valueId;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }


    /**
     * Category link entry with an id, name, URL and int position, all stored without checks.
     */
    public static class CategoryItem implements IProguardKeeper {
        private String navId;
        private String navName;
        private String navUrl;
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getNavUrl() {
            return navUrl;
        }

        public void setNavUrl(String navUrl) {
            this.navUrl = navUrl;
        }

        public String getNavId() {
            return navId;
        }

        public void setNavId(String navId) {
            this.navId = navId;
        }

        public String getNavName() {
            return navName;
        }

        public void setNavName(String navName) {
            this.navName = navName;
        }
    }


    /**
     * The category block, ordered through ItemPlaceHolder. Its getOrder value is constant and does
     * not depend on count or data.
     */
    public static class CategoryWall implements IProguardKeeper, ItemPlaceHolder {
        /**
         * Like the other count fields, this one is not derived from data.size().
         */
        private int count;
        private List<CategoryItem> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CategoryItem> getData() {
            return data;
        }

        public void setData(List<CategoryItem> data) {
            this.data = data;
        }


        @Override
        public int getOrder() {
            // Fixed value that does not depend on grid mode, unlike ProductRow and ExtendInfo.
            return 130;
        }
    }

    public static class ProductMeta implements IProguardKeeper {
        /**
         * Package-private fields with no modifier. Code in this package can read them without the
         * getters.
         */
        String propertyId;
        String propertyName;
        List<ProductMetaItem> metaAttItems;

        public List<ProductMetaItem> getMetaAttItems() {
            // Returns a new empty list on each call while the field is null, and does not store
            // it. Additions to it are lost unless they are passed to setMetaAttItems.
            return metaAttItems == null ? new ArrayList<>() : metaAttItems;
        }

        public void setMetaAttItems(List<ProductMetaItem> metaAttItems) {
            this.metaAttItems = metaAttItems;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }
    }

    /**
     * Attribute value with a property id, value id, display name, position and URL, all stored as
     * given.
     */
    public static class TopAttr implements IProguardKeeper {
        private String propertyId;
        private String valueId;
        private String valueName;
        private int position;
        private String valueUrl;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getValueUrl() {
            return valueUrl;
        }

        public void setValueUrl(String valueUrl) {
            this.valueUrl = valueUrl;
        }

        public String getPropertyId() {
            return propertyId;
        }

        public void setPropertyId(String propertyId) {
            this.propertyId = propertyId;
        }

        public String getValueId() {
            return valueId;
        }

        public void setValueId(String valueId) {
            this.valueId = valueId;
        }

        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

    }

    /**
     * A type string paired with a list of strings. Neither is checked or parsed here.
     */
    public static class ChoiceMeta implements IProguardKeeper {
        private String type;
        private List<String> datas;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

    }

    /**
     * Start and end as longs. Nothing here checks that the end comes after the start.
     */
    public static class TimeBase implements IProguardKeeper {
        private long starttime;
        private long endtime;

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }
    }

    /**
     * A second promotion shape. Here vipprice is an int, unlike the String in Promotion, so the
     * textual "0" check in ProductRow.getVipprice has no counterpart for it.
     */
    public static class PromotionInfo implements IProguardKeeper {
        private int bgprice;
        private int vipprice;
        private int pmprice;
        private List<Pminfo> pminfo;
        private String preSaleLabel;

        public String getPreSaleLabel() {
            return preSaleLabel;
        }

        public void setPreSaleLabel(String preSaleLabel) {
            this.preSaleLabel = preSaleLabel;
        }

        public int getBgprice() {
            return bgprice;
        }

        public void setBgprice(int bgprice) {
            this.bgprice = bgprice;
        }

        public int getVipprice() {
            return vipprice;
        }

        public void setVipprice(int vipprice) {
            this.vipprice = vipprice;
        }

        public List<Pminfo> getPminfo() {
            return pminfo;
        }

        public void setPminfo(List<Pminfo> pminfo) {
            this.pminfo = pminfo;
        }

        public int getPmprice() {
            return pmprice;
        }

        public void setPmprice(int pmprice) {
            this.pmprice = pmprice;
        }
    }

    /**
     * Reduced product record holding a PromotionInfo. getSkuReferPrice returns the raw field, so
     * it can be null, unlike ProductRow's version, which substitutes "0".
     */
    public static class ProductInfo implements IProguardKeeper {
        private String skuId;
        private String skuTitle;
        private String skuReferPrice;
        private int skuIsNew;
        private String skuPicCdnUrl;
        private PromotionInfo promotion;

        public int getSkuIsNew() {
            return skuIsNew;
        }

        public void setSkuIsNew(int skuIsNew) {
            this.skuIsNew = skuIsNew;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuTitle() {
            return skuTitle;
        }

        public void setSkuTitle(String skuTitle) {
            this.skuTitle = skuTitle;
        }

        public String getSkuReferPrice() {
            return skuReferPrice;
        }

        public void setSkuReferPrice(String skuReferPrice) {
            this.skuReferPrice = skuReferPrice;
        }

        public String getSkuPicCdnUrl() {
            return skuPicCdnUrl;
        }

        public void setSkuPicCdnUrl(String skuPicCdnUrl) {
            this.skuPicCdnUrl = skuPicCdnUrl;
        }

        public PromotionInfo getPromotion() {
            return promotion;
        }

        public void setPromotion(PromotionInfo promotion) {
            this.promotion = promotion;
        }
    }


    /**
     * Name plus abInfo string, both kept as given.
     */
    public static class CorrectWordTag implements IProguardKeeper {
        private String name;
        private String abInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAbInfo() {
            return abInfo;
        }

        public void setAbInfo(String abInfo) {
            this.abInfo = abInfo;
        }
    }

    /**
     * Groups a list of ProductInfo under one store code and name. The list is returned unchanged
     * and may be null.
     */
    public static class Info implements IProguardKeeper {
        private String storeCode;
        private String storeName;
        private List<ProductInfo> products;

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public List<ProductInfo> getProducts() {
            return products;
        }

        public void setProducts(List<ProductInfo> products) {
            this.products = products;
        }
    }

    /**
     * Extra block placed between results through ItemPlaceHolder. Its payload stays as Gson
     * JsonObject entries and is not parsed here.
     */
    public static class ExtendInfo implements IProguardKeeper, ItemPlaceHolder {
        private String extendEnum;
        private int position;
        private boolean isGrid;
        /**
         * Raw Gson JsonObject entries whose shape is not checked here. Callers read keys from them
         * directly.
         */
        private List<JsonObject> data;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isGrid() {
            return isGrid;
        }

        public void setGrid(boolean grid) {
            isGrid = grid;
        }

        public String getExtendEnum() {
            return extendEnum;
        }

        public void setExtendEnum(String extendEnum) {
            this.extendEnum = extendEnum;
        }

        public List<JsonObject> getData() {
            return data;
        }

        public void setData(List<JsonObject> data) {
            this.data = data;
        }


        @Override
        public int getOrder() {
            // Grid mode gives 1090 and list mode gives 109, the same grid versus list switch that
            // ProductRow uses with 40 and 4.
            return isGrid? 1090: 109;
        }
    }


}
