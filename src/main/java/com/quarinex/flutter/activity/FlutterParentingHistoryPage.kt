/*
 * A Flutter page that only sets its route to "parentinghistorymsghome".
 */
package com.quarinex.flutter.activity

class FlutterParentingHistoryPage : FlutterLightBaseActivity() {

    override fun pageUrl(): String = "parentinghistorymsghome"

}
