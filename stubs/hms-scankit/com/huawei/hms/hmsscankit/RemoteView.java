/*
 * Stands in for Huawei HMS ScanKit's RemoteView (not served), the camera scanning view: it opens the device camera
 * (android.hardware.Camera), decodes the preview frames with ZXing (ScanUtil) while scanning runs, hands each code
 * found to the result callback, and switches the camera's torch. Without a camera, onCreate throws.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    private final boolean continuouslyScan;
    private OnResultCallback callback;
    private Camera camera;
    private boolean previewing;
    private boolean paused;

    RemoteView(Context context, boolean continuouslyScan) {
        super(context);
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        camera = Camera.open();
        if (camera == null) {
            throw new IllegalStateException("no camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getPreviewSize() == null) {
            parameters.setPreviewSize(640, 480);
            camera.setParameters(parameters);
        }
        camera.setPreviewCallback(this::onPreviewFrame);
    }

    public void onStart() {
    }

    public void onResume() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void onPause() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (camera != null) {
            onPause();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    /** Whether the torch is on. */
    public boolean getLightStatus() {
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void switchLight() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(getLightStatus() ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /** A preview frame (NV21: its first width x height bytes are the luminance). */
    private void onPreviewFrame(byte[] data, Camera camera) {
        if (!previewing || paused || callback == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        HmsScan scan = ScanUtil.decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false));
        if (scan != null) {
            if (!continuouslyScan) {
                paused = true;
            }
            callback.onResult(new HmsScan[]{scan});
        }
    }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan = true;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /** The part of the view to decode; this stand-in decodes the whole frame. */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        /** The formats to decode (0: all); this stand-in decodes all that ScanUtil knows. */
        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, continuouslyScan);
        }
    }
}
