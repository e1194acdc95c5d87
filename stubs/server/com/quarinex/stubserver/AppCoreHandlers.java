/*
 * Part of the server replacement (see StubServer): the endpoints of the app shell's own jobs (app-core): the scan
 * cart's goods by barcode and sku, its count, the shopping cart, the stores of a city nearest first, the city list; clocking in with
 * the distance to the nearest store, the day's records, the attendance exceptions and last month's to confirm; the
 * auto-share's short links, the share settings.
 * Collections: "app_core_stores" {store_name, entity, support_scan_code, city_code, lng, lat, radius},
 * "app_core_products" {barcode, entityid, skuid, skutitle, price, price_name, pic_url, stock_num, buy_max, erp_code},
 * "app_core_cities" {ID, NAME, PINYIN}, "app_core_confirms" {uid, year, month, abnormalDays, confirmed} (a month's
 * attendance exceptions and whether the employee confirmed them), "app_share_config" {shortLinkType, justLogo, wxProgramCodeEnabled,
 * qrCodeEnabled, shareNewScene} (the share settings), "app_config" (the app's config: urls, switches); filled by requests: "app_core_cart" {uid, skuId, entityId, num} (the shopping
 * cart, of known "search_products"), "app_core_positions" {uid, store, inPosition} (each
 * distance asked), "app_core_punches" {uid, day, time, store} (each clock-in); the cart count reads share's
 * "scanCart" {id, bc, entityid, workid}. The user is the uid of the Cookie header; none gets code 1024 (log in).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class AppCoreHandlers {
    static final String OK = "10000";

    static void register(StubServer server) {
        Store store = server.store;

        // goods of a barcode in a store
        server.route("item.mall.example/item/getskulistbybarcode", request -> {
            JsonArray skus = new JsonArray();
            for (JsonObject p : store.find("app_core_products", "barcode", request.param("barcode"))) {
                if (text(p, "entityid").equals(nz(request.param("entityid")))) {
                    skus.add(p);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("skulist", skus);
            return answer;
        });
        // one sku of a store, with its stock, the most one may buy and its price (the scan sheet reads pminfo)
        server.route("item.mall.example/item/getskuinfobyskuid", request -> {
            for (JsonObject p : store.find("app_core_products", "skuid", request.param("skuid"))) {
                if (text(p, "entityid").equals(nz(request.param("entityid")))) {
                    JsonObject answer = p.deepCopy();
                    answer.addProperty("code", 0);
                    answer.addProperty("bar_code", text(p, "barcode"));
                    JsonObject pminfo = new JsonObject();
                    pminfo.addProperty("multiprice", p.get("price").getAsInt());
                    pminfo.addProperty("multiprice_name", text(p, "price_name"));
                    answer.add("pminfo", pminfo);
                    return answer;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1);
            answer.addProperty("message", "商品不存在");
            return answer;
        });
        // the scan cart's count: the pieces the user put in it
        server.route("cart.shop.example/shoplistshow/ShowMiniShopList", request -> {
            int count = 0;
            for (JsonObject line : store.find("scanCart", "workid", request.param("uid"))) {
                count += line.has("bc") ? line.get("bc").getAsInt() : 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.addProperty("errmsg", "");
            answer.add("data", data);
            return answer;
        });
        // a city's stores nearest first (pageSize of them when given); code 1001 when some were found
        StubServer.Route stores = request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : store.find("app_core_stores", "city_code", request.param("city_code"))) {
                found.add(s);
            }
            String lng = request.param("lng");
            String lat = request.param("lat");
            if (lng != null && !lng.isEmpty() && lat != null && !lat.isEmpty()) {
                double x = Double.parseDouble(lng);
                double y = Double.parseDouble(lat);
                found.sort((a, b) -> Double.compare(distance(a, x, y), distance(b, x, y)));
            }
            String size = request.param("pageSize");
            JsonArray data = new JsonArray();
            for (JsonObject s : found) {
                if (size != null && data.size() >= Integer.parseInt(size)) {
                    break;
                }
                data.add(s);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", data.size() > 0 ? 1001 : 1002);
            answer.addProperty("msg", data.size() > 0 ? "ok" : "该城市暂无门店");
            answer.add("data", data);
            return answer;
        };
        server.route("activity.shop.example/activity/storeO2O/queryStoreList.do", stores);
        server.route("activity.shop.example/activity/storeO2O/queryStores.do", stores);
        // the cities the store picker offers
        server.route("address.mall.example/addressview/GetAllCityList", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.add("data", store.all("app_core_cities"));
            return answer;
        });

        // the shopping cart (search's add-to-cart): a known sku is added, the answer is the user's count
        server.route("cart.shop.example/cart/addCart.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result("1024", "请登录", null);
            }
            if (store.first("search_products", "skuId", request.param("skuId")) == null) {
                return Store.result("1", "商品不存在", null);
            }
            JsonObject line = new JsonObject();
            line.addProperty("uid", uid);
            line.addProperty("skuId", request.param("skuId"));
            line.addProperty("entityId", nz(request.param("entityId")));
            line.addProperty("num", Integer.parseInt(request.param("num") == null ? "1" : request.param("num")));
            store.add("app_core_cart", line);
            return Store.result("0", "ok", cartCount(store, uid));
        });
        server.route("cart.shop.example/cart/cartCount.do", request -> {
            String uid = request.uid();
            return uid == null ? Store.result("1024", "请登录", null) : Store.result("0", "ok", cartCount(store, uid));
        });

        // distance to the nearest store; within its radius the user may clock in (kept for the clock-in)
        server.route("service.example/rkhy/stamp/qryDistance.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result("1024", "请登录", null);
            }
            double x = Double.parseDouble(request.param("longitude"));
            double y = Double.parseDouble(request.param("latitude"));
            JsonObject nearest = null;
            for (JsonElement e : store.all("app_core_stores")) {
                JsonObject s = e.getAsJsonObject();
                if (nearest == null || distance(s, x, y) < distance(nearest, x, y)) {
                    nearest = s;
                }
            }
            if (nearest == null) {
                return Store.result("20002", "附近没有门店", null);
            }
            long meters = Math.round(distance(nearest, x, y));
            boolean in = meters <= nearest.get("radius").getAsInt();
            JsonObject position = new JsonObject();
            position.addProperty("uid", uid);
            position.addProperty("store", text(nearest, "store_name"));
            position.addProperty("inPosition", in ? 1 : 0);
            store.add("app_core_positions", position);
            JsonObject data = new JsonObject();
            data.addProperty("distance", String.valueOf(meters));
            data.addProperty("inPosition", in ? 1 : 0);
            return Store.result(OK, "ok", data);
        });
        // clock in: only where the user's last distance was within a store's radius
        server.route("service.example/rkhy/stamp/newPunCard.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result("1024", "请登录", null);
            }
            List<JsonObject> positions = store.find("app_core_positions", "uid", uid);
            JsonObject last = positions.isEmpty() ? null : positions.get(positions.size() - 1);
            if (last == null || last.get("inPosition").getAsInt() != 1) {
                return Store.result("60001", "不在打卡范围内", null);
            }
            Date now = new Date();
            JsonObject punch = new JsonObject();
            punch.addProperty("uid", uid);
            punch.addProperty("day", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
            punch.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
            punch.addProperty("store", text(last, "store"));
            store.add("app_core_punches", punch);
            JsonObject data = new JsonObject();
            data.addProperty("manHour", false);
            return Store.result(OK, "打卡成功", data);
        });
        // today's first and last clock-in
        server.route("service.example/rkhy/stamp/selPunCard.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result("1024", "请登录", null);
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            JsonObject first = null;
            JsonObject last = null;
            for (JsonObject p : store.find("app_core_punches", "uid", uid)) {
                if (today.equals(text(p, "day"))) {
                    first = first == null ? p : first;
                    last = p;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("empId", uid);
            if (first != null) {
                data.addProperty("fPunTime", text(first, "time"));
                data.addProperty("firstStampLocationName", text(first, "store"));
            }
            if (last != null && last != first) {
                data.addProperty("lPunTime", text(last, "time"));
                data.addProperty("lastStampLocationName", text(last, "store"));
            }
            return Store.result(OK, "ok", data);
        });
        // the share settings the share part reads at its start (short link type, which codes a poster carries)
        server.route("cms.svc-main.example/publish/997/rkhyShareConfig.json", request -> {
            JsonObject answer = new JsonObject();
            answer.add("data", store.all("app_share_config").get(0));
            return answer;
        });
        // the app's config, which the splash fetches (urls, the socket, push and H5 cache switches, the tabs' pages)
        server.route("cms-content.example/publish/997/appConfig.json", request -> {
            JsonObject answer = new JsonObject();
            answer.add("data", store.all("app_config").get(0));
            return answer;
        });
        // last day's attendance exceptions: none recorded here, so flag "1" and count 0
        server.route("attendance.example/rkhy/stamp/queryCardExCount.do", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("flag", "1");
            data.addProperty("count", 0);
            return Store.result(OK, "ok", data);
        });
        // a month's attendance (year, month as two digits): "true" while it has exceptions the employee has not confirmed
        server.route("attendance.example/rkhy/ncAttendance/queryEmpConfirm.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result("1024", "请登录", null);
            }
            boolean open = false;
            for (JsonObject month : store.find("app_core_confirms", "uid", uid)) {
                open |= text(month, "year").equals(request.param("year"))
                        && text(month, "month").equals(request.param("month"))
                        && month.get("abnormalDays").getAsInt() > 0 && !month.get("confirmed").getAsBoolean();
            }
            JsonObject data = new JsonObject();
            data.addProperty("isSuccess", String.valueOf(open));
            data.addProperty("errmsg", open ? "" : "没有待确认的考勤异常");
            return Store.result(OK, "ok", data);
        });
    }

    private static JsonObject cartCount(Store store, String uid) {
        int count = 0;
        for (JsonObject line : store.find("app_core_cart", "uid", uid)) {
            count += line.get("num").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return data;
    }

    /** Metres from a store to the point (lng x, lat y), on a sphere. */
    static double distance(JsonObject s, double x, double y) {
        double lat1 = Math.toRadians(Double.parseDouble(text(s, "lat")));
        double lat2 = Math.toRadians(y);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(x - Double.parseDouble(text(s, "lng")));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

}
