/*
 * Holds one batch of items tagged REFRESH or LOAD_MORE, and its getters guard against fields that
 * were never set.
 */
package com.quarinex.component.base.vm;

import java.util.Collections;
import java.util.List;

public class LevelList<T> {
    private Level level;
    private List<T> data;

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean isRefresh() {
        // An unset level counts as not a refresh, the same as LOAD_MORE.
        if (level == Level.REFRESH) {
            return true;
        }
        return false;
    }

    public List<T> getData() {
        // Never returns null: unset data gives an immutable empty list.
        return  data == null ? Collections.emptyList() : data;
    }

    public enum Level{
        REFRESH,LOAD_MORE
    }
}
