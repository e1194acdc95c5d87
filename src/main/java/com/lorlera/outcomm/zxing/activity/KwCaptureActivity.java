package com.lorlera.outcomm.zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlera.outcomm.R;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.scan.IKwScanner;
import com.quarinex.scan.KwScanner;
import com.quarinex.scan.callback.KwScanCallBack;
import com.quarinex.scan.model.KwScanResult;

import java.lang.ref.WeakReference;

/**
 * The scanning screens' base: lays out getLayoutId() (whose scan_container holds the camera
 * preview and scan_crop_view marks the area read), runs the scanner and hands each code to
 * scanResult. The scanner pauses after a code; restartPreviewAfterDelay resumes it.
 */
public class KwCaptureActivity extends KidBaseActivity implements KwScanCallBack {

    private KwScanner kwScanner;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View back = findViewById(R.id.capture_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        KwScanner.Builder builder = new KwScanner.Builder();
        builder.setScanContainer((FrameLayout) findViewById(R.id.scan_container));
        builder.setScanCropView(findViewById(R.id.scan_crop_view));
        builder.setScanCallBack(this);
        builder.setSavedInstanceState(savedInstanceState);
        kwScanner = builder.setActivity(new WeakReference<>(this)).build();
    }

    /** The screen's layout; it holds scan_container and may hold scan_crop_view and capture_input_code. */
    public int getLayoutId() {
        return R.layout.activity_kw_capture;
    }

    public IKwScanner getKwScanner() {
        return kwScanner;
    }

    /** The "type the code" button, null when the layout has none. */
    public View getInputCodeView() {
        return findViewById(R.id.capture_input_code);
    }

    /** Resumes reading codes after delay ms. */
    public void restartPreviewAfterDelay(long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (kwScanner != null) {
                    kwScanner.restartScan();
                }
            }
        }, delay);
    }

    @Override
    public void scanResult(KwScanResult scanResult) {
    }

    @Override
    public void scanError(Exception e) {
        restartPreviewAfterDelay(1000L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
