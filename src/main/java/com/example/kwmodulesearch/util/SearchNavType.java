package com.example.kwmodulesearch.util;

/**
 * Kinds of search navigation; value is the navigation map id sent to the server.
 */
public enum SearchNavType {
    CATEGORY("12"),
    AGE("13");

    private final String value;

    SearchNavType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
