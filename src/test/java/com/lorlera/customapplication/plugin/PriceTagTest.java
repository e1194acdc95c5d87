/*
 * A Robolectric test of the price-tag command. The server store is seeded with one product, and
 * the scan screen is opened from a page link that carries nodeCode 8001. The test then checks that
 * the store code is passed on to the input screen and types the product's barcode. It waits for
 * the KWScanPriceTagDialog sheet on the input screen and taps print until a tag is queued. Finally
 * it checks that the tag carries the store code and the product's ERP code.
 */
package com.lorlera.customapplication.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.plugin.toolbox.codescan.KWPriceTagBarInputActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.KWPrintPriceTagScanActivity;
import com.lorlera.outcomm.zxing.dialog.KWScanPriceTagDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Printing price tags (cmd scanPrintPriceTag): the scan screen's "type the code" opens the input
 * screen with the page's store (nodeCode); a typed code shows the price tag sheet, whose print
 * queues a tag for each of the code's goods in that store on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceTagTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
        // One product is seeded under scanProducts: barcode 6901234567890 in entity 8001 with ERP
        // code E50001, so a lookup for that barcode in store 8001 finds exactly this product.
        JsonObject product = new JsonObject();
        product.addProperty("barcode", "6901234567890");
        product.addProperty("entityid", "8001");
        product.addProperty("erpcode", "E50001");
        product.addProperty("skuid", "50001");
        product.addProperty("skutitle", "婴儿纸尿裤 L 52片");
        env.server.store.add("scanProducts", product);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Returns the first price-tag sheet among the activity's fragments, or null; it is found by
     * its type.
     */
    private static KWScanPriceTagDialog sheet(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KWScanPriceTagDialog) {
                return (KWScanPriceTagDialog) f;
            }
        }
        return null;
    }

    @Test
    public void aTypedCodeQueuesItsPriceTags() throws Exception {
        Activity host = AppTestEnv.host();
        // The store code 8001 in the page link has to reach both the input screen and the queued
        // tag.
        RkhyIntercepterHelper.interrupt(host, "https://w.shop.example/tag.html?cmd=scanPrintPriceTag&nodeCode=8001");
        Intent scanIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(KWPrintPriceTagScanActivity.class.getName(), scanIntent.getComponent().getClassName());
        KWPrintPriceTagScanActivity scan = Robolectric.buildActivity(KWPrintPriceTagScanActivity.class, scanIntent).setup().get();

        // The input screen is started plainly rather than for a result, so getNextStartedActivity
        // finds it.
        scan.getInputCodeView().performClick();
        Intent inputIntent = shadowOf(scan).getNextStartedActivity();
        assertEquals("8001", inputIntent.getStringExtra("nodeCode"));
        KWPriceTagBarInputActivity input = Robolectric.buildActivity(KWPriceTagBarInputActivity.class, inputIntent).setup().get();
        ((EditText) input.findViewById(R.id.edt_inputCode)).setText("6901234567890");
        input.findViewById(R.id.confirm_tv).performClick();

        // The sheet opens on the input screen itself, and its view exists only after the dialog
        // has been created, so both conditions are checked.
        AppTestEnv.waitFor("the price tag sheet", () -> sheet(input) != null && sheet(input).getView() != null);
        Thread.sleep(300);
        // Each poll taps print again until a tag is stored, since a tap made before the code's
        // goods have loaded leaves the tag queue empty; the 300 ms pause before this gives the
        // goods time to load first.
        AppTestEnv.waitFor("the goods of the code", () -> {
            sheet(input).getView().findViewById(R.id.btn_rk_dialog_print_price_tag).performClick();
            return !env.server.store.all("priceTags").isEmpty();
        });
        JsonObject tag = env.server.store.all("priceTags").get(0).getAsJsonObject();
        // deptCode comes from the page's nodeCode, and goodscode is the ERP code E50001, not the
        // barcode or the skuid.
        assertEquals("8001", tag.get("deptCode").getAsString());
        assertEquals("E50001", tag.get("goodscode").getAsString());
    }
}
