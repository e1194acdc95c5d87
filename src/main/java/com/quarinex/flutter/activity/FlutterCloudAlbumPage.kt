/*
 * Activity that hosts the Flutter route "cloud_album_page" in a FlutterCloudAlbumFragment, built
 * with this page's parameters and that route as its initial route.
 */
package com.quarinex.flutter.activity

import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment

class FlutterCloudAlbumPage : FlutterLightBaseActivity() {

    override fun pageUrl(): String {
        return "cloud_album_page"
    }

    override fun createFlutterFragment(): BaseKidFlutterFragment {
        return BaseKidFlutterEngineBuilder(FlutterCloudAlbumFragment::class.java)
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .build()
    }
}
