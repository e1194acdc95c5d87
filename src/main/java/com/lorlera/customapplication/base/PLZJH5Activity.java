/*
 * H5 page variant that gives each of the three right-side title icons a small right margin and
 * loads icon images through the shared image loader; the other overrides just delegate to the
 * parent.
 */
package com.lorlera.customapplication.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlera.customapplication.R;
import com.quarinex.component.imageloader.ImageLoaderUtil;

public class PLZJH5Activity extends RkhyH5Activity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initRightTv() {
        setImageView(getRightIv0());
        setImageView(getRightIv1());
        setImageView(getRightIv2());
    }

    @Override
    public ImageView getRightIv0() {
        return super.getRightIv0();
    }

    @Override
    public ImageView getRightIv1() {
        return super.getRightIv1();
    }

    @Override
    public ImageView getRightIv2() {
        return super.getRightIv2();
    }

    private void setImageView(ImageView imageView) {
        if (imageView != null) {
            try {
                // The cast assumes the icon sits in a LinearLayout; a different parent or missing
                // params throws, which is caught and only printed, leaving the margin unchanged.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.rk_2dp), 0);
                imageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setImageView(String url, ImageView imageView) {
        // Icon images for a URL are handed to the shared image loader.
        ImageLoaderUtil.displayImage(url, imageView);
    }
}
