/*
 * The base envelope shared by the search answers. errorCode, errorMsg and success are set
 * independently, and nothing here ties success to errorCode, so a caller has to check each field
 * it relies on.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Envelope of the search service answers: errorCode "0" with success true on success.
 */
public class SearchRespModel implements IProguardKeeper {
    private String errorCode;
    private String errorMsg;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean success;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
