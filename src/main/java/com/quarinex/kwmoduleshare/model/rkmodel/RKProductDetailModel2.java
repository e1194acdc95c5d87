/*
 * Product detail for sharing, parsed into fields with getters and setters, plus a few derived
 * values. setupCommissionStrategy reads the raw commission_strategy JSON and can switch the
 * share-commission fields on. getSellPrice, getFirstPicUrl and getShareProductType derive their
 * results from price, pminfo, pic_list and the ownership flags. code and msg come from
 * BaseResponse.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

/**
 * 人客分享用的线上商品详情
 */
public class RKProductDetailModel2 extends BaseResponse implements IProguardKeeper {
    private String skuid;
    private String name;
    private String category_id;
    private String promotion_text;
    /**
     * Compared directly with pminfo's multiprice in getSellPrice, so both must use the same unit.
     */
    private int price;
    /**
     * Flags are stored as ints, where 1 means true, which is what isGlobal and getShareProductType
     * test.
     */
    private int is_global;
    private int is_self;
    private String cooper_id;
    private int is_sku_combined;
    /**
     * Stays as parsed unless setupCommissionStrategy finds a positive amount. In that case it is
     * set to 1, and the amount is copied into sharecommission.
     */
    private int is_share_comm;
    private int sharecommission;
    private String sharecommdesc;
    private String shareeffdesc;
    /**
     * Raw JSON string; only setupCommissionStrategy reads it, so that method has to run after this
     * field is set.
     */
    private String commission_strategy;
    private int group_buy_type;
    private String groupLabel;
    private Groupbuyinfo groupbuyinfo;
    /**
     * When null, getSellPrice returns price unchanged.
     */
    private PD_Pminfo pminfo;
    private List<PD_PicList> pic_list;
    private List<RKShareProductDetailList> detail_list;
    private ArrayList<PD_RelatedSkuList> related_skulist;

    /**
     * 投放策略里有佣金时按可分享赚处理
     */
    public void setupCommissionStrategy() {
        // A null or empty strategy leaves the commission fields untouched.
        if (TextUtils.isEmpty(commission_strategy)) {
            return;
        }
        try {
            JSONObject strategy = JSON.parseObject(commission_strategy);
            // fastjson's getIntValue returns 0 for a missing key, which then fails the check
            // below.
            int amount = strategy.getIntValue("commissionAmount");
            // For example, {"commissionAmount":150} sets is_share_comm to 1 and sharecommission to
            // 150. Zero or a negative amount changes nothing, so this only ever switches
            // commission on. Malformed JSON is caught below and also changes nothing.
            if (amount > 0) {
                is_share_comm = 1;
                sharecommission = amount;
            }
        } catch (Exception e) {
            // 策略格式不对时保持原样
        }
    }

    /**
     * 当前的活动价
     */
    public int getSellPrice() {
        if (pminfo == null) {
            return price;
        }
        // Takes the lower of the two prices: a price of 9900 with a multiprice of 7900 gives 7900.
        return Math.min(price, pminfo.getMultiprice());
    }

    public String getFirstPicUrl() {
        // Returns an empty string when the list is null or empty, or when its first entry is null.
        // Otherwise it returns whatever that entry's getUrl returns.
        if (pic_list != null && !pic_list.isEmpty()) {
            PD_PicList first = pic_list.get(0);
            if (first == null) {
                return "";
            }
            return first.getUrl();
        }
        return "";
    }

    public boolean isGlobal() {
        return is_global == 1;
    }

    /**
     * 商品类型：1:自营  2：海淘  3:全球自营
     */
    public String getShareProductType() {
        // The checks run in order, so cooper_id "30" wins over both flags. A product with
        // is_global and is_self both 1 gets "2". If none matches, the result is an empty string.
        if ("30".equals(cooper_id)) {
            return "3";
        }
        if (isGlobal()) {
            return "2";
        }
        if (is_self == 1) {
            return "1";
        }
        return "";
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public void setPromotion_text(String promotion_text) {
        this.promotion_text = promotion_text;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * is_global, is_self and cooper_id have setters but no getters; their values are read through
     * isGlobal and getShareProductType.
     */
    public void setIs_global(int is_global) {
        this.is_global = is_global;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public void setCooper_id(String cooper_id) {
        this.cooper_id = cooper_id;
    }

    public int is_sku_combined() {
        return is_sku_combined;
    }

    public void setIs_sku_combined(int is_sku_combined) {
        this.is_sku_combined = is_sku_combined;
    }

    public int is_share_comm() {
        return is_share_comm;
    }

    public void setIs_share_comm(int is_share_comm) {
        this.is_share_comm = is_share_comm;
    }

    /**
     * This class has no setter for it; setupCommissionStrategy is the only assignment shown.
     */
    public int getSharecommission() {
        return sharecommission;
    }

    public String getSharecommdesc() {
        return sharecommdesc;
    }

    public void setSharecommdesc(String sharecommdesc) {
        this.sharecommdesc = sharecommdesc;
    }

    public String getShareeffdesc() {
        return shareeffdesc;
    }

    public void setShareeffdesc(String shareeffdesc) {
        this.shareeffdesc = shareeffdesc;
    }

    public void setCommission_strategy(String commission_strategy) {
        this.commission_strategy = commission_strategy;
    }

    public int getGroup_buy_type() {
        return group_buy_type;
    }

    public void setGroup_buy_type(int group_buy_type) {
        this.group_buy_type = group_buy_type;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public Groupbuyinfo getGroupbuyinfo() {
        return groupbuyinfo;
    }

    public void setGroupbuyinfo(Groupbuyinfo groupbuyinfo) {
        this.groupbuyinfo = groupbuyinfo;
    }

    public PD_Pminfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(PD_Pminfo pminfo) {
        this.pminfo = pminfo;
    }

    public List<PD_PicList> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<PD_PicList> pic_list) {
        this.pic_list = pic_list;
    }

    public List<RKShareProductDetailList> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<RKShareProductDetailList> detail_list) {
        this.detail_list = detail_list;
    }

    public ArrayList<PD_RelatedSkuList> getRelated_skulist() {
        return related_skulist;
    }

    public void setRelated_skulist(ArrayList<PD_RelatedSkuList> related_skulist) {
        this.related_skulist = related_skulist;
    }

    /**
     * 拼团信息
     */
    public static class Groupbuyinfo implements IProguardKeeper {
        /**
         * Group-buy fields are kept as parsed, with no derived values. ruleid is a string, while
         * the other two are ints that read 0 when absent.
         */
        private String ruleid;
        private int currprice;
        private int currpeoplenum;

        public String getRuleid() {
            return ruleid;
        }

        public void setRuleid(String ruleid) {
            this.ruleid = ruleid;
        }

        public int getCurrprice() {
            return currprice;
        }

        public void setCurrprice(int currprice) {
            this.currprice = currprice;
        }

        public int getCurrpeoplenum() {
            return currpeoplenum;
        }

        public void setCurrpeoplenum(int currpeoplenum) {
            this.currpeoplenum = currpeoplenum;
        }
    }
}
