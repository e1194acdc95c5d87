package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.base.BaseActivity;

/**
 * The chat list screen: all chat sessions with a title, in ChatSessionFragment.
 */
public class ChatSessionActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChatSessionActivity.class));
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
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ChatSessionFragment.newInstance(true, true))
                    .commit();
        }
    }
}
