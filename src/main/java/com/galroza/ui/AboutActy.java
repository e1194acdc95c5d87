/*
 * Shows an about screen whose toolbar back icon closes the activity and whose text view shows the
 * installed package's version name. onCreate sets the layout before initView, because initView
 * looks up views in it.
 */
package com.galroza.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galroza.R;

public class AboutActy extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView version_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about);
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
        toolbar.setTitle(getResources().getString(R.string.about));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        version_tv = (TextView)findViewById(R.id.version_tv);
        // Looking up this app's own package should succeed; if it throws, the label shows a fixed
        // version string instead of staying empty.
        try {
            String pName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            version_tv.setText(pName);
        } catch (PackageManager.NameNotFoundException e) {
            version_tv.setText("5.0.0");
            e.printStackTrace();
        }
    }
}
