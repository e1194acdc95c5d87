package com.quarinex.kidim.base.config.submodule;

/**
 * One robot of the group chats (IM configuration, groupRobotConfig): its user id, the avatar shown for it and the
 * page its card opens.
 */
public class KWIMGroupRobotUserAvatarList implements java.io.Serializable {
    private String uid;
    private String avatar;
    private String link;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
