/*
 * Opens CaptureActivity as soon as it is created and acts as a relay with no screen of its own. It
 * keeps the page URL from the "key_web_url" extra, turns the returned Cons.SCAN_RESULT code into a
 * final string and passes it to handleContent, which subclasses supply.
 */
package com.lorlera.outcomm.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlera.outcomm.zxing.Cons.Cons;

public abstract class BaseCodeScanActivity extends Activity{

	protected static final int SCANNIN_GREQUEST_CODE = 1;
	String url;
	private int barInputCode = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
		// The URL is read here and used later in onActivityResult to build the query string.
		url = getIntent().getStringExtra("key_web_url");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String uu = getIntent().getStringExtra("key_web_url");
		if (!TextUtils.isEmpty(uu))
			url = uu;
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			String result;
			// Codes that are not URLs are appended to the page URL as a query parameter
			if (requestCode == SCANNIN_GREQUEST_CODE) {
				result = data.getStringExtra(Cons.SCAN_RESULT);
				// For example, with url "page?id=1" and code "6901234", the result becomes
				// "page?id=1&scanResult=6901234". Empty codes and codes starting with "http" pass
				// through unchanged.
				if(!TextUtils.isEmpty(result) && !result.startsWith("http")){
					result = url+"&scanResult="+result;
				}
				handleContent(result);
			} else if(requestCode == barInputCode){
				result = data.getStringExtra(Cons.SCAN_RESULT);
				if(!TextUtils.isEmpty(result) && !result.startsWith("http")){
					result = url+"&scanResult="+result;
				}
				handleContent(result);
			}
		}
		// The activity finishes after every result, including cancelled ones, which skip
		// handleContent.
		finish();
	}

	protected abstract void handleContent(String result);
}
