/*
 * Serializable block of price and promotion data for an open-platform product. It covers pre-sale,
 * flash-sale, multi-price, member-level and single-item discount values. It holds only fields with
 * plain getters and setters, with no checks and no derived values, so the code that reads it
 * decides which price applies. Unset numeric fields read as 0, and unset strings and lists read as
 * null.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.kwmoduleshare.model.rkmodel.PD_GiftList;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 开放平台价格信息
 */


public class OpennessPD_Pminfo implements IProguardKeeper, Serializable {

    private String pretheme;
    private String prename;
    /**
     * prestarttime is a long, multiprice_endtime is an int and curtime is a String. Time values in
     * this class therefore do not share one type and must be converted before they are compared.
     */
    private long prestarttime;
    /**
     * All prices in this class are ints, so a fractional amount cannot be held in them as such.
     */
    private int preprice;
    private String bxhlabel;
    private String bxhdesc;
    private String curtime;
    /**
     * blackgold_price, discount_price, preprice and multiprice are independent fields; nothing
     * here chooses between them.
     */
    private int blackgold_price;
    private int discount_price;
    private String prompt_msg;
    private String vip_level;
    private int multiprice_sceneid;
    private String itemopinfo;
    /**
     * Serializing this object succeeds only if both gift_list and promotion_list, with every
     * element they hold, are Serializable. That depends on PD_GiftList and
     * OpennessPD_PromotionList.
     */
    private List<PD_GiftList> gift_list;
    private int multiprice;
    private int multiprice_endtime;
    private String multiprice_limitdesc;
    private String multiprice_name;
    private List<OpennessPD_PromotionList> promotion_list;
    private int psprice;//判断是抢购还是预购 ps_value_type
    /**
     * Both counters default to 0 when the source leaves them out. A missing value therefore looks
     * the same as a count that has reached zero.
     */
    private int pricelefttimes;// 限价限购，用户剩余购买次数
    private int singlelefttimes;//单品优惠剩余次数
    private long psst;//抢购时间 ps_stime
    private long pset;//结束时间 ps_end_time
    /**
     * A separate string beside itemopinfo; neither one is derived from the other here.
     */
    private String itemopinfov2;
    /**
     * single_ruleid and single_ruletype are Strings, while ruleid in the group-buy class is an
     * int, so comparing them needs a conversion.
     */
    private String single_ruleid; // 单品优惠规则ID
    private String single_ruletype; //单品优惠领取类型
    private String pslbl;
    private int prepricetype;

    public int getPrepricetype() {
        return prepricetype;
    }

    public void setPrepricetype(int prepricetype) {
        this.prepricetype = prepricetype;
    }

    public int getPricelefttimes() {
        return pricelefttimes;
    }

    public void setPricelefttimes(int pricelefttimes) {
        this.pricelefttimes = pricelefttimes;
    }

    public int getSinglelefttimes() {
        return singlelefttimes;
    }

    public void setSinglelefttimes(int singlelefttimes) {
        this.singlelefttimes = singlelefttimes;
    }

    public String getItemopinfov2() {
        return itemopinfov2;
    }

    public void setItemopinfov2(String itemopinfov2) {
        this.itemopinfov2 = itemopinfov2;
    }

    public String getSingle_ruleid() {
        return single_ruleid;
    }

    public void setSingle_ruleid(String single_ruleid) {
        this.single_ruleid = single_ruleid;
    }

    public String getSingle_ruletype() {
        return single_ruletype;
    }

    public void setSingle_ruletype(String single_ruletype) {
        this.single_ruletype = single_ruletype;
    }

    public String getBxhlabel() {
        return bxhlabel;
    }

    public void setBxhlabel(String bxhlabel) {
        this.bxhlabel = bxhlabel;
    }

    public String getBxhdesc() {
        return bxhdesc;
    }

    public void setBxhdesc(String bxhdesc) {
        this.bxhdesc = bxhdesc;
    }

    public String getPretheme() {
        return pretheme;
    }

    public void setPretheme(String pretheme) {
        this.pretheme = pretheme;
    }

    public String getPrename() {
        return prename;
    }

    public void setPrename(String prename) {
        this.prename = prename;
    }

    public int getPreprice() {
        return preprice;
    }

    public void setPreprice(int preprice) {
        this.preprice = preprice;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public long getPrestarttime() {
        return prestarttime;
    }

    public void setPrestarttime(long prestarttime) {
        this.prestarttime = prestarttime;
    }

    public int getBlackgold_price() {
        return blackgold_price;
    }

    public void setBlackgold_price(int blackgold_price) {
        this.blackgold_price = blackgold_price;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }

    public void setPrompt_msg(String prompt_msg) {
        this.prompt_msg = prompt_msg;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getMultiprice_sceneid() {
        return multiprice_sceneid;
    }

    public void setMultiprice_sceneid(int multiprice_sceneid) {
        this.multiprice_sceneid = multiprice_sceneid;
    }

    public String getItemopinfo() {
        return itemopinfo;
    }

    public void setItemopinfo(String itemopinfo) {
        this.itemopinfo = itemopinfo;
    }

    public void setGift_list(List<PD_GiftList> gift_list) {
        this.gift_list = gift_list;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object. The same
     * holds for getPromotion_list.
     */
    public List<PD_GiftList> getGift_list() {
        return gift_list;
    }

    public void setMultiprice(int multiprice) {
        this.multiprice = multiprice;
    }

    public int getMultiprice() {
        return multiprice;
    }

    public void setMultiprice_endtime(int multiprice_endtime) {
        this.multiprice_endtime = multiprice_endtime;
    }

    public int getMultiprice_endtime() {
        return multiprice_endtime;
    }

    public void setMultiprice_limitdesc(String multiprice_limitdesc) {
        this.multiprice_limitdesc = multiprice_limitdesc;
    }

    public String getMultiprice_limitdesc() {
        return multiprice_limitdesc;
    }

    public void setMultiprice_name(String multiprice_name) {
        this.multiprice_name = multiprice_name;
    }

    public String getMultiprice_name() {
        return multiprice_name;
    }


    public void setPromotion_list(List<OpennessPD_PromotionList> promotion_list) {
        this.promotion_list = promotion_list;
    }

    public List<OpennessPD_PromotionList> getPromotion_list() {
        return promotion_list;
    }

    public String getPslbl() {
        return pslbl;
    }

    public void setPslbl(String pslbl) {
        this.pslbl = pslbl;
    }

    public int getPsprice() {
        return psprice;
    }

    public void setPsprice(int psprice) {
        this.psprice = psprice;
    }

    public long getPsst() {
        return psst;
    }

    public void setPsst(long psst) {
        this.psst = psst;
    }

    public long getPset() {
        return pset;
    }

    public void setPset(long pset) {
        this.pset = pset;
    }

}
