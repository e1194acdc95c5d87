/*
 * Callback pair for picking files in a web view: one form returns a single Uri, and the other
 * takes chooser parameters and returns a Uri array.
 */
package com.lorlera.customapplication.base;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OnWebviewListener {
    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
