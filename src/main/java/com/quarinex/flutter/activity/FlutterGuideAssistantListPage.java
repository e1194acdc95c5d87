/*
 * Opens the Flutter route "guide_assistant_list_page" through the shared light base activity.
 */
package com.quarinex.flutter.activity;

public class FlutterGuideAssistantListPage extends FlutterLightBaseActivity {

    @Override
    public String pageUrl() {
        return "guide_assistant_list_page";
    }
}
