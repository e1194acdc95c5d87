/*
 * Describes a goods lookup response. Data wraps one Result whose fields, including prices, dates
 * and amounts, are all kept as Strings. Only getHighinvflag transforms its field: it turns the
 * stored codes 0, 1 and 2 into Chinese labels for low, medium and high, and anything else into an
 * empty string. Every other getter returns exactly what was stored, so callers must parse prices
 * or dates themselves.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKQueryGoodsPriceByCodeModel extends BaseResponse implements IProguardKeeper {
    /**
     * Null until set; reading the lookup result means checking both data and data.getResult().
     */
    private Data data;


    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Middle layer that holds only the Result and adds no fields of its own.
     */
    public static class Data implements IProguardKeeper{
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result implements IProguardKeeper{
        /**
         * code and goodsCode are two separate fields with separate setters; neither is filled from
         * the other.
         */
        private String code;
        private String goodsCode;
        private String goodsName;
        /**
         * Date values stay as raw Strings; this class does no parsing or format check.
         */
        private String lastsaledate;
        private String skuSpecModel;
        private String lastpruchdate;
        private String circulationmodename;
        private String suppliercode;
        private String workstatename;
        /**
         * salePrice and saleMoney are distinct String fields; any arithmetic on either needs
         * parsing first.
         */
        private String salePrice;
        /**
         * The raw code can only be read through the label-mapping getter, never as stored.
         */
        private String highinvflag;
        private String workstatecode;
        private String circulationmodecode;
        /**
         * suppliername and supplierName differ only in case and are two independent fields, read
         * by getSuppliername and getSupplierName; setting one leaves the other unchanged.
         */
        private String suppliername;
        private String contractnumber;
        private String notsaledays;
        /**
         * hotflag is returned raw, unlike highinvflag, so its codes reach callers unmapped.
         */
        private String hotflag;
        private String skuid;
        private String managemode;
        private String w0;
        private String m0;
        private String m1;
        private String supplierName;
        private String saleMoney;
        private String modeName;
        private String d1;
        /**
         * amount and onwayamount are also Strings, so summing them requires parsing.
         */
        private String amount;
        private String onwayamount;

        public String getSaleMoney() {
            return saleMoney;
        }

        public void setSaleMoney(String saleMoney) {
            this.saleMoney = saleMoney;
        }

        public String getModeName() {
            return modeName;
        }

        public void setModeName(String modeName) {
            this.modeName = modeName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getLastsaledate() {
            return lastsaledate;
        }

        public void setLastsaledate(String lastsaledate) {
            this.lastsaledate = lastsaledate;
        }

        public String getD1() {
            return d1;
        }

        public void setD1(String d1) {
            this.d1 = d1;
        }

        public String getSkuSpecModel() {
            return skuSpecModel;
        }

        public void setSkuSpecModel(String skuSpecModel) {
            this.skuSpecModel = skuSpecModel;
        }

        public String getLastpruchdate() {
            return lastpruchdate;
        }

        public void setLastpruchdate(String lastpruchdate) {
            this.lastpruchdate = lastpruchdate;
        }

        public String getCirculationmodename() {
            return circulationmodename;
        }

        public void setCirculationmodename(String circulationmodename) {
            this.circulationmodename = circulationmodename;
        }

        public String getSuppliercode() {
            return suppliercode;
        }

        public void setSuppliercode(String suppliercode) {
            this.suppliercode = suppliercode;
        }

        public String getWorkstatename() {
            return workstatename;
        }

        public void setWorkstatename(String workstatename) {
            this.workstatename = workstatename;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        /**
         * TextUtils.equals is null-safe, so a null code matches no branch and falls through to the
         * empty string instead of throwing. Matching is exact: "1" yields the medium label, but "
         * 1" or "01" yields an empty string.
         */
        public String getHighinvflag() {
            if (TextUtils.equals(highinvflag, "0")) {
                return "低";
            } else if (TextUtils.equals(highinvflag, "1")) {
                return "中";
            } else if (TextUtils.equals(highinvflag, "2")) {
                return "高";
            }
            // Also reached for any code outside 0 to 2, for example "3".
            return "";
        }

        /**
         * Stores the raw code, so get and set are not symmetric. After setHighinvflag("1"),
         * getHighinvflag() returns the medium label rather than "1". Copying that label back
         * through this setter makes the next get return an empty string.
         */
        public void setHighinvflag(String highinvflag) {
            this.highinvflag = highinvflag;
        }

        public String getWorkstatecode() {
            return workstatecode;
        }

        public void setWorkstatecode(String workstatecode) {
            this.workstatecode = workstatecode;
        }

        public String getCirculationmodecode() {
            return circulationmodecode;
        }

        public void setCirculationmodecode(String circulationmodecode) {
            this.circulationmodecode = circulationmodecode;
        }

        public String getSuppliername() {
            return suppliername;
        }

        public void setSuppliername(String suppliername) {
            this.suppliername = suppliername;
        }

        public String getContractnumber() {
            return contractnumber;
        }

        public void setContractnumber(String contractnumber) {
            this.contractnumber = contractnumber;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getNotsaledays() {
            return notsaledays;
        }

        public void setNotsaledays(String notsaledays) {
            this.notsaledays = notsaledays;
        }

        public String getHotflag() {
            return hotflag;
        }

        public void setHotflag(String hotflag) {
            this.hotflag = hotflag;
        }

        /**
         * Lower-case skuid, unlike skuId in RKGoodsModel.Row; the accessor names follow this
         * spelling.
         */
        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getManagemode() {
            return managemode;
        }

        public void setManagemode(String managemode) {
            this.managemode = managemode;
        }

        public String getW0() {
            return w0;
        }

        public void setW0(String w0) {
            this.w0 = w0;
        }

        public String getM0() {
            return m0;
        }

        public void setM0(String m0) {
            this.m0 = m0;
        }

        public String getM1() {
            return m1;
        }

        public void setM1(String m1) {
            this.m1 = m1;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOnwayamount() {
            return onwayamount;
        }

        public void setOnwayamount(String onwayamount) {
            this.onwayamount = onwayamount;
        }
    }
}
