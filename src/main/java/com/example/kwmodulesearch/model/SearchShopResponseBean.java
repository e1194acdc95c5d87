/*
 * Models the shop search answer. It extends SearchRespModel for the error code, message and
 * success flag, and adds a Content with a count and a list of RowObj shops. Each RowObj holds one
 * shop's fields and, as an ItemPlaceHolder, returns a fixed getOrder() value.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Shop (store) search answer.
 */
public class SearchShopResponseBean extends SearchRespModel implements IProguardKeeper {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        /**
         * Stored separately from rows, so it is not kept equal to rows.size().
         */
        private int count;
        /**
         * Null when no rows were set.
         */
        private List<RowObj> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RowObj> getRows() {
            return rows;
        }

        public void setRows(List<RowObj> rows) {
            this.rows = rows;
        }
    }

    /**
     * One shop: name, logo, address and distance.
     */
    public static class RowObj implements ItemPlaceHolder, IProguardKeeper {
        /**
         * storeId and storeCode are two separate identifiers, each stored as given.
         */
        private String storeId;
        private String storeCode;
        private String storeName;
        private String storeLogo;
        private String address;
        /**
         * Text, so any unit or formatting comes with the value and nothing here converts it.
         */
        private String distance;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreLogo() {
            return storeLogo;
        }

        public void setStoreLogo(String storeLogo) {
            this.storeLogo = storeLogo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        @Override
        public int getOrder() {
            // Fixed at 5 for every shop row; recipe rows give 6 and consultant rows 14.
            return 5;
        }
    }
}
