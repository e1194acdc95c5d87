package com.lorlera.customapplication.modle.tool.activity;

import android.os.Bundle;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.modle.tool.fragment.DailyToolFragment;

/**
 * Choosing the everyday tools (cmd rkCustomDailyTool): the daily-tool list in its set-tool mode,
 * where tools are ticked and saved as the user's defaults.
 */
public class SetToolActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_tool;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DailyToolFragment fragment = DailyToolFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("set_tool", true);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.tool_container, fragment).commit();
        }
    }
}
