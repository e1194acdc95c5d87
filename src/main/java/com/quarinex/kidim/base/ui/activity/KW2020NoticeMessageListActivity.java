package com.quarinex.kidim.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.noticesession.NoticeSessionFragment;
import com.quarinex.kidim.ui.base.BaseActivity;

/**
 * Screen of the merged notices of the message box (NoticeSessionFragment), for the user's employee number; opened
 * for one of them (aggregationType 1) it hands over to that type's notices (KWNewNoticeMessageListActivity).
 */
public class KW2020NoticeMessageListActivity extends BaseActivity {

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
    public void bindData(Bundle savedInstanceState) {
        // a recreated screen gets its fragment back from the fragment manager
        if (savedInstanceState != null) {
            return;
        }
        // a merged notice tapped in the list (NoticeSessionFragment: type, ptitle, aggregationType 1): its type's notices
        if ("1".equals(getIntent().getStringExtra("aggregationType"))) {
            startActivity(new Intent(this, KWNewNoticeMessageListActivity.class)
                    .putExtra("msgTypes", getIntent().getStringExtra("type")).putExtra("ptitle", getIntent().getStringExtra("ptitle")));
            finish();
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, NoticeSessionFragment.newInstance(ChatManager.getInstance().getChatParams() == null ? null : ChatManager.getInstance().getChatParams().kwGetLSGCEmpId()));
        ft.commitAllowingStateLoss();
    }
}
