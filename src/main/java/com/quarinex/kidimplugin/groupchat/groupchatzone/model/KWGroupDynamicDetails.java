/*
 * Holds one group-zone feed post: the author's profile fields, the post body, pictures, topic
 * tags, like, comment, share and view counters, the users who liked it, the share card and the
 * circle it belongs to. It also carries a response-style code, message and DataEntity list. Most
 * members are plain accessors, but some getters pick between alternative fields: getNick prefers
 * nickname over nick, and getLevel prefers level_info over level. List getters replace a null list
 * with a stored empty one, and setFeed_id also derives skuid, so later calls to setSkuid and
 * setFeed_id overwrite each other. Static feed-type constants and supportFeedType tell callers
 * which feed types can be shown.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KWGroupDynamicDetails implements Serializable {

    private int uid;
    /**
     * 用户nick昵称
     */
    private String nickname;
    /**
     * Fallback name, returned by getNick only when nickname is null or empty.
     */
    private String nick;
    private String address;
    private String level;
    /**
     * Takes priority over the plain level string in getLevel whenever its own level is non-empty.
     */
    private KWGroupBBSUserLevelInfo level_info;
    private String photo;

    /**
     * Written by setType, but getType returns userType instead, so this value is not read back
     * through either getter.
     */
    private int type;

    private int userType;

    private String userTypeName;

    private KWGroupBBSUserInfo.HotUser talent;

    /**
     * Stored as an int flag; the boolean overload of setIs_follow writes 1 for true and 0 for
     * false.
     */
    private int is_follow;
    private int feed_id;
    /**
     * Rebuilt from the id by every setFeed_id call, so a value given to setSkuid survives only if
     * setFeed_id is not called after it.
     */
    private String skuid;
    private int feed_is_dig;
    /**
     * Starts as an empty list, but setPic_lists may store null; getPic_lists then recreates and
     * keeps an empty list.
     */
    private ArrayList<KWGroupPicItem> pic_lists = new ArrayList<>();
    private String title;
    private String content;
    private ArrayList<KWGroupTopicTag> topic_tag = new ArrayList<>();
    private String publish_time;
    private int dig_num;
    private int comment_num;
    private ArrayList<KWGroupZanUser> dig_lists = new ArrayList<>();
    private KWGroupBBSEvent event;
    private String publish_address;
    /**
     * Kept as a String defaulting to "", unlike the int counters beside it.
     */
    private String share_num = "";
    private int collect_num = 0;
    private String full_photo;
    private int feed_type;
    /**
     * These three flags are boxed Booleans that stay null until set, so unboxing a getter result
     * without a null check throws.
     */
    private Boolean feed_is_collect;
    private Boolean feed_is_comment;
    private Boolean feed_has_sku;
    private KWGroupBBSUserInfo user;
    private KWGroupBBSUserInfo.HotUser decoration;

    /**
     * Unlike the other lists, this one is neither pre-filled nor recreated on read, so
     * getColumn_tag can return null.
     */
    private ArrayList<KWGroupBBSTagItem> column_tag;

    //宝宝状况
    private String baby_desc;
    
    /**
     * Mark image and id, null until setMark is called.
     */
    private MarkType mark;

    private int view_num = 0;

    //response
    private int code;
    /**
     * Response code, message and data are kept apart from the post fields and are read only
     * through their own accessors.
     */
    private String message;
    private List<DataEntity> data;

    private Share feed_share;

    private KWGroupBBSTaskResult task_result;

    private KWGroupBBSVideo video;

    private KWGroupBBSTopicMultiple multiple;

    /**
     * Circle the post belongs to; null until setCircle is called.
     */
    private Circle circle;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Returns nickname when it has text, otherwise nick. For example, nickname "" and nick "Lily"
     * gives "Lily", and both null gives null.
     */
    public String getNick() {
        if(TextUtils.isEmpty(nickname)) {
            return nick;
        }
        return nickname;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Uses level_info's level only when level_info is non-null and its level is non-empty;
     * otherwise returns the plain level field, which may itself be null.
     */
    public String getLevel() {
        if (level_info != null && !TextUtils.isEmpty(level_info.getLevel())) {
            return level_info.getLevel();
        }
        return level;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Returns the same value as getUserType.
     */
    public int getType() {
        return userType;
    }

    public KWGroupBBSUserInfo.HotUser getTalent() {
        return talent;
    }

    public void setTalent(KWGroupBBSUserInfo.HotUser talent) {
        this.talent = talent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Maps true to 1 and false to 0, so getIs_follow always reads back an int flag.
     */
    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow ? 1 : 0;
    }

    public int getFeed_id() {
        return feed_id;
    }

    /**
     * Also overwrites skuid with the id plus a fixed suffix, for example 42 becomes "42_10008".
     * Call setSkuid after this if a different skuid is needed.
     */
    public void setFeed_id(int feed_id) {
        this.feed_id = feed_id;
        this.skuid = feed_id + "_10008";
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public int getFeed_is_dig() {
        return feed_is_dig;
    }

    public void setFeed_is_dig(int feed_is_dig) {
        this.feed_is_dig = feed_is_dig;
    }

    public void setFeed_is_dig(boolean feed_is_dig) {
        this.feed_is_dig = feed_is_dig ? 1 : 0;
    }

    /**
     * A null list is replaced by a new empty list that is stored back, so items added to the
     * returned list stay on this object.
     */
    public ArrayList<KWGroupPicItem> getPic_lists() {
        if (pic_lists == null) {
            pic_lists = new ArrayList<>();
        }
        return pic_lists;
    }

    public void setPic_lists(ArrayList<KWGroupPicItem> pic_lists) {
        this.pic_lists = pic_lists;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Same null-to-empty-list rule as getPic_lists.
     */
    public ArrayList<KWGroupTopicTag> getTopic_tag() {
        if (topic_tag == null) {
            topic_tag = new ArrayList<>();
        }
        return topic_tag;
    }

    public void setTopic_tag(ArrayList<KWGroupTopicTag> topic_tag) {
        this.topic_tag = topic_tag;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public int getDig_num() {
        return dig_num;
    }

    public void setDig_num(int dig_num) {
        this.dig_num = dig_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Same null-to-empty-list rule as getPic_lists.
     */
    public ArrayList<KWGroupZanUser> getDig_lists() {
        if (dig_lists == null) {
            dig_lists = new ArrayList<>();
        }
        return dig_lists;
    }

    public void setDig_lists(ArrayList<KWGroupZanUser> dig_lists) {
        this.dig_lists = dig_lists;
    }

    public void setEvent(KWGroupBBSEvent event) {
        this.event = event;
    }

    public KWGroupBBSEvent getEvent() {
        return event;
    }

    public String getPublish_address() {
        return publish_address;
    }

    public void setPublish_address(String publish_address) {
        this.publish_address = publish_address;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public String getFull_photo() {
        return full_photo;
    }

    public void setFull_photo(String full_photo) {
        this.full_photo = full_photo;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public Boolean getFeed_is_collect() {
        return feed_is_collect;
    }

    public void setFeed_is_collect(Boolean feed_is_collect) {
        this.feed_is_collect = feed_is_collect;
    }

    public Boolean getFeed_is_comment() {
        return feed_is_comment;
    }

    public void setFeed_is_comment(Boolean feed_is_comment) {
        this.feed_is_comment = feed_is_comment;
    }

    public Boolean getFeed_has_sku() {
        return feed_has_sku;
    }

    public void setFeed_has_sku(Boolean feed_has_sku) {
        this.feed_has_sku = feed_has_sku;
    }

    /**
     * Static accessor for the TOPIC_TYPE_PIC constant, so it returns 1.
     */
    public static int getTopicTypePic() {
        return TOPIC_TYPE_PIC;
    }

    public KWGroupBBSUserInfo getUser() {
        return user;
    }

    public void setUser(KWGroupBBSUserInfo user) {
        this.user = user;
    }

    public KWGroupBBSUserInfo.HotUser getDecoration() {
        return decoration;
    }

    public void setDecoration(KWGroupBBSUserInfo.HotUser decoration) {
        this.decoration = decoration;
    }

    /**
     * Returns the field as stored, with no empty-list fallback.
     */
    public ArrayList<KWGroupBBSTagItem> getColumn_tag() {
        return column_tag;
    }

    public void setColumn_tag(ArrayList<KWGroupBBSTagItem> column_tag) {
        this.column_tag = column_tag;
    }

    public String getBaby_desc() {
        // The isEmpty check guards the equals call against null. Only a value exactly equal to
        // that one message is turned into ""; any other text, including null, is returned
        // unchanged.
        if (!TextUtils.isEmpty(baby_desc) && baby_desc.equals("预产期填写错误")) {
            return "";
        }
        return baby_desc;
    }

    public MarkType getMark() {
        return mark;
    }

    public void setMark(MarkType mark) {
        this.mark = mark;
    }

    public void setBaby_desc(String baby_desc) {
        this.baby_desc = baby_desc;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Entry of the response data list; setters and getters are plain pass-throughs.
     */
    public static class DataEntity implements Serializable {

        private String image;
        private String title;
        private String link;
        private String message;
        private int code;

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public Share getFeed_share() {
        return feed_share;
    }

    public void setFeed_share(Share feed_share) {
        this.feed_share = feed_share;
    }

    public KWGroupBBSTaskResult getTask_result() {
        return task_result;
    }

    public void setTask_result(KWGroupBBSTaskResult task_result) {
        this.task_result = task_result;
    }

    public KWGroupBBSVideo getVideo() {
        return video;
    }

    public void setVideo(KWGroupBBSVideo video) {
        this.video = video;
    }

    public KWGroupBBSTopicMultiple getMultiple() {
        return multiple;
    }

    public void setMultiple(KWGroupBBSTopicMultiple multiple) {
        this.multiple = multiple;
    }

    /**
     * Fields are public, so they can be read or written directly as well as through the accessors.
     */
    public static class Share implements Serializable {
        public String content;
        public String url;
        public String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class MarkType implements Serializable {

        private String img;
        private String mark_id;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMark_id() {
            return mark_id;
        }

        public void setMark_id(String mark_id) {
            this.mark_id = mark_id;
        }
    }

    /**
     * Feed type codes checked by supportFeedType and compared against feed_type.
     */
    public static final int TOPIC_TYPE_PIC = 1;
    public static final int TOPIC_TYPE_TEXT = 2;
    public static final int TOPIC_TYPE_VIDEO = 3;
    public static final int TOPIC_TYPE_VOICE = 4;

    /**
     * Returns true only for 1, 2 and 3. Voice (4) and any other value give false.
     */
    public static boolean supportFeedType(int feedType) {
        // 语音暂不支持
        return feedType == TOPIC_TYPE_PIC || feedType == TOPIC_TYPE_TEXT || feedType == TOPIC_TYPE_VIDEO;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    /**
     * Circle details attached to a post.
     */
    public static class Circle implements Serializable {

        private String circle_id;

        private String circle_img;

        private String circle_name;

        private int circle_type;

        /**
         * Stays -1 until setFeed_num is called, so callers can compare against -1 to see whether a
         * count was supplied.
         */
        private int feed_num = -1;

        public String getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public String getCircle_img() {
            return circle_img;
        }

        public void setCircle_img(String circle_img) {
            this.circle_img = circle_img;
        }

        public String getCircle_name() {
            return circle_name;
        }

        public void setCircle_name(String circle_name) {
            this.circle_name = circle_name;
        }

        public int getCircle_type() {
            return circle_type;
        }

        public void setCircle_type(int circle_type) {
            this.circle_type = circle_type;
        }

        public int getFeed_num() {
            return feed_num;
        }

        public void setFeed_num(int feed_num) {
            this.feed_num = feed_num;
        }
    }
}
