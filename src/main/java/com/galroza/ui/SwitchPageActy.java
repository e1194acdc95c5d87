/*
 * Sends a switch-page request to each tapped label, using the page of the checked button, and
 * reports the label's answer as a toast.
 */
package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.utils.ToastUtil;
import com.galroza.view.RadioGroupEx;

/**
 * Switches the tapped label to the chosen display page.
 */
public class SwitchPageActy extends BaseNfcManagerActy {
    private RadioGroupEx pageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galroza_ac_switchpage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.galroza_switch_page));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        pageGroup = (RadioGroupEx) findViewById(R.id.page_group);
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
        // Each page button carries its page number as its tag.
        RadioButton checked = (RadioButton) findViewById(pageGroup.getCheckedRadioButtonId());
        // Byte.parseByte needs a decimal tag from -128 to 127; a tag of "2", for example, gives
        // page 2.
        byte page = Byte.parseByte((String) checked.getTag());
        try {
            // xModem is the base class's session object; the request is built from it and the
            // answer code comes from sendEslIdNfcMessage.
            int code = sendEslIdNfcMessage(this, intent, xModem.switchPage(page));
            // Answer codes as handled here: 1001 shows success, 1004 shows the page-empty message,
            // 1000 shows nothing, and any other code is shown as a connection timeout.
            if (code == 1001) {
                ToastUtil.makeShortText(this, getResources().getString(R.string.galroza_switch_page_ok));
            } else if (code == 1004) {
                ToastUtil.makeShortText(this, getResources().getString(R.string.galroza_page_empty));
            } else if (code != 1000) {
                ToastUtil.makeShortText(this, getResources().getString(R.string.nfc_connect_timeout));
            }
        } catch (Exception e) {
            // Any exception, including a failure to parse the tag, is only logged, so the user
            // sees no message.
            e.printStackTrace();
        }
    }
}
