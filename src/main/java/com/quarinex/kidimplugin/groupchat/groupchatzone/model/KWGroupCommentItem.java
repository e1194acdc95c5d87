/*
 * Holds one comment in a group forum thread, with the author's display data and the comment's own
 * text, pictures, like count and reply details. Comments form a tree: each item may point to a
 * parent and holds a list of its replies. The author fields mirror those of the user profile
 * record. getNick and getLevel each choose between two sources, and getBaby_desc hides one fixed
 * sentinel text.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 评论的基础信息类。
 */
public class KWGroupCommentItem implements Serializable {
    private int uid;
    private String nick;
    private String nickname;
    private String photo;
    private String full_photo;
    private String publish_time;
    /**
     * Timestamp held as an int, separate from the publish_time text.
     */
    private int time_stamp;
    private String content;
    /**
     * Picture strings attached to the comment; null until set.
     */
    private String[] comment_pic_lists;
    private int comment_id;
    private int dig_num;
    /**
     * Boxed, so it is null until set, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean comment_is_dig;
    private int reply_uid;
    private int reply_type;
    /**
     * Also boxed, but it starts as false, so getIs_reply returns false rather than null until set.
     */
    private Boolean is_reply = false;
    private String level;
    private int type;
    /**
     * Links a reply to the comment it answers. Together with replyList this forms a two-way tree,
     * and the setters do not update each other, so callers must set both sides.
     */
    private KWGroupCommentItem parent;
    /**
     * Starts as an empty list, so getReplyList is non-null unless setReplyList is given null. The
     * getter returns this same list, so adding to it changes this item.
     */
    private ArrayList<KWGroupCommentItem> replyList = new ArrayList<>();

    private String baby_desc;
    private String address;
    private KWGroupBBSUserInfo.HotUser talent;
    private KWGroupBBSUserInfo.HotUser decoration;
    private KWGroupBBSUserLevelInfo level_info;
    private int userType;
    private String userTypeName;
    private int status;
    private KWGroupBBSTaskResult task_result;


    public KWGroupBBSUserInfo.HotUser getTalent() {
        return talent;
    }

    public void setTalent(KWGroupBBSUserInfo.HotUser talent) {
        this.talent = talent;
    }

    public KWGroupBBSUserInfo.HotUser getDecoration() {
        return decoration;
    }

    public void setDecoration(KWGroupBBSUserInfo.HotUser decoration) {
        this.decoration = decoration;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        // nickname takes priority when non-empty; otherwise nick is returned.
        return TextUtils.isEmpty(nickname) ? nick : nickname;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        // Returns photo only, with no fallback to full_photo, which has its own getter.
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getComment_pic_lists() {
        return comment_pic_lists;
    }

    public void setComment_pic_lists(String[] comment_pic_lists) {
        this.comment_pic_lists = comment_pic_lists;
    }

    public int getDig_num() {
        return dig_num;
    }

    public void setDig_num(int dig_num) {
        this.dig_num = dig_num;
    }

    public Boolean getComment_is_dig() {
        return comment_is_dig;
    }

    public void setComment_is_dig(Boolean comment_is_dig) {
        this.comment_is_dig = comment_is_dig;
    }

    public int getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(int reply_uid) {
        this.reply_uid = reply_uid;
    }

    public int getType() {
        return userType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReply_type() {
        return reply_type;
    }

    public void setReply_type(int reply_type) {
        this.reply_type = reply_type;
    }

    public String getLevel() {
        // A non-empty level from level_info wins; otherwise the raw level is returned, which may
        // be null.
        String rs = "";
        if (level_info != null && !TextUtils.isEmpty(level_info.getLevel())) {
            rs = level_info.getLevel();
        } else {
            rs = level;
        }
        return rs;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public KWGroupBBSUserLevelInfo getLevel_info() {
        return level_info;
    }

    public void setLevel_info(KWGroupBBSUserLevelInfo level_info) {
        this.level_info = level_info;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public KWGroupCommentItem getParent() {
        return parent;
    }

    public void setParent(KWGroupCommentItem parent) {
        this.parent = parent;
    }

    public ArrayList<KWGroupCommentItem> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<KWGroupCommentItem> replyList) {
        this.replyList = replyList;
    }


    public String getBaby_desc() {
        // Returns an empty string when the stored text equals one fixed sentinel text; otherwise
        // it returns the stored text, which may be null.
        return (!TextUtils.isEmpty(baby_desc) && baby_desc.equals("\u9884\u4ea7\u671f\u586b\u5199\u9519\u8bef"))?"":baby_desc;
    }

    public void setBaby_desc(String baby_desc) {
        this.baby_desc = baby_desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFull_photo() {
        return full_photo;
    }

    public void setFull_photo(String full_photo) {
        this.full_photo = full_photo;
    }

    public Boolean getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(Boolean is_reply) {
        this.is_reply = is_reply;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns userType as set, 0 by default for this int field.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public KWGroupBBSTaskResult getTask_result() {
        return task_result;
    }

    public void setTask_result(KWGroupBBSTaskResult task_result) {
        this.task_result = task_result;
    }
}
