/*
 * Runs a scan screen under Robolectric with a shadowed camera and checks what the scanner reports
 * through its callback. LastCamera keeps the camera the scanner opens. show feeds that camera
 * synthetic NV21 preview frames built by frame, then idles the main looper so posted callbacks
 * land in ScanActivity's results and errors lists. Gallery pictures go through scanImage instead,
 * and awaitAnswers polls until enough callbacks have arrived. LastCamera's fields are static and
 * shared by every test in the class, so a test that sets none must reset it, as the camera-error
 * test does in its finally block.
 */
package com.quarinex.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.quarinex.scan.callback.KwScanCallBack;
import com.quarinex.scan.model.KwCameraException;
import com.quarinex.scan.model.KwNoCodeException;
import com.quarinex.scan.model.KwScanResult;
import com.quarinex.scan.utils.KwScanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A scan screen as the app's capture screens build it: KwScanner on a container, the camera handing frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KwScannerTest.LastCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KwScannerTest {

    /** The device's camera: remembers the one the scan engine opened, to hand it preview frames. */
    @Implements(Camera.class)
    public static class LastCamera extends ShadowCamera {
        /**
         * Overwritten on every open, with null when none is set, so show targets the camera from
         * the latest open.
         */
        static Camera last;
        /**
         * While true, open returns null and the scanner sees no camera; it must be reset to false
         * or later tests get no camera either.
         */
        static boolean none;

        /** Like the platform, null on a device without a back camera. */
        @Implementation
        protected static Camera open() {
            // Delegates to the stock shadow when a camera is allowed, so the returned Camera has a
            // ShadowCamera that can receive preview callbacks.
            last = none ? null : ShadowCamera.open();
            return last;
        }
    }

    /**
     * Test host built like a real capture screen. It records every scan callback in arrival order
     * so tests can count and inspect them.
     */
    public static class ScanActivity extends FragmentActivity implements KwScanCallBack {
        final List<KwScanResult> results = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();
        KwScanner scanner;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            setContentView(container);
            KwScanner.Builder builder = new KwScanner.Builder();
            builder.setScanContainer(container);
            builder.setScanCallBack(this);
            builder.setSavedInstanceState(savedInstanceState);
            builder.setActivity(new WeakReference<>(this));
            scanner = builder.build();
        }

        @Override
        public void scanError(Exception e) {
            errors.add(e);
        }

        @Override
        public void scanResult(KwScanResult scanResult) {
            results.add(scanResult);
        }
    }

    /** A 640x480 NV21 preview frame showing the code in its middle. */
    private static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
        // The code must fit inside 640x480, or the copy loop below writes past the frame's luma
        // plane or out of bounds.
        BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
        // NV21 layout: a full-resolution luma plane of 640*480 bytes, followed by interleaved
        // chroma at quarter resolution. The chroma adds half as many bytes again, for 460800 bytes
        // in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luma 255 makes the whole background white.
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        // Chroma 128 is the neutral value, so the frame carries no colour and only the luma plane
        // matters to the decoder.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // Centres the code. A 300x300 QR code gives left (640-300)/2 = 170 and top (480-300)/2 =
        // 90, and a 400x150 barcode gives left 120 and top 165.
        int left = (640 - code.getWidth()) / 2;
        int top = (480 - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luma plane is written: set modules become black (0) and the rest stays
                // white.
                frame[(top + y) * 640 + left + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    private static void show(byte[] frame) {
        // Requires that a camera was opened; LastCamera.last is null otherwise and the shadow
        // lookup fails.
        shadowOf(LastCamera.last).invokePreviewCallback(frame);
        // Idling delivers whatever the scanner posted back before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheCodeTheCameraSeesWithTheBeepAndTheTorch() throws Exception {
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();

        show(frame("https://m.shop.example/p/1001", BarcodeFormat.QR_CODE, 300, 300));

        assertEquals(1, screen.results.size());
        assertEquals("https://m.shop.example/p/1001", screen.results.get(0).getScanContent());
        assertTrue(screen.results.get(0).isQrcode());
        assertFalse(screen.results.get(0).isBarCode());
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        // Reading a code is expected to vibrate with the pattern {100, 200}: wait 100 ms, then
        // vibrate for 200 ms.
        assertArrayEquals(new long[]{100, 200}, shadowOf(vibrator).getPattern());

        // The torch starts off and each switchLight flips it, so two calls return it to off.
        assertFalse(screen.scanner.isLightOn());
        screen.scanner.switchLight();
        assertTrue(screen.scanner.isLightOn());
        screen.scanner.switchLight();
        assertFalse(screen.scanner.isLightOn());
    }

    @Test
    public void afterACodeScanningWaitsForARestartAndTheNextSecond() throws Exception {
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // One 400x150 EAN-13 frame is reused for all three shows, so only the scanner's state
        // differs between them.
        byte[] barcode = frame("6901234567892", BarcodeFormat.EAN_13, 400, 150);

        show(barcode);
        assertEquals(1, screen.results.size());
        assertTrue(screen.results.get(0).isBarCode());
        assertFalse(screen.results.get(0).isQrcode());

        // paused after the code: the same code in view is not reported again
        show(barcode);
        assertEquals(1, screen.results.size());
        // restarted at once: a code within a second of the last one is dropped
        screen.scanner.restartScan();
        show(barcode);
        assertEquals(1, screen.results.size());
        // Neither dropped frame reaches scanError; dropping is silent.
        assertTrue(screen.errors.isEmpty());
    }

    @Test
    public void withoutACameraTheScreenIsToldOfACameraError() {
        // Set before the activity is built, since the camera is opened during setup.
        LastCamera.none = true;
        try {
            ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();

            // The missing camera is reported once through scanError as a KwCameraException instead
            // of being thrown, and the torch stays off.
            assertEquals(1, screen.errors.size());
            assertTrue(screen.errors.get(0) instanceof KwCameraException);
            assertFalse(screen.scanner.isLightOn());
        } finally {
            // Restores the shared static so later tests get a camera again.
            LastCamera.none = false;
        }
    }

    @Test
    public void decodesAPictureFromTheGalleryOrSaysItHasNoCode() throws Exception {
        ScanActivity screen = Robolectric.buildActivity(ScanActivity.class).setup().get();
        File code = new File(screen.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(code)) {
            // The library's own encoder draws the picture, so the gallery path is checked against
            // codes the library produces; PNG keeps it lossless.
            KwScanUtil.createQrCode("store:3021", 300, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File blank = new File(screen.getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            // A plain white picture with no code in it, to provoke the no-code answer.
            Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.scanner.scanImage(code.getPath());
        // Counts results and errors together: one answer for the first picture, two in total after
        // the blank one.
        awaitAnswers(screen, 1);
        assertEquals("store:3021", screen.results.get(0).getScanContent());
        assertTrue(screen.results.get(0).isQrcode());

        screen.scanner.scanImage(blank.getPath());
        awaitAnswers(screen, 2);
        assertEquals(1, screen.results.size());
        // The blank picture fails through scanError with KwNoCodeException, and results still
        // holds only the first picture's answer.
        assertTrue(screen.errors.get(0) instanceof KwNoCodeException);
    }

    /** A gallery picture is decoded off the main thread; its answer is posted back to it. */
    private static void awaitAnswers(ScanActivity screen, int answers) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and stops early once the
        // answers arrive; it never fails on timeout, so the assertions that follow report the
        // miss.
        for (int i = 0; i < 500 && screen.results.size() + screen.errors.size() < answers; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
