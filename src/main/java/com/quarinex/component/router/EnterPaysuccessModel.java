/*
 * Holds the details of a successful payment, namely an order code, an order time and three
 * amounts, and converts them to and from a Bundle. Setters return this for chaining. toBundle and
 * fromBundle share the nested KEY constants, and fromBundle returns a new instance.
 */
package com.quarinex.component.router;

import android.os.Bundle;

/**
 * 支付成功
 */
public class EnterPaysuccessModel implements IEnterModel<EnterPaysuccessModel> {

    /**
     * All three amounts are plain ints with no unit handling here; the class never checks that
     * payment equals orderprice minus discount.
     */
    private int orderprice;//下单金额
    private String ordercode;//订单信息
    /**
     * ordertime travels as a long, so it must be written and read with putLong and getLong to
     * survive the round trip.
     */
    private long ordertime;//订单发起时间
    private int payment;//订单支付金额
    private int discount;//订单优惠金额

    public int getOrderprice() {
        return orderprice;
    }

    public EnterPaysuccessModel setOrderprice(int orderprice) {
        this.orderprice = orderprice;
        return this;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public EnterPaysuccessModel setOrdercode(String ordercode) {
        this.ordercode = ordercode;
        return this;
    }

    public long getOrdertime() {
        return ordertime;
    }

    public EnterPaysuccessModel setOrdertime(long ordertime) {
        this.ordertime = ordertime;
        return this;
    }

    public int getPayment() {
        return payment;
    }

    public EnterPaysuccessModel setPayment(int payment) {
        this.payment = payment;
        return this;
    }

    public int getDiscount() {
        return discount;
    }

    public EnterPaysuccessModel setDiscount(int discount) {
        this.discount = discount;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_ORDERCODE,ordercode);
        bundle.putInt(KEY.KEY_ORDERPRICE,orderprice);
        bundle.putInt(KEY.KEY_ORDERPAYMENT,payment);
        bundle.putInt(KEY.KEY_ORDERDISCOUNT,discount);
        bundle.putLong(KEY.KEY_ORDERTIME,ordertime);
        return bundle;
    }

    @Override
    public EnterPaysuccessModel fromBundle(Bundle bundle) {
        // Keys are read in a different order than toBundle writes them, which is harmless because
        // Bundle lookups are by name. A missing amount reads back as 0 and a missing order code as
        // null.
        EnterPaysuccessModel model = new EnterPaysuccessModel();
        model.setOrdercode(bundle.getString(KEY.KEY_ORDERCODE));
        model.setOrdertime(bundle.getLong(KEY.KEY_ORDERTIME));
        model.setOrderprice(bundle.getInt(KEY.KEY_ORDERPRICE));
        model.setDiscount(bundle.getInt(KEY.KEY_ORDERDISCOUNT));
        model.setPayment(bundle.getInt(KEY.KEY_ORDERPAYMENT));
        return model;
    }

    /**
     * Renaming any constant changes the key for both directions at once, but bundles built
     * elsewhere with literal strings would stop matching.
     */
    public interface KEY {
        String KEY_ORDERCODE = "key_ordercode";
        String KEY_ORDERPRICE = "key_orderprice";
        String KEY_ORDERPAYMENT = "key_orderpayment";
        String KEY_ORDERDISCOUNT = "key_orderdiscount";
        String KEY_ORDERTIME = "key_ordertime";
    }
}
