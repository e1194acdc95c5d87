/*
 * Hosts the mass-send contact list fragment under a title bar with a back button. startActivity
 * packs an id, a group send id and a scene type into intent extras, and initView hands that whole
 * extras bundle to the fragment as its arguments.
 */
package com.quarinex.kidim.bi.massend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.massend.fragment.KWMassContactPersonListFragment;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWMassContactPersonListActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarLayout mTitleBar;

    /**
     * These keys become the fragment's arguments unchanged in initView, so their names must match
     * what the fragment reads.
     */
    public static void startActivity(Activity activity, int id, String groupSendId, String sceneType){
        Intent intent = new Intent(activity, KWMassContactPersonListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("G_ID", id);
        bundle.putString("group_send_id", groupSendId);
        bundle.putString("scene_type", sceneType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_mass_contact_person_list;
    }

    @Override
    public void initView(View root) {
        // Back in the title bar only finishes this activity; no result is returned to the caller.
        mTitleBar = findViewById(R.id.tbl_kidim_top);
        mTitleBar.setTitle(getString(R.string.im_title_all));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               KWMassContactPersonListActivity.this.finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);

        KWMassContactPersonListFragment kwMassContactPersonListFragment = new KWMassContactPersonListFragment();
        // If the activity was started without extras, getExtras returns null and the fragment gets
        // no arguments.
        kwMassContactPersonListFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of the transaction possibly being lost on restore.
        // A recreated activity keeps its restored fragment and adds no second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, kwMassContactPersonListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void bindData(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_kidim_send) {
        }
    }
}
