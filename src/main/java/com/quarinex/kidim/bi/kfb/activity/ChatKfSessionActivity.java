/*
 * Hosts the customer-service session screen: it inflates a container layout and places a session
 * fragment into it when the activity is first created.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWNormalHeartDelegate;
import com.quarinex.kidim.bi.kfb.fragment.ChatKfSessionFragment;
import com.quarinex.kidim.ui.base.BaseActivity;

public class ChatKfSessionActivity extends BaseActivity implements KWNormalHeartDelegate {

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ChatKfSessionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_session_container;
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added only on first creation; a recreated activity keeps the restored fragment.
        transaction.add(R.id.fl_container, ChatKfSessionFragment.newInstance(false, true));
        transaction.commit();
    }

    /**
     * Left empty, since the screen's content comes from the fragment added in bindData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {

    }
}
