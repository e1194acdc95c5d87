/*
 * Stores and queries kf chat messages and sessions through the content resolver. A message is
 * written to the message table first. Only when that insert yields a positive row id is the
 * session row for its thread inserted or updated from the message and an unread count. The class
 * is a process-wide singleton that also owns the customer manager and a KWCombineDBNET built
 * around itself, which calls back into getDBChatMsg, querySendFailedMessageList and
 * combineDeleteDBChatMsg. Some methods catch resolver failures and return a default result, while
 * others, such as getDraftMessage, getLastDBMessage and insertMessage2DBList, let them reach the
 * caller.
 */
package com.quarinex.kidim.bi.kfb.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.kidim.base.db.KWCombineDBNET;
import com.quarinex.kidim.bi.kfb.db.table.KfDBChatMessage;
import com.quarinex.kidim.bi.kfb.db.table.KfDBChatSession;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.DBManager;
import com.quarinex.kidim.msg.model.ChatMsg;

import java.util.ArrayList;
import java.util.List;

public class KfDbManager extends DBManager implements KWCombineDBNET.DBCombineInterface {

    private static final String TAG = KfDbManager.class.getSimpleName();
    private KWCombineDBNET kwCombineDBNET;

    private KfDbCustomerManager kfDbCustomerManager;

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that happen once even across threads. ChatManager must already have a
     * context by then.
     */
    private static class SingletonLoader {

        private static final KfDbManager INSTANCE = new KfDbManager();
    }

    private KfDbManager() {
        super(ChatManager.getInstance().getContext());
        kfDbCustomerManager = new KfDbCustomerManager(ChatManager.getInstance().getContext());
        // Passing this lets KWCombineDBNET read and delete stored messages through the
        // DBCombineInterface methods below.
        kwCombineDBNET = new KWCombineDBNET(this);
    }

    public static KfDbManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    public KfDbCustomerManager getKfDBCustomerManager() {
        return kfDbCustomerManager;
    }

    public KWCombineDBNET getKwCombineDBNET() {
        return kwCombineDBNET;
    }

    /**
     * Returns the new message row id, or the id the message already carried when the insert fails.
     * The session row is touched only when that value is positive.
     */
    public int insertMessage2DB(ChatMsg message, int unreadCount) {
        int id = insertMessage2DBDetail(message);
        if (id > 0) {
            insertMessage2DBList(message, unreadCount);
        }
        return id;
    }

    public ChatMsg queryMessageByPacketId(String packetId) {
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KfDBChatMessage.CONTENT_URI, null,
                    "msg_packet_id=?", new String[]{packetId}, null);
            // msg_packet_id is unique, so at most one row matches; null is returned for no row or
            // any failure.
            if (cursor != null && cursor.moveToNext()) {
                return KfDbManagerHelper.parseMessage(cursor);
            }
        } catch (Throwable t) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * KWCombineDBNET.DBCombineInterface 的接口
     */
    @Override
    public ChatMsg getDBChatMsg(String clientMsgId) {
        if (!TextUtils.isEmpty(clientMsgId)) {
            return queryMessageByPacketId(clientMsgId);
        }
        return null;
    }

    /**
     * Collects messages in the thread with msg_send_status 2 and a date strictly between firstTime
     * and lastTime. If parsing fails midway, the rows collected so far are returned.
     */
    @Override
    public List<ChatMsg> querySendFailedMessageList(String thread, String firstTime, String lastTime) {
        List<ChatMsg> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KfDBChatMessage.CONTENT_URI, null,
                    "thread= ? and msg_send_status= ? and date > ? and date < ?"
                    , new String[]{thread, "2", firstTime, lastTime}, null);
            if (cursor == null) {
                return items;
            }
            while (cursor.moveToNext()) {
                ChatMsg item = KfDbManagerHelper.parseMessage(cursor);
                items.add(item);
            }
        } catch (Throwable t) {
            return items;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public void combineDeleteDBChatMsg(String clientMsgId) {
        try {
            // Exceptions are printed and swallowed, so the caller cannot tell whether a row was
            // removed.
            mResolver.delete(KfDBChatMessage.CONTENT_URI, "msg_packet_id = ?", new String[]{clientMsgId});
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 向客服DB插入一条消息（无session相关表操作）
     */
    public int insertMessage2DBDetail(ChatMsg message) {
        if (message == null) {
            return -1;
        }
        try {
            // The row id is parsed from the last path segment of the returned uri and narrowed to
            // int. On failure, message.id keeps its previous value, so the return is not always a
            // fresh id; the log treats a duplicate packet id as the cause.
            Uri uri = mResolver.insert(
                    KfDBChatMessage.CONTENT_URI,
                    KfDbManagerHelper.buildMessageValues(message));
            if (uri != null) {
                message.id = (int) ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            Log.i(TAG, "same msg packet id: " + message.msgPacketId);
        }
        return message.id;
    }

    public void insertMessage2DBList(ChatMsg message, int unreadCount) {
        if (message == null || TextUtils.isEmpty(message.thread)) {
            return;
        }
        // The session row is keyed by thread. It is inserted with full values when missing, and
        // otherwise updated with the update subset. In both branches a ChatKfSessionMsg supplies
        // its own unReadCount and the unreadCount argument is ignored.
        if (!isChatSessionExist(message.thread)) {
            ContentValues values = KfDbManagerHelper.buildChatSessionValues(message);
            if (message instanceof ChatKfSessionMsg) {
                ChatKfSessionMsg chatKfSessionMsg = (ChatKfSessionMsg) message;
                values.put("unread_count", chatKfSessionMsg.unReadCount);
            } else {
                values.put("unread_count", unreadCount);
            }
            mResolver.insert(KfDBChatSession.CONTENT_URI, values);

        } else {
            ContentValues values = KfDbManagerHelper.buildUpdateChatSessionValues(message);
            if (message instanceof ChatKfSessionMsg) {
                ChatKfSessionMsg chatKfSessionMsg = (ChatKfSessionMsg) message;
                values.put("unread_count", chatKfSessionMsg.unReadCount);
            } else {
                values.put("unread_count", unreadCount);
            }
            mResolver.update(KfDBChatSession.CONTENT_URI, values, "thread=?",
                    new String[]{message.thread});
        }
    }

    public boolean isChatSessionExist(String thread) {
        if (TextUtils.isEmpty(thread)) {
            return false;
        }
        boolean exist = false;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KfDBChatSession.CONTENT_URI, null, "thread=?"
                    ,
                    new String[]{thread}, null);
            // With exist left false after a failed query, insertMessage2DBList takes its insert
            // path.
            exist = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // a failed query counts as not existing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exist;
    }


    /**
     * 从DB中删除某个会话的消息
     */
    public void deleteFromChatDetail(String thread, int type) {
        // Removes every message row of the thread but leaves its session row; deleteFromChatList
        // removes the session.
        try {
            StringBuilder where = new StringBuilder();
            where.append("thread")
                    .append("  ").append("= ?");
            mResolver.delete(KfDBChatMessage.CONTENT_URI, where.toString(), new String[]{String.valueOf(thread)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteFromChatList(String thread) {
        try {
            StringBuilder statement = new StringBuilder();
            statement.append("thread").append("=?");
            mResolver.delete(KfDBChatSession.CONTENT_URI, statement.toString(), new String[]{String.valueOf(thread)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除不在列表中的会话消息
     */
    public int deleteAllMessageFormOutRange(List<String> selectKeys) {
        // Example: keys [a, b] build the clause thread not in(?,?) with args {a, b}, which deletes
        // the messages and sessions of every other thread. An empty list returns 0 without
        // deleting anything.
        if (selectKeys == null || selectKeys.size() == 0) {
            return 0;
        }
        StringBuilder where = new StringBuilder();
        String[] whereArgs = new String[selectKeys.size()];
        int index = 0;
        for (String thread : selectKeys) {
            if (TextUtils.isEmpty(where)) {
                where.append("?");
            } else {
                where.append(",?");
            }
            whereArgs[index++] = String.valueOf(thread);
        }

        int key = 0;
        try {
            // Only the message count is returned, and if this delete throws, the session delete is
            // skipped.
            key = mResolver.delete(KfDBChatMessage.CONTENT_URI, "thread not in(" + where.toString() + ")", whereArgs);
            mResolver.delete(KfDBChatSession.CONTENT_URI, "thread not in(" + where.toString() + ")", whereArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return key;
    }

    public void deleteChatSessionMessageFormOutRange(String threads) {
        // threads is pasted into the SQL as is, with no bound arguments, so it must already be a
        // comma-separated list of SQL literals such as 'a','b'. Only session rows are removed.
        mResolver.delete(KfDBChatSession.CONTENT_URI, "thread not in(" + threads + ")", null);
    }

    public void markAudioMsgPlayed(int id) {
        ContentValues values = new ContentValues();
        // The value 2 differs from the 1 written by markKfMessage2Read, and the update result is
        // ignored.
        values.put("read", 2);
        update2MessageDB(id, values);
    }

    public boolean update2MessageDB(int id, ContentValues values) {
        boolean success = false;
        try {
            StringBuilder where = new StringBuilder();
            where.append("_id").append(" = ").append(id);
            // The id is written into the clause as a number, and success means at least one row
            // changed.
            int key = mResolver.update(KfDBChatMessage.CONTENT_URI, values,
                    where.toString(), null);
            success = key >= 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 根据消息packeId查找记录，不存在则先插入一条，然后更新消息记录
     */
    public boolean update2KfMessageDBForDownLoadJob(ChatMsg message) {
        // Needs a non-null message. With no stored row for the packet id, the insert sets
        // message.id. Otherwise the stored id is copied only when message.id is not already
        // positive, and the update then rewrites the row by id.
        ChatMsg tempMessage = getDBChatMsg(message.msgPacketId);
        if (tempMessage == null) {
            insertMessage2DBDetail(message);
        } else if (message.id <= 0) {
            message.id = tempMessage.id;
        }
        return update2KfMessageDB(message);
    }

    /**
     * 根据id更新消息记录
     */
    public boolean update2KfMessageDB(ChatMsg message) {
        boolean success = false;
        try {
            StringBuilder where = new StringBuilder();
            where.append("_id").append(" = ").append(message.id);
            int key = mResolver.update(
                    KfDBChatMessage.CONTENT_URI,
                    buildUpdateMessageValues(message),
                    where.toString(), null);
            // Success requires exactly one updated row; since autoincrement ids start at 1, a
            // message.id of 0 or less matches no row and yields false.
            success = key == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    public void deleteFromMessageById(int id) {
        try {
            StringBuilder where = new StringBuilder();
            where.append("_id").append(" = ").append(id);

            mResolver.delete(KfDBChatMessage.CONTENT_URI, where.toString(), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ChatMsg getDraftMessage(String thread) {
        Uri uri = KfDBChatMessage.CONTENT_URI;
        StringBuilder where = new StringBuilder();

        where.append("thread").append("=?");
        where.append(" and ").append("msg_content_type");
        where.append(" = ").append("2147483646");

        Cursor cursor = null;
        try {
            // Filters on msg_content_type 2147483646 and passes the row limit through the sort
            // order text. The loop keeps the last parsed row, which with limit 1 is the newest by
            // date. Exceptions are not caught here.
            cursor = mResolver.query(uri, null, where.toString(), new String[]{String.valueOf(thread)},
                    "date DESC limit 1");
            if (cursor != null) {
                ChatMsg item = null;
                while (cursor.moveToNext()) {
                    item = KfDbManagerHelper.parseMessage(cursor);
                }
                return item;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    private ContentValues buildUpdateMessageValues(ChatMsg message) {
        ContentValues values = new ContentValues();
        if (message != null) {
            values.put("download_status", message.attachmentStatus);
            // Only these five columns change. body holds the string form of message.persistent().
            // msg_packet_id is rewritten too, so a new value must not collide with another stored
            // row.
            values.put("body", message.persistent().toString());
            values.put("msg_send_status", message.msgSendStatus);
            values.put("date", message.date);
            values.put("msg_packet_id", message.msgPacketId);
        }
        return values;
    }


    public int markKfMessage2Read(String thread) {
        if (TextUtils.isEmpty(thread)) {
            return 0;
        }
        int key = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("read", 1);
            StringBuilder where = new StringBuilder();
            where.append("msg_channel")
                    .append("=")
                    .append(0);
            where.append(" and ")
                    .append("thread")
                    .append("=?");
            where.append(" and ")
                    .append("read")
                    .append("=")
                    .append(0);
            // Marks as read only rows with msg_channel 0 whose read is still 0, so rows already at
            // read 2 keep that value. The session row is then reset to read 1 and unread_count 0,
            // a step that is skipped if this update throws.
            key = mResolver.update(KfDBChatMessage.CONTENT_URI, values, where.toString(), new String[]{thread});
            markChatKfSession2Read(thread);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return key;
    }

    public void markChatKfSession2Read(String thread) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        values.put("unread_count", 0);
        mResolver.update(KfDBChatSession.CONTENT_URI, values, "thread=?", new String[]{String.valueOf(thread)});
    }

    public int kwMarkSendMsgReaded(String thread, String clientMsgId) {
        // Returns the number of rows changed, or 0 for an empty thread or client id or on failure.
        int key = 0;
        try {
            if (TextUtils.isEmpty(thread) || TextUtils.isEmpty(clientMsgId)) {
                return key;
            }
            ContentValues values = new ContentValues();
            values.put("isread", 1);
            StringBuilder where = new StringBuilder();
            where.append("msg_channel")
                    .append("=")
                    .append(1);
            where.append(" and ")
                    .append("thread")
                    .append("=?");
            where.append(" and ")
                    .append("msg_packet_id")
                    .append("<=?");
            where.append(" and ")
                    .append("isread")
                    .append("=")
                    .append(0);
            // Sets isread on channel 1 messages of the thread whose packet id is at most
            // clientMsgId. Both are text, so the comparison is character by character; for
            // example, '10' sorts before '9'.
            key = mResolver.update(KfDBChatMessage.CONTENT_URI, values, where.toString(),
                    new String[]{thread, clientMsgId});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return key;
    }

    public ChatMsg getLastDBMessage(String thread) {
        StringBuilder statement = new StringBuilder();
        statement.append("thread")
                .append("=? ");
        // Packet ids containing tmp are excluded; SQLite LIKE ignores ASCII case, so TMP is
        // excluded as well.
        statement.append(" and ").append("msg_packet_id").append(" not like '%tmp%' ");
        // the projection carries the whole query; the trailing "--" comments out the rest of the generated SQL
        String sql = " max(_id), * from table_kf_chat_message where " + statement.toString() + " --";
        Cursor cursor = null;
        try {
            // max(_id) beside the other columns makes SQLite return the row with the largest _id.
            // With no match the aggregate still returns one row of nulls, and that row goes to
            // parseMessage. The thread argument binds to the placeholder inside the projection
            // text.
            cursor = mResolver.query(KfDBChatMessage.CONTENT_URI,
                    new String[]{
                            sql
                    },
                    statement.toString(), new String[]{String.valueOf(thread)}, null);
            if (cursor != null && cursor.moveToNext()) {
                ChatMsg item = KfDbManagerHelper.parseMessage(cursor);
                return item;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
