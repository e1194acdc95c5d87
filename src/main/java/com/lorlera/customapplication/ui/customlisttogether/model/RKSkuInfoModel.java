/*
 * Holds the data for one SKU: identifiers, pictures, delivery flags, a price, a predicted-price
 * block, promotion info, related SKUs with their attribute options, and share-earnings fields. The
 * nested static classes model the nested objects and lists. A few accessors compute display values
 * instead of returning a field: getProductPic picks the first picture's URL, getPriceResult reads
 * multiprice from the promotion block, needHidePromotion checks the predicted-price type code, and
 * getIs_coupon turns an int flag into a boolean. RelatedSku is also the payload carried by
 * SpecDialogDismissOutsideEvent.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.kwmoduleopenness.model.OpennessProductCommissionStrategy;
import com.quarinex.kwmoduleshare.model.rkmodel.RKShareProductDetailList;

import java.util.List;

/**
 * Extends BaseResponse, so it carries whatever BaseResponse defines as well as the fields below;
 * every nested type implements IProguardKeeper, as the outer class does.
 */
public class RKSkuInfoModel extends BaseResponse implements IProguardKeeper {

    private String skuId;
    private String entityid;
    private String bar_code;
    private String freight;
    private String erp_brandid;
    private String erp_categoryid;
    private String erp_code;
    /**
     * Picture entries in order; only the first one feeds getProductPic, and the rest are reachable
     * only through getPic_list.
     */
    private List<Picture> pic_list;
    private String rel_store_name;
    /**
     * The delivery and pickup options stay plain ints with no boolean conversion, unlike
     * is_coupon, so callers compare the raw values themselves.
     */
    private int is_store_deliver;
    private int is_supplier_deliver;
    private int is_fetch_outside;
    /**
     * Raw price as stored; getPrice returns it unchanged, while getPriceResult ignores it and uses
     * the promotion's multiprice.
     */
    private int price;
    /**
     * Read only by needHidePromotion; when it is null, promotions are never hidden.
     */
    private PredictPriceInfo predictpricev2;
    private String skutitle;
    /**
     * Promotion block; when it is null, getPriceResult falls back to 0.
     */
    private PromotionInfo pminfo;
    /**
     * Sibling SKUs, each with its id, image, sale-attribute text, stock and attribute options.
     */
    private List<RelatedSku> related_skulist;
    /**
     * Stored as an int but exposed as a boolean through getIs_coupon, where only 0 counts as true.
     */
    private int is_coupon;
    /**
     * The commission strategy string and sharePlusModel are held independently, so setting one
     * does not update the other.
     */
    private String commission_strategy;
    private OpennessProductCommissionStrategy sharePlusModel;//分享商品+商品信息
    private List<RKShareProductDetailList> detail_list;
    /**
     * Kept as a plain int, with no formatting or unit conversion in this class.
     */
    private int shareEarnOrPlusMoney;//分享赚或分享+金额
    private String sharePlusPlanId;
    private String shareEarnOrPlusDesc;//分享赚或分享+描述
    private String descForShareEarn;//分享赚描述
    private String timeDescForShareEarn;//分享赚时间描述
    /**
     * Kept as a String and never parsed here.
     */
    private String shareEarnOrPlusDeadLine;//分享赚或分享+截止时间

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkutitle() {
        return skutitle;
    }

    public String getEntityid() {
        return entityid;
    }

    public void setEntityid(String entityid) {
        this.entityid = entityid;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getErp_brandid() {
        return erp_brandid;
    }

    public void setErp_brandid(String erp_brandid) {
        this.erp_brandid = erp_brandid;
    }

    public String getErp_categoryid() {
        return erp_categoryid;
    }

    public void setErp_categoryid(String erp_categoryid) {
        this.erp_categoryid = erp_categoryid;
    }

    public String getErp_code() {
        return erp_code;
    }

    public void setErp_code(String erp_code) {
        this.erp_code = erp_code;
    }

    public String getRel_store_name() {
        return rel_store_name;
    }

    public void setRel_store_name(String rel_store_name) {
        this.rel_store_name = rel_store_name;
    }

    public List<Picture> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<Picture> pic_list) {
        this.pic_list = pic_list;
    }

    public int getIs_store_deliver() {
        return is_store_deliver;
    }

    public void setIs_store_deliver(int is_store_deliver) {
        this.is_store_deliver = is_store_deliver;
    }

    public int getIs_supplier_deliver() {
        return is_supplier_deliver;
    }

    public void setIs_supplier_deliver(int is_supplier_deliver) {
        this.is_supplier_deliver = is_supplier_deliver;
    }

    public int getIs_fetch_outside() {
        return is_fetch_outside;
    }

    public void setIs_fetch_outside(int is_fetch_outside) {
        this.is_fetch_outside = is_fetch_outside;
    }

    /**
     * Maps the raw flag: 0 gives true, and every other value, such as 1 or -1, gives false, so an
     * unset field left at the int default 0 also reads as true.
     */
    public boolean getIs_coupon() {
        return is_coupon == 0;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * Returns the URL of the first picture, or an empty string when the list is null or empty; the
     * URL itself can still be null if that Picture has none set.
     */
    public String getProductPic() {
        if (pic_list == null || pic_list.isEmpty()) {
            return "";
        }
        Picture model = pic_list.get(0);
        return model.getUrl();
    }

    public PromotionInfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(PromotionInfo pminfo) {
        this.pminfo = pminfo;
    }

    public List<RelatedSku> getRelated_skulist() {
        return related_skulist;
    }

    public void setRelated_skulist(List<RelatedSku> related_skulist) {
        this.related_skulist = related_skulist;
    }


    /**
     * 是否隐藏促销 真-隐藏 假-显示
     */
    public boolean needHidePromotion() {
        // True only when the predicted-price block exists and its type code equals the string
        // "18"; TextUtils.equals treats a null code as unequal, so a missing block, a null code or
        // any other code keeps promotions visible.
        return predictpricev2 != null && TextUtils.equals(predictpricev2.getPrice_typecode(), "18");
    }


    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Takes the price from the promotion block's multiprice rather than from the price field; with
     * no promotion block the result is 0 even when price is set, so price 1999 with pminfo null
     * returns 0.
     */
    public int getPriceResult() {
        if (pminfo != null) {
            return pminfo.getMultiprice();
        }
        return 0;
    }

    public String getCommission_strategy() {
        return commission_strategy;
    }

    public void setCommission_strategy(String commission_strategy) {
        this.commission_strategy = commission_strategy;
    }

    public OpennessProductCommissionStrategy getSharePlusModel() {
        return sharePlusModel;
    }

    public void setSharePlusModel(OpennessProductCommissionStrategy sharePlusModel) {
        this.sharePlusModel = sharePlusModel;
    }

    public List<RKShareProductDetailList> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<RKShareProductDetailList> detail_list) {
        this.detail_list = detail_list;
    }

    public int getShareEarnOrPlusMoney() {
        return shareEarnOrPlusMoney;
    }

    public void setShareEarnOrPlusMoney(int shareEarnOrPlusMoney) {
        this.shareEarnOrPlusMoney = shareEarnOrPlusMoney;
    }

    public String getSharePlusPlanId() {
        return sharePlusPlanId;
    }

    public void setSharePlusPlanId(String sharePlusPlanId) {
        this.sharePlusPlanId = sharePlusPlanId;
    }

    public String getShareEarnOrPlusDesc() {
        return shareEarnOrPlusDesc;
    }

    public void setShareEarnOrPlusDesc(String shareEarnOrPlusDesc) {
        this.shareEarnOrPlusDesc = shareEarnOrPlusDesc;
    }

    public String getDescForShareEarn() {
        return descForShareEarn;
    }

    public void setDescForShareEarn(String descForShareEarn) {
        this.descForShareEarn = descForShareEarn;
    }

    public String getTimeDescForShareEarn() {
        return timeDescForShareEarn;
    }

    public void setTimeDescForShareEarn(String timeDescForShareEarn) {
        this.timeDescForShareEarn = timeDescForShareEarn;
    }

    public String getShareEarnOrPlusDeadLine() {
        return shareEarnOrPlusDeadLine;
    }

    public void setShareEarnOrPlusDeadLine(String shareEarnOrPlusDeadLine) {
        this.shareEarnOrPlusDeadLine = shareEarnOrPlusDeadLine;
    }

    /**
     * One sibling SKU: its id, main image URL, sale-attribute text, stock count and the attribute
     * options that select it.
     */
    public static class RelatedSku implements IProguardKeeper{

        private String skuid;
        private String mainurl;
        private String skusaleattrtext;
        private int stock;
        /**
         * Each Attr pairs an attribute's text with the chosen option's text and that option's
         * index.
         */
        private List<Attr> attrlist;

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getSkusaleattrtext() {
            return skusaleattrtext;
        }

        public void setSkusaleattrtext(String skusaleattrtext) {
            this.skusaleattrtext = skusaleattrtext;
        }

        public String getMainurl() {
            return mainurl;
        }

        public void setMainurl(String mainurl) {
            this.mainurl = mainurl;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public List<Attr> getAttrlist() {
            return attrlist;
        }

        public void setAttrlist(List<Attr> attrlist) {
            this.attrlist = attrlist;
        }


    }

    /**
     * Wraps a single image URL; getProductPic reads it from the first list entry.
     */
    public static class Picture implements IProguardKeeper {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * getPriceResult reads multiprice; multiprice_name and promotion_list are exposed only through
     * getters.
     */
    public static class PromotionInfo implements IProguardKeeper {

        private int multiprice;
        private String multiprice_name;
        private List<PromotionDetailInfo> promotion_list;

        public int getMultiprice() {
            return multiprice;
        }

        public void setMultiprice(int multiprice) {
            this.multiprice = multiprice;
        }

        public String getMultiprice_name() {
            return multiprice_name;
        }

        public void setMultiprice_name(String multiprice_name) {
            this.multiprice_name = multiprice_name;
        }

        public List<PromotionDetailInfo> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<PromotionDetailInfo> promotion_list) {
            this.promotion_list = promotion_list;
        }
    }


    /**
     * Carries one rule-type integer per promotion entry, and nothing in this class interprets it.
     */
    public static class PromotionDetailInfo implements IProguardKeeper {

        private int pm_ruletype;

        public int getPm_ruletype() {
            return pm_ruletype;
        }

        public void setPm_ruletype(int pm_ruletype) {
            this.pm_ruletype = pm_ruletype;
        }
    }

    public static class Attr implements IProguardKeeper {

        private String attrtext;
        private String optiontext;
        /**
         * Plain int with default 0 when unset, so index 0 and an absent index look the same.
         */
        private int optionindex;

        public String getAttrtext() {
            return attrtext;
        }

        public void setAttrtext(String attrtext) {
            this.attrtext = attrtext;
        }

        public int getOptionindex() {
            return optionindex;
        }

        public void setOptionindex(int optionindex) {
            this.optionindex = optionindex;
        }

        public String getOptiontext() {
            return optiontext;
        }

        public void setOptiontext(String optiontext) {
            this.optiontext = optiontext;
        }
    }

    /**
     * Holds only the price type code, kept as a String so that needHidePromotion compares it with
     * TextUtils.equals rather than numerically.
     */
    public static class PredictPriceInfo implements IProguardKeeper {

        private String price_typecode;

        public String getPrice_typecode() {
            return price_typecode;
        }

        public void setPrice_typecode(String price_typecode) {
            this.price_typecode = price_typecode;
        }
    }
}
