/*
 * A barcode scanning screen for printing price tags. In onCreate it takes the page URL from the
 * "key_web_url" extra and reads nodeCode from that URL's query. The input-code view opens the
 * manual entry screen with the same two values. Each scan result goes to scanResult. Content that
 * does not start with "http" opens a price tag dialog, and its delegate callbacks close the dialog
 * and restart the preview. Content that starts with "http" shows an invalid-code dialog. Scanning
 * starts again only through restartPreviewAfterDelay.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.plugin.toolbox.codescan.util.KWHandleScanResultUtil;
import com.lorlera.outcomm.zxing.activity.KwCaptureActivity;
import com.lorlera.outcomm.zxing.dialog.KWScanPriceTagDialog;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.util.Utils;
import com.quarinex.scan.model.KwScanResult;

/**
 *  打印价签扫码界面
 */
public class KWPrintPriceTagScanActivity extends KwCaptureActivity {

    private KWScanPriceTagDialog kwScanPriceTagDialog;
    private String requestUrl;
    private String nodeCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String requestUrl = getIntent().getStringExtra("key_web_url");
        this.requestUrl = requestUrl;
        if (!TextUtils.isEmpty(requestUrl)) {
            // If the URL is missing or empty, nodeCode stays null.
            this.nodeCode = Utils.getUriParamValue(requestUrl, "nodeCode");
        }

        kwOpenBarInputActivity();

    }

    protected void kwOpenBarInputActivity() {
        // If the base activity gives no input-code view, no manual entry option is set up.
        if (getInputCodeView() != null) {
            getInputCodeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(KWPrintPriceTagScanActivity.this, KWPriceTagBarInputActivity.class);
                    intent.putExtra("nodeCode", nodeCode);
                    intent.putExtra("requestUrl", requestUrl);
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void scanResult(KwScanResult result) {
        if (result == null) {
            // A null result restarts the preview after 500 ms, so scanning can continue.
            restartPreviewAfterDelay(500L);
            return;
        }
        final String content = result.getScanContent();
        // When the content is empty, the method returns without restarting the preview.
        if (TextUtils.isEmpty(content)) return;
        if (!content.startsWith("http")) {
            kwScanPriceTagDialog = KWScanPriceTagDialog.kwGetInstance(content, nodeCode, new KWScanPriceTagDialog.IKWScanPriceTagDelegate() {
                @Override
                public void kwPrintPriceFinished() {
                    if (kwScanPriceTagDialog != null) {
                        kwScanPriceTagDialog.dismiss();
                    }

                    // After the dialog closes, the preview restarts after one second.
                    restartPreviewAfterDelay(1000L);

                }

                @Override
                public void kwViewProductDetail() {

                    // The scanned content is added to requestUrl as a scanResult parameter. For
                    // example, a URL ending in "?nodeCode=7" with the content "123" becomes
                    // "...?nodeCode=7&scanResult=123".
                    KWHandleScanResultUtil.kwHandleResult(requestUrl+"&"+"scanResult"+"="+content,KWPrintPriceTagScanActivity.this);

                    if (kwScanPriceTagDialog != null){
                        kwScanPriceTagDialog.dismiss();
                    }

                }

                @Override
                public void kwScanPriceTagDialogDissmiss() {
                    restartPreviewAfterDelay(1000L);
                }
            });

            // The dialog is shown only when it is not already visible.
            if (kwScanPriceTagDialog != null && !kwScanPriceTagDialog.isVisible()) {
                kwScanPriceTagDialog.show(getSupportFragmentManager(), null);
            }
        } else {

            // Content that starts with "http" is not accepted as a product code. Pressing confirm
            // restarts the preview after one second and closes the dialog.
            ConfirmDialog.getInstance(getString(R.string.rk_invalid_code),
                    getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    restartPreviewAfterDelay(1000L);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).show(getSupportFragmentManager(), null);
        }
    }



}
