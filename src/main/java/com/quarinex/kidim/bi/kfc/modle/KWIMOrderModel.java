/*
 * Flattens an order and one product line into a single row: order fields (codes, type, state,
 * payment, time) sit next to product fields (skuid, logo, title, number, price), all as Strings,
 * with an int viewHolderType alongside. Unlike KWIMOrderContentModel, which nests products in a
 * list, one instance holds at most one product's fields, so an order with several products needs
 * one instance per row. Values are stored exactly as given, with no parsing, conversion or
 * validation.
 */
package com.quarinex.kidim.bi.kfc.modle;

public class KWIMOrderModel {

    private String bdealcode;
    private String dealcode;
    private String dealtype;
    private String state;
    private String payment;
    private String gentime;
    private String skuid;
    private String logo;
    private String title;
    /**
     * number and price stay Strings here, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String number;
    private String price;

    /**
     * Plain int that is 0 until set; this class defines no values for it, so the code that builds
     * the rows decides what each number means.
     */
    private int viewHolderType;

    /**
     * Set independently of dealtype and state; neither setter updates the other field.
     */
    private String dealtypeString;
    private String stateString;

    public String getBdealcode() {
        return bdealcode;
    }

    public void setBdealcode(String bdealcode) {
        this.bdealcode = bdealcode;
    }

    public String getDealcode() {
        return dealcode;
    }

    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDealtype() {
        return dealtype;
    }

    public void setDealtype(String dealtype) {
        this.dealtype = dealtype;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getGentime() {
        return gentime;
    }

    public void setGentime(String gentime) {
        this.gentime = gentime;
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

    public int getViewHolderType() {
        return viewHolderType;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    public String getDealtypeString() {
        return dealtypeString;
    }

    public void setDealtypeString(String dealtypeString) {
        this.dealtypeString = dealtypeString;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
}
