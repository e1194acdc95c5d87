package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Base message body. Subclasses override the display text and the persistence format, and must
 * call the super parcel methods first so save2DB stays the leading value.
 */
public class ChatMsgBody implements Parcelable, MsgPersistent {

    public static final Parcelable.Creator<ChatMsgBody> CREATOR = new Parcelable.Creator<ChatMsgBody>() {

        @Override
        public ChatMsgBody createFromParcel(Parcel in) {
            return new ChatMsgBody(in);
        }

        @Override
        public ChatMsgBody[] newArray(int size) {
            return new ChatMsgBody[size];
        }
    };

    public boolean save2DB = true;// 是否需要保存到DB
    /** Which evaluation buttons a robot answer shows: "1" praise and discontent, "2" a human agent. */
    public String controlType;


    public ChatMsgBody() {
    }

    protected ChatMsgBody(Parcel in) {
        save2DB = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(save2DB ? 1 : 0);
    }

    /**
     * 获取显现的文本内容
     */
    public String getShowContent() {
        return "";
    }

    /**
     * 上传时消息实体对应的API报文
     */
    public String buildSendContent() {
        // By default the send payload is the same JSON as the stored form.
        return persistent().toString();
    }

    /**
     * 持久化存储的内容
     */
    @Override
    public Object persistent() {
        // Subclasses such as ChatSysMsgBody cast this to JSONObject and add their keys to it.
        return new JSONObject();
    }

    /** Reads the keys every body may carry besides its own (the evaluation buttons' controlType). */
    protected void dPersistentExtra(JSONObject json) {
        if (json != null && json.has("controlType")) {
            controlType = json.optString("controlType");
        }
    }

    /**
     * 解析存储的内容
     */
    @Override
    public void dePersistent(String content) {

    }

}
