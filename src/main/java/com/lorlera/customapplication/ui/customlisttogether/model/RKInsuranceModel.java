/*
 * Holds the insurance products as a bare list under data. Each Data row carries names, an image,
 * the lowest sale price, a recommendation text and where a tap leads.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of the insurance goods list (goods/list.do).
 */
public class RKInsuranceModel extends BaseResponse implements IProguardKeeper {

    /**
     * Null until the answer fills it, so callers check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One insurance product; salePriceMin in fen. redirectFlag 2 marks redirectUrl as a path on the site's host.
     */
    public static class Data implements IProguardKeeper {
        private String itemId;
        private String name;
        private String subTitle;
        private String abbr;
        private String imageUrlLess;
        /**
         * The lowest price in fen: 12800 shows as 128.00 yuan.
         */
        private int salePriceMin;
        private String recomInfo;
        /**
         * With redirectFlag 2 this is only a path, so the site's host must be put in front of it
         * before it is opened.
         */
        private String redirectUrl;
        /**
         * A missing flag reads as 0, not 2, so it never marks redirectUrl as a path.
         */
        private int redirectFlag;

        public String getItemId() {
            return itemId;
        }

        public String getName() {
            return name;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getImageUrlLess() {
            return imageUrlLess;
        }

        public int getSalePriceMin() {
            return salePriceMin;
        }

        public String getRecomInfo() {
            return recomInfo;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getRedirectFlag() {
            return redirectFlag;
        }
    }
}
