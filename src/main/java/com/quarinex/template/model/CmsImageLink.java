/*
 * Holds one image entry that several module types reuse, and it also serves as a banner item.
 * getImageUrl returns the image field, so the banner and getImage always read the same value.
 */
package com.quarinex.template.model;

import com.quarinex.component.view.banner.BaseBannerBean;

/** An image with a title and the link it opens. */
public class CmsImageLink implements BaseBannerBean {
    private String image;
    private String title;
    /**
     * The colour is kept as text and is not parsed here.
     */
    private String titleColor;
    private String link;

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

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns the same field as getImage, so setImage changes both.
     */
    @Override
    public String getImageUrl() {
        return image;
    }
}
