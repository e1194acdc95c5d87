/*
 * Describes a frame to show at once. Its content carries a show priority and an originalMsg whose
 * content field is raw JSON text, not an object, so the typed payload is decoded from that text in
 * a separate step. The two payload classes, ContentObj100 and ContentObj200, each build the dialog
 * component's SpritParam through getSpritParam(businessType). The subclass adds its own fields to
 * the same builder chain.
 */
package com.quarinex.kidim.im.response;

import com.quarinex.component.function.dialog.SpritParam;
import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

/**
 * Socket frame 002: a message to show at once (butler message, heads-up); originalMsg holds its
 * type and its content JSON (ContentObj200 for the butler, ContentObj100 for a heads-up).
 */
public class ImResponse002 implements ISocketResponseMessage {
    private String busType;
    private ContentObj content;

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    /**
     * Unlike ImResponse001.ContentObj, this level has no notice type, target or key map, only the
     * priority and the message.
     */
    public static class ContentObj {
        private String appShowPriority;
        private OriginalMsgContentObj originalMsg;

        public String getAppShowPriority() {
            return appShowPriority;
        }

        public void setAppShowPriority(String appShowPriority) {
            this.appShowPriority = appShowPriority;
        }

        public OriginalMsgContentObj getOriginalMsg() {
            return originalMsg;
        }

        public void setOriginalMsg(OriginalMsgContentObj originalMsg) {
            this.originalMsg = originalMsg;
        }
    }

    /**
     * Shared with ImResponse001.ContentObj. content is a String holding JSON, so reading it as
     * ContentObj100 or ContentObj200 takes its own parse. contentType and businessType are kept as
     * text.
     */
    public static class OriginalMsgContentObj {
        private String contentType;
        private String businessType;
        private String content;

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /** Heads-up content: a title, a text, an icon and where a tap leads. */
    public static class ContentObj100 {
        private String title;
        private String message;
        private String icon;
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Copies title, message, icon and link, plus the businessType passed in, into a new
         * builder. Fields never set go in as null. time, the button texts and queueing are not
         * set, so the builder's defaults apply to them.
         */
        public SpritParam getSpritParam(String businessType) {
            return new SpritParam.Builder().title(title).message(message).icon(icon).link(link)
                    .businessType(businessType).build();
        }
    }

    /** Butler content: like a heads-up, plus how long it stays and its button texts. */
    public static class ContentObj200 extends ContentObj100 {
        /**
         * A primitive long, so a payload without a time leaves 0. Its unit is whatever
         * SpritParam.Builder.time expects.
         */
        private long time;
        private String okBtnText;
        private String cancelBtnText;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getOkBtnText() {
            return okBtnText;
        }

        public void setOkBtnText(String okBtnText) {
            this.okBtnText = okBtnText;
        }

        public String getCancelBtnText() {
            return cancelBtnText;
        }

        public void setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
        }

        /**
         * Reads the parent's fields through getters because they are private in ContentObj100. It
         * does not call super, so a field added to ContentObj100 must be added to both builder
         * chains. needQueue(true) is set on every butler dialog, while a heads-up keeps the
         * builder's default.
         */
        @Override
        public SpritParam getSpritParam(String businessType) {
            return new SpritParam.Builder().title(getTitle()).message(getMessage()).icon(getIcon()).link(getLink())
                    .time(time).okBtnText(okBtnText).cancelBtnText(cancelBtnText).needQueue(true)
                    .businessType(businessType).build();
        }
    }
}
