package com.quarinex.component.eventbus;

/**
 * The invoice selection came back; code 0 is success.
 */
public class OrderInvoiceEvent {

    public int code;

    public OrderInvoiceEvent(int code) {
        this.code = code;
    }
}
