/*
 * Hooks the app supplies to the H5 layer: per-url ignoring of SSL errors, a long-press switch, and
 * saving ImageWithBarBean images.
 */
package com.quarinex.component.internal;

import com.quarinex.component.util.ImageWithBarBean;

import java.util.List;

public interface IKidH5Ability {

    /***
     * 忽略证书验证
     */
    boolean ignoreSslError(String currentUrl);

    /***
     * 长按事件开关
     */
    boolean enableLongLisenter();
    void saveImagesWithQr(List<ImageWithBarBean> images);
}
