/*
 * Maps chat messages and session rows between model objects and database columns. The builder
 * methods turn a ChatMsg into ContentValues for inserting a message, inserting a session, or
 * updating a session. The parse methods read the cursor's current row back into a
 * ChatKfSessionMsg, a ChatMsg or a customer record. Writers and readers must agree on the column
 * names, and on the rule that user_id holds targetUserID when msgChannel is 1 and fromUserID
 * otherwise.
 */
package com.quarinex.kidim.bi.kfb.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.ArrayList;

public class KfDbManagerHelper {


    /**
     * Returns an empty ContentValues for a null message, so an insert then writes only column
     * defaults. The body column holds the string form of persistent(), which parseMessage hands
     * back through setMsgContent.
     */
    public static ContentValues buildMessageValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg == null) {
            return values;
        }
        String msgContent = chatMsg.persistent().toString();
        // With msgChannel 1, user_id stores targetUserID. When parseMessage reads it back,
        // targetUserID becomes "B" and fromUserID is set to the logged-in user, because the
        // channel is not 0.
        values.put("user_id", chatMsg.msgChannel == 1 ? chatMsg.targetUserID
                : chatMsg.fromUserID);
        values.put("thread", chatMsg.thread);
        values.put("session", chatMsg.session);
        values.put("msg_type", chatMsg.chatType);
        values.put("msg_content_type", chatMsg.contentType);
        values.put("msg_subtype", chatMsg.subType);
        values.put("msg_channel", chatMsg.msgChannel);
        values.put("msg_send_status", chatMsg.msgSendStatus);
        values.put("read", chatMsg.msgReceivedStatus);
        values.put("isread", chatMsg.isRead);
        values.put("body", msgContent);
        values.put("date", chatMsg.date);
        values.put("msg_packet_id", chatMsg.msgPacketId);
        values.put("download_status", chatMsg.attachmentStatus);
        values.put("sceneType", chatMsg.sceneType);
        return values;
    }

    /**
     * Skips null or empty strings, so the key is left out entirely. An insert then falls back to
     * the column default, and an update keeps the stored value instead of blanking it.
     */
    public static void putContentValuesWithNull(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    public static ContentValues buildChatSessionValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {
            values.put("user_id",
                    chatMsg.msgChannel == 1 ? chatMsg.targetUserID : chatMsg.fromUserID);
            // A sceneType of "10" overrides the channel rule above: user_id becomes targetUserID
            // even when msgChannel is not 1.
            if ("10".equals(chatMsg.sceneType)) {
                values.put("user_id", chatMsg.targetUserID);
            }

            putContentValuesWithNull(values, "group_id", chatMsg.groupID);
            values.put("thread", chatMsg.thread);
            values.put("date", chatMsg.date);
            values.put("sort_date", chatMsg.date);
            values.put("body", chatMsg.persistent().toString());
            values.put("read", chatMsg.msgReceivedStatus);
            values.put("msg_type", chatMsg.chatType);
            values.put("msg_content_type", chatMsg.contentType);
            values.put("msg_subtype", chatMsg.subType);
            values.put("msg_channel", chatMsg.msgChannel);
            values.put("msg_send_status", chatMsg.msgSendStatus);
            values.put("sceneType", chatMsg.sceneType);
        }
        return values;
    }

    /**
     * Leaves out user_id, group_id and thread, so an update refreshes only the last-message fields
     * and never moves a session to another user or thread.
     */
    public static ContentValues buildUpdateChatSessionValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {
            values.put("date", chatMsg.date);
            values.put("sort_date", chatMsg.date);
            values.put("body", chatMsg.persistent().toString());
            values.put("read", chatMsg.msgReceivedStatus);
            values.put("msg_type", chatMsg.chatType);
            values.put("msg_content_type", chatMsg.contentType);
            values.put("msg_subtype", chatMsg.subType);
            values.put("msg_channel", chatMsg.msgChannel);
            values.put("msg_send_status", chatMsg.msgSendStatus);
            // Written only when non-empty, so a message without a sceneType keeps the session's
            // stored value.
            putContentValuesWithNull(values, "sceneType", chatMsg.sceneType);
        }

        return values;
    }

    public static ArrayList<Object> obtainKfChatList(Cursor cursor) {
        ArrayList<Object> list = new ArrayList<Object>();
        if (cursor != null && cursor.getCount() > 0) {
            // Rewinds to before the first row so the loop reads every row from the start, whatever
            // position a previous reader left the cursor at.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ChatKfSessionMsg chatKfSessionMsg = parseChatSession(cursor);
                if (chatKfSessionMsg != null) {
                    list.add(chatKfSessionMsg);
                }
            }
        }
        return list;
    }

    /**
     * Reads only the row the cursor is currently on, so the caller must position it first. If
     * IllegalStateException is thrown, the stack trace is printed and the partly filled object is
     * still returned.
     */
    public static ChatKfSessionMsg parseChatSession(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        ChatKfSessionMsg userMsg = new ChatKfSessionMsg();
        try {
            userMsg.id = cursor.getInt(cursor.getColumnIndex("_id"));
            userMsg.thread = cursor.getString(cursor.getColumnIndex("thread"));
            userMsg.targetUserID = cursor.getString(cursor.getColumnIndex("user_id"));
            userMsg.groupID = cursor.getString(cursor.getColumnIndex("group_id"));
            userMsg.msgChannel = cursor.getInt(cursor.getColumnIndex("msg_channel"));
            userMsg.chatType = cursor.getInt(cursor.getColumnIndex("msg_type"));
            userMsg.contentType = cursor.getInt(cursor.getColumnIndex("msg_content_type"));
            userMsg.subType = cursor.getInt(cursor.getColumnIndex("msg_subtype"));
            // Keeps the raw stored body string, unlike parseMessage, which passes it through
            // ChatMsg.setMsgContent.
            userMsg.msgContent = cursor.getString(cursor.getColumnIndex("body"));
            userMsg.msgSendStatus = cursor.getInt(cursor.getColumnIndex("msg_send_status"));
            userMsg.msgReceivedStatus = cursor.getInt(cursor.getColumnIndex("read"));
            userMsg.date = cursor.getLong(cursor.getColumnIndex("date"));
            userMsg.unReadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
            userMsg.sceneType = cursor.getString(cursor.getColumnIndex("sceneType"));
            // For channel 0 the stored user_id was the sender, so it also becomes fromUserID.
            if (userMsg.msgChannel == 0) {
                userMsg.fromUserID = userMsg.targetUserID;
            }
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        }
        return userMsg;
    }

    public static ChatMsg parseMessage(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        ChatMsg chatMsg = null;
        try {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // A row whose _id reads as 0 is treated as no message and yields null.
            if (id == 0) {
                return null;
            }
            chatMsg = new ChatMsg();
            chatMsg.id = id;
            chatMsg.setMsgContent(cursor.getString(cursor.getColumnIndex("body")));
            chatMsg.thread = cursor.getString(cursor.getColumnIndex("thread"));
            chatMsg.targetUserID = cursor.getString(cursor.getColumnIndex("user_id"));
            chatMsg.session = cursor.getInt(cursor.getColumnIndex("session"));
            chatMsg.chatType = cursor.getInt(cursor.getColumnIndex("msg_type"));
            chatMsg.contentType = cursor.getInt(cursor.getColumnIndex("msg_content_type"));
            chatMsg.subType = cursor.getInt(cursor.getColumnIndex("msg_subtype"));
            chatMsg.msgChannel = cursor.getInt(cursor.getColumnIndex("msg_channel"));
            chatMsg.msgSendStatus = cursor.getInt(cursor.getColumnIndex("msg_send_status"));
            chatMsg.msgReceivedStatus = cursor.getInt(cursor.getColumnIndex("read"));
            chatMsg.isRead = cursor.getInt(cursor.getColumnIndex("isread"));
            chatMsg.date = cursor.getLong(cursor.getColumnIndex("date"));
            chatMsg.msgPacketId = cursor.getString(cursor.getColumnIndex("msg_packet_id"));
            chatMsg.attachmentStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
            chatMsg.sceneType = cursor.getString(cursor.getColumnIndex("sceneType"));
            if (chatMsg.msgChannel == 0) {
                chatMsg.fromUserID = chatMsg.targetUserID;
            } else {
                // For any channel other than 0, the stored user_id was the target, so the sender
                // is the current ChatManager user.
                chatMsg.fromUserID = ChatManager.getInstance().getUserId();
            }
            // group_id is read only when chatType is 2. For every other type, groupID stays at its
            // default.
            if (chatMsg.chatType == 2) {
                chatMsg.groupID = cursor.getString(cursor.getColumnIndex("group_id"));
            }
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        }

        return chatMsg;
    }

    /**
     * Returns null for a missing or empty cursor, or when _id is 0. On IllegalStateException it
     * returns whatever fields were set before the failure.
     */
    public static ChatCustomerInfoResponse.CustomerInfo parseCustomer(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        ChatCustomerInfoResponse.CustomerInfo customerinfo = null;
        try {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            if (id == 0) {
                return null;
            }
            customerinfo = new ChatCustomerInfoResponse.CustomerInfo();
            customerinfo.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
            customerinfo.setCustomerName(cursor.getString(cursor.getColumnIndex("customer_name")));
            customerinfo.setCustomerAvatar(cursor.getString(cursor.getColumnIndex("customer_avatar")));
            customerinfo.setCustomerLevel(cursor.getString(cursor.getColumnIndex("customer_level")));
            customerinfo.setPhone(cursor.getString(cursor.getColumnIndex("customer_phone")));
            customerinfo.setRemark(cursor.getString(cursor.getColumnIndex("customer_remark")));
            customerinfo.setSource(cursor.getString(cursor.getColumnIndex("customer_source")));
            customerinfo.setTerminalType(cursor.getString(cursor.getColumnIndex("terminal_type")));
        } catch (IllegalStateException ie) {
            ie.printStackTrace();
        }

        return customerinfo;
    }
}
