/*
 * Opens AnimationImageActivity through the kwimagepreview route from a bare FragmentActivity, with
 * pictures that are either remote URLs or PNGs written to a temporary folder. A PNG is a zxing QR
 * code or a plain grey square. A long press on a page brings up SavePicDialog, whose items are
 * checked for saving to the Pictures folder and for following a QR link or rejecting a code that
 * is not one. Image loading and dialogs finish through posted main-looper work, so the helpers
 * idle the looper while they wait.
 */
package com.quarinex.kwmodelvideoandimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.dialog.SavePicDialog;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.util.KWVideoAndImageUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Jobs: view product pictures full screen (the "kwimagepreview" route, as the IM opens them), save one, follow a QR code in one. */
@RunWith(RobolectricTestRunner.class)
public class AnimationImageActivityTest {
    /**
     * Generated picture files live here and are removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * File.delete removes a directory only when it is empty, so this clears just the empty folder
     * left in the working directory.
     */
    @After
    public void tearDown() {
        new File(KWVideoAndImageUtil.ICON_PIC_DIR).delete(); // saveBitmapToSD makes this folder in the working directory
    }

    /** Opens the viewer through the route with the bundle KWIMAlbum.kwPrePicAndVedio hands it. */
    private AnimationImageActivity open(int index, String... urls) {
        // A plain set-up FragmentActivity serves as the calling screen for the route.
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<ProductImageOrVideoModel> pictures = new ArrayList<>();
        for (String url : urls) {
            ProductImageOrVideoModel model = new ProductImageOrVideoModel();
            model.setUrl(url);
            model.setType(0);
            model.setName("Bottle"); // shown under the picture
            pictures.add(model);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("issave", true);
        bundle.putBoolean("needqr", true);
        bundle.putInt("page_from", 2);
        // index selects the starting page; the first test passes 1 and expects the pager on item
        // 1. The picture list travels as fastjson text under "image".
        bundle.putInt("index", index);
        bundle.putString("image", JSON.toJSONString(pictures));
        // The router reports true when it handles the route, but Robolectric only records the
        // started activity, so the viewer is built by hand from the recorded intent.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(chat, "kwimagepreview", bundle));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnimationImageActivity.class.getName(), next.getComponent().getClassName());
        AnimationImageActivity viewer = Robolectric.buildActivity(AnimationImageActivity.class, next).setup().get();
        // Runs page setup work the viewer posted during setup.
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    /** A PNG on disk: a QR code of the text, or a plain grey square when text is null. */
    private String picture(String text) throws Exception {
        // A fresh 120×120 BitMatrix has no set bits, so every pixel becomes 0x999999 grey and no
        // code can be read. A QR matrix is 240×240 in black and white.
        BitMatrix m = text == null ? new BitMatrix(120, 120) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : text == null ? 0x999999 : 0xFFFFFF);
            }
        }
        File file = tmp.newFile();
        ImageIO.write(image, "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Unlike the socket tests' await, this idles the main looper between checks, because image
     * loads and dialog display finish there. After 10 s it asserts the condition, failing if it
     * still does not hold.
     */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first attached fragment of the type, or null; dialog fragments are listed here
     * too.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Waits for the page's picture, holds a finger on it and waits for the dialog the long press brings. */
    private static SavePicDialog longPress(AnimationImageActivity viewer, int page) {
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        pager.setCurrentItem(page);
        // After setCurrentItem, instantiateItem returns the page's existing fragment, which gives
        // access to its image view.
        Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
        View image = fragment.getView().findViewById(R.id.iv_image);
        waitUntil(() -> ((android.widget.ImageView) image).getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        // DOWN, then one second of looper time, then UP with the same downTime: holding past the
        // platform's long-press timeout triggers the long click that shows the dialog.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil(() -> shown(viewer, SavePicDialog.class) != null);
        return shown(viewer, SavePicDialog.class);
    }

    @Test
    public void route_opensTheViewer_atThePictureTapped() {
        AnimationImageActivity viewer = open(1, "https://img.example/1.jpg", "https://img.example/2.jpg", "https://img.example/3.jpg");
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // without a style the pages are shown as dots, not as "2/3"
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.dot_layout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_index).getVisibility());
    }

    @Test
    public void longPress_savesThePicture_toTheGalleryFolder() throws Exception {
        AnimationImageActivity viewer = open(0, picture(null));
        // Granting storage permission lets the save run without a permission prompt.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View dialog = longPress(viewer, 0).getView();
        // no QR code in the picture: only save and cancel are offered
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_qr).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_video).getVisibility());
        TextView save = dialog.findViewById(R.id.tv_photo);
        assertEquals("保存图片", save.getText().toString());

        // Saving writes one kw_<digits>.jpg under Pictures/ICON_PIC_DIR, toasts its path, passes
        // it to MediaScannerConnection and dismisses the dialog.
        save.performClick();
        ShadowLooper.idleMainLooper();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), KWVideoAndImageUtil.ICON_PIC_DIR);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("kw_\\d+\\.jpg") && saved[0].length() > 0);
        assertEquals("图片已保存到\r\n" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(null, shown(viewer, SavePicDialog.class));
    }

    @Test
    public void longPress_onAQrCode_opensItsLink_orSaysItIsNoCode() throws Exception {
        // Robolectric's default graphics mode decodes the PNG's real pixels, so zxing reads the code without NATIVE mode
        AnimationImageActivity viewer = open(0, picture("https://m.example/shop?id=7"), picture("just some text"));
        TextView qr = longPress(viewer, 0).getView().findViewById(R.id.tv_qr);
        // The item shows only because a code was found in the page's picture.
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals("识别图中的二维码", qr.getText().toString());
        qr.performClick();
        ShadowLooper.idleMainLooper();
        // neither the app's router nor its interceptors take the link: the H5 page opens it
        Intent h5 = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.lorlera.customapplication.base.RkhyH5Activity", h5.getComponent().getClassName());
        assertEquals("https://m.example/shop?id=7", h5.getStringExtra("key_web_url"));
        assertEquals(null, shown(viewer, SavePicDialog.class));

        // The second page is a QR code of plain text, not a link. Tapping the item starts no
        // activity and shows a ConfirmDialog with the message below instead.
        longPress(viewer, 1).getView().findViewById(R.id.tv_qr).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(viewer).getNextStartedActivity());
        ConfirmDialog invalid = shown(viewer, ConfirmDialog.class);
        assertNotNull(invalid);
        assertEquals("未识别到二维码", ((TextView) invalid.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
