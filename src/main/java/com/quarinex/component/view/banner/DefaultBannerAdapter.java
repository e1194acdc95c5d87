/*
 * Supplies each banner page as a center-cropped ImageView. Glide loads the image from the item's
 * URL, and taps are reported to itemClickListener.
 */
package com.quarinex.component.view.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 每页一张按 getImageUrl 加载的铺满图片，点击交给 itemClickListener
 */
public class DefaultBannerAdapter<T extends BaseBannerBean> extends BaseBannerAdapter<T> {

    public DefaultBannerAdapter(List<T> list, OnItemClickListener<T> itemClickListener) {
        super(list, itemClickListener);
    }

    @Override
    public View getView(final ViewGroup container, final int position, final T item) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null item leaves the image blank, but the page still reacts to taps and passes null
        // along.
        if (item != null) {
            Glide.with(container.getContext()).load(item.getImageUrl()).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(container, v, position, item);
                }
            }
        });
        // The view is added to the container here and is also returned.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
