/*
 * Holds a report time and a report payload as two unparsed strings; the two-argument constructor
 * sets both at once, while the empty constructor leaves both null until the setters run.
 */
package com.quarinex.statistics.bean;

public class KidReportData {

    private String receiceReportTime;//uploadtime
    /**
     * The payload is kept as raw text, and nothing here parses it or checks that it is a JSON
     * array.
     */
    private String reportData;//data // 数据的json数组字串

    public String getReceiceReportTime() {
        return receiceReportTime;
    }

    public void setReceiceReportTime(String receiceReportTime) {
        this.receiceReportTime = receiceReportTime;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    public KidReportData(String receiceReportTime, String reportData) {
        this.receiceReportTime = receiceReportTime;
        this.reportData = reportData;
    }

    public KidReportData() {

    }


}
