/*
 * Robolectric tests of the goods selection fragments. Each fragment is shown in a bare
 * `AppCompatActivity` by `show`, and its list is read through `rows`. `rows` waits until the
 * adapter holds at least the asked number of items and lays the list out very tall. It then
 * returns the bound item views that contain a price view, so rows without `tv_price` are left out.
 * Tests seed or edit `env.server.store` collections, or route one server URL to a custom answer,
 * then poll the views or the store. The list's page size, load-more retry and a fragment's state
 * across activity recreation are also checked.
 */
package com.lorlera.customapplication.ui.customlisttogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKChildcareServiceFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKFansLoveFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKGrowthPlusFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKHeardSelectionGoodsFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKHeartSelectionInsuranceFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKHotGoodsFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RkRecommendFragment;
import com.lorlera.customapplication.util.StringUtils;
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The goods selection lists, each a page of the store's selection, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    static <F extends Fragment> F show(F fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // `commitNow` makes the fragment's view exist when `show` returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The list's rows (views carrying a price) once it shows at least that many. */
    static List<View> rows(Fragment f, int list, int atLeast) {
        RecyclerView rv = f.requireView().findViewById(list);
        // Waits for at least `atLeast` items, not exactly that many. More may still arrive, and
        // the returned list may be shorter when items have no price view.
        AppTestEnv.waitFor("the list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast);
        // The height is large enough for the tests' lists to be bound in full. Rows laid out past
        // it would not be bound and so would be missing from the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 19200);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // `h` is null for positions not bound in this layout.
            if (h != null && h.itemView.findViewById(R.id.tv_price) != null) {
                rows.add(h.itemView);
            }
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hotGoodsBestSellingFirstAndPutOnTheShelf() {
        // A shelf record for sku 2002 makes that goods already on the store's shelf before the
        // list loads.
        JsonObject shelved = new JsonObject();
        shelved.addProperty("skuid", "2002");
        env.server.store.add("openShop", shelved);
        RKHotGoodsFragment f = show(RKHotGoodsFragment.getInstance(v -> { }, 0, true));
        List<View> rows = rows(f, R.id.recycler_view, 3);
        assertEquals(3, rows.size());
        // Row 0 holds the highest price and row 2 the lowest, as the test expects best sellers
        // first.
        assertEquals(StringUtils.getUnitYuan(12900), text(rows.get(0), R.id.tv_price));
        assertEquals(StringUtils.getUnitYuan(8900), text(rows.get(2), R.id.tv_price));
        // the store's shelf: 2002 is on it already
        AppTestEnv.waitFor("the shelf state", () -> text(rows(f, R.id.recycler_view, 3).get(1), R.id.tv_goods_shelf).equals(f.getString(R.string.shelf_on)));
        assertEquals(f.getString(R.string.shelf_off), text(rows.get(0), R.id.tv_goods_shelf));

        // Putting sku 2001 on the shelf is expected to add its record to `openShop` and relabel
        // its row.
        rows.get(0).findViewById(R.id.ll_shelf_op).performClick();
        AppTestEnv.waitFor("put on the shelf", () -> text(rows(f, R.id.recycler_view, 3).get(0), R.id.tv_goods_shelf).equals(f.getString(R.string.shelf_on)));
        assertTrue(env.server.store.first("openShop", "skuid", "2001") != null);
        // a shelved row only says so
        rows(f, R.id.recycler_view, 3).get(1).findViewById(R.id.ll_shelf_op).performClick();
        assertEquals(f.getString(R.string.on_shelf_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartSelectionShowsTheGoodsOfTheChosenTag() {
        RKHeardSelectionGoodsFragment f = show(RKHeardSelectionGoodsFragment.getInstance(v -> { }, 1, false));
        List<View> rows = rows(f, R.id.recycler_view, 2);
        LinearLayout tags = f.requireView().findViewById(R.id.tag_flow_layout);
        // Three tags are expected, with the first selected before any click.
        assertEquals(3, tags.getChildCount());
        assertTrue(tags.getChildAt(0).isSelected());
        assertEquals(2, rows.size());
        assertEquals(StringUtils.getUnitYuan(13900), text(rows.get(1), R.id.tv_price));

        tags.getChildAt(1).performClick();
        // The selection moves at once on click. The goods of the new tag arrive later and are
        // polled for.
        assertTrue(tags.getChildAt(1).isSelected() && !tags.getChildAt(0).isSelected());
        AppTestEnv.waitFor("the second tag's goods", () -> text(rows(f, R.id.recycler_view, 2).get(0), R.id.tv_price).equals(StringUtils.getUnitYuan(8900)));
        assertEquals(StringUtils.getUnitYuan(4500), text(rows(f, R.id.recycler_view, 2).get(1), R.id.tv_price));
    }

    @Test
    public void insuranceShowsItsGoodsAndHidesAnEmptyReward() {
        RKHeartSelectionInsuranceFragment f = show(RKHeartSelectionInsuranceFragment.getInstance(2));
        List<View> rows = rows(f, R.id.rv_heart_recycle_view, 2);
        assertEquals("少儿重疾险", text(rows.get(0), R.id.tv_name));
        assertEquals(f.getString(R.string.insurance_company_name, "平安"), text(rows.get(0), R.id.tv_company_name));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_earn_money).getVisibility());
        // The first insurance row shows its reward; the second, with an empty reward, hides it.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_earn_money).getVisibility());
    }

    @Test
    public void growthPlusShowsTheCoursesOfTheDefaultCity() {
        RKGrowthPlusFragment f = show(RKGrowthPlusFragment.getInstance(3));
        List<View> rows = rows(f, R.id.rv_heart_recycle_view, 2);
        // no city found: Nanjing's courses, not Shanghai's
        assertEquals(2, rows.size());
        assertEquals("南京贝贝英语", text(rows.get(0), R.id.tv_store_name));
        assertEquals(f.getString(R.string.course_count, 24), text(rows.get(0), R.id.tv_course_count));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_earn_money).getVisibility());
    }

    @Test
    public void fansFavouritesAreTheGoodsFansLikeMostLikedFirst() {
        RKFansLoveFragment f = show(RKFansLoveFragment.Companion.getInstance(4, false, v -> { }));
        List<View> rows = rows(f, R.id.rv_heart_recycle_view, 3);
        assertEquals(3, rows.size());
        // The fan count is formatted from the string "5". The second row's "2" places it after the
        // first.
        assertEquals(f.getString(R.string.fans_count, "5"), text(rows.get(0), R.id.tv_fans_count));
        // most liked first; with fans shown, no reason text
        assertEquals(f.getString(R.string.fans_count, "2"), text(rows.get(1), R.id.tv_fans_count));
        assertEquals("", text(rows.get(0), R.id.tv_recommend_reason));
    }

    @Test
    public void recommendationsKeepTheirTabWhenTheScreenIsRecreated() {
        // A thread-safe list, as the route callback may run off the test thread while the test
        // polls it.
        List<String> tabs = new CopyOnWriteArrayList<>();
        // Answers every recommendation request with an empty list and records the `tabId` each
        // request carried.
        env.server.route("recommend.svc-main.example/recommendsvc/RmdInCustom", request -> {
            tabs.add(request.param("tabId"));
            JsonObject answer = new JsonObject();
            answer.add("rmdlist", new JsonArray());
            return answer;
        });
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RkRecommendFragment.Companion.getInstance(0, false, "t7")).commitNow();
        AppTestEnv.waitFor("the first page", () -> tabs.size() == 1);
        // Recreating destroys and rebuilds the activity, and the fragment is restored by its
        // fragment manager. The second request still carrying "t7" shows that the tab survives
        // recreation.
        screen.recreate();
        AppTestEnv.waitFor("the page after recreation", () -> tabs.size() == 2);
        assertEquals(Arrays.asList("t7", "t7"), tabs);
    }

    @Test
    public void childcareServicesOfTheFirstCategoryInTheCity() {
        RKChildcareServiceFragment f = show(RKChildcareServiceFragment.getInstance(5));
        List<View> rows = rows(f, R.id.rv_heart_insurance, 2);
        LinearLayout tags = f.requireView().findViewById(R.id.ll_insurance_navigation);
        // Two category tags are expected, and the rows shown are those of the first.
        assertEquals(2, tags.getChildCount());
        assertEquals(2, rows.size());
        assertEquals("金牌月嫂 26天", text(rows.get(0), R.id.tv_name));
        assertEquals(f.getString(R.string.service_count, 12), text(rows.get(0), R.id.tv_service_count));
        // nobody to serve yet: the count and its divider are hidden
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_service_count).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.divider_line).getVisibility());
    }

    @Test
    public void hotGoodsPageThatFailedIsAskedForAgainOnTheNextLoadMore() {
        // 13 hot goods: a full first page of 10, then 3
        for (int i = 0; i < 10; i++) {
            // Copies sku 2003's record ten times with skuIds "300" to "309". With the three seeded
            // goods this gives 13.
            JsonObject more = env.server.store.first("app_ui1", "skuId", "2003").deepCopy();
            more.addProperty("skuId", "30" + i);
            env.server.store.add("app_ui1", more);
        }
        RKHotGoodsFragment f = show(RKHotGoodsFragment.getInstance(v -> { }, 0, false));
        // The first page is expected to hold exactly 10 rows.
        assertEquals(10, rows(f, R.id.recycler_view, 10).size());
        LoadMoreRecyclerView rv = f.requireView().findViewById(R.id.recycler_view);
        // Lays the list out only 600 tall so its content overflows, then scrolls to the top and
        // far down. Reaching the end this way starts a load-more.
        Runnable loadMore = () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 600);
            rv.scrollBy(0, -100_000);
            rv.scrollBy(0, 100_000);
        };
        // a goods without sales the server can't sort: the next page's request fails (500)
        JsonObject broken = new JsonObject();
        broken.addProperty("kind", "goods");
        broken.addProperty("hot", true);
        env.server.store.add("app_ui1", broken);
        loadMore.run();
        // Load-more begins synchronously on the scroll; the failed request then ends it.
        assertTrue(rv.isLoadingMore());
        AppTestEnv.waitFor("the failed page to end loading", () -> !rv.isLoadingMore());

        // Removes the same broken object that was added, so the next request can succeed.
        env.server.store.all("app_ui1").remove(broken);
        loadMore.run();
        // the second page (the 3 left), not the third (none)
        assertEquals(13, rows(f, R.id.recycler_view, 13).size());
    }
}
