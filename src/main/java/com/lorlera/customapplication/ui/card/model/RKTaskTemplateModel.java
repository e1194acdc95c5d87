/*
 * Models task templates that share the ITaskTemplate rule of reporting an int type. BaseTemplate
 * holds the button and alert fields common to the templates. TaskTemplate1001 adds task text,
 * times and counts plus two derived display strings, and TaskTemplate1002 inherits all of that and
 * changes only the reported type. getValidTime reads a string resource through AppContextWrapper,
 * so the application context must be available when it runs.
 */
package com.lorlera.customapplication.ui.card.model;

import android.text.TextUtils;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;

public class RKTaskTemplateModel {

    /**
     * getType is the only member, so code holding an ITaskTemplate must cast to a concrete class
     * to read any field.
     */
    public interface ITaskTemplate {
        int getType();
    }

    /**
     * Has the same fields and logic as TaskTemplate1001; the only difference is that getType
     * returns 1002 instead of 1001.
     */
    public static class TaskTemplate1002 extends TaskTemplate1001 {
        @Override
        public int getType() {
            return 1002;
        }
    }

    public static class TaskTemplate1001 extends BaseTemplate {

        private String endTime;
        private String finishTime;
        private String mainBtnText;
        private String mainImg;
        private String mainTitleText;
        private String startTime;
        private String subTitle1Text;
        /**
         * The three counts are stored independently; nothing checks that the finish and pending
         * counts add up to the total.
         */
        private int taskDetailFinishCount;
        private int taskDetailPendingCount;
        private int taskDetailTotalCount;
        /**
         * Raw state code that getTaskStatus maps to a label. taskStateCodeDesc is separate stored
         * text and is not derived from this code.
         */
        private int taskStateCode;
        private String taskStateCodeDesc;

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public String getMainBtnText() {
            return mainBtnText;
        }

        public void setMainBtnText(String mainBtnText) {
            this.mainBtnText = mainBtnText;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public String getMainTitleText() {
            return mainTitleText;
        }

        public void setMainTitleText(String mainTitleText) {
            this.mainTitleText = mainTitleText;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getSubTitle1Text() {
            return subTitle1Text;
        }

        public void setSubTitle1Text(String subTitle1Text) {
            this.subTitle1Text = subTitle1Text;
        }

        public int getTaskDetailFinishCount() {
            return taskDetailFinishCount;
        }

        public void setTaskDetailFinishCount(int taskDetailFinishCount) {
            this.taskDetailFinishCount = taskDetailFinishCount;
        }

        public int getTaskDetailPendingCount() {
            return taskDetailPendingCount;
        }

        public void setTaskDetailPendingCount(int taskDetailPendingCount) {
            this.taskDetailPendingCount = taskDetailPendingCount;
        }

        public int getTaskDetailTotalCount() {
            return taskDetailTotalCount;
        }

        public void setTaskDetailTotalCount(int taskDetailTotalCount) {
            this.taskDetailTotalCount = taskDetailTotalCount;
        }

        public int getTaskStateCode() {
            return taskStateCode;
        }

        public void setTaskStateCode(int taskStateCode) {
            this.taskStateCode = taskStateCode;
        }

        public String getTaskStateCodeDesc() {
            return taskStateCodeDesc;
        }

        public void setTaskStateCodeDesc(String taskStateCodeDesc) {
            this.taskStateCodeDesc = taskStateCodeDesc;
        }


        /**
         * Maps codes 1 and 4 to one fixed Chinese label and codes 0 and 5 to another. Any other
         * code, such as 2 or 3, gives an empty string. The result depends only on taskStateCode,
         * not on taskStateCodeDesc.
         */
        public String getTaskStatus() {
            switch (taskStateCode) {
                case 4:
                case 1:
                    return "待完成";
                case 0:
                case 5:
                    return "待领取";
                default:
                    return "";
            }
        }

        /**
         * Works in three steps. If both times are empty (null or ""), it returns "". If only
         * endTime is empty, it returns startTime unchanged, so startTime "S" gives "S". Otherwise
         * it fills the start_end_time resource with startTime and then endTime, so that resource
         * must take two string arguments in that order.
         */
        public String getValidTime() {
            if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime))
                return "";
            if (TextUtils.isEmpty(endTime))
                return startTime;
            return String.format(AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.start_end_time), startTime, endTime);
        }

        @Override
        public int getType() {
            return 1001;
        }
    }


    /**
     * Abstract because it leaves getType to the subclasses; it supplies the fields every template
     * shares.
     */
    public static abstract class BaseTemplate implements ITaskTemplate {

        private String alertContentText;

        private String businessId;

        private String mainBtnUrl;

        /**
         * Raw operation code for the main button; this class does not interpret it.
         */
        private int taskMainBtnOpType;


        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getAlertContentText() {
            return alertContentText;
        }

        public void setAlertContentText(String alertContentText) {
            this.alertContentText = alertContentText;
        }


        public int getTaskMainBtnOpType() {
            return taskMainBtnOpType;
        }

        public void setTaskMainBtnOpType(int taskMainBtnOpType) {
            this.taskMainBtnOpType = taskMainBtnOpType;
        }

        public String getMainBtnUrl() {
            return mainBtnUrl;
        }

        public void setMainBtnUrl(String mainBtnUrl) {
            this.mainBtnUrl = mainBtnUrl;
        }
    }
}
