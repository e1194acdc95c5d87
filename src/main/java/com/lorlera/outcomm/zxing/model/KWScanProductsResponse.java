/*
 * Mirrors a product-list response made of a status code, a message and a list of KWSkuObj entries.
 * Each entry holds an erp code, a numeric sku id, a title and a picture address.
 */
package com.lorlera.outcomm.zxing.model;

import java.util.List;

public class KWScanProductsResponse {

    private int code;
    private String message;
    /**
     * Null until setSkulist is called, and the getter returns the held list itself rather than a
     * copy.
     */
    private List<KWSkuObj> skulist;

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

    public List<KWSkuObj> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<KWSkuObj> skulist) {
        this.skulist = skulist;
    }

    /**
     * skuid is an int here, while ScanProductListModel.SkuObj keeps it as a String.
     */
    public static class KWSkuObj {

        private String erpcode;
        private int skuid;
        private String skutitle;
        private String pic_url;

        public String getErpcode() {
            return erpcode;
        }

        public void setErpcode(String erpcode) {
            this.erpcode = erpcode;
        }

        public int getSkuid() {
            return skuid;
        }

        public void setSkuid(int skuid) {
            this.skuid = skuid;
        }

        public String getSkutitle() {
            return skutitle;
        }

        public void setSkutitle(String skutitle) {
            this.skutitle = skutitle;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }
}
