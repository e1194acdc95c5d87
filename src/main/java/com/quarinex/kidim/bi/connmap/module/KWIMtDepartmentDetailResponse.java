/*
 * Wraps one department's experts in content, then result, then rows, each row a
 * DepartmentDetailObj. Unlike KWIMContactsGroupResponse, result has no count, so the rows
 * themselves are the only size at hand.
 */
package com.quarinex.kidim.bi.connmap.module;

import java.util.List;
import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * The experts of one department at content.result.rows.
 */
public class KWIMtDepartmentDetailResponse extends ChatBaseResponse {
    /**
     * Null when absent, so content, result and rows each need a check before iterating.
     */
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private ResultObj result;

        public ResultObj getResult() {
            return result;
        }

        public void setResult(ResultObj result) {
            this.result = result;
        }
    }

    public static class ResultObj {
        /**
         * May be null, or an empty list when the department has nobody.
         */
        private List<DepartmentDetailObj> rows;

        public List<DepartmentDetailObj> getRows() {
            return rows;
        }

        public void setRows(List<DepartmentDetailObj> rows) {
            this.rows = rows;
        }
    }

    /**
     * Has no age, star level or open attribute list, unlike KWIMContactUserModel.
     */
    public static class DepartmentDetailObj {
        private String uid;
        private String name;
        private String headPicUrl;
        private String departmentsName;
        private String professionTitle;
        /**
         * A single String, not a list of entries like openAttrs elsewhere in this package.
         */
        private String defaultOpenAttr;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public String getDepartmentsName() {
            return departmentsName;
        }

        public void setDepartmentsName(String departmentsName) {
            this.departmentsName = departmentsName;
        }

        public String getProfessionTitle() {
            return professionTitle;
        }

        public void setProfessionTitle(String professionTitle) {
            this.professionTitle = professionTitle;
        }

        public String getDefaultOpenAttr() {
            return defaultOpenAttr;
        }

        public void setDefaultOpenAttr(String defaultOpenAttr) {
            this.defaultOpenAttr = defaultOpenAttr;
        }
    }
}
