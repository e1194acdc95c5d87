package com.quarinex.materiallibrary;

/** The outcome of one step of saving a post: success, the error text, or the text produced. */
public class SavePostResult {
    public boolean success;
    public String error;
    public String content;
}
