/*
 * Debug screen that shows the in-memory log lines from KidSocketLogWithIm, newest first. A tap on
 * logTv opens the log file on external storage in an outside text viewer. onCreate renders the
 * list once. The refresh view renders it again, because the screen gets no updates when new lines
 * are logged.
 */
package com.quarinex.kidim.monitor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.util.ImToast;
import com.quarinex.kidsocket.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MonitorActivity extends Activity{

	
	TextView msgTv, logTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		msgTv = (TextView)findViewById(R.id.msgTv);
		logTv = (TextView)findViewById(R.id.logTv);
		logTv.setText("打开日志文件(若打不开,查看存储卡的文件" + KidSocketLogWithIm.LogFileName + ")");
		logTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any failure to start a viewer, such as no app handling text/plain, is caught and
				// reported with a toast and a log line.
				try {
					File file = new File(Environment.getExternalStorageDirectory() 
							+ File.separator 
							+ KidSocketLogWithIm.LogFileName);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					String type = "text/plain";
					intent.setDataAndType(Uri.fromFile(file), type);
					startActivity(intent);
				} catch (Throwable e) {
					ImToast.toast(getApplicationContext(), "打开日志文件异常");
					Log.e("MonitorActivity", "打开socket日志文件异常 ", e);
				}
			}
		});
		showLogMsg();
		findViewById(R.id.refreshTv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogMsg();
			}
		});
	}
	
	private void showLogMsg() {
		// A null list and an empty list both mean nothing has been logged yet.
		if (KidSocketLogWithIm.logList == null || KidSocketLogWithIm.logList.size() == 0) {
			msgTv.setText("暂无日志信息");
			return;
		}
		// Copies the shared list before iterating, so the loop works on a snapshot of the list at
		// this moment.
		List<String> logArray = new ArrayList<String>();
		logArray.addAll(KidSocketLogWithIm.logList);
		// 显示屏幕Log
		if (logArray != null) {
			// Clears the previous render first, because the loop only appends.
			msgTv.setText("");
			for (String log : logArray) {
				msgTv.append(log);
				msgTv.append("\n");
			}
			msgTv.invalidate();
		}
	}
	
	
	
	
}
