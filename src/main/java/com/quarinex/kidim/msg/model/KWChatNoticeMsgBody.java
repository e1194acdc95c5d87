/*
 * Chat message body that wraps a single notice message. Unlike the other bodies, its stored JSON
 * is the notice itself rather than fields layered on the base JSON. In a Parcel it travels as one
 * fastjson string. Display and spoken text both come from the wrapped notice, and each parse
 * clears the notice's chatMsgBody.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.base.basechat.KWIMChatSpeakDelegate;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

public class KWChatNoticeMsgBody extends ChatMsgBody implements KWIMChatSpeakDelegate {

    public NoticeSessionMsg noticeSessionMsg;

    public KWChatNoticeMsgBody() {
    }

    /**
     * A null noticeSessionMsg is written as a null string, so the readString().toString() call
     * throws and is swallowed, leaving it null; later reads stay aligned.
     */
    public KWChatNoticeMsgBody(Parcel in) {
        super(in);
        try {
            noticeSessionMsg = JSON.parseObject(in.readString().toString(), NoticeSessionMsg.class);
            noticeSessionMsg.chatMsgBody = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Always written, as null when absent, so the reader stays aligned.
        parcel.writeString(noticeSessionMsg != null ? JSON.toJSONString(noticeSessionMsg) : null);

    }


    @Override
    public String getShowContent() {
        // Falls back to a fixed placeholder label when no notice is held.
        return noticeSessionMsg == null ? "通知类消息" : noticeSessionMsg.getShowContent();
    }

    @Override
    public Object persistent() {
        try {
            // The notice itself becomes the stored form. A null notice converts to null and falls
            // through to the base body's JSON.
            Object obj = JSON.toJSON(noticeSessionMsg);
            if (obj != null) {
                return obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.persistent();
    }

    @Override
    public void dePersistent(String json) {
        try {
            // A null or empty json parses to null, so the next line throws and is swallowed,
            // leaving the field null.
            this.noticeSessionMsg = JSON.parseObject(json, NoticeSessionMsg.class);
            noticeSessionMsg.chatMsgBody = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<KWChatNoticeMsgBody> CREATOR = new Creator<KWChatNoticeMsgBody>() {
        @Override
        public KWChatNoticeMsgBody createFromParcel(Parcel in) {
            return new KWChatNoticeMsgBody(in);
        }

        @Override
        public KWChatNoticeMsgBody[] newArray(int size) {
            return new KWChatNoticeMsgBody[size];
        }
    };


    @Override
    public String kwGetSpeackContent() {
        // Hands off to the notice's inner body when that body implements the speak interface.
        // Otherwise it returns null, as it does when no notice is held.
        if (noticeSessionMsg != null) {
            ChatMsgBody body = noticeSessionMsg.getChatMsgBody();
            if (body != null && body instanceof KWIMChatSpeakDelegate) {
                KWIMChatSpeakDelegate d = (KWIMChatSpeakDelegate) body;
                if (d != null) {
                    return d.kwGetSpeackContent();
                }
            }
        }
        return null;
    }
}
