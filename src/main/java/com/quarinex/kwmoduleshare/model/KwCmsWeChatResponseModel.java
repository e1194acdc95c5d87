/*
 * Response with a code and a nested Data holding the card's image and title. data is null when the
 * payload has none, so reaching the title takes a null check on getData first.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 小程序卡片的图片和标题
 */
public class KwCmsWeChatResponseModel implements IProguardKeeper {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created on its own without an outer instance.
     */
    public static class Data implements IProguardKeeper {
        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
