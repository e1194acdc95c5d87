/*
 * Hosts the message-session list in a container activity. startActivity launches it, and bindData
 * adds a MsgSessionFragment to the container through runOnUiThreadDelay.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.base.BaseActivity;

public class MsgSessionActivity extends BaseActivity {


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MsgSessionActivity.class);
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
    public void initView(View view) {

    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // The delay argument is 300 on a fresh start and 0 when savedInstanceState exists, so a
        // restored screen attaches its fragment without the extra delay.
        runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The fragment is added only when the manager has not already restored one.
                if (fragmentManager.findFragmentById(R.id.fl_container) == null) {
                    fragmentTransaction.add(R.id.fl_container, MsgSessionFragment.newInstance(true));
                    fragmentTransaction.commit();
                }
            }
        },savedInstanceState == null ? 300: 0);
    }
}
