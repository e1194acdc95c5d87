/*
 * Chat message body for the "czj" content type: a list of institutions, each carrying its own list
 * of courses. dePersistent parses the JSON with fastjson into CourseMsg, skipping empty input and
 * swallowing parse errors. kwGetGroupMsgItemList returns the institution list for grouped display.
 * The factory registers "czj" both to the course holder and in its single-item list, and the
 * nested classes are plain beans that fastjson fills by JSON field name.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

public class KWIMCourseMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null until a parse succeeds. There is no public getter, so kwGetGroupMsgItemList is the only
     * way to read it.
     */
    private CourseMsg courseMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // Returns CourseMsgObj entries, not CourseObj; the courses sit one level deeper in each
        // entry.
        return courseMsg != null ? courseMsg.getData() : null;
    }

    @Override
    public void dePersistent(String json) {
        // Null or empty input leaves the previously parsed value in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            courseMsg = JSON.parseObject(json, CourseMsg.class);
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
        // Matches both the "czj" registration and the single-item entry in the factory.
        return "czj";
    }

    /**
     * Wrapper for the top-level JSON object; only its data array is read.
     */
    public static class CourseMsg {
        private List<CourseMsgObj> data;

        public List<CourseMsgObj> getData() {
            return data;
        }

        public void setData(List<CourseMsgObj> data) {
            this.data = data;
        }
    }

    /**
     * One institution entry. Every numeric field is an int that stays 0 when the JSON omits it, so
     * a real 0 cannot be told apart from a missing value.
     */
    public static class CourseMsgObj {
        private int institutionId;
        private int institutionType;
        private int commentStar;
        private int commentCount;
        private String institutionName;
        private String institutionImgUrl;
        private String areaName;
        /**
         * Kept as the int received; no unit or conversion is applied here.
         */
        private int distance;
        private String category;
        /**
         * Null when the JSON has no courses array, so callers that iterate it must check for null
         * first.
         */
        private List<CourseObj> courses;

        public int getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public int getInstitutionType() {
            return institutionType;
        }

        public void setInstitutionType(int institutionType) {
            this.institutionType = institutionType;
        }

        public int getCommentStar() {
            return commentStar;
        }

        public void setCommentStar(int commentStar) {
            this.commentStar = commentStar;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getInstitutionImgUrl() {
            return institutionImgUrl;
        }

        public void setInstitutionImgUrl(String institutionImgUrl) {
            this.institutionImgUrl = institutionImgUrl;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public List<CourseObj> getCourses() {
            return courses;
        }

        public void setCourses(List<CourseObj> courses) {
            this.courses = courses;
        }
    }

    /**
     * One course inside an institution; as with its parent, each int defaults to 0 when absent.
     */
    public static class CourseObj {
        private int courseId;
        private String courseName;
        private String courseImgUrl;
        /**
         * Both prices are stored as the ints received, with no conversion or formatting in this
         * class.
         */
        private int coursePrice;
        private int courseOriginPrice;
        private int saleCount;
        /**
         * Null when absent, unlike the int fields, which become 0.
         */
        private String promotionTag;
        private int period;
        private int courseType;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseImgUrl() {
            return courseImgUrl;
        }

        public void setCourseImgUrl(String courseImgUrl) {
            this.courseImgUrl = courseImgUrl;
        }

        public int getCoursePrice() {
            return coursePrice;
        }

        public void setCoursePrice(int coursePrice) {
            this.coursePrice = coursePrice;
        }

        public int getCourseOriginPrice() {
            return courseOriginPrice;
        }

        public void setCourseOriginPrice(int courseOriginPrice) {
            this.courseOriginPrice = courseOriginPrice;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(int saleCount) {
            this.saleCount = saleCount;
        }

        public String getPromotionTag() {
            return promotionTag;
        }

        public void setPromotionTag(String promotionTag) {
            this.promotionTag = promotionTag;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getCourseType() {
            return courseType;
        }

        public void setCourseType(int courseType) {
            this.courseType = courseType;
        }
    }
}
