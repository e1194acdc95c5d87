/*
 * Poster settings sit at data.posterBgConfig, with each level a separate class. Any level may be
 * null when the response omits it, so both getData and getPosterBgConfig need a null check before
 * newCustomerBg or refreshCodeInterval can be read.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 获客助手配置：海报背景和二维码刷新间隔
 */
public class KwGetCustomerAssitCmsConfig implements IProguardKeeper {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        private PosterConfig posterBgConfig;

        public PosterConfig getPosterBgConfig() {
            return posterBgConfig;
        }

        public void setPosterBgConfig(PosterConfig posterBgConfig) {
            this.posterBgConfig = posterBgConfig;
        }
    }

    public static class PosterConfig implements IProguardKeeper {
        private String newCustomerBg;
        /**
         * Declared as an int, so an absent value reads as 0 rather than null, and a missing value
         * can't be told apart from an explicit zero.
         */
        private int refreshCodeInterval;

        public String getNewCustomerBg() {
            return newCustomerBg;
        }

        public void setNewCustomerBg(String newCustomerBg) {
            this.newCustomerBg = newCustomerBg;
        }

        public int getRefreshCodeInterval() {
            return refreshCodeInterval;
        }

        public void setRefreshCodeInterval(int refreshCodeInterval) {
            this.refreshCodeInterval = refreshCodeInterval;
        }
    }
}
