/*
 * Wraps the employee record that a login response carries as its data.
 */
package com.lorlera.customapplication.modle.login.bean;

public class LoginData {
    private LoginEmployee employee;

    public LoginEmployee getEmployee() {
        return employee;
    }

    public void setEmployee(LoginEmployee employee) {
        this.employee = employee;
    }

}
