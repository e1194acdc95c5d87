/*
 * Contract for opening app routes from an Activity, either by URL or by a command with parameters.
 */
package com.quarinex.flutter_component.plugin

import android.app.Activity

interface IFlutterRouter {
    fun openRouter(context: Activity, url: String)
    /***
     * 打开携带回调命令的自定义router
     */
    fun openAdditionalRouter(context: Activity, cmd: String, param: Map<String, Any?>)
}
