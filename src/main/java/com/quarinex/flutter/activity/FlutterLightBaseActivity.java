/*
 * Base activity for Flutter pages that only name a route. Each subclass supplies pageUrl(), and
 * this class uses that value as the fragment's initial route and as the key for choosing the
 * engine group. It also makes the status bar transparent and switches it to light mode.
 */
package com.quarinex.flutter.activity;

import com.quarinex.component.util.StatusBarUtil;
import com.quarinex.flutter.fragment.RkKidFlutterFragment;
import com.quarinex.flutter.page.base.KWFlutterEngineSelector;
import com.quarinex.flutter_component.page.BaseKidFlutterFragment;
import com.quarinex.flutter_component.page.KidFlutterBaseActivity;

public abstract class FlutterLightBaseActivity extends KidFlutterBaseActivity<BaseKidFlutterFragment> {

    @Override
    public void initActivityWindow() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public BaseKidFlutterFragment createFlutterFragment() {
        // The fragment class and the page parameters come from the base activity and are passed to
        // the builder unchanged.
        return new RkKidFlutterFragment.RKFlutterEngineBuilder(getFlutterFragmentClass())
                .setParam(getPageParam())
                .initialRoute(pageUrl())
                .build();
    }

    @Override
    public boolean useEngineGroup() {
        // The same route string decides whether this page may share a grouped engine.
        return KWFlutterEngineSelector.canUseGroupEngine(pageUrl());
    }
}
