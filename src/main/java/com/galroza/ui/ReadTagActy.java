/*
 * Activity that shows the NDEF text of a tapped tag. onCreate only sets up the toolbar and the
 * text view. Each tag delivered through onNewIntent is read with the inherited readPublicData and
 * displayed, or the nodata string is shown instead when the text is empty.
 */
package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;

/**
 * Shows the public (NDEF) text of the tag that is tapped.
 */
public class ReadTagActy extends BaseNfcManagerActy {
    private TextView tagContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galroza_ac_readtag);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.galroza_read_tag));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        tagContent = (TextView) findViewById(R.id.tag_content);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored so that later getIntent calls see this tag rather than the intent that launched
        // the screen.
        setIntent(intent);
        String text = readPublicData(intent);
        tagContent.setText(text.isEmpty() ? getResources().getString(R.string.nodata) : text);
    }
}
