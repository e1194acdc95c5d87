/*
 * Pairs a list of items with a level that tells refresh pages from load-more pages.
 */
package com.quarinex.materiallibrary;

import java.util.Collections;
import java.util.List;

public class LevelList<T> {
    public void setLevel(Level level) {
        this.level = level;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    private Level level;

    public boolean isRefresh() {
        return level == Level.REFRESH;
    }

    private List<T> data;

    public List<T> getData() {
        // A missing list reads as an immutable empty list, so callers never get null.
        return data == null ? Collections.<T>emptyList() : data;
    }

    public enum Level {
        REFRESH,
        LOAD_MORE
    }
}
