/*
 * Event-bus message carrying a list of selected coupon vouchers and an integer type, alongside the
 * code passed to KidEvent. Setters let a receiver replace either value after construction.
 */
package com.lorlera.customapplication.eventbus;

import com.lorlera.customapplication.modle.coupon.model.CouponListResponse;
import com.quarinex.component.eventbus.KidEvent;

import java.util.List;

public class KWCouponSelectedEvent extends KidEvent {

    private List<CouponListResponse.VoucherObj> coupons;


    /**
     * Stored exactly as given; no range is checked here.
     */
    private int type;

    public KWCouponSelectedEvent(int code, List<CouponListResponse.VoucherObj> coupons,int type) {
        super(code);
        this.coupons = coupons;
        this.type = type;
    }

    public List<CouponListResponse.VoucherObj> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponListResponse.VoucherObj> coupons) {
        this.coupons = coupons;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
