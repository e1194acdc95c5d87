/*
 * Parameter object for a prompt with a title, message, link, icon and optional OK and cancel
 * buttons, created only through the nested Builder. The private constructor copies every Builder
 * field once, so later Builder changes never reach an instance that was already built. The button
 * text and listener fields are package-private rather than private, so code in the same package
 * can still reassign them after build, unlike the rest.
 */
package com.quarinex.component.function.dialog;

import android.view.View;

public class SpritParam {
    private String title;
    private String message;
    private String link;
    private long time;
    String okBtnText;
    View.OnClickListener okListener;
    String cancelBtnText;
    View.OnClickListener cancelListenr;
    private String icon;
    private boolean needQueue;
    private boolean needClose;
    private String businessType;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public long getTime() {
        return time;
    }

    public String getOkBtnText() {
        return okBtnText;
    }

    public View.OnClickListener getOkListener() {
        return okListener;
    }

    public String getCancelBtnText() {
        return cancelBtnText;
    }

    public View.OnClickListener getCancelListenr() {
        return cancelListenr;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isNeedQueue() {
        return needQueue;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * The copy is field by field, so the built object and the Builder share the same listener
     * references.
     */
    private SpritParam(Builder builder) {
        title = builder.title;
        message = builder.message;
        link = builder.link;
        time = builder.time;
        okBtnText = builder.okBtnText;
        okListener = builder.okListener;
        cancelBtnText = builder.cancelBtnText;
        cancelListenr = builder.cancelListenr;
        icon = builder.icon;
        needQueue = builder.needQueue;
        needClose = builder.needClose;
        businessType = builder.businessType;
    }


    /**
     * Each setter stores its value and returns the same Builder so calls can chain. One Builder
     * can build several instances, and each snapshots the values it held at that moment.
     */
    public static final class Builder {
        private String title;
        private String message;
        private String link;
        /**
         * Defaults to 0 when the setter is never called.
         */
        private long time;
        private String okBtnText;
        private View.OnClickListener okListener;
        private String cancelBtnText;
        private View.OnClickListener cancelListenr;
        private String icon;
        /**
         * Both flags default to false, and every reference field stays null unless its setter is
         * called.
         */
        private boolean needQueue = false;
        private boolean needClose = false;
        private String businessType;

        public Builder() {
        }


        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder message(String val) {
            message = val;
            return this;
        }

        public Builder link(String val) {
            link = val;
            return this;
        }

        public Builder time(long val) {
            time = val;
            return this;
        }

        public Builder okBtnText(String val) {
            okBtnText = val;
            return this;
        }

        public Builder okListener(View.OnClickListener val) {
            okListener = val;
            return this;
        }

        public Builder cancelBtnText(String val) {
            cancelBtnText = val;
            return this;
        }

        public Builder cancelListenr(View.OnClickListener val) {
            cancelListenr = val;
            return this;
        }

        public Builder icon(String val) {
            icon = val;
            return this;
        }

        public Builder needQueue(boolean val) {
            needQueue = val;
            return this;
        }

        public Builder needClose(boolean val) {
            needClose = val;
            return this;
        }

        public Builder businessType(String val) {
            businessType = val;
            return this;
        }

        /**
         * No value is checked: null text, null listeners or a zero time pass straight through, so
         * consumers must handle them.
         */
        public SpritParam build() {
            return new SpritParam(this);
        }
    }
}
