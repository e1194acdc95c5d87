/*
 * Models a manage-notice response with code, msg and data fields, in which data's Content is also
 * the list entry reported as TYPE_MANAGE_NOTICE. Data and Content are non-static inner classes, so
 * each Content instance is tied to a Data instance, which in turn belongs to an
 * RKManageNoticeModel. Content carries text, image and link fields, a countdown and a time slot,
 * all stored as given without parsing, plus a public localDataChanged flag that has no accessor.
 */
package com.lorlera.customapplication.ui.card.model;

import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Unlike RKHotGoodsModel, it does not extend BaseResponse and declares code and msg itself.
 */
public class RKManageNoticeModel implements IProguardKeeper{
    /**
     * Kept as a String, so any check of its value has to be a string comparison.
     */
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, Data can only be created from an existing RKManageNoticeModel
     * instance, as in outer.new Data().
     */
    public class Data implements IProguardKeeper{
        private Content content;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        /**
         * Implements IAssembleModel directly, so the Content object itself can be placed among the
         * assembled card entries without a wrapper. Creating one needs an existing Data instance.
         */
        public class Content implements IAssembleModel,IProguardKeeper {

            private String businessType;
            /**
             * Stored as a raw int, and this class handles no unit for it.
             */
            private int countDownTime;
            private String empName;
            private String encourageCopy;
            private String greetings;
            private String judgeCopy;
            private String judgeImg;
            private String judgeResult;
            private String judgeUrl;
            /**
             * Both time slot bounds are strings; nothing here parses them or checks that the start
             * comes before the end.
             */
            private String timeSlotEnd;
            private String timeSlotStart;
            private String title;
            /**
             * Public and left out of toString, so it is written directly rather than through a
             * setter and never appears in toString output.
             */
            public boolean localDataChanged;

            @Override
            public int getType() {
                return RKAssembleCardModel.TYPE_MANAGE_NOTICE;
            }


            public String getBusinessType() {
                return businessType;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public int getCountDownTime() {
                return countDownTime;
            }

            public void setCountDownTime(int countDownTime) {
                this.countDownTime = countDownTime;
            }

            public String getEmpName() {
                return empName;
            }

            public void setEmpName(String empName) {
                this.empName = empName;
            }

            public String getEncourageCopy() {
                return encourageCopy;
            }

            public void setEncourageCopy(String encourageCopy) {
                this.encourageCopy = encourageCopy;
            }

            public String getGreetings() {
                return greetings;
            }

            public void setGreetings(String greetings) {
                this.greetings = greetings;
            }

            public String getJudgeCopy() {
                return judgeCopy;
            }

            public void setJudgeCopy(String judgeCopy) {
                this.judgeCopy = judgeCopy;
            }

            public String getJudgeImg() {
                return judgeImg;
            }

            public void setJudgeImg(String judgeImg) {
                this.judgeImg = judgeImg;
            }

            public String getJudgeResult() {
                return judgeResult;
            }

            public void setJudgeResult(String judgeResult) {
                this.judgeResult = judgeResult;
            }

            public String getJudgeUrl() {
                return judgeUrl;
            }

            public void setJudgeUrl(String judgeUrl) {
                this.judgeUrl = judgeUrl;
            }

            public String getTimeSlotEnd() {
                return timeSlotEnd;
            }

            public void setTimeSlotEnd(String timeSlotEnd) {
                this.timeSlotEnd = timeSlotEnd;
            }

            public String getTimeSlotStart() {
                return timeSlotStart;
            }

            public void setTimeSlotStart(String timeSlotStart) {
                this.timeSlotStart = timeSlotStart;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Lists every field except localDataChanged. String fields are wrapped in single
             * quotes, so a null title prints as title='null'.
             */
            @Override
            public String toString() {
                return "Content{" +
                        "businessType='" + businessType + '\'' +
                        ", countDownTime=" + countDownTime +
                        ", empName='" + empName + '\'' +
                        ", encourageCopy='" + encourageCopy + '\'' +
                        ", greetings='" + greetings + '\'' +
                        ", judgeCopy='" + judgeCopy + '\'' +
                        ", judgeImg='" + judgeImg + '\'' +
                        ", judgeResult='" + judgeResult + '\'' +
                        ", judgeUrl='" + judgeUrl + '\'' +
                        ", timeSlotEnd='" + timeSlotEnd + '\'' +
                        ", timeSlotStart='" + timeSlotStart + '\'' +
                        ", title='" + title + '\'' +
                        '}';
            }
        }
    }

}
