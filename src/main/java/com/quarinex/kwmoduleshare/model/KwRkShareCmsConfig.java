/*
 * Settings wrapped in a nested Data with two strings and three switches. getData returns null when
 * the response carries no data, so readers check it before reading any switch.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 人客分享配置
 */
public class KwRkShareCmsConfig implements IProguardKeeper {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        /**
         * Kept as a raw string; the values it may take aren't checked here.
         */
        private String shortLinkType;
        /**
         * The switches use getX rather than isX getters. As primitives, they read as false when
         * absent, so a missing switch means off.
         */
        private boolean justLogo;
        private boolean wxProgramCodeEnabled;
        private boolean qrCodeEnabled;
        /**
         * Also a plain string, with no parsing or validation here.
         */
        private String shareNewScene;

        public String getShortLinkType() {
            return shortLinkType;
        }

        public void setShortLinkType(String shortLinkType) {
            this.shortLinkType = shortLinkType;
        }

        public boolean getJustLogo() {
            return justLogo;
        }

        public void setJustLogo(boolean justLogo) {
            this.justLogo = justLogo;
        }

        public boolean getWxProgramCodeEnabled() {
            return wxProgramCodeEnabled;
        }

        public void setWxProgramCodeEnabled(boolean wxProgramCodeEnabled) {
            this.wxProgramCodeEnabled = wxProgramCodeEnabled;
        }

        public boolean getQrCodeEnabled() {
            return qrCodeEnabled;
        }

        public void setQrCodeEnabled(boolean qrCodeEnabled) {
            this.qrCodeEnabled = qrCodeEnabled;
        }

        public String getShareNewScene() {
            return shareNewScene;
        }

        public void setShareNewScene(String shareNewScene) {
            this.shareNewScene = shareNewScene;
        }
    }
}
