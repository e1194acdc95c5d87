/*
 * Hosts the cloud album upload Flutter screen by building a FlutterCloudAlbumUploadFragment with
 * the page parameters and the "cloud_album_upload_page" route, so that page's channel calls reach
 * the fragment.
 */
package com.quarinex.flutter.activity

import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment

class FlutterCloudAlbumUploadPage : FlutterLightBaseActivity() {

    override fun createFlutterFragment(): BaseKidFlutterFragment {
        return BaseKidFlutterEngineBuilder(FlutterCloudAlbumUploadFragment::class.java)
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .build()
    }

    override fun pageUrl(): String {
        return "cloud_album_upload_page"
    }
}
