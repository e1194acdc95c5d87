/*
 * Pairs a department code with a goods code. KWPriceTagService.kwPrintPriceTag sends a list of
 * these as one JSON string.
 */
package com.lorlera.outcomm.zxing.model;

public class KWPrintPriceTagRequest {

    private String deptCode;
    private String goodscode;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getGoodscode() {
        return goodscode;
    }

    public void setGoodscode(String goodscode) {
        this.goodscode = goodscode;
    }
}
