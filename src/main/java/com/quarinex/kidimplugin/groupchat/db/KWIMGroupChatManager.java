/*
 * Stores and reads group-chat data through the content resolver inherited from ChatMessageManager,
 * using three kinds of rows: group members, group info and group messages. Member lookups read a
 * view that joins member rows with contact-card columns. Member writes also push a Vcard, so the
 * names and avatar read back through that view come from the card side. The insert-or-update
 * methods read the current row first and then choose insert or update. Message inserts write the
 * generated row id back into the ChatMsg and then record the chat session, and all callers share
 * one instance from getInstance.
 */
package com.quarinex.kidimplugin.groupchat.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.kidim.bi.groupchat.db.table.KWDBIMGroupInfo;
import com.quarinex.kidim.bi.groupchat.db.table.KWDBIMGroupMember;
import com.quarinex.kidim.bi.groupchat.db.table.KWIMGroupChatMessage;
import com.quarinex.kidim.bi.groupchat.db.view.KWDBIMGcParterWithVcardView;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.db.manager.VcardManagerV2;
import com.quarinex.kidim.db.model.DBChatSession;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.model.KWGroupInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * name：KWIMGroupChatManager
 * 功能：供当前SDK层使用的数据库相关操作
 * 包括：消息+会话表相关
 * 群 + 成员+ 视图 相关
 */
public class KWIMGroupChatManager extends ChatMessageManager {

    /**
     * The holder class below is initialised by the JVM on the first call, so the instance is
     * created lazily and exactly once, even when several threads call this at the same time.
     */
    public static KWIMGroupChatManager getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Holds the single instance. The class is loaded only when getInstance first touches INSTANCE.
     */
    private static class SingletonLoader {
        private static final KWIMGroupChatManager INSTANCE = new KWIMGroupChatManager();
    }

    /********************************************************************************
     *******************************GroupStructure Table****************************/
    /**
     * 自定义群操作DB
     *  群成员
     */
    public KWGcParter kwGcGetGroupMemberInfoWithVcardByBkAndUserId(String businessKey, String userId) {
        // The view-based lookup already fills name, avatar, emp code and member level from the
        // joined card columns, so no separate card query is needed.
        return kwGcGetGroupMemberInfoByBkAndUserId(businessKey, userId);

    }

    /***
     * 删除群成员
     */
    public void kwGcDeleteGroupMember(String businessKey) {
        // An empty key is ignored. Otherwise every member row of that group is removed, including
        // members already marked as out.
        if (!TextUtils.isEmpty(businessKey)) {
            mResolver.delete(KWDBIMGroupMember.CONTENT_URI, "businessKey" + "= ?", new String[]{businessKey});
        }
    }

    public void kwGcDeleteGroupMember(String businessKey, String userId) {
        if (!TextUtils.isEmpty(businessKey) && !TextUtils.isEmpty(userId)) {
            // Both keys must be non-empty. Only the row for that one user in that one group is
            // deleted.
            mResolver.delete(KWDBIMGroupMember.CONTENT_URI, "businessKey" + "= ? and " + "userId" + "= ? ", new String[]{businessKey, userId});
        }
    }

    /**
     * 群主或者是管理员删除成员 更改outFlag= 1
     */
    public void kwGcUpdateGroupMemberByChairManDel(String businessKey, String userID) {
        // This is a soft removal: the row stays, and the out-flag filter in
        // kwGcGetGroupMemberInfoByBk then hides it when out members are excluded.
        // kwGcInsertOrUpdateGroupMemberInfo later deletes and reinserts such a row if the user
        // shows up again.
        if (!TextUtils.isEmpty(businessKey) && !TextUtils.isEmpty(userID)) {
            ContentValues values = new ContentValues();
            values.put("outFlag", "1");
            mResolver.update(KWDBIMGroupMember.CONTENT_URI, values, "businessKey" + "= ? and " + "userId" + "=? ",
                    new String[]{businessKey, userID});
        }
    }

    /**
     * 群成员变更群身份
     *  用于群成员变更成群主情况
     */
    public int kwGcUpdateGroupMemberGroupIdentity(String businessKey, String userID, String groupIdentity) {
        // Returns the number of rows updated, so 0 means no such member. It returns -1 when either
        // key is empty, so callers can tell invalid input apart from a missing row.
        if (!TextUtils.isEmpty(businessKey) && !TextUtils.isEmpty(userID)) {
            ContentValues values = new ContentValues();
            values.put("groupIdentity", groupIdentity);
            return mResolver.update(KWDBIMGroupMember.CONTENT_URI, values, "businessKey" + "= ? and " + "userId" + "= ? ",
                    new String[]{businessKey, userID});
        }
        return -1;
    }

    /***
     * 更改群成员的备注
     */
    public int kwGcUpdateGroupMemberUserDefineName(String businessKey, String userID, String remarkName) {
        // An empty remark is rejected along with empty keys, so this method cannot clear a remark.
        // Such calls return -1.
        if (!TextUtils.isEmpty(businessKey) && !TextUtils.isEmpty(userID) && !TextUtils.isEmpty(remarkName)) {
            ContentValues values = new ContentValues();
            values.put("userDefineName", remarkName);
            return mResolver.update(KWDBIMGroupMember.CONTENT_URI, values, "businessKey" + "= ? and " + "userId" + "= ? ",
                    new String[]{businessKey, userID});
        }
        return -1;
    }


    /**
     * 插入或者更新群成员
     */
    public void kwGcInsertOrUpdateGroupMemberInfoLists(String businessKey, List<KWGcParter> lists) {
        // Nothing is written for an empty key or an empty or null list. Otherwise each member is
        // upserted on its own, and each one also writes its Vcard.
        if (TextUtils.isEmpty(businessKey)) {
            return;
        }
        if ((lists == null) || (lists.size() <= 0)) {
            return;
        }
        for (KWGcParter member : lists) {
            kwGcInsertOrUpdateGroupMemberInfo(businessKey, member);
        }
    }

    /**
     * 作用：插入或者更新群成员
     * <p>
     * 如果为空则插入 如果不为空判断 outFlag  如果是0:更新  否则:清除再插入
     */
    public void kwGcInsertOrUpdateGroupMemberInfo(String businessKey, KWGcParter groupMember) {
        if (groupMember == null) {
            return;
        }
        if (TextUtils.isEmpty(businessKey)) {
            return;
        }
        String userID = groupMember.getUserId();
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // The existing row is looked up through the joined view. A null result, whether from no
        // row or a swallowed query error, sends the member down the plain insert path.
        KWGcParter groupMemberOld = kwGcGetGroupMemberInfoByBkAndUserId(businessKey, userID);
        if (groupMemberOld != null) {
            // A member previously marked out, for example with outFlag 1 from
            // kwGcUpdateGroupMemberByChairManDel, has the old row deleted and a fresh row inserted
            // from the new data. It is not updated in place.
            if (groupMemberOld.getOutFlag() != 0) {//如果不等于0  说明成员需要删除
                kwGcDeleteGroupMember(businessKey, userID);
                ContentValues values = kwGcbuildMemberInfoValues(businessKey, groupMember);
                mResolver.insert(KWDBIMGroupMember.CONTENT_URI, values);

            } else {
                ContentValues values = kwGcbuildMemberInfoValues(businessKey, groupMember);
                // For an active member every column built by kwGcbuildMemberInfoValues is
                // overwritten, including outFlag. If the incoming member carries a non-zero
                // outFlag, this update marks the member as out.
                mResolver.update(KWDBIMGroupMember.CONTENT_URI, values, "businessKey" + "= ? and " + "userId" + "=? ",
                        new String[]{businessKey, userID});
            }
        } else {
            ContentValues values = kwGcbuildMemberInfoValues(businessKey, groupMember);
            mResolver.insert(KWDBIMGroupMember.CONTENT_URI, values);
        }
        // The card is written after the member row on every path, so the joined view can supply
        // the display name and avatar. The card is keyed by this member's user id.
        Vcard v = new Vcard();
        v.setEmpCode(groupMember.getEmpCode());
        v.setUserId(groupMember.getUserId());
        v.setMemberLevel(groupMember.getMemberLevel());

        // Identity 1 stores the name as the true name with contact type "2", and any other
        // identity stores it as the nickname with type "3". kwGcParseGroupMemberInfo reads the
        // names in the matching order.
        if (groupMember.getUserIdentity() == 1) {
            //客户
            v.setContactUserType("2");
            v.setTrueName(groupMember.getUserName());
        } else {
            v.setContactUserType("3");//店员
            v.setNickName(groupMember.getUserName());
        }
        v.setHeadUrl(groupMember.getUserAvatar());
        v.setUserType(-100);
        VcardManagerV2.getInstance().insertVcard(v);

    }

    /*
     * 构建群成员表数据
     */
    private ContentValues kwGcbuildMemberInfoValues(String businessKey, KWGcParter member) {
        // A null member yields empty values. The columns written here are the member-table columns
        // that kwGcParseGroupMemberInfo reads back, and businessKey comes from the argument, not
        // from the member.
        ContentValues values = new ContentValues();
        if (member != null) {
            //businessKey/userId/userDefineName/userType/userIdentity/isGag/groupIdentity/joinTime/outFlag/isParentingAdviser
            values.put("businessKey", businessKey);
            values.put("userId", member.getUserId());
            values.put("userDefineName", member.getUserDefineName());
            values.put("userType", member.getUserType());
            values.put("userIdentity", member.getUserIdentity());
            values.put("isGag", member.getIsGag());
            values.put("groupIdentity", member.getGroupIdentity());
            values.put("joinTime", member.getJoinTime());
            values.put("outFlag", member.getOutFlag());
            values.put("isParentingAdviser", member.getIsParentingAdviser());

        }
        return values;
    }

    /**
     * 从数据库获取群成员信息
     */
    public KWGcParter kwGcGetGroupMemberInfoByBkAndUserId(String businessKey, String userId) {
        // Returns null for empty keys, for no matching row, and for any query or parse exception.
        // Callers cannot tell these cases apart.
        if (TextUtils.isEmpty(businessKey) || TextUtils.isEmpty(userId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KWDBIMGcParterWithVcardView.CONTENT_URI, null, "businessKey" + "=? and " + "userId" + " =? ",
                    new String[]{businessKey, userId}, null);
            // moveToNext on a fresh cursor lands on the first row, so only the first matching row
            // is parsed, even if the view yields several.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
                KWGcParter parter = kwGcParseGroupMemberInfo(cursor);
                return parter;
            }
            return null;
        } catch (Exception e) {
            // errors are treated as "not found"
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 通过businessKey获取群成员列表
     *
     * @param businessKey
     * @param ifGetOutFlagMember 是否包含已退出的成员
     */
    public ArrayList<KWGcParter> kwGcGetGroupMemberInfoByBk(String businessKey, boolean ifGetOutFlagMember) {
        // Returns null, not an empty list, for an empty key and for zero rows. Callers must
        // null-check before iterating, and rows that parse to null are dropped.
        if (TextUtils.isEmpty(businessKey)) {
            return null;
        }
        Cursor cursor = null;
        try {
            if (ifGetOutFlagMember) {//获取所有的群成员
                cursor = mResolver.query(KWDBIMGcParterWithVcardView.CONTENT_URI, null, "businessKey" + "=? ",
                        new String[]{businessKey}, null);
            } else {
                // outFlag = 0 keeps only current members, so rows soft-removed by
                // kwGcUpdateGroupMemberByChairManDel are excluded.
                cursor = mResolver.query(KWDBIMGcParterWithVcardView.CONTENT_URI, null, "businessKey" + "=? and " + "outFlag" + " = 0",
                        new String[]{businessKey}, null);

            }
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            } else {
                ArrayList<KWGcParter> parters = new ArrayList<>();
                while (cursor.moveToNext()) {
                    KWGcParter parter = kwGcParseGroupMemberInfo(cursor);
                    if (parter != null) {
                        parters.add(parter);
                    }
                }
                return parters;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 通过businessKey获取前10个群成员
     *
     * @param businessKey
     * @param ifGetOutFlagMember 是否包含已退出的成员
     */
    public ArrayList<KWGcParter> kwGcGetGroupMemberInfoByBkForLimitTen(String businessKey, boolean ifGetOutFlagMember) {
        // Behaves like kwGcGetGroupMemberInfoByBk, but returns at most the ten rows with the
        // lowest _id. For example, a group of 25 members yields members 1 to 10 in insertion-id
        // order.
        if (TextUtils.isEmpty(businessKey)) {
            return null;
        }
        Cursor cursor = null;
        try {
            if (ifGetOutFlagMember) {//获取所有的群成员
                // The limit is carried inside the sort-order argument. It takes effect only
                // because that string ends up at the tail of the generated SQL.
                cursor = mResolver.query(KWDBIMGcParterWithVcardView.CONTENT_URI, null, "businessKey" + "=? ",
                        new String[]{businessKey}, "_id" + " asc limit 10");
            } else {
                cursor = mResolver.query(KWDBIMGcParterWithVcardView.CONTENT_URI, null, "businessKey" + "=? and " + "outFlag" + " = 0",
                        new String[]{businessKey}, "_id" +  " asc limit 10");

            }
            if ((cursor == null) || (cursor.getCount() == 0)) {
                return null;
            } else {
                ArrayList<KWGcParter> parters = new ArrayList<>();
                while (cursor.moveToNext()) {
                    KWGcParter parter = kwGcParseGroupMemberInfo(cursor);
                    if (parter != null) {
                        parters.add(parter);
                    }
                }
                return parters;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 构建群成员对象
     */
    private KWGcParter kwGcParseGroupMemberInfo(Cursor cursor) {
        // The cursor must already sit on a row, because this reads the current position and does
        // not move it.
        if ((cursor == null) || (cursor.getCount() == 0)) {
            return null;
        }
        KWGcParter groupMember = null;
        try {
            // A row whose _id reads as 0 produces null, and both list readers then skip it.
            if (cursor.getInt(cursor.getColumnIndex("_id")) != 0) {
                groupMember = new KWGcParter();
                groupMember.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                groupMember.setUserDefineName(cursor.getString(cursor.getColumnIndex("userDefineName")));
                groupMember.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
                groupMember.setUserIdentity(cursor.getInt(cursor.getColumnIndex("userIdentity")));
                groupMember.setIsGag(cursor.getInt(cursor.getColumnIndex("isGag")));
                groupMember.setGroupIdentity(cursor.getInt(cursor.getColumnIndex("groupIdentity")));
                groupMember.setJoinTime(cursor.getString(cursor.getColumnIndex("joinTime")));
                groupMember.setOutFlag(cursor.getInt(cursor.getColumnIndex("outFlag")));

                //获取群成员昵称
                String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                String trueName = cursor.getString(cursor.getColumnIndex("true_name"));

                //获取客户信息
                String empCode = cursor.getString(cursor.getColumnIndex("emp_code"));
                String memberLevel = cursor.getString(cursor.getColumnIndex("member_level"));

                String name;
                // For identity 1 the true name is passed first, and otherwise the nickname is
                // passed first. This matches which card field kwGcInsertOrUpdateGroupMemberInfo
                // filled for that identity.
                if (groupMember.getUserIdentity() == 1) {//客户
                    name = KWIMUtils.getBeforeValue(trueName, nickName);
                } else {
                    name = KWIMUtils.getBeforeValue(nickName, trueName);
                }
                groupMember.setUserName(name);
                groupMember.setEmpCode(empCode);
                groupMember.setMemberLevel(memberLevel);

                groupMember.setUserAvatar(cursor.getString(cursor.getColumnIndex("head_url")));
                groupMember.setIsParentingAdviser(cursor.getInt(cursor.getColumnIndex("isParentingAdviser")));
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return groupMember;
    }


    /********************************************************************************
     *******************************GroupInfo Table******************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************/

    /**
     * 删除群基础信息
     */

    public void kwGcDeleteGroupInfo(String businessKey) {
        // An empty key is ignored. Otherwise the group's info row is deleted, while its member
        // rows and messages stay.
        if (!TextUtils.isEmpty(businessKey)) {
            mResolver.delete(KWDBIMGroupInfo.CONTENT_URI, "businessKey" + "= ?", new String[]{businessKey});
        }
    }

    /**
     * Both arguments must be non-empty. The write happens only when a stored row exists and its
     * name differs, so a group with no info row gets nothing inserted here.
     */
    public void kwGcUpdateGroupName(String businessKey, String groupName) {
        if (!TextUtils.isEmpty(businessKey) && !TextUtils.isEmpty(groupName)) {
            KWGroupInfoResponse.KWGroupInfoResult groupInfoResult = kwGcgetGroupInfoByBk(businessKey);
            if (groupInfoResult != null && !groupName.equals(groupInfoResult.getGroupName())) {
                ContentValues values = new ContentValues();
                values.put("groupName", groupName);
                mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + "= ?", new String[]{businessKey});
            }
        }
    }

    /**
     * 更新或者插入群基础信息 以及个人相关信息
     */
    public void kwGcInsertOrUpdateGroupInfo(KWGroupInfoResponse.KWGroupInfoResult groupInfo) {
        if (groupInfo == null) {
            return;
        }
        // Upsert keyed by businessKey. A null or empty key makes the lookup return null, so such a
        // group always takes the insert path.
        KWGroupInfoResponse.KWGroupInfoResult data = kwGcgetGroupInfoByBk(groupInfo.getBusinessKey());
        if (data != null) {
            ContentValues values = kwGcbuildGroupInfoValues(groupInfo);
            mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + "= ?", new String[]{groupInfo.getBusinessKey()});
        } else {
            ContentValues values = kwGcbuildGroupInfoValues(groupInfo);
            mResolver.insert(KWDBIMGroupInfo.CONTENT_URI, values);
        }
    }

    /**
     * 构建群基础表的中的值
     */
    private ContentValues kwGcbuildGroupInfoValues(KWGroupInfoResponse.KWGroupInfoResult groupInfo) {
        ContentValues values = new ContentValues();
        // A null groupInfo yields empty values, which the callers here never pass because they
        // check for null first.
        if (groupInfo != null) {
            values.put("businessKey", groupInfo.getBusinessKey());
            values.put("groupName", groupInfo.getGroupName());
            values.put("groupAvatar", groupInfo.getGroupAvatar());
            values.put("groupRemark", groupInfo.getGroupRemark());
            values.put("numberCount", groupInfo.getNumberCount());
            values.put("maxNumber", groupInfo.getMaxNumber());
            values.put("create_user_id", (groupInfo.getCreateUserId()));
            values.put("roomUrl", groupInfo.getGroupRoomCmsUrl());
            values.put("delFlag", groupInfo.getDelFlag());
            values.put("autoReply", groupInfo.getAutoReply());

            KWGcParter userInfo = groupInfo.getUserInfo();
            // Without userInfo the three per-user columns are left out of the values. An update
            // then keeps their stored values instead of clearing them.
            if(userInfo != null) {
                values.put("msgNoDisturb", userInfo.getMsgNoDisturb());
                values.put("groupIdentity", userInfo.getGroupIdentity());
                values.put("userDefineName", userInfo.getUserDefineName());
            }
        }
        return values;
    }

    /**
     * 获取群信息
     */
    public KWGroupInfoResponse.KWGroupInfoResult kwGcgetGroupInfoByBk(String businessKey) {
        // Returns null for an empty key, for no row, and for any exception.
        // kwGcInsertOrUpdateGroupInfo and kwGcUpdateGroupName treat all of these as no stored
        // group.
        if (TextUtils.isEmpty(businessKey)) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = mResolver.query(KWDBIMGroupInfo.CONTENT_URI, null, "businessKey" + "=?",
                    new String[]{businessKey}, null);
            // Only the first row with this key is parsed.
            if ((cursor != null) && (cursor.getCount() > 0) && cursor.moveToNext()) {
                KWGroupInfoResponse.KWGroupInfoResult result = kwGcparseGroupInfo(cursor);
                return result;
            }
            return null;
        } catch (Exception e) {
            // errors are treated as "not found"
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * There is no empty check, so the update simply matches nothing for an unknown key and returns
     * 0. Writing businessKey into the values sets it to the same value it is matched on.
     */
    public int kwGcUpdateGroupInfoGroupNameByBk(String businessKey, String groupName) {
        ContentValues values = new ContentValues();
        values.put("businessKey", businessKey);
        values.put("groupName", groupName);
        return mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + " =? ",
                new String[]{businessKey});
    }

    /**
     * Sets the stored do-not-disturb value for the group and returns the number of rows changed.
     */
    public int kwGcUpdateGroupInfoMsgNoDisturbByBk(String businessKey, int msgNoDisturb) {
        ContentValues values = new ContentValues();
        values.put("businessKey", businessKey);
        values.put("msgNoDisturb", msgNoDisturb);
        return mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + " =? ",
                new String[]{businessKey});
    }

    /**
     * Writes the robot switch into the autoReply column. Any exception from the resolver is turned
     * into -1 instead of propagating.
     */
    public int kwUpdateGroupInfoRobotSwitchStatus(String businessKey, int status) {
        ContentValues values = new ContentValues();
        values.put("businessKey", businessKey);
        values.put("autoReply", status);
        try {
            return mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + " =? ",
                    new String[]{businessKey});
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 修改某个群的群头像URL
     * @param businessKey
     * 群的唯一标识
     * @param imageUrl
     * 网络图片地址
     * @return 修改结果
     */
    public int kwGcUpdateGroupInfoAvatarUrl(String businessKey, String imageUrl) {
        // Replaces only groupAvatar (and rewrites the key to itself) and returns the number of
        // rows changed, 0 if the group has no info row.
        ContentValues values = new ContentValues();
        values.put("businessKey", businessKey);
        values.put("groupAvatar", imageUrl);
        return mResolver.update(KWDBIMGroupInfo.CONTENT_URI, values, "businessKey" + " =? ",
                new String[]{businessKey});
    }

    /**
     * 构建群基础信息对象
     */

    private KWGroupInfoResponse.KWGroupInfoResult kwGcparseGroupInfo(Cursor cursor) {
        // The cursor must already be positioned on a row. An _id of 0 yields null, and an
        // IllegalStateException during reads can leave a partly filled result.
        if ((cursor == null) || (cursor.getCount() == 0)) {
            return null;
        }
        KWGroupInfoResponse.KWGroupInfoResult result = null;
        try {
            if (cursor.getInt(cursor.getColumnIndex("_id")) != 0) {
                result = new KWGroupInfoResponse.KWGroupInfoResult();

                KWGcParter data = new KWGcParter();
                result.setBusinessKey(cursor.getString(cursor.getColumnIndex("businessKey")));
                result.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                result.setGroupAvatar(cursor.getString(cursor.getColumnIndex("groupAvatar")));
                result.setGroupRemark(cursor.getString(cursor.getColumnIndex("groupRemark")));
                result.setNumberCount(cursor.getInt(cursor.getColumnIndex("numberCount")));
                result.setMaxNumber(cursor.getInt(cursor.getColumnIndex("maxNumber")));
                result.setCreateUserId(cursor.getString(cursor.getColumnIndex("create_user_id")));
                // The do-not-disturb value, group identity and remark name are stored on the group
                // row itself. They are read into the result together with the group fields.
                int msgNoDisturb = cursor.getInt(cursor.getColumnIndex("msgNoDisturb"));
                result.setMsgNoDisturb(msgNoDisturb);

                // The user id here comes from the current ChatManager user, not from the cursor.
                data.setUserId(ChatManager.getInstance().getUserId());
                data.setMsgNoDisturb(msgNoDisturb);

                int groupIdentity = (cursor.getInt(cursor.getColumnIndex("groupIdentity")));
                result.setGroupIdentity(groupIdentity);
                data.setGroupIdentity(groupIdentity);
                String name = cursor.getString(cursor.getColumnIndex("userDefineName"));
                result.setUserDefineName(name);
                data.setUserDefineName(name);
                result.setDelFlag(cursor.getInt(cursor.getColumnIndex("delFlag")));

            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }


    /********************************************************************************
     ****************************Message Table********************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************
     *******************************************************************************/
    /**
     * 更新本地群消息
     */
    public boolean kwGcupdate2MessageDB(ChatMsg msg) {
        // The message row is matched by its numeric _id and the session row by thread. The result
        // is true only when exactly one message row changed; the session update's count is
        // ignored.
        boolean isSuccess = false;
        try {
            String messageId = msg.id + "";
            String where = "_id" + " = " + messageId;
            // The session row is updated even when no message row matched, so it takes this
            // message's send status and date either way.
            int result = mResolver.update(KWIMGroupChatMessage.CONTENT_URI, kwGcbuildUpdateMessageValues(msg), where, null);
            String thread = msg.thread;
            ContentValues values = new ContentValues();
            values.put("msg_send_status", msg.msgSendStatus);
            values.put("date", msg.date);
            mResolver.update(DBChatSession.CONTENT_URI, values, "thread" + "=?", new String[]{String.valueOf(thread)});
            if (result == 1) {
                isSuccess = true;
            }
            return isSuccess;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除群消息
     *
     * @param thread 消息所属KEY
     */
    public void kwGcDeleteGroupMessage(String thread) {
        // Deletes every message of the thread without returning a count. kwClearGroupMessage does
        // the same and returns how many rows were removed.
        mResolver.delete(KWIMGroupChatMessage.CONTENT_URI, "thread" + " =? ", new String[]{thread});
    }

    /**
     * 清除聊天记录
     *
     * @param thread
     * @return 删除的条数
     */
    public int kwClearGroupMessage(String thread) {
        int result = mResolver.delete(KWIMGroupChatMessage.CONTENT_URI, "thread" + " =? ", new String[]{thread});
        return result;
    }

    /**
     * Same as the three-argument form with a null thread hash passed through to
     * insertChatSession2DB.
     */
    public int kwGcinsertMessage2DB(ChatMsg msg, int session) {
        return kwGcinsertMessage2DB(msg, session, null);
    }

    public int kwGcinsertMessage2DB(ChatMsg msg, int session, String threadMD5) {
        if (msg == null) {
            return -1;
        } else {
            try {
                // On success the generated row id becomes msg.id, and only then is the chat
                // session written. If the insert throws, the session step is skipped and msg.id
                // keeps whatever value it had before.
                Uri result = mResolver.insert(KWIMGroupChatMessage.CONTENT_URI, kwGcbuildMessageValues(msg));
                if (result != null) {
                    msg.id = (int) ContentUris.parseId(result);
                }
                insertChatSession2DB(msg, session, threadMD5);
            } catch (Exception e) {
                Log.i("aa", "same msg packet id: " + msg.msgPacketId);
            }
            // The id is returned even after a failed insert, so -1 is reserved for a null message.
            return msg.id;
        }
    }

    @Override
    public void combineDeleteDBChatMsg(String packet) {
        // Removes every group message with this packet id. A SQLException is logged and otherwise
        // ignored.
        String where = "msg_packet_id" + " = ?";
        try {
            mResolver.delete(KWIMGroupChatMessage.CONTENT_URI, where, new String[]{packet});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<ChatMsg> querySendFailedMessageList(String thread, String begin, String end) {
        List<ChatMsg> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The pattern keeps only packet ids that end with the local message sign, since the
            // wildcard is on the left side only.
            String regularExpression = "'%" + IMHelper.kwGetLocalMsgSign() + "'";
            // Rows must belong to the thread, have either of the two listed send-status values,
            // carry the local sign, and have a date strictly between begin and end. Both bounds
            // are exclusive.
            cursor = mResolver.query(KWIMGroupChatMessage.CONTENT_URI, null,
                    "thread" + "= ? and " +
                            " ( " + "msg_send_status" + " =  ?  or " + "msg_send_status" + " =  ?  ) "
                            + " and " + "msg_packet_id"
                            + " like " + regularExpression + " and " + "date" + " > ? and "
                            + "date" + " < ?", new String[]{thread, "2", "188", begin, end}, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatMsg data = parseMessage(cursor);
                    list.add(data);
                }
            }
        } catch (Throwable e) {
            // return whatever was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public ChatMsg getDBChatMsg(String msgPacketId) {
        // An empty packet id returns null. Otherwise the first matching row is parsed, and any
        // Throwable also yields null.
        if (!TextUtils.isEmpty(msgPacketId)) {
            Cursor cursor = null;
            try {
                cursor = mResolver.query(KWIMGroupChatMessage.CONTENT_URI, null, "msg_packet_id" + "=?", new String[]{msgPacketId}, null);
                if ((cursor != null) && cursor.moveToNext()) {
                    return parseMessage(cursor);
                } else {
                    return null;
                }
            } catch (Throwable e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }


    /**
     * Like kwGcinsertMessage2DB but writes only the message row, with no chat-session entry. It
     * returns the new id, the previous msg.id if the insert fails, or -1 for null.
     */
    public int kwGcinsertMessage2DBWithOnly(ChatMsg msg) {
        if (msg == null) {
            return -1;
        } else {
            try {
                Uri result = mResolver.insert(KWIMGroupChatMessage.CONTENT_URI, kwGcbuildMessageValues(msg));
                if (result != null) {
                    msg.id = (int) ContentUris.parseId(result);
                }
            } catch (Exception e) {
                Log.i("aa", "same msg packet id: " + msg.msgPacketId);
            }
            return msg.id;
        }

    }

    /**
     * Only status, body, date and packet id columns are refreshed. Thread, sender and type columns
     * keep their stored values, and a null message gives empty values.
     */
    private ContentValues kwGcbuildUpdateMessageValues(ChatMsg msg) {
        ContentValues values = new ContentValues();
        if (msg != null) {
            values.put("download_status", msg.attachmentStatus);
            values.put("body", msg.persistent().toString());
            values.put("msg_send_status", msg.msgSendStatus);
            values.put("date", msg.date);
            values.put("msg_packet_id", msg.msgPacketId);
        }
        return values;
    }

    private ContentValues kwGcbuildMessageValues(ChatMsg msg) {
        ContentValues values = new ContentValues();
        if (msg == null) {
            return values;
        }
        // The body is the message's persistent form converted to a string. The update path writes
        // the body the same way.
        String content = msg.persistent().toString();
        String thread = msg.thread;
        // Channel 1 stores the target user as the partner, and any other channel stores the
        // sender. For example, with target "u2" and sender "u1", channel 1 gives user_id "u2" and
        // channel 0 gives "u1".
        String partnerId = msg.msgChannel == 1 ? msg.targetUserID : msg.fromUserID;
        int read = msg.msgReceivedStatus;
        long date = msg.date;
        final int session = msg.session;

        values.put("user_id", partnerId);//userID
        values.put("thread", thread);
        values.put("session", session);
        values.put("msg_type", msg.chatType);
        values.put("msg_content_type", msg.contentType);
        values.put("msg_subtype", msg.subType);
        values.put("msg_channel", msg.msgChannel);
        values.put("msg_send_status", msg.msgSendStatus);
        values.put("read", read);
        values.put("body", content);
        values.put("date", date);
        values.put("msg_packet_id", msg.msgPacketId);
        values.put("download_status", msg.attachmentStatus);
        values.put("sceneType", msg.sceneType);
        values.put("group_id", msg.groupID);

        return values;
    }
}
