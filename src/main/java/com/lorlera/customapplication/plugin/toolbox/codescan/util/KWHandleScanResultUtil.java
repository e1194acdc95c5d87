/*
 * Handles a scanned code from an activity. A code starting with "http" gets a dialog reporting an
 * invalid code. Any other code opens the price-tag dialog, and its product-detail action appends
 * the code to the given URL and passes the result to kwHandleResult. kwHandleResult removes the
 * scan-print command from the URL and hands it to RkhyIntercepterHelper.interrupt.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.outcomm.zxing.dialog.KWScanPriceTagDialog;
import com.quarinex.component.dialog.ConfirmDialog;

/**
 * 处理扫描结果的工具类
 *
 */
public class KWHandleScanResultUtil {

    private static void kwShowPriceTagDialog(final AppCompatActivity context, String content, String srcName,  KWScanPriceTagDialog.IKWScanPriceTagDelegate delegate) {
        // Shows the dialog on the activity's support fragment manager with a null tag.
        final KWScanPriceTagDialog kwScanPriceTagDialog = KWScanPriceTagDialog.kwGetInstance(content, srcName, delegate);
        kwScanPriceTagDialog.show(context.getSupportFragmentManager(), null);
    }

    /**
     * 扫描到的识别码不是链接则弹出价签弹窗
     * 否则弹窗提示无效码
     *
     * @param context
     * @param content
     * @param srcName
     * @param url
     */
    public static void kwHandleContent(final AppCompatActivity context, final String content, String srcName, final String url) {
        // The test is case-sensitive and also matches "https". A code such as "HTTP..." goes to
        // the price-tag branch.
        if (content.startsWith("http")) {
            // The confirm button's listener does nothing.
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance(context.getString(R.string.rk_invalid_code), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            confirmDialog.show(context.getSupportFragmentManager(), null);
        } else {
            kwShowPriceTagDialog(context, content, srcName, new KWScanPriceTagDialog.IKWScanPriceTagDelegate() {
                @Override
                public void kwViewProductDetail() {
                    // The scanned content is appended unchanged under scanResult. For example, a
                    // URL "u?a=1" and content "123" give "u?a=1&scanResult=123".
                    kwHandleResult(url + "&scanResult=" + content, context);
                }

                @Override
                public void kwPrintPriceFinished() {

                }

                @Override
                public void kwScanPriceTagDialogDissmiss() {

                }
            });
        }
    }

    /**
     * 跳转
     *
     * @param url     跳转地址
     * @param context
     */
    public static void kwHandleResult(String url, AppCompatActivity context) {
        // Every occurrence of "cmd=" followed by COMMAND_SCAN_PRINT becomes "cmddimiss=none", so
        // the URL passed on no longer carries that command. A URL without that text passes through
        // unchanged.
        url = url.replace("cmd=" + CommandRouter.COMMAND_SCAN_PRINT, "cmddimiss=none");

        RkhyIntercepterHelper.interrupt(context, url);
    }
}
