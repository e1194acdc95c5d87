/*
 * Hosts one KWChatSessionFragmentForTransmis in the chat_session_container layout. It passes the
 * fragment the strings from the launching intent's "imshareParam" and "imtransmisParam" extras.
 * startActivity adds neither extra, so both arrive at the fragment as null.
 */
package com.quarinex.kidim.base.api.send.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.base.BaseActivity;

public class KWChatSessionActivityForTransmis extends BaseActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KWChatSessionActivityForTransmis.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_session_container;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void bindData(final Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // Each value is empty when there is no intent and null when the intent lacks that extra.
        String sharaParam = intent != null ? intent.getStringExtra("imshareParam") : "";
        String transmisParam = intent != null ? intent.getStringExtra("imtransmisParam") : "";
        // On a fresh start the fragment is added after 300 ms; when restoring from saved state it
        // is added without delay, unless the fragment manager has already restored it.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_container, KWChatSessionFragmentForTransmis.newInstance(sharaParam, transmisParam));
                // commitAllowingStateLoss lets the delayed add proceed even if the activity saved
                // its state during the 300 ms wait, though the add may then not survive a restore.
                ft.commitAllowingStateLoss();
            }
        }, savedInstanceState == null ? 300 : 0);
    }
}
