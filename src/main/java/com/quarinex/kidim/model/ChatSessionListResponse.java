/*
 * Holds a session list answer as three nested levels: the response, its ContentObj and its
 * ResultObj, matching the answer's content and result objects. Readers walk
 * getContent().getResult().getRows(). Each level stays null until it is set, so every step of that
 * chain needs a null check.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import java.util.ArrayList;

/**
 * Answer of outHomeList: content.result.rows are the sessions.
 */
public class ChatSessionListResponse extends ChatBaseResponse {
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

    public static class ResultObj {
        /**
         * This count is kept apart from rows. Nothing here ties it to rows.size(), and it reads 0
         * when unset.
         */
        private int total;
        /** Time of the newest session in the list (the next query asks from there). */
        private String msgTime;
        /**
         * Null, not an empty list, when the answer carries no rows.
         */
        private ArrayList<ChatSessionMsg> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<ChatSessionMsg> getRows() {
            return rows;
        }

        public void setRows(ArrayList<ChatSessionMsg> rows) {
            this.rows = rows;
        }
    
        public String getMsgTime() {
            return msgTime;
        }

        public void setMsgTime(String msgTime) {
            this.msgTime = msgTime;
        }
    }
}
