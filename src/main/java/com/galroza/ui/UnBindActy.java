/*
 * Shows an unbind screen that does its work each time a new intent reaches the running activity,
 * not at startup. onCreate only builds the toolbar, and onNewIntent passes each incoming intent,
 * with the payload from xModem.unbind(), to the inherited sendEslIdNfcMessage.
 */
package com.galroza.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.galroza.R;
import com.galroza.base.BaseNfcManagerActy;
import com.galroza.view.sweetAlert.SweetAlertDialog;

public class UnBindActy extends BaseNfcManagerActy {
    private Toolbar toolbar;

    private Handler mHandler;

    private SweetAlertDialog dialog;

    private String TAG = "UnBindActy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unbind);
        initView();
    }

    private void initDialog() {
        dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getResources().getString(R.string.prompt_title));
        dialog.setContentText(getResources().getString(R.string.dirve_near_tag));
        dialog.setConfirmText(getResources().getString(R.string.close));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initView() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The back arrow closes this screen by finishing the activity.
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.unbind_esl));
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        Log.i(TAG,"解绑===");
    }

    @Override
    public void  onNewIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG,"nfc type==="+action);
        Log.i(TAG,"NFC");
        // Stores the new intent so later getIntent calls return this intent rather than the one
        // that started the activity.
        setIntent(intent);

        // Any exception from building or sending the unbind message is caught and discarded, so
        // the activity stays open and the next intent can try again.
        try {
            sendEslIdNfcMessage(UnBindActy.this,intent,xModem.unbind());
        } catch (Exception e) {
        }
    }



}
