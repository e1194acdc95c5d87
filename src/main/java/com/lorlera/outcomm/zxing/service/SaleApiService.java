/*
 * Builds parameter maps and hands them to the inherited ApiService get or post. The requests cover
 * product lookup by barcode or sku, adding products to a cart, reading the cart count and listing
 * stores by city. Each method fills a fresh androidx ArrayMap, adds fixed values such as
 * channelid, platformid and version, and returns nothing; the response goes to the
 * IKWApiClient.Callback it was given. No state is kept between calls.
 */
package com.lorlera.outcomm.zxing.service;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.lorlera.outcomm.zxing.model.AddCartCoreParam;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.List;
import java.util.Map;

public class SaleApiService extends ApiService {

    public void getProductListByBarCode(String barCode, String entityId, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("barcode", barCode);
        map.put("entityid", entityId);
        map.put("channelid", "2");
        map.put("versionid", "1");
        get("http://item.mall.example/item/getskulistbybarcode", map, callback);
    }

    public void getProductDetailBySku(String sku, String entityId, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("skuid", sku);
        map.put("entityid", entityId);
        map.put("channelid", "2");
        map.put("version", "20220315");
        get("http://item.mall.example/item/getskuinfobyskuid", map, callback);
    }


    public void addToCartList(String entityId, String workId, String uid, List<AddCartCoreParam> p, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("workid", workId);
        map.put("platformid", "1");
        map.put("entityid", entityId);
        // Wrapping the list in a one-entry map makes the sent p value a JSON object like
        // {"p":[...]} rather than a bare array.
        Map<String, List<AddCartCoreParam>> pMap = new ArrayMap<>();
        pMap.put("p", p);
        map.put("p", JSON.toJSONString(pMap));
        map.put("version", "1");
        map.put("number", uid);
        post("http://cart.shop.example/shoplistmodify/AddShopListProduct", map, callback);
    }

    public void getCartNum(String entityId, String workId, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        // The keys differ from addToCartList: entityId is sent as uid and workId as number.
        map.put("uid", entityId);
        map.put("number", workId);
        map.put("platformid", "1");
        map.put("version", "1");
        post("http://cart.shop.example/shoplistshow/ShowMiniShopList", map, callback);
    }

    public void getCityStoreList(String cityCode, String lng, String lat, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("city_code", cityCode);
        // lng and lat are added together only when lng is non-empty, with TextUtils.isEmpty
        // counting null as empty; lat itself is not checked.
        if (!TextUtils.isEmpty(lng)) {
            map.put("lng", lng);
            map.put("lat", lat);
        }
        get("https://activity.shop.example/activity/storeO2O/queryStoreList.do", map, callback);
    }

    public void getStoreInLimit(String cityCode, String lng, String lat, IKWApiClient.Callback callback) {
        Map<String, String> map = new ArrayMap<>();
        map.put("city_code", cityCode);
        // Requests only the first page with a page size of one, and lng and lat are sent whether
        // or not they are empty.
        map.put("pageNo", "1");
        map.put("pageSize", "1");
        map.put("lng", lng);
        map.put("lat", lat);
        get("https://activity.shop.example/activity/storeO2O/queryStores.do", map, callback);
    }
}
