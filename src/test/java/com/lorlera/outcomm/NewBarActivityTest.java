/*
 * Robolectric tests for the QR share screen NewBarActivity and the share sheet that opens it. The
 * first test starts the screen with a title and a link, takes the bitmap set as the QR view's
 * background and decodes it with ZXing to prove it encodes the link, then taps the WeChat item and
 * expects the failure toast. The second shows a ShareDialog on a support-library FragmentActivity
 * and checks that its QR item starts NewBarActivity with the link as an extra.
 */
package com.lorlera.outcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlera.outcomm.plugin.bar.NewBarActivity;
import com.lorlera.outcomm.plugin.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * A link shared as title, image and QR snapshot: the QR code holds the link, and the snapshot goes to
 * WeChat through the share service.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBarActivityTest {

    @Test
    public void linkSharedAsTitleImageAndQrSnapshot() throws Exception {
        // Initialises the Universal Image Loader singleton before the screen is built; the library
        // rejects display calls made before init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBarActivity.class)
                .putExtra("title", "Spring sale").putExtra("link", "https://w.shop.example/sale?id=7");
        NewBarActivity activity = Robolectric.buildActivity(NewBarActivity.class, intent).setup().get();

        assertEquals("Spring sale", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        // The QR code is read from the view's background drawable, not its image source.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.barIv)).getBackground()).getBitmap();
        // getPixels fills ARGB ints row by row, which is the layout RGBLuminanceSource takes; a W
        // by H bitmap needs W*H ints.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, and getText
        // gives the encoded string back.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://w.shop.example/sale?id=7", decoded);

        // WeChat is not installed here: the snapshot goes to the share service, which reports failure
        activity.findViewById(R.id.ly_share_weichat).performClick();
        // The share is finished by posted work, so the main looper is drained before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The share sheet (a support-library DialogFragment) opens and its QR item starts the QR snapshot screen. */
    @Test
    public void shareSheetOpensTheQrSnapshot() {
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // The item starts below are read from this host's shadow, so the host passed here must be
        // the one that shows the sheet.
        ShareDialog sheet = ShareDialog.getInstance("Spring sale", "All shoes -20%", "https://w.shop.example/sale?id=7", "", host);
        sheet.show(host.getSupportFragmentManager(), "share");
        // show only queues a transaction; running it now creates the dialog and its view, so
        // getDialog and getView are non-null below.
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(sheet.getDialog().isShowing());

        sheet.getView().findViewById(R.id.ly_share_bar).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(NewBarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://w.shop.example/sale?id=7", started.getStringExtra("link"));
    }
}
