/*
 * Stores and reads user vcards (user id, names, head URL, phone, user type) through the inherited
 * mResolver against DBVcard.CONTENT_URI. One shared instance, built lazily with the context from
 * ChatManager, serves every caller. Reads run a query, turn each cursor row into a caller-chosen
 * IVcard class through buildVcard and createVcard, and close the cursor in a finally block; writes
 * go the other way through buildVcardValue. insertVcard picks update or insert by first calling
 * isVcardExist, so the user id acts as the row key for single-vcard writes.
 */
package com.quarinex.kidim.db.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.model.DBVcard;
import com.quarinex.kidim.external.IVcard;

import java.util.ArrayList;

/**
 * 备注信息管理类
 */

public class VcardManagerV2 extends DBManager{

    /**
     * The holder class is loaded only on the first call here, so the instance and its ChatManager
     * lookup are created lazily, and class initialization makes that creation happen once.
     */
    public static VcardManagerV2 getInstance(){
        return SingletonLoader.INSTANCE;
    }

    private static class SingletonLoader{
        private static final VcardManagerV2 INSTANCE = new VcardManagerV2();
    }

    private VcardManagerV2() {
        super(ChatManager.getInstance().getContext());
    }

    /**
     * 获取所有联系人
     */
    public <T extends IVcard> ArrayList<T> getAllUserVcard(Class<T> tClass){
        // Returns null rather than an empty list when the query gives no cursor or no rows; rows
        // that buildVcard cannot turn into a T are skipped, so the list can be shorter than the
        // row count.
        ArrayList<T> vcardList = null;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBVcard.CONTENT_URI, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return vcardList;
            }

            vcardList = new ArrayList<T>();
            while (cursor.moveToNext()){
                T vcard = buildVcard(tClass, cursor);
                if(vcard!=null){
                    vcardList.add(vcard);
                }
            }
        }
        finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return vcardList;
    }

    /**
     * 根据UserId查询VCard
     */
    public <T extends IVcard> ArrayList<T> getUserVcardById(Class<T> tClass, String... userIds ){
        ArrayList<T> vcardList = null;

        if(userIds == null || userIds.length == 0){
            return vcardList;
        }

        StringBuilder whereClause = new StringBuilder();
        // The literal '' opens and closes the list so every id can be followed by a comma: ids
        // {"a", "", "b'c"} give user_id in('','a','b''c',''), with the empty id skipped and the
        // quote doubled by sqlEscapeString. If every id is null or empty the clause is in('',''),
        // which matches only rows whose user id is the empty string.
        whereClause.append(DBVcard.USER_ID).append(" in('',");
        for(int i=0; i<userIds.length; i++){
            String userId = userIds[i];
            if(!TextUtils.isEmpty(userId)){
                whereClause.append(DatabaseUtils.sqlEscapeString(userId)).append(",");
            }
        }
        whereClause.append("'')");

        Cursor cursor = null;
        try {
            cursor = mResolver.query(DBVcard.CONTENT_URI, null, whereClause.toString(), null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return vcardList;
            }

            vcardList = new ArrayList<T>();
            while (cursor.moveToNext()){
                T vcard = buildVcard(tClass, cursor);
                if(vcard!=null){
                    vcardList.add(vcard);
                }
            }
        }
        finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return vcardList;
    }

    /**
     * 根据条件查询VCard
     */
    public <T extends IVcard> ArrayList<T> getUserVcard(Class<T> tClass, String whereClause){
        ArrayList<T> vcardList = null;

        // The condition goes to the query as-is with no selection arguments, so it must be a
        // complete SQL condition with its literals already quoted; a null or empty condition
        // returns null instead of listing every row.
        if(TextUtils.isEmpty(whereClause)){
            return vcardList;
        }

        Cursor cursor = null;
        try{
            cursor = mResolver.query(DBVcard.CONTENT_URI, null, whereClause, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return vcardList;
            }

            vcardList = new ArrayList<T>();
            while (cursor.moveToNext()){
                T vcard = buildVcard(tClass, cursor);
                if(vcard!=null){
                    vcardList.add(vcard);
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vcardList;
    }

    /**
     * 批量插入Vcard
     */
    public int builtAdd(ContentValues[] vcardValues) {
        // Passes the array straight to bulkInsert and returns its count; each entry must already
        // use DBVcard column keys, as buildVcardValue produces.
        int result = mResolver.bulkInsert(DBVcard.CONTENT_URI, vcardValues);
        return result;
    }

    /**
     * 查询VCard是否存在
     */
    public boolean isVcardExist(String userId) {
        boolean isExist = false;
        if(TextUtils.isEmpty(userId)){
            return isExist;
        }
        
        Cursor cursor = null;
        try {
            // The id is bound as a selection argument; any exception from the query is swallowed
            // and reported as false, the same as finding no row.
            cursor = mResolver.query(DBVcard.CONTENT_URI, null, DBVcard.USER_ID+"=?", new String[]{userId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * 插入或更新VCard信息
     */
    public <T extends IVcard> boolean insertVcard(T vcard){
        boolean result = false;

        if(vcard == null || TextUtils.isEmpty(vcard.getUserId())){
            return result;
        }

        int indexId = 0;
        // 判断该VCard用户是否已经存在
        boolean isExist = isVcardExist(vcard.getUserId());
        // An existing row is updated by user id and the result is the updated row count; otherwise
        // it is the id that ContentUris.parseId reads from the last segment of the returned row
        // URI. Either way only a value above zero counts as success, so a null insert URI or an
        // update touching no rows returns false.
        if (isExist) {
            // 已经存在则更新
            String whereClause = DBVcard.USER_ID + " = ?";
            indexId = mResolver.update(DBVcard.CONTENT_URI, buildVcardValue(vcard), whereClause, new String[]{vcard.getUserId()});
        }
        else {
            Uri rowUrl = mResolver.insert(DBVcard.CONTENT_URI, buildVcardValue(vcard));
            if(rowUrl != null){
                indexId = (int)ContentUris.parseId(rowUrl);
            }
        }

        if (indexId > 0) {
            result = true;
        }

        return result;
    }

    /**
     * 根据UserId删除单个Vcard
     */
    public boolean deleteUserVcardById(String userId){
        boolean result = false;

        if (TextUtils.isEmpty(userId)) {
            return result;
        }

        String whereClause = DBVcard.USER_ID + " = ?";
        int indexId = mResolver.delete(DBVcard.CONTENT_URI, whereClause, new String[]{userId});

        if (indexId > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 根据UserId批量删除Vcard
     */
    public boolean deleteUserVcardById(String[] userIds){
        boolean result = false;

        if (userIds.length == 0) {
            return result;
        }

        // 每个id转成带引号的SQL字面量，null保持为SQL NULL
        String[] quotedIds = new String[userIds.length];
        for (int i = 0; i < userIds.length; i++) {
            // Each id becomes a quoted literal with inner quotes doubled, e.g. {"a", null, "b'c"}
            // joins to user_id IN ('a', null, 'b''c'); the whole condition is in the where clause,
            // so no selection arguments are passed.
            quotedIds[i] = userIds[i] == null ? "null" : DatabaseUtils.sqlEscapeString(userIds[i]);
        }
        String userIdList = TextUtils.join(", ", quotedIds);
        String whereClause = DBVcard.USER_ID + " IN (" + userIdList + ")";
        int indexId = mResolver.delete(DBVcard.CONTENT_URI, whereClause, null);

        if (indexId > 0) {
            result = true;
        }
        return result;
    }

    private <T extends IVcard> ContentValues buildVcardValue(T vcard) {
        if(vcard==null){
            return null;
        }

        ContentValues vcardValues = new ContentValues();
        putContentValuesWithNull(vcardValues, DBVcard.USER_ID, vcard.getUserId());
        putContentValuesWithNull(vcardValues, DBVcard.NICK_NAME, vcard.getNickName());
        putContentValuesWithNull(vcardValues, DBVcard.TRUE_NAME, vcard.getTrueName());
        putContentValuesWithNull(vcardValues, DBVcard.REMARK_NAME, vcard.getRemarkName());
        putContentValuesWithNull(vcardValues, DBVcard.HEAD_URL, vcard.getHeadUrl());
        putContentValuesWithNull(vcardValues, DBVcard.PHONE, vcard.getPhone());
        vcardValues.put(DBVcard.USER_TYPE, vcard.getUserType());
        // the group members' employee code and member level (read by the group's member view)
        if (vcard instanceof Vcard) {
            // These keys are literal strings with no matching DBVcard constant.
            putContentValuesWithNull(vcardValues, "emp_code", ((Vcard) vcard).getEmpCode());
            putContentValuesWithNull(vcardValues, "member_level", ((Vcard) vcard).getMemberLevel());
        }
        return vcardValues;
    }

    /**
     * Fills a new T from the row the cursor already points at and never moves the cursor, so
     * callers step it with moveToNext first. Returns null for a null or empty cursor or when
     * createVcard fails. Columns are looked up by name, so the cursor must include all seven read
     * here.
     */
    public <T extends IVcard> T buildVcard( Class<T> tClass, Cursor cursor){
        if(cursor == null || cursor.getCount() == 0){
            return null;
        }

        T vCard = createVcard(tClass);
        if(vCard == null){
            return null ;
        }
        vCard.setUserId(cursor.getString(cursor.getColumnIndex(DBVcard.USER_ID)));
        vCard.setNickName(cursor.getString(cursor.getColumnIndex(DBVcard.NICK_NAME)));
        vCard.setTrueName(cursor.getString(cursor.getColumnIndex(DBVcard.TRUE_NAME)));
        vCard.setRemarkName(cursor.getString(cursor.getColumnIndex(DBVcard.REMARK_NAME)));
        vCard.setHeadUrl(cursor.getString(cursor.getColumnIndex(DBVcard.HEAD_URL)));
        vCard.setPhone(cursor.getString(cursor.getColumnIndex(DBVcard.PHONE)));
        vCard.setUserType(cursor.getInt(cursor.getColumnIndex(DBVcard.USER_TYPE)));
        return vCard;
    }

    /**
     * 更新好友备注名称
     */
    public void updateRemarkName(String userId, String remarkName) {

        // Only the remark name column changes, and a null remarkName is stored as NULL; the
        // updated row count is dropped, so an unknown user id changes nothing and reports nothing.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DBVcard.REMARK_NAME, remarkName);
        String whereClause = DBVcard.USER_ID+" = ?";
        mResolver.update(DBVcard.CONTENT_URI, values, whereClause, new String[]{userId});
    }


    public static <T> T createVcard(Class<T> tClass) {
        T result = null;
        try {
            // Reflective creation needs an accessible no-argument constructor; any failure yields
            // null, which the read methods treat as a row to skip.
            result = tClass.newInstance();
        } catch (Exception e) {
        }
        return result;
    }
}
