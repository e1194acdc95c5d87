package com.quarinex.flutter.activity;

public class FlutterOpportunityListPage extends FlutterLightBaseActivity {

    @Override
    public String pageUrl() {
        // Initial Flutter route. It also decides whether the group engine is used.
        return "opportunity_type_list_page";
    }
}
