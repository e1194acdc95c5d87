/*
 * Holds one page of chance-pool entries: the outer response carries a Data object, which holds an
 * isLastPage flag and a list of Pool entries. Pool is mostly a plain bean, but some getters build
 * display text instead of returning the field as stored. getStatusName, getPriceName and getBlack
 * each return either an empty string or a fragment that starts with a full-width comma, and
 * getTaskDesc does the same based on taskTitle. getName picks a real name, a masked mobile number
 * or a fixed label. The comma logic reads the raw fields, so the output depends on which fields
 * are set, not on the order of calls.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKChancePoolListModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper{

        /**
         * Kept as an int rather than a boolean; nothing in this class interprets its value.
         */
        private int isLastPage;
        /**
         * The getter returns this same list reference without copying it, and it is null if never
         * set.
         */
        private List<Pool> pool;

        public int getIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(int isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<Pool> getPool() {
            return pool;
        }

        public void setPool(List<Pool> pool) {
            this.pool = pool;
        }
    }

    public static class Pool implements IProguardKeeper {

        private String taskId;
        private String fMobile;
        private String detailId;
        private String etlDate;
        private int manageType;
        private int state;
        private String fPhoto;
        //宝宝年龄
        private String babyAge;
        //状态名称
        private String statusName;
        private String priceName;
        //是否黑金名单( 1:是，0:否)
        private int isBlack;
        //是否深度顾问设置的( 1:是 ;0:否)
        private int isFdeepManager;
        //是否微信好友( 1:是 ;0:否)
        private int weChatFriend;
        private String fTrueName;
        private String taskTitle;
        private String taskDesc;
        private String fUid;

        public String getEtlDate() {
            return etlDate;
        }

        public void setEtlDate(String etlDate) {
            this.etlDate = etlDate;
        }

        public String getfDeepManager() {
            return fDeepManager;
        }

        public void setfDeepManager(String fDeepManager) {
            this.fDeepManager = fDeepManager;
        }

        /**
         * Declared after its accessors, which Java allows; it is a String, while the similarly
         * named isFdeepManager is an int flag.
         */
        private String fDeepManager;

        public int getManageType() {
            return manageType;
        }

        public void setManageType(int manageType) {
            this.manageType = manageType;
        }

        public String getFUid() {
            return fUid;
        }

        public void setFUid(String fUid) {
            this.fUid = fUid;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getfMobile() {
            return fMobile;
        }

        public void setfMobile(String fMobile) {
            this.fMobile = fMobile;
        }

        public String getFPhoto() {
            return fPhoto;
        }

        public void setFPhoto(String fPhoto) {
            this.fPhoto = fPhoto;
        }

        public String getBabyAge() {
            return babyAge;
        }

        public void setBabyAge(String babyAge) {
            this.babyAge = babyAge;
        }

        public String getStatusName() {
            // Turns null and empty into the empty string, so the result can be concatenated
            // without a null check.
            return TextUtils.isEmpty(statusName) ? "" : statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getPriceName() {
            // Adds a leading full-width comma only when statusName is non-empty, so
            // getStatusName() + getPriceName() gives "A，B" for status "A" and price "B", and just
            // "B" when status is empty; an empty priceName gives "" in every case.
            if (TextUtils.isEmpty(priceName)) {
                return "";
            } else {
                if (TextUtils.isEmpty(statusName)) {
                    return priceName;
                }
                return "，" + priceName;
            }
        }


        public void setPriceName(String priceName) {
            this.priceName = priceName;
        }

        public int getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public int getIsFdeepManager() {
            return isFdeepManager;
        }

        public void setIsFdeepManager(int isFdeepManager) {
            this.isFdeepManager = isFdeepManager;
        }

        public int getWeChatFriend() {
            return weChatFriend;
        }

        public void setWeChatFriend(int weChatFriend) {
            this.weChatFriend = weChatFriend;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getfTrueName() {
            return fTrueName;
        }

        public void setfTrueName(String fTrueName) {
            this.fTrueName = fTrueName;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getTaskDesc() {
            // Follows the same rule as getPriceName but checks taskTitle: title "T" with desc "D"
            // gives "，D", an empty title gives "D", and an empty desc gives "". getTaskTitle
            // itself returns the raw field, which may be null.
            if (TextUtils.isEmpty(taskDesc)) {
                return "";
            }
            if (!TextUtils.isEmpty(taskTitle)) {
                return "，" + taskDesc;
            }
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public String getName() {
            // Prefers fTrueName; otherwise a mobile of at least 8 characters becomes its first 3
            // characters, "***" and its last 4, so "13812345678" gives "138***5678". A shorter,
            // null or empty mobile falls through to the fixed fallback label.
            if (!TextUtils.isEmpty(fTrueName)) {
                return fTrueName;
            }
            if (!TextUtils.isEmpty(fMobile) && fMobile.length() >= 8) {
                String top3 = fMobile.substring(0, 3);
                String last4 = fMobile.substring(fMobile.length() - 4);
                return top3 + "***" + last4;
            }
            return "宝妈宝爸";

        }

        /**
         * 获取黑金
         */
        public String getBlack() {
            // Any non-zero isBlack counts here, not just 1.
            if (isBlack == 0) {
                return "";
            }
            // The comma is dropped only when statusName and priceName are both empty, so this
            // fragment follows getStatusName() + getPriceName() with exactly one separator.
            if (TextUtils.isEmpty(statusName) && TextUtils.isEmpty(priceName)) {
                return "黑金";
            }
            return "，黑金";
        }

    }


}
