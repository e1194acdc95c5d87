/*
 * Response model holding a list of SKU entries. Each SkuModel is a flat set of product fields
 * whose snake_case names are kept as they stand, and the classes only store values through getters
 * and setters.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKGetSkuListByBarCodeModel extends BaseResponse implements IProguardKeeper {

    /**
     * Null when not populated, so a missing list and an empty result are different states.
     */
    private List<SkuModel> skulist;

    public List<SkuModel> getSkulist() {
        return skulist;
    }

    public void setSkulist(List<SkuModel> skulist) {
        this.skulist = skulist;
    }

    public static class SkuModel implements IProguardKeeper {
        /**
         * bt_state, is_combined and is_global are ints rather than booleans, so any value the data
         * carries is kept, not just 0 and 1.
         */
        private int bt_state;
        private int is_combined; // 是否有组合购
        private int is_global;
        private String pic_url;
        /**
         * price is an int whose unit this class does not fix, and it is stored next to the
         * price_name label string.
         */
        private int price;
        private String price_name;
        /**
         * skuid and skutitle are Strings and stay null when unset.
         */
        private String skuid;
        private String skutitle;

        public int getBt_state() {
            return bt_state;
        }

        public void setBt_state(int bt_state) {
            this.bt_state = bt_state;
        }

        public int getIs_combined() {
            return is_combined;
        }

        public void setIs_combined(int is_combined) {
            this.is_combined = is_combined;
        }

        public int getIs_global() {
            return is_global;
        }

        public void setIs_global(int is_global) {
            this.is_global = is_global;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getPrice_name() {
            return price_name;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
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

    }

}
