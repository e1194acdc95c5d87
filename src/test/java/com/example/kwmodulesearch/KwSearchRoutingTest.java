/*
 * Checks the two ways the search screens are found: the cmd table, which maps cmd strings to
 * activity classes, and the path routes that KwSearchRoutes.register puts into the router's
 * Warehouse map.
 */
package com.example.kwmodulesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.kwmodulesearch.activity.key.KwSearchKeyConsultantActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyDocumentActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyGrowthActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyProductActivity;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.activity.result.KwProductSearchResultActivity;
import com.example.kwmodulesearch.activity.result.KwSocialebSearchResultActivity;
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwSocialebProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwStoreSearchResultFragment;
import com.quarinex.router.core.Warehouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screens are reached by cmd (the result and keyword pages that kwsearch/kwb2csearch are
 * rewritten to) and by path (the result tabs the mixed page builds).
 */
@RunWith(RobolectricTestRunner.class)
public class KwSearchRoutingTest {

    @Test
    public void cmdsOpenTheSearchPages() {
        // Two cmds, kwlessonkeysearch and kwcoursekeysearch, lead to the same growth keyword page.
        KwSearchCmdValue table = new KwSearchCmdValue();
        assertEquals(KwProductSearchResultActivity.class, table.kwFindValueByCmd("kwproductsearchresult"));
        assertEquals(KwMixedSearchResultActivity.class, table.kwFindValueByCmd("kwmixsearchresult"));
        assertEquals(KwSearchKeyMainActivity.class, table.kwFindValueByCmd("kwmixkeysearch"));
        assertEquals(KwSearchKeyProductActivity.class, table.kwFindValueByCmd("kwproductkeysearch"));
        assertEquals(KwSearchKeyDocumentActivity.class, table.kwFindValueByCmd("kwsearchkeydocument"));
        assertEquals(KwSearchKeyConsultantActivity.class, table.kwFindValueByCmd("kwsearchkeyconsultant"));
        assertEquals(KwSearchKeyGrowthActivity.class, table.kwFindValueByCmd("kwlessonkeysearch"));
        assertEquals(KwSearchKeyGrowthActivity.class, table.kwFindValueByCmd("kwcoursekeysearch"));
        // the cmds before rewriting and other modules' cmds are not this table's
        assertNull(table.kwFindValueByCmd("kwsearch"));
        assertNull(table.kwFindValueByCmd("kwh5"));
        // A null cmd also gives null rather than throwing.
        assertNull(table.kwFindValueByCmd(null));
    }

    @Test
    public void pathsOfTheResultTabs() {
        // register has to run first, since Warehouse.routes holds only the paths registered into
        // it.
        KwSearchRoutes.register();
        assertEquals(KwSocialebProductSearchResultFragment.class, Warehouse.routes.get("search_product_result"));
        assertEquals(KwStoreSearchResultFragment.class, Warehouse.routes.get("search_store_result"));
        assertEquals(KwProductSearchResultFragment.class, Warehouse.routes.get("search_pop_product_result"));
        assertEquals(KwSocialebSearchResultActivity.class, Warehouse.routes.get("socialebHomeSearchResult"));
    }
}
