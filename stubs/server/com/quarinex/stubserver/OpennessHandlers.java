/*
 * Part of the server replacement (see StubServer): the endpoints of the store part (kwmoduleopenness: the
 * store home, the product pools, the product detail, the own shop and the employee's list) and of the AI
 * assistant (kwmoduleai). Collections: "open_cms" {path, doc} (the CMS documents, served as they are),
 * "open_products" (the products: skuid, name, price, market_price, category_id, cooper_id, pic_list,
 * detail_list, hot, pools, stock, commission ...), "open_broadcasts", "open_stores" {store_code, store_name,
 * city_code}, "open_activities" {activityID, empId, uid}, "ai_answers" {keyword, answer}; filled by requests:
 * "openShop" {skuid, storeCode} (products put on the own shop) and "openList" {skuid, activityID}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

final class OpennessHandlers {

    private static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        Store store = server.store;

        // CMS documents of the store home (modules, title bar tabs, fans' reasons)
        for (String name : new String[]{"rendanhome.json", "yunketab.json", "fansReason.json"}) {
            server.route("cms.retail-api.example/publish/997/" + name, request -> {
                JsonObject doc = store.first("open_cms", "path", name);
                return doc == null ? Store.result("1", "no such document", null) : doc.getAsJsonObject("doc");
            });
        }

        // the shortcuts of the given type, from the same CMS collection
        server.route("rkhy.retail-api.example/rkhy/myDataManage/queryMyCmsMenu.do", request -> {
            JsonObject doc = store.first("open_cms", "path", "shortcuts-" + request.param("type"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", doc == null ? 1 : 0);
            if (doc != null) {
                answer.add("data", doc.get("doc"));
            }
            return answer;
        });

        // the latest deals shared by employees: the broadcasts, newest first
        server.route("krdds.retail-api.example/k-rdds/yker/shareDeal.do", request -> {
            JsonArray result = new JsonArray();
            JsonArray all = store.all("open_broadcasts");
            for (int i = all.size() - 1; i >= 0; i--) {
                result.add(all.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", 0);
            answer.add("result", result);
            return answer;
        });

        // the activities to share: none running here, so no time tags
        server.route("digital.retail-api.example/event/activity/activityListByType", request -> {
            JsonObject data = new JsonObject();
            data.add("timeTags", new JsonArray());
            return withCode(0, data);
        });

        // the stores of a city
        server.route("activity.retail-api.example/activity/storeO2O/queryStoreList.do", request -> {
            JsonArray stores = new JsonArray();
            for (JsonObject s : store.find("open_stores", "city_code", request.param("city_code"))) {
                stores.add(s);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", stores);
            return answer;
        });

        // hot products, page by page (pagenum from 0); logged-in employees only
        StubServer.Route hot = request -> {
            if (isEmpty(request.param("uid")) || isEmpty(request.param("skey"))) {
                return Store.result("1024", "请先登录", null);
            }
            List<JsonObject> hots = new ArrayList<>();
            for (JsonElement e : store.all("open_products")) {
                if (e.getAsJsonObject().has("hot")) {
                    hots.add(e.getAsJsonObject());
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : page(hots, intParam(request, "pagenum", 0))) {
                list.add(asHot(store, p));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return withCode(0, data);
        };
        server.route("rkhy.retail-web.example/rkhy/hotSaleManage/queryHotSaleDataList.do", hot);
        server.route("rkhy.retail-api.example/rkhy/openHotSaleManage/queryOpenHotSaleDataList.do", hot);

        // the products of the asked commodity pools (poolid: pool ids, comma separated), all at once
        server.route("tfcontent.retail-api.example/content/GetCommodityPoolInfoForShareV2", request -> {
            JsonArray products = new JsonArray();
            for (JsonObject p : inPools(store, request.param("poolid"))) {
                JsonObject item = new JsonObject();
                item.addProperty("skuid", str(p, "skuid"));
                item.addProperty("name", str(p, "name"));
                item.addProperty("picurl", firstPic(p));
                item.addProperty("multiprice", p.get("price").getAsInt());
                item.addProperty("stock_num", p.has("stock") ? p.get("stock").getAsInt() : 0);
                item.addProperty("isInShop", inShop(store, str(p, "skuid")));
                products.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("poolid", request.param("poolid"));
            data.add("products", products);
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.add("data", data);
            return answer;
        });

        // which of the asked products (skuIds, comma separated) are in the own shop
        server.route("storeapp.retail-api.example/dstore/commodityQuery/queryCommodityStatus.do", request -> {
            JsonArray result = new JsonArray();
            for (String sku : split(request.param("skuIds"))) {
                JsonObject onShelf = store.first("openShop", "skuid", sku);
                if (onShelf != null) {
                    JsonObject status = new JsonObject();
                    status.addProperty("skuId", sku);
                    status.addProperty("storeId", str(onShelf, "storeCode"));
                    result.add(status);
                }
            }
            JsonObject content = new JsonObject();
            content.add("result", result);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.add("content", content);
            return answer;
        });

        // put a product on the own shop: code and result 0 added, 1 there already; an unknown product fails
        StubServer.Route addCommodity = request -> {
            String sku = request.param("skuId") != null ? request.param("skuId") : request.param("productId");
            if (store.first("open_products", "skuid", sku) == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "2");
                answer.addProperty("msg", "商品不存在");
                answer.addProperty("message", "商品不存在");
                return answer;
            }
            int result = 1;
            if (store.first("openShop", "skuid", sku) == null) {
                JsonObject record = new JsonObject();
                record.addProperty("skuid", sku);
                String storeCode = request.param("storeCode") != null ? request.param("storeCode") : request.param("dealerId");
                record.addProperty("storeCode", storeCode == null ? "" : storeCode);
                store.add("openShop", record);
                result = 0;
            }
            JsonObject content = new JsonObject();
            content.addProperty("result", result);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", String.valueOf(result));
            answer.addProperty("msg", result == 0 ? "添加成功" : "商品已在店铺中");
            answer.add("content", content);
            return answer;
        };
        server.route("storeapp.retail-api.example/dstore/commodityManage/addCommodity.do", addCommodity);
        server.route("storeapp.retail-api.example/dstore/commodityOpen/addCommodity.do", addCommodity);

        // the own shop: the employee has one when logged in
        server.route("storeapp.retail-api.example/dstore/storeManage/queryStore.do", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("userUid", "own");
            JsonObject content = new JsonObject();
            content.add("result", result);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("content", content);
            return answer;
        });

        // the employee's current list activity
        server.route("digital.retail-api.example/event/activity/inventoryLatestInfo", request -> {
            JsonObject activity = store.first("open_activities", "empId", request.param("empId"));
            if (activity == null) {
                return withCode(0, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("activityID", str(activity, "activityID"));
            return withCode(0, data);
        });

        // how many products the list of an activity holds
        server.route("digital.retail-api.example/event/activity/inventoryProductNum", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("activityID", request.param("activityID"));
            data.addProperty("num", store.find("openList", "activityID", request.param("activityID")).size());
            return withCode(0, data);
        });

        // add a product to the employee's list (of the given activity, else of the employee's own); the search's
        // add names them skuId, activityId and the user's uid
        StubServer.Route addToList = request -> {
            String sku = request.param("skuid") != null ? request.param("skuid") : request.param("skuId");
            if (store.first("open_products", "skuid", sku) == null) {
                JsonObject answer = withCode(1, null);
                answer.addProperty("message", "商品不存在");
                return answer;
            }
            String activityID = request.param("activityID") != null ? request.param("activityID")
                    : request.param("activityId");
            if (isEmpty(activityID)) {
                JsonObject own = request.param("empId") != null
                        ? store.first("open_activities", "empId", request.param("empId"))
                        : store.first("open_activities", "uid", request.param("uid"));
                activityID = own == null ? "" : str(own, "activityID");
            }
            boolean exist = false;
            for (JsonObject line : store.find("openList", "skuid", sku)) {
                exist |= activityID.equals(str(line, "activityID"));
            }
            if (!exist) {
                JsonObject line = new JsonObject();
                line.addProperty("skuid", sku);
                line.addProperty("activityID", activityID);
                store.add("openList", line);
            }
            JsonObject data = new JsonObject();
            data.addProperty("activityID", activityID);
            data.addProperty("num", store.find("openList", "activityID", activityID).size());
            data.addProperty("exist", exist);
            data.addProperty("isExist", exist);
            return withCode(0, data);
        };
        server.route("digital.retail-api.example/event/activity/addInventoryProduct", addToList);
        // the search's add (KwDigitalService.add2Detail) reads data as text: the list's activity
        server.route("digital.mall.example/event/activity/addInventoryProduct", request -> {
            JsonObject answer = (JsonObject) addToList.answer(request);
            if (answer.has("data")) {
                answer.addProperty("data", str(answer.remove("data").getAsJsonObject(), "activityID"));
            }
            return answer;
        });

        // the product detail as the online shop sells it
        server.route("item.retail-api.example/item/getdetailforearnmoney", request -> {
            JsonObject p = store.first("open_products", "skuid", request.param("skuid"));
            if (p == null) {
                throw new IllegalArgumentException("no product " + request.param("skuid"));
            }
            JsonObject detail = p.deepCopy();
            detail.remove("hot");
            detail.remove("pools");
            return detail;
        });

        // the product's prices: its own, and the member price when it has one
        server.route("priceapi.retail-api.example/pricemiaosha/GetPrice4Rkhy", request -> {
            JsonObject p = store.first("open_products", "skuid", request.param("itemid"));
            JsonArray skulist = new JsonArray();
            if (p != null) {
                JsonObject prices = new JsonObject();
                prices.addProperty("price", p.get("price").getAsInt());
                prices.addProperty("pricename", p.has("pricename") ? str(p, "pricename") : "");
                JsonObject sku = new JsonObject();
                sku.addProperty("skuid", str(p, "skuid"));
                sku.add("pricelist", prices);
                skulist.add(sku);
            }
            JsonObject data = new JsonObject();
            data.add("skulist", skulist);
            JsonObject answer = new JsonObject();
            answer.addProperty("errCode", "0");
            answer.add("data", data);
            return answer;
        });

        // whether a product has share materials (the media part's materials collection)
        server.route("material.retail-api.example/shequn-material/web/c/v1/isConfigMaterial", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("data", !store.find("materials", "skuId", request.param("sku_id")).isEmpty());
            return answer;
        });

        // products recommended beside a product (POST, the detail): the other products of its category,
        // page by page; the recommend tab's modules (GET) come from the same service
        server.route("recommend.retail-api.example/recommendsvc/RmdInCustom", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            JsonArray rmdlist = new JsonArray();
            JsonObject origin = store.first("open_products", "skuid", request.param("skuid"));
            if (origin != null) {
                List<JsonObject> similar = new ArrayList<>();
                for (JsonObject p : store.find("open_products", "category_id", str(origin, "category_id"))) {
                    if (!str(p, "skuid").equals(str(origin, "skuid"))) {
                        similar.add(p);
                    }
                }
                for (JsonObject p : page(similar, intParam(request, "pageindex", 0))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("skuid", str(p, "skuid"));
                    r.addProperty("skuname", str(p, "name"));
                    r.addProperty("picurl", firstPic(p));
                    r.addProperty("sellprice", p.get("price").getAsInt());
                    r.addProperty("marketprice", p.get("market_price").getAsInt());
                    rmdlist.add(r);
                }
            }
            answer.add("rmdlist", rmdlist);
            return answer;
        });

        // the AI assistant's answer to a question: the stored answers whose keyword the question holds, each a robot
        // message's text (message); a question with none has no answer lines
        server.route("assistant-service.example/k-robot/answer/robotAnswer.do", request -> {
            JsonObject ask = JsonParser.parseString(request.param("answerRequest")).getAsJsonObject();
            String question = str(ask, "question");
            JsonArray result = new JsonArray();
            for (JsonElement e : store.all("ai_answers")) {
                JsonObject a = e.getAsJsonObject();
                if (!question.isEmpty() && question.contains(str(a, "keyword"))) {
                    JsonObject line = new JsonObject();
                    line.addProperty("question", question);
                    line.addProperty("message", str(a, "answer"));
                    result.add(line);
                }
            }
            JsonObject content = new JsonObject();
            content.add("result", result);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("content", content);
            return answer;
        });

        // the products' pictures: a small one-colour PNG for each picture url, its colour from the url
        for (JsonElement e : store.all("open_products")) {
            JsonArray pics = e.getAsJsonObject().getAsJsonArray("pic_list");
            for (int i = 0; pics != null && i < pics.size(); i++) {
                String url = str(pics.get(i).getAsJsonObject(), "url");
                server.route(url.replaceFirst("^https?://", ""), request -> picture(url));
            }
            // the video of a detail (channel 6) is a file to download like the pictures
            JsonArray details = e.getAsJsonObject().getAsJsonArray("detail_list");
            for (int i = 0; details != null && i < details.size(); i++) {
                JsonObject d = details.get(i).getAsJsonObject();
                if (d.get("detailchannel").getAsInt() == 6) {
                    String url = str(JsonParser.parseString(str(d, "detailinfo")).getAsJsonObject(), "url");
                    server.route(url.replaceFirst("^https?://", ""), request -> picture(url));
                }
            }
        }
    }

    private static byte[] picture(String url) throws java.io.IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(url.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject asHot(Store store, JsonObject p) {
        JsonObject h = new JsonObject();
        h.addProperty("skuId", str(p, "skuid"));
        h.addProperty("skuTitle", str(p, "name"));
        h.addProperty("skuPicCdnUrl", firstPic(p));
        h.addProperty("areaPrice", p.get("price").getAsInt());
        // the price the hot row shows (OpenProductViewHolder.bindHotData): a product without a promotion sells at its price
        h.addProperty("pmprice", p.get("price").getAsInt());
        h.addProperty("saleNum", p.has("saleNum") ? p.get("saleNum").getAsInt() : 0);
        h.addProperty("categoryId", str(p, "category_id"));
        h.addProperty("status", inShop(store, str(p, "skuid")));
        h.addProperty("valid", true);
        h.addProperty("hasStock", true);
        return h;
    }

    private static List<JsonObject> inPools(Store store, String poolIds) {
        List<String> wanted = split(poolIds);
        List<JsonObject> pooled = new ArrayList<>();
        for (JsonElement e : store.all("open_products")) {
            JsonObject p = e.getAsJsonObject();
            for (String pool : split(p.has("pools") ? str(p, "pools") : "")) {
                if (wanted.contains(pool)) {
                    pooled.add(p);
                    break;
                }
            }
        }
        return pooled;
    }

    private static boolean inShop(Store store, String sku) {
        return store.first("openShop", "skuid", sku) != null;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), Math.max(page, 0) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String firstPic(JsonObject p) {
        JsonArray pics = p.getAsJsonArray("pic_list");
        return pics == null || pics.size() == 0 ? "" : str(pics.get(0).getAsJsonObject(), "url");
    }

    private static JsonObject withCode(int code, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        String v = request.param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<String> split(String csv) {
        List<String> parts = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    parts.add(s.trim());
                }
            }
        }
        return parts;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
