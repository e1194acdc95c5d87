/*
 * Serializable request parameters for a consultant search: the keyword, a paging offset starting
 * at 0, a row count kept as the string "10", a fixed version tag, optional source-code and
 * star-level filter lists, and an entity id. The only constructor needs the keyword, so an
 * instance cannot be made without one. The filter lists and entityId stay null until their setters
 * are called.
 */
package com.example.kwmodulesearch.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is no no-arg constructor, so any code that builds instances reflectively must use the
 * keyword constructor.
 */
public class SearchConsultantRequestBean implements Serializable {

    private String keyStr;
    private int start = 0;
    private String rows = "10";
    private String version = "v20190830";
    /**
     * Both filter lists are null, not empty, until they are set; the setters store the caller's
     * list as is.
     */
    private List<String> sourceCode;
    private List<Integer> starLevel;
    private String entityId;

    public SearchConsultantRequestBean(String keyStr) {
        this.keyStr = keyStr;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public List<String> getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(List<String> sourceCode) {
        this.sourceCode = sourceCode;
    }

    public List<Integer> getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(List<Integer> starLevel) {
        this.starLevel = starLevel;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
