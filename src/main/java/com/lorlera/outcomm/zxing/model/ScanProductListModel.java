/*
 * Holds a product-list response made of a status code, a message and a list of SkuObj entries.
 * Each entry carries status strings, a sku id, a title, a price with its label, a picture address
 * and an is_global int. All fields are plain values set through setters, with no checks or
 * conversions.
 */
package com.lorlera.outcomm.zxing.model;

import java.util.List;

public class ScanProductListModel {

    private int code;
    private String message;
    /**
     * Null until setSkulist is called; getSkulist returns the held list, not a copy, so callers
     * must handle null.
     */
    private List<SkuObj> skulist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<SkuObj> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<SkuObj> skulist) {
        this.skulist = skulist;
    }

    /**
     * Unlike ScanProductDetailModel, the price here is a String next to a price_name label. skuid
     * is a String, matching the String sku parameter of SaleApiService.getProductDetailBySku,
     * whereas KWScanProductsResponse.KWSkuObj keeps skuid as an int.
     */
    public static class SkuObj {

        private String bt_state;
        private String is_combined;
        private String skuid;
        private String skutitle;
        private String price;
        private String pic_url;
        /**
         * The only int field in SkuObj, so it reads 0 when never set.
         */
        private int is_global;
        private String price_name;

        public String getBt_state() {
            return bt_state;
        }

        public void setBt_state(String bt_state) {
            this.bt_state = bt_state;
        }

        public String getIs_combined() {
            return is_combined;
        }

        public void setIs_combined(String is_combined) {
            this.is_combined = is_combined;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkutitle() {
            return skutitle;
        }

        public void setSkutitle(String skutitle) {
            this.skutitle = skutitle;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public int getIs_global() {
            return is_global;
        }

        public void setIs_global(int is_global) {
            this.is_global = is_global;
        }

        public String getPrice_name() {
            return price_name;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }
    }
}
