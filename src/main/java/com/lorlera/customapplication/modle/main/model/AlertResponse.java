package com.lorlera.customapplication.modle.main.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The pop-up notice (getAlertWin.do): winType 1 is a text message, 2 a picture (bgUrl); picUrl is
 * where a tap leads.
 */
public class AlertResponse extends BaseResponse {
    private AlertObj data;

    public AlertObj getData() {
        return data;
    }

    public void setData(AlertObj data) {
        this.data = data;
    }

    public static class AlertObj implements IProguardKeeper {
        private String content;
        private String picUrl;
        private String bgUrl;
        private int winType;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public int getWinType() {
            return winType;
        }

        public void setWinType(int winType) {
            this.winType = winType;
        }
    }
}
