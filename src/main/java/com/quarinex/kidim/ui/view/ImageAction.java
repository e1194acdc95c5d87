/*
 * A title-bar action that shows a drawable resource, centered without scaling, in a square 48 dp
 * slot; subclasses give the rest of IAction.
 */
package com.quarinex.kidim.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ImageAction implements IAction {
    int drawable;

    public ImageAction(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public View getActionView(Context mContext) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(drawable);
        return imageView;
    }

    @Override
    public ViewGroup.LayoutParams getActionLayoutParams() {
        int size = TitleBarLayout.dip2px(48);
        return new LinearLayout.LayoutParams(size, size);
    }
}
