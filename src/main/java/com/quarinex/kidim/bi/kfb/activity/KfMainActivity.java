/*
 * Builds the service desk screen around tag strings. initData registers one fragment per tab in a
 * FragmentShowManager under its tag, initView gives each tab view the same tag, and bindData opens
 * the session tab. Clicks go through onClick to showTab, which shows the fragment of that tag in
 * the container, then marks the matching tab and its module selected and recolours every tab.
 * showTab reads both mFragmentShowManager and mTabs, so it can work only after initData and
 * initView have set them.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWNormalHeartDelegate;
import com.quarinex.kidim.bi.kfb.fragment.ChatKfHisChatFragment;
import com.quarinex.kidim.bi.kfb.fragment.ChatKfSessionFragment;
import com.quarinex.kidim.bi.kfb.fragment.ChatKfSettingFragment;
import com.quarinex.kidim.bi.kfb.util.FragmentShowManager;
import com.quarinex.kidim.ui.base.BaseActivity;

import java.util.Map;

/**
 * The customer-service desk (cmd imkfsmsgbox): three tabs, the customer chats being served, the
 * chat history and the desk settings (online, busy, offline).
 */
public class KfMainActivity extends BaseActivity implements KWNormalHeartDelegate, View.OnClickListener {
    /**
     * Each tag is both the key a fragment is registered under and the view tag of its tab, which
     * is how showTab pairs them.
     */
    public static final String TAB_SESSION = "session";
    public static final String TAB_HISTORY = "history";
    public static final String TAB_SETTING = "setting";

    private FragmentShowManager mFragmentShowManager;
    private TextView[] mTabs;

    @Override
    public int getLayoutId() {
        return R.layout.im_kf_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFragmentShowManager = new FragmentShowManager(this)
                .rigesterFragment(TAB_SESSION, new FragmentShowManager.TabFragmentModule(
                        ChatKfSessionFragment.newInstance(false, true), TAB_SESSION, 0, 0, null))
                .rigesterFragment(TAB_HISTORY, new FragmentShowManager.TabFragmentModule(
                        ChatKfHisChatFragment.newInstance(false, true), TAB_HISTORY, 0, 0, null))
                .rigesterFragment(TAB_SETTING, new FragmentShowManager.TabFragmentModule(
                        new ChatKfSettingFragment(), TAB_SETTING, 0, 0, null));
    }

    @Override
    public void initView(View rootView) {
        mTabs = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_kf_tab_session),
                (TextView) rootView.findViewById(R.id.tv_kf_tab_history),
                (TextView) rootView.findViewById(R.id.tv_kf_tab_setting)};
        // These tags must equal the registered keys; a tab whose tag is not registered still gets
        // recoloured but has no module to mark.
        mTabs[0].setTag(TAB_SESSION);
        mTabs[1].setTag(TAB_HISTORY);
        mTabs[2].setTag(TAB_SETTING);
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        showTab(TAB_SESSION);
    }

    @Override
    public void onClick(View v) {
        // Only views carrying a String tag switch tabs; any other clicked view is ignored.
        if (v.getTag() instanceof String) {
            showTab((String) v.getTag());
        }
    }

    /**
     * tag must not be null, since it is compared with tag.equals against every tab.
     */
    public void showTab(String tag) {
        mFragmentShowManager.showFragment(R.id.fl_kf_main_container, tag);
        Map<String, FragmentShowManager.TabFragmentModule> modules = mFragmentShowManager.getFragmentRegisterMap();
        for (TextView tab : mTabs) {
            // Exactly one tab is selected when tag is one of the three keys; an unknown tag leaves
            // all three unselected.
            boolean selected = tag.equals(tab.getTag());
            tab.setSelected(selected);
            FragmentShowManager.TabFragmentModule module = modules.get(tab.getTag());
            if (module != null) {
                module.setSel(selected);
            }
            // Selected tabs take the kidim_FF397E colour and the others kidim_666666.
            tab.setTextColor(getResources().getColor(selected ? R.color.kidim_FF397E : R.color.kidim_666666));
        }
    }
}
