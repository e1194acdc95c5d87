/*
 * Wraps the company list result one level down; result is null until set.
 */
package com.quarinex.kidim.model;

/**
 * content of the company list answer.
 */
public class KWCompanyListContent implements java.io.Serializable {
    private KWCompanyListResult result;

    public KWCompanyListResult getResult() {
        return result;
    }

    public void setResult(KWCompanyListResult result) {
        this.result = result;
    }
}
