/*
 * Holds a store product's detail data, with many of the same fields as the SKU model. Pictures,
 * promotion info and related SKUs are typed with PD_PicList, PD_Pminfo and PD_RelatedSkuList, and
 * detail_list holds RKShareProductDetailList items. Most members are plain get/set pairs. Two
 * picture getters each return the first picture's url or "". getSellPrice and getPriceResult take
 * the price only from pminfo, because no plain price field exists here. getIs_coupon converts its
 * int flag to a boolean.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

public class RKStoreProductDetailModel extends BaseResponse implements IProguardKeeper {
    private List<PD_PicList> pic_list;
    private String erp_brandid;
    private String erp_categoryid;
    private String erp_code;
    private String freight;
    private String bar_code;
    private String rel_store_name;
    /**
     * Stored separately from pic_list; neither getProductPic nor getFirstPicUrl reads it.
     */
    private String pic_url;
    private String skutitle;
    private PD_Pminfo pminfo;
    private ArrayList<PD_RelatedSkuList> related_skulist;
    private List<RKShareProductDetailList> detail_list;

    public List<RKShareProductDetailList> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<RKShareProductDetailList> detail_list) {
        this.detail_list = detail_list;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returned as a raw int; nothing in this class interprets its value.
     */
    private int is_combined;
    /**
     * 表示是否能提货
     */
    private int is_fetch_outside;
    /**
     * 是否支持门店配送
     */
    private int is_store_deliver;
    /**
     * 是否支持卖家配送
     */
    private int is_supplier_deliver;
    /**
     * 是否支持用券
     */
    private int is_coupon;

    public int getIs_combined() {
        return is_combined;
    }

    public void setIs_combined(int is_combined) {
        this.is_combined = is_combined;
    }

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


    public List<PD_PicList> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<PD_PicList> pic_list) {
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
     * Returns true only when is_coupon is exactly 0; the int itself has no getter.
     */
    public boolean getIs_coupon() {
        return is_coupon == 0;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * A null or empty list gives "". getFirstPicUrl also returns "" when the first element itself
     * is null, which this method does not check.
     */
    public String getProductPic() {
        if (pic_list != null && !pic_list.isEmpty()) {
            return pic_list.get(0).getUrl();
        }
        return "";
    }


    public PD_Pminfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(PD_Pminfo pminfo) {
        this.pminfo = pminfo;
    }

    public ArrayList<PD_RelatedSkuList> getRelated_skulist() {
        return related_skulist;
    }

    public void setRelated_skulist(ArrayList<PD_RelatedSkuList> related_skulist) {
        this.related_skulist = related_skulist;
    }


    /**
     * A distinct type from RKSkuInfoModel.Attr with the same single field, so values of one cannot
     * be assigned to the other.
     */
    public static class Attr implements IProguardKeeper {
        private String optiontext;

        public String getOptiontext() {
            return optiontext;
        }

        public void setOptiontext(String optiontext) {
            this.optiontext = optiontext;
        }
    }

    /**
     * Three outcomes: a null or empty list gives "", a null first element gives "", and otherwise
     * the first element's url is returned as stored.
     */
    public String getFirstPicUrl() {
        if (pic_list != null && pic_list.isEmpty() == false) {
            PD_PicList bean = pic_list.get(0);
            if (bean == null) {
                return "";
            }
            return bean.getUrl();
        }
        return "";
    }

    /**
     * Delegates to getPriceResult, so any change there changes the sell price too.
     */
    public int getSellPrice() {
        return getPriceResult();
    }

    /**
     * Unlike RKSkuInfoModel, there is no minimum and no fallback to a plain price. A pminfo with
     * multiprice 4990 gives 4990, a multiprice of 0 or below is returned unchanged, and no pminfo
     * gives 0.
     */
    public int getPriceResult() {
        if (pminfo != null) {
            return pminfo.getMultiprice();
        }
        return 0;
    }
}
