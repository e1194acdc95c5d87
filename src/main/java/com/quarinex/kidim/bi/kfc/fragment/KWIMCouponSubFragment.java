/*
 * Hosts three coupon lists in one frame container and switches among them with three tabs. Each
 * tab click recolours the tab labels and their indicator views, then shows the matching child
 * list. A child is created the first time its tab is shown, and gets a type argument of "1", "2"
 * or "3" along with the shared click listener. When the view is created, any children the child
 * fragment manager restored are found by tag and given the current listener. The first tab's list
 * is then shown. The listener must be set before the view is created: children that already exist
 * keep whatever listener the field held when they were found or created.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfc.adapter.KWIMCouponListAdapter;

public class KWIMCouponSubFragment extends KidDialogFragment implements View.OnClickListener {

    /**
     * Tab labels and the indicator view under each tab; onClick keeps exactly one pair
     * highlighted.
     */
    private TextView onlineTabTv;
    private TextView commTabTv;
    private TextView storeTabTv;
    private View onlineRedView;
    private View commRedView;
    private View storeRedView;

    /**
     * One child list per tab, in tab order. Each stays null until findChild restores it or its
     * initFragment method creates it; hideFragment relies on that null check.
     */
    private KWIMCouponItemFragment f1;
    private KWIMCouponItemFragment f2;
    private KWIMCouponItemFragment f3;
    /**
     * This listener is handed to every child when it is created or restored. Changing it later
     * does not reach existing children.
     */
    private KWIMCouponListAdapter.IKWIMOnClickCouponListItemListener ikwimOnClickCouponListItemListener;

    public void setIkwimOnClickCouponListItemListener(KWIMCouponListAdapter.IKWIMOnClickCouponListItemListener ikwimOnClickCouponListItemListener) {
        this.ikwimOnClickCouponListItemListener = ikwimOnClickCouponListItemListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view itself.
        return inflater.inflate(R.layout.im_fragment_coupon_subpage, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
    }

    private void initData(){
        getArguments();
    }

    private void initView(View view){
         onlineTabTv = view.findViewById(R.id.onlineTabTv);
         commTabTv = view.findViewById(R.id.commTabTv);
         storeTabTv = view.findViewById(R.id.storeTabTv);
         onlineRedView = view.findViewById(R.id.onlineRedView);
         commRedView = view.findViewById(R.id.commRedView);
         storeRedView = view.findViewById(R.id.storeRedView);

        onlineTabTv.setOnClickListener(this);
        commTabTv.setOnClickListener(this);
        storeTabTv.setOnClickListener(this);

        // The lookup tags match the ones used in the add calls. Restored children are therefore
        // reused rather than joined by a second copy in the same container, which is what
        // initFragment1 would add if f1 were still null.
        f1 = findChild("im_coupon_1");
        f2 = findChild("im_coupon_2");
        f3 = findChild("im_coupon_3");
        // The first tab's list is shown by default, before any tab has been clicked.
        initFragment1();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch makes only the chosen tab's indicator VISIBLE and its text main_red, and
        // turns the other two grey. INVISIBLE rather than GONE keeps the hidden indicators' space,
        // so the tab row does not shift.
        if (id == R.id.onlineTabTv){
            onlineRedView.setVisibility(View.VISIBLE);
            commRedView.setVisibility(View.INVISIBLE);
            storeRedView.setVisibility(View.INVISIBLE);
            onlineTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));
            commTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            storeTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            initFragment1();
        }else if (id == R.id.commTabTv){
            onlineRedView.setVisibility(View.INVISIBLE);
            commRedView.setVisibility(View.VISIBLE);
            storeRedView.setVisibility(View.INVISIBLE);
            onlineTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            commTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));
            storeTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            initFragment2();
        }else if (id == R.id.storeTabTv){
            onlineRedView.setVisibility(View.INVISIBLE);
            commRedView.setVisibility(View.INVISIBLE);
            storeRedView.setVisibility(View.VISIBLE);//visible
            onlineTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            commTabTv.setTextColor(getActivity().getResources().getColor(R.color._666666));
            storeTabTv.setTextColor(getActivity().getResources().getColor(R.color.main_red));
            initFragment3();
        }
    }


    private void initFragment1(){
        // One transaction adds the child if needed, hides every existing child and then shows this
        // one. Because f1 is assigned before hideFragment runs, a new child is hidden and re-shown
        // in the same transaction. For example, a first tap on tab 2 while f1 exists adds f2,
        // hides f1 and f2, then shows f2.
        FragmentTransaction  ft = getChildFragmentManager().beginTransaction();
        if (f1 == null){
            f1 = new KWIMCouponItemFragment();
            f1.setIkwimOnClickCouponListItemListener(ikwimOnClickCouponListItemListener);
            Bundle bundle = new Bundle();
            // The type string tells the child which coupon list to load. The tag must stay equal
            // to the one findChild looks up.
            bundle.putString("im_coupon_type","1");
            f1.setArguments(bundle);
            ft.add(R.id.chat_sub_frame_layout, f1, "im_coupon_1");
        }
        hideFragment(ft);
        ft.show(f1);
        // commitAllowingStateLoss lets a tab switch commit even after the host state was saved.
        // Such a change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void initFragment2(){
        FragmentTransaction  ft = getChildFragmentManager().beginTransaction();
        if (f2 == null){
            f2 = new KWIMCouponItemFragment();
            f2.setIkwimOnClickCouponListItemListener(ikwimOnClickCouponListItemListener);
            Bundle bundle = new Bundle();
            bundle.putString("im_coupon_type","2");
            f2.setArguments(bundle);
            ft.add(R.id.chat_sub_frame_layout, f2, "im_coupon_2");
        }
        hideFragment(ft);
        ft.show(f2);
        ft.commitAllowingStateLoss();
    }

    private void initFragment3(){
        FragmentTransaction  ft = getChildFragmentManager().beginTransaction();
        if (f3 == null){
            f3 = new KWIMCouponItemFragment();
            f3.setIkwimOnClickCouponListItemListener(ikwimOnClickCouponListItemListener);
            Bundle bundle = new Bundle();
            bundle.putString("im_coupon_type","3");
            f3.setArguments(bundle);
            ft.add(R.id.chat_sub_frame_layout, f3, "im_coupon_3");
        }
        hideFragment(ft);
        ft.show(f3);
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns the child restored under the tag, if any, and gives it the current listener.
     */
    private KWIMCouponItemFragment findChild(String tag){
        // The cast assumes anything stored under these tags is a KWIMCouponItemFragment; any other
        // fragment would throw ClassCastException.
        KWIMCouponItemFragment f = (KWIMCouponItemFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (f != null){
            // A restored child is a new instance built by the framework, so the listener has to be
            // set on it again.
            f.setIkwimOnClickCouponListItemListener(ikwimOnClickCouponListItemListener);
        }
        return f;
    }

    /**
     * Children that have not been created yet are skipped, so this is safe to call before all
     * three tabs have been visited.
     */
    private void hideFragment(FragmentTransaction ft){
        if (f1  != null){
            ft.hide(f1);
        }
        if (f2 != null){
            ft.hide(f2);
        }
        if (f3 != null){
            ft.hide(f3);
        }


    }
}
