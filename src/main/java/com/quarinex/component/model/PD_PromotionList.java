/*
 * Serializable holder for one promotion entry, the element type of PD_Pminfo's promotion list.
 * Each text, time, rule and count value is set and read unchanged through plain accessors.
 */
package com.quarinex.component.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class PD_PromotionList implements Serializable, IProguardKeeper {

    /**
     *优惠券id，如果有则展示为优惠券领取的样式
     */
    private String pm_coupon;
    /**
     *结束时间:
     */
    private int pm_endtime;
    /**
     *优惠描述:第一行主标题
     */
    private String pm_info;
    /**
     *限制描述:副标题
     */
    private String pm_limitdesc;
    /**
     *促销活动描述:第二行子标题
     */
    private String pm_ruletypedesc;
    /**
     *点击之后跳转的url地址：为空不跳转
     */
    private String pm_url;
    /**
     *促销活动类型:
     16-满多少件打折每满多少件防折；，17-自定义满减每满多少元减多少；，18-连续满减，可以赠品
     */
    private int pm_ruletype;
    /**
     *所属活动自增唯一id:活动id+活动开始结束时间为前端的唯一key
     */
    private int pm_ruleid;
    /**
     * 集社剩余秒杀量
     */
    private int promolefttimes;


    /**
     * Reads 0 until set.
     */
    public int getPromolefttimes() {
        return promolefttimes;
    }

    public void setPromolefttimes(int promolefttimes) {
        this.promolefttimes = promolefttimes;
    }

    public void setPm_coupon(String pm_coupon) {
        this.pm_coupon = pm_coupon;
    }

    public String getPm_coupon() {
        return pm_coupon;
    }

    public void setPm_endtime(int pm_endtime) {
        this.pm_endtime = pm_endtime;
    }

    public int getPm_endtime() {
        return pm_endtime;
    }

    public void setPm_info(String pm_info) {
        this.pm_info = pm_info;
    }

    public String getPm_info() {
        return pm_info;
    }

    public void setPm_limitdesc(String pm_limitdesc) {
        this.pm_limitdesc = pm_limitdesc;
    }

    public String getPm_limitdesc() {
        return pm_limitdesc;
    }

    public void setPm_ruletypedesc(String pm_ruletypedesc) {
        this.pm_ruletypedesc = pm_ruletypedesc;
    }

    public String getPm_ruletypedesc() {
        return pm_ruletypedesc;
    }

    public void setPm_url(String pm_url) {
        this.pm_url = pm_url;
    }

    /**
     * Returned exactly as stored, null or empty included; this class does not decide whether
     * anything navigates.
     */
    public String getPm_url() {
        return pm_url;
    }

    /**
     * Any int is accepted; the codes listed on the field are not enforced, so callers must handle
     * other values.
     */
    public int getPm_ruletype() {
        return pm_ruletype;
    }

    public void setPm_ruletype(int pm_ruletype) {
        this.pm_ruletype = pm_ruletype;
    }

    public int getPm_ruleid() {
        return pm_ruleid;
    }

    public void setPm_ruleid(int pm_ruleid) {
        this.pm_ruleid = pm_ruleid;
    }
}
