package com.lorlera.customapplication.modle.chat.bean;

/**
 * One row of the organization tree: a department (type 0), an employee (type 1) or the "my fans"
 * entrance (type 2). The id is the department's doc key or the employee's code.
 */
public class KWDepartmentOrEmployee {
    private int type;
    private String id;
    private String name;
    private String jobname;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
