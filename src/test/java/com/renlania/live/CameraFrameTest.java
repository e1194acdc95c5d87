/*
 * Feeds hand-built YUV frames to the camera listener and checks the bytes it passes on and the
 * closing of the frames. A shadow makes ImageReader.acquireNextImage return whatever image a test
 * stored in a static field. frame() packs a counting byte pattern into three tightly packed
 * YUV_420_888 planes. The expected rotated output comes from YuvUtil itself, so the rotation test
 * checks that the listener applies the degree, not the rotation math. The two statics are shared
 * across tests, so each test sets them before use.
 */
package com.renlania.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;

import com.renlania.live.camera.ImageReaderAvailableListener;
import com.renlania.live.util.YuvUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The camera's preview frames turned to the screen's rotation before they are pushed (the anchor's camera). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFrameTest.ShadowFrameReader.class)
public class CameraFrameTest {

    /** Hands out the next frame: the reader's own images come from the camera's native buffers. */
    @Implements(ImageReader.class)
    public static class ShadowFrameReader extends ShadowImageReader {
        /**
         * This is the image the next acquireNextImage call returns, set by each test before
         * onImageAvailable.
         */
        static Image next;
        /**
         * Counts close() calls on images from frame(); it is reset to 0 before it is checked.
         */
        static int closed;

        @Implementation
        protected Image acquireNextImage() {
            return next;
        }
    }

    /** Packed I420 bytes of a width x height frame counting up from first. */
    private static byte[] pixels(int width, int height, int first) {
        // Y takes width·height bytes, and U and V take a quarter each, so a 4x2 frame is 8 + 2 + 2
        // = 12 bytes, the size of turned below.
        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // The cast wraps values past 127, so first = 50 gives bytes 50…61.
            data[i] = (byte) (first + i);
        }
        return data;
    }

    /** A YUV_420_888 image of those bytes, each plane packed (pixel stride 1). */
    private static Image frame(int width, int height, int first) {
        byte[] data = pixels(width, height, first);
        int y = width * height;
        // For 4x2, Y covers bytes 0–7, U covers 8–9 and V covers 10–11. Each chroma plane has a
        // row stride of width / 2 = 2.
        Image.Plane[] planes = {plane(data, 0, y, width), plane(data, y, y / 4, width / 2), plane(data, y + y / 4, y / 4, width / 2)};
        return new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return planes; }
            @Override public void close() { ShadowFrameReader.closed++; }
        };
    }

    private static Image.Plane plane(byte[] data, int offset, int length, int rowStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            // slice() gives a buffer that starts at position 0 and holds only the plane's bytes,
            // so a reader sees the plane and not the whole array.
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data, offset, length).slice(); }
        };
    }

    @Test
    public void backCameraFramesAreTurnedOnceTheScreenTurns() {
        List<byte[]> sent = new ArrayList<>();
        ImageReaderAvailableListener listener = new ImageReaderAvailableListener("0", frame -> {
            // The copy keeps the recorded bytes as they were passed, even if the same array is
            // reused for a later frame.
            sent.add(frame.clone());
            return Unit.INSTANCE;
        });
        // The reader is only an argument here; its frames come from ShadowFrameReader.next.
        ImageReader reader = ImageReader.newInstance(4, 2, ImageFormat.YUV_420_888, 2);
        ShadowFrameReader.next = frame(4, 2, 0);
        listener.onImageAvailable(reader);
        // The first frame is sent at 0° and unchanged; only frames after this call are turned.
        listener.updateRotateDegree(90);
        ShadowFrameReader.next = frame(4, 2, 50);
        listener.onImageAvailable(reader);

        byte[] turned = new byte[12];
        // Turning the 4x2 frame by 90° yields a 2x4 frame of the same 12 bytes.
        YuvUtil.yuvRotateI420(pixels(4, 2, 50), 4, 2, turned, 90);
        assertArrayEquals(pixels(4, 2, 0), sent.get(0));
        assertArrayEquals(turned, sent.get(1));
    }

    @Test
    public void aFrameThePusherFailsOn_isStillGivenBackToTheReader() {
        ImageReaderAvailableListener listener = new ImageReaderAvailableListener("1", frame -> {
            throw new IllegalStateException("pusher stopped");
        });
        ShadowFrameReader.next = frame(4, 2, 0);
        ShadowFrameReader.closed = 0;
        listener.onImageAvailable(ImageReader.newInstance(4, 2, ImageFormat.YUV_420_888, 2));
        // For this to hold, the pusher's exception must not escape onImageAvailable, and the image
        // must still be closed exactly once.
        assertEquals(1, ShadowFrameReader.closed);
    }
}
