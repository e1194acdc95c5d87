/*
 * Wraps the suggestion list. rows stays null until set, so a reader must check it before
 * iterating. An empty list and a missing one are different states.
 */
package com.quarinex.kidim.bi.kfc.modle;

import java.util.List;

/**
 * Suggested phrases for what the user is typing, with the parts to highlight.
 */
public class KWIMSuggestWordModel {
    private List<RowObj> rows;

    public List<RowObj> getRows() {
        return rows;
    }

    public void setRows(List<RowObj> rows) {
        this.rows = rows;
    }

    public static class RowObj {
        private String text;
        /**
         * Holds the highlight parts as strings, not positions, so finding where they occur in text
         * is left to the caller.
         */
        private List<String> highLight;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getHighLight() {
            return highLight;
        }

        public void setHighLight(List<String> highLight) {
            this.highLight = highLight;
        }
    }
}
