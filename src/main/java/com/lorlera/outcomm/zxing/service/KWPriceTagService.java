/*
 * Sends two requests through the inherited ApiService helpers. One is a GET that looks up products
 * by barcode and entity id; the other is a POST that submits KWPrintPriceTagRequest entries. Both
 * methods return void, and their outcome goes to the passed callback.
 */
package com.lorlera.outcomm.zxing.service;

import com.alibaba.fastjson.JSON;
import com.lorlera.outcomm.zxing.model.KWPrintPriceTagRequest;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWPriceTagService extends ApiService {

    public void kwGetProductList(String barCode, String entityId, IKWApiClient.Callback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("barcode", barCode);
        map.put("entityid", entityId);
        map.put("channelid", "2");
        get("http://item.mall.example/item/getskulist4rkhy", map, callback);
    }

    public void kwPrintPriceTag(List<KWPrintPriceTagRequest> requests, IKWApiClient.Callback callback) {
        Map<String, String> map = new HashMap<>();
        // The whole list becomes one form value under the key json, rather than one parameter per
        // request.
        map.put("json", JSON.toJSONString(requests));
        post("https://tally.mall.example/rkhy/checkTallys/checkTallys.do", map, callback);
    }
}
