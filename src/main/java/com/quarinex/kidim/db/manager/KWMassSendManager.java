/*
 * Stores and reads mass-send chat messages through the content resolver at
 * KWDBMassSendMsg.CONTENT_URI, with each row keyed by g_id, which is the message id. Insert and
 * update both call isMassSendChatMsgExist first. Insert writes only when no row exists, update
 * writes only when one does, and both need a non-empty group send id. Paged reads turn rows back
 * into KWMassChatMsg objects through parseMassSendMessage, newest first.
 */
package com.quarinex.kidim.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.model.KWDBMassSendMsg;

import java.util.ArrayList;

public class KWMassSendManager extends DBManager {
    private KWMassSendManager() {
        super(ChatManager.getInstance().getContext());
    }

    public static KWMassSendManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Holder-class singleton: INSTANCE is built on the first getInstance call. At that point
     * ChatManager must already hold a context for the DBManager constructor.
     */
    private static class SingletonLoader {
        private static final KWMassSendManager INSTANCE = new KWMassSendManager();
    }

    /**
     * Does nothing when the group send id is empty or a row with the same g_id already exists, so
     * repeated calls for one message add no second row.
     */
    public void kwInsertKWMassSendChatMsg(KWMassChatMsg massSendMsg) {
        boolean hasRecord = isMassSendChatMsgExist(massSendMsg.getId());
        if (!TextUtils.isEmpty(massSendMsg.getGroupSendId()) && !hasRecord) {
            ContentValues values = buildMassSendMsgValues(massSendMsg);
            mResolver.insert(KWDBMassSendMsg.CONTENT_URI, values);
        }
    }

    /**
     * Rewrites only the body column, from the message's persistent() form as a string. Every other
     * stored column keeps its value.
     */
    public void kwUpdateWMassSendChatMsg(KWMassChatMsg massSendMsg) {
        boolean hasRecord = isMassSendChatMsgExist(massSendMsg.getId());
        if (!TextUtils.isEmpty(massSendMsg.getGroupSendId()) && hasRecord) {
            ContentValues values = new ContentValues();
            if (massSendMsg != null) {
                values.put("body", massSendMsg.persistent().toString());
            }
            mResolver.update(KWDBMassSendMsg.CONTENT_URI, values,
                    "g_id= ?",
                    new String[]{massSendMsg.getId() + ""});
        }
    }

    /**
     * Ids of zero or below count as absent without a query. A failed query also reports absent,
     * which lets an insert go ahead.
     */
    private boolean isMassSendChatMsgExist(int id) {
        boolean hasRecord = false;
        if (id <= 0) {
            return hasRecord;
        }
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KWDBMassSendMsg.CONTENT_URI, null,
                    "g_id=?", new String[]{id + ""},
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                hasRecord = true;
            }
        } catch (Exception e) {
            hasRecord = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasRecord;
    }

    /**
     * Column names here must match the ones parseMassSendMessage reads back. The message id goes
     * into g_id and the persistent() string into body.
     */
    private ContentValues buildMassSendMsgValues(KWMassChatMsg massSendMsg) {
        ContentValues values = new ContentValues();
        if (massSendMsg != null) {
            values.put("body", massSendMsg.persistent().toString());
            values.put("g_id", massSendMsg.getId());
            values.put("group_send_id", massSendMsg.getGroupSendId());
            values.put("group_send_name", massSendMsg.getGroupSendName());
            values.put("contact_num", massSendMsg.getContactNum());
            values.put("to_user_ids", massSendMsg.getToUserIds());
            values.put("to_user_names", massSendMsg.getToUserNames());
            values.put("date", massSendMsg.date);
            values.put("msg_content_type", massSendMsg.contentType);
            values.put("scene_type", massSendMsg.sceneType);
            values.put("app_code", massSendMsg.getAppCode());
        }
        return values;
    }

    /**
     * The limit and offset ride in the sort-order string. For example, offset 20 with pageSize 10
     * gives "date DESC limit  10 offset 20", which is rows 21 to 30, newest first. Errors are
     * swallowed, so the list holds whatever was parsed before the failure, possibly nothing.
     */
    public ArrayList<KWMassChatMsg> kwGetMassSendMsgByPage(int offset, int pageSize) {

        ArrayList<KWMassChatMsg> massSendMsgs = new ArrayList<>();
        Cursor cursor = null;
        Uri uri = KWDBMassSendMsg.CONTENT_URI;

        try {
            cursor = mResolver.query(uri, null, null,
                    null, "date"
                            + " DESC limit  " + pageSize + " offset " + offset);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    KWMassChatMsg msg = parseMassSendMessage(cursor);
                    massSendMsgs.add(msg);
                }
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return massSendMsgs;
    }

    /**
     * A row whose _id is 0 yields null. Otherwise g_id goes back into id and body into
     * setMsgContent, mirroring buildMassSendMsgValues.
     */
    private KWMassChatMsg parseMassSendMessage(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }

        KWMassChatMsg msg = null;
        // If an IllegalStateException is thrown after the message is created, the partly filled
        // message is still returned.
        try {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            if (id == 0) {
                return null;
            }
            msg = new KWMassChatMsg();
            msg.id = cursor.getInt(cursor.getColumnIndex("g_id"));
            msg.setMsgContent(cursor.getString(cursor.getColumnIndex("body")));
            msg.setGroupSendId(cursor.getString(cursor.getColumnIndex("group_send_id")));
            msg.setGroupSendName(cursor.getString(cursor.getColumnIndex("group_send_name")));
            msg.setContactNum(cursor.getInt(cursor.getColumnIndex("contact_num")));
            msg.setToUserIds(cursor.getString(cursor.getColumnIndex("to_user_ids")));
            msg.setToUserNames(cursor.getString(cursor.getColumnIndex("to_user_names")));
            msg.contentType = cursor.getInt(cursor.getColumnIndex("msg_content_type"));
            msg.date = cursor.getLong(cursor.getColumnIndex("date"));
            msg.sceneType = cursor.getString(cursor.getColumnIndex("scene_type"));
            msg.setAppCode(cursor.getString(cursor.getColumnIndex("app_code")));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return msg;
    }

}
