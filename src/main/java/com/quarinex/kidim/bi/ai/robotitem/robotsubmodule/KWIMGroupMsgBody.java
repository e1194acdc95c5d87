/*
 * Holds a chat message body whose JSON payload carries a data array of group entries, parsed with
 * fastjson into GroupMsg and GroupObj beans. dePersistent fills the groupMsg field and
 * kwGetGroupMsgItemList hands out the parsed array, so the parse must run first for any items to
 * appear. The content type tag is "talk", and the left space view is never hidden.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMGroupMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null until a payload parses. A later empty or unparseable payload leaves the earlier value
     * in place.
     */
    private GroupMsg groupMsg;

    /**
     * Returns the parsed list itself. It is null when nothing parsed or the JSON had no data key.
     */
    @Override
    public List kwGetGroupMsgItemList() {
        return groupMsg != null ? groupMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        // Null or empty input returns early and skips the parse.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        // A parse failure is only printed, so groupMsg keeps whatever it held before.
        try {
            groupMsg = JSON.parseObject(dataStr, GroupMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "talk";
    }

    /**
     * JSON root: an object whose data array holds GroupObj entries.
     */
    public static class GroupMsg {


        private List<GroupObj> data;

        public List<GroupObj> getData() {
            return data;
        }

        public void setData(List<GroupObj> data) {
            this.data = data;
        }
    }

    /**
     * One group entry. fastjson fills each string field from the same-named JSON key, and absent
     * keys stay null.
     */
    public static class GroupObj {
        private String businessKey;
        private String groupAvatar;
        private String groupName;
        private String groupNum;
        private String groupRemark;
        private String inGroup;

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupRemark() {
            return groupRemark;
        }

        public void setGroupRemark(String groupRemark) {
            this.groupRemark = groupRemark;
        }

        public String getGroupNum() {
            return groupNum;
        }

        public void setGroupNum(String groupNum) {
            this.groupNum = groupNum;
        }

        public String getInGroup() {
            return inGroup;
        }

        public void setInGroup(String inGroup) {
            this.inGroup = inGroup;
        }
    }


}
