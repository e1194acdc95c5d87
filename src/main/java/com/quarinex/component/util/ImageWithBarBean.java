/*
 * Data for one image to save from an H5 page. imageurl names the image, and qr, when set, is the
 * content whose QR code is drawn below it. Both stay null until set.
 */
package com.quarinex.component.util;

/**
 * H5 要保存的一张图片，qr 非空时在图片下方合成该内容的二维码
 */
public class ImageWithBarBean {
    private String imageurl;
    private String qr;

    public ImageWithBarBean() {
    }

    public ImageWithBarBean(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
