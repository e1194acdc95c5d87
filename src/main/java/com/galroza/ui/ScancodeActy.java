package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.galroza.R;

/**
 * Goods-code entry for BindActy: a camera is a device, so the code is typed. It answers result
 * code 110 with the code in "resultString".
 */
public class ScancodeActy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galroza_ac_scancode);
        final EditText code = (EditText) findViewById(R.id.ed_scancode);
        findViewById(R.id.scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(110, new Intent().putExtra("resultString", code.getText().toString().trim()));
                finish();
            }
        });
    }
}
