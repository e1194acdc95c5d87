/*
 * Platform view that shows the view of the RenKe fragment already held by the home activity,
 * instead of creating its own. The constructor keeps none of its arguments, and every lifecycle
 * callback is empty, so the fragment's owner keeps full control of that view's lifetime.
 */
package com.quarinex.flutter.fragment.plugin.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorlera.customapplication.modle.unionpop.UnionPopActivityLifecycle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

public class AndroidRenKeFragmentView implements PlatformView {

    public AndroidRenKeFragmentView(Context context, String id, BinaryMessenger messenger){
    }

    @Override
    public View getView() {
        // The home activity is looked up again on every call. Fragment.getView() returns null
        // while the fragment has no view created.
        return UnionPopActivityLifecycle.INSTANCE.getHomeActivity().getRenkeFragment().getView();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {

    }

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }
}
