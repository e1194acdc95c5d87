/*
 * Models the group-details reply as response → content → result. The result implements
 * IKWGroupInfoResult and holds group-level descriptors, the current user's membership data as a
 * nested KWGcParter, and several lists and flags. It is a plain bean: setters store values,
 * including lists and the nested member, by reference, and getters return them. Its equals and
 * hashCode read the same eleven fields and leave out the manager, store, dimension, tab, entrance
 * and flag fields, so two results that differ only there compare equal.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWGroupInfoResponse extends ChatBaseResponse {

    private KWGroupInfoContent content;

    public KWGroupInfoContent getContent() {
        return content;
    }

    public void setContent(KWGroupInfoContent content) {
        this.content = content;
    }

    public static class KWGroupInfoContent {

        private KWGroupInfoResult result;

        public KWGroupInfoResult getResult() {
            return result;
        }

        public void setResult(KWGroupInfoResult result) {
            this.result = result;
        }

    }

    /**
     * Only this innermost level carries data; the response and content levels above it just hold
     * references. On those levels, getContent() or getResult() is null when the data leaves it
     * unset.
     */
    public static class KWGroupInfoResult implements IKWGroupInfoResult {

        private String businessKey;
        private String groupName;
        private String groupAvatar;
        private String groupRemark;// 群公告
        private int numberCount;// 群人数
        /**
         * Compared and hashed through KWGcParter's own equals and hashCode. As a result, that
         * member's selection, header and pinyin fields never affect the equality of the group
         * result.
         */
        private KWGcParter userInfo;// 当前用户信息
        private int msgNoDisturb; // 是否设置群消息免打扰
        /**
         * outFlag is stored but left out of this class's equals and hashCode, unlike KWGcParter,
         * where outFlag is compared.
         */
        private int outFlag;
        private int maxNumber;// 最大群人数
        private int groupIdentity; // 群角色标识字段
        private String userDefineName; //群成员昵称
        private String createUserId;// 群创建者 id
        private int autoReply;// 是否开启自动回复
        private String groupRoomCmsUrl;// 群空间activity链接
        private List<KWIMChatTopConfig.AdTab> detailConfList; // 顶部二级tab配置列表
        private boolean inGroupFlag; //用于判断当前是否在此群内，true 在群里，false 不在群里
        private String groupDimension; // 群类型
        private String storeCode;
        private String groupManagerId;
        private String groupManagerName;
        private int delFlag;
        /**
         * The setter keeps the list reference it receives and the getter returns that same
         * reference. A list changed by its holder after it is set therefore changes what this
         * result reports.
         */
        private List<KWGroupTabModel> entranceList;


        @Override
        public List<KWGroupTabModel> getEntranceList() {
            return entranceList;
        }

        public void setEntranceList(List<KWGroupTabModel> entranceList) {
            this.entranceList = entranceList;
        }

        @Override
        public String getGroupManagerId() {
            return groupManagerId;
        }

        public void setGroupManagerId(String groupManagerId) {
            this.groupManagerId = groupManagerId;
        }

        @Override
        public String getGroupManagerName() {
            return groupManagerName;
        }

        public void setGroupManagerName(String groupManagerName) {
            this.groupManagerName = groupManagerName;
        }

        @Override
        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        @Override
        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }

        @Override
        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @Override
        public String getGroupAvatar() {
            return groupAvatar;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        @Override
        public String getGroupRemark() {
            return groupRemark;
        }

        public void setGroupRemark(String groupRemark) {
            this.groupRemark = groupRemark;
        }

        @Override
        public int getNumberCount() {
            return numberCount;
        }

        public void setNumberCount(int numberCount) {
            this.numberCount = numberCount;
        }

        @Override
        public KWGcParter getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(KWGcParter userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public int getMsgNoDisturb() {
            return msgNoDisturb;
        }

        public void setMsgNoDisturb(int msgNoDisturb) {
            this.msgNoDisturb = msgNoDisturb;
        }

        @Override
        public int getGroupIdentity() {
            return groupIdentity;
        }

        public void setGroupIdentity(int groupIdentity) {
            this.groupIdentity = groupIdentity;
        }

        @Override
        public String getUserDefineName() {
            return userDefineName;
        }

        public void setUserDefineName(String userDefineName) {
            this.userDefineName = userDefineName;
        }

        @Override
        public String getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(String createUserId) {
            this.createUserId = createUserId;
        }

        @Override
        public int getMaxNumber() {
            return maxNumber;
        }

        public void setMaxNumber(int maxNumber) {
            this.maxNumber = maxNumber;
        }

        @Override
        public int getOutFlag() {
            return outFlag;
        }

        public void setOutFlag(int outFlag) {
            this.outFlag = outFlag;
        }

        @Override
        public int getAutoReply() {
            return autoReply;
        }

        public void setAutoReply(int autoReply) {
            this.autoReply = autoReply;
        }

        @Override
        public String getGroupRoomCmsUrl() {
            return groupRoomCmsUrl;
        }

        public void setGroupRoomCmsUrl(String groupRoomCmsUrl) {
            this.groupRoomCmsUrl = groupRoomCmsUrl;
        }

        @Override
        public List<KWIMChatTopConfig.AdTab> getDetailConfList() {
            return detailConfList;
        }

        public void setDetailConfList(List<KWIMChatTopConfig.AdTab> detailConfList) {
            this.detailConfList = detailConfList;
        }

        @Override
        public boolean isInGroupFlag() {
            return inGroupFlag;
        }

        public void setInGroupFlag(boolean inGroupFlag) {
            this.inGroupFlag = inGroupFlag;
        }

        @Override
        public String getGroupDimension() {
            return groupDimension;
        }

        public void setGroupDimension(String groupDimension) {
            this.groupDimension = groupDimension;
        }

        @Override
        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        /**
         * Compares three ints first, then six references with null-safe checks, then maxNumber,
         * and finally userDefineName; two nulls count as a match. Because it uses getClass, a
         * subclass instance never compares equal. For example, two results that differ only in
         * inGroupFlag, delFlag or storeCode are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            KWGroupInfoResult that = (KWGroupInfoResult) o;

            if (numberCount != that.numberCount)
                return false;
            if (msgNoDisturb != that.msgNoDisturb)
                return false;
            if (groupIdentity != that.groupIdentity)
                return false;
            if (businessKey != null ? !businessKey.equals(that.businessKey) : that.businessKey != null)
                return false;
            if (groupName != null ? !groupName.equals(that.groupName) : that.groupName != null)
                return false;
            if (groupAvatar != null ? !groupAvatar.equals(that.groupAvatar) : that.groupAvatar != null)
                return false;
            if (groupRemark != null ? !groupRemark.equals(that.groupRemark) : that.groupRemark != null)
                return false;
            if (createUserId != null ? !createUserId.equals(that.createUserId) : that.createUserId != null)
                return false;
            // Delegates to KWGcParter.equals, which checks that member's twelve fields; a null
            // userInfo only matches another null.
            if (userInfo != null ? !userInfo.equals(that.userInfo) : that.userInfo != null)
                return false;
            if (maxNumber != that.maxNumber)
                return false;
            return userDefineName != null ? userDefineName.equals(that.userDefineName) : that.userDefineName == null;

        }

        @Override
        public int hashCode() {
            // Folds the same eleven fields as equals in the 31-multiplier pattern, with null
            // references counting as 0. Example: if userInfo's hash is 1 and every other field is
            // null or zero, result becomes 1 at the userInfo step. It then becomes 31, 961 and
            // 29791 across the next three ints and ends at 923521 after userDefineName.
            int result = businessKey != null ? businessKey.hashCode() : 0;
            result = 31 * result + (groupName != null ? groupName.hashCode() : 0);
            result = 31 * result + (groupAvatar != null ? groupAvatar.hashCode() : 0);
            result = 31 * result + (groupRemark != null ? groupRemark.hashCode() : 0);
            result = 31 * result + numberCount;
            result = 31 * result + (createUserId != null ? createUserId.hashCode() : 0);
            result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
            result = 31 * result + msgNoDisturb;
            result = 31 * result + groupIdentity;
            result = 31 * result + maxNumber;
            result = 31 * result + (userDefineName != null ? userDefineName.hashCode() : 0);
            return result;
        }
    }
}
