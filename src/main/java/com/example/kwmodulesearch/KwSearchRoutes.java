package com.example.kwmodulesearch;

import com.example.kwmodulesearch.activity.result.KwSocialebSearchResultActivity;
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwSocialebProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwStoreSearchResultFragment;
import com.quarinex.router.core.Warehouse;

/**
 * Path routes of the search module: the result tabs that the mixed result page builds by path,
 * and the social e-commerce result page.
 */
public class KwSearchRoutes {

    public static void register() {
        Warehouse.routes.put("search_product_result", KwSocialebProductSearchResultFragment.class);
        Warehouse.routes.put("search_store_result", KwStoreSearchResultFragment.class);
        Warehouse.routes.put("search_pop_product_result", KwProductSearchResultFragment.class);
        Warehouse.routes.put("socialebHomeSearchResult", KwSocialebSearchResultActivity.class);
    }
}
