/*
 * Holds the share fields as mutable strings, set either through setters or through the nested
 * Builder. The Builder writes straight into the private fields of one instance it creates up
 * front. build returns that same instance, not a copy.
 */
package com.quarinex.component.function.kwim;

/**
 * What is shared into an IM chat (JSON through the router): title, content, link, icon and the
 * IM and recommendation info.
 */
public class KWIMShareParam {

    private String title;
    private String content;
    private String link;
    private String icon;
    private String imInfo;
    /**
     * hserecomkey is passed along as given, and nothing in this class reads or checks it.
     */
    private String hserecomkey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImInfo() {
        return imInfo;
    }

    public void setImInfo(String imInfo) {
        this.imInfo = imInfo;
    }

    public String getHserecomkey() {
        return hserecomkey;
    }

    public void setHserecomkey(String hserecomkey) {
        this.hserecomkey = hserecomkey;
    }

    public static class Builder {
        /**
         * Created once per Builder, and every chained call mutates this object. So calling build
         * twice returns the same param, and Builder calls made after build still change it.
         */
        private final KWIMShareParam param = new KWIMShareParam();

        public Builder title(String title) {
            param.title = title;
            return this;
        }

        public Builder content(String content) {
            param.content = content;
            return this;
        }

        public Builder link(String link) {
            param.link = link;
            return this;
        }

        public Builder icon(String icon) {
            param.icon = icon;
            return this;
        }

        public Builder imInfo(String imInfo) {
            param.imInfo = imInfo;
            return this;
        }

        public Builder hserecomkey(String hserecomkey) {
            param.hserecomkey = hserecomkey;
            return this;
        }

        /**
         * No field is required or checked, so fields that were never set remain null in the
         * result.
         */
        public KWIMShareParam build() {
            return param;
        }
    }
}
