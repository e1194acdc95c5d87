/*
 * Wraps one page of courses under content, beside an offset string. The caller sets that offset on
 * GrowthPlusParamsModel to ask for the page that follows, and builds each course card from one
 * Row.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of queryShare.do: one page of growth-plus courses and the offset to send with the next page.
 */
public class RKGrowthPlusModel extends BaseResponse implements IProguardKeeper {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content implements IProguardKeeper {
        /**
         * Kept as text, so it can be set on the query's String offset as it is.
         */
        private String offset;
        /**
         * A null or empty rows list leaves nothing to show for this page.
         */
        private List<Row> rows;

        public String getOffset() {
            return offset;
        }

        public List<Row> getRows() {
            return rows;
        }
    }

    /**
     * One course; prices and commission in fen.
     */
    public static class Row implements IProguardKeeper {
        private String courseId;
        private String courseName;
        private String courseImgUrl;
        /**
         * courseType, courseSets and spuType read 0 when the answer leaves them out.
         */
        private int courseType;
        /**
         * coursePrice and commission are in fen: a price of 29900 is 299.00 yuan and a commission
         * of 1500 is 15.00 yuan.
         */
        private int coursePrice;
        private int courseSets;
        private int commission;
        private String institutionName;
        private int spuType;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseImgUrl() {
            return courseImgUrl;
        }

        public int getCourseType() {
            return courseType;
        }

        public int getCoursePrice() {
            return coursePrice;
        }

        public int getCourseSets() {
            return courseSets;
        }

        public int getCommission() {
            return commission;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public int getSpuType() {
            return spuType;
        }
    }
}
