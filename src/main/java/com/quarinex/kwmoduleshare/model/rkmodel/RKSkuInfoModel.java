/*
 * Holds one SKU's detail data: title, barcode, freight, store name, a few codes, an integer price,
 * pictures, promotion info, related SKUs and several integer flags. The nested static types give
 * the shape of the list and object members. Most members are plain get/set pairs. Three getters
 * compute their result. getIs_coupon turns its int flag into a boolean, getProductPic reduces the
 * picture list to one url, and getPriceResult combines price with the promotion's multiprice.
 * Fields keep their Java defaults (null or 0) until a setter or other population code fills them.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKSkuInfoModel extends BaseResponse implements IProguardKeeper {
    private String skutitle;

    private String bar_code;

    private String freight;

    private String erp_brandid;

    private String erp_categoryid;

    private String erp_code;

    private String rel_store_name;

    /**
     * getPriceResult compares this directly with pminfo.multiprice, so both must use the same unit
     * for the minimum to mean anything.
     */
    private int price;

    private List<Picture> pic_list;

    private PromotionInfo pminfo;

    private List<RelatedSku> related_skulist;

    /**
     * There is no int getter for this flag; it is read back only through getIs_coupon as a
     * boolean.
     */
    private int is_coupon;

    /**
     * These three flags are handed back as raw ints, unlike is_coupon, so callers decide what each
     * value means.
     */
    private int is_store_deliver;
    private int is_supplier_deliver;
    private int is_fetch_outside;

    public String getSkutitle() {
        return skutitle;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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
     * True only for exactly 0, the default when nothing was set; 1, -1 or any other nonzero value
     * gives false.
     */
    public boolean getIs_coupon() {
        return is_coupon == 0;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * Only the first picture counts. A null or empty list gives "" rather than null, but a first
     * element whose url is null still returns null.
     */
    public String getProductPic() {
        if (pic_list != null && !pic_list.isEmpty()) {
            // Reads Picture's private url field directly, which Java permits because Picture is
            // nested in this class.
            return pic_list.get(0).url;
        }
        return "";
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
     * Without promotion info this returns the plain price. Otherwise it returns the lower of the
     * two, e.g. price 5990 with multiprice 4990 gives 4990. A pminfo whose multiprice was never
     * set stays 0, so the plain price is returned.
     */
    public int getPriceResult() {
        // A negative multiprice is treated the same as an unset one, so the plain price is
        // returned.
        if (pminfo == null || pminfo.multiprice <= 0) {
            return price;
        }
        return Math.min(price, pminfo.multiprice);
    }

    /**
     * One related SKU, given as its id plus the option texts in attrlist that go with it.
     */
    public  static class RelatedSku implements IProguardKeeper {
        private String skuid;
        private List<Attr> attrlist;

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

    public static class Attr implements IProguardKeeper {
        private String optiontext;

        public String getOptiontext() {
            return optiontext;
        }

        public void setOptiontext(String optiontext) {
            this.optiontext = optiontext;
        }
    }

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
     * multiprice here is what getPriceResult weighs against the outer price; promotion_list and
     * multiprice_name are only stored and returned.
     */
    public static class PromotionInfo implements IProguardKeeper{
        /**
         * Stays 0 when never set, which getPriceResult takes as "no promotion price".
         */
        private int multiprice;
        private List<PromotionDetailInfo> promotion_list;
        private String multiprice_name;//组合价名称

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
     * Carries a single integer rule type whose values are not interpreted anywhere in this class.
     */
    public static class PromotionDetailInfo implements IProguardKeeper{
        private int pm_ruletype;

        public int getPm_ruletype() {
            return pm_ruletype;
        }

        public void setPm_ruletype(int pm_ruletype) {
            this.pm_ruletype = pm_ruletype;
        }
    }
}
