/*
 * Holds the context, paging window, keyword and type string of one search page as plain mutable
 * fields, and supplies the context through IKWAISearchRequest. Nothing is validated, so start and
 * rows stay 0 and the strings stay null until their setters run.
 */
package com.quarinex.component.function.ai.request;

import android.content.Context;

/**
 * One page (start, rows) of the robot's search for a keyword in a content type.
 */
public class KWAISearchRequestWithRobotPage implements IKWAISearchRequest {

    private Context context;
    /**
     * start and rows are stored as given, with no range or sign check, so any caller limits must
     * be enforced before they are set.
     */
    private int start;
    private int rows;
    private String keyStr;
    private String aseType;

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getAseType() {
        return aseType;
    }

    public void setAseType(String aseType) {
        this.aseType = aseType;
    }
}
