package com.quarinex.materiallibrary.model;

/** The short link service's answer: data is the short url. */
public class ConvertUrlModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
