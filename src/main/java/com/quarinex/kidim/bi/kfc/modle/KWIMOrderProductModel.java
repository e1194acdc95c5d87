/*
 * A plain bean for one product line. All five values are kept as text and set one at a time.
 * Number and price are Strings, so any sum or total needs parsing first, and a null or empty value
 * is not caught here.
 */
package com.quarinex.kidim.bi.kfc.modle;

/**
 * One product line of an order.
 */
public class KWIMOrderProductModel {
    private String skuid;
    private String title;
    private String logo;
    private String number;
    private String price;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
