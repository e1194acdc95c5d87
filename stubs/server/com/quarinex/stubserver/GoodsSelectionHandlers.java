/*
 * Part of the server replacement (see StubServer): the endpoints of the app's goods selection lists (hot goods,
 * heart-selection goods and insurance, growth-plus courses, fans' favourites, childcare services), the product
 * detail of a scanned goods (sku, specs, promotions, store tags, guide lists, price tag), the childcare butler's
 * grab cards and the cloud-service ask.
 * Collection "app_ui1", records by kind: "nav" {id, name}; "goods" {skuId, title, pic, price, navId, hot, saleNum,
 * barCode, erpCode, brandId, categoryId, spu, spec {name: value}, stock, fans, operationText, storeName, supplier...,
 * lowPriceDays (its price is the lowest of that many days, if any)};
 * "promotion" {skuId, group, ruleID, ruleName, ruleTypeName, validDate}; "reason" {type, text}; "insurance";
 * "course" {..., cityCode}; "category" {categoryId, categoryName}; "service" {..., categoryId, cityId};
 * "cms" {name, data}; "order" (grab orders) {orderNo, orderType, ...}; "talk" (customers asking the cloud
 * service) {businessKey, storeId, chatId, customerId, customerName, demandDescription (the question), ...}.
 * Filled by requests: "openShop" {skuid, storeCode} (the goods on the store's shelf: the same store backend as
 * the store part's, OpennessHandlers), "app_ui1_lists" {number, workid, name, entityid, ModifyTime, skus [...]},
 * "app_ui1_taken" {key, by} (grab orders and cloud-service chats taken; a taken chat also goes to ImHandlers'
 * "im_chats" and "kf_chats"), "app_ui1_erp" (price tags to print).
 * The signed-in user is the uid of the Cookie header.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsSelectionHandlers {

    private static final String DATA = "app_ui1";
    /** The module of the recommendation answer that carries the products. */
    private static final String RMD_MODULE = "10006";

    static void register(StubServer server) {
        Store store = server.store;

        // --- goods selection lists ---

        // hot goods: the hot ones, best-selling first, page by page (pageIndex from 0)
        server.route("rkhy.svc-main.example/rkhy/hotSaleManage/queryHotSaleDataList.do", request -> {
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject g : goods(store)) {
                if (g.get("hot").getAsBoolean()) {
                    hot.add(g);
                }
            }
            hot.sort(Comparator.comparingInt((JsonObject g) -> g.get("saleNum").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject g : page(hot, intParam(request, "pageIndex", 0), intParam(request, "pageSize", 10))) {
                JsonObject h = new JsonObject();
                h.addProperty("skuId", str(g, "skuId"));
                h.addProperty("skuTitle", str(g, "title"));
                h.addProperty("skuPicCdnUrl", str(g, "pic"));
                h.addProperty("pmprice", g.get("price").getAsInt());
                h.addProperty("saleNum", g.get("saleNum").getAsInt());
                h.addProperty("hasStock", g.get("stock").getAsInt() > 0);
                h.addProperty("valid", true);
                list.add(h);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return code(0, "data", data);
        });

        // which of the asked goods (skuIds, comma separated) are on the store's shelf
        server.route("storeapp.svc-main.example/dstore/commodityQuery/queryCommodityStatus.do", request -> {
            JsonArray result = new JsonArray();
            for (String sku : split(request.param("skuIds"))) {
                if (store.first("openShop", "skuid", sku) != null) {
                    JsonObject status = new JsonObject();
                    status.addProperty("skuId", sku);
                    result.add(status);
                }
            }
            JsonObject content = new JsonObject();
            content.add("result", result);
            return code(0, "content", content);
        });

        // put goods on the store's shelf: 1024 when nobody is signed in, 2 for unknown goods; then result 0 put
        // on the shelf now, 1 there already
        server.route("storeapp.example/dstore/commodityManage/addCommodity.do", request -> {
            if (request.uid() == null) {
                return message(1024, "请先登录");
            }
            String sku = request.param("skuId");
            if (goodsOf(store, sku) == null) {
                return message(2, "商品不存在");
            }
            int result = 1;
            if (store.first("openShop", "skuid", sku) == null) {
                JsonObject record = new JsonObject();
                record.addProperty("skuid", sku);
                record.addProperty("storeCode", request.param("storeCode") == null ? "" : request.param("storeCode"));
                store.add("openShop", record);
                result = 0;
            }
            JsonObject content = new JsonObject();
            content.addProperty("result", result);
            JsonObject answer = code(0, "content", content);
            answer.addProperty("msg", result == 0 ? "上架成功" : "商品已上架");
            return answer;
        });

        // the heart-selection tags
        server.route("ase.svc-alt.example/ase-web/optimal/queryNav.do", request -> {
            JsonArray navs = new JsonArray();
            for (JsonObject n : store.find(DATA, "kind", "nav")) {
                JsonObject nav = new JsonObject();
                nav.addProperty("id", str(n, "id"));
                nav.addProperty("name", str(n, "name"));
                navs.add(nav);
            }
            JsonObject content = new JsonObject();
            content.add("navs", navs);
            return code(0, "content", content);
        });

        // the heart-selection goods of the tags in wd {start, rows, navIds} (a null tag: all goods)
        server.route("ase.svc-alt.example/ase-web/optimal/queryProduct.do", request -> {
            JsonObject wd = JsonParser.parseString(request.param("wd")).getAsJsonObject();
            List<String> navIds = new ArrayList<>();
            for (JsonElement e : wd.getAsJsonArray("navIds")) {
                if (!e.isJsonNull()) {
                    navIds.add(e.getAsString());
                }
            }
            List<JsonObject> matched = new ArrayList<>();
            for (JsonObject g : goods(store)) {
                if (navIds.isEmpty() || navIds.contains(str(g, "navId"))) {
                    matched.add(g);
                }
            }
            int start = wd.get("start").getAsInt();
            int rows = wd.get("rows").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(matched.size(), start + rows); i++) {
                JsonObject g = matched.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("skuId", str(g, "skuId"));
                row.addProperty("skuTitle", str(g, "title"));
                row.addProperty("skuPicCdnUrl", str(g, "pic"));
                row.addProperty("areaPrice", g.get("price").getAsInt());
                row.addProperty("hasStock", g.get("stock").getAsInt() > 0);
                list.add(row);
            }
            JsonObject products = new JsonObject();
            products.addProperty("count", matched.size());
            products.add("rows", list);
            JsonObject content = new JsonObject();
            content.add("products", products);
            return code(0, "content", content);
        });

        // the insurance goods
        server.route("finweb.svc-insure.example/goods/list.do", request -> code(0, "data", without(store.find(DATA, "kind", "insurance"))));

        // growth-plus courses of the city in wd {start, rows, cityCode}; offset: where the next page starts
        server.route("ase.svc-growth.example/ase-web/czjshare/queryShare.do", request -> {
            JsonObject wd = JsonParser.parseString(request.param("wd")).getAsJsonObject();
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject c : store.find(DATA, "kind", "course")) {
                if (str(c, "cityCode").equals(wd.get("cityCode").getAsString())) {
                    courses.add(c);
                }
            }
            int start = wd.get("start").getAsInt();
            int end = Math.min(courses.size(), start + wd.get("rows").getAsInt());
            JsonArray rows = new JsonArray();
            for (int i = start; i < end; i++) {
                rows.add(without(courses.get(i)));
            }
            JsonObject content = new JsonObject();
            content.addProperty("offset", String.valueOf(Math.max(start, end)));
            content.add("rows", rows);
            return code(0, "content", content);
        });

        // childcare service categories, and the services of a category in a city (pageIndex from 1)
        server.route("sccapi.svc-growth.example/scc-api/fchild/worker/queryFchildCategory.do",
                request -> code(0, "data", without(store.find(DATA, "kind", "category"))));
        server.route("sccapi.svc-growth.example/scc-api/fchild/worker/queryCityAndLevel4CategorySpusForRK.do", request -> {
            List<JsonObject> services = new ArrayList<>();
            for (JsonObject s : store.find(DATA, "kind", "service")) {
                if (str(s, "categoryId").equals(request.param("level4CategoryId")) && str(s, "cityId").equals(request.param("cityId"))) {
                    services.add(s);
                }
            }
            JsonArray data = new JsonArray();
            for (JsonObject s : page(services, intParam(request, "pageIndex", 1) - 1, intParam(request, "pageSize", 10))) {
                data.add(without(s));
            }
            return code(0, "data", data);
        });

        // recommendations (fans' favourites: goods that fans like, most liked first; other scenes: all goods),
        // page by page (pagenum from 0); each product carries the type of its reason
        server.route("recommend.svc-main.example/recommendsvc/RmdInCustom", request -> {
            boolean fans = "RMD_RDHY_FNCS".equals(request.param("scene"));
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject g : goods(store)) {
                if (!fans || g.get("fans").getAsInt() > 0) {
                    chosen.add(g);
                }
            }
            if (fans) {
                chosen.sort(Comparator.comparingInt((JsonObject g) -> g.get("fans").getAsInt()).reversed());
            }
            List<JsonObject> reasons = store.find(DATA, "kind", "reason");
            JsonArray data = new JsonArray();
            for (JsonObject g : page(chosen, intParam(request, "pagenum", 0), intParam(request, "pagesize", 10))) {
                JsonObject p = new JsonObject();
                p.addProperty("skuid", str(g, "skuId"));
                p.addProperty("skuname", str(g, "title"));
                p.addProperty("picurl", str(g, "pic"));
                p.addProperty("sellprice", g.get("price").getAsInt());
                p.addProperty("fansCount", g.get("fans").getAsInt());
                p.addProperty("operationtext", str(g, "operationText"));
                // the kinds of the promotions it takes part in
                JsonArray ruleTypes = new JsonArray();
                for (JsonObject pm : store.find(DATA, "skuId", str(g, "skuId"))) {
                    if ("promotion".equals(str(pm, "kind"))) {
                        ruleTypes.add(str(pm, "ruleTypeName"));
                    }
                }
                p.add("ruleTypeDesc", ruleTypes);
                p.addProperty("recReason", str(reasons.get(g.get("saleNum").getAsInt() % reasons.size()), "type"));
                data.add(p);
            }
            JsonObject floor = new JsonObject();
            floor.addProperty("moduleId", RMD_MODULE);
            floor.add("data", data);
            JsonArray rmdlist = new JsonArray();
            rmdlist.add(floor);
            return code(0, "rmdlist", rmdlist);
        });

        // the reasons' texts by type
        server.route("cms.svc-main.example/publish/997/fansReason.json", request -> {
            JsonObject wrapper = new JsonObject();
            wrapper.add("reasonList", without(store.find(DATA, "kind", "reason")));
            JsonObject answer = new JsonObject();
            answer.add("data", wrapper);
            return answer;
        });

        // --- product detail ---

        // the goods of a bar code
        server.route("item.retail.example/item/getskulistbybarcode", request -> {
            JsonArray skulist = new JsonArray();
            for (JsonObject g : goods(store)) {
                if (str(g, "barCode").equals(request.param("barcode"))) {
                    JsonObject sku = new JsonObject();
                    sku.addProperty("skuid", str(g, "skuId"));
                    sku.addProperty("skutitle", str(g, "title"));
                    sku.addProperty("price", g.get("price").getAsInt());
                    sku.addProperty("pic_url", str(g, "pic"));
                    skulist.add(sku);
                }
            }
            return code(0, "skulist", skulist);
        });

        // one goods with its specs: the goods of the same spu are its related skus
        server.route("item.retail.example/item/getskuinfobyskuid", request -> {
            JsonObject g = goodsOf(store, request.param("skuid"));
            if (g == null) {
                return message(404, "商品不存在");
            }
            JsonObject sku = code(0, null, null);
            sku.addProperty("entityid", request.param("entityid"));
            sku.addProperty("skutitle", str(g, "title"));
            sku.addProperty("bar_code", str(g, "barCode"));
            sku.addProperty("erp_code", str(g, "erpCode"));
            sku.addProperty("erp_brandid", str(g, "brandId"));
            sku.addProperty("erp_categoryid", str(g, "categoryId"));
            sku.addProperty("rel_store_name", str(g, "storeName"));
            sku.addProperty("price", g.get("price").getAsInt());
            sku.addProperty("is_store_deliver", g.get("storeDeliver").getAsInt());
            sku.addProperty("is_fetch_outside", g.get("fetchOutside").getAsInt());
            sku.addProperty("is_supplier_deliver", g.get("supplierDeliver").getAsInt());
            JsonArray pics = new JsonArray();
            JsonObject pic = new JsonObject();
            pic.addProperty("url", str(g, "pic"));
            pics.add(pic);
            sku.add("pic_list", pics);
            JsonObject pminfo = new JsonObject();
            pminfo.addProperty("multiprice", g.get("price").getAsInt());
            sku.add("pminfo", pminfo);
            JsonArray related = new JsonArray();
            for (JsonObject r : goods(store)) {
                if (str(r, "spu").equals(str(g, "spu"))) {
                    JsonObject rel = new JsonObject();
                    rel.addProperty("skuid", str(r, "skuId"));
                    rel.addProperty("mainurl", str(r, "pic"));
                    rel.addProperty("stock", r.get("stock").getAsInt());
                    JsonArray attrs = new JsonArray();
                    StringBuilder saleAttrs = new StringBuilder();
                    for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("spec").entrySet()) {
                        JsonObject attr = new JsonObject();
                        attr.addProperty("attrtext", e.getKey());
                        attr.addProperty("optiontext", e.getValue().getAsString());
                        attrs.add(attr);
                        saleAttrs.append(saleAttrs.length() == 0 ? "" : "|").append(e.getKey()).append(':').append(e.getValue().getAsString());
                    }
                    rel.add("attrlist", attrs);
                    // the same pairs as text, "name:value|name:value"
                    rel.addProperty("skusaleattrtext", saleAttrs.toString());
                    related.add(rel);
                }
            }
            sku.add("related_skulist", related);
            return sku;
        });

        // the store's promotions that the goods (iteminfo "sku|erp|category|brand") takes part in, by kind
        server.route("promotion.retail.example/pm4rkhy/GetItemHitPromotionList", request -> {
            String sku = request.param("iteminfo").split("\\|")[0];
            JsonObject ruleList = new JsonObject();
            for (JsonObject p : store.find(DATA, "skuId", sku)) {
                if ("promotion".equals(str(p, "kind"))) {
                    if (!ruleList.has(str(p, "group"))) {
                        ruleList.add(str(p, "group"), new JsonArray());
                    }
                    ruleList.getAsJsonArray(str(p, "group")).add(without(p));
                }
            }
            JsonObject data = new JsonObject();
            data.add("ruleList", ruleList);
            return code(0, "data", data);
        });

        // the fans who like the goods
        server.route("kmdds.retail.example/k-mdds/stock/queryFans.do", request -> {
            JsonObject g = goodsOf(store, request.param("skuId"));
            JsonArray list = new JsonArray();
            int count = g == null ? 0 : g.get("fans").getAsInt();
            for (int i = 1; i <= count; i++) {
                JsonObject fan = new JsonObject();
                fan.addProperty("fans_uid", "f" + i);
                fan.addProperty("photo", "");
                list.add(fan);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("realTotal", count);
            return code(0, "data", data);
        });

        // the store's tags of the goods: sales, stock, supplier
        server.route("kmdds.retail.example/k-mdds/stock/queryStoreSkuTag.do", request -> {
            JsonObject g = goodsOf(store, request.param("skuId"));
            if (g == null) {
                return code(0, null, null);
            }
            JsonObject tags = new JsonObject();
            tags.addProperty("minPrice", g.has("lowPriceDays") ? g.get("lowPriceDays").getAsInt() : 0);
            tags.addProperty("marketFeature", g.get("hot").getAsBoolean() ? "门店热卖" : "");
            tags.addProperty("saleamount7", str(g, "sale7"));
            tags.addProperty("saleamount30", str(g, "sale30"));
            tags.addProperty("usableNum", String.valueOf(g.get("stock").getAsInt()));
            tags.addProperty("freal_num", String.valueOf(g.get("stock").getAsInt()));
            tags.addProperty("sup_name", str(g, "supplierName"));
            tags.addProperty("sup_code", str(g, "supplierCode"));
            return code(0, "data", tags);
        });

        // the detail's CMS switches
        server.route("cms.retail.example/publish/997/scanProductDetail.json", request -> {
            JsonObject doc = store.first(DATA, "name", "scanProductDetail.json");
            JsonObject answer = new JsonObject();
            answer.add("data", doc == null ? null : doc.get("data"));
            return answer;
        });

        // price tags to print: param {"list":[{storeId, erpCode, barCode, categoryCode}]} is kept
        server.route("rkhy.retail.example/rkhy/scs/saveStoreErpInfo.do", request -> {
            JsonObject param = JsonParser.parseString(request.param("param")).getAsJsonObject();
            if (!param.has("list") || param.getAsJsonArray("list").size() == 0) {
                return message(1, "没有价签");
            }
            store.add("app_ui1_erp", param);
            return message(10000, "success");
        });

        // the employee's guide lists changed in the asked time window ("fromMs_toMs")
        server.route("expertservice.retail.example/shoplistshow/ShowShopList", request -> {
            JsonArray shops = new JsonArray();
            for (JsonObject list : store.find("app_ui1_lists", "workid", request.param("workid"))) {
                JsonObject shop = new JsonObject();
                shop.addProperty("Name", str(list, "name"));
                shop.addProperty("Number", str(list, "number"));
                shop.addProperty("Count", list.getAsJsonArray("skus").size());
                shop.addProperty("ModifyTime", list.get("ModifyTime").getAsLong());
                JsonArray products = new JsonArray();
                for (JsonElement s : list.getAsJsonArray("skus")) {
                    JsonObject g = goodsOf(store, s.getAsString());
                    JsonObject product = new JsonObject();
                    product.addProperty("Url", g == null ? "" : str(g, "pic"));
                    products.add(product);
                }
                shop.add("ProductList", products);
                shops.add(shop);
            }
            JsonObject data = new JsonObject();
            data.add("ShopList", shops);
            return errno(0, data);
        });

        // a new guide list of the employee
        server.route("expertservice.retail.example/shoplistmodify/CreateShopList", request -> {
            if (request.param("workid") == null || request.param("workid").isEmpty()) {
                return errno(1, null);
            }
            JsonObject list = new JsonObject();
            String number = "L" + (store.all("app_ui1_lists").size() + 1);
            list.addProperty("number", number);
            list.addProperty("workid", request.param("workid"));
            list.addProperty("name", request.param("name"));
            list.addProperty("entityid", request.param("entityid"));
            list.addProperty("ModifyTime", System.currentTimeMillis() / 1000);
            list.add("skus", new JsonArray());
            store.add("app_ui1_lists", list);
            JsonObject data = new JsonObject();
            data.addProperty("number", number);
            return errno(0, data);
        });

        // goods into a guide list: p {"p":[{"id": sku, ...}]}
        server.route("expertservice.retail.example/shoplistmodify/AddShopListProduct", request -> {
            JsonObject list = store.first("app_ui1_lists", "number", request.param("number"));
            if (list == null) {
                JsonObject answer = errno(1, null);
                answer.addProperty("errmsg", "清单不存在");
                return answer;
            }
            for (JsonElement p : JsonParser.parseString(request.param("p")).getAsJsonObject().getAsJsonArray("p")) {
                list.getAsJsonArray("skus").add(p.getAsJsonObject().get("id").getAsString());
            }
            list.addProperty("ModifyTime", System.currentTimeMillis() / 1000);
            return errno(0, null);
        });

        // --- childcare butler: grab an order ---

        server.route("orders.service.example/octopus-web/api/emporder/getOrderDetail.do", request -> {
            JsonObject order = store.first(DATA, "orderNo", request.param("orderNo"));
            if (order == null) {
                return message(1, "订单不存在");
            }
            JsonObject content = without(order);
            content.addProperty("status", store.first("app_ui1_taken", "key", str(order, "orderNo")) == null ? 0 : 1);
            return code(10000, "content", content);
        });

        // the first to grab gets the order; later ones are told it is gone
        server.route("orders.service.example/octopus-web/api/dispatcher/killOrder.do", request -> {
            String orderNo = request.param("orderNo");
            if (store.first(DATA, "orderNo", orderNo) == null) {
                return message(1, "订单不存在");
            }
            if (store.first("app_ui1_taken", "key", orderNo) != null) {
                return message(2, "订单已被抢");
            }
            taken(store, orderNo, request.uid());
            return message(10000, "抢单成功");
        });

        // --- cloud service: take a customer's chat (chatInfo {empCode, storeId, businessKey}) ---

        server.route("cloud.example/kcsp-web/chatKf/storeUserAddTalk.do", request -> {
            JsonObject info = JsonParser.parseString(request.param("chatInfo")).getAsJsonObject();
            String key = info.has("businessKey") ? info.get("businessKey").getAsString() : "";
            JsonObject talk = store.first(DATA, "businessKey", key);
            JsonObject answer = new JsonObject();
            if (talk == null || !str(talk, "storeId").equals(info.get("storeId").getAsString())) {
                answer.addProperty("success", "false");
                answer.addProperty("msg", "该顾客不在本门店咨询");
                return answer;
            }
            if (store.first("app_ui1_taken", "key", key) != null) {
                answer.addProperty("success", "false");
                answer.addProperty("msg", "该顾客已被接待");
                return answer;
            }
            taken(store, key, info.has("empCode") ? info.get("empCode").getAsString() : null);
            // the taken chat is the IM's desk chat (scene 10) between the customer and the employee, on the employee's desk
            JsonObject chat = new JsonObject();
            chat.addProperty("businessKey", key);
            chat.addProperty("fromUserId", str(talk, "customerId"));
            chat.addProperty("targetId", request.uid());
            chat.addProperty("sceneType", "10");
            store.add("im_chats", chat);
            // its first message is the customer's question (the ask's demandDescription), from the customer
            JsonObject text = new JsonObject();
            text.addProperty("message", str(talk, "demandDescription"));
            JsonObject question = new JsonObject();
            question.addProperty("msgId", String.valueOf(ImHandlers.MSG_IDS.incrementAndGet()));
            question.addProperty("businessKey", key);
            question.addProperty("fromUserId", str(talk, "customerId"));
            question.addProperty("contactId", request.uid());
            question.addProperty("contactName", str(talk, "customerName"));
            question.addProperty("msgType", 100);
            question.addProperty("msgContent", text.toString());
            question.addProperty("nowTime", System.currentTimeMillis());
            question.addProperty("sceneType", "10");
            store.add("im_messages", question);
            JsonObject desk = without(talk);
            desk.addProperty("agentId", request.uid());
            desk.addProperty("status", "open");
            store.add("kf_chats", desk);
            JsonObject inner = new JsonObject();
            inner.add("result", without(talk));
            JsonObject result = new JsonObject();
            result.add("content", inner);
            JsonObject content = new JsonObject();
            content.add("result", result);
            answer.addProperty("success", "true");
            answer.add("content", content);
            return answer;
        });
    }

    private static List<JsonObject> goods(Store store) {
        return store.find(DATA, "kind", "goods");
    }

    private static JsonObject goodsOf(Store store, String sku) {
        for (JsonObject g : goods(store)) {
            if (str(g, "skuId").equals(sku)) {
                return g;
            }
        }
        return null;
    }

    private static void taken(Store store, String key, String by) {
        JsonObject record = new JsonObject();
        record.addProperty("key", key);
        record.addProperty("by", by);
        store.add("app_ui1_taken", record);
    }

    /** The record as the app reads it: without the kind it is filed under. */
    private static JsonObject without(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("kind");
        return copy;
    }

    private static JsonArray without(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject r : records) {
            array.add(without(r));
        }
        return array;
    }

    /** {code, name: value}. */
    private static JsonObject code(int code, String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (name != null) {
            o.add(name, value);
        }
        return o;
    }

    private static JsonObject message(int code, String msg) {
        JsonObject o = code(code, null, null);
        o.addProperty("msg", msg);
        return o;
    }

    /** The guide lists' frame: {errno, errmsg, data}. */
    private static JsonObject errno(int errno, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", errno == 0 ? "" : "操作失败");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        String v = request.param(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    private static List<String> split(String csv) {
        List<String> parts = new ArrayList<>();
        for (String s : (csv == null ? "" : csv).split(",")) {
            if (!s.trim().isEmpty()) {
                parts.add(s.trim());
            }
        }
        return parts;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

}
