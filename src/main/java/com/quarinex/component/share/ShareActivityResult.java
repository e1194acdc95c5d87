/*
 * Immutable carrier for one activity result (request code, result code and returned intent),
 * handed to a share channel as a single object; data can be null, as the framework may pass it.
 */
package com.quarinex.component.share;

import android.content.Intent;

/**
 * An activity result handed to a share channel (e.g. the QQ callback).
 */
public class ShareActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ShareActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
