/*
 * Creates and migrates the SQLite schema for the kf chat data: a session table with a unique
 * thread, a message table with a unique msg_packet_id, a customer table with a unique customer_id,
 * and an insert trigger that caps the message table. onCreate and onUpgrade share the same create
 * helpers. Each helper drops its table or trigger before recreating it, so running one discards
 * every row that table held. The trigger can only be created once the message table exists, so it
 * comes after that table in both paths.
 */
package com.quarinex.kidim.bi.kfb.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarinex.kidim.db.comm.DBHelper;

public class IMKfDBHelper implements DBHelper {
    private static final String TAG = "IMKfDBHelper";

    @Override
    public void onCreate(SQLiteDatabase database) {
        // If any statement throws, the remaining ones are skipped and the failure is only logged,
        // so the database can be left with only some of the tables.
        try {
            createKfChatSessionTable(database);
            createKfMessageTable(database);
            createKfCustomerTable(database);
            createDeleteMessageTrigger(database);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("IMKfDBHelper", "create table exception");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from 3 to 9 runs this block, which rebuilds all four objects and sets
        // oldVersion to 5. The next block then still runs and rebuilds the message table and
        // trigger a second time.
        if (oldVersion < 5) {
            createKfChatSessionTable(db);
            createKfMessageTable(db);
            createKfCustomerTable(db);
            createDeleteMessageTrigger(db);
            oldVersion = 5;
        }

        // Upgrading from 5 to 8 rebuilds only the message table and its trigger, which drops every
        // stored message while sessions and customers are kept. The trigger has to be recreated
        // because SQLite removes a table's triggers when the table is dropped.
        if (oldVersion < 9) {
            createKfMessageTable(db);
            createDeleteMessageTrigger(db);
        }
    }

    private void createKfCustomerTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_kf_customer");
        db.execSQL("create table if not exists table_kf_customer("
                + "_id integer primary key autoincrement,"
                + "customer_id text unique,"
                + "customer_avatar text,"
                + "customer_level text,"
                + "customer_name text,"
                + "customer_phone text,"
                + "customer_remark text,"
                + "customer_source text,"
                + "terminal_type text)");
    }

    private void createKfChatSessionTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_kf_chat_session");
        db.execSQL("create table if not exists table_kf_chat_session("
                + "_id integer primary key autoincrement,"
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
                + "msg_send_status integer"
                + ")");
    }

    private void createKfMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_kf_chat_message");
        db.execSQL("create table if not exists table_kf_chat_message("
                + "_id integer primary key autoincrement,"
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
                + "isread integer default 0,"
                + "body text,"
                + "date long,"
                + "seperator_date long,"
                + "msg_packet_id text unique,"
                + "download_status integer default 0"
                + ")");
    }

    private void createDeleteMessageTrigger(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS table_kf_chat_message_delete");
        // Runs after each insert once the table holds more than 8888 rows, and removes the 888
        // rows with the smallest date; for example, at 8889 rows it leaves 8001.
        db.execSQL("CREATE TRIGGER table_kf_chat_message_delete AFTER INSERT ON table_kf_chat_message"
                + " WHEN (SELECT COUNT(*) FROM table_kf_chat_message) > 8888"
                + " BEGIN DELETE FROM table_kf_chat_message WHERE _id"
                + " IN (SELECT _id FROM table_kf_chat_message"
                + " order by date asc" // 表示由小到大
                + " limit 888); " // 一次性删除 888条数据
                + " END;");
    }
}
