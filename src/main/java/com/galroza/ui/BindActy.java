/*
 * Binds a numeric goods code to a tag over NFC. The user types the code or scans it: the scan icon
 * starts ScancodeActy, and onActivityResult copies a digits-only result into the input field. Each
 * NFC intent that reaches onNewIntent reads the field, builds a bind command with xModem.bind, and
 * sends it to the tag in that intent through sendEslIdNfcMessage. Nothing is sent until a tag is
 * presented, so the code must be entered before tapping.
 */
package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.utils.StringUtils;
import com.galroza.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindActy extends BaseNfcManagerActy{
    private String TAG = "ReadActy";

    private Toolbar toolbar;
    private ImageView sys;
    private EditText goodsCode;
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.sys){
                Intent intent = new Intent(BindActy.this, ScancodeActy.class);
                // Request code 110 is sent here. onActivityResult below checks resultCode, not
                // requestCode, against 110.
                BindActy.this.startActivityForResult(intent, 110);
            }
        }
    };

    private String resultString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bind);
        initView();
    }

    private void initView(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.bind_esl));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        sys = (ImageView)findViewById(R.id.sys);
        sys.setOnClickListener(listener);

        goodsCode = (EditText) findViewById(R.id.goodsCodes);
    }

    @Override
    public void onNewIntent(Intent intent){
        setIntent(intent);
        // The code is read when the tag arrives, not when it is typed. Edits made before each tap
        // are therefore what gets bound.
        String goodscode = goodsCode.getText().toString().trim();
        if (goodscode.isEmpty() != true && goodscode != null){
            // sapType is the digit count of the text, not of the parsed number. For example,
            // "00123" gives sapType 5 and sap 123, so leading zeros survive only in the length.
            int sapType = goodscode.length();
            try {
                // Throws NumberFormatException for non-digits or values above Long.MAX_VALUE.
                long sap  = Long.valueOf(goodscode);
                byte[] appCmd = xModem.bind(sap,sapType);
                StringUtils.printHex(appCmd);
                Log.i(TAG, "绑定");
                // The command goes to the tag carried by this intent, which setIntent above also
                // made the current intent.
                sendEslIdNfcMessage(this, intent, appCmd);
            }catch (NumberFormatException e){
                ToastUtil.makeLongText(this,getResources().getString(R.string.sku_only_number));
            }catch (Exception e){

            }
        }
        else {
            ToastUtil.makeLongText(this,getResources().getString(R.string.input_sku));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        Log.i(TAG, "PriceBind   resultCode"+resultCode);
        // The field is filled only when the scanner finishes with result code 110. Any other
        // result, such as a cancel, leaves it unchanged.
        if (resultCode == new Integer(110)) {
            resultString = resultIntent.getStringExtra("resultString");
            Log.i(TAG, "PriceBind  resultString==="+resultString);
            if (!resultString.isEmpty()){
                // A scanned value with letters is rejected with a toast, so the field never
                // receives non-digits from the scanner.
                if (isNumeric(resultString)){
                    goodsCode.setText(resultString);
                }else {
                    ToastUtil.makeLongText(this,getResources().getString(R.string.sku_only_number));
                }

            }

        }
    }

    public boolean isNumeric(String str){
        // "[0-9]*" matches whole strings of ASCII digits, including the empty string. For example,
        // "123" is true, while "12a" and "-5" are false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
}
