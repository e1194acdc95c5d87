// Stand-in for the QQ Connect open SDK's IUiListener (old open_sdk; not served by any registry).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
