/*
 * Holds the answer to outMsg, on top of ChatBaseResponse's fields. It nests content, then result,
 * then rows, where rows is the page of ChatMsg items. Beside the rows, result carries the total,
 * the unread count, the scene, contact and company ids, and the isAt mark. Each level is null when
 * the answer lacks it, so content, result and rows may each be null.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import java.util.List;

/**
 * Answer of outMsg: content.result.rows are the chat's messages.
 */
public class ChatComOutMsgResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private ResultObj result;

        public ResultObj getResult() {
            return result;
        }

        public void setResult(ResultObj result) {
            this.result = result;
        }
    }

    /**
     * total and unRead are primitive ints and read 0 when the answer omits them. isAt is a String,
     * not a boolean.
     */
    public static class ResultObj {
        private int total;
        private String sceneType;
        private String contactId;
        private String companyId;
        private int unRead;
        /**
         * Declared as List<ChatMsg>, so a parser that reads generic field types builds ChatMsg
         * items. The list is null when the answer carries no rows.
         */
        private List<ChatMsg> rows;
        /** Whether the fetched messages @-mention the user ("1"), shown on the chat's session. */
        private String isAt;

        public String getIsAt() {
            return isAt;
        }

        public void setIsAt(String isAt) {
            this.isAt = isAt;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public String getContactId() {
            return contactId;
        }

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public List<ChatMsg> getRows() {
            return rows;
        }

        public void setRows(List<ChatMsg> rows) {
            this.rows = rows;
        }
    
        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public int getUnRead() {
            return unRead;
        }

        public void setUnRead(int unRead) {
            this.unRead = unRead;
        }
    }
}
