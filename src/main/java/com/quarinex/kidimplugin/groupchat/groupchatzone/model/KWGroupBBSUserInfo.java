/*
 * Holds one forum user's profile as a serializable record and adapts it to the IVcard contact
 * interface. Several getters merge two sources of the same value: the nickname over the nick, the
 * photo over the full photo, the level from level_info over the raw level, and an explicit user
 * type over the raw type. getBabyInfo builds a one-line child description from the description
 * field or, failing that, from the child list. The IVcard methods map identity, name and avatar
 * onto uid, nickname and photo, and the other contact fields have no backing state here.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import android.text.TextUtils;

import com.quarinex.component.function.kwim.IVcard;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 用户信息
 */
public class KWGroupBBSUserInfo implements Serializable, IVcard {

    /**
     * Relation codes read by isFollow: 1 and 3 count as following the user, while 0 and 2 do not.
     */
    public static final int RELATION_NONE=0;
    public static final int RELATION_FOLLOW=1;
    public static final int RELATION_FOLLOWED=2;
    public static final int RELATION_BOTH=3;
    public int id=0;
    public int sex;
    private String uid;
    private String name;
    private String nick;
    private String nickname;
    private String photo;
    private String full_photo;
    private String intro;
    private String background;
    private String address;
    private String position;
    private String level;
    private int type;
    private String type_name;
    private int fans_num;
    private int follow_num;
    private int feed_num;
    private int comment_num;
    private int relation;
    /**
     * Explicit follow flag; isFollow checks it first and only then falls back to relation.
     */
    private boolean is_follow;
    /**
     * hot_user, talent and decoration share the HotUser shape of id, name, labels, description and
     * image.
     */
    private HotUser hot_user;
    private HotUser talent;
    private HotUser decoration;
    private boolean user_flag;
    private UserCredit user_credits;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Declared after its accessors and public as well, so it can be read or written without them.
     */
    public String score;

    /**
     * The birthday is held as text and turned into a long by KWZoneUtil.checkTimeInMillis on every
     * read; the separate long birthday field plays no part here.
     */
    public long getBaby_birthday() {
        return KWZoneUtil.checkTimeInMillis(baby_birthday);
    }

    public void setBaby_birthday(String baby_birthday) {
        this.baby_birthday = baby_birthday;
    }

    /**
     * Kept apart from the long birthday field below, which has its own getter and setter.
     */
    private String baby_birthday;
    private long birthday;

    private String baby_desc;

    private String age_desc;
    /**
     * Only baby_info feeds getBabyInfo; baby_lists is held and returned just as it was set.
     */
    private ArrayList<BabyInfo> baby_info;
    private ArrayList<BabyInfo> baby_lists;
    /**
     * -1 means no explicit user type was set, and getType then falls back to type.
     */
    private int userType = -1;
    private String userTypeName;

    private KWGroupBBSUserLevelInfo level_info;
    
    public ArrayList<BabyInfo> getBaby_lists() {
        return baby_lists;
    }

    public void setBaby_lists(ArrayList<BabyInfo> baby_lists) {
        this.baby_lists = baby_lists;
    }

    /**
     * Returns null for a null item. A non-empty baby_desc wins outright; otherwise the age text of
     * the child with the latest birthday in baby_info is returned, or null when that list is null
     * or empty.
     */
    public static String getBabyInfo(KWGroupBBSUserInfo item){

        if(item==null){
            return null;
        }

        String babyInfo=null;
        if(!TextUtils.isEmpty(item.getBaby_desc())){
            babyInfo=item.getBaby_desc();
        }else if(item.getBaby_info()!=null &&item.getBaby_info().size()>0){
            String desc=null;
            // Starts at 0, so an entry with a negative birthday can never be picked; if every
            // entry is negative, desc stays null.
            long birthday=0;
            for(KWGroupBBSUserInfo.BabyInfo yi:item.getBaby_info()){
                // The <= lets a later entry with an equal birthday replace an earlier one.
                // Example: birthdays 100, 300, 300 pick the third entry, while 100, 300, 200 pick
                // the second.
                if(birthday<=yi.getBirthday()){
                    birthday=yi.getBirthday();
                    desc=yi.getAge_discribe();
                }
            }
            babyInfo=desc;
        }
        return babyInfo;
    }



    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhoto() {
        // Falls back to full_photo only when photo is null; an empty photo string is returned as
        // it is.
        return photo==null?full_photo:photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setFull_photo(String full_photo) {
        this.full_photo = full_photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNick() {
        // nickname takes priority when non-empty. setNickname and setNickName both write it, so
        // after either call nick is shown only if the new nickname is empty.
        return TextUtils.isEmpty(nickname) ? nick : nickname;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLevel() {
        // A non-empty level from level_info wins; otherwise the raw level is returned, which may
        // be null even though rs starts as an empty string.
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

    public int getType() {
        // Example: with type 2 and userType left at -1 this returns 2; after setUserType(5) it
        // returns 5.
        return userType==-1?type:userType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getUserType() {
        // Returns the raw value, -1 when unset, without the fallback that getType applies.
        return userType;
    }

    @Override
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserTypeName() {
        // An explicit non-empty name wins; otherwise type_name is returned.
        return TextUtils.isEmpty(userTypeName)?type_name:this.userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getFeed_num() {
        return feed_num;
    }

    public void setFeed_num(int feed_num) {
        this.feed_num = feed_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Returns the raw flag only, without the relation check that isFollow adds.
     */
    public boolean is_follow() {
        return is_follow;
    }

    /**
     * True if is_follow is set, or if relation is RELATION_FOLLOW or RELATION_BOTH. Example:
     * is_follow false with relation 2 gives false, and relation 3 gives true.
     */
    public boolean isFollow(){
        if(is_follow){
            return true;
        }
        return relation==RELATION_FOLLOW || relation==RELATION_BOTH;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }


    public KWGroupBBSUserLevelInfo getLevel_info() {
        return level_info;
    }

    public void setLevel_info(KWGroupBBSUserLevelInfo level_info) {
        this.level_info = level_info;
    }

    /**
     * One child entry; getBabyInfo reads its birthday and age text, and compareTo gives the order
     * used when entries are sorted.
     */
    public static class BabyInfo implements Serializable,Comparable {
        private int bid;
        private String nickname;
        private int sex;
        private String photo;
        private String age_discribe;
        private int time_type;
        private long birthday;
        private boolean selected;

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getTime_type() {
            return time_type;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public long getBirthday() {
            return birthday;
        }

        /**
         * Parses the text as a long. If it is null or not a number, the exception is caught and
         * the previous birthday value stays.
         */
        public void setBirthday(String birthday) {
            try {
                this.birthday = Long.parseLong(birthday);
            }catch (Exception e){

            }
        }

        public String getAge_discribe() {
            // Returns an empty string when the stored text equals one fixed sentinel text;
            // otherwise it returns the stored text, which may be null.
            return (!TextUtils.isEmpty(age_discribe) && age_discribe.equals("\u9884\u4ea7\u671f\u586b\u5199\u9519\u8bef"))?"":age_discribe;
        }

        public void setAge_discribe(String age_discribe) {
            this.age_discribe = age_discribe;
        }

        @Override
        public int compareTo(Object o) {
            if (this == o) {
                return 0;
            }

            if (o !=null && o instanceof BabyInfo) {
                BabyInfo info = (BabyInfo) o;

                if (this.getTime_type() > info.getTime_type()) {
                    return 1;
                }

                if (this.getTime_type() < info.getTime_type()) {
                    return -1;
                }
                return this.birthday > info.birthday ? 1 : -1;
            }

            return 0;
        }
    }

    public boolean isUser_flag() {
        return user_flag;
    }

    public void setUser_flag(boolean user_flag) {
        this.user_flag = user_flag;
    }

    public String getBaby_desc() {
        return baby_desc;
    }

    public void setBaby_desc(String baby_desc) {
        this.baby_desc = baby_desc;
    }

    public String getAge_desc() {
        return age_desc;
    }

    public void setAge_desc(String age_desc) {
        this.age_desc = age_desc;
    }

    public ArrayList<BabyInfo> getBaby_info() {
        return baby_info;
    }

    public void setBaby_info(ArrayList<BabyInfo> baby_info) {
        this.baby_info = baby_info;
    }

    public HotUser getHot_user() {
        return hot_user;
    }

    public void setHot_user(HotUser hot_user) {
        this.hot_user = hot_user;
    }

    public HotUser getTalent() {
        return talent;
    }

    public void setTalent(HotUser talent) {
        this.talent = talent;
    }

    public HotUser getDecoration() {
        return decoration;
    }

    public void setDecoration(HotUser decoration) {
        this.decoration = decoration;
    }

    public UserCredit getUser_credits() {
        return user_credits;
    }

    public void setUser_credits(UserCredit user_credits) {
        this.user_credits = user_credits;
    }

    /**
     * Raw long birthday, independent of the text held in baby_birthday.
     */
    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    /**
     * Daily totals kept as strings, exactly as they were set.
     */
    public static class UserCredit implements Serializable {
        private String today_total_exp;
        private String today_total_integral;

        public String getToday_total_exp() {
            return today_total_exp;
        }

        public void setToday_total_exp(String today_total_exp) {
            this.today_total_exp = today_total_exp;
        }

        public String getToday_total_integral() {
            return today_total_integral;
        }

        public void setToday_total_integral(String today_total_integral) {
            this.today_total_integral = today_total_integral;
        }
    }

    public static class HotUser implements Serializable {
        private String id;
        private String name;
        private ArrayList<HotUserLabel> label;
        private String desc;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<HotUserLabel> getLabel() {
            return label;
        }

        public void setLabel(ArrayList<HotUserLabel> label) {
            this.label = label;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class HotUserLabel implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public String getEmpCode() {
        // No field backs the employee code here; the getter returns null and setEmpCode discards
        // its argument.
        return null;
    }

    @Override
    public void setEmpCode(String empCode) {

    }

    @Override
    public String getContactUserType() {
        return "";
    }

    @Override
    public void setContactUserType(String contactUserType) {

    }

    @Override
    public String getMixUserId() {
        // Resolves to uid through getUserId.
        return getUserId();
    }

    @Override
    public String getShowName() {
        // Shows the merged name from getNick. setShowName below stores nothing, so the shown name
        // changes only through nickname or nick.
        return getNick();
    }

    @Override
    public void setShowName(String showName) {

    }

    @Override
    public String getUserId() {
        return uid;
    }

    @Override
    public void setUserId(String userId) {
        // Writes the same uid field that getUid and getMixUserId read.
        this.uid=userId;
    }

    @Override
    public String getNickName() {
        return getNick();
    }

    @Override
    public void setNickName(String nickName) {
        // Writes nickname, which getNick prefers over nick when it is non-empty.
        this.nickname=nickName;
    }

    @Override
    public String getTrueName() {
        // Like the other unbacked contact fields below, this returns a fixed value, and the paired
        // setter ignores its argument.
        return "";
    }

    @Override
    public void setTrueName(String trueName) {

    }

    @Override
    public String getMemberLevel() {
        return null;
    }

    @Override
    public void setMemberLevel(String memberLevel) {

    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public String getAgeDiscribe() {
        return null;
    }

    @Override
    public void setAgeDiscribe(String ageDiscribe) {

    }

    @Override
    public String getHeadUrl() {
        // Reads through getPhoto, so full_photo is used when photo is null.
        return getPhoto();
    }

    @Override
    public void setHeadUrl(String headUrl) {
        // Writes photo, so the avatar then comes from this value instead of full_photo, unless
        // headUrl is null.
        this.photo=headUrl;
    }

    @Override
    public String getIsParentingAdviser() {
        return null;
    }

    @Override
    public void setIsParentingAdviser(String isParentingAdviser) {

    }

    @Override
    public String getSceneType() {
        return "";
    }

    @Override
    public void setSceneType(String sceneType) {

    }

    @Override
    public String getUserLevel() {
        return null;
    }

    @Override
    public void setUserLevel(String userLevel) {

    }

    /**
     * Not marked as overrides; they return fixed values, and their setters keep nothing.
     */
    public String getCreateDepartmentName() {
        return null;
    }

    public void setCreateDepartmentName(String createDepartmentName) {

    }

    public String getRemarkName() {
        return null;
    }

    public void setRemarkName(String remarkName) {

    }

    public String getUserIdentity() {
        return null;
    }

    public int getIsDel() {
        // Always 0, and setIsDel keeps nothing.
        return 0;
    }

    public void setIsDel(int isDel) {

    }
}
