package com.quarinex.kwmoduleopenness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.router.IKWRouter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kwmoduleopenness.activity.OpenHomeActivity;
import com.quarinex.kwmoduleopenness.activity.OpenProductDetailActivity;
import com.quarinex.kwmoduleopenness.adapter.OpenHotsAdapter;
import com.quarinex.kwmoduleopenness.adapter.OpenProductDetailViewTypes;
import com.quarinex.kwmoduleopenness.fragment.OpenCommodityPoolFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenChildFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenFansFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenInsuranceFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenLocalLifeFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenSelectFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenStoreFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenTimeLimitFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenHomeFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenHomeTabFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenHotsFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenProductDetailFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenRecommendFragment;
import com.quarinex.kwmoduleopenness.fragment.OpenStoreCommodityPoolFragment;
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel;
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel;
import com.quarinex.kwmoduleopenness.model.OpenSaveProductMediasResult;
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel;
import com.quarinex.kwmoduleopenness.viewmodel.OpenSavePicVideoViewModel;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.adapter.ShareChannelAdapter;
import com.quarinex.kwmoduleshare.fragment.KwRkShareLongBitmapFragmentKt;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

/**
 * The store part's jobs as the app reaches them, against the server replacement: the store home
 * (opened by its cmd, its fragment by the route path), the product pools (hot, the selection pool) with adding to the own
 * shop and to the list, the product detail (opened by zbproductdetail), and saving a product's
 * pictures and video.
 */
@RunWith(RobolectricTestRunner.class)
public class OpennessJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppTestEnv env;
    private IKWRouter router;

    @Before
    public void setUp() {
        env = new AppTestEnv().login();
        // the employee of employees.json, as the login screen keeps him
        new SharePreferenceUtil(app).setEmpleeNo("1001");
        router = KWInternal.getInstance().getRouter();
    }

    /** addProduct2Shop is a suspend function that only launches its request; nothing waits for it. */
    private static final Continuation<Unit> NO_WAIT = new Continuation<Unit>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };

    private static <T> Function1<T, Unit> collect(List<? super T> into) {
        return value -> {
            into.add(value);
            return Unit.INSTANCE;
        };
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private <T> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), started).setup().get());
    }

    /** The product's detail page (cmd zbproductdetail) once its detail is loaded. */
    private OpenProductDetailActivity productPage(String skuid) throws Exception {
        assertTrue(router.kwOpenRouter(app, "https://web.shop.example?cmd=zbproductdetail&skuid=" + skuid));
        OpenProductDetailActivity page = open(OpenProductDetailActivity.class, shadowOf(app).getNextStartedActivity());
        OpenProductDetailFragment fragment = (OpenProductDetailFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitFor(() -> fragment.getMZipModel() != null && fragment.getMZipModel().getProductDetailModel() != null);
        return page;
    }

    @Test
    public void storeHomeShowsItsModulesFromTheCms() throws Exception {
        assertTrue(router.kwOpenRouter(app, "https://web.shop.example?cmd=opennesss"));
        OpenHomeActivity home = open(OpenHomeActivity.class, shadowOf(app).getNextStartedActivity());
        OpenHomeFragment fragment = (OpenHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(OpenConstants.ROUTE_HOME_FRAGMENT_PATH);
        assertNotNull(fragment);
        OpenHomeViewModel model = new ViewModelProvider(home).get(OpenHomeViewModel.class);
        waitFor(() -> model.getHomeModuleLiveData().getValue() != null);

        List<String> styles = new ArrayList<>();
        for (OpenHomeModuleModel module : model.getHomeModuleLiveData().getValue().getHomeModuleModels()) {
            styles.add(module.getModuleStyle());
            if ("7".equals(module.getModuleStyle())) {
                // the tab of an unknown type is left out
                assertEquals(2, module.getModuleFunctions().size());
            }
        }
        // title bar button, shortcuts, broadcast, channels, promotions, banner and the product tabs
        assertTrue(styles.containsAll(java.util.Arrays.asList("101", "2", "8", "6", "5", "4", "7")));
        RecyclerView list = fragment.requireView().findViewById(R.id.open_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= styles.size());
        // every module is bound and drawn: the single promotion (新人专享) shows its picture large
        layOut(home, 4000);
        android.view.View large = home.findViewById(R.id.open_iv_icon_large);
        assertNotNull(large);
        assertTrue(large.isShown() && large.getHeight() > 0);
        // the header's search box shows its hint and opens the search
        TextView search = home.findViewById(R.id.open_tv_search);
        assertTrue(search.isShown() && search.getWidth() > 0 && search.getHint() != null);
        search.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // the hot tab's first product: its title, price (the product's, 129 yuan) and sales stand apart
        RecyclerView hot = home.findViewById(R.id.open_rv_products);
        waitFor(() -> {
            layOut(home, 4000);
            return hot.getChildCount() > 0;
        });
        TextView title = hot.getChildAt(0).findViewById(R.id.open_tv_title);
        TextView price = hot.getChildAt(0).findViewById(R.id.open_tv_price);
        TextView sell = hot.getChildAt(0).findViewById(R.id.open_tv_sell);
        assertEquals("129", price.getText().toString());
        assertTrue(title.getBottom() <= price.getTop() && price.getRight() <= sell.getLeft());
    }

    /** Lays the screen out as high as given, so the rows below the first screen are bound too. */
    private static void layOut(android.app.Activity page, int height) {
        android.view.View root = page.getWindow().getDecorView();
        // twice: the rows' inner lists get their items in the first pass (the window's own layout runs between)
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, height);
        }
    }

    /** The word of a share channel (by its channel id) in a list of channels, laid out. */
    private static TextView channel(android.view.View sheet, int list, String id) {
        RecyclerView channels = sheet.findViewById(list);
        List<IKWShareChannel> data = ((ShareChannelAdapter) channels.getAdapter()).getData();
        channels.measure(0, 0);
        channels.layout(0, 0, 1000, 300);
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(data.get(i).getChannel())) {
                return channels.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.share_tv_share_icon);
            }
        }
        throw new AssertionError("no channel " + id);
    }

    @Test
    public void storeTabOfTheAppHomeShowsItsTitleBarAndHome() throws Exception {
        // as HomePagerAdapter makes the home's store tab (cmd tabRenDan)
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenHomeTabFragment tab = new OpenHomeTabFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // the one title bar button of yunketab.json; no H5 tabs are configured, so the store home is the only tab
        waitFor(() -> tab.requireView().findViewById(R.id.button2).getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.VISIBLE, tab.requireView().findViewById(R.id.button1).getVisibility());
        TabLayout titles = tab.requireView().findViewById(R.id.tab_layout);
        assertEquals(1, titles.getTabCount());
        // page 0 is the store home with the modules of the CMS
        OpenHomeViewModel model = new ViewModelProvider(home).get(OpenHomeViewModel.class);
        waitFor(() -> model.getHomeModuleLiveData().getValue() != null);
    }

    @Test
    public void theAppHomesStoreTabShowsTheStoreTheEmployeeWorksFor() throws Exception {
        PreferencesUtil.cacheUserChooseStore("8001", "上海浦东店"); // as the store picker keeps the store chosen
        try {
            HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("cmd", "tabRenDan"));
            waitFor(() -> {
                layOut(home, 1280);
                TextView store = home.findViewById(R.id.id_select_store);
                return store != null && "上海浦东店".contentEquals(store.getText());
            });
        } finally {
            // PreferencesUtil keeps the first test app's preferences: no store for the tests after
            PreferencesUtil.cacheUserChooseStore(null, null);
        }
    }

    @Test
    public void hotPoolAndAddingToTheOwnShopAndTheList() throws Exception {
        OpenHomeActivity home = Robolectric.buildActivity(OpenHomeActivity.class).setup().get();
        // the hot tab, as the home's tab pager makes it
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.open_cl_container, OpenHotsFragment.Companion.getInstance(0, "热卖")).commitNow();
        RecyclerView list = home.findViewById(R.id.open_rv_products);
        waitFor(() -> list.getAdapter() != null && ((OpenHotsAdapter) list.getAdapter()).getHotModels().size() >= 2);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        android.view.View card = list.findViewHolderForAdapterPosition(0).itemView;

        card.findViewById(R.id.open_tv_add_shelf).performClick();
        waitFor(() -> env.server.store.first("openShop", "skuid", "1001") != null);
        waitFor(() -> app.getString(R.string.open_text_add_shelf_success).equals(ShadowToast.getTextOfLatestToast()));

        card.findViewById(R.id.open_tv_add_list).performClick();
        waitFor(() -> app.getString(R.string.open_text_add_inventory_success).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        card.findViewById(R.id.open_tv_add_list).performClick();
        // the second time it is on the list already
        waitFor(() -> app.getString(R.string.open_text_goods_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, env.server.store.find("openList", "activityID", "A100").size());

        // a product the shop doesn't know is refused with the server's message
        OpenHomeViewModel model = new ViewModelProvider(home).get(OpenHomeViewModel.class);
        List<String> errors = new ArrayList<>();
        model.addProduct2Shop("9999", null, null, collect(errors), null, NO_WAIT);
        waitFor(() -> errors.size() == 1);
        assertEquals("商品不存在", errors.get(0));
    }

    @Test
    public void poolTabShowsThePoolsProductsInStock() throws Exception {
        OpenHomeActivity home = Robolectric.buildActivity(OpenHomeActivity.class).setup().get();
        // the CMS's 选品池 tab (pools P1 and P2), as the home's tab pager makes it
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.open_cl_container, OpenCommodityPoolFragment.Companion.newInstance(1, "9", "选品池", "P1,P2")).commitNow();
        RecyclerView list = home.findViewById(R.id.open_rv_products);
        // 1002 has none in stock: three products and the footer
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("129", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.open_tv_price)).getText().toString());
    }

    @Test
    public void recommendAndPoolTabsAskForTheirProductsAgainWhenTheScreenIsRecreated() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        env.server.route("recommend.retail-api.example/recommendsvc/RmdInCustom", request -> {
            asked.add("tab " + request.param("tabId"));
            JsonObject answer = new JsonObject();
            answer.add("rmdlist", new JsonArray());
            return answer;
        });
        env.server.route("tfcontent.retail-api.example/content/GetCommodityPoolInfoForShareV2", request -> {
            asked.add("pools " + request.param("poolid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.add("data", new JsonObject());
            return answer;
        });
        // the CMS's recommend tab (tab t7) and 选品池 tab (pools P1 and P2), as the home's tab pager makes them
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OpenRecommendFragment.Companion.getInstance(0, "t7", "推荐"))
                .add(android.R.id.content, OpenCommodityPoolFragment.Companion.newInstance(1, "9", "选品池", "P1,P2"))
                .commitNow();
        waitFor(() -> asked.size() == 2);
        screen.recreate();
        waitFor(() -> asked.size() == 4);
        assertEquals(2, Collections.frequency(asked, "tab t7"));
        assertEquals(2, Collections.frequency(asked, "pools P1,P2"));
    }

    @Test
    public void tabsKeepTheirPlaceInThePagerWhenTheScreenIsRecreated() throws Exception {
        // the home's tabs in the order the tab pager makes them
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OpenCommodityPoolFragment.Companion.newInstance(1, "9", "选品池", "P1,P2"))
                .add(android.R.id.content, OpenHotsFragment.Companion.getInstance(2, "热卖"))
                .add(android.R.id.content, OpenFansFragment.Companion.getInstance(3, "粉丝"))
                .add(android.R.id.content, OpenStoreFragment.Companion.getInstance(4, "门店", "1"))
                .add(android.R.id.content, OpenSelectFragment.Companion.newInstance(5, "8", "精选"))
                .add(android.R.id.content, OpenTimeLimitFragment.Companion.getInstance(6, "限时", "P1", "奶粉"))
                .add(android.R.id.content, OpenChildFragment.Companion.getInstance(7))
                .add(android.R.id.content, OpenInsuranceFragment.Companion.getInstance(8))
                .add(android.R.id.content, OpenLocalLifeFragment.Companion.getInstance(9))
                .commitNow();
        screen.recreate();
        // the store home's outer list finds the shown tab's list by its place in the pager
        android.view.View content = screen.get().findViewById(android.R.id.content);
        List<Integer> lost = new ArrayList<>();
        for (int place = 1; place <= 9; place++) {
            if (content.findViewWithTag("nested_recycler_view_tag_" + place) == null) {
                lost.add(place);
            }
        }
        assertEquals(Collections.emptyList(), lost);
    }

    @Test
    public void poolTabsSideBySideEachShowTheirOwnPool() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenCommodityPoolFragment milk = OpenCommodityPoolFragment.Companion.newInstance(1, "9", "奶粉", "P1");
        OpenCommodityPoolFragment more = OpenCommodityPoolFragment.Companion.newInstance(2, "10", "更多", "P2");
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, milk).add(android.R.id.content, more).commitNow();
        // P1 has 1001 in stock, P2 1003 and 1004: each list holds its own products and the footer
        waitFor(() -> ((RecyclerView) milk.requireView().findViewById(R.id.open_rv_products)).getAdapter().getItemCount() == 2
                && ((RecyclerView) more.requireView().findViewById(R.id.open_rv_products)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void recommendTabShowsAProductItAddsToTheShopAsInTheShop() throws Exception {
        // the recommend tab's product module (10006) holds 1001, which is not in the shop yet
        env.server.route("recommend.retail-api.example/recommendsvc/RmdInCustom", request -> new Gson().fromJson(
                "{\"rmdlist\":[{\"moduleId\":\"10006\",\"data\":[{\"skuid\":\"1001\"}]}]}", JsonObject.class));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, OpenRecommendFragment.Companion.getInstance(0, "t7", "推荐")).commitNow();
        RecyclerView list = screen.findViewById(R.id.open_rv_products);
        waitFor(() -> shelf(list) != null);
        shelf(list).performClick();
        waitFor(() -> env.server.store.first("openShop", "skuid", "1001") != null);
        // the server added it (code 0): the row's button says it is in the shop
        waitFor(() -> app.getString(R.string.open_text_add_shelf_already).contentEquals(shelf(list).getText()));
    }

    /** The shelf button of the list's first row, once laid out, or null. */
    private static TextView shelf(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView.findViewById(R.id.open_tv_add_shelf);
    }

    @Test
    public void storePoolSaysWhetherAddingToTheGuideListWorked() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OpenStoreCommodityPoolFragment pool = OpenStoreCommodityPoolFragment.Companion.newInstance(0, "9", "门店选品", "P1");
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pool).commitNow();
        // a product of the pool, as the server lists it
        OpenProductForShareModel product = new Gson().fromJson("{\"skuid\":\"1001\"}", OpenProductForShareModel.class);
        pool.onListClick(0, product);
        waitFor(() -> app.getString(R.string.open_text_add_guide_success).equals(ShadowToast.getTextOfLatestToast()));
        // the guide list service fails without a message
        env.server.route("expertservice.retail.example/shoplistshow/ShowShopList", request -> {
            throw new IllegalStateException("down");
        });
        ShadowToast.reset();
        pool.onListClick(0, product);
        waitFor(() -> app.getString(R.string.open_text_add_list_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productDetailOpensByItsCmdWithPriceAndSimilarProducts() throws Exception {
        assertTrue(router.kwOpenRouter(app, "https://web.shop.example?cmd=zbproductdetail&skuid=1001"));
        OpenProductDetailActivity page = open(OpenProductDetailActivity.class, shadowOf(app).getNextStartedActivity());
        OpenProductDetailFragment fragment = (OpenProductDetailFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitFor(() -> fragment.getMZipModel() != null && fragment.getMZipModel().getProductDetailModel() != null);
        assertEquals(12900, fragment.getMZipModel().getProductDetailModel().getPrice());
        RecyclerView rows = page.findViewById(R.id.rv_product);
        // the detail rows, then the similar products of its category (1002, 1004) and the end
        waitFor(() -> rows.getAdapter().getItemCount() >= 5);
        // the similar products' rows (with their own shelf buttons) are on screen
        layOut(page, 4000);
        assertTrue(rows.getChildCount() >= 5);
        // the title at its size (16sp), not the label view's 10 px fallback
        TextView title = page.findViewById(R.id.tv_product_title).findViewById(R.id.tv_content);
        assertEquals(16 * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.5f);
        // the similar products' header has its word, and their titles their size (14sp), not 10 px
        TextView header = null;
        TextView end = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            int type = rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType();
            header = type == OpenProductDetailViewTypes.MORE_SIMILAR_PRODUCT_INFO ? (TextView) rows.getChildAt(i) : header;
            end = type == OpenProductDetailViewTypes.NO_MORE ? (TextView) rows.getChildAt(i) : end;
        }
        assertTrue(header.isShown() && header.getText().length() > 0);
        // the last page's end row says there are no more
        assertTrue(end.isShown() && app.getString(R.string.ren_dan_no_more_data).contentEquals(end.getText()));
        TextView similar = page.findViewById(R.id.tv_title).findViewById(R.id.tv_content);
        assertEquals(14 * app.getResources().getDisplayMetrics().scaledDensity, similar.getTextSize(), 0.5f);

        TextView addShop = page.findViewById(R.id.tv_add_shop);
        waitFor(() -> app.getString(R.string.open_text_add_shelf).contentEquals(addShop.getText()));
        addShop.performClick();
        waitFor(() -> "已上架".contentEquals(addShop.getText()));
        assertEquals(app.getString(R.string.open_text_add_shelf_success), ShadowToast.getTextOfLatestToast());
        // the page's button now says it is in the shop: a second tap asks nothing of the server
        addShop.performClick();
        assertEquals(app.getString(R.string.open_text_already_in_shop), ShadowToast.getTextOfLatestToast());
        assertEquals(1, env.server.store.find("openShop", "skuid", "1001").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxhdpi")
    public void sharingAProductOffersItsPicturesAndVideo() throws Exception {
        OpenProductDetailActivity page = productPage("1001");

        page.findViewById(R.id.iv_share).performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        RKCommonShareFragment panel = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof RKCommonShareFragment) {
                panel = (RKCommonShareFragment) f;
            }
        }
        assertNotNull(panel);
        Field field = RKCommonShareFragment.class.getDeclaredField("mModel");
        field.setAccessible(true);
        RKSimpleShareModel shared = (RKSimpleShareModel) field.get(panel);
        // the product with its pictures (poster, picture) and the video of its detail
        assertEquals("1001", shared.skuId);
        assertEquals("https://img.retail-cdn.example/open/v1001.mp4", shared.videoUrl);
        assertTrue(shared.isNeedNewPanel());
        // the product's detail and materials come from the server, then the share panel takes its place
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
        assertTrue(panel.isRemoving() || !panel.isAdded());
        // a product without material posters (1002): its poster (生成海报, channel 2) opens the poster sheet: 保存图片 in
        // light words on the dark sheet, and a close
        OpenProductDetailActivity posterPage = productPage("1002");
        posterPage.findViewById(R.id.iv_share).performClick();
        waitFor(() -> posterPage.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
        channel(posterPage.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").requireView(), R.id.share_type, "2").performClick();
        DialogFragment[] sheet = new DialogFragment[1];
        waitFor(() -> {
            for (Fragment f : posterPage.getSupportFragmentManager().getFragments()) {
                sheet[0] = f instanceof KwRkShareLongBitmapFragmentKt && f.getView() != null ? (DialogFragment) f : sheet[0];
            }
            return sheet[0] != null;
        });
        // the poster carries the mini-program code the server drew for the product's page and scene, not the link's QR code
        ImageView code = sheet[0].requireView().findViewById(R.id.share_iv_qr_code);
        waitFor(() -> decoded(code) != null);
        String scene = decoded(code);
        assertTrue(scene, scene.startsWith("pages/item/index?scene=8000_1002_"));
        assertNotNull(env.server.store.first("shareKeys", "key", scene.substring("pages/item/index?scene=8000_1002_".length())));
        int words = channel(sheet[0].requireView(), R.id.share_channel, "9").getCurrentTextColor();
        int back = ColorUtils.compositeColors(((ColorDrawable) sheet[0].requireView().findViewById(R.id.root_view).getBackground()).getColor(), Color.WHITE);
        assertTrue(ColorUtils.calculateContrast(words, back) >= 4.5);
        android.view.View close = sheet[0].requireView().findViewById(R.id.share_iv_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        // saving it copies the recommendation with the short link the server made of the product's link
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        channel(sheet[0].requireView(), R.id.share_channel, "9").performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String buy = app.getString(R.string.share_link_long_to_short_buy);
        waitFor(() -> clip.hasPrimaryClip() && String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()).contains(buy));
        String copied = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
        String shortLink = copied.substring(copied.indexOf(buy) + buy.length());
        assertTrue(env.server.store.first("short_links", "short", shortLink).get("url").getAsString().contains("id=1002"));
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!sheet[0].isAdded());

        // a store's product (1004, of store 8001) is shared with the store's detail of it
        OpenProductDetailActivity storePage = productPage("1004");
        storePage.findViewById(R.id.iv_share).performClick();
        waitFor(() -> storePage.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
    }

    /** The text of the code the view shows (decoded on a white margin, as the code has none), or null. */
    private static String decoded(ImageView code) {
        if (!(code.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        Bitmap qr = Bitmap.createBitmap(shown.getWidth() + 40, shown.getHeight() + 40, Bitmap.Config.ARGB_8888);
        qr.eraseColor(Color.WHITE);
        new Canvas(qr).drawBitmap(shown, 20, 20, null);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                    qr.getWidth(), qr.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aProductsMaterialsOpenFromItsShare() throws Exception {
        // product 1001 has materials (a picture post and a video post), so its share offers 商品素材 (channel 14)
        OpenProductDetailActivity page = productPage("1001");
        page.findViewById(R.id.iv_share).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
        android.view.View panel = page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").requireView();
        // what the server says of them joins it: the picture and video material channels (20, 21) and the newest
        // post's text as the recommendation
        assertTrue(channel(panel, R.id.share_type, "20").isShown() && channel(panel, R.id.share_type, "21").isShown());
        TextView recommend = panel.findViewById(R.id.share_commend_tv);
        assertTrue(recommend.isShown() && recommend.getText().toString().startsWith("Weekend offer"));
        channel(panel, R.id.share_type, "14").performClick();
        // the list gets the product's sku as main_sku_id and its name as name, and lists its material
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", started.getStringExtra("main_sku_id"));
        assertEquals(env.server.store.first("open_products", "skuid", "1001").get("name").getAsString(), started.getStringExtra("name"));
        android.app.Activity list = open(com.quarinex.materiallibrary.activity.MaterialProductListActivity.class, started);
        RecyclerView posts = list.findViewById(com.quarinex.materiallibrary.R.id.recycler_view);
        waitFor(() -> posts.getAdapter().getItemCount() == 2);

        // its poster (生成海报, channel 2) shows the picture post's picture and the product's own poster in a gallery
        page.findViewById(R.id.iv_share).performClick();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
        channel(page.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").requireView(), R.id.share_type, "2").performClick();
        android.view.View[] sheet = new android.view.View[1];
        waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                sheet[0] = f instanceof KwRkShareLongBitmapFragmentKt && f.getView() != null ? f.getView() : sheet[0];
            }
            return sheet[0] != null && sheet[0].findViewById(R.id.kw_gvp_poster) != null
                    && sheet[0].findViewById(R.id.share_switch_loading).getVisibility() == android.view.View.GONE;
        });
        android.view.ViewGroup gallery = sheet[0].findViewById(R.id.kw_gvp_poster);
        androidx.viewpager2.widget.ViewPager2 pager = (androidx.viewpager2.widget.ViewPager2) gallery.getChildAt(0);
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        // each poster fills the sheet's poster area, and a swipe over it moves to the next: the container of the poster
        // the app draws doesn't cover the gallery
        android.view.View area = sheet[0].findViewById(R.id.share_fl_container);
        waitFor(() -> ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        ImageView poster = ((RecyclerView) pager.getChildAt(0)).getChildAt(0).findViewById(R.id.iv_poster);
        assertEquals(area.getHeight(), poster.getHeight());
        swipeLeft(gallery);
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    /** A finger's swipe from right to left across the view, as its window hands it on. */
    private static void swipeLeft(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float x = at[0] + view.getWidth() * 0.8f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.View window = view.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.06f, y, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x - view.getWidth() * 0.6f, y, 0));
    }

    @Test
    public void productMediaAreSavedToTheGallery() throws Exception {
        assertTrue(router.kwOpenRouter(app, "https://web.shop.example?cmd=zbproductdetail&skuid=1001"));
        OpenProductDetailActivity page = open(OpenProductDetailActivity.class, shadowOf(app).getNextStartedActivity());
        OpenProductDetailFragment fragment = (OpenProductDetailFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitFor(() -> fragment.getMZipModel() != null && fragment.getMZipModel().getProductDetailModel() != null);

        OpenSavePicVideoViewModel saver = new ViewModelProvider(fragment).get(OpenSavePicVideoViewModel.class);
        saver.saveMedia(fragment.getMZipModel().getProductDetailModel());
        waitFor(() -> saver.getSaveMediaLiveData().getValue() != null
                && saver.getSaveMediaLiveData().getValue().state != OpenSaveProductMediasResult.START);
        assertEquals(saver.getSaveMediaLiveData().getValue().error, OpenSaveProductMediasResult.SUCCESS,
                saver.getSaveMediaLiveData().getValue().state);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kidsopen");
        // two pictures and the video
        assertEquals(3, saved.listFiles().length);
    }
}
