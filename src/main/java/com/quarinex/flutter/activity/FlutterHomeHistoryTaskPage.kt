/*
 * A Flutter page whose only change is the route "home_history_task_list".
 */
package com.quarinex.flutter.activity

class FlutterHomeHistoryTaskPage : FlutterLightBaseActivity() {

    override fun pageUrl(): String = "home_history_task_list"
    
}
