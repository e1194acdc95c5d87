/*
 * Activity that hosts the Flutter route "ksearchthreecategory" in a FlutterCategoryFragment, built
 * with this page's parameters and that route as its initial route.
 */
package com.quarinex.flutter.activity

import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment

class FlutterCategoryPage : FlutterLightBaseActivity() {

    override fun pageUrl(): String {
        return "ksearchthreecategory"
    }

    override fun createFlutterFragment(): BaseKidFlutterFragment {
        return BaseKidFlutterEngineBuilder(FlutterCategoryFragment::class.java)
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .build()
    }
}
