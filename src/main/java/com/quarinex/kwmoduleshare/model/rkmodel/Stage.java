/*
 * Describes one stage with a condition text, an integer discount type, a gift list and a coupon
 * list, exposed through plain get/set pairs. Because it is Serializable, Java serialization also
 * writes both lists, so they and their elements must be serializable as well. With no
 * serialVersionUID declared, the JVM derives one from the class shape, and adding or removing
 * members changes it.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

public class Stage implements Serializable,IProguardKeeper{
    private String condition_desc;
    /**
     * Returned exactly as stored; this class attaches no meaning to its values.
     */
    private int discount_type;
    private List<PD_PM_Gift> gift_list;
    private List<CouponList> coupon_list;


    public String getCondition_desc() {
        return condition_desc;
    }

    public void setCondition_desc(String condition_desc) {
        this.condition_desc = condition_desc;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(int discount_type) {
        this.discount_type = discount_type;
    }

    public List<PD_PM_Gift> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<PD_PM_Gift> gift_list) {
        this.gift_list = gift_list;
    }

    public List<CouponList> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponList> coupon_list) {
        this.coupon_list = coupon_list;
    }

}
