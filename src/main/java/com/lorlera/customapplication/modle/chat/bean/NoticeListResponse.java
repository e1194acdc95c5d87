/*
 * Each page holds only a list of notices under data, one entry per message type rather than per
 * message. That type's latest msg, its createTime and its unReadAmount travel together in one
 * bean, all as text.
 */
package com.lorlera.customapplication.modle.chat.bean;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.List;

/**
 * One page of the notice list: each notice is a message type with its name, icon, last message,
 * time, unread count and the page it opens.
 */
public class NoticeListResponse extends BaseResponse {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj {
        /**
         * Null when the response leaves it out; an empty list means this page has no message types
         * to show.
         */
        private List<NoticeBean> notice;

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public void setNotice(List<NoticeBean> notice) {
            this.notice = notice;
        }
    }

    public static class NoticeBean implements ItemPlaceHolder {
        /**
         * The message type key; msgTypeName is the label shown for it.
         */
        private String msgType;
        private String msgTypeName;
        private String icon;
        private String msg;
        private String createTime;
        /**
         * Unread count as text, e.g. "12"; Integer.parseInt gives 12, but null or "" would throw,
         * so a caller must guard the conversion.
         */
        private String unReadAmount;
        private String linkUrl;

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getMsgTypeName() {
            return msgTypeName;
        }

        public void setMsgTypeName(String msgTypeName) {
            this.msgTypeName = msgTypeName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUnReadAmount() {
            return unReadAmount;
        }

        public void setUnReadAmount(String unReadAmount) {
            this.unReadAmount = unReadAmount;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Override
        public int getOrder() {
            return 0;
        }
    }
}
