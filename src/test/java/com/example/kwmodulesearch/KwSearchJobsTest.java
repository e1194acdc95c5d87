package com.example.kwmodulesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.activity.SearchCategoryActivity;
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity;
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity;
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment;
import com.example.kwmodulesearch.fragment.KwSearchCategoryFragment;
import com.example.kwmodulesearch.fragment.KwSearchCategoryInnerFragment;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.util.PreferencesUtil;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.KWInternal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quarinex.stubserver.StubServer;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

/**
 * The search jobs through the screens, against the server replacement on loopback: type a keyword
 * and search, see the result tabs and the products found, and browse the categories.
 */
@RunWith(RobolectricTestRunner.class)
public class KwSearchJobsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // what the app's start sets up
        KWCacher.init(RuntimeEnvironment.getApplication());
        KWInternal.getInstance().setAppProxy(appProxy());
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty("kw.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("kw.server");
        KWInternal.getInstance().setAppProxy(null);
        server.stop();
    }

    /**
     * The app's proxy as the app shell answers it for a guest in one city; other questions get
     * nothing.
     */
    private static IAppProxy appProxy() {
        return (IAppProxy) Proxy.newProxyInstance(IAppProxy.class.getClassLoader(), new Class<?>[]{IAppProxy.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getCityCode":
                            return "110100";
                        case "getRegionId":
                            return Observable.just("110000_110100_110101");
                        case "getAddressEntity":
                            return Observable.just(new Pair<>("", ""));
                        case "getDeviceId":
                            return "device-1";
                        case "kwGetContext":
                            return RuntimeEnvironment.getApplication();
                        default:
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void keywordSearchOpensTheResultsAndIsRemembered() {
        KwSearchKeyMainActivity page = Robolectric.buildActivity(KwSearchKeyMainActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.search_edittext)).setText("奶粉");
        page.findViewById(R.id.search_tv).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(KwMixedSearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("奶粉", next.getStringExtra("key"));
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
        assertEquals(1, page.getMixSearchViewModel().getItems().get(0).getType());

        waitFor(() -> productTab(page) != null && productTab(page).getAdapter().getItemCount() >= 3);
        RecyclerView list = productTab(page).getRecyclerView();
        int products = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 4 || list.getAdapter().getItemViewType(i) == 40) {
                products++;
            }
        }
        assertEquals(3, products);
        // sorted by the server's relevance order, the first product is the first stored one
        assertEquals("1001", ((SearchResponseBean.ProductRow) productTab(page).getAdapter().getItems().get(0)).getSkuId());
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
        assertEquals("c1", KwSearchSingIeIntance.getInstance().getCategoryId());
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static KwProductSearchResultFragment productTab(KwMixedSearchResultActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KwProductSearchResultFragment) {
                return (KwProductSearchResultFragment) fragment;
            }
        }
        return null;
    }
}
