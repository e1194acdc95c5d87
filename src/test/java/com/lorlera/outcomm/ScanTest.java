/*
 * Robolectric tests of the scan flow's parts: typing a code, the add-to-cart dialog and the
 * price-tag dialog. ScanScreen subclasses BaseCodeScanActivity only to capture the code handed to
 * handleContent. The first test chains screens by hand: each activity is built from the intent the
 * previous one started for a result, and the results are fed back innermost first. The dialog
 * tests show each dialog on a bare FragmentActivity, work its views, then poll the AppTestEnv
 * server's stored rows with await, which idles the main looper so the callbacks posted there can
 * run.
 */
package com.lorlera.outcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.outcomm.zxing.activity.BarInputActivity;
import com.lorlera.outcomm.zxing.activity.BaseCodeScanActivity;
import com.lorlera.outcomm.zxing.activity.CaptureActivity;
import com.lorlera.outcomm.zxing.dialog.KWScanPriceTagDialog;
import com.lorlera.outcomm.zxing.dialog.KidScanAddCartDialog;
import com.lorlera.outcomm.zxing.dialog.SingleWheelDialog;
import com.lorlera.outcomm.zxing.model.AddCartCoreParam;
import com.lorlera.outcomm.zxing.model.ScanProductDetailModel;
import com.lorlera.outcomm.zxing.service.SaleApiService;
import com.lorlera.outcomm.zxing.wheelview.WheelView;
import com.quarinex.component.function.net.SimpleCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Scan or type a barcode, then add the goods to the store's cart or print their price tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** A scan screen like the app's CodeScanActivity: it gets the scanned or typed code. */
    public static class ScanScreen extends BaseCodeScanActivity {
        /**
         * Null until handleContent runs; the first test reads it once the capture result has been
         * delivered.
         */
        String handled;

        @Override
        protected void handleContent(String result) {
            handled = result;
        }
    }

    private AppTestEnv env;

    @Before
    public void start() {
        // This environment is not logged in; the tests use it for its server store, where requests
        // land and products are seeded.
        env = new AppTestEnv();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls done for up to ten seconds, idling the main looper and yielding between calls so
        // background work can progress.
        long end = System.currentTimeMillis() + 10_000;
        // On timeout it returns quietly, so the caller's next assertion is what reports the
        // failure.
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void typedBarcodeReachesTheScanScreen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ScanScreen.class)
                .putExtra("key_web_url", "https://w.store.example/scan?node=8");
        ScanScreen scan = Robolectric.buildActivity(ScanScreen.class, start).setup().get();
        // The scan screen starts CaptureActivity for a result during setup; that intent is taken
        // and replayed, not rebuilt.
        ShadowActivity.IntentForResult toCapture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), toCapture.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture.intent).setup().get();
        capture.findViewById(R.id.capture_input_code).performClick();
        // The input-code button starts BarInputActivity for a result in the same way.
        ShadowActivity.IntentForResult toInput = shadowOf(capture).getNextStartedActivityForResult();
        BarInputActivity input = Robolectric.buildActivity(BarInputActivity.class, toInput.intent).setup().get();
        ((EditText) input.findViewById(R.id.edt_inputCode)).setText("6901234567892");
        input.findViewById(R.id.confirm_tv).performClick();

        // Results go back innermost first: the typed code reaches CaptureActivity, whose own
        // result carries it on to the scan screen.
        shadowOf(capture).receiveResult(toInput.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        shadowOf(scan).receiveResult(toCapture.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // The scan screen appends the code to key_web_url as scanResult: ...scan?node=8 becomes
        // ...scan?node=8&scanResult=6901234567892.
        assertEquals("https://w.store.example/scan?node=8&scanResult=6901234567892", scan.handled);
    }

    @Test
    public void addScannedGoodsToTheCartWithTheChosenCount() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScanProductDetailModel model = new ScanProductDetailModel();
        model.setSkutitle("Milk");
        model.setStock_num(10);
        // The goods shown in the dialog: title Milk, stock 10 and a buy maximum of 5.
        model.setBuy_max(5);
        // the scan screen's part: the chosen goods go to the store's cart
        KidScanAddCartDialog dialog = KidScanAddCartDialog.getInstance("1001", null, model,
                new KidScanAddCartDialog.KidScanAddCartDialogDelegate() {
                    @Override
                    public void onAddCartClick(AddCartCoreParam param) {
                        // Sends the chosen param to addToCartList for entity 8001; the empty
                        // callback ignores the reply because the test checks the server's scanCart
                        // rows.
                        new SaleApiService().addToCartList("8001", "w12", "u1", Collections.singletonList(param),
                                new SimpleCallback<Object>() {
                                });
                    }

                    @Override
                    public void onDismissKidScanAddCartDialog() {
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the non-editable count opens SingleWheelDialog as another fragment of the same
        // activity, found in the fragment list once the looper has run.
        dialog.getView().findViewById(R.id.noeditLL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SingleWheelDialog wheel = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingleWheelDialog) {
                wheel = (SingleWheelDialog) f;
            }
        }
        assertNotNull(wheel);
        ((WheelView) wheel.getView().findViewById(R.id.singleWheelView)).setCurrentItem(2);
        // Wheel index 2, set just above, comes back as count 3 after confirming, so the wheel's
        // items start at one.
        wheel.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) dialog.getView().findViewById(R.id.noEditnumTv)).getText().toString());

        dialog.getView().findViewById(R.id.addCartTv).performClick();
        // The add request completes asynchronously; the row stored for entity 8001 must carry the
        // dialog's sku id 1001 and the chosen count 3.
        await(() -> env.server.store.all("scanCart").size() > 0);
        JsonObject line = env.server.store.first("scanCart", "entityid", "8001");
        assertEquals(1001L, line.get("id").getAsLong());
        assertEquals(3, line.get("bc").getAsInt());
    }

    @Test
    public void printPriceTagOfScannedGoods() throws Exception {
        JsonObject milk = new JsonObject();
        milk.addProperty("barcode", "6901234567892");
        milk.addProperty("entityid", "8001");
        milk.addProperty("erpcode", "E77");
        milk.addProperty("skuid", 1001);
        // The product the dialog looks the barcode up by: entity 8001, erpcode E77, sku 1001.
        env.server.store.add("scanProducts", milk);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KWScanPriceTagDialog dialog = KWScanPriceTagDialog.kwGetInstance("6901234567892", "8001",
                new KWScanPriceTagDialog.IKWScanPriceTagDelegate() {
                    @Override
                    public void kwViewProductDetail() {
                    }

                    @Override
                    public void kwPrintPriceFinished() {
                    }

                    @Override
                    public void kwScanPriceTagDialogDissmiss() {
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanned barcode is shown as soon as the dialog's view exists.
        assertEquals("6901234567892", ((TextView) dialog.getView().findViewById(R.id.tv_rk_dialog_bar_code)).getText().toString());

        // the goods of the code arrive from the server, then the tag is printed for them
        Field goods = KWScanPriceTagDialog.class.getDeclaredField("kwSkuObjList");
        goods.setAccessible(true);
        // The goods land in the private field kwSkuObjList, read by reflection and polled until
        // non-null before printing.
        await(() -> goods.get(dialog) != null);
        dialog.getView().findViewById(R.id.btn_rk_dialog_print_price_tag).performClick();
        // The tag is found by the product's erpcode E77 and must carry entity 8001 as its
        // deptCode.
        await(() -> env.server.store.all("priceTags").size() > 0);
        JsonObject tag = env.server.store.first("priceTags", "goodscode", "E77");
        assertEquals("8001", tag.get("deptCode").getAsString());
    }
}
