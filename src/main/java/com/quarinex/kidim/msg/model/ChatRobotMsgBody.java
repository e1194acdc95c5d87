/*
 * A robot customer-service message body whose message is either a plain String or a structured
 * ChatRobotMessage. dePersistent picks the structured form only when the message text contains
 * "keyWords". The parcel constructor always tries to parse and falls back to the raw string.
 * getShowContent prefers data.first from the structured form and otherwise uses toString.
 * persistent serializes the whole object with fastjson, while the parcel carries font, color,
 * message, newMessage, the related questions and questionVo as a JSON string. robotMsgType and
 * controlType are not parcelled.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Desc: 智能客服
 */
public class ChatRobotMsgBody extends ChatMsgBody {

    public Object message;// 消息内容
    public String robotMsgType;
    public String font;
    public String color;
    /** A newer text that replaces message on screen when it is not empty. */
    public Object newMessage;
    /** Questions the robot offers next. */
    public List<String> relatedQuestionList;
    /** The question the answer matched, for the user's evaluation. */
    public QuestionVo questionVo;


    public ChatRobotMsgBody() {
        super();
    }

    public ChatRobotMsgBody(Parcel in) {
        super(in);
        font = in.readString();
        color = in.readString();
        String msgStr = null;
        try {
            // writeToParcel writes null for this string when message is null, and parsing it then
            // throws, which is caught below.
            msgStr = in.readString();
            // Unlike dePersistent, any text that parses as a JSON object becomes a
            // ChatRobotMessage here, even without keyWords. Text that is not JSON throws and is
            // kept as the raw string, and a null parse result falls back to the string as well.
            message = JSON.parseObject(msgStr.toString(), ChatRobotMessage.class);
            if (null == message) {
                message = msgStr.toString();
            }
        } catch (Exception e) {
            message = msgStr;
            e.printStackTrace();
        }
        // Comes back as a String, or null, whatever type newMessage held when it was written.
        newMessage = in.readString();
        relatedQuestionList = in.createStringArrayList();
        // Reads the last value written, the questionVo JSON text, and parses it back into a
        // QuestionVo.
        questionVo = JSON.parseObject(in.readString(), QuestionVo.class);
    }

    public static final Parcelable.Creator<ChatRobotMsgBody> CREATOR = new Parcelable.Creator<ChatRobotMsgBody>() {

        public ChatRobotMsgBody createFromParcel(Parcel in) {
            return new ChatRobotMsgBody(in);
        }

        public ChatRobotMsgBody[] newArray(int size) {
            return new ChatRobotMsgBody[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(font);
        dest.writeString(color);
        // A String is written as is, and a structured message is written as fastjson text so the
        // constructor can parse it back.
        dest.writeString(null == message ? null
                : (message instanceof String ? (String) message : JSON.toJSONString(message)));
        dest.writeString(null == newMessage ? null : newMessage.toString());
        dest.writeStringList(relatedQuestionList);
        dest.writeString(null == questionVo ? null : JSON.toJSONString(questionVo));
    }

    /**
     * For example, a structured message whose data.first is "Hi" shows "Hi". Missing data or an
     * empty first falls back to message.toString(), and a null message shows "".
     */
    public String getShowContent() {
        String result = "";
        if (message instanceof ChatRobotMessage) {
            ChatRobotMessage miMessage = (ChatRobotMessage) message;
            ChatRobotData data = miMessage.getData();
            if (data != null && !TextUtils.isEmpty(data.getFirst())) {
                result = data.getFirst();
            } else {
                result = message == null ? "" : message.toString();
            }
        } else {
            result = message == null ? "" : message.toString();
        }
        return result;
    }

    /**
     * JSON.toJSON maps the public fields and getters of this body into a fastjson JSON value. A
     * null result or an exception falls back to the empty JSONObject from the base class, and the
     * inherited buildSendContent sends whichever was returned.
     */
    public Object persistent() {
        Object result = null;
        try {
            Object json = JSON.toJSON(this);
            if (json != null) {
                result = json;
            } else {
                result = super.persistent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = super.persistent();
        }
        return result;
    }

    public void dePersistent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            font = json.optString("font");
            color = json.optString("color");
            robotMsgType = json.optString("robotMsgType");
            // optString gives "" for a missing key, so a missing message ends up as the empty
            // string.
            String msg = json.optString("message");
            if (null != msg) {
                // For example, text with "keyWords" in it, such as
                // {"data":{"first":"Hi","keyWords":["a"]}}, is parsed into a ChatRobotMessage,
                // while "Hello" stays a String.
                if (msg.indexOf("keyWords") >= 0) {
                    message = JSON.parseObject(msg.toString(), ChatRobotMessage.class);
                } else {
                    message = msg.toString();
                }
            }
            String newMsg = json.optString("newMessage");
            // An empty newMessage is stored as null, so a null test is enough to tell it is
            // absent.
            newMessage = TextUtils.isEmpty(newMsg) ? null : newMsg;
            if (json.has("relatedQuestionList")) {
                // optString returns the array's JSON text, which fastjson then parses into a list
                // of strings.
                relatedQuestionList = JSON.parseArray(json.optString("relatedQuestionList"), String.class);
            }
            if (json.has("questionVo")) {
                questionVo = JSON.parseObject(json.optString("questionVo"), QuestionVo.class);
            }
            // Reads the controlType key, which any body may carry.
            dPersistentExtra(json);
        } catch (Exception e) {
            // If any step fails, message becomes the whole raw content, and any fields already
            // read before the failure keep their new values.
            message = content;
            e.printStackTrace();
        }
    }

    /**
     * A fastjson bean; its getters and setters are what JSON.toJSONString and JSON.parseObject use
     * for the parcel text.
     */
    public static class QuestionVo {
        private String questionId;
        private String content;
        private String isMatch;
        private String sellerId;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsMatch() {
            return isMatch;
        }

        public void setIsMatch(String isMatch) {
            this.isMatch = isMatch;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }
    }

    /**
     * The structured form of message; data holds what getShowContent can show.
     */
    public static class ChatRobotMessage {

        private ChatRobotData data;

        public ChatRobotData getData() {
            return data;
        }

        public void setData(ChatRobotData data) {
            this.data = data;
        }
    }

    /**
     * first is the text getShowContent shows. A message text containing "keyWords" is what makes
     * dePersistent parse it into this form.
     */
    public static class ChatRobotData {
        public String first;

        public String remark;

        public ArrayList<String> keyWords;

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public ArrayList<String> getKeyWords() {
            return keyWords;
        }

        public void setKeyWords(ArrayList<String> keyWords) {
            this.keyWords = keyWords;
        }

    }
}
