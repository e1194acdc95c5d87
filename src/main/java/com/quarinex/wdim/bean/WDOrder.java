/*
 * Order result handed to the view's setOrder when submitOrder succeeds.
 */
package com.quarinex.wdim.bean;

public class WDOrder {
    public String order_id;
    public String consult_id;
    public String price;
}
