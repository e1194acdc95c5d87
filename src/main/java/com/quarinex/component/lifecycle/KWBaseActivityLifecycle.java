/*
 * Application-wide activity callbacks that attach one helper delegate to each qualifying activity
 * and forward lifecycle events to it. The delegate is stored in the activity's own cache map,
 * reached through IUiCacheProvider, under the key a subclass gives in cacheKey. It is created in
 * onActivityCreated, looked up again on every later event, and removed after onDestroy. No
 * delegate lives in this object, so one instance can serve many activities at once. Independently,
 * every FragmentActivity gets the fragment callbacks the subclass supplies.
 */
package com.quarinex.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quarinex.component.IUiCacheProvider;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.lifecycle.delegate.IKWActivityDelegate;

import java.util.List;
import java.util.Map;

public abstract class KWBaseActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities without a cache get no delegate, but still get fragment callbacks below.
        if (activity instanceof IUiCacheProvider) {
            IKWActivityDelegate kwActivityDelegate = fetchKWActivityDelegate(activity);
            String cacheKey = cacheKey();

            // A null cacheKey turns delegates off entirely; a delegate already in the cache is
            // reused instead of replaced.
            if (kwActivityDelegate == null && cacheKey != null) {
                IUiCacheProvider provider = (IUiCacheProvider) activity;
                Map<String, Object> map = getCacheFromActivity(provider);
                // A cache provider that is not a KidBaseActivity gets no delegate, and every later
                // event finds null for it.
                if (activity instanceof KidBaseActivity) {
                    kwActivityDelegate = createActivityDelegate((KidBaseActivity)activity);
                    // provideCache must return a writable map that persists between calls, because
                    // every later callback reads the delegate back from it.
                    map.put(cacheKey, kwActivityDelegate);
                }
            }

            if (kwActivityDelegate != null) {
                kwActivityDelegate.onCreate(savedInstanceState);
            }
        }
        // Runs for every activity, whether or not it got a delegate.
        registerFragmentCallbacks(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each event fetches the delegate fresh from the activity's cache, and does nothing when
        // there is none.
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IKWActivityDelegate delegate = fetchKWActivityDelegate(activity);
        if (delegate != null) {
            delegate.onDestroy();
            // This cast cannot fail, because fetchKWActivityDelegate returns non-null only for
            // IUiCacheProvider activities.
            IUiCacheProvider provider = (IUiCacheProvider) activity;
            Map<String, Object> map = getCacheFromActivity(provider);
            // Removes only this delegate's entry, leaving other data in the activity's cache.
            map.remove(cacheKey());
        }
    }

    /**
     * Returns null when the activity has no cache or the key is null. Any object stored under the
     * key is cast to IKWActivityDelegate.
     */
    protected IKWActivityDelegate fetchKWActivityDelegate(Activity activity) {
        String key = cacheKey();
        if (activity instanceof IUiCacheProvider && key != null) {
            IUiCacheProvider provider = (IUiCacheProvider) activity;
            Map<String, Object> map = getCacheFromActivity(provider);
            return (IKWActivityDelegate) map.get(key);
        } else {
            return null;
        }
    }

    /**
     * Overridable hook; by default it returns the provider's map directly.
     */
    protected Map<String, Object> getCacheFromActivity(IUiCacheProvider provider) {
        return provider.provideCache();
    }

    private void registerFragmentCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            List<FragmentManager.FragmentLifecycleCallbacks> callbacks = createFragmentLifecycleCallbacks();
            // A null or empty list means no fragment callbacks are registered.
            if (callbacks != null && callbacks.size() > 0) {
                // Each callback is registered with recursive set to true, so it also receives
                // events for nested child fragments.
                for (FragmentManager.FragmentLifecycleCallbacks callback : callbacks) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(callback, true);
                }
            }
        }
    }

    /**
     * Key under which the delegate is cached; returning null disables delegates for this
     * lifecycle.
     */
    protected abstract String cacheKey();

    /**
     * Factory called once per activity, the first time no cached delegate exists.
     */
    protected abstract IKWActivityDelegate createActivityDelegate(KidBaseActivity activity);

    /**
     * May return null or an empty list to skip fragment registration.
     */
    protected abstract List<FragmentManager.FragmentLifecycleCallbacks> createFragmentLifecycleCallbacks();
}
