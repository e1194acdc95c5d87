/*
 * Describes one promotion attached to a product as a serializable bean whose ten private fields
 * are reached only through getter and setter pairs. Nothing here ties pm_ruletype to the other
 * fields. A rule type of 8 with a null pm_gift, or any other mix, is stored as given, and every
 * setter keeps its argument unchecked.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 促销信息
 */
public class PD_PromotionList implements Serializable,IProguardKeeper{
    /**
     * 优惠区间提升值--剩余次数
     */
    private int promolefttimes;

    /**促销优惠券(优惠券ID)(优惠券ID)
     */
    private String pm_coupon;

    /**促销结束时间
     */
    private int pm_endtime;

    /**促销文案
     */
    private String pm_info;

    /**促销规则优惠区间
     */
    private String pm_limitdesc;

    /**促销规则(相关规则描述文案：满X件，满X元，限购X件等)
     */
    private String pm_ruletypedesc;

    /**促销链接(链接说明：满X件的页面，不填，没有跳转页，点击无效)
     */
    private String pm_url;

    /**促销规则（pm_ruletype：1：折扣，2：满减， 5：直降=现价，6：优惠券，8：赠品
)
     */
    private int pm_ruletype;

    /**赠品
     */
    private ArrayList<PD_PM_Gift> pm_gift;

    /**规则商品
     */
    private int pm_ruleid;

    public int getPromolefttimes() {
        return promolefttimes;
    }

    public void setPromolefttimes(int promolefttimes) {
        this.promolefttimes = promolefttimes;
    }


    public void setPm_coupon(String pm_coupon) {
        this.pm_coupon = pm_coupon;
    }

    public String getPm_coupon(){
        return pm_coupon;
    }

    public void setPm_endtime(int pm_endtime) {
        this.pm_endtime = pm_endtime;
    }

    /**
     * Returned as the raw int received, since the class does no time conversion, and an unset end
     * time reads as 0.
     */
    public int getPm_endtime(){
        return pm_endtime;
    }

    public void setPm_info(String pm_info) {
        this.pm_info = pm_info;
    }

    public String getPm_info(){
        return pm_info;
    }

    public void setPm_limitdesc(String pm_limitdesc) {
        this.pm_limitdesc = pm_limitdesc;
    }

    public String getPm_limitdesc(){
        return pm_limitdesc;
    }

    public void setPm_ruletypedesc(String pm_ruletypedesc) {
        this.pm_ruletypedesc = pm_ruletypedesc;
    }

    public String getPm_ruletypedesc(){
        return pm_ruletypedesc;
    }

    public void setPm_url(String pm_url) {
        this.pm_url = pm_url;
    }

    public String getPm_url(){
        return pm_url;
    }

    public int getPm_ruletype() {
        return pm_ruletype;
    }

    public void setPm_ruletype(int pm_ruletype) {
        this.pm_ruletype = pm_ruletype;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that add or remove gifts
     * change this promotion. The result is null until setPm_gift is called.
     */
    public ArrayList<PD_PM_Gift> getPm_gift() {
        return pm_gift;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object as
     * well.
     */
    public void setPm_gift(ArrayList<PD_PM_Gift> pm_gift) {
        this.pm_gift = pm_gift;
    }

    public int getPm_ruleid() {
        return pm_ruleid;
    }

    public void setPm_ruleid(int pm_ruleid) {
        this.pm_ruleid = pm_ruleid;
    }

}
