/*
 * Event carrying a shared consult's text and its pictures, each with a remote url, a local path
 * and its width and height.
 */
package com.quarinex.wdim.eventbus;

import java.util.ArrayList;

public class ShareConsultSuccessEvent {

    public String content;
    public ArrayList<WDPic> pics;

    public static class WDPic {

        public String url; // url 地址；
        public int width;
        public int height;
        public String localUrl; //图片的本地地址；

        /**
         * Argument order is url, localUrl, then width and height.
         */
        public WDPic(String url, String localUrl, int width, int height) {
            this.url = url;
            this.localUrl = localUrl;
            this.width = width;
            this.height = height;
        }
    }
}
