/*
 * Lets the user type a barcode by hand and returns it to the calling activity under
 * Cons.SCAN_RESULT with RESULT_OK. The back icon and the scan link only close the screen.
 */
package com.lorlera.outcomm.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.zxing.Cons.Cons;

public class BarInputActivity extends AppCompatActivity {
	ImageView back;
	TextView codeScan_tv;
	TextView confirm_tv;
	EditText edt_inputCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bar_input);
		initView();
	}
	
	private void initView(){
		codeScan_tv = (TextView)findViewById(R.id.codeScan_tv);
		confirm_tv = (TextView)findViewById(R.id.confirm_tv);
		edt_inputCode = (EditText)findViewById(R.id.edt_inputCode);
		back = (ImageView)findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		codeScan_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without calling setResult leaves the caller with RESULT_CANCELED, so
				// it receives no code and can go back to scanning.
				finish();
			}
		});
		confirm_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = edt_inputCode.getText().toString();
				// Empty input shows a prompt and keeps the screen open, so a blank code is never
				// returned.
				if(TextUtils.isEmpty(code)){
					Toast.makeText(BarInputActivity.this, "请输入商品的条码", Toast.LENGTH_LONG).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra(Cons.SCAN_RESULT, code);
				// The result has to be set before finish so the caller's onActivityResult receives
				// the code.
				BarInputActivity.this.setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}
}
