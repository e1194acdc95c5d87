package com.lorlera.customapplication.modle.home.adapter;

import com.quarinex.component.view.banner.BaseBannerBean;
import com.quarinex.component.view.banner.DefaultBannerAdapter;
import com.quarinex.component.view.banner.OnItemClickListener;

import java.util.List;

/**
 * The home top's banner pages: one full image per item, clicks handed to the listener.
 */
public class BannerAdapter<T extends BaseBannerBean> extends DefaultBannerAdapter<T> {

    public BannerAdapter(List<T> list, OnItemClickListener<T> itemClickListener) {
        super(list, itemClickListener);
    }
}
