package com.lorlera.customapplication.base;

import android.widget.ImageView;

import com.lorlera.customapplication.R;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.imageloader.ImageLoaderUtil;

/**
 * The app's H5 container (cmd "kwh5"): the base part's H5 page with hooks for the title bar's
 * right-hand icons, which subclasses style (initRightTv) and fill (setImageView).
 */
public class RkhyH5Activity extends KidH5Activity {

    @Override
    protected void initView() {
        super.initView();
        initRightTv();
    }

    /** Sets up the right-hand title buttons; the plain container leaves them as laid out. */
    protected void initRightTv() {
    }

    public ImageView getRightIv0() {
        return findViewById(R.id.iv_h5_share);
    }

    public ImageView getRightIv1() {
        return findViewById(R.id.iv_h5_right_1);
    }

    public ImageView getRightIv2() {
        return findViewById(R.id.iv_h5_right_2);
    }

    /** Shows the icon at url in one of the title bar's image views. */
    public void setImageView(String url, ImageView imageView) {
        ImageLoaderUtil.displayImage(url, imageView);
    }
}
