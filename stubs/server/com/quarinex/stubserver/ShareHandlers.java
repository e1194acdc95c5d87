/*
 * Part of the server replacement (see StubServer): the endpoints of the share part (share keys, command codes,
 * price tags of scanned goods, the scan cart, the long text of several products). Collections: "shareKeys" (each key handed out, with what it was
 * asked for), "scanProducts" {barcode, entityid, erpcode, skuid, skutitle, pic_url}, "priceTags" {deptCode,
 * goodscode} and "scanCart" {id (sku), bc (count), tp, entityid, workid}, the last two filled by requests; the long
 * text reads the products of "search_products" {skuId, skuTitle, promotion.pmprice}; a shared product's detail and
 * its store's read "open_products" {skuid, name, price, pic_list, detail_list ...}, "open_stores" and "materials"
 * (how many a product has, and their pictures, videos, posters and copy writing); a
 * store's goods of the scanned product detail are those of "app_ui1" (kind goods: skuId, title, price, pic).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ShareHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        // share key: the request names what is shared (jsonobj); the answer is a new key, result "0"
        StubServer.Route shareKey = request -> {
            JsonObject answer = new JsonObject();
            String jsonobj = request.param("jsonobj");
            if (jsonobj == null || jsonobj.isEmpty()) {
                answer.addProperty("result", "1");
                return answer;
            }
            JsonObject record = JsonParser.parseString(jsonobj).getAsJsonObject();
            String key = "K" + (store.all("shareKeys").size() + 1);
            record.addProperty("key", key);
            store.add("shareKeys", record);
            answer.addProperty("result", "0");
            answer.addProperty("data", key);
            return answer;
        };
        server.route("mallback.vendor.example/share/commercialInterface/getKey.do", shareKey);
        server.route("activity.shop.example/activity/commercialInterface/getKey.do", shareKey);

        // command code: a code word for the shared link, made of its type, item code and share key
        server.route("watchword.vendor.example/watchword/generate", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("result", "￥" + request.param("type") + "-" + request.param("code") + "-"
                    + request.param("shareKey") + "￥");
            JsonObject answer = new JsonObject();
            answer.add("content", content);
            return answer;
        });

        // goods of a scanned barcode in a store
        server.route("item.mall.example/item/getskulist4rkhy", request -> {
            JsonArray skus = new JsonArray();
            for (JsonObject p : store.find("scanProducts", "barcode", request.param("barcode"))) {
                if (p.get("entityid").getAsString().equals(request.param("entityid"))) {
                    skus.add(p);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", skus.size() == 0 ? 1 : 0);
            answer.add("skulist", skus);
            return answer;
        });

        // print price tags: each {deptCode, goodscode} is queued
        server.route("tally.mall.example/rkhy/checkTallys/checkTallys.do", request -> {
            JsonArray tags = JsonParser.parseString(request.param("json")).getAsJsonArray();
            for (JsonElement tag : tags) {
                store.add("priceTags", tag.getAsJsonObject());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", tags.size() > 0);
            return answer;
        });

        // long text of several products (skuIds, comma separated): title, price in fen and a buy link carrying the
        // share key for each product found; the ids of the others in errorSkuIds
        server.route("rkhy.svc-main.example/rkhy/share/multiProductLongText.do", request -> {
            String skuIds = request.param("skuIds");
            if (skuIds == null || skuIds.trim().isEmpty()) {
                return Store.result("1", "skuIds missing", null);
            }
            String key = request.param("shareKey");
            JsonArray products = new JsonArray();
            JsonArray errors = new JsonArray();
            for (String skuId : skuIds.split(",")) {
                JsonObject p = store.first("search_products", "skuId", skuId.trim());
                if (p == null) {
                    errors.add(skuId.trim());
                    continue;
                }
                JsonObject info = new JsonObject();
                info.addProperty("skuTitle", p.get("skuTitle").getAsString());
                if (p.has("promotion") && p.getAsJsonObject("promotion").has("pmprice")) {
                    info.addProperty("pmprice", p.getAsJsonObject("promotion").get("pmprice").getAsString());
                }
                info.addProperty("purchaseLink", "https://w.shop.example/item/" + skuId.trim() + ".html"
                        + (key == null || key.isEmpty() ? "" : "?hserecomkey=" + key));
                products.add(info);
            }
            JsonObject content = new JsonObject();
            content.add("commodityShareDataList", products);
            content.add("errorSkuIds", errors);
            JsonObject data = new JsonObject();
            data.add("content", content);
            return Store.result("10000", "ok", data);
        });

        // a shared product (RKComSharePresenter): its detail as the online shop sells it (pid), with its related sku ...
        server.route("product.vendor.example/product/detail/info", request -> {
            JsonObject p = store.first("open_products", "skuid", request.param("pid"));
            if (p == null) {
                return Store.result("1", "no product " + request.param("pid"), null);
            }
            JsonObject detail = p.deepCopy();
            detail.remove("hot");
            detail.remove("pools");
            detail.addProperty("code", "0");
            detail.add("related_skulist", relatedSkus(p));
            return detail;
        });
        // ... as a store (entityid) sells it: its price as the store's, itself its one related sku (its spec its name) ...
        server.route("storeapp.svc-main.example/dstore/commodityQuery/querySkuDetail.do", request -> {
            JsonObject p = store.first("open_products", "skuid", request.param("skuid"));
            if (p == null) {
                p = storeGoods(store, request.param("skuid"));
            }
            if (p == null) {
                return Store.result("1", "no product " + request.param("skuid"), null);
            }
            JsonObject shop = store.first("open_stores", "store_code", request.param("entityid"));
            JsonObject detail = Store.result("0", "ok", null);
            detail.addProperty("skutitle", p.get("name").getAsString());
            detail.addProperty("rel_store_name", shop == null ? "" : shop.get("store_name").getAsString());
            detail.add("pic_list", p.get("pic_list"));
            detail.add("detail_list", p.get("detail_list"));
            JsonObject pminfo = new JsonObject();
            pminfo.addProperty("multiprice", p.get("price").getAsInt());
            detail.add("pminfo", pminfo);
            detail.add("related_skulist", relatedSkus(p));
            return detail;
        });
        // ... and how many share materials it has
        server.route("material.vendor.example/material/product/count", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("result", store.find("materials", "skuId", request.param("skuId")).size());
            JsonObject answer = Store.result("0", "ok", null);
            answer.add("content", content);
            return answer;
        });
        // ... and what they are (sku_id): counts of their pictures (detailList type 2) and videos (type 3), the
        // pictures as posters and the newest one's text (type 1) as the copy writing; {data: {...}}
        server.route("material.vendor.example/material/product/info", request -> {
            int videos = 0;
            long newest = Long.MIN_VALUE;
            String copyWriting = null;
            JsonArray posters = new JsonArray();
            for (JsonObject post : store.find("materials", "skuId", request.param("sku_id"))) {
                String text = null;
                for (JsonElement e : post.getAsJsonArray("detailList")) {
                    JsonObject item = e.getAsJsonObject();
                    int type = item.get("type").getAsInt();
                    if (type == 2) {
                        posters.add(item.get("content").getAsString());
                    } else if (type == 3) {
                        videos++;
                    } else if (type == 1 && text == null) {
                        text = item.get("content").getAsString();
                    }
                }
                long time = post.has("publishTime") ? post.get("publishTime").getAsLong() : 0;
                if (time > newest) {
                    newest = time;
                    copyWriting = text;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("image_count", posters.size());
            data.addProperty("video_count", videos);
            data.add("poster_list", posters);
            data.addProperty("copy_writing", copyWriting);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // the poster renderer (posterImageV2) is not rebuilt: its stand-in draws no picture, and the app then draws
        // the product's poster itself (KwSharePosterFragment)
        server.route("digital.vendor.example/pic/v2/shareImage/posterImageV2", request -> new JsonObject());

        // add scanned goods to the store's cart
        server.route("cart.shop.example/shoplistmodify/AddShopListProduct", request -> {
            JsonObject p = JsonParser.parseString(request.param("p")).getAsJsonObject();
            for (JsonElement item : p.getAsJsonArray("p")) {
                JsonObject line = item.getAsJsonObject().deepCopy();
                line.addProperty("entityid", request.param("entityid"));
                line.addProperty("workid", request.param("workid"));
                store.add("scanCart", line);
            }
            return Store.result("0", "ok", null);
        });
    }

    /** A product's related skus: itself, its one spec its name. */
    private static JsonArray relatedSkus(JsonObject p) {
        JsonObject sku = new JsonObject();
        sku.addProperty("skuid", p.get("skuid").getAsString());
        sku.addProperty("mainurl", p.getAsJsonArray("pic_list").get(0).getAsJsonObject().get("url").getAsString());
        JsonObject spec = new JsonObject();
        spec.addProperty("attrtext", "产品规格");
        spec.addProperty("optiontext", p.get("name").getAsString());
        JsonArray attrs = new JsonArray();
        attrs.add(spec);
        sku.add("attrlist", attrs);
        JsonArray related = new JsonArray();
        related.add(sku);
        return related;
    }

    /** A store's goods (app_ui1, kind goods) in the shape of open_products, or null. */
    private static JsonObject storeGoods(Store store, String sku) {
        for (JsonObject g : store.find("app_ui1", "skuId", sku)) {
            if ("goods".equals(g.get("kind").getAsString())) {
                JsonObject p = new JsonObject();
                p.addProperty("skuid", sku);
                p.addProperty("name", g.get("title").getAsString());
                p.addProperty("price", g.get("price").getAsInt());
                JsonObject pic = new JsonObject();
                pic.addProperty("url", g.get("pic").getAsString());
                JsonArray pics = new JsonArray();
                pics.add(pic);
                p.add("pic_list", pics);
                return p;
            }
        }
        return null;
    }
}
