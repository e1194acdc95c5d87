package com.lorlera.customapplication.modle.coupon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.modle.coupon.fragment.CouponItemFragment;

/**
 * Picks a coupon to send to the member of an IM chat (the chat's "transfer" action): it shows the
 * coupons the employee may hand out (all types); tapping one and confirming sends it to the member
 * named by the "uid" extra.
 */
public class CouponSelectActivity extends BaseActivity {

    public static void startActivity(Context context, String uid) {
        Intent intent = new Intent(context, CouponSelectActivity.class);
        intent.putExtra("uid", uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTitleBar(R.string.coupon_select_title);
        if (savedInstanceState == null) {
            CouponItemFragment fragment = new CouponItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", getIntent().getStringExtra("uid"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.coupon_container, fragment).commit();
        }
    }
}
