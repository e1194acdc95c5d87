package com.quarinex.flutter.activity;

public class FlutterOpportunityPkListPage extends FlutterLightBaseActivity {

    @Override
    public String pageUrl() {
        // Initial Flutter route. It also decides whether the group engine is used.
        return "opportunity_pk_list_page";
    }
}
