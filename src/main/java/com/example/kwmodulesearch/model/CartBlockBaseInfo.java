/*
 * Holds the values common to every cart block as plain capitalized fields with matching accessors,
 * plus one derived check on the promotion count.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

public class CartBlockBaseInfo implements IProguardKeeper {
    private String Id;
    private String Name;
    private int Type;
    private int Num;
    /**
     * Tariff starts at -1 rather than 0, so an object whose tariff is never set reads -1 instead
     * of zero.
     */
    private int Tariff = -1;
    private int Price;
    private int PmType;
    private String Url;
    private int GetTickets;
    private int IsCd;
    private String Desc;
    private int Discount;
    private String Msg;
    private int SType;
    private int StockType;
    private String FDesc;
    private int DType;
    private int FType;
    private int Fare;
    private int PmTimes;
    private String No;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * True only for a positive PmTimes; zero and negative counts both read false.
     */
    public boolean isSatisfyPromotion() {
        return PmTimes > 0;
    }

    public int getPmTimes() {
        return PmTimes;
    }

    public void setPmTimes(int pmTimes) {
        PmTimes = pmTimes;
    }

    /**
     * The accessor keeps the field's own Get prefix, hence the doubled getGetTickets.
     */
    public int getGetTickets() {
        return GetTickets;
    }

    public void setGetTickets(int getTickets) {
        GetTickets = getTickets;
    }

    public int getIsCd() {
        return IsCd;
    }

    public void setIsCd(int isCd) {
        IsCd = isCd;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getDiscount() {
        return Discount;
    }

    public void setDiscount(int discount) {
        Discount = discount;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getPmType() {
        return PmType;
    }

    public void setPmType(int pmType) {
        PmType = pmType;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    public int getTariff() {
        return Tariff;
    }

    public void setTariff(int tariff) {
        Tariff = tariff;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getSType() {
        return SType;
    }

    public void setSType(int SType) {
        // The parameter shadows the field, so the this. prefix is needed; without it the
        // assignment would only change the parameter.
        this.SType = SType;
    }

    public int getStockType() {
        return StockType;
    }

    public void setStockType(int stockType) {
        StockType = stockType;
    }
    public String getFDesc() {
        return FDesc;
    }

    public void setFDesc(String FDesc) {
        // Same shadowing as in setSType: this. is what reaches the field.
        this.FDesc = FDesc;
    }

    public int getDType() {
        return DType;
    }

    public void setDType(int DType) {
        // The parameter shadows DType, so this. is needed to assign the field.
        this.DType = DType;
    }

    public int getFType() {
        return FType;
    }

    public void setFType(int FType) {
        // The parameter shadows FType, so this. is needed to assign the field.
        this.FType = FType;
    }

    public int getFare() {
        return Fare;
    }

    public void setFare(int fare) {
        Fare = fare;
    }
}
