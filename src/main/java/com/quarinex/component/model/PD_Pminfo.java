/*
 * Serializable holder of pricing and promotion values plus a list of PD_PromotionList entries,
 * read and written only through plain getters and setters. There is no validation and no derived
 * value. Prices, counts, the scene id and the multi-item end time are ints, prestarttime is a
 * long, and the rest are strings.
 */
package com.quarinex.component.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes it, and earlier serialized forms then fail to read.
 */
public class PD_Pminfo implements IProguardKeeper, Serializable {

    /**
     * 当日剩余极速购库存言
     */
    private int pricelefttimes;
    /**
     * 日常剩余秒杀库存量
     */
    private int singlelefttimes;
    /**
     * 秒杀规则ID:预售里面的秒杀规则ID
     */
    private String itemopinfov2;
    /**
     * 秒杀规则ID
     */
    private String single_ruleid;
    /**
     * 秒杀规则类型
     */
    private String single_ruletype;
    /**
     * 1，2斗榜文字标签
     */
    private String bxhlabel;
    /**
     * 斗榜描述
     */
    private String bxhdesc;
    /**
     * 预售名称:出现这些字段的都是预售
     */
    private String pretheme;
    /**
     * 预售前名称:出现这些字段的都是预售
     */
    private String prename;
    /**
     * 预售前价格
     */
    private int preprice;
    /**
     * Kept as a String, unlike the numeric prestarttime; nothing here parses it.
     */
    private String curtime;
    /**
     * 预售开始时间
     */
    private long prestarttime;
    /**
     * 极速购门价:出现这些字段的都是极速购
     */
    private int blackgold_price;
    /**
     * A plain int; this class neither checks its range nor converts units.
     */
    private int discount_price;
    /**
     * Stored and returned unchanged; null until set.
     */
    private String prompt_msg;
    /**
     * VIP会员标识vip表示是vip
     */
    private String vip_level;
    /**
     * 多件团场景id
     */
    private int multiprice_sceneid;
    /**
     * OP描述信息：活动文字标识。
     */
    private String itemopinfo;

    /**
     * 多件团单价
     */
    private int multiprice;
    /**
     * 多件活动结束时间
     */
    private int multiprice_endtime;
    /**
     * 行信息：多少件拼团。不可以在前端写死或者自己拼接
     */
    private String multiprice_limitdesc;
    /**
     * 活动名称
     */
    private String multiprice_name;

    /**
     * 唯品促销列表
     */
    private List<PD_PromotionList> promotion_list;

    /**
     * Int fields read 0 until set, so a 0 here cannot tell an unset value from a real zero.
     */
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

    /**
     * Prices are returned as the raw int that was set, with no scale applied here.
     */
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

    /**
     * prestarttime is the only long field; curtime is a String and multiprice_endtime an int.
     */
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

    /**
     * Stores the caller's list reference, not a copy. To serialize this object, the list
     * implementation itself must be Serializable.
     */
    public void setPromotion_list(List<PD_PromotionList> promotion_list) {
        this.promotion_list = promotion_list;
    }

    /**
     * Returns the same list the setter received, so changes made through it alter this object;
     * null until set.
     */
    public List<PD_PromotionList> getPromotion_list() {
        return promotion_list;
    }
}
