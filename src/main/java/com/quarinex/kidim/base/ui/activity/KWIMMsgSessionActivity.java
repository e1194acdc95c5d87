package com.quarinex.kidim.base.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.fragment.KWMsgSessionFragmentWithTabs;
import com.quarinex.kidim.ui.base.BaseActivity;

/** Screen of the IM message box: the sessions and the box's tabs (KWMsgSessionFragmentWithTabs), the title bar shown. */
public class KWIMMsgSessionActivity extends BaseActivity {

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
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_container, KWMsgSessionFragmentWithTabs.newInstance(true, true));
        ft.commitAllowingStateLoss();
    }
}
