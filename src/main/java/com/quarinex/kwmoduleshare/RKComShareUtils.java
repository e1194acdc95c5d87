/*
 * Static helpers for the share flow: stripping HTML from promotion text, building a product detail
 * page address, and serializing a share-key request from a RKSimpleShareModel with fastjson.
 */
package com.quarinex.kwmoduleshare;

import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.kwmoduleshare.model.rkmodel.RequestShareKeyBean;

/**
 * 人客分享的公共方法
 */
public class RKComShareUtils {

    /**
     * 促销文案去掉 html 标签
     */
    public static String rkReplaceHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty input returns an empty string, so the result is never null.
            return "";
        }
        // Tags are dropped and entities decoded, and the result is trimmed; for example
        // "<b>满100减20</b> " becomes "满100减20".
        return Html.fromHtml(text).toString().trim();
    }

    /**
     * 商品 H5 详情页地址
     */
    public static String rkGetWebPageUrl(String skuId, String entityId) {
        // String.format writes a null argument as the text "null", so a null id ends up literally
        // in the address.
        return String.format("https://w.mall.example/product/detail.html?id=%s&entityid=%s", skuId, entityId);
    }

    /**
     * 社群分享获取分享 key 的请求参数
     */
    public static String getShareKeyRequestJson4Community(RKSimpleShareModel model) {
        RequestShareKeyBean bean = new RequestShareKeyBean();
        bean.setUid(model.uid);
        // The optional fields are copied only when non-empty; otherwise the bean keeps its own
        // value. uid, link type, sku id and remark are always copied, even when null.
        if (!TextUtils.isEmpty(model.utype)) {
            bean.setUtype(model.utype);
        }
        if (!TextUtils.isEmpty(model.accessterminal)) {
            bean.setAccessterminal(model.accessterminal);
        }
        if (!TextUtils.isEmpty(model.commercialname)) {
            bean.setCommercialname(model.commercialname);
        }
        bean.setLinktype(model.linkType);
        bean.setLinkcontentid(model.skuId);
        bean.setRemark(model.getRemark());
        return JSON.toJSONString(bean);
    }
}
