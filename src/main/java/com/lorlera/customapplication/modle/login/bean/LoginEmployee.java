/*
 * Holds the employee record returned by a login. After a successful login, LoginHelper copies
 * every field except deptName, isForbidden and userPassword into SharePreferenceUtil. All fields
 * are plain values with getters and setters and no validation.
 */
package com.lorlera.customapplication.modle.login.bean;

public class LoginEmployee {
    //员工工号
    private String empId;

    //部门名称
    private String deptName;

    //是否禁用
    private String isForbidden;

    /**
     * Stored by LoginHelper through setNodeCode.
     */
    private String nodeCode;

    /**
     * Its accessors are isInitPWD() and setIsInitPWD(). LoginHelper passes the value to
     * setIsInitPwd on the preferences.
     */
    private boolean isInitPWD;

    /**
     * Not copied by LoginHelper; LoginActivity saves the remembered password from its text field
     * instead.
     */
    private String userPassword;

    private String userName;

    /**
     * Stored through setIsBind. LoginHelper.bindAPP does not read this value.
     */
    private boolean bind;

    private String skey;

    /**
     * LoginHelper gives uid to the IM client but gives empId to push, so the two clients are keyed
     * by different ids.
     */
    private String uid;

    private String empValue;

    /**
     * LoginHelper stores rkhyck with setCk before it clears cookies and syncs them into the web
     * view.
     */
    private String rkhyck;

    /**
     * stoken and suserId are each copied unchanged into preferences by setStoken and setSuserId.
     */
    private String stoken;

    private String suserId;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isInitPWD() {
        return isInitPWD;
    }

    public void setIsInitPWD(boolean initPWD) {
        isInitPWD = initPWD;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmpValue() {
        return empValue;
    }

    public void setEmpValue(String empValue) {
        this.empValue = empValue;
    }

    public String getRkhyck() {
        return rkhyck;
    }

    public void setRkhyck(String rkhyck) {
        this.rkhyck = rkhyck;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }

    public String getSuserId() {
        return suserId;
    }

    public void setSuserId(String suserId) {
        this.suserId = suserId;
    }
}
