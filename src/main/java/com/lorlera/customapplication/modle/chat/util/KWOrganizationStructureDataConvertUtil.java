/*
 * Flattens an organization-structure response into one list of KWDepartmentOrEmployee rows that
 * mixes people and departments, tagging each row with a type code (1 for an employee, 0 for a
 * department). Employees are added first, then departments, each group in its source order.
 */
package com.lorlera.customapplication.modle.chat.util;

import com.lorlera.customapplication.modle.chat.bean.KWDepartmentOrEmployee;
import com.lorlera.customapplication.modle.chat.bean.KWOrganizationStructureResponse;

import java.util.ArrayList;
import java.util.List;

public class KWOrganizationStructureDataConvertUtil {

    /**
     * Always returns a new, non-null list, which is empty when the data object is missing or both
     * source lists are null or empty. For example, 2 employees and 1 department give 3 rows: two
     * of type 1, then one of type 0.
     */
    public static ArrayList<KWDepartmentOrEmployee> convertToDepOrEmpl(KWOrganizationStructureResponse response) {
        ArrayList<KWDepartmentOrEmployee> depOrEmplList = new ArrayList<>();
        KWOrganizationStructureResponse.DataObj dataObj = response.getData();
        if (dataObj != null) {
            List<KWOrganizationStructureResponse.Employee> employeeList = dataObj.getEmpList();
            if (employeeList != null && employeeList.size() > 0) {
                for (KWOrganizationStructureResponse.Employee employee : employeeList) {
                    // Null entries are skipped rather than turned into empty rows, so the output
                    // can be shorter than the source list.
                    if (employee == null) {
                        continue;
                    }
                    KWDepartmentOrEmployee departmentOrEmployee = new KWDepartmentOrEmployee();
                    // 1: employee
                    departmentOrEmployee.setType(1);
                    departmentOrEmployee.setName(employee.getName());
                    // An employee row's id comes from the employee code, and only employee rows
                    // get a job name.
                    departmentOrEmployee.setId(employee.getCode());
                    departmentOrEmployee.setJobname(employee.getJobname());
                    depOrEmplList.add(departmentOrEmployee);
                }
            }

            List<KWOrganizationStructureResponse.Department> departmentList = dataObj.getOrgList();
            if (departmentList != null && departmentList.size() > 0) {
                for (KWOrganizationStructureResponse.Department department : departmentList) {
                    if (department == null) {
                        continue;
                    }
                    KWDepartmentOrEmployee departmentOrEmployee = new KWDepartmentOrEmployee();
                    // 0: department
                    departmentOrEmployee.setType(0);
                    // A department row's id comes from getPkNewdeptdoc, and its job name stays
                    // unset.
                    departmentOrEmployee.setId(department.getPkNewdeptdoc());
                    departmentOrEmployee.setName(department.getDeptname());
                    depOrEmplList.add(departmentOrEmployee);
                }
            }
        }
        return depOrEmplList;
    }
}
