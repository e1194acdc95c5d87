/*
 * Shows a guide screen whose image and background color come from a server config, then sends the
 * user toward NFC. onCreate sets the title and calls initData, which fetches the config on an IO
 * thread and receives it on the main thread. Any error, or a config without an image or a color
 * starting with '#', finishes the activity. Otherwise init binds the button, loads the image
 * through display and colors the button's container. The button checks the device's NFC adapter
 * and then explains its absence, opens the system NFC settings, or confirms NFC is ready, and each
 * path ends the activity.
 */
package com.lorlera.customapplication.ui.touch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.ui.touch.model.RKTouchGoConfigRespModel;
import com.lorlera.customapplication.ui.touch.service.RKTouchGoService;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.KWServiceGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RKTouchGoGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadTitleBar(R.string.touch_go_activity_title);

        initData();
    }

    private void initData() {
        showLoadingDialog();
        // bindToLifecycle ties the subscription to this activity's lifecycle, so no result is
        // delivered after the activity ends; the loading dialog shown above is hidden on both
        // success and error.
        KWServiceGenerator.createService(RKTouchGoService.class)
                .rkGetTouchGoConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RKTouchGoConfigRespModel>bindToLifecycle())
                .subscribe(new Consumer<RKTouchGoConfigRespModel>() {
                    @Override
                    public void accept(RKTouchGoConfigRespModel configRespModel) throws Exception {
                        hideLoadingDialog();
                        init(configRespModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingDialog();
                        // A failed fetch closes the screen instead of showing an empty guide.
                        finish();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_touch_go_guide;
    }

    private void init(RKTouchGoConfigRespModel configRespModel) {
        // Every field the screen needs is checked first, so a null at any level or an empty image
        // or color string finishes the activity before any view is touched.
        if (configRespModel == null || configRespModel.getData() == null ||
                configRespModel.getData().getPage() == null ||
                TextUtils.isEmpty(configRespModel.getData().getPage().getBackgroundColor()) ||
                TextUtils.isEmpty(configRespModel.getData().getPage().getImage())) {

            finish();
            return;
        }

        String imgUrl = configRespModel.getData().getPage().getImage();
        String backgroundColor = configRespModel.getData().getPage().getBackgroundColor();
        // Requiring a leading '#' limits the value to the hex form that Color.parseColor accepts,
        // such as "#FF6600", and rejects color names such as "red".
        if (!backgroundColor.startsWith("#")) {
            finish();
            return;
        }

        findViewById(R.id.go_to_nfc_settings).setOnClickListener(this);
        display((ImageView) findViewById(R.id.iv), imgUrl);
        ((ViewGroup)findViewById(R.id.go_to_nfc_settings_vg)).setBackgroundColor(Color.parseColor(backgroundColor));
    }

    private void display(final ImageView imageView, String url) {
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Returning false leaves failure handling to Glide's default.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // FIT_XY stretches the drawable to fill the view, so the height set below is what
                // keeps the image's proportions.
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Scales the image to the view's content width and sets a matching height. A 1080
                // px wide view with no padding and a 540 x 800 image gives f = 2.0 and a height of
                // 1600 px, plus top and bottom padding.
                float f = (float) (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight())
                        / resource.getIntrinsicWidth();
                params.height = Math.round(f * resource.getIntrinsicHeight())
                        + imageView.getPaddingTop() + imageView.getPaddingBottom();
                imageView.setLayoutParams(params);
                // Returning false lets Glide go on to set the drawable into the view itself.
                return false;
            }
        }).into(imageView);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_to_nfc_settings) {
            // getDefaultAdapter returns null on devices without NFC hardware.
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (nfcAdapter == null) {
                ConfirmDialog.getInstance(R.string.touch_go_guide_error_title, R.string.touch_go_guide_error_desc,
                        R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager(), null);
            } else if (!nfcAdapter.isEnabled()) {
                // NFC exists but is turned off, so the system NFC settings screen opens and this
                // guide closes at once.
                startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                finish();
            } else {
                // NFC is on, and the dialog's confirm button closes the guide.
                ConfirmDialog.getInstance(R.string.touch_go_guide_ok_desc,
                        R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show(getSupportFragmentManager(), null);
            }
        }
    }
}
