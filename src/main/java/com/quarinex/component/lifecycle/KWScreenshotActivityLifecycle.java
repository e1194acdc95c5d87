/*
 * Concrete activity lifecycle that gives each qualifying activity a KWScreenshotDelegate under its
 * own cache key and registers no fragment callbacks.
 */
package com.quarinex.component.lifecycle;

import androidx.fragment.app.FragmentManager;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.lifecycle.delegate.IKWActivityDelegate;
import com.quarinex.component.lifecycle.delegate.KWScreenshotDelegate;

import java.util.List;

public class KWScreenshotActivityLifecycle extends KWBaseActivityLifecycle {

    /**
     * A distinct key keeps this delegate from colliding with other lifecycles that share the same
     * activity cache.
     */
    static String ACTIVITY_DELEGATE = "kw_activity_screenshot_delegate";

    @Override
    protected String cacheKey() {
        return ACTIVITY_DELEGATE;
    }

    @Override
    protected IKWActivityDelegate createActivityDelegate(KidBaseActivity activity) {
        return new KWScreenshotDelegate(activity);
    }

    @Override
    protected List<FragmentManager.FragmentLifecycleCallbacks> createFragmentLifecycleCallbacks() {
        // Returning null makes the base class skip fragment callback registration.
        return null;
    }
}
