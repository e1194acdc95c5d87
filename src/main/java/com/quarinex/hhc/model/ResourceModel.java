/*
 * Plain holder for one cached resource, filled through setters and read through getters. There are
 * no checks or defaults, so each field stays null until it is set.
 */
package com.quarinex.hhc.model;

/**
 * One file of a module: the url it answers, its file in the module's folder, its mime type and
 * encoding.
 */
public class ResourceModel {
    private String url;
    private String filename;
    private String mime;
    private String encoding;
    /**
     * module and date are stored as the given text; nothing here parses or validates them.
     */
    private String module;
    private String date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
