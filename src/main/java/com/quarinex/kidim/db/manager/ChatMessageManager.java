/*
 * Stores and reads chat messages and chat sessions through content-provider URIs. Message rows
 * live in a group table (chat type 2) or a one-to-one table (any other type), and each thread has
 * one session row that keeps its latest body, date, sort_date, read flag and unread_count.
 * Inserting a message goes through insertMessage2DB, which writes the message row and then creates
 * or refreshes the thread's session, counting unread received rows when no count is given. Read
 * marking, deletion and status updates touch the message table and the session row separately, so
 * callers that change one usually call the matching session method too. A few queries put a whole
 * SELECT body into the projection and end it with "--".
 */
package com.quarinex.kidim.db.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.kidim.base.db.KWCombineDBNET;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.model.DBChatSession;
import com.quarinex.kidim.db.model.DBGroupMessage;
import com.quarinex.kidim.db.model.DBNoticeMessage;
import com.quarinex.kidim.db.model.DBSingleMessage;
import com.quarinex.kidim.db.model.view.DBChatSessionView;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the resolver inherited from DBManager; it also supplies the lookups and deletes
 * that KWCombineDBNET calls back into when it merges server messages with stored ones.
 */
public class ChatMessageManager extends DBManager implements KWCombineDBNET.DBCombineInterface {

    /**
     * Created on first call to getKwCombineDBNET, under that method's lock, and reused afterwards.
     */
    private KWCombineDBNET kwCombineDBNET;

    private static final String TAG = ChatMessageManager.class.getSimpleName();

    /**
     * Takes its context from ChatManager, so ChatManager must be set up before the first
     * getInstance call.
     */
    protected ChatMessageManager() {
        super(ChatManager.getInstance().getContext());
    }

    public static ChatMessageManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * SQLite returns the other columns of the row that holds max(_id), so this gets the newest
     * non-draft row by insertion id. If the thread has no rows, the aggregate still yields one
     * all-NULL row; its _id reads as 0, parseMessage returns null for it, and the method returns
     * null.
     */
    public ChatMsg getLastMessage(String thread, int msgType) {
        // Type 2 reads the group table; every other type reads the one-to-one table, matching
        // getContentUri.
        String TABLE_NAME = msgType == 2 ? "table_group_chat_message" : "table_chat_message";
        StringBuilder builder = new StringBuilder();
        // sqlEscapeString quotes the thread, and String.valueOf turns a null thread into the text
        // null. Rows whose msg_content_type is 2147483646 are the ones getDraftMessage reads, so
        // they are left out here.
        builder
                .append("thread=" + DatabaseUtils.sqlEscapeString(String.valueOf(thread)) + " ")
                .append(" and msg_content_type != 2147483646");
        String conditions = builder.toString();
        // The projection holds the entire query after SELECT. The trailing -- turns whatever SQL
        // the provider appends after the projection into a comment, so this text alone decides the
        // result.
        String sql = " max(_id), * from " + TABLE_NAME + " where " + conditions + " --";
        ArrayList<ChatMsg> chatMsgs = getMessage(sql, msgType, false);
        return chatMsgs == null || chatMsgs.isEmpty() ? null : chatMsgs.get(0);
    }

    /**
     * Returns up to limit rows dated at or before timeStamp, newest first in the query. getMessage
     * then walks the cursor backwards, so the list comes back oldest first. For example, dates 30,
     * 20 and 10 with limit 3 give the list [10, 20, 30].
     */
    public ArrayList<ChatMsg> getMessageByPage(String thread, int msgType, String excludeIdsStr, int limit, long timeStamp) {
        // excludeIdsStr is a comma-separated id list pasted into NOT IN(...). Null becomes an
        // empty list, which SQLite accepts and which excludes nothing.
        excludeIdsStr = excludeIdsStr == null ? "" : excludeIdsStr;
        String TABLE_NAME = msgType == 2 ? "table_group_chat_message" : "table_chat_message";
        StringBuilder builder = new StringBuilder();
        builder
                .append("thread=" + DatabaseUtils.sqlEscapeString(String.valueOf(thread)) + " ")
                .append(" and date <= " + timeStamp)
                .append(" and _id not in(" + excludeIdsStr + ")")
                .append(" and msg_content_type != 2147483646");

        String conditions = builder.toString();

        String orderBy = " order by date DESC limit " + limit;
        String sql = " * from " + TABLE_NAME + " where " + conditions + orderBy + " --";
        return getMessage(sql, msgType, true);
    }

    /**
     * Runs a raw projection query built by the callers above and parses each row from last to
     * first. Rows that parseMessage rejects are skipped. The result is never null: it is empty
     * when nothing matches.
     */
    private ArrayList<ChatMsg> getMessage(String sql, int msgType, boolean markReaded) {

        Uri uri = getQueryContentUri(msgType);
        ChatMsg chatMsg = null;
        ArrayList<ChatMsg> results = new ArrayList<ChatMsg>();
        Cursor cursor = null;
        try {

            cursor = mResolver.query(uri, new String[]{
                            sql},
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // Starting at the last row and stepping back reverses the query order, which is
                // what turns newest-first pages into an oldest-first list.
                cursor.moveToLast();
                do {
                    chatMsg = parseMessage(cursor);
                    if (chatMsg != null) {
                        IMHelper.checkSendStatus(chatMsg);
                        //将未读消息设置为已读
                        if (markReaded) {
                            // Only the returned object is changed from unread (0) to read (1);
                            // this method sends no update to the database.
                            if (chatMsg.msgReceivedStatus == 0) {
                                chatMsg.msgReceivedStatus = 1;
                            }
                        }
                        results.add(chatMsg);
                    }
                }
                while (cursor.moveToPrevious());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * The sort order carries LIMIT 1, so at most one row comes back: the newest row of content
     * type 2147483646 in the thread. The result is null when there is none.
     */
    public ChatMsg getDraftMessage(String thread, int msgType) {

        Uri uri = getQueryContentUri(msgType);
        String conditions = "thread=? and msg_content_type = 2147483646";
        ChatMsg chatMsg = null;

        Cursor cursor = null;
        try {

            cursor = mResolver.query(uri, null,
                    conditions, new String[]{String.valueOf(thread)}, "date DESC limit 1");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    chatMsg = parseMessage(cursor);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return chatMsg;
    }


    /**
     * Counts unread received rows (read 0, channel 0) grouped by thread. Slot 0 holds the number
     * of threads that have any, and slot 1 holds their total. For example, 3 in thread A and 2 in
     * thread B give {2, 5}.
     */
    public int[] getUnReadMessageInfo(int type) {
        int[] unReadMsgInfo = new int[2];
        StringBuilder builder = new StringBuilder();
        builder
                .append("read")
                .append("=")
                .append(0)
                .append(" and ")
                .append("msg_channel=0");

        // GROUP BY is added to the selection text, so the provider gets it as part of the WHERE
        // string.
        builder.append(" group by ").append("thread");
        Cursor cursor = null;


        try {
            Uri uri = getQueryContentUri(type);

            cursor = mResolver.query(uri,
                    new String[]{
                            "thread",
                            "count(*)"}, builder.toString(), null,
                    null);

            if (cursor != null) {
                // With GROUP BY, each cursor row is one thread, so the row count is the number of
                // threads.
                unReadMsgInfo[0] = cursor.getCount();

                while (cursor.moveToNext()) {
                    unReadMsgInfo[1] += cursor.getInt(1);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unReadMsgInfo;
    }

    /**
     * Counts unread received rows of one thread in the table chosen by type. An empty or null
     * thread returns 0 without a query.
     */
    public int getUnReadMessageCount(String thread, int type) {
        int unReadMsgInfo = 0;
        if (TextUtils.isEmpty(thread)) {
            return unReadMsgInfo;
        }
        StringBuilder builder = new StringBuilder();
        builder
                .append("read")
                .append("=")
                .append(0)
                .append(" and ")
                .append("msg_channel=0")
                .append(" and ")
                .append("thread")
                .append("=?")
        ;
        Cursor cursor = null;
        try {
            Uri uri = getQueryContentUri(type);
            cursor = mResolver.query(uri,
                    new String[]{
                            "count(*)"}, builder.toString(), new String[]{thread},
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    unReadMsgInfo = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unReadMsgInfo;
    }

    /**
     * Sums unread_count over the session view. With no sessions the SUM is NULL, which reads as 0.
     */
    public int getUnReadMessageCountFromChatSession() {
        int unReadMessageCount = 0;
        Cursor cursor = null;
        try {

            cursor = mResolver.query(DBChatSessionView.CONTENT_URI, new String[]{
                            "sum(unread_count)"}, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int unReadCount = cursor.getInt(0);
                    unReadMessageCount = unReadCount;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unReadMessageCount;
    }

    /**
     * Turns the current cursor row into a ChatMsg. A row with _id 0, such as the NULL row of an
     * empty aggregate, gives null. If a read throws IllegalStateException, the partly filled
     * object is still returned. user_id goes into targetUserID; fromUserID is filled from it only
     * for channel 0, and group_id is read only for chat type 2.
     */
    protected ChatMsg parseMessage(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        ChatMsg chatMsg = null;
        try {
            int id = cursor.getInt(cursor
                    .getColumnIndex("_id"));
            if (id == 0) {
                return null;
            }
            chatMsg = new ChatMsg();

            chatMsg.id = id;
            chatMsg.setMsgContent(cursor.getString(cursor
                    .getColumnIndex("body")));
            chatMsg.thread = cursor.getString(cursor
                    .getColumnIndex("thread"));
            chatMsg.targetUserID = cursor.getString(cursor
                    .getColumnIndex("user_id"));
            chatMsg.session = cursor.getInt(cursor
                    .getColumnIndex("session"));
            chatMsg.chatType = cursor.getInt(cursor
                    .getColumnIndex("msg_type"));
            chatMsg.contentType = cursor.getInt(cursor
                    .getColumnIndex("msg_content_type"));
            chatMsg.subType = cursor.getInt(cursor.
                    getColumnIndex("msg_subtype"));
            chatMsg.msgChannel = cursor.getInt(cursor
                    .getColumnIndex("msg_channel"));
            chatMsg.msgSendStatus = cursor.getInt(cursor
                    .getColumnIndex("msg_send_status"));
            chatMsg.msgReceivedStatus = cursor.getInt(cursor
                    .getColumnIndex("read"));
            chatMsg.date = cursor.getLong(cursor
                    .getColumnIndex("date"));
            chatMsg.msgPacketId =
                    cursor.getString(cursor
                            .getColumnIndex("msg_packet_id"));
            chatMsg.attachmentStatus = cursor.getInt(cursor
                    .getColumnIndex("download_status"));
            chatMsg.sceneType = cursor.getString(cursor
                    .getColumnIndex("sceneType"));
            // 接收的消息，user_id 即为发送方，需要把to id赋值给from id
            if (chatMsg.msgChannel == 0) {
                chatMsg.fromUserID = chatMsg.targetUserID;
            }
            // 群聊消息中，需要设置group id
            if (chatMsg.chatType == 2) {
                chatMsg.groupID = cursor.getString(cursor
                        .getColumnIndex("group_id"));
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        return chatMsg;
    }


    /**
     * Full column set for a new message row. user_id takes targetUserID when the channel is 1 and
     * fromUserID otherwise, and parseMessage reads that column back into targetUserID. A null
     * message gives empty values.
     */
    private ContentValues buildMessageValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {
            // body holds the serialized form from persistent(), and parseMessage passes it back
            // through setMsgContent.
            String body = chatMsg.persistent().toString();
            values.put("user_id", chatMsg.msgChannel == 1 ? chatMsg.targetUserID : chatMsg.fromUserID);
            values.put("thread",
                    chatMsg.thread);
            values.put("session",
                    chatMsg.session);
            values.put("msg_type",
                    chatMsg.chatType);
            values.put("msg_content_type",
                    chatMsg.contentType);
            values.put("msg_subtype",
                    chatMsg.subType);
            values.put("msg_channel",
                    chatMsg.msgChannel);
            values.put("msg_send_status",
                    chatMsg.msgSendStatus);
            values.put("read",
                    chatMsg.msgReceivedStatus);
            values.put("body", body);
            values.put("date",
                    chatMsg.date);
            values.put("msg_packet_id",
                    chatMsg.msgPacketId);
            values.put("download_status", chatMsg.attachmentStatus);
            values.put("sceneType", chatMsg.sceneType);

            if (chatMsg.chatType == 2) {
                values.put("group_id", chatMsg
                        .groupID);
            }
        }
        return values;
    }

    /**
     * Only the columns that change after a message is stored: attachment status, body, send
     * status, date and packet id. Thread, type, channel and read are left as they are.
     */
    private ContentValues buildUpdateMessageValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {
            values.put("download_status", chatMsg.attachmentStatus);
            String body = chatMsg.persistent().toString();
            values.put("body", body);
            values.put("msg_send_status",
                    chatMsg.msgSendStatus);
            values.put("date",
                    chatMsg.date);
            values.put("msg_packet_id",
                    chatMsg.msgPacketId);
        }
        return values;
    }

    /**
     * Removes the thread's session row; any Throwable is swallowed.
     */
    public void deleteChatSessionFormDB(String thread) {
        String where = "thread = ?";
        try {
            mResolver.delete(
                    DBChatSession.CONTENT_URI,
                    where,
                    new String[]{thread});
        } catch (Throwable ig) {

        }
    }

    /**
     * Deletes the thread's rows from the one-to-one table only, whatever the chat type.
     */
    public void deleteChatMessageFromDB(String thread) {
        String where = "thread = ?";
        try {
            mResolver.delete(
                    DBSingleMessage.CONTENT_URI,
                    where,
                    new String[]{thread});
        } catch (Throwable ig) {

        }
    }

    /**
     * Unlike the two deletes above, this call has no try block, so provider exceptions reach the
     * caller.
     */
    public void deleteNoticeSessionFormDB(String msgType) {
        String where = "msg_type = ?";
        mResolver.delete(
                DBNoticeMessage.CONTENT_URI,
                where,
                new String[]{msgType});
    }

    /**
     * Inserts the row, stores the new row id in chatMsg.id, then creates or refreshes the session.
     * If the insert throws, the session step is skipped, and the id returned is whatever
     * chatMsg.id already held.
     */
    public int insertMessage2DB(ChatMsg chatMsg) {

        if (chatMsg == null) {
            return -1;
        }

        try {
            Uri uri = getContentUri(chatMsg.chatType);

            Uri rowUri = mResolver.insert(uri, buildMessageValues(chatMsg));
            if (rowUri != null) {
                // The row id is narrowed to int, matching the int id field used everywhere in this
                // class.
                long rowId = ContentUris.parseId(rowUri);
                chatMsg.id = (int) rowId;
            }

            insertChatSession2DB(chatMsg);

        } catch (Exception ex) {
            Log.i(TAG, "same msg packet id: " + chatMsg.msgPacketId);
        }
        return chatMsg.id;
    }

    /**
     * Creates the session row for a new thread or updates the existing one. The unread count comes
     * from a ChatSessionMsg when it is above 0; otherwise it is counted from unread received
     * messages. A count of 0 leaves unread_count out of the values, so an update keeps the stored
     * count.
     */
    public void insertChatSession2DB(ChatMsg chatMsg) {

        if (chatMsg == null) {
            return;
        }
        if (TextUtils.isEmpty(chatMsg.thread)) {
            return;
        }

        boolean isExists = isChatSessionExist(chatMsg.thread);

        if (!isExists) {
            ContentValues values = buildChatSessionValues(chatMsg);
            if (chatMsg instanceof ChatSessionMsg && ((ChatSessionMsg) chatMsg).unReadCount > 0) {
                values.put("unread_count", ((ChatSessionMsg) chatMsg).unReadCount);
            } else {
                int unreadCount = getUnReadMessageCount(chatMsg.thread, chatMsg.getChatType());
                if (unreadCount > 0) {
                    values.put("unread_count", unreadCount);
                }
            }

            mResolver.insert(DBChatSession.CONTENT_URI, values);

        } else {

            // Updates skip user_id, group_id and thread, which buildChatSessionValues writes only
            // when the row is created.
            ContentValues values = buildUpdateChatSessionValues(chatMsg);
            if (chatMsg instanceof ChatSessionMsg && ((ChatSessionMsg) chatMsg).unReadCount > 0) {
                values.put("unread_count", ((ChatSessionMsg) chatMsg).unReadCount);
            } else {
                int unreadCount = getUnReadMessageCount(chatMsg.thread, chatMsg.getChatType());
                if (unreadCount > 0) {
                    values.put("unread_count", unreadCount);
                }
            }

            mResolver.update(DBChatSession.CONTENT_URI,
                    values,
                    "thread=?", new String[]{chatMsg.thread});

        }
    }

    /**
     * Returns false for an empty thread and also when the query throws, since the exception is
     * swallowed.
     */
    public boolean isChatSessionExist(String thread) {

        boolean isExist = false;
        if (!TextUtils.isEmpty(thread)) {
            Cursor cursor = null;
            try {
                cursor = mResolver.query(DBChatSession.CONTENT_URI, null, "thread=?", new String[]{thread}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    isExist = true;
                }
            } catch (Exception ig) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return isExist;
    }

    /**
     * Returns the session row's _id, or -1 when the thread is empty, has no row or the query
     * fails. If several rows match, the last one read wins.
     */
    public int getChatId(String thread) {
        int queryId = -1;
        if (!TextUtils.isEmpty(thread)) {
            Cursor cursor = null;
            try {
                String whereClause = "thread=?";
                cursor = mResolver.query(DBChatSession.CONTENT_URI,
                        new String[]{"_id"}
                        , whereClause
                        , new String[]{thread},
                        null);

                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex("_id"));
                        queryId = id;
                    }
                }
            } catch (Exception ig) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return queryId;
    }

    /**
     * Threads of the newest sessions by sort_date, at most size of them, using the raw projection
     * form of getMessage. Empty thread values are dropped, so the list can be shorter than size.
     */
    public ArrayList<String> getThreads(int size) {
        ArrayList<String> queryThreads = new ArrayList<>();
        String orderBy = " order by sort_date DESC limit " + size;
        String sql = "thread from table_chat_session" + orderBy + " --";
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBChatSession.CONTENT_URI,
                    new String[]{sql}
                    , null
                    , null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String thread = cursor.getString(0);
                    if (!TextUtils.isEmpty(thread)) {
                        queryThreads.add(thread);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryThreads;
    }

    /**
     * Requires a non-null message, because only SQLException is caught. The message row is matched
     * by _id, and the session's send status and date are then overwritten whatever the first
     * update returned. true only when exactly one message row changed.
     */
    public boolean update2MessageDB(ChatMsg chatMsg) {

        boolean success = false;
        try {
            String where = "_id = " + chatMsg.id;
            Uri uri = getContentUri(chatMsg.chatType);

            int result = mResolver.update(uri, buildUpdateMessageValues(chatMsg), where,
                    null);

            StringBuilder where2sesison = new StringBuilder();
            where2sesison
                    .append("thread")
                    .append("=?");
            ContentValues contentValues = new ContentValues();
            contentValues.put("msg_send_status",
                    chatMsg.msgSendStatus);
            contentValues.put("date",
                    chatMsg.date);
            mResolver.update(DBChatSession.CONTENT_URI, contentValues,
                    where2sesison.toString(), new String[]{String.valueOf(chatMsg.thread)});

            if (result == 1) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Writes arbitrary column values to one message row; true when at least one row changed.
     */
    public boolean update2MessageDB(int messageDBId, ContentValues values, int chatType) {

        boolean success = false;
        try {
            String where = "_id = " + messageDBId;
            Uri uri = getContentUri(chatType);
            int result = mResolver.update(uri, values, where,
                    null);
            if (result >= 1) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    public void markAudioMsgPlayed(int messageDBId, int chatType) {
        ContentValues values = new ContentValues();
        // read = 2 is a third value beside the 0 and 1 that the unread and read methods use.
        values.put("read", 2);
        update2MessageDB(messageDBId, values, chatType);
    }

    /**
     * Sets read = 1 on received unread rows of the thread and returns how many changed. The
     * session is then marked read with unread_count 0, even when no row changed.
     */
    public int markMessage2Read(String chatId, int msgType) {

        int result = 0;

        if (TextUtils.isEmpty(chatId)) {
            return result;
        }

        try {
            StringBuilder where = new StringBuilder();
            where
                    .append("msg_channel")
                    .append("=")
                    .append(0)
                    .append(" and ")
                    .append("thread")
                    .append("=?")
                    .append(" and ")
                    .append("read")
                    .append("=").append(0);

            ContentValues values = new ContentValues();
            values.put("read",
                    1);
            Uri messageUri = getContentUri(msgType);

            result = mResolver.update(messageUri, values,
                    where.toString(), new String[]{chatId});

            markChatSession2Read(chatId);


        } catch (SQLException e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * Overwrites the session's unread_count with the given value; it is not added to the stored
     * count.
     */
    public void updateUnReadCount2ChatSession(String chatId, int unReadCount) {
        try {
            StringBuilder where2sesison = new StringBuilder();
            where2sesison
                    .append("thread")
                    .append("=?");

            ContentValues contentValues2session = new ContentValues();
            contentValues2session.put("unread_count",
                    unReadCount);

            mResolver.update(DBChatSession.CONTENT_URI,
                    contentValues2session, where2sesison.toString(), new String[]{String.valueOf(chatId)});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by row _id in the table for chatType, not by thread.
     */
    public void deleteFromMessageById(int chatId, int chatType) {
        String where = "_id = " + chatId;

        try {
            Uri uri = getContentUri(chatType);
            mResolver.delete(uri, where, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every row of the thread from the table for chatType; the session row stays.
     */
    public void deleteAllFromMessage(String threadId, int chatType) {

        String where = "thread  = ?";
        try {
            Uri uri = getContentUri(chatType);
            mResolver.delete(uri, where, new String[]{String.valueOf(threadId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The session delete has no where clause, so every session row is removed whatever chatType
     * is. Only the message table for chatType is emptied after it.
     */
    public void deleteAllChatHistroy(int chatType) {
        try {
            Uri uri = getContentUri(chatType);
            mResolver.delete(DBChatSession.CONTENT_URI, null, null);
            mResolver.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteFromMessageByThread(String threadId, int chatType) {

        String where = "thread = ?";
        try {
            Uri uri = getContentUri(chatType);
            mResolver.delete(uri, where, new String[]{String.valueOf(threadId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes a session row by its _id, which getChatId returns.
     */
    public void deleteFromChatById(int chatId) {
        String where = "_id = " + chatId;

        try {
            mResolver.delete(DBChatSession.CONTENT_URI, where, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteFromChat(String chatId) {
        try {
            String where = "thread=?";
            mResolver.delete(DBChatSession.CONTENT_URI, where, new String[]{String.valueOf(chatId)});
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public boolean update2ChatSession(ChatMsg chatMsg) {
        return update2ChatSession(chatMsg, false);
    }

    /**
     * Refreshes the session from the message with buildUpdateChatSessionValues. true only when
     * exactly one session row matched the thread.
     */
    public boolean update2ChatSession(ChatMsg chatMsg, boolean fromChastSessionListQUery) {
        boolean success = false;
        if (chatMsg == null) {
            return success;
        }
        try {
            String where = "thread = ?";

            int result = mResolver.update(
                    DBChatSession.CONTENT_URI, buildUpdateChatSessionValues(chatMsg), where,
                    new String[]{String.valueOf(chatMsg.thread)});
            if (result == 1) {
                success = true;
            } else {
                success = false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    /***
     * 清空聊天的时候，把session的消息体置空。
     *
     * @param chatId
     * @return boolean
     */
    public boolean clearChat(String chatId) {
        // Only the session row is blanked; the thread's message rows are not deleted here.
        boolean success = false;
        if (TextUtils.isEmpty(chatId)) {
            return success;
        }

        try {
            String where = "thread = ?";

            ContentValues contentValues = new ContentValues();
            contentValues.put("body",
                    "");

            int result = mResolver.update(
                    DBChatSession.CONTENT_URI, contentValues, where,
                    new String[]{chatId});
            if (result == 1) {
                success = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Setting sort_date to now moves the thread to the front of getThreads. unread_count is set to
     * 1 rather than incremented.
     */
    public void markChatSession2UnRead(String chatId) {
        StringBuilder where = new StringBuilder();
        where
                .append("thread")
                .append("=?");
        ContentValues contentValues = new ContentValues();
        contentValues.put("sort_date",
                System.currentTimeMillis());
        contentValues.put("read",
                0);
        contentValues.put("unread_count", 1);
        mResolver.update(DBChatSession.CONTENT_URI, contentValues,
                where.toString(), new String[]{String.valueOf(chatId)});
    }

    public void markChatSession2Read(String chatId) {
        StringBuilder where = new StringBuilder();
        where
                .append("thread")
                .append("=?");
        ContentValues contentValues1 = new ContentValues();

        contentValues1.put("read",
                1);
        contentValues1.put("unread_count", 0);
        mResolver.update(DBChatSession.CONTENT_URI, contentValues1,
                where.toString(), new String[]{String.valueOf(chatId)});
    }


    /**
     * user_id follows the same channel rule as message rows, except that scene type "10" always
     * stores targetUserID. sort_date starts equal to the message date.
     */
    private ContentValues buildChatSessionValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {

            values.put("user_id", chatMsg.msgChannel == 1 ? chatMsg.targetUserID : chatMsg.fromUserID);
            if ("10".equals(chatMsg.sceneType)) {
                values.put("user_id", chatMsg.targetUserID);
            }

            putContentValuesWithNull(values, "group_id", chatMsg.groupID);

            values.put("thread",
                    chatMsg.thread);
            values.put("date",
                    chatMsg.date);
            values.put("sort_date",
                    chatMsg.date);

            values.put("body", chatMsg
                    .persistent().toString());
            values.put("read",
                    chatMsg.msgReceivedStatus);
            values.put("msg_type",
                    chatMsg.chatType);
            values.put("msg_content_type",
                    chatMsg.contentType);
            values.put("msg_subtype",
                    chatMsg.subType);
            values.put("msg_channel",
                    chatMsg.msgChannel);
            values.put("msg_send_status",
                    chatMsg.msgSendStatus);
            values.put("sceneType",
                    chatMsg.sceneType);
        }

        return values;

    }

    /**
     * Refreshes the display columns and sort_date of an existing session; user_id, group_id and
     * thread stay as they were created.
     */
    private ContentValues buildUpdateChatSessionValues(ChatMsg chatMsg) {
        ContentValues values = new ContentValues();
        if (chatMsg != null) {

            values.put("date",
                    chatMsg.date);
            values.put("sort_date",
                    chatMsg.date);
            values.put("body", chatMsg
                    .persistent().toString());
            values.put("read",
                    chatMsg.msgReceivedStatus);
            values.put("msg_type",
                    chatMsg.chatType);
            values.put("msg_content_type",
                    chatMsg.contentType);
            values.put("msg_subtype",
                    chatMsg.subType);
            values.put("msg_channel",
                    chatMsg.msgChannel);
            values.put("msg_send_status",
                    chatMsg.msgSendStatus);
            putContentValuesWithNull(values, "sceneType",
                    chatMsg.sceneType);
        }
        return values;
    }


    /**
     * Reads columns such as head_url, nick_name and group_name, which
     * kwQueryChatSessionWithParentingAdviser gets by querying DBChatSessionView. Unlike
     * parseMessage, it does not reject an _id of 0, and it returns the partly filled object if a
     * read throws IllegalStateException.
     */
    public static ChatSessionMsg parseChatSession(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        ChatSessionMsg chatMsg = new ChatSessionMsg();

        try {
            chatMsg.id = cursor.getInt(cursor
                    .getColumnIndex("_id"));
            chatMsg.thread = cursor.getString(cursor
                    .getColumnIndex("thread"));
            chatMsg.targetUserID = cursor.getString(cursor
                    .getColumnIndex("user_id"));
            chatMsg.groupID = cursor.getString(cursor
                    .getColumnIndex("group_id"));
            chatMsg.msgChannel = cursor.getInt(cursor
                    .getColumnIndex("msg_channel"));
            chatMsg.chatType = cursor.getInt(cursor
                    .getColumnIndex("msg_type"));
            chatMsg.contentType = cursor.getInt(cursor
                    .getColumnIndex("msg_content_type"));
            chatMsg.subType = cursor.getInt(cursor
                    .getColumnIndex("msg_subtype"));
            chatMsg.msgContent = cursor.getString(cursor
                    .getColumnIndex("body"));
            chatMsg.msgSendStatus = cursor.getInt(cursor
                    .getColumnIndex("msg_send_status"));
            chatMsg.msgReceivedStatus = cursor.getInt(cursor
                    .getColumnIndex("read"));
            chatMsg.date = cursor.getLong(cursor
                    .getColumnIndex("date"));
            chatMsg.unReadCount = cursor
                    .getInt(cursor.getColumnIndex("unread_count"));
            chatMsg.avatarUrl = cursor.getString(cursor
                    .getColumnIndex("head_url"));
            chatMsg.whoSay = cursor.getString(cursor
                    .getColumnIndex("nick_name"));
            chatMsg.groupName = cursor.getString(cursor
                    .getColumnIndex("group_name"));
            chatMsg.groupAvatar = cursor.getString(cursor
                    .getColumnIndex("group_avatar"));
            chatMsg.top = cursor.getInt(cursor
                    .getColumnIndex("top_level"));
            chatMsg.sceneType = cursor.getString(cursor
                    .getColumnIndex("sceneType"));
            // 接收的消息，user_id 即为发送方，需要把to id赋值给from id
            if (chatMsg.msgChannel == 0) {
                chatMsg.fromUserID = chatMsg.targetUserID;
            }
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        return chatMsg;
    }

    /**
     * Chat type 2 maps to the group table; any other value maps to the one-to-one table.
     */
    private Uri getContentUri(int chatType) {
        return chatType == 2 ? DBGroupMessage.CONTENT_URI : DBSingleMessage.CONTENT_URI;
    }

    private Uri getQueryContentUri(int chatType) {
        return chatType == 2 ? DBGroupMessage.CONTENT_URI : DBSingleMessage.CONTENT_URI;
    }

    /**
     * Holder class: the JVM creates INSTANCE once, the first time getInstance touches this class.
     */
    private static class SingletonLoader {
        private static final ChatMessageManager INSTANCE = new ChatMessageManager();
    }

    /** Merges messages from the server with the stored ones of their chat (local files, failed sends). */
    public synchronized KWCombineDBNET getKwCombineDBNET() {
        if (kwCombineDBNET == null) {
            kwCombineDBNET = new KWCombineDBNET(this);
        }
        return kwCombineDBNET;
    }

    /** The stored one-to-one message with this packet id, or null. */
    @Override
    public ChatMsg getDBChatMsg(String packetId) {
        // An empty or null packet id returns null without querying. Only the one-to-one table is
        // searched, and only the first match is parsed.
        if (TextUtils.isEmpty(packetId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBSingleMessage.CONTENT_URI, null, "msg_packet_id = ?", new String[]{packetId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return parseMessage(cursor);
            }
        } catch (Exception e) {
            Log.i(TAG, "query by packet id failed: " + packetId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void combineDeleteDBChatMsg(String packetId) {
        try {
            mResolver.delete(DBSingleMessage.CONTENT_URI, "msg_packet_id = ?", new String[]{packetId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The chat's messages whose sending failed (status 2) between the two times. */
    @Override
    public List<ChatMsg> querySendFailedMessageList(String thread, String startTime, String endTime) {
        // Both time bounds are exclusive and are passed as string arguments. If the query or
        // parsing throws, the messages collected so far are returned.
        List<ChatMsg> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBSingleMessage.CONTENT_URI, null,
                    "thread = ? and msg_send_status = ? and date > ? and date < ?",
                    new String[]{thread, "2", startTime, endTime}, null);
            while (cursor != null && cursor.moveToNext()) {
                ChatMsg item = parseMessage(cursor);
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            return items;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /** Stores the message; its session gets the given unread count when it is above 0. */
    public int insertMessage2DB(ChatMsg chatMsg, int unreadCount) {
        if (chatMsg == null) {
            return -1;
        }
        try {
            Uri rowUri = mResolver.insert(getContentUri(chatMsg.chatType), buildMessageValues(chatMsg));
            if (rowUri != null) {
                chatMsg.id = (int) ContentUris.parseId(rowUri);
            }
            if (unreadCount > 0) {
                insertChatSession2DB(chatMsg, unreadCount, null);
            } else {
                insertChatSession2DB(chatMsg);
            }
        } catch (Exception ex) {
            Log.i(TAG, "same msg packet id: " + chatMsg.msgPacketId);
        }
        return chatMsg.id;
    }

    /**
     * Stores a session from the server with the server's unread count. The @ flag is not a column
     * of the session table: it stays on the session object.
     */
    public void insertChatSession2DB(ChatMsg chatMsg, int unReadCount) {
        // For a ChatSessionMsg, its own isAt is passed back in, so the three-argument form keeps
        // it unchanged.
        insertChatSession2DB(chatMsg, unReadCount, chatMsg instanceof ChatSessionMsg ? ((ChatSessionMsg) chatMsg).isAt : null);
    }

    /**
     * Unlike the one-argument form, this always writes unread_count, even 0. The isAt argument
     * replaces the field on a ChatSessionMsg, so the null passed from insertMessage2DB clears it.
     * An empty thread returns without writing.
     */
    public void insertChatSession2DB(ChatMsg chatMsg, int unReadCount, String isAt) {
        if (chatMsg == null || TextUtils.isEmpty(chatMsg.thread)) {
            return;
        }
        if (chatMsg instanceof ChatSessionMsg) {
            ((ChatSessionMsg) chatMsg).isAt = isAt;
        }
        ContentValues values = isChatSessionExist(chatMsg.thread) ? buildUpdateChatSessionValues(chatMsg)
                : buildChatSessionValues(chatMsg);
        values.put("unread_count", unReadCount);
        if (isChatSessionExist(chatMsg.thread)) {
            mResolver.update(DBChatSession.CONTENT_URI, values, "thread=?", new String[]{chatMsg.thread});
        } else {
            mResolver.insert(DBChatSession.CONTENT_URI, values);
        }
    }

    /**
     * A stored session with the user's parenting adviser (scene 11, the adviser being a contact the
     * server marked so in the user cards), or null.
     */
    public ChatSessionMsg kwQueryChatSessionWithParentingAdviser() {
        // Walks scene 11 sessions newest first by date and asks the user-info loader for each
        // one's card. It returns the first whose getIsParentingAdviser() is 1, and null when none
        // matches or anything throws.
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBChatSessionView.CONTENT_URI, null, "sceneType = ?", new String[]{"11"}, "date desc");
            while (cursor != null && cursor.moveToNext()) {
                ChatSessionMsg session = parseChatSession(cursor);
                if (session == null) {
                    continue;
                }
                Object card = ChatManager.getInstance().getUserInfoLoader().getUserInfo(session.targetUserID, null, false);
                if (card instanceof Vcard && ((Vcard) card).getIsParentingAdviser() == 1) {
                    return session;
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
