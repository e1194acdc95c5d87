/*
 * Hosts the material-detail Flutter page by building a FlutterMaterialDetailFragment with the page
 * parameters and pageUrl() as its initial route.
 */
package com.quarinex.flutter.activity

import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment

class FlutterMaterialDetailPage : FlutterLightBaseActivity() {

    override fun createFlutterFragment(): BaseKidFlutterFragment {
        return BaseKidFlutterEngineBuilder(FlutterMaterialDetailFragment::class.java)
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .build()
    }

    /**
     * The builder above also uses this value as the initial route.
     */
    override fun pageUrl(): String = "material_detail"

}
