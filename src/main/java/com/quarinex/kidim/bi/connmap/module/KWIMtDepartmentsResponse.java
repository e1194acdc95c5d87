/*
 * Maps the department-list response as content.result.rows, where each row is a department name
 * and code. KWIMDepartsFragment saves the content part as JSON in preferences and parses it back
 * into ContentObj.
 */
package com.quarinex.kidim.bi.connmap.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMtDepartmentsResponse extends ChatBaseResponse {

    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    /**
     * This is the level that gets cached, so its field layout is the stored JSON format, and
     * renaming its properties changes how saved strings are read back.
     */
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

        private List<DepartmentNavObj> rows;

        public List<DepartmentNavObj> getRows() {
            return rows;
        }

        public void setRows(List<DepartmentNavObj> rows) {
            this.rows = rows;
        }

    }

    /**
     * One department entry: the fragment passes departmentsCode as the detail request parameter
     * and cache key, and reports departmentsName with click statistics.
     */
    public static class DepartmentNavObj {

        private String departmentsName;
        private String departmentsCode;

        public String getDepartmentsName() {
            return departmentsName;
        }

        public void setDepartmentsName(String departmentsName) {
            this.departmentsName = departmentsName;
        }

        public String getDepartmentsCode() {
            return departmentsCode;
        }

        public void setDepartmentsCode(String departmentsCode) {
            this.departmentsCode = departmentsCode;
        }

    }
}
