/*
 * Opens the Flutter route "rkhy_expert_list" in a light-status-bar Flutter activity.
 */
package com.quarinex.flutter.activity;

public class FlutterConsultantSelectPage extends FlutterLightBaseActivity {

    @Override
    public String pageUrl() {
        String pageUrl = "rkhy_expert_list";
        return pageUrl;
    }
}
