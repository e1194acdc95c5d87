/*
 * Shows a diagnostic screen for the hybrid module cache: the intercept history list, the number of
 * cached module metadata entries and whether the hybrid switch in KWebConfig is on. onCreate binds
 * the views first, then copies the cache's history into a local list that backs both the adapter
 * and the click handler, so tapping a row toasts that row's url and module. The back view simply
 * finishes the activity.
 */
package com.quarinex.hhc.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.hhc.R;
import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.model.MetaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorHybridActivity extends Activity {

    ListView mListView;
    TextView swicthTv;
    TextView moduleNumTv;
    /**
     * Launches this screen with an explicit intent and no extras, so everything shown is read from
     * the cache singleton in onCreate.
     */
    public static void startHrbirdMonitorActivity(Activity activity) {
        Intent intent = new Intent(activity, MonitorHybridActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_hrbrid);
        mListView = (ListView)findViewById(R.id.hrbirdHistoryListView);
        swicthTv = (TextView)findViewById(R.id.swicthTv);
        moduleNumTv = (TextView)findViewById(R.id.moduleNumTv);
        // The copy fixes the rows as of onCreate, so the adapter and the click listener index the
        // same list even if the cache's history grows later.
        final List<Map<String,String>> mmList = new ArrayList<Map<String,String>>();
        for (Map<String,String> mm :  KWebModuleCache.getInstance().getInterceptHistoryList()) {
            mmList.add(mm);
        }
        if (mmList != null) {
            // Each map feeds its "url" and "module" values into urlTv and moduleTv of one
            // monitor_list row.
            SimpleAdapter adapter = new SimpleAdapter(this,
                    mmList,
                    R.layout.monitor_list,
                    new String[] { "url","module" }, new int[] { R.id.urlTv,R.id.moduleTv });
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position maps straight to mmList because the adapter was built from that
                        // same list.
                        Map<String, String> mapList = mmList.get(position);
                        Toast.makeText(MonitorHybridActivity.this,"url is:"+mapList.get("url").toString()+"$module is:"+mapList.get("module"),Toast.LENGTH_SHORT).show();
                    }catch (Throwable t){

                    }
                }
            });
        }
        // The count is the number of keys in the metadata map, and a null map shows 0.
        HashMap<String,MetaModel> m = KWebModuleCache.getInstance().getMetaMap();
        if (m != null && m.keySet() != null)
            moduleNumTv.setText(""+m.keySet().size());
        else moduleNumTv.setText("0");
        findViewById(R.id.leftIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }


    /**
     * Shows an on or off label from KWebConfig.TURN_ON as read at creation; it is not refreshed
     * while the screen stays open.
     */
    private void initData(){
        if (KWebConfig.TURN_ON)
            swicthTv.setText("开启");
        else
            swicthTv.setText("关闭");
    }
}
