/*
 * Builds and migrates the local SQLite schema for group chat: a group info table, a group member
 * table, a group message table and two views. One view joins members to table_vcard; the other
 * joins table_chat_session to group info. Every create method drops its object first and rebuilds
 * it empty, so running one discards the stored rows. onUpgrade walks from the old version through
 * fixed steps. Each step recreates the objects it names and returns the version it reached, which
 * decides the next step.
 */
package com.quarinex.kidim.bi.groupchat.db;

import android.database.sqlite.SQLiteDatabase;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.db.comm.DBHelper;
import com.quarinex.kidim.util.PreferencesUtil;

public class KWIMGroupChatDbHelper implements DBHelper {
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Base tables are created before the views that select from them. The vcard and chat
        // session tables the views join are not created here.
        createIMGroupInfo(db);
        createIMGroupMember(db);
        createImGCParterWithVcardView(db);
        createGroupChatMessageTable(db);
        createImChatSessionWithGroupInfo(db);
    }

    private void createImChatSessionWithGroupInfo(SQLiteDatabase db) {
        // CREATE VIEW below has no IF NOT EXISTS, so an existing view must be dropped first or
        // execSQL would throw.
        db.execSQL("DROP VIEW IF EXISTS view_chatsession_with_groupinfo;");

        String sql = "CREATE VIEW view_chatsession_with_groupinfo AS " +
                  "SELECT table_chat_session._id,"
                + "table_chat_session.thread,"
                + "table_chat_session.unread_count,"
                + "table_chat_session.msg_content_type,"
                + "table_chat_session.date,"
                + "table_chat_session.sceneType,"
                + "table_im_group_info" + "." + "groupName" + ","
                + "table_im_group_info" + "." + "msgNoDisturb"
                + " FROM table_chat_session LEFT JOIN " + "table_im_group_info"
                + " ON (table_chat_session.thread=" + "table_im_group_info" + "." + "businessKey" + ")"
                ;

        db.execSQL(sql);
    }

    private void createImGCParterWithVcardView(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS view_gcparter_with_vcard;");

        String sql = "CREATE VIEW view_gcparter_with_vcard AS " +
                "SELECT " + "table_im_group_member" + "._id,"
                    + "table_im_group_member" + "." + "businessKey" + ","
                    + "table_im_group_member" + "." + "userId" + ","
                    + "table_im_group_member" + "." + "userDefineName" + ","
                    + "table_im_group_member" + "." + "userType" + ","
                    + "table_im_group_member" + "." + "userIdentity" + ","
                    + "table_im_group_member" + "." + "isGag" + ","
                    + "table_im_group_member" + "." + "groupIdentity" + ","
                    + "table_im_group_member" + "." + "joinTime" + ","
                    + "table_im_group_member" + "." + "outFlag" + ","
                    + "table_im_group_member" + "." + "isParentingAdviser" + ","
                    + "table_vcard" + "." + "nick_name" + ","
                    + "table_vcard" + "." + "true_name" + ","
                    + "table_vcard" + "." + "head_url" + ","
                    + "table_vcard" + "." + "emp_code" + ","
                    + "table_vcard" + "." + "member_level"
                + " FROM " + "table_im_group_member" + " LEFT JOIN " + "table_vcard"
                + " ON (" + "table_im_group_member" + "." + "userId" + "=" + "table_vcard" + "." + "user_id" + ")"
                ;

        db.execSQL(sql);
    }

    private void createIMGroupMember(SQLiteDatabase db) {
        // The stored member last-request time is cleared along with the table, so the rows and
        // that timestamp are reset together.
        PreferencesUtil.setGroupChatMemberLastRequestTime(null, null);
        db.execSQL("DROP TABLE IF EXISTS "+"table_im_group_member");
        // After the DROP above, IF NOT EXISTS never skips; the table is always created fresh.
        db.execSQL("create table if not exists "+ "table_im_group_member" + "(" +
                "_id" + " integer primary key autoincrement," +
                "businessKey" + " text," +
                "userId" + " text," +
                "userDefineName" + " text," +
                "userType" + " integer," +
                "userIdentity" + " integer," +
                "isGag" + " integer," +
                "groupIdentity" + " integer," +
                "joinTime" + " text," +
                "isParentingAdviser" + " integer," +
                "outFlag" + " integer" + ")");
    }

    private void createIMGroupInfo(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "+ "table_im_group_info");
        db.execSQL("create table if not exists "+ "table_im_group_info" + "(" +
                "_id" + " integer primary key autoincrement," +
                "businessKey" + " text unique," +
                "groupName" + " text," +
                "groupAvatar" + " text," +
                "groupRemark" + " text," +
                "numberCount" + " integer," +
                "maxNumber" + " integer," +
                "create_user_id" + " text," +
                "msgNoDisturb" + " integer," +
                "userDefineName" + " text," +
                "roomUrl" + " text," +
                "autoReply" + " integer," +
                "groupIdentity" + " integer," +
                "delFlag" + " integer" + ")");
    }

    private void createGroupChatMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS "+ "table_im_group_message");
        String sql = "create table if not exists "+ "table_im_group_message" + "(" +
                "_id" + " integer primary key autoincrement," +
                "user_id" + " text," +
                "thread" + " text," +
                "group_id" + " text," +
                "sceneType" + " text," +
                "session" + " integer," +
                "msg_type" + " integer," +
                "msg_content_type" + " integer," +
                "msg_subtype" + " integer," +
                "msg_channel" + " integer," +
                "msg_send_status" + " integer," +
                "read" + " integer default 0," +
                "isread" + " integer default 0," +
                "appcode" + " text," +
                "body" + " text," +
                "date" + " long," +
                "seperator_date" + " long," +
                "msg_packet_id" + " text unique," +
                "download_status" + " integer default 0" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KWLogUtils.i("uuuuup:"+"oldversion"+oldVersion);
        // Each step runs only if the version reached so far is below its target. For example,
        // oldVersion 12 skips the first five steps, then runs the V13, V14, V15 and V16 steps and
        // ends at 16. oldVersion 8 goes straight to the V9 step.
        int currentVersion = oldVersion;
        if(currentVersion < 7){
            currentVersion = updateToV7(db);
        }
        if(currentVersion < 9){
            currentVersion = updateToV9(db);
        }
        if(currentVersion < 10){
            currentVersion = updateToV10(db);
        }

        if(currentVersion < 11){
            currentVersion = updateToV11(db);
        }

        if(currentVersion < 12){
            currentVersion = updateToV12(db);
        }

        if(currentVersion < 13){
            currentVersion = updateToV13(db);
        }

        if(currentVersion < 14){
            currentVersion = updateToV14(db);
        }

        if(currentVersion < 15){
            currentVersion = updateToV15(db);
        }

        if(currentVersion < 16){
            currentVersion = updateToV16(db);
        }
    }

    private int updateToV7(SQLiteDatabase db) {
        // Recreates the full schema, the same as onCreate.
        createIMGroupInfo(db);
        createIMGroupMember(db);
        createImGCParterWithVcardView(db);
        createGroupChatMessageTable(db);
        createImChatSessionWithGroupInfo(db);
        return 7;
    }

    private int updateToV9(SQLiteDatabase db) {
        createGroupChatMessageTable(db);
        createIMGroupInfo(db);
        // The session view is rebuilt after group info is recreated, because it selects groupName
        // and msgNoDisturb from that table.
        createImChatSessionWithGroupInfo(db);
        return 9;
    }

    private int updateToV10(SQLiteDatabase db) {
        createGroupChatMessageTable(db);
        return 10;
    }

    private int updateToV11(SQLiteDatabase db) {
        createIMGroupMember(db);
        // The member view is rebuilt right after the member table, because it selects the member
        // table's columns by name.
        createImGCParterWithVcardView(db);
        return 11;
    }

    private int updateToV12(SQLiteDatabase db) {
        createImChatSessionWithGroupInfo(db);
        return 12;
    }

    private int updateToV13(SQLiteDatabase db) {
        createIMGroupInfo(db);
        return 13;
    }

    private int updateToV14(SQLiteDatabase db) {
        createIMGroupMember(db);
        createImGCParterWithVcardView(db);
        return 14;
    }

    private int updateToV15(SQLiteDatabase db) {
        createIMGroupInfo(db);
        return 15;
    }

    private int updateToV16(SQLiteDatabase db) {
        createIMGroupMember(db);
        createImGCParterWithVcardView(db);
        return 16;
    }

}
