/*
 * Contract that exposes string configuration values such as skin, style, image and share
 * addresses, plus one config initialiser.
 */
package com.quarinex.component.function.czj;

public interface IKWModuleCzj {
    //获取换肤路径
    String getCzjSkinResp();
    //皮肤样式
    String getCss();
    //初始化配置地址
    void kwInitConfigUrl();
    //拍照的默认图片
    String getPhotographyImage();
    //分享赚佣金的url
    String getCzjShareEarnResp();
    //获取城市推荐命中所有tab的城市
    String getCzjRecomTabsAllShowCities();

}
