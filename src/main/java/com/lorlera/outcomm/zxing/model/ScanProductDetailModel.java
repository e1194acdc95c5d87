/*
 * Holds the detail of one sku: status strings, title, picture, stock and purchase limits, erp
 * identifiers, a bar code, and a nested PmInfoObj. That PmInfoObj carries the multi-price and a
 * list of PromotionObj entries. getPriceResult reads the price through pminfo, so callers need not
 * null-check pminfo themselves. Numeric fields start at 0 and references at null until their
 * setters run.
 */
package com.lorlera.outcomm.zxing.model;

import java.util.List;

public class ScanProductDetailModel {

    private int code;
    private String message;
    /**
     * bt_state and is_combined are kept as Strings, unlike the int flags is_selfarea and
     * is_supplier_deliver below.
     */
    private String bt_state;
    private String is_combined;
    private String skutitle;
    /**
     * May be null; getPriceResult guards against that, while getPminfo returns it unchecked.
     */
    private PmInfoObj pminfo;
    private String pic_url;

    /**
     * A new instance starts at 0 here, as buy_max does, so an unset value and a real zero look the
     * same.
     */
    private int stock_num;//库存数量 当成货件数量
    private int buy_max;//单次可购买件数
    private String erp_code;
    private String erp_brandid;
    private String erp_categoryid;

    private int is_selfarea;//库存没监控,0:无货必要监控,1:有货需要判断库存
    private int is_supplier_deliver;//直送品0:否，1:是


    private String bar_code;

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

    public String getSkutitle() {
        return skutitle;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    /**
     * Returns pminfo.multiprice when pminfo is set and 0 otherwise, so a missing pminfo and a
     * multiprice of 0 give the same result. For example, a pminfo with multiprice 1299 yields
     * 1299, and no pminfo yields 0. It reads the nested class's private field directly, which Java
     * allows inside the enclosing class.
     */
    public int getPriceResult() {
        if (pminfo != null) {
            return pminfo.multiprice;
        } else {
            return 0;
        }
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returns the held object itself, so changes made through it show up in later getPriceResult
     * calls.
     */
    public PmInfoObj getPminfo() {
        return pminfo;
    }

    public void setPminfo(PmInfoObj pminfo) {
        this.pminfo = pminfo;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getBuy_max() {
        return buy_max;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public String getErp_code() {
        return erp_code;
    }

    public void setErp_code(String erp_code) {
        this.erp_code = erp_code;
    }

    public String getErp_brandid() {
        return erp_brandid;
    }

    public void setErp_brandid(String erp_brandid) {
        this.erp_brandid = erp_brandid;
    }

    public String getErp_categoryid() {
        return erp_categoryid;
    }

    public void setErp_categoryid(String erp_categoryid) {
        this.erp_categoryid = erp_categoryid;
    }

    public int getIs_selfarea() {
        return is_selfarea;
    }

    public void setIs_selfarea(int is_selfarea) {
        this.is_selfarea = is_selfarea;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public int getIs_supplier_deliver() {
        return is_supplier_deliver;
    }

    public void setIs_supplier_deliver(int is_supplier_deliver) {
        this.is_supplier_deliver = is_supplier_deliver;
    }

    /**
     * Groups the multi-price with its name, end time and limit text, all kept as Strings, plus a
     * list of PromotionObj entries.
     */
    public static class PmInfoObj {

        /**
         * Read directly by the outer getPriceResult; after construction only setMultiprice changes
         * it.
         */
        private int multiprice;
        private String multiprice_name;
        private String multiprice_endtime;
        private String multiprice_limitdesc;
        /**
         * Null until setPromotion_list is called, and the getter hands back the held list itself,
         * so callers may get null rather than an empty list.
         */
        private List<PromotionObj> promotion_list;

        public int getMultiprice() {
            return multiprice;
        }

        public void setMultiprice(int multiprice) {
            this.multiprice = multiprice;
        }

        public String getMultiprice_name() {
            return multiprice_name;
        }

        public void setMultiprice_name(String multiprice_name) {
            this.multiprice_name = multiprice_name;
        }

        public String getMultiprice_endtime() {
            return multiprice_endtime;
        }

        public void setMultiprice_endtime(String multiprice_endtime) {
            this.multiprice_endtime = multiprice_endtime;
        }

        public String getMultiprice_limitdesc() {
            return multiprice_limitdesc;
        }

        public void setMultiprice_limitdesc(String multiprice_limitdesc) {
            this.multiprice_limitdesc = multiprice_limitdesc;
        }

        public List<PromotionObj> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<PromotionObj> promotion_list) {
            this.promotion_list = promotion_list;
        }
    }

    /**
     * Describes one promotion rule: its type, type description, info text, address, limit text and
     * end time. All of these are stored as plain Strings with no parsing.
     */
    public static class PromotionObj {

        private String pm_ruletype;
        private String pm_ruletypedesc;
        private String pm_info;
        private String pm_url;
        private String pm_limitdesc;
        /**
         * Stored unparsed, as multiprice_endtime is, so any time comparison must parse it first.
         */
        private String pm_endtime;

        public String getPm_ruletype() {
            return pm_ruletype;
        }

        public void setPm_ruletype(String pm_ruletype) {
            this.pm_ruletype = pm_ruletype;
        }

        public String getPm_ruletypedesc() {
            return pm_ruletypedesc;
        }

        public void setPm_ruletypedesc(String pm_ruletypedesc) {
            this.pm_ruletypedesc = pm_ruletypedesc;
        }

        public String getPm_info() {
            return pm_info;
        }

        public void setPm_info(String pm_info) {
            this.pm_info = pm_info;
        }

        public String getPm_url() {
            return pm_url;
        }

        public void setPm_url(String pm_url) {
            this.pm_url = pm_url;
        }

        public String getPm_limitdesc() {
            return pm_limitdesc;
        }

        public void setPm_limitdesc(String pm_limitdesc) {
            this.pm_limitdesc = pm_limitdesc;
        }

        public String getPm_endtime() {
            return pm_endtime;
        }

        public void setPm_endtime(String pm_endtime) {
            this.pm_endtime = pm_endtime;
        }
    }
}
