/*
 * Models the reply to sending a group message as response → content → result. The result carries a
 * long nowTime plus message id, scene type and talk type strings. All three levels are plain
 * beans: nowTime reads 0 and the strings read null when the data leaves them unset.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWGroupChatSendMsgResponse extends ChatBaseResponse {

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
         * nowTime has no unit or conversion applied here; the setter stores it and the getter
         * returns it as given.
         */
        private long nowTime;
        private String msgId;           // 消息id
        private String sceneType;       // 场景类型
        private String talkType;        // 会话类型

        public long getNowTime() {
            return nowTime;
        }

        public void setNowTime(long nowTime) {
            this.nowTime = nowTime;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public String getTalkType() {
            return talkType;
        }

        public void setTalkType(String talkType) {
            this.talkType = talkType;
        }
    }
}
