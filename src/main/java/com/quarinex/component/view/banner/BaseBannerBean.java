package com.quarinex.component.view.banner;

/**
 * Lets banner adapters read each item's image URL through one method.
 */
public interface BaseBannerBean {

    // 获取图片url
    String getImageUrl();

}
