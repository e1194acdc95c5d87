package com.quarinex.kwmodelvideoandimage.model;

import com.quarinex.component.base.ItemPlaceHolder;

/** The last row of the feed: no more videos. */
public class VideoEndModel implements ItemPlaceHolder {
    @Override
    public int getOrder() {
        return 2;
    }
}
