/*
 * Scan screen built on the shared scanner base. It sets its own layout and passes each decoded
 * text to the interceptor helper, which routes it.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan;

import android.os.Bundle;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.outcomm.zxing.activity.BaseCodeScanActivity;
import com.quarinex.framework.log.LogUtils;

public class CodeScanActivity extends BaseCodeScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scan);
    }

    @Override
    protected void handleContent(String content) {
        LogUtils.i("扫描结果:" + content);
        // The scan command is rewritten in the scanned text before routing. For example, "cmd="
        // followed by the scan command becomes "cmddimiss=none", so the routed text no longer
        // names this scanner.
        RkhyIntercepterHelper.interrupt(this, content.replace("cmd=" + CommandRouter.COMMAND_SCAN, "cmddimiss=none"));
    }
}
