/*
 * Each response lists a department's direct contents in two separate lists, employees and
 * sub-departments. An Employee's code becomes the id of a KWDepartmentOrEmployee row of type 1,
 * and a Department's pkNewdeptdoc becomes the id of a row of type 0, so both lists feed the same
 * kind of tree row.
 */
package com.lorlera.customapplication.modle.chat.bean;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.List;

/**
 * One level of the organization tree: the employees and the sub-departments of a department.
 */
public class KWOrganizationStructureResponse extends BaseResponse {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj {
        /**
         * Either list is null when the data leaves it out, and may be empty for a department with
         * no staff or no sub-departments, so both need a check before iterating.
         */
        private List<Employee> empList;
        private List<Department> orgList;

        public List<Employee> getEmpList() {
            return empList;
        }

        public void setEmpList(List<Employee> empList) {
            this.empList = empList;
        }

        public List<Department> getOrgList() {
            return orgList;
        }

        public void setOrgList(List<Department> orgList) {
            this.orgList = orgList;
        }
    }

    public static class Employee {
        /**
         * The employee's code, the key that identifies this person as the id of an employee row.
         */
        private String code;
        private String name;
        private String jobname;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }
    }

    public static class Department {
        /**
         * The department's doc key, which becomes the id of a department row; deptname is only its
         * label.
         */
        private String pkNewdeptdoc;
        private String deptname;

        public String getPkNewdeptdoc() {
            return pkNewdeptdoc;
        }

        public void setPkNewdeptdoc(String pkNewdeptdoc) {
            this.pkNewdeptdoc = pkNewdeptdoc;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }
    }
}
