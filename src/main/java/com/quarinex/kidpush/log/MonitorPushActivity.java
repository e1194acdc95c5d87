/*
 * Shows the stored push log, newest first with one entry per line, and rebuilds the text whenever
 * the refresh view is tapped.
 */
package com.quarinex.kidpush.log;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidsocket.R;

import java.util.ArrayList;
import java.util.List;

public class MonitorPushActivity extends Activity {

    TextView msgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_monitor);

        msgTv = (TextView) findViewById(R.id.msgTv);

        showLogMsg();


        findViewById(R.id.refreshTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogMsg();
            }
        });
    }

    private void showLogMsg(){
        // A missing or empty log shows a placeholder message instead.
        if(KidSocketLogWithPush.logList == null || KidSocketLogWithPush.logList.size() ==0 ){
            msgTv.setText("暂无日志信息");
            return;
        }

        // Entries are copied first, so the loop walks a snapshot while new messages can still be
        // added to the shared list.
        List<String> logArray = new ArrayList<>();
        logArray.addAll(KidSocketLogWithPush.logList);

        if(logArray!=null){
            // The text is cleared before appending, so each refresh replaces the shown log instead
            // of extending it.
            msgTv.setText("");
            for(String logItem: logArray){
                msgTv.append(logItem);
                msgTv.append("\n");
            }
            msgTv.invalidate();
        }
    }

}
