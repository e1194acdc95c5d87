/*
 * Drives the scan-to-cart screen in Robolectric against the test server. Each test opens
 * PlzjScanActivity for a logged-in user with a chosen store and feeds it a barcode by one of three
 * routes: a scan result handed straight to scanResult, a picture returned from the album picker,
 * or the type-by-hand field. It then waits for the add-to-cart sheet or a refusal dialog. Dialogs
 * are found by type among the activity's fragments, and cart lines are read back from the server's
 * store by the user's work id.
 */
package com.lorlera.customapplication.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.plugin.toolbox.codescan.PlzjScanActivity;
import com.lorlera.outcomm.zxing.dialog.KidScanAddCartDialog;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.scan.model.KwScanResult;
import com.quarinex.scan.utils.KwScanUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The scan cart (cmd plzjScan): a scanned (here typed, as the camera is a device) barcode finds its
 * goods in the chosen store on the server, the add-to-cart sheet puts them in the cart and the
 * cart's count comes back from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCartTest {
    /**
     * Created logged in before each test and stopped after it, so each test has its own app and
     * server.
     */
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
        SharePreferenceUtil prefs = new SharePreferenceUtil(env.app);
        // The cart line's entityid is later checked against this store code, so the preference has
        // to be written before the activity opens.
        prefs.setStoreCode("8001");
        prefs.setStoreName("南京新街口店");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Builds the activity through setup(), so create, start and resume have all run before a
     * barcode is fed. uid and workid both carry the test user, and the cart lines are looked up by
     * that workid.
     */
    private PlzjScanActivity open() {
        Intent intent = new Intent(env.app, PlzjScanActivity.class)
                .putExtra("uid", AppTestEnv.USER).putExtra("workid", AppTestEnv.USER)
                .putExtra("list_id", "L1").putExtra("list_title", "周末清单");
        return Robolectric.buildActivity(PlzjScanActivity.class, intent).setup().get();
    }

    /**
     * Skips the camera by handing a result that holds only the scanned content to the activity's
     * scanResult callback.
     */
    private static void scan(PlzjScanActivity activity, String code) {
        KwScanResult result = new KwScanResult();
        result.setScanContent(code);
        activity.scanResult(result);
    }

    /**
     * Returns the first attached fragment of the given type, or null when there is none, so
     * callers can poll it until a dialog appears. Only the activity's own fragment manager is
     * searched, not child fragments.
     */
    private static <T extends Fragment> T shown(PlzjScanActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void aScannedBarcodeGoesIntoTheCart() {
        PlzjScanActivity activity = open();
        scan(activity, "6901234567890");
        // The goods lookup answers asynchronously, so the sheet is polled for rather than expected
        // right after the scan.
        AppTestEnv.waitFor("the add-to-cart sheet", () -> shown(activity, KidScanAddCartDialog.class) != null);

        android.view.View sheet = shown(activity, KidScanAddCartDialog.class).getView();
        // the store's price of the goods
        assertEquals("¥129", ((TextView) sheet.findViewById(R.id.priceTv)).getText().toString());
        // added with the quantity the sheet shows, 1
        assertEquals("1", ((TextView) sheet.findViewById(R.id.noEditnumTv)).getText().toString());
        // The click sends the add request, and the line reaches the server's store only later,
        // hence the wait below.
        sheet.findViewById(R.id.addCartTv).performClick();

        AppTestEnv.waitFor("the cart line", () -> !env.server.store.find("scanCart", "workid", AppTestEnv.USER).isEmpty());
        List<JsonObject> lines = env.server.store.find("scanCart", "workid", AppTestEnv.USER);
        // The line records the scanned goods' id and the store code set in setUp (8001).
        assertEquals(50001, lines.get(0).get("id").getAsLong());
        assertEquals("8001", lines.get(0).get("entityid").getAsString());
        TextView count = activity.findViewById(R.id.cart_count_tv);
        // The count label is refreshed by a later round trip after the add. Waiting until it
        // leaves "0" avoids reading the old value.
        AppTestEnv.waitFor("the cart count", () -> !"0".equals(count.getText().toString()));
        assertEquals(1, lines.get(0).get("bc").getAsInt());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aBarcodeInAnAlbumPictureFindsItsGoods() throws Exception {
        PlzjScanActivity activity = open();
        activity.findViewById(R.id.tv_album).performClick();
        // Clicking the album entry starts the gallery for a result, and the recorded intent is
        // what the picked picture is delivered against.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumGalleryActivity.class.getName(), album.intent.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Renders the barcode into a 400 by 150 bitmap and saves it as a PNG, so the activity
            // decodes a real picture rather than a preset result.
            KwScanUtil.createBarCode("6901234567890", 400, 150).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        // The picture comes back as a file Uri under EXTRA_STREAM with RESULT_OK, as if the
        // gallery had returned it.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, picked);
        AppTestEnv.waitFor("the add-to-cart sheet", () -> shown(activity, KidScanAddCartDialog.class) != null);
    }

    @Test
    public void aBarcodeTypedByHandOpensTheSameSheet() {
        PlzjScanActivity activity = open();
        android.view.View typeByHand = activity.findViewById(R.id.change_tv);
        // Waiting until the entry is shown with a non-zero height ensures the scan screen has been
        // laid out before the click.
        AppTestEnv.waitFor("the scan screen", () -> typeByHand.isShown() && typeByHand.getHeight() > 0);
        typeByHand.performClick();
        android.view.View ok = activity.findViewById(R.id.ok_tv);
        // OK starts disabled while the field is empty, and typing the code enables it.
        assertTrue(activity.findViewById(R.id.barcode_et).isShown() && !ok.isEnabled());
        ((TextView) activity.findViewById(R.id.barcode_et)).setText("6901234567890");
        assertTrue(ok.isEnabled());
        ok.performClick();
        AppTestEnv.waitFor("the add-to-cart sheet", () -> shown(activity, KidScanAddCartDialog.class) != null);
    }

    @Test
    public void aBarcodeOfSeveralGoodsOrNoneIsRefused() {
        PlzjScanActivity activity = open();
        // The lookup of this code is expected to be refused rather than to yield one goods item.
        scan(activity, "6907777000001");
        AppTestEnv.waitFor("the refusal", () -> shown(activity, ConfirmDialog.class) != null);
        assertEquals(null, shown(activity, KidScanAddCartDialog.class));
        // A refusal leaves no sheet and writes no cart line for the user.
        assertEquals(0, env.server.store.find("scanCart", "workid", AppTestEnv.USER).size());
    }
}
