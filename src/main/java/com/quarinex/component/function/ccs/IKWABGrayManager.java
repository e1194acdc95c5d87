/*
 * Contract that maps URLs to their gray-release hits, driven by AB data supplied as JSON.
 */
package com.quarinex.component.function.ccs;

public interface IKWABGrayManager {

    //获取命中灰度的地址
    String kwGetHitH5Url(String url);
    //获取命中灰度的跳转地址
    String kwGetHitRouterUrl(String url);
    //获取命中灰度pagelayout地址
    String kwGetHitPageLayoutUrl(String url);
    //设置AB数据
    void kwSetABData(String json);
}
