/*
 * Robolectric tests of the goods detail screen and of helpers it uses. `scan` calls the screen's
 * factory on the host activity, takes the intent that started, and builds the activity through
 * `controller`. The controller is kept in a field so a test can recreate the screen. `row` lays
 * out the detail list on each poll and returns the first bound item containing a given view id, so
 * tests find rows by content, not position. The detail tests poll views, fragments and the server
 * store, because loading, sharing, printing and list changes answer asynchronously. The last three
 * tests call `SMGProductDetailDataHandler`, `KwStoreAttrLinearLayout` and
 * `SMGProductDetailViewModel` directly, without the screen.
 */
package com.lorlera.customapplication.ui.customlisttogether;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.customlisttogether.activity.SMGProductDetailActivity;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKGuideAccountListFragment;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKPrintPriceFlagDialogFragment;
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.SMGProductDetailViewModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel;
import com.lorlera.customapplication.ui.customlisttogether.util.SMGProductDetailDataHandler;
import com.lorlera.customapplication.ui.customlisttogether.view.KwStoreAttrLinearLayout;
import com.lorlera.customapplication.ui.customlisttogether.view.KwStoreSpecificationsDialog;
import com.lorlera.customapplication.ui.customlisttogether.view.ProductItemSpec;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.kwmoduleopenness.OpenConstants;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

/** The detail of a scanned goods: its store, name, specs and promotions; share it, switch the spec, print its price tag; the rules under it. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    private AppTestEnv env;
    /**
     * Set by `scan`. The recreation test reads the rebuilt activity through it.
     */
    private ActivityController<SMGProductDetailActivity> controller;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private SMGProductDetailActivity scan(String barCode) {
        Activity host = AppTestEnv.host();
        // The factory starts the screen from `host` rather than returning it, so the intent is
        // captured from the host's shadow.
        SMGProductDetailActivity.Companion.getInstance(host, barCode, "8001", null, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(SMGProductDetailActivity.class, started).setup();
        return controller.get();
    }

    /** The detail's row of the given layout id, once shown. */
    private static View row(SMGProductDetailActivity screen, int id) {
        RecyclerView rv = screen.findViewById(R.id.rv_detail_content);
        View[] found = new View[1];
        // Layout is redone inside the poll because the adapter can gain rows between polls. A
        // single early layout would miss rows added later.
        AppTestEnv.waitFor("the detail row", () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 19200);
            // A null adapter ends the loop at once, and the poll returns false.
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null && h.itemView.findViewById(id) != null) {
                    // A one-slot array carries the found view out of the lambda.
                    found[0] = h.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Returns the first fragment of the given type in the screen's fragment manager, or null.
     * Callers poll until it is not null.
     */
    private static Fragment shown(SMGProductDetailActivity screen, Class<?> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedBarCodeShowsTheGoodsOfTheStoreWithItsPromotions() {
        SMGProductDetailActivity screen = scan("690000002001");
        assertEquals("南京新街口店: 8001", text(row(screen, R.id.tv_store_name), R.id.tv_store_name));
        View goods = row(screen, R.id.tv_detail_name);
        assertEquals("纸尿裤 L码 54片", text(goods, R.id.tv_detail_name));
        // The spec text ends with a space after the value, as the dialog's selected-spec text ("XL
        // ") does too.
        assertEquals("L ", text(goods, R.id.tv_detail_attr));
        // two sizes of the same goods: the spec can be switched
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_switch_attr).getVisibility());
        // the store's tag: its price is the lowest of 30 days
        AppTestEnv.waitFor("the low price tag", () -> "30天内低价".equals(text(row(screen, R.id.tv_min_price), R.id.tv_min_price)));
        // `row` returns the whole item view, so the promotion layout is looked up again inside it.
        LinearLayout promotions = row(screen, R.id.ll_promotion_content).findViewById(R.id.ll_promotion_content);
        // folded: the first kind with its two promotions
        assertEquals("满减", text(promotions.getChildAt(0), R.id.tv_promotion_item_name));
        // Child 0 is the kind's name; child 1 is its first promotion, with title and end date.
        assertEquals("满199减30", text(promotions.getChildAt(1), R.id.tv_promotion_title));
        assertEquals("2026-12-31", text(promotions.getChildAt(1), R.id.tv_time));
    }

    @Test
    public void theGoodsPictureIsShown() {
        ImageView picture = row(scan("690000002001"), R.id.iv_detail_image).findViewById(R.id.iv_detail_image);
        // Waits until the image has loaded and been set as a bitmap drawable.
        AppTestEnv.waitFor("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aStoreProductLinkOpensTheDetailOfThatSku() {
        Activity host = AppTestEnv.host();
        // Fills the store product link with sku 2003 and store 8001. Handing it to the interceptor
        // is expected to start the detail screen.
        RkhyIntercepterHelper.interrupt(host, String.format(OpenConstants.INSTANCE.getSTORE_PRODUCT_DETAIL(), "2003", "8001"));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SMGProductDetailActivity.class.getName(), started.getComponent().getClassName());
        SMGProductDetailActivity screen = Robolectric.buildActivity(SMGProductDetailActivity.class, started).setup().get();
        assertEquals("宽口奶瓶 240ml", text(row(screen, R.id.tv_detail_name), R.id.tv_detail_name));
    }

    @Test
    public void sharingTheGoodsOpensTheSharePanel() {
        SMGProductDetailActivity screen = scan("690000002001");
        // Waits for the goods row so the detail has loaded before the share button is tapped.
        row(screen, R.id.tv_detail_name);
        screen.findViewById(R.id.fl_share).performClick();
        // the store's detail of the goods comes from the server, then the share panel shows
        AppTestEnv.waitFor("the share panel", () -> screen.getSupportFragmentManager().findFragmentByTag("tag_fragment_share") instanceof KwShareFragment);
    }

    @Test
    public void switchingTheSpecShowsTheOtherSku() {
        SMGProductDetailActivity screen = scan("690000002001");
        row(screen, R.id.tv_switch_attr).findViewById(R.id.tv_switch_attr).performClick();
        AppTestEnv.waitFor("the spec dialog", () -> shown(screen, KwStoreSpecificationsDialog.class) != null);
        KwStoreSpecificationsDialog dialog = (KwStoreSpecificationsDialog) shown(screen, KwStoreSpecificationsDialog.class);
        KwStoreAttrLinearLayout attrs = dialog.requireView().findViewById(R.id.attr_layout);
        // Two attribute groups are expected. Child 1 is the size group, and its child 1 is the XL
        // value.
        AppTestEnv.waitFor("the spec values", () -> attrs.getChildCount() == 2);
        ViewGroup sizes = (ViewGroup) attrs.getChildAt(1);
        ProductItemSpec xl = (ProductItemSpec) sizes.getChildAt(1);
        assertEquals("XL", xl.getContent());
        xl.performClick();
        AppTestEnv.waitFor("the chosen spec", () -> screen.getString(R.string.product_spec_select, "XL ").equals(text(dialog.requireView(), R.id.tv_selected_spec)));
        // Confirming the XL spec is expected to load the other sku's detail into the screen.
        dialog.requireView().findViewById(R.id.tv_confirm).performClick();
        AppTestEnv.waitFor("the other sku", () -> "纸尿裤 XL码 48片".equals(text(row(screen, R.id.tv_detail_name), R.id.tv_detail_name)));
    }

    @Test
    public void printingThePriceTagSavesTheGoodsErpRecord() {
        SMGProductDetailActivity screen = scan("690000002001");
        row(screen, R.id.tv_detail_name);
        screen.findViewById(R.id.fl_print_price_flag).performClick();
        AppTestEnv.waitFor("the print dialog", () -> shown(screen, RKPrintPriceFlagDialogFragment.class) != null);
        Fragment dialog = shown(screen, RKPrintPriceFlagDialogFragment.class);
        dialog.requireView().findViewById(R.id.cv_ok).performClick();
        AppTestEnv.waitFor("the saved record", () -> !env.server.store.all("app_ui1_erp").isEmpty());
        // the screen's own answer: arriving after the test, it would show its toast during the next test's start
        AppTestEnv.waitFor("the printed toast", () -> "打印价签成功".equals(ShadowToast.getTextOfLatestToast()));
        // Path into the saved record: the first record, its `list` array, then that array's first
        // item.
        JsonObject item = env.server.store.all("app_ui1_erp").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        // The item's JSON is the failure message, and the check needs both the ERP code and the
        // store id in it.
        assertTrue(item.toString(), item.toString().contains("E2001") && item.toString().contains("8001"));
    }

    @Test
    public void addingToTheGuideListMakesTheEmployeesFirstList() {
        SMGProductDetailActivity screen = scan("690000002001");
        row(screen, R.id.tv_detail_name);
        screen.findViewById(R.id.fl_add_account).performClick();
        // Waits for a list owned by the test user that holds exactly one sku.
        AppTestEnv.waitFor("the guide list", () -> !env.server.store.find("app_ui1_lists", "workid", AppTestEnv.USER).isEmpty()
                && env.server.store.find("app_ui1_lists", "workid", AppTestEnv.USER).get(0).getAsJsonArray("skus").size() == 1);
        assertEquals("2001", env.server.store.find("app_ui1_lists", "workid", AppTestEnv.USER).get(0).getAsJsonArray("skus").get(0).getAsString());
        // `peekNextStartedActivity` looks at the started intent without removing it.
        AppTestEnv.waitFor("the guide list's page", () -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void theGuideListPickerRecreatedWithTheScreenStillAddsToTheChosenList() {
        // Seeds list L9 for the test user with no skus, so the picker has exactly one list to
        // show.
        JsonObject list = new JsonObject();
        list.addProperty("number", "L9");
        list.addProperty("workid", AppTestEnv.USER);
        list.addProperty("name", "周末清单");
        list.addProperty("ModifyTime", 1700000000L);
        list.add("skus", new com.google.gson.JsonArray());
        env.server.store.add("app_ui1_lists", list);
        SMGProductDetailActivity screen = scan("690000002001");
        row(screen, R.id.tv_detail_name);
        screen.findViewById(R.id.fl_add_account).performClick();
        AppTestEnv.waitFor("the guide list picker", () -> shown(screen, RKGuideAccountListFragment.class) != null);
        // Recreating rebuilds the activity and restores the picker fragment in the new instance.
        controller.recreate();
        // Reads the fragment from the rebuilt activity. Views from the old instance are no longer
        // on screen.
        RecyclerView lists = shown(controller.get(), RKGuideAccountListFragment.class).requireView().findViewById(R.id.rv_guide_list);
        AppTestEnv.waitFor("the recreated picker's lists", () -> {
            lists.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            lists.layout(0, 0, 1080, 1920);
            return lists.findViewHolderForAdapterPosition(0) != null;
        });
        // Position 0 is L9, the only seeded list.
        lists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover_click).performClick();
        AppTestEnv.waitFor("the goods in the chosen list", () -> env.server.store.first("app_ui1_lists", "number", "L9").getAsJsonArray("skus").size() == 1);
    }

    @Test
    public void unknownBarCodeSaysNoGoods() {
        SMGProductDetailActivity screen = scan("000");
        // An unknown bar code is expected to bring up a confirm dialog instead of the detail.
        AppTestEnv.waitFor("the no-goods dialog", () -> shown(screen, ConfirmDialog.class) != null);
    }

    @Test
    public void deliveryTextFollowsTheSupplierPickupAndStoreFlags() {
        // Four flag combinations are walked in turn. Supplier and store delivery on gives factory
        // delivery only, with freight "6". Supplier off with pickup and store on gives self pickup
        // or store delivery. Store delivery off as well gives self pickup only, with null freight.
        // Pickup off as well gives no selling outside.
        SMGProductDetailDataHandler handler = new SMGProductDetailDataHandler();
        RKSkuInfoModel sku = new RKSkuInfoModel();
        sku.setFreight("6");
        sku.setIs_supplier_deliver(1);
        sku.setIs_store_deliver(1);
        RKAssembleSMGProductDetailModel.FreightService f = handler.assembleFreightAndService(sku, env.app);
        assertEquals(env.app.getString(R.string.only_support_deliver_factory), f.getService());
        assertEquals("6", f.getFreight());
        sku.setIs_supplier_deliver(0);
        sku.setIs_fetch_outside(1);
        assertEquals(env.app.getString(R.string.support_deliver_himself_or_deliver_store), handler.assembleFreightAndService(sku, env.app).getService());
        sku.setIs_store_deliver(0);
        f = handler.assembleFreightAndService(sku, env.app);
        assertEquals(env.app.getString(R.string.only_support_deliver_himself), f.getService());
        assertEquals(null, f.getFreight());
        sku.setIs_fetch_outside(0);
        assertEquals(env.app.getString(R.string.not_support_sell_outside), handler.assembleFreightAndService(sku, env.app).getService());
    }

    @Test
    public void aSpecMatchesOnlyWhenEverySelectedValueIsOnTheSku() {
        // The sku's specs are "name:value" strings and the selection maps names to values. A match
        // needs every selected pair on the sku, and a null spec list never matches.
        KwStoreAttrLinearLayout layout = new KwStoreAttrLinearLayout(env.app);
        HashMap<String, String> selected = new HashMap<>();
        selected.put("颜色", "蓝");
        assertTrue(layout.isSpecMatched(Arrays.asList("颜色:蓝", "尺码:L"), selected));
        selected.put("尺码", "XL");
        assertEquals(false, layout.isSpecMatched(Arrays.asList("颜色:蓝", "尺码:L"), selected));
        assertEquals(false, layout.isSpecMatched(null, selected));
    }

    @Test
    public void puttingOnTheShelfAsksForLoginWhenSignedOut() {
        // An empty uid signs the user out.
        new com.lorlera.customapplication.common.SharePreferenceUtil(env.app).setUid("");
        SMGProductDetailViewModel model = new SMGProductDetailViewModel(env.app);
        Boolean[] login = new Boolean[1];
        // `observeForever` is used because the bare view model has no lifecycle owner to observe
        // with.
        model.getMLoginLiveData().observeForever(v -> login[0] = v);
        model.addCommodity("2001", "2", "8001");
        AppTestEnv.waitFor("the login request", () -> login[0] != null);
        // No shelf record is expected for sku 2001, since the login request replaces the add.
        assertEquals(null, env.server.store.first("openShop", "skuid", "2001"));
    }
}
