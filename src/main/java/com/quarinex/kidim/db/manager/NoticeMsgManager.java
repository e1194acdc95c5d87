/*
 * Keeps one notice session per msg_type through the content resolver on
 * DBNoticeMessage.CONTENT_URI. insertNoticeSession2DB first checks by msg_type whether a row
 * exists, then either inserts a full row or updates only the columns that change per message.
 * parseNoticeSession maps a cursor's current row back to a NoticeSessionMsg.
 * markNoticeSession2Read sets unread_count to zero for a type. mResolver is inherited from
 * DBManager.
 */
package com.quarinex.kidim.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quarinex.kidim.db.model.DBNoticeMessage;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;

public class NoticeMsgManager extends DBManager {
    public NoticeMsgManager(Context context) {
        super(context);
    }

    public void insertNoticeSession2DB(NoticeSessionMsg noticeMsg) {
        // A null message or an empty type is ignored, because msg_type is the key used for both
        // the lookup and the update.
        if (noticeMsg != null && !TextUtils.isEmpty(noticeMsg.getMsgType())) {
            boolean exist = isNoticeSessionExist(noticeMsg.getMsgType());
            if (!exist) {
                ContentValues values = buildNoticeSessionValues(noticeMsg);
                if (noticeMsg instanceof NoticeSessionMsg && noticeMsg.getUnReadAmount() > 0) {
                    values.put("unread_count", noticeMsg.getUnReadAmount());
                }
                mResolver.insert(DBNoticeMessage.CONTENT_URI, values);
            } else {
                // The update rewrites only msg_id, template_id, date, body and unread_count,
                // keeping the stored type_name, type_icon and jump_url. unread_count is
                // overwritten, not added: stored 3 plus an incoming count of 1 leaves 1.
                ContentValues values = buildUpdateNoticeSessionValues(noticeMsg);
                if (noticeMsg instanceof NoticeSessionMsg && noticeMsg.getUnReadAmount() > 0) {
                    values.put("unread_count", noticeMsg.getUnReadAmount());
                }
                mResolver.update(DBNoticeMessage.CONTENT_URI, values, "msg_type=?", new String[]{noticeMsg.getMsgType()});
            }
        }
    }

    public boolean isNoticeSessionExist(String msgType) {
        boolean result = false;
        if (!TextUtils.isEmpty(msgType)) {
            Cursor cursor = null;
            try {
                // Any exception from the query is swallowed, and the method then reports false.
                cursor = mResolver.query(DBNoticeMessage.CONTENT_URI, null, "msg_type=?", new String[]{msgType}, null);
                if (cursor != null) {
                    // More than one matching row also counts as existing.
                    if (cursor.getCount() > 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    private ContentValues buildNoticeSessionValues(NoticeSessionMsg item) {
        ContentValues values = new ContentValues();
        if (item != null) {
            values.put("msg_id", item.getId());
            values.put("date", item.getCreateTime());
            values.put("body", item.getContent());
            values.put("msg_type", item.getMsgType());
            values.put("template_id", item.getTemplatId());
            values.put("type_name", item.getTypeName());
            values.put("type_icon", item.getTypeIcon());
            values.put("jump_url", item.getTypeJumpUrl());
            values.put("unread_count", item.getUnReadAmount());
        }
        return values;
    }

    private ContentValues buildUpdateNoticeSessionValues(NoticeSessionMsg item) {
        ContentValues values = new ContentValues();
        if (item != null) {
            values.put("msg_id", item.getId());
            values.put("template_id", item.getTemplatId());
            values.put("date", item.getCreateTime());
            values.put("body", item.getContent());
            values.put("unread_count", item.getUnReadAmount());
        }
        return values;
    }

    /**
     * Reads the cursor's current position, so the caller must move it onto a row first; getCount
     * only rules out an empty cursor.
     */
    public static NoticeSessionMsg parseNoticeSession(Cursor cursor) {
        NoticeSessionMsg item = null;
        if (cursor != null && cursor.getCount() != 0) {
            item = new NoticeSessionMsg();
            try {

                item.setId(cursor.getString(cursor.getColumnIndex("msg_id")));
                item.setMsgType(cursor.getString(cursor.getColumnIndex("msg_type")));
                item.setTemplatId(cursor.getString(cursor.getColumnIndex("template_id")));
                item.setContent(cursor.getString(cursor.getColumnIndex("body")));
                item.setCreateTime(cursor.getLong(cursor.getColumnIndex("date")));
                item.setUnReadAmount(cursor.getInt(cursor.getColumnIndex("unread_count")));
                item.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
                item.setTypeIcon(cursor.getString(cursor.getColumnIndex("type_icon")));
                item.setTypeJumpUrl(cursor.getString(cursor.getColumnIndex("jump_url")));

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    /**
     * String.valueOf turns a null msgType into "null", so the update then matches only rows whose
     * type is that literal text.
     */
    public void markNoticeSession2Read(String msgType) {
        StringBuilder whereChat = new StringBuilder();
        whereChat.append("msg_type").append("=?");

        ContentValues values = new ContentValues();
        values.put("unread_count", 0);

        // Every row with this msg_type has its unread_count set to zero.
        mResolver.update(DBNoticeMessage.CONTENT_URI, values, whereChat.toString(), new String[]{String.valueOf(msgType)});
    }

}
