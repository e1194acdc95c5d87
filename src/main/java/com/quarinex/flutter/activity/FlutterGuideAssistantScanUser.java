/*
 * Opens the Flutter route "guide_assistant_scan_user" through the shared light base activity.
 */
package com.quarinex.flutter.activity;

public class FlutterGuideAssistantScanUser extends FlutterLightBaseActivity {

    @Override
    public String pageUrl() {
        return "guide_assistant_scan_user";
    }
}
