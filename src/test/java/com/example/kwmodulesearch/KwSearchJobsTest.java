/*
 * Robolectric tests that drive the search screens as a user would: each test builds an activity,
 * waits for the asynchronous answers, then reads the intents started, the adapters, the fragments
 * and the stored preferences. The answers arrive off the main thread, so waitFor alternates
 * running queued main-thread work with short sleeps until a condition holds. Most checks reach the
 * product list through productTab, products and find, which walks nested fragment managers. Some
 * tests change shared state (the location in KWCacher, the categories on the AppTestEnv server,
 * the default uncaught-exception handler), and the last of these is put back in a finally block.
 */
package com.example.kwmodulesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.activity.KwSuperMarketActivity;
import com.example.kwmodulesearch.activity.SearchCategoryActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.activity.result.KwProductSearchResultActivity;
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwSearchCategoryFragment;
import com.example.kwmodulesearch.fragment.KwSearchCategoryInnerFragment;
import com.example.kwmodulesearch.fragment.KwSearchSuperMarketInnerFragment;
import com.example.kwmodulesearch.fragment.KwSelectStockDialogFragment;
import com.example.kwmodulesearch.fragment.KwStockDialogFragment;
import com.example.kwmodulesearch.fragment.KwSuperMarketProductFragment;
import com.example.kwmodulesearch.model.KwSelectStoreModel;
import com.example.kwmodulesearch.model.KwStockModel;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.mvp.KWSearchResultPresent;
import com.example.kwmodulesearch.util.PreferencesUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kwmoduleopenness.OpenConstants;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleopenness.activity.OpenProductDetailActivity;
import com.quarinex.kwmoduleopenness.fragment.OpenProductDetailFragment;
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.cache.cacher.action.StringAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The search jobs through the screens, against the server replacement on loopback: type a keyword
 * and search, see the result tabs and the products found, filter them, see where a product is in stock,
 * browse the categories and the supermarket.
 */
@RunWith(RobolectricTestRunner.class)
public class KwSearchJobsTest {
    /**
     * Polls at most 200 times, about 5 seconds of sleeping in all. The condition is checked before
     * each round, so one that already holds returns without idling. The final assert calls it once
     * more and fails the test if it still does not hold.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Runs the tasks queued on the main looper, so results posted back to the UI thread
            // are applied; the sleep gives background work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void keywordSearchOpensTheResultsAndIsRemembered() throws Exception {
        KwSearchKeyMainActivity page = Robolectric.buildActivity(KwSearchKeyMainActivity.class).setup().get();
        // the hot words come from the server and stand under their title
        RecyclerView hot = page.findViewById(R.id.flex_hot_tag);
        // The hot-word list fills only after the server answers, so its position is checked after
        // it has items.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0);
        View root = page.getWindow().getDecorView();
        // The position check below needs real top and bottom values, and only a measure and layout
        // pass sets them; 720 by 1280 is an exact phone-sized frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertTrue(hot.getTop() >= page.findViewById(R.id.tv_hot_title).getBottom());
        ((EditText) page.findViewById(R.id.search_edittext)).setText("奶粉");
        page.findViewById(R.id.search_tv).performClick();

        // Robolectric records the started intent instead of launching the activity, so the test
        // reads the key it carries.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KwMixedSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("奶粉", next.getStringExtra("key"));
        // The searched word is stored in the history under the "SEARCH_PRODUCT" list.
        assertTrue(PreferencesUtil.getNewHistoryWords(page, "SEARCH_PRODUCT").contains("奶粉"));
    }

    @Test
    public void resultsShowATabPerKindAndTheProductsFound() throws Exception {
        Intent intent = new Intent().putExtra("key", "奶粉");
        final KwMixedSearchResultActivity page = Robolectric.buildActivity(KwMixedSearchResultActivity.class, intent).setup().get();
        // the screen draws its own search bar: no action bar above it
        assertNull(page.getSupportActionBar());
        final TabLayout tabs = page.findViewById(R.id.tabLayout);
        // three products and one shop carry the word
        waitFor(() -> tabs.getTabCount() == 2);
        // Type 1 is the kind that MixSearchTabsTest titles as products, so the product kind is
        // listed first.
        assertEquals(1, page.getMixSearchViewModel().getItems().get(0).getType());

        // Waits for at least three adapter items because the adapter can hold other rows besides
        // products; the exact count is taken next.
        waitFor(() -> productTab(page) != null && productTab(page).getAdapter().getItemCount() >= 3);
        RecyclerView list = productTab(page).getRecyclerView();
        int products = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only view types 4 and 40 are counted, so any other rows in the list leave the count
            // of 3 unchanged.
            if (list.getAdapter().getItemViewType(i) == 4 || list.getAdapter().getItemViewType(i) == 40) {
                products++;
            }
        }
        assertEquals(3, products);
        // sorted by the server's relevance order, the first product is the first stored one
        assertEquals("1001", ((SearchResponseBean.ProductRow) productTab(page).getAdapter().getItems().get(0)).getSkuId());
        // Without an inventoryFlag extra the share icon stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.iv_share).getVisibility());
        // this app (code RKHY) offers the store-stock results for sharing
        KwMixedSearchResultActivity stock = Robolectric.buildActivity(KwMixedSearchResultActivity.class,
                new Intent().putExtra("key", "奶粉").putExtra("inventoryFlag", "1")).setup().get();
        assertEquals(View.VISIBLE, stock.findViewById(R.id.iv_share).getVisibility());
        // its own answer comes before the test ends (a late one would lay out its tabs in the next test's start)
        waitFor(() -> ((TabLayout) stock.findViewById(R.id.tabLayout)).getTabCount() > 0);
    }

    @Test
    public void sharingACouponResultCarriesTheCouponAndRule() throws Exception {
        // KwProductSearchResultActivity is built but held as a KwMixedSearchResultActivity, so it
        // inherits the mixed page's views and share button.
        KwMixedSearchResultActivity page = Robolectric.buildActivity(KwProductSearchResultActivity.class, new Intent()
                .putExtra("key", "奶粉").putExtra("inventoryFlag", "1").putExtra("couponid", "501").putExtra("promotionid", "77"))
                .setup().get();
        // The tabs appear only after the answer, and the share is tapped only once that answer is
        // in.
        waitFor(() -> ((TabLayout) page.findViewById(R.id.tabLayout)).getTabCount() > 0);
        page.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share fragment keeps its entity in a private field, read here by reflection once
        // find has located the fragment anywhere in the fragment tree.
        Field entity = KwShareFragment.class.getDeclaredField("mShareEntity");
        entity.setAccessible(true);
        String path = ((ShareEntity) entity.get(find(page.getSupportFragmentManager(), KwShareFragment.class))).getPath();
        // the mini program's promotion page opens with the coupon and the rule it was searched under
        assertTrue(path, URLDecoder.decode(path, "utf-8").contains("pagetype=promotionResult&key=奶粉&couponid=501&promotionid=77"));
    }

    @Test
    public void storeTabSearchAddsAProductToTheEmployeesList() throws Exception {
        // The logged-in environment is kept for its server store, which is read after the add.
        AppTestEnv env = new AppTestEnv().login();
        // the store tab's search (OpenHomeFragment.openSearch), then a keyword
        Activity host = AppTestEnv.host();
        // The router call must report that it handled the path; the activity it starts is picked
        // up from the host's recorded intents.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, OpenConstants.INSTANCE.getPRODUCT_SEARCH()));
        KwSearchKeyMainActivity keys = Robolectric.buildActivity(KwSearchKeyMainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) keys.findViewById(R.id.search_edittext)).setText("奶粉");
        keys.findViewById(R.id.search_tv).performClick();
        KwMixedSearchResultActivity page = Robolectric.buildActivity(KwMixedSearchResultActivity.class,
                shadowOf(keys).getNextStartedActivity()).setup().get();
        // The add button exists only once a product row is bound, so the wait covers both the
        // three products and that view.
        waitFor(() -> products(page).size() == 3 && productTab(page).getRecyclerView().findViewById(R.id.iv_add2cart) != null);

        // the first product's add goes onto the employee's own list
        productTab(page).getRecyclerView().findViewById(R.id.iv_add2cart).performClick();
        // The toast text confirms that the add finished before the server store is read.
        waitFor(() -> "已加入清单".equals(ShadowToast.getTextOfLatestToast()));
        // The server stored the add in its openList with the first product's skuid 1001, under
        // activity A100.
        assertEquals("A100", env.server.store.first("openList", "skuid", "1001").get("activityID").getAsString());
    }

    @Test
    public void aProductFoundOpensItsOwnDetail() throws Exception {
        new AppTestEnv().login();
        // Each call searches its own word and opens the row whose title matches exactly.
        OpennessProductDetailModel milk = openedFrom("奶粉", "婴儿奶粉 1段 800g");
        assertEquals("婴儿奶粉 1段 800g", milk.getName());
        assertEquals(12900, milk.getPrice());
        assertEquals("纸尿裤 L码 54片", openedFrom("纸尿裤", "纸尿裤 L码 54片").getName());
    }

    /** Searches the word, taps the product row of that title and answers the product of the detail that opens. */
    private static OpennessProductDetailModel openedFrom(String word, String title) {
        KwMixedSearchResultActivity page = Robolectric.buildActivity(KwMixedSearchResultActivity.class,
                new Intent().putExtra("key", word)).setup().get();
        // A one-element array lets the lambda hand the found row back, since a lambda can only
        // capture locals that are effectively final.
        View[] row = new View[1];
        // The row is looked up again on each poll, because rows appear only once the list has been
        // laid out.
        AppTestEnv.waitFor("the product " + title, () -> (row[0] = rowTitled(page, title)) != null);
        row[0].performClick();
        OpenProductDetailActivity detail = Robolectric.buildActivity(OpenProductDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The detail activity hosts its fragment in fragment_container.
        OpenProductDetailFragment fragment = (OpenProductDetailFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // The zip model and its product detail arrive together with the answer, so both are
        // checked for null.
        AppTestEnv.waitFor("the detail", () -> fragment.getMZipModel() != null && fragment.getMZipModel().getProductDetailModel() != null);
        return fragment.getMZipModel().getProductDetailModel();
    }

    /**
     * Only the child views of the RecyclerView are searched, so a matching item that is not
     * currently shown gives null, as does a missing product tab. contentEquals compares the
     * CharSequence from getText without converting it.
     */
    private static View rowTitled(KwMixedSearchResultActivity page, String title) {
        RecyclerView list = productTab(page) == null ? null : productTab(page).getRecyclerView();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_title);
            if (shown != null && title.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void filtersComeFromTheProductsFoundAndNarrowThem() throws Exception {
        final KwMixedSearchResultActivity page = Robolectric.buildActivity(KwMixedSearchResultActivity.class,
                new Intent().putExtra("key", "奶粉")).setup().get();
        // After the wait, the filters read next belong to the answer for all three milk powders.
        waitFor(() -> products(page).size() == 3);
        // the sort bar, the filters of the three milk powders (category, brand, net content), self-run first above
        assertEquals(View.VISIBLE, page.findViewById(R.id.sort_head).getVisibility());
        // Each entry is a property id and its number of values, in the view model's order, so the
        // order is part of the check.
        assertEquals(Arrays.asList("-1=3", "brand=2", "p1=1"), properties(page));
        assertEquals(Arrays.asList("-2_1", "brand", "p1"), page.getMixSearchViewModel().getFilterContent());

        // in stock only: the 4段 one, out of stock, goes; then one brand of the two left: one category left for
        // it, the other brand still offered
        page.findViewById(R.id.rl_search_checkbox).performClick();
        waitFor(() -> products(page).size() == 2);
        // Selects value b2 of the brand property. With the in-stock filter already on, this leaves
        // one product: 1002.
        page.getSelects(new ArrayList<>(Collections.singletonList("b2")), "brand");
        waitFor(() -> products(page).size() == 1);
        assertEquals("1002", products(page).get(0).getSkuId());
        // After the narrowing, property -1 drops from 3 values to 1 while brand keeps both of its
        // values, as the comment above expects.
        assertEquals(Arrays.asList("-1=1", "brand=2", "p1=1"), properties(page));
    }

    /** The filter properties of the last answer, each with its number of values. */
    private static List<String> properties(KwMixedSearchResultActivity page) {
        // Built fresh from the latest answer's meta list on each call, so it reflects the filters
        // now in force.
        List<String> properties = new ArrayList<>();
        for (SearchResponseBean.ProductMeta meta : page.getMixSearchViewModel().getMProductMetaList()) {
            properties.add(meta.getPropertyId() + "=" + meta.getMetaAttItems().size());
        }
        return properties;
    }

    @Test
    public void stockOfAProductShowsTheStoresThatHaveIt() throws Exception {
        // where the location service put the user: at store 101
        KWCacher.getInstance().put(new StringAction("key_location_latitude", "39.9150"));
        KWCacher.getInstance().put(new StringAction("key_location_longitude", "116.4040"));
        // The controller is kept so that the same activity can be recreated at the end.
        ActivityController<KwMixedSearchResultActivity> controller = Robolectric.buildActivity(KwMixedSearchResultActivity.class,
                new Intent().putExtra("key", "4段")).setup();
        final KwMixedSearchResultActivity page = controller.get();
        // The keyword 4段 matches one product; the wait also needs its stock view, which exists
        // only once the row is bound.
        waitFor(() -> products(page).size() == 1 && productTab(page).getRecyclerView().findViewById(R.id.tv_stock) != null);
        // out of stock here, in stock in two stores of the city: the nearer one first
        View stock = productTab(page).getRecyclerView().findViewById(R.id.tv_stock);
        assertEquals(View.VISIBLE, stock.getVisibility());
        stock.performClick();
        // The stock dialog is shown from the product tab, so it sits in that fragment's child
        // manager, not in the activity's.
        waitFor(() -> find(productTab(page).getChildFragmentManager(), KwStockDialogFragment.class) != null);
        RecyclerView stores = find(productTab(page).getChildFragmentManager(), KwStockDialogFragment.class)
                .requireView().findViewById(R.id.rc_stock);
        assertEquals(2, stores.getAdapter().getItemCount());
        assertEquals("东城王府井店", storeName(stores));

        // the nearby stores that have it (the app knows no district: all of them), the nearer first
        KwSelectStoreModel near = new KWSearchResultPresent(page).getSelectStock("1003").blockingFirst();
        assertEquals(2, near.getData().size());
        // The first store, the nearer one, has 5 available.
        assertEquals(5, near.getData().get(0).getAvailableNum());
        // Shown on the activity's manager; the idle commits the transaction so the dialog's view
        // exists before it is read.
        KwSelectStockDialogFragment.getInstance("1003", null, near.getData()).show(page.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        stores = find(page.getSupportFragmentManager(), KwSelectStockDialogFragment.class).requireView().findViewById(R.id.rc_stock);
        assertEquals("东城王府井店", storeName(stores));

        // the screen turns: the system makes both sheets again, with their stores
        KwStockModel.StoreListBean store = new KwStockModel.StoreListBean();
        store.setEntityname("东城王府井店");
        KwStockDialogFragment.getInstance("1003", null, "1", Arrays.asList(store)).show(page.getSupportFragmentManager(), null);
        // recreate destroys the activity and builds a new one from its saved state; both dialogs
        // must come back with their lists, read from the new activity's manager.
        KwMixedSearchResultActivity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        stores = find(again.getSupportFragmentManager(), KwSelectStockDialogFragment.class).requireView().findViewById(R.id.rc_stock);
        assertEquals("东城王府井店", storeName(stores));
        stores = find(again.getSupportFragmentManager(), KwStockDialogFragment.class).requireView().findViewById(R.id.rc_stock);
        assertEquals("东城王府井店", storeName(stores));
    }

    @Test
    public void superMarketListsTheProductsOfTheFirstSubCategory() throws Exception {
        final KwSuperMarketActivity page = Robolectric.buildActivity(KwSuperMarketActivity.class).setup().get();
        // The wait needs both the product fragment and an adapter holding exactly one item.
        waitFor(() -> {
            KwSuperMarketProductFragment list = find(page.getSupportFragmentManager(), KwSuperMarketProductFragment.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        });
        // 奶粉, then 1段
        KwSuperMarketProductFragment list = find(page.getSupportFragmentManager(), KwSuperMarketProductFragment.class);
        assertEquals("1001", ((SearchResponseBean.ProductRow) list.getAdapter().getItems().get(0)).getSkuId());
    }

    @Test
    public void superMarketKeepsOneListWhenItsViewComesBack() throws Exception {
        final KwSuperMarketActivity page = Robolectric.buildActivity(KwSuperMarketActivity.class).setup().get();
        waitFor(() -> find(page.getSupportFragmentManager(), KwSearchSuperMarketInnerFragment.class) != null);
        KwSearchSuperMarketInnerFragment inner = find(page.getSupportFragmentManager(), KwSearchSuperMarketInnerFragment.class);
        // the sub category's view goes and comes back (as from the back stack): its list is the one it had
        inner.getParentFragmentManager().beginTransaction().detach(inner).commitNow();
        inner.getParentFragmentManager().beginTransaction().attach(inner).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, inner.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void superMarketSubCategoryListsItsProductsAgainWhenTheScreenIsRecreated() throws Exception {
        // A plain AppCompatActivity hosts the inner fragment alone, made for "c1" and "n2", so the
        // recreate tests only that fragment.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, KwSearchSuperMarketInnerFragment.Companion.getInstance("c1", "n2")).commitNow();
        // The same condition is used before and after the recreate, so the restored fragment must
        // load its list again.
        Callable<Boolean> listed = () -> {
            KwSuperMarketProductFragment list = find(screen.get().getSupportFragmentManager(), KwSuperMarketProductFragment.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
        };
        waitFor(listed);
        screen.recreate();
        waitFor(listed);
        KwSuperMarketProductFragment list = find(screen.get().getSupportFragmentManager(), KwSuperMarketProductFragment.class);
        // The reloaded list's first item is product 1002.
        assertEquals("1002", ((SearchResponseBean.ProductRow) list.getAdapter().getItems().get(0)).getSkuId());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String storeName(RecyclerView stores) {
        // Creates and binds a holder for position 0 with view type 0 directly, so the name can be
        // read even when the RecyclerView has not laid out any rows.
        RecyclerView.Adapter adapter = stores.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(stores, 0);
        adapter.bindViewHolder(holder, 0);
        return ((TextView) holder.itemView.findViewById(R.id.tv_store_name)).getText().toString();
    }

    /**
     * Keeps only the ProductRow items, in adapter order. The result is empty while the tab or its
     * adapter is missing, so waitFor conditions can call it before the answer.
     */
    private static List<SearchResponseBean.ProductRow> products(KwMixedSearchResultActivity page) {
        List<SearchResponseBean.ProductRow> rows = new ArrayList<>();
        if (productTab(page) != null && productTab(page).getAdapter() != null) {
            for (Object item : productTab(page).getAdapter().getItems()) {
                if (item instanceof SearchResponseBean.ProductRow) {
                    rows.add((SearchResponseBean.ProductRow) item);
                }
            }
        }
        return rows;
    }

    @Test
    public void categoryPageListsCategoriesAndWhatIsUnderTheFirst() throws Exception {
        final SearchCategoryActivity page = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        waitFor(() -> {
            KwSearchCategoryFragment nav = find(page.getSupportFragmentManager(), KwSearchCategoryFragment.class);
            return nav != null && nav.getView() != null
                    && ((RecyclerView) nav.getView().findViewById(R.id.rv_category)).getAdapter().getItemCount() == 2;
        });
        // the first category opens by itself: its sub category with two nodes
        waitFor(() -> {
            KwSearchCategoryInnerFragment inner = find(page.getSupportFragmentManager(), KwSearchCategoryInnerFragment.class);
            return inner != null && inner.getView() != null
                    && ((RecyclerView) inner.getView().findViewById(R.id.recyclerView_sub_category)).getAdapter().getItemCount() == 1;
        });
        // Opening the first category records its id, c1, in the shared singleton.
        assertEquals("c1", KwSearchSingIeIntance.getInstance().getCategoryId());
    }

    @Test
    public void categoryPageStaysUpWhenTheServerHasNoCategories() throws Exception {
        // The server's category list is emptied in place before the page is built, so the page
        // gets an empty answer.
        JsonArray categories = new AppTestEnv().server.store.all("search_categories");
        while (categories.size() > 0) {
            categories.remove(0);
        }
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        // Exceptions from any thread are collected instead of ending the run; the previous handler
        // is put back in finally so later tests keep it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            final SearchCategoryActivity page = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
            // nothing to list: the page still opens its (empty) first entry instead of crashing
            waitFor(() -> !uncaught.isEmpty()
                    || find(page.getSupportFragmentManager(), KwSearchCategoryInnerFragment.class) != null);
            assertEquals("[]", uncaught.toString());
            KwSearchCategoryFragment nav = find(page.getSupportFragmentManager(), KwSearchCategoryFragment.class);
            assertEquals(0, ((RecyclerView) nav.requireView().findViewById(R.id.rv_category)).getAdapter().getItemCount());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Depth-first search over the manager's fragments in list order, returning the first instance
     * of the type, looking first at the fragment itself and then at its children; null if none is
     * found.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Children are searched only for added fragments; androidx throws when the child
            // manager of a fragment that has not been attached is asked for.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first product tab, or null
     * before the tabs are built.
     */
    private static KwProductSearchResultFragment productTab(KwMixedSearchResultActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KwProductSearchResultFragment) {
                return (KwProductSearchResultFragment) fragment;
            }
        }
        return null;
    }
}
