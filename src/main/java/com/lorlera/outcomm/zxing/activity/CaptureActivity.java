package com.lorlera.outcomm.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.zxing.Cons.Cons;

/**
 * Scan screen. The camera preview is not part of this build, so the code is typed on
 * BarInputActivity; the code comes back under Cons.SCAN_RESULT like a scanned one.
 */
public class CaptureActivity extends Activity {

	private static final int INPUT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.capture_input_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CaptureActivity.this, BarInputActivity.class), INPUT_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INPUT_CODE && resultCode == Activity.RESULT_OK && data != null) {
			Intent result = new Intent();
			result.putExtra(Cons.SCAN_RESULT, data.getStringExtra(Cons.SCAN_RESULT));
			setResult(Activity.RESULT_OK, result);
			finish();
		}
	}
}
