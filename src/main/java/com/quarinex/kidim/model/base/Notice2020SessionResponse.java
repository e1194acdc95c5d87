package com.quarinex.kidim.model.base;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

import java.util.ArrayList;

public class Notice2020SessionResponse extends ChatBaseResponse {

    private ContentObj content;


    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }


    /**
     * Inner (non-static) class, so JSON mapping has to create it through an enclosing response
     * instance.
     */
    public class ContentObj {
        private ArrayList<MockChatMsgObj> result;

        public ArrayList<MockChatMsgObj> getResult() {
            return result;
        }

        public void setResult(ArrayList<MockChatMsgObj> result) {
            this.result = result;
        }


        /**
         * Each entry's msgContent is parsed into a notice message. The list is empty when result
         * is null. A null or empty msgContent parses to null and that entry is skipped; an
         * unparsable one makes the parse throw.
         */
        public ArrayList<NoticeSessionMsg> fetchNoticeMsgList() {
            ArrayList<NoticeSessionMsg> retList = new ArrayList<>();
            if (result != null) {
                for (MockChatMsgObj obj : result) {
                    NoticeSessionMsg msg = JSON.parseObject(obj.getMsgContent(), NoticeSessionMsg.class);
                    if (msg == null) {
                        continue;
                    }
                    // The nested body is cleared so the parsed notice carries no stale message
                    // body.
                    msg.chatMsgBody = null;
                    retList.add(msg);
                }
            }

            return retList;
        }
    }


    public static class MockChatMsgObj {
        private String msgContent;

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }
    }
}
