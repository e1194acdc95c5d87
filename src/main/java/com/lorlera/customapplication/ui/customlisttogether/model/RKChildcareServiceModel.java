/*
 * Holds one page of services as a bare list under data. Each Data row gives the service's name,
 * picture, lowest price, worker and sale counts, share percentage and the business that offers it.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of queryCityAndLevel4CategorySpusForRK.do: one page of the childcare services of a category in a city.
 */
public class RKChildcareServiceModel extends BaseResponse implements IProguardKeeper {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One service; minPrice in fen, sharePercent the share earned in percent.
     */
    public static class Data implements IProguardKeeper {
        private String spuId;
        private String spuName;
        private String cmmdtyImage;
        /**
         * Counted in fen, so showing yuan divides by 100: 1990 becomes 19.90.
         */
        private int minPrice;
        /**
         * workerCount, saleNum and the other ints read 0 when the answer leaves them out, the int
         * default.
         */
        private int workerCount;
        private int saleNum;
        /**
         * A whole number, so 15 means 15 percent; fractions of a percent can't be carried.
         */
        private int sharePercent;
        private String businessName;

        public String getSpuId() {
            return spuId;
        }

        public String getSpuName() {
            return spuName;
        }

        public String getCmmdtyImage() {
            return cmmdtyImage;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public int getWorkerCount() {
            return workerCount;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public int getSharePercent() {
            return sharePercent;
        }

        public String getBusinessName() {
            return businessName;
        }
    }
}
