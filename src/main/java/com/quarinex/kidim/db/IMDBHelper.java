/*
 * Creates and upgrades the IM part of the SQLite schema: eleven tables, the view_chat_session
 * view, two triggers that trim the message tables, and (thread, date) indexes on those tables.
 * onCreate runs every builder once in a fixed order, while onUpgrade walks an old version forward
 * one step at a time. Most builders drop their table, view or trigger before creating it, so
 * calling one again leaves that object rebuilt and empty. Any exception is printed and swallowed,
 * which leaves the remaining steps undone with no error reaching the caller.
 */
package com.quarinex.kidim.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarinex.kidim.db.comm.DBHelper;

public class IMDBHelper implements DBHelper {
    /**
     * Log tag used only by onCreate's failure message.
     */
    private static final String TAG = "SQLiteOpenHelper";

    /**
     * Tables come before the view and triggers because view_chat_session joins six of them and the
     * triggers attach to the message tables; createMessageView and createGroupMessageView only
     * drop their views.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // One try covers all steps: if createMessageTable throws, for example, everything after
        // it, including the view and triggers, is skipped.
        try {
            createVcardTable(db);
            createFriendTable(db);
            createChatSessionTable(db);
            createMessageTable(db);
            createGroupMessageTable(db);
            createChatSettingTable(db);
            createPublisherTable(db);
            createGroupChatTable(db);
            createGroupMemberRelationshipTable(db);
            createNoticeSessionTable(db);
            createMassSendTable(db);
            createChatListView(db);
            createMessageView(db);
            createGroupMessageView(db);
            createMessageTrigger(db);
            createDeleteMessageTrigger(db);
            createIndex(db);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "create table exception");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Steps run in sequence: from 1 both updateToV2 and updateToV3 run, because updateToV2
        // returns 2; from 2 only updateToV3 runs; any other oldVersion changes nothing, and
        // newVersion is never read.
        int version = oldVersion;
        try {
            if (version == 1) {
                version = updateToV2(db);
            }
            if (version == 2) {
                updateToV3(db);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // create table to the new version of database
    private int updateToV2(SQLiteDatabase db) {
        // Re-creates the session, vcard and both message tables, dropping their rows, then the
        // views, triggers and indexes; the friend, setting, publisher and group tables keep their
        // data.
        createChatSessionTable(db);
        createVcardTable(db);
        createMessageTable(db);
        createGroupMessageTable(db);
        createChatListView(db);
        createMessageView(db);
        createGroupMessageView(db);
        createMessageTrigger(db);
        createDeleteMessageTrigger(db);
        createIndex(db);
        return 2;
    }

    /**
     * Adds table_notice_session and rebuilds the session and vcard tables empty, plus the chat
     * list view; unlike updateToV2 it leaves the message tables and their delete triggers in
     * place.
     */
    private int updateToV3(SQLiteDatabase db) {
        createChatSessionTable(db);
        createVcardTable(db);
        createNoticeSessionTable(db);
        createChatListView(db);
        createMessageView(db);
        createGroupMessageView(db);
        createMessageTrigger(db);
        return 3;
    }

    /**
     * IF NOT EXISTS lets this run again without error; the (thread, date) order serves lookups
     * that filter by thread and sort by date.
     */
    private void createIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS index_chat_message_thread_date ON table_chat_message(thread, date)");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_group_chat_message_thread_date ON table_group_chat_message(thread, date)");
    }

    /**
     * user_id is unique, so the view's join on it matches at most one vcard row per session.
     */
    private void createVcardTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_vcard");
        db.execSQL("create table if not exists table_vcard"
                + "(_id integer primary key autoincrement,"
                + "user_id text unique,"
                + "nick_name text,"
                + "true_name text,"
                + "remark_name text,"
                + "head_url text,"
                + "phone text,"
                + "user_type integer,"
                + "pinyin text,"
                + "sex text,"
                + "birthday text,"
                + "signature text,"
                + "age text,"
                + "emp_code text,"
                + "member_level text)"
        );
    }


    private void createFriendTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_friend");
        db.execSQL("create table if not exists table_friend"
                + "(_id integer primary key autoincrement,"
                + "user_id text,"
                + "friend_type integer)"
        );
    }

    /**
     * thread is unique, so each conversation has one session row; the view also joins chat
     * settings on this thread.
     */
    private void createChatSessionTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_chat_session");
        db.execSQL("create table if not exists table_chat_session"
                + "(_id integer primary key autoincrement,"
                + "user_id text,"
                + "group_id text,"
                + "thread text unique,"
                + "sceneType text,"
                + "date long,"
                + "sort_date long,"
                + "msg_count integer,"
                + "unread_count integer,"
                + "body text,"
                + "read integer default 0,"
                + "msg_type integer,"
                + "msg_content_type integer,"
                + "msg_subtype integer,"
                + "msg_channel integer,"
                + "has_attachment integer,"
                + "msg_send_status integer)"
        );
    }

    /**
     * msg_packet_id is unique, so inserting a packet id that is already stored fails with a
     * constraint error under the default conflict rule, while several rows may still leave it
     * null.
     */
    private void createMessageTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_chat_message");
        db.execSQL("create table if not exists table_chat_message"
                + "(_id integer primary key autoincrement,"
                + "user_id text,"
                + "thread text,"
                + "sceneType text,"
                + "session integer,"
                + "msg_type integer,"
                + "msg_content_type integer,"
                + "msg_subtype integer,"
                + "msg_channel integer,"
                + "msg_send_status integer,"
                + "read integer default 0,"
                + "body text,"
                + "date long,"
                + "seperator_date long,"
                + "msg_packet_id text unique,"
                + "download_status integer default 0)"
        );
    }

    /**
     * Same columns as table_chat_message plus group_id, with the same unique msg_packet_id.
     */
    private void createGroupMessageTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_group_chat_message");
        db.execSQL("create table if not exists table_group_chat_message"
                + "(_id integer primary key autoincrement,"
                + "user_id text,"
                + "group_id text,"
                + "thread text,"
                + "sceneType text,"
                + "session integer,"
                + "msg_type integer,"
                + "msg_content_type integer,"
                + "msg_subtype integer,"
                + "msg_channel integer,"
                + "msg_send_status integer,"
                + "read integer default 0,"
                + "body text,"
                + "date long,"
                + "seperator_date long,"
                + "msg_packet_id text unique,"
                + "download_status integer default 0)"
        );
    }

    /**
     * Rows are optional: view_chat_session reports top_level 0 for a session that has no setting
     * row.
     */
    private void createChatSettingTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_chat_setting");
        db.execSQL("create table if not exists table_chat_setting"
                + "(_id integer primary key autoincrement,"
                + "thread integer default 0,"
                + "name_switch integer default 0,"
                + "msg_notification_switch integer default 0,"
                + "top_level integer default 0)"
        );
    }

    private void createGroupChatTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_groupchat");
        db.execSQL("create table if not exists table_groupchat"
                + "(_id integer primary key autoincrement,"
                + "group_id integer unique,"
                + "group_name text,"
                + "group_remark_name text,"
                + "group_avatar text,"
                + "avatar_blob blob,"
                + "thread text,"
                + "admin text,"
                + "show_name integer default 0,"
                + "deleted integer default 0,"
                + "size integer default 0,"
                + "save integer default 0,"
                + "group_type integer default 0)"
        );
    }

    /**
     * The view matches a member by both group_id and user_id and takes group_user_nick_name as the
     * first choice of display name.
     */
    private void createGroupMemberRelationshipTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_group_member_relationship");
        db.execSQL("create table if not exists table_group_member_relationship"
                + "(_id integer primary key autoincrement,"
                + "group_id text,"
                + "user_id text,"
                + "group_role text,"
                + "group_user_nick_name text,"
                + "group_user_nick_name_pinyin text)"
        );
    }

    /**
     * account_id is matched against table_chat_session.user_id, and its avatar, name and fold are
     * used only for sessions with msg_type 3.
     */
    private void createPublisherTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_publisher");
        db.execSQL("create table if not exists table_publisher"
                + "(_id integer primary key autoincrement,"
                + "account_id text unique,"
                + "name text,"
                + "avatar_url text,"
                + "function text,"
                + "follow_count int,"
                + "subscribed int default 0,"
                + "pinyin text,"
                + "fold integer default 0)"
        );
    }

    private void createNoticeSessionTable(final SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_notice_session");
        db.execSQL("create table if not exists table_notice_session"
                + "(_id integer primary key autoincrement,"
                + "msg_id text,"
                + "date long,"
                + "unread_count integer,"
                + "body text,"
                + "msg_type text,"
                + "template_id text,"
                + "type_name text,"
                + "type_icon text,"
                + "jump_url text)"
        );
    }

    /** The mass messages the user sent (KWMassSendManager). */
    private void createMassSendTable(final SQLiteDatabase db) {
        // Unlike the other tables, nothing drops it first, and no upgrade step calls this method,
        // so existing rows survive a repeated call.
        db.execSQL("create table if not exists table_mass_send_msg"
                + "(_id integer primary key autoincrement,"
                + "g_id text,"
                + "group_send_id text,"
                + "group_send_name text,"
                + "contact_num integer,"
                + "to_user_ids text,"
                + "to_user_names text,"
                + "date long,"
                + "msg_content_type integer,"
                + "scene_type text,"
                + "app_code text,"
                + "body text)"
        );
    }

    /**
     * Only drops view_chat_message if present; nothing here creates it again.
     */
    private void createMessageView(final SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS view_chat_message;");
    }

    /**
     * Likewise only drops view_group_chat_message.
     */
    private void createGroupMessageView(final SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS view_group_chat_message;");
    }

    private void createChatListView(final SQLiteDatabase db) {
        // One row per table_chat_session row; every join is a LEFT JOIN, so a session keeps its
        // row when the related vcard, group, member, publisher or setting row is absent, and a
        // missing setting gives top_level 0. For msg_type 3 the head_url, nick_name and fold come
        // from table_publisher; otherwise fold is 1 and nick_name is the first non-empty of
        // group_user_nick_name, remark_name and true_name, then nick_name. Example: remark_name ''
        // and true_name 'A' give 'A'. group_name prefers a non-empty group_remark_name.
        final String dataSelect = "SELECT table_chat_session._id,table_chat_session.user_id,table_chat_session.group_id," +
                "table_chat_session.thread,table_chat_session.sceneType,table_chat_session.msg_type,table_chat_session.msg_content_type," +
                "table_chat_session.msg_subtype,table_chat_session.msg_channel,table_chat_session.msg_send_status,table_chat_session.read," +
                "table_chat_session.body,table_chat_session.date,table_chat_session.sort_date,table_chat_session.has_attachment," +
                "table_chat_session.msg_count,table_chat_session.unread_count," +
                "(CASE WHEN table_chat_setting.top_level is null THEN 0 ELSE table_chat_setting.top_level END) AS top_level," +
                "(CASE WHEN msg_type=3 THEN table_publisher.avatar_url ELSE table_vcard.head_url END) AS head_url," +
                "(CASE WHEN msg_type=3 THEN table_publisher.name ELSE (CASE WHEN group_user_nick_name IS NOT NULL AND group_user_nick_name != '' " +
                "THEN group_user_nick_name WHEN remark_name IS NOT NULL AND remark_name != ''" +
                " THEN remark_name " +
                "WHEN true_name IS NOT NULL AND true_name != '' THEN true_name ELSE nick_name END) END) AS nick_name," +
                "(CASE WHEN group_remark_name IS NOT NULL AND group_remark_name != '' THEN group_remark_name ELSE table_groupchat.group_name " +
                "END) AS group_name,table_groupchat.group_avatar,(CASE WHEN msg_type=3 THEN table_publisher.fold ELSE 1 END) AS fold " +
                "FROM table_chat_session LEFT JOIN table_vcard " +
                "ON (table_chat_session.user_id=table_vcard.user_id) " +
                "LEFT JOIN table_groupchat " +
                "ON (table_chat_session.group_id=table_groupchat.group_id) " +
                "LEFT JOIN table_group_member_relationship " +
                "ON (table_chat_session.group_id=table_group_member_relationship.group_id AND table_chat_session.user_id=table_group_member_relationship.user_id) " +
                "LEFT JOIN table_publisher " +
                "ON (table_chat_session.user_id=table_publisher.account_id) " +
                "LEFT JOIN table_chat_setting " +
                "ON (table_chat_session.thread=table_chat_setting.thread)";
        // The view is dropped before CREATE VIEW, which has no IF NOT EXISTS, so rerunning this
        // during an upgrade replaces the view instead of failing.
        db.execSQL("DROP VIEW IF EXISTS view_chat_session;");
        db.execSQL("CREATE VIEW view_chat_session AS " + dataSelect);
    }

    /**
     * Only drops four insert triggers by name; it creates none, so after it runs none of those
     * triggers remains.
     */
    private void createMessageTrigger(final SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS table_chat_message_inserted");
        db.execSQL("DROP TRIGGER IF EXISTS table_group_chat_message_inserted");

        db.execSQL("DROP TRIGGER IF EXISTS table_chat_message_inserted1");
        db.execSQL("DROP TRIGGER IF EXISTS table_group_chat_message_inserted1");
    }

    private void createDeleteMessageTrigger(final SQLiteDatabase db) {
        db.execSQL(
                "DROP TRIGGER IF EXISTS table_chat_message_delete");
        // SQLite runs this after each inserted row: once the table holds more than 10000 rows, the
        // 1000 with the oldest date are deleted, which can include the new row if its date is
        // among them. Example: the insert that brings the count to 10001 leaves 9001 rows.
        db.execSQL(
                "CREATE TRIGGER table_chat_message_delete AFTER INSERT ON table_chat_message WHEN (SELECT COUNT(*) FROM table_chat_message) > 10000" +
                        " BEGIN " +
                        " DELETE FROM table_chat_message WHERE _id IN (SELECT _id FROM table_chat_message order by date asc limit 1000); " +
                        " END;");

        db.execSQL(
                "DROP TRIGGER IF EXISTS table_group_chat_message_delete");
        // Same cap for group messages, counted over table_group_chat_message alone, not across
        // both tables.
        db.execSQL(
                "CREATE TRIGGER table_group_chat_message_delete AFTER INSERT ON table_group_chat_message WHEN (SELECT COUNT(*) FROM table_group_chat_message) > 10000" +
                        " BEGIN " +
                        " DELETE FROM table_group_chat_message WHERE _id IN (SELECT _id FROM table_group_chat_message order by date asc limit 1000); " +
                        " END;");
    }
}
