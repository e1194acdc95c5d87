/*
 * Shows a bottom sheet with three coupon tabs, each backed by a child fragment in one frame
 * layout. Tabs switch by hiding the other children and showing the chosen one. The first tab uses
 * a KWIMCouponSubFragment, and the other two use KWIMCouponItemFragment with coupon types "4" and
 * "5" in their arguments. Each child is created on its first selection, or recovered by tag after
 * recreation, and is given this fragment as its click listener. Picking a coupon posts a coupon
 * message built from it on the event bus and closes the sheet.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse;
import com.quarinex.kidim.bi.kfc.adapter.KWIMCouponListAdapter;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.util.DisplayUtil;

public class KWIMCouponPageFragment extends KidDialogFragment implements View.OnClickListener, KWIMCouponListAdapter.IKWIMOnClickCouponListItemListener {
    private TextView productTabTv;
    private TextView serviceTabTv;
    private TextView jrTabTv;

    private View productRedView;
    private View serviceRedView;
    private View jrRedView;
    private View closeCouponIv;

    private KWIMCouponSubFragment productFragment;
    private KWIMCouponItemFragment serviceFragment;
    private KWIMCouponItemFragment jrFragment;

    @Override
    public void onCreate(Bundle bundle) {
        // The style is set before super.onCreate so the dialog is built with the frameless bottom
        // theme.
        setStyle(KidDialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null && getContext() != null) {
            // Width fills the screen and height is 400 dp converted to pixels. This runs in
            // onResume, once the window exists, and the null checks skip it when the window or
            // context is absent.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 400));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Anchors the window to the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(attributes);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_coupon_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        productTabTv = (TextView) view.findViewById(R.id.productTabTv);
        serviceTabTv = (TextView) view.findViewById(R.id.serviceTabTv);
        jrTabTv = (TextView) view.findViewById(R.id.jrTabTv);

        productRedView = view.findViewById(R.id.productRedView);
        serviceRedView = view.findViewById(R.id.serviceRedView);
        jrRedView = view.findViewById(R.id.jrRedView);

        closeCouponIv = view.findViewById(R.id.closeCouponIv);

        productTabTv.setOnClickListener(this);
        serviceTabTv.setOnClickListener(this);
        jrTabTv.setOnClickListener(this);
        closeCouponIv.setOnClickListener(this);

        // Children restored with the dialog are reused, so no duplicates are added over them.
        productFragment = (KWIMCouponSubFragment) getChildFragmentManager().findFragmentByTag("im_coupon_product");
        if (productFragment != null) {
            productFragment.setIkwimOnClickCouponListItemListener(this);
        }
        serviceFragment = findCouponItem("im_coupon_service");
        jrFragment = findCouponItem("im_coupon_jr");
        // Opens on the product tab without going through onClick, so the tab colors and markers
        // stay as the layout defines them.
        initFragment1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each tab branch shows one marker, colors its own label red and the other two dark, then
        // switches to its child. The close icon dismisses with state loss allowed.
        int i = v.getId();
        if (i == R.id.productTabTv) {
            productRedView.setVisibility(View.VISIBLE);
            serviceRedView.setVisibility(View.INVISIBLE);
            jrRedView.setVisibility(View.INVISIBLE);

            productTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));
            serviceTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));
            jrTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));
            initFragment1();
        } else if (i == R.id.serviceTabTv) {
            productRedView.setVisibility(View.INVISIBLE);
            serviceRedView.setVisibility(View.VISIBLE);
            jrRedView.setVisibility(View.INVISIBLE);

            productTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));
            serviceTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));
            jrTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));

            initFragment2();
        } else if (i == R.id.jrTabTv) {
            productRedView.setVisibility(View.INVISIBLE);
            serviceRedView.setVisibility(View.INVISIBLE);
            jrRedView.setVisibility(View.VISIBLE);

            productTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));
            serviceTabTv.setTextColor(getActivity().getResources().getColor(R.color._262626));
            jrTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));

            initFragment3();
        } else if (i == R.id.closeCouponIv) {
            dismissAllowingStateLoss();
        }
    }


    private void initFragment1() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Created and added only once under its tag. Later calls just show it again, keeping its
        // loaded state.
        if (productFragment == null) {
            productFragment = new KWIMCouponSubFragment();
            productFragment.setIkwimOnClickCouponListItemListener(this);
            ft.add(R.id.chat_frame_layout, productFragment, "im_coupon_product");
        }
        // Hides every known child in the same transaction before showing the target, so exactly
        // one child is visible after commit.
        hideFragment(ft);
        ft.show(productFragment);
        // Allows the commit after state is saved instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void initFragment2() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (serviceFragment == null) {
            serviceFragment = new KWIMCouponItemFragment();
            serviceFragment.setIkwimOnClickCouponListItemListener(this);
            Bundle bundle = new Bundle();
            // The child reads this type string in its onCreate and sends it with each coupon
            // query.
            bundle.putString("im_coupon_type", "4");
            serviceFragment.setArguments(bundle);
            ft.add(R.id.chat_frame_layout, serviceFragment, "im_coupon_service");
        }
        hideFragment(ft);
        ft.show(serviceFragment);
        ft.commitAllowingStateLoss();
    }

    private void initFragment3() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (jrFragment == null) {
            jrFragment = new KWIMCouponItemFragment();
            jrFragment.setIkwimOnClickCouponListItemListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("im_coupon_type", "5");
            jrFragment.setArguments(bundle);
            ft.add(R.id.chat_frame_layout, jrFragment, "im_coupon_jr");
        }
        hideFragment(ft);
        ft.show(jrFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Looks up a restored child by tag and reattaches the listener, because the listener lives in
     * a plain field that the fragment manager does not carry over.
     */
    private KWIMCouponItemFragment findCouponItem(String tag) {
        KWIMCouponItemFragment f = (KWIMCouponItemFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            f.setIkwimOnClickCouponListItemListener(this);
        }
        return f;
    }

    private void hideFragment(FragmentTransaction ft) {
        if (productFragment != null) {
            ft.hide(productFragment);
        }
        if (serviceFragment != null) {
            ft.hide(serviceFragment);
        }
        if (jrFragment != null) {
            ft.hide(jrFragment);
        }
    }


    /**
     * Adds a new sheet to the activity's fragment manager. Any error from the transaction is
     * caught and logged, so callers get no exception.
     */
    public static void kwShowDialog(FragmentActivity activity) {
        try {
            KWIMCouponPageFragment orderListDialogFragment = new KWIMCouponPageFragment();
            Bundle bundle = new Bundle();
            orderListDialogFragment.setArguments(bundle);
            activity.getSupportFragmentManager().beginTransaction().
                    add(orderListDialogFragment, KWIMOrderListDialogFragment.class.getName()).commitAllowingStateLoss();
        } catch (Throwable e) {
            KWLogUtils.e("kwimCouponPageFragment showDialog error", e);
        }
    }

    @Override
    public void kwOnClick(KWIMCouponResponse.CouponItemObj couponItemObj) {
        // A null item is ignored and the sheet stays open.
        if (couponItemObj != null) {
            Events.post(ChatMsgBuilder.buildCouponInfoMsgBody(couponItemObj));
            dismissAllowingStateLoss();
        }
    }
}
