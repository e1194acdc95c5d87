/*
 * Banner bean that reuses IconItem's image field as its banner image URL, so banner views read
 * IconItem data directly.
 */
package com.lorlera.customapplication.modle.home.bean;

import com.quarinex.component.base.KidProguardBean;
import com.quarinex.component.view.banner.BaseBannerBean;

public class BannerItem extends IconItem implements BaseBannerBean, KidProguardBean{

    @Override
    public String getImageUrl() {
        return getImage();
    }
}
