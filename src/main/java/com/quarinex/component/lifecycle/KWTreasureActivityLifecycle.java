/*
 * On every resume of a KidBaseActivity, keeps a floating box tagged "treasure" in the activity's
 * content frame in step with the view model's page parameters. This only happens when the app
 * proxy reports the app code RKHY and the activity has a KidBaseViewModel. The box is visible only
 * while the page's cmdId is in the view model's whitelist, and it is inflated on the first
 * whitelisted page. Tapping it builds a share URL from the page parameters at that moment. The URL
 * goes to the interceptor, then the router, and then the kwh5 route.
 */
package com.quarinex.component.lifecycle;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.lifecycle.delegate.IKWActivityDelegate;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.viewmodel.KidBaseViewModel;

import java.util.List;

public class KWTreasureActivityLifecycle extends KWBaseActivityLifecycle {

    private ViewGroup rootView;
    private View mLlView;

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        addTreasure(activity);
    }

    /**
     * 添加宝箱
     */
    private void addTreasure(final Activity activity) {
        // Only KidBaseActivity screens carry the view model used below, and reading the app code
        // needs the app proxy, so lacking either ends the call.
        if (!(activity instanceof KidBaseActivity) || KWInternal.getInstance().getAppProxy() == null) {
            return;
        }
        //获取appCode
        String appCode = KWInternal.getInstance().getAppProxy().getAppCode();
        // Comparing from the literal side means a null app code also returns early.
        if (!"RKHY".equals(appCode)) {
            return;
        }
        KidBaseActivity mActivity = ((KidBaseActivity) activity);
        KidBaseViewModel baseViewModel = mActivity.getKidBaseViewModel();
        if (baseViewModel == null) {
            return;
        }

        final ViewGroup rootView = activity.findViewById(android.R.id.content);

        // The activity is the lifecycle owner, so LiveData delivers values only while it is at
        // least started and removes the observer when it is destroyed.
        baseViewModel.getPageParamModel().observe(mActivity, new Observer<KidBaseViewModel.PageParamModel>() {
            @Override
            public void onChanged(KidBaseViewModel.PageParamModel pageParamModel) {
                // The box is found by tag rather than through a field, so later callbacks reuse a
                // box already in the frame instead of inflating another. This includes observers
                // added on later resumes.
                View mLlView = rootView.findViewWithTag("treasure");

                // A null whitelist hides any existing box and stops there, so no box is inflated
                // without a whitelist.
                if (baseViewModel.getWhiteList() == null) {
                    if (mLlView != null)
                        mLlView.setVisibility(View.GONE);
                    return;
                }
                //判断落地页在不在白名单中
                if (!baseViewModel.getWhiteList().contains(pageParamModel.getCmdId())) {
                    // Page not whitelisted: with whitelist [a, b] and cmdId c, an existing box is
                    // set to GONE and none is created.
                    if (mLlView != null)
                        mLlView.setVisibility(View.GONE);
                } else {
                    if (mLlView == null) {
                        mLlView = LayoutInflater.from(activity).inflate(R.layout.treasure_box_layout, null);
                        mLlView.setTag("treasure");
                        // A view inflated with a null root has no parent yet, so on first
                        // inflation it is always added.
                        if (mLlView.getParent() == null)
                            rootView.addView(mLlView);

                        // Moves the box to the end of the frame's child order so it draws above
                        // the page content.
                        rootView.bringChildToFront(mLlView);
                        // The icon is looked up through the whole content frame, not only inside
                        // the new box.
                        rootView.findViewById(R.id.iv_treasure).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The page's params as they are at the tap, not as they were when the box was
                                // built. The current url is encoded, so its own query stays in the one value.
                                KidBaseViewModel.PageParamModel pageParamModel = baseViewModel.getPageParamModel().getValue();
                                // For example, a current URL of a?b=1 is sent as
                                // currentUrl=a%3Fb%3D1.
                                String url = String.format("https://w.store.example/rkhy/handbook/?cmd=share&sharetype=0&refresh=no&pageLevelId=%s&cmdId=%s&currentUrl=%s",
                                        pageParamModel.getPageLevelId(), pageParamModel.getCmdId(), Uri.encode(pageParamModel.getCurrentUrl()));

                                // This model's bundle is used only by the kwh5 fallback below.
                                EnterH5Model enterH5Model = new EnterH5Model();
                                enterH5Model.setUrl(url);
                                try {
                                    // A true result means the interceptor took the URL, and no
                                    // route is opened.
                                    if (!KWInternal.getInstance().getInterceptor().intercept((KidBaseActivity) activity, url, null, null)) {
                                        // If the router cannot open the URL itself, the same URL
                                        // goes to the kwh5 route inside the bundle.
                                        if (!KWInternal.getInstance().getRouter().kwOpenRouter(activity, url))
                                            KWInternal.getInstance().getRouter().kwOpenRouter(activity, "kwh5", enterH5Model.toBundle());
                                    }
                                } catch (Exception e) {
                                    // Any exception from the interceptor or router is printed, and
                                    // the tap has no further effect.
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        // The box is already in the frame and the page is whitelisted again, so it
                        // is only made visible and keeps its earlier click listener.
                        mLlView.setVisibility(View.VISIBLE);
                    }
                }


            }
        });
    }

    /**
     * This and the two hooks below return null; the box is handled only from onActivityResumed.
     */
    @Override
    protected String cacheKey() {
        return null;
    }

    @Override
    protected IKWActivityDelegate createActivityDelegate(KidBaseActivity activity) {
        return null;
    }

    @Override
    protected List<FragmentManager.FragmentLifecycleCallbacks> createFragmentLifecycleCallbacks() {
        return null;
    }
}
