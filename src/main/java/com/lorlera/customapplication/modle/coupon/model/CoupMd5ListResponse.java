/*
 * Response whose data payload carries an md5List value, stored as one String rather than as a
 * list.
 */
package com.lorlera.customapplication.modle.coupon.model;

import com.lorlera.customapplication.base.BaseResponse;

public class CoupMd5ListResponse extends BaseResponse {

    private Md5DataObj data;

    public Md5DataObj getData() {
        return data;
    }

    public void setData(Md5DataObj data) {
        this.data = data;
    }


    public static class Md5DataObj {

        /**
         * Kept as a single string, and no code here splits it into entries.
         */
        private String md5List;

        public String getMd5List() {
            return md5List;
        }

        public void setMd5List(String md5List) {
            this.md5List = md5List;
        }
    }
}
