/*
 * Plain bean filled through its setters, with busType on top and content below. The content level
 * holds the notice type, scene, target and a show priority, plus a string map of the chat's keys.
 * It can also hold the message itself, in the same shape ImResponse002 uses. The class has no
 * logic, so every check on a missing field falls to the code that reads it.
 */
package com.quarinex.kidim.im.response;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

import java.util.Map;

/**
 * Socket frame 001: a chat has news (a message, a state change); content.content carries its keys
 * (businessKey, msgId, state ...), the client then fetches the message over http.
 */
public class ImResponse001 implements ISocketResponseMessage {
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

    public static class ContentObj {
        private String noticeType;
        private String sceneType;
        private String targetId;
        /**
         * appShowPriority is kept as a String, here and in ImResponse002.ContentObj alike, so any
         * ordering by it needs a parse first.
         */
        private String appShowPriority;
        /**
         * Every value is typed String, so a key such as msgId or state is read as text and must be
         * parsed where a number is needed. Map.get gives null for a key the frame did not send,
         * and the whole map is null when content.content is absent.
         */
        private Map<String, String> content;
        /**
         * Reuses ImResponse002.OriginalMsgContentObj, so both frames share one shape for the
         * embedded message, and a change to that class changes both.
         */
        private ImResponse002.OriginalMsgContentObj originalMsg;

        public String getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getSceneType() {
            return sceneType;
        }

        public void setSceneType(String sceneType) {
            this.sceneType = sceneType;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getAppShowPriority() {
            return appShowPriority;
        }

        public void setAppShowPriority(String appShowPriority) {
            this.appShowPriority = appShowPriority;
        }

        public Map<String, String> getContent() {
            return content;
        }

        public void setContent(Map<String, String> content) {
            this.content = content;
        }

        public ImResponse002.OriginalMsgContentObj getOriginalMsg() {
            return originalMsg;
        }

        public void setOriginalMsg(ImResponse002.OriginalMsgContentObj originalMsg) {
            this.originalMsg = originalMsg;
        }
    }
}
