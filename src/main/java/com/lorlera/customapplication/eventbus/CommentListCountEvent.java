/*
 * Carries a comment total as a string; getTotalCount turns a null or empty value into "0" and
 * stores that back in the field.
 */
package com.lorlera.customapplication.eventbus;

import android.text.TextUtils;

public class CommentListCountEvent {

    private String totalCount;

    public CommentListCountEvent(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalCount() {
        if (TextUtils.isEmpty(totalCount)) {
            totalCount = "0";
        }
        return totalCount;
    }

}
