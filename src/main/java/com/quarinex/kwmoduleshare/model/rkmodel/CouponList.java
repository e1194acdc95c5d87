/*
 * Holds one coupon entry of the product detail data as a plain serializable bean, with eleven
 * private fields that are each reached only through their own getter and setter. No method checks
 * or converts a value. The flag fields is_global and is_allchannel, and the amount fields, accept
 * any int. An unset int reads back as 0 and an unset String as null, and callers decide what the
 * raw values mean.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * 商品详情-优惠券bean
 */
public class CouponList implements Serializable, IProguardKeeper {
    /**是否全局可领，1=是；0=否
     */
    private int is_global;

    /**优惠券有效期
     */
    private String coupon_date;

    /**优惠券售价(该类优惠券本身的售价，0=免费)
     */
    private int coupon_saleamt;

    /**，0=根据渠道及商品关系表判断，优先根据商品关系与渠道关系上限制，如果同时不存在，则无法领取，1=全渠道可领
     */
    private int is_allchannel;

    /**优惠券包地址
     */
    private String coupon_activityurl;

    /**优惠券包名称
     */
    private String coupon_package;

    /**优惠券名称
     */
    private String coupon_name;

    /**优惠券类型说明(新增满减叠加券满200减10元满600减30元)
     */
    private String coupontype_desc;

    /**优惠券描述(具体使用范围)（与type配搭）
     */
    private String coupon_desc;

    /**优惠券优惠额度
     */
    private int coupon_amt;

    /**类型（1优惠券，2优惠包，3打包优惠券）
     */
    private int coupon_type;

    public int getIs_global() {
        return is_global;
    }

    public void setIs_global(int is_global) {
        this.is_global = is_global;
    }

    /**
     * Returned as the raw text received, since no date parsing or format check happens in this
     * class.
     */
    public String getCoupon_date() {
        return coupon_date;
    }

    public void setCoupon_date(String coupon_date) {
        this.coupon_date = coupon_date;
    }

    /**
     * Returns 0 both for a free coupon and for one whose sale price was never set, so this value
     * alone cannot tell the two cases apart.
     */
    public int getCoupon_saleamt() {
        return coupon_saleamt;
    }

    public void setCoupon_saleamt(int coupon_saleamt) {
        this.coupon_saleamt = coupon_saleamt;
    }

    public int getIs_allchannel() {
        return is_allchannel;
    }

    public void setIs_allchannel(int is_allchannel) {
        this.is_allchannel = is_allchannel;
    }

    public String getCoupon_activityurl() {
        return coupon_activityurl;
    }

    public void setCoupon_activityurl(String coupon_activityurl) {
        this.coupon_activityurl = coupon_activityurl;
    }

    public String getCoupon_package() {
        return coupon_package;
    }

    public void setCoupon_package(String coupon_package) {
        this.coupon_package = coupon_package;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupontype_desc() {
        return coupontype_desc;
    }

    public void setCoupontype_desc(String coupontype_desc) {
        this.coupontype_desc = coupontype_desc;
    }

    public String getCoupon_desc() {
        return coupon_desc;
    }

    public void setCoupon_desc(String coupon_desc) {
        this.coupon_desc = coupon_desc;
    }

    /**
     * Stored and returned exactly as given, with no scaling or unit conversion anywhere in this
     * class.
     */
    public int getCoupon_amt() {
        return coupon_amt;
    }

    public void setCoupon_amt(int coupon_amt) {
        this.coupon_amt = coupon_amt;
    }

    /**
     * An unset type reads as 0, which is outside the 1 to 3 range the field comment lists, so
     * callers cannot assume one of those values is present.
     */
    public int getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }


}
