/*
 * Fragment callbacks that attach a helper delegate to each qualifying fragment and forward its
 * lifecycle events. The delegate is kept in the fragment's own cache map, reached through
 * IUiCacheProvider, under the key a subclass gives in cacheKey. It is created in
 * onFragmentAttached, and every later event fetches it from that map and forwards the call if one
 * is present. Nothing removes the entry on detach or destroy. Instead, the next attach replaces a
 * cached delegate whose isAdded is false, so a fragment that is reattached gets a fresh delegate.
 */
package com.quarinex.component.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarinex.component.IUiCacheProvider;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.lifecycle.delegate.IKWFragmentDelegate;

import java.util.Map;

public abstract class KWBaseFragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        if (f instanceof IUiCacheProvider) {
            IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
            String cacheKey = cacheKey();
            // A new delegate is made when none is cached, or when the cached one reports it is not
            // added. For example, a delegate left over from an earlier attach with isAdded false
            // is replaced.
            if (cacheKey != null && (delegate == null || !delegate.isAdded())) {
                IUiCacheProvider provider = (IUiCacheProvider) f;
                Map<String, Object> map = getCacheFromFragment(provider);
                // A provider that is not a KidBaseFragment gets no new delegate, but a stale
                // cached one is still passed onAttach below.
                if (f instanceof KidBaseFragment) {
                    delegate = createFragmentDelegate((KidBaseFragment) f);
                    // Overwrites any stale entry under the same key, so only one delegate per key
                    // is kept.
                    map.put(cacheKey, delegate);
                }
            }

            if(delegate != null) {
                // Called only after creation, so the delegate sees onAttach first.
                delegate.onAttach(context);
            }
        }
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            // Passes on the created root view together with the saved state.
            delegate.onCreateView(v, savedInstanceState);
        }
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            // Bridges the fragment's activity-created event to the delegate's onActivityCreate.
            delegate.onActivityCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, Fragment f) {
        IKWFragmentDelegate delegate = fetchIKWFragmentDelegate(f);
        if(delegate != null) {
            // The delegate stays in the cache after onDetach; the isAdded check in
            // onFragmentAttached decides whether it is reused.
            delegate.onDetach();
        }
    }

    /**
     * Returns null when the fragment has no cache or the key is null; any other object stored
     * under the key is cast to IKWFragmentDelegate.
     */
    private IKWFragmentDelegate fetchIKWFragmentDelegate(Fragment f) {
        String key = cacheKey();
        if (f instanceof IUiCacheProvider && key != null) {
            IUiCacheProvider provider = (IUiCacheProvider) f;
            Map<String, Object> map = getCacheFromFragment(provider);
            return (IKWFragmentDelegate) map.get(key);
        } else {
            return null;
        }
    }

    private Map<String, Object> getCacheFromFragment(IUiCacheProvider provider) {
        return provider.provideCache();
    }

    /**
     * Key under which the delegate is cached; returning null disables delegates.
     */
    protected abstract String cacheKey();

    /**
     * Factory used on first attach, and again whenever the cached delegate is not added.
     */
    protected abstract IKWFragmentDelegate createFragmentDelegate(KidBaseFragment f);
}
