/*
 * Hosts the cloud-service Flutter page by building a FlutterCloudServiceOnlineFragment, using
 * getPageParam() for its parameters and pageUrl() for its initial route.
 */
package com.quarinex.flutter.activity

import com.quarinex.flutter_component.page.BaseKidFlutterEngineBuilder
import com.quarinex.flutter_component.page.BaseKidFlutterFragment

class FlutterCloudServiceOnlinePage : FlutterLightBaseActivity() {

    override fun createFlutterFragment(): BaseKidFlutterFragment {
        return BaseKidFlutterEngineBuilder(FlutterCloudServiceOnlineFragment::class.java)
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .build()
    }

    /**
     * The builder above reads this same value as the initial route.
     */
    override fun pageUrl(): String = "cloud_service_online"

}
