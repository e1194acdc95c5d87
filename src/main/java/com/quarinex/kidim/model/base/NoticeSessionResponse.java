/*
 * Response carrying a list of notice session messages under content.result. getResult never
 * returns null.
 */
package com.quarinex.kidim.model.base;

import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

import java.util.ArrayList;

public class NoticeSessionResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public class ContentObj {
        private ArrayList<NoticeSessionMsg> result;

        public ArrayList<NoticeSessionMsg> getResult() {
            // Creates and keeps an empty list on first read when none was set, so callers can
            // iterate without a null check.
            if(result==null){
                result=new ArrayList<>();
            }
            return result;
        }

        public void setResult(ArrayList<NoticeSessionMsg> result) {
            this.result = result;
        }
    }
}
