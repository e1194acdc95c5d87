/*
 * A screen where the user types a product code by hand instead of scanning it. It is opened with
 * the nodeCode and requestUrl extras. When the confirm button is pressed, it passes the typed code
 * and both values to KWHandleScanResultUtil.kwHandleContent. If the field is empty, it shows a
 * toast and does nothing else.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.plugin.toolbox.codescan.util.KWHandleScanResultUtil;
import com.lorlera.outcomm.zxing.activity.BarInputActivity;

/**
 * 打价签手动输入界面
 */
public class KWPriceTagBarInputActivity extends BarInputActivity {

    private String nodeCode;
    private String requestUrl;
    private TextView tvConfirm;
    private EditText edtInputCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If the activity was started without an intent, both fields stay null and are passed on
        // as null.
        if (intent != null){
            nodeCode = intent.getStringExtra("nodeCode");
            requestUrl = intent.getStringExtra("requestUrl");
        }
        tvConfirm = findViewById(R.id.confirm_tv);
        edtInputCode = findViewById(R.id.edt_inputCode);
        // The listener uses tvConfirm, so it is attached only after the views have been found.
        kwConfirmInputCode();
    }

    protected void kwConfirmInputCode() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when the button is clicked and is not trimmed. Input made only
                // of spaces is not empty, so it is passed on unchanged.
                final String content = edtInputCode.getText().toString();
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(KWPriceTagBarInputActivity.this,getString(R.string.rk_please_input_product_code),Toast.LENGTH_LONG).show();
                    return;
                }

                KWHandleScanResultUtil.kwHandleContent(KWPriceTagBarInputActivity.this,content,nodeCode,requestUrl);
            }
        });
    }

}
