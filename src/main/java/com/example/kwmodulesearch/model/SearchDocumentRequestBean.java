/*
 * Builds the document search query. The constructor fixes the keyword, start begins at 0 and rows
 * at 10, and the setters change the page or add a source.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

/**
 * Request of the document (article) search; start is the row offset.
 */
public class SearchDocumentRequestBean implements Serializable, IProguardKeeper {
    private String keyStr;
    private int start;
    /**
     * The page size defaults to 10; the second page of 10 uses start = 10.
     */
    private int rows = 10;
    private String source;

    /**
     * The only constructor, so a keyword has to be given at creation; it is not checked for null
     * or empty.
     */
    public SearchDocumentRequestBean(String keyStr) {
        this.keyStr = keyStr;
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

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
