/*
 * Callbacks that chat message views use to ask the hosting chat screen about the chat (type,
 * target, business type, sender identity, avatar, background). Through the same callbacks they
 * hand back actions on a message of type T, such as deleting, sending, downloading and feature
 * handling.
 */
package com.quarinex.kidim.ui;

import android.view.View;

import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;

/**
 * 聊天界面回调
 */
public interface IChatViewCallback<T> {

    boolean isChatFinished();

    void handleTextHintEvent(T msg);

    boolean avatarClickable();

    void handleMsgFeature(T msg);

    String showMsgFeature(T msg);

    int getChatType();

    String getTargetId();

    ChatBusinessType getChatBusinessType();

    void deleteMsg(int index);

    void sendChatMsg(ChatMsgBody chatMsg);

    void setChatViewBg(T msg, View view);

    String getUserIdentity(String fromUserid);

    String getSingleChatAvatar();

    /** An order card was tapped. */
    void onOrderClick(T msg);

    /** A sender's avatar was tapped. */
    void onUserAvatarClick(T msg);

    /** Fetches a received voice (or other file) message's file. */
    void downLoadMsg(IChatMsg msg);

    /** Marks a voice message as listened to. */
    void markAudioMsgPlayed(IChatMsg msg);

    enum ChatBusinessType {
        NORMAL(1), KTALK(2);
        /**
         * Numeric code returned by getValue and read back by getMode.
         */
        int value;

        ChatBusinessType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a stored int back to its type: 1 and 2 match the constructor values, and any other
         * value, e.g. 0, falls back to NORMAL.
         */
        public static ChatBusinessType getMode(int value) {
            ChatBusinessType mode;
            switch (value) {
                case 1:
                    mode = NORMAL;
                    break;
                case 2:
                    mode = KTALK;
                    break;
                default:
                    mode = NORMAL;
                    break;
            }
            return mode;
        }
    }
}
