/*
 * Models the AI assistant's action-detail response, reached as content.result, which holds a
 * greeting, a list of action menu entries, a hot-question group and a somecall card with optional
 * audio. Three methods turn parts of that result into JSON strings for chat message bodies. The
 * greeting and action menu bodies are wrapped in KWIMAIRobotContentModule with a local_ content
 * type and a message that is itself JSON. The somecall body is the card's own JSON with its audio
 * fields lifted to the top level. Each method returns an empty string when content or result is
 * null, because the resulting exception is caught.
 */
package com.quarinex.kidim.bi.ai.module;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.router.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KWAIActionDetailResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    /**
     * The payload sits one level deeper: content holds result, and the message builders below
     * dereference both without null checks.
     */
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
        private String greetingMsg;
        private List<AiAction> aiActionList;
        private HotQuestion hotQuestion;
        /**
         * This card is optional; kwGetAiSomeCallMsgJson produces nothing unless it carries audio
         * with a non-empty URL.
         */
        private AISomeCallObj somecall;

        public HotQuestion getHotQuestion() {
            return hotQuestion;
        }

        public void setHotQuestion(HotQuestion hotQuestion) {
            this.hotQuestion = hotQuestion;
        }

        public String getGreetingMsg() {
            return greetingMsg;
        }

        public void setGreetingMsg(String greetingMsg) {
            this.greetingMsg = greetingMsg;
        }

        public List<AiAction> getAiActionList() {
            return aiActionList;
        }

        public void setAiActionList(List<AiAction> aiActionList) {
            this.aiActionList = aiActionList;
        }

        public AISomeCallObj getSomecall() {
            return somecall;
        }

        public void setSomecall(AISomeCallObj somecall) {
            this.somecall = somecall;
        }
    }

    public static class AISomeCallObj {
        private String title;
        private String message;
        private String morelink;
        private String iconImg;
        private AISomeCallAudioObj audio;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconImg() {
            return iconImg;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMorelink() {
            return morelink;
        }

        public void setMorelink(String morelink) {
            this.morelink = morelink;
        }

        public AISomeCallAudioObj getAudio() {
            return audio;
        }

        public void setAudio(AISomeCallAudioObj audio) {
            this.audio = audio;
        }
    }

    /**
     * Audio attached to the somecall card. Only audio_url and icon are copied to the top level of
     * the card JSON, so length stays inside the nested audio object.
     */
    public static class AISomeCallAudioObj {
        private String length;
        private String audio_url;
        private String icon;

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Hot-question group; for KWGroupItemInterface it reports the int LOCAL_ROBOT_HOT_PROBLEM as
     * its content type.
     */
    public static class HotQuestion implements KWGroupItemInterface {
        private String icon;
        private List<QuestionObj> questions;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<QuestionObj> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionObj> questions) {
            this.questions = questions;
        }

        @Override
        public int kwGetContentType() {
            return KWAIAssistantConstants.ContentType.LOCAL_ROBOT_HOT_PROBLEM;
        }


        public static class QuestionObj {
            private String title;
            private String clicklink;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getClicklink() {
                return clicklink;
            }

            public void setClicklink(String clicklink) {
                this.clicklink = clicklink;
            }
        }
    }

    /**
     * One action menu entry, serialized as-is into the action menu body, so its getter names, such
     * as the lower-case aisource, become the JSON keys.
     */
    public static class AiAction {
        private String cmslink;
        private int ignoreReply;
        private String clicklink;
        private String title;
        private String image;
        private int aiActionType;
        private int aisource;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCmslink() {
            return cmslink;
        }

        public void setCmslink(String cmslink) {
            this.cmslink = cmslink;
        }

        public String getClicklink() {
            return clicklink;
        }

        public void setClicklink(String clicklink) {
            this.clicklink = clicklink;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getIgnoreReply() {
            return ignoreReply;
        }

        public void setIgnoreReply(int ignoreReply) {
            this.ignoreReply = ignoreReply;
        }

        public int getAiActionType() {
            return aiActionType;
        }

        public void setAiActionType(int aiActionType) {
            this.aiActionType = aiActionType;
        }

        public int getAisource() {
            return aisource;
        }

        public void setAisource(int aisource) {
            this.aisource = aisource;
        }
    }

    /**
     * 问候语消息体
     *
     * @return
     */
    public String kwGetCreetingMsgJson() {
        // Puts the greeting into a one-key map, serializes it and stores that string as the
        // message, so the body is JSON nested as a string inside JSON. A null greeting still
        // yields a body; only a missing content or result yields an empty string.
        try {
            KWIMAIRobotContentModule kwChatAIRobotMsgInfoModel = new KWIMAIRobotContentModule();
            Map<String, String> map = new HashMap<>();
            map.put("greetingMsg", getContent().getResult().getGreetingMsg());
            kwChatAIRobotMsgInfoModel.setContentType(KWAIAssistantConstants.ContentType.LOCAL_ROBOT_GREETINGMSG);
            kwChatAIRobotMsgInfoModel.setMessage(JSON.toJSONString(map));

            return JSON.toJSONString(kwChatAIRobotMsgInfoModel);
        } catch (Throwable ex) {

        }
        return "";
    }

    public String kwGetAiSomeCallMsgJson() {

        try {
            // A missing somecall throws here and ends in the empty-string return. A card without
            // audio, or with an empty audio_url, returns empty through the check below.
            AISomeCallAudioObj audio = getContent().getResult().getSomecall().getAudio();
            String audio_url = "";
            String length = "";
            if (audio != null) {
                // The local named length receives the audio's icon, and that value is written
                // under the icon key.
                audio_url = audio.getAudio_url();
                length = audio.getIcon();
            }
            if (TextUtils.isEmpty(audio_url)) {
                return "";
            }

            // fastjson writes the card through its getters, nested audio included; org.json then
            // parses it again so that audio_url and icon can be added as top-level keys next to
            // the nested audio object.
            String jsonString = JSON.toJSONString(getContent().getResult().getSomecall());
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.put("audio_url", audio_url);
            jsonObject.put("icon", length);

            return jsonObject.toString();
        } catch (Throwable ex) {

        }
        return "";
    }

    /**
     * 内置操作菜单消息体
     *
     * @return
     */
    public String kwGetAiActionMsgJson(boolean isKf) {
        // isKf true selects the LOCAL_KF_ACTIONMENU type and false selects LOCAL_ROBOT_ACTIONMENU.
        // In both cases the message is the action list and the hot-question group serialized
        // together as one JSON string.
        try {
            KWIMAIRobotContentModule kwChatAIRobotMsgInfoModel = new KWIMAIRobotContentModule();
            Map<String, Object> map = new HashMap<>();
            map.put("aiActionList", getContent().getResult().getAiActionList());
            map.put("hotQuestion",getContent().getResult().getHotQuestion());
            kwChatAIRobotMsgInfoModel.setContentType(isKf?KWAIAssistantConstants.ContentType.LOCAL_KF_ACTIONMENU:KWAIAssistantConstants.ContentType.LOCAL_ROBOT_ACTIONMENU);
            kwChatAIRobotMsgInfoModel.setMessage(JSON.toJSONString(map));
            return JSON.toJSONString(kwChatAIRobotMsgInfoModel);
        } catch (Throwable ex) {

        }
        return "";
    }
}
