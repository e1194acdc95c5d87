/*
 * An immutable record: the private constructor copies seven strings from a Builder into final
 * fields, and the getters expose them unchanged. MaiDianType lists the click, page and exposure
 * kinds that IKWTrackClient.reportMd takes alongside a module.
 */
package com.quarinex.component.function.statistic;

/**
 * One tracking record (page, view, click and their parameters), built with its Builder.
 */
public class TrackModule {

    public enum MaiDianType {
        CLICK, PAGE, EXPOSE
    }

    private final String bussinessType;
    private final String pageId;
    private final String viewId;
    private final String viewParam;
    private final String clickId;
    private final String clickParam;
    /**
     * chansource is carried through unchanged, and nothing in this class validates it.
     */
    private final String chansource;

    /**
     * The constructor is private, so build is the only way to create a module. It copies the
     * Builder's values, so later Builder changes do not affect a module already built.
     */
    private TrackModule(Builder builder) {
        bussinessType = builder.bussinessType;
        pageId = builder.pageId;
        viewId = builder.viewId;
        viewParam = builder.viewParam;
        clickId = builder.clickId;
        clickParam = builder.clickParam;
        chansource = builder.chansource;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public String getPageId() {
        return pageId;
    }

    public String getViewId() {
        return viewId;
    }

    public String getViewParam() {
        return viewParam;
    }

    public String getClickId() {
        return clickId;
    }

    public String getClickParam() {
        return clickParam;
    }

    public String getChansource() {
        return chansource;
    }

    /**
     * Every setter is optional and returns this for chaining. Any field that was never set arrives
     * in the module as null.
     */
    public static class Builder {
        private String bussinessType;
        private String pageId;
        private String viewId;
        private String viewParam;
        private String clickId;
        private String clickParam;
        private String chansource;

        public Builder bussinessType(String bussinessType) {
            this.bussinessType = bussinessType;
            return this;
        }

        public Builder pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder viewId(String viewId) {
            this.viewId = viewId;
            return this;
        }

        public Builder viewParam(String viewParam) {
            this.viewParam = viewParam;
            return this;
        }

        public Builder clickId(String clickId) {
            this.clickId = clickId;
            return this;
        }

        public Builder clickParam(String clickParam) {
            this.clickParam = clickParam;
            return this;
        }

        public Builder chansource(String chansource) {
            this.chansource = chansource;
            return this;
        }

        /**
         * Each call creates a new TrackModule, so one Builder can produce several modules that
         * differ only in, for example, clickId.
         */
        public TrackModule build() {
            return new TrackModule(this);
        }
    }
}
