/*
 * Part of the server replacement (see StubServer): the endpoints of the search part (com.example.kwmodulesearch).
 * Collections: "search_products" {skuId, skuTitle, skuPicCdnUrl, areaSaleCount, skuCommentNum, hasStock,
 * promotion: {pmprice}, skuOperationModel (1 or 5: self-run), categoryIds (path from the top), categoryName (of the
 * last), brandId, brandName, attrs: [{propertyId, propertyName, valueId, valueName}]},
 * "search_shops" {storeId, storeCode, storeName, storeLogo, address},
 * "search_cms" (one page config: hotKey, defaultKey, guideKey, commonSort), "search_topwords" {topic, heat, rank},
 * "search_categories" {mapid, id, name, subCategoryList: [{id, title, nodeList: [{id, name, imageUrl, searchUrl}]}]}
 * (the supermarket, map 15, lists its products by [id, sub category id]),
 * "search_stores" {storeId, storeName, province, provinceName, city, cityName, districtCode, districtName, street,
 * phone, lat, lon}, "search_stock" {skuId, storeId (8000: the online mall), num}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        // product search: keyword in the title, in the categories asked (categoryIds), in stock when stockFilter;
        // the filters (metaAttrs, filterContent) come from those products, then the chosen values
        // (skuMetaAttrs) narrow them; sort by price or sales, a page from start
        server.route("ase.mall.example/search/product", request -> {
            JsonObject wd = wd(request.param("wd"));
            List<JsonObject> base = new ArrayList<>();
            for (JsonObject p : matching(store, "search_products", "skuTitle", str(wd, "keyStr"))) {
                if (inCategories(p, wd.get("categoryIds")) && (!bool(wd, "stockFilter") || bool(p, "hasStock"))) {
                    base.add(p);
                }
            }
            List<List<String[]>> chosen = chosen(wd.get("skuMetaAttrs"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : base) {
                if (matchesAll(p, chosen, null)) {
                    found.add(p);
                }
            }
            sort(found, wd);
            int start = wd.has("start") ? wd.get("start").getAsInt() : 0;
            int rows = wd.has("rows") ? Integer.parseInt(wd.get("rows").getAsString()) : 20;
            JsonArray page = new JsonArray();
            for (int i = start; i < found.size() && i < start + rows; i++) {
                page.add(row(store, found.get(i), str(wd, "entityId")));
            }
            JsonObject products = new JsonObject();
            products.addProperty("count", found.size());
            products.add("rows", page);
            JsonObject content = new JsonObject();
            content.add("products", products);
            JsonArray metaAttrs = metaAttrs(base, chosen);
            content.add("metaAttrs", metaAttrs);
            content.add("filterContent", filterContent(base, metaAttrs));
            return answer(content);
        });
        // stock of a sku elsewhere: option 1 the stores that have it (not the one asked, nearest first), option 2
        // the online mall (entity 8000)
        server.route("inventory.mall.example/stock/query", request -> {
            String sku = request.param("skuid");
            String option = request.param("option");
            double[] from = point(request.param("pointy"), request.param("pointx"), store.first("search_stores", "storeId", request.param("storeid")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject stock : store.find("search_stock", "skuId", sku)) {
                int num = stock.get("num").getAsInt();
                String id = str(stock, "storeId");
                JsonObject shop = store.first("search_stores", "storeId", id);
                boolean mall = MALL.equals(id);
                if (num <= 0 || id.equals(request.param("storeid")) || (mall ? "1".equals(option) : shop == null || "2".equals(option))) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("entitytype", mall ? 2 : 1);
                entry.addProperty("entityid", id);
                entry.addProperty("entityname", mall ? "线上商城" : str(shop, "storeName"));
                entry.addProperty("stocknum", num);
                int meters = mall ? -1 : meters(from, shop);
                entry.addProperty("meters", meters);
                if (meters >= 0) {
                    entry.addProperty("distance", meters < 1000 ? meters + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", meters / 1000.0));
                }
                list.add(entry);
            }
            list.sort(Comparator.comparingInt(e -> e.get("meters").getAsInt()));
            JsonArray storeList = new JsonArray();
            list.forEach(e -> {
                e.remove("meters");
                storeList.add(e);
            });
            JsonObject data = new JsonObject();
            data.add("storeList", storeList);
            return Store.result("0", "ok", data);
        });
        // stores near the user that have the sku: those of the district asked (any when none is, as the app's
        // empty region id asks), nearest first (distance in metres, 0 when the user's place is unknown)
        server.route("cmpmid.mall.example/store/stock/near", request -> {
            double[] from = point(request.param("latitude"), request.param("longitude"), null);
            String district = request.param("districtCode");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject stock : store.find("search_stock", "skuId", request.param("skuId"))) {
                JsonObject shop = store.first("search_stores", "storeId", str(stock, "storeId"));
                if (shop == null || stock.get("num").getAsInt() <= 0 || (district != null && !district.isEmpty() && !district.equals(str(shop, "districtCode")))) {
                    continue;
                }
                JsonObject near = new JsonObject();
                near.addProperty("store_code", str(shop, "storeId"));
                near.addProperty("store_desc", str(shop, "storeName"));
                near.addProperty("availableNum", stock.get("num").getAsInt());
                near.addProperty("distance", Math.max(meters(from, shop), 0));
                near.add("province", shop.get("province"));
                near.addProperty("city", str(shop, "city"));
                near.addProperty("district", str(shop, "districtCode"));
                near.addProperty("address_province", str(shop, "provinceName"));
                near.addProperty("address_city", str(shop, "cityName"));
                near.addProperty("address_district", str(shop, "districtName"));
                near.addProperty("address_street", str(shop, "street"));
                near.addProperty("contact_phone_01", str(shop, "phone"));
                near.addProperty("photo", "");
                list.add(near);
            }
            list.sort(Comparator.comparingInt(n -> n.get("distance").getAsInt()));
            JsonArray data = new JsonArray();
            list.forEach(data::add);
            return Store.result("0", "ok", data);
        });
        // mixed search: one tab per kind that has results for the keyword
        server.route("ase.mall.example/search/mixsearch", request -> {
            String key = str(wd(request.param("wd")), "keyStr");
            JsonArray tabs = new JsonArray();
            addTab(tabs, 1, "商品", matching(store, "search_products", "skuTitle", key).size());
            addTab(tabs, 5, "店铺", matching(store, "search_shops", "storeName", key).size());
            JsonObject content = new JsonObject();
            content.add("rows", tabs);
            return answer(content);
        });
        server.route("ase.mall.example/search/shop", request -> {
            JsonObject wd = wd(request.param("wd"));
            JsonArray rows = new JsonArray();
            for (JsonObject shop : matching(store, "search_shops", "storeName", str(wd, "keyStr"))) {
                rows.add(shop);
            }
            JsonObject content = new JsonObject();
            content.addProperty("count", rows.size());
            content.add("rows", rows);
            return answer(content);
        });
        // associational words: product titles that contain what was typed so far
        server.route("ase.mall.example/search/suggest", request -> {
            String query = request.param("query");
            int num = request.param("num") == null ? 10 : Integer.parseInt(request.param("num"));
            JsonArray rows = new JsonArray();
            for (JsonObject product : matching(store, "search_products", "skuTitle", query)) {
                if (rows.size() >= num) {
                    break;
                }
                JsonObject row = new JsonObject();
                row.addProperty("word", product.get("skuTitle").getAsString());
                row.add("tagList", new JsonArray());
                rows.add(row);
            }
            JsonObject content = new JsonObject();
            content.addProperty("count", rows.size());
            content.addProperty("hasGlobal", false);
            content.add("rows", rows);
            JsonObject result = answer(content);
            result.addProperty("msg", "ok");
            return result;
        });
        server.route("ase.mall.example/search/topword", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("count", store.all("search_topwords").size());
            content.add("rows", store.all("search_topwords"));
            return answer(content);
        });
        server.route("ase.mall.example/search/hotword", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("count", 0);
            content.add("rows", new JsonArray());
            return answer(content);
        });
        // search navigation: the first level of a map (categories 12, ages 13) and what is under one entry
        server.route("category2.mall.example/category/GetTopSearchNav", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject entry : store.find("search_categories", "mapid", request.param("mapid"))) {
                JsonObject category = new JsonObject();
                category.add("id", entry.get("id"));
                category.add("name", entry.get("name"));
                list.add(category);
            }
            JsonObject data = new JsonObject();
            data.add("categoryList", list);
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
        server.route("category2.mall.example/category/GetSearchNavDetail", request -> {
            JsonObject entry = null;
            for (JsonObject e : store.find("search_categories", "mapid", request.param("mapid"))) {
                entry = str(e, "id").equals(request.param("navid")) ? e : entry;
            }
            JsonObject data = new JsonObject();
            data.add("ad", new JsonArray());
            data.add("subCategoryList", entry == null ? new JsonArray() : entry.get("subCategoryList"));
            JsonObject result = new JsonObject();
            result.add("data", data);
            return result;
        });
        // no marketing banners and no recommendations on the category pages
        server.route("collection.mall.example/service/point-collection/category-banner", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("code", 0);
            result.add("data", new JsonArray());
            return result;
        });
        server.route("recommend.mall.example/recommendsvc/RmdInCustom", request -> {
            JsonObject result = new JsonObject();
            result.addProperty("errno", 0);
            result.add("rmdlist", new JsonArray());
            return result;
        });
        // CMS config of the search pages (hot words, default word, guide word, shortcuts)
        server.route("cms.mall.example/publish/996/hot-default-key.json", request -> {
            JsonObject config = new JsonObject();
            JsonArray all = store.all("search_cms");
            config.add("data", all.size() > 0 ? all.get(0) : new JsonObject());
            return config;
        });
    }

    /** The online mall's entity id, which the app uses where a product has no store. */
    private static final String MALL = "8000";

    private static boolean bool(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (!item.isJsonNull() && !item.getAsString().isEmpty()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    /** categoryIds asked (a path from the top, e.g. the supermarket's [category, sub category]): all on the product's path */
    private static boolean inCategories(JsonObject product, JsonElement categoryIds) {
        return strings(product.get("categoryIds")).containsAll(strings(categoryIds));
    }

    /** skuMetaAttrs: one "property_value:property_value2" per property; -1 category, -2_1 self-run, brand, attrs */
    private static List<List<String[]>> chosen(JsonElement skuMetaAttrs) {
        List<List<String[]>> chosen = new ArrayList<>();
        for (String group : strings(skuMetaAttrs)) {
            List<String[]> values = new ArrayList<>();
            for (String value : group.split(":")) {
                int cut = value.lastIndexOf('_');
                if (cut > 0) {
                    values.add(new String[]{value.substring(0, cut), value.substring(cut + 1)});
                }
            }
            chosen.add(values);
        }
        return chosen;
    }

    /** A product passes when it has one of the chosen values of each property (but the one left out). */
    private static boolean matchesAll(JsonObject product, List<List<String[]>> chosen, String leftOut) {
        for (List<String[]> values : chosen) {
            boolean any = values.isEmpty() || values.get(0)[0].equals(leftOut);
            for (String[] v : values) {
                any |= has(product, v[0], v[1]);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean has(JsonObject product, String property, String value) {
        switch (property) {
            case "-1":
                return strings(product.get("categoryIds")).contains(value);
            case "-2":
                int model = product.has("skuOperationModel") ? product.get("skuOperationModel").getAsInt() : 0;
                return "1".equals(value) && (model == 1 || model == 5);
            case "brand":
                return value.equals(str(product, "brandId"));
            default:
                for (JsonObject attr : attrs(product)) {
                    if (property.equals(str(attr, "propertyId")) && value.equals(str(attr, "valueId"))) {
                        return true;
                    }
                }
                return false;
        }
    }

    /** The category (-1), the brand and each attribute as a property whose values the products have. */
    private static List<JsonObject> attrs(JsonObject product) {
        List<JsonObject> attrs = new ArrayList<>();
        List<String> path = strings(product.get("categoryIds"));
        if (!path.isEmpty()) {
            attrs.add(attr("-1", "分类", path.get(path.size() - 1), str(product, "categoryName")));
        }
        if (!str(product, "brandId").isEmpty()) {
            attrs.add(attr("brand", "品牌", str(product, "brandId"), str(product, "brandName")));
        }
        if (product.has("attrs")) {
            product.getAsJsonArray("attrs").forEach(a -> attrs.add(a.getAsJsonObject()));
        }
        return attrs;
    }

    private static JsonObject attr(String propertyId, String propertyName, String valueId, String valueName) {
        JsonObject a = new JsonObject();
        a.addProperty("propertyId", propertyId);
        a.addProperty("propertyName", propertyName);
        a.addProperty("valueId", valueId);
        a.addProperty("valueName", valueName);
        return a;
    }

    /**
     * The properties of the products found, each with the values of the products that the choices of the other
     * properties leave; the chosen ones are marked sel.
     */
    private static JsonArray metaAttrs(List<JsonObject> products, List<List<String[]>> chosen) {
        Map<String, JsonObject> metas = new LinkedHashMap<>();
        for (JsonObject product : products) {
            for (JsonObject a : attrs(product)) {
                metas.computeIfAbsent(str(a, "propertyId"), id -> {
                    JsonObject m = new JsonObject();
                    m.addProperty("propertyId", id);
                    m.addProperty("propertyName", str(a, "propertyName"));
                    m.add("metaAttItems", new JsonArray());
                    return m;
                });
            }
        }
        for (JsonObject product : products) {
            for (JsonObject a : attrs(product)) {
                if (!matchesAll(product, chosen, str(a, "propertyId"))) {
                    continue;
                }
                JsonArray items = metas.get(str(a, "propertyId")).getAsJsonArray("metaAttItems");
                boolean known = false;
                for (JsonElement item : items) {
                    known |= str(item.getAsJsonObject(), "valueId").equals(str(a, "valueId"));
                }
                if (!known) {
                    JsonObject item = new JsonObject();
                    item.addProperty("valueId", str(a, "valueId"));
                    item.addProperty("valueName", str(a, "valueName"));
                    boolean sel = false;
                    for (List<String[]> values : chosen) {
                        for (String[] v : values) {
                            sel |= v[0].equals(str(a, "propertyId")) && v[1].equals(str(a, "valueId"));
                        }
                    }
                    item.addProperty("sel", sel);
                    items.add(item);
                }
            }
        }
        JsonArray array = new JsonArray();
        for (JsonObject meta : metas.values()) {
            if (meta.getAsJsonArray("metaAttItems").size() > 0) {
                array.add(meta);
            }
        }
        return array;
    }

    /** The quick filters above the list: self-run (-2_1) when some product is, then the brand and the attributes. */
    private static JsonArray filterContent(List<JsonObject> products, JsonArray metaAttrs) {
        JsonArray filter = new JsonArray();
        for (JsonObject product : products) {
            if (has(product, "-2", "1")) {
                filter.add("-2_1");
                break;
            }
        }
        for (JsonElement meta : metaAttrs) {
            if (!"-1".equals(str(meta.getAsJsonObject(), "propertyId"))) {
                filter.add(str(meta.getAsJsonObject(), "propertyId"));
            }
        }
        return filter;
    }

    /**
     * A product as a result row: the store searched in (entityId) as its store; stock in the stores of the city
     * (hasCityStock) and in the online mall (hasMallStock) from search_stock.
     */
    private static JsonObject row(Store store, JsonObject product, String entityId) {
        JsonObject row = product.deepCopy();
        boolean city = false;
        boolean mall = false;
        for (JsonObject stock : store.find("search_stock", "skuId", str(product, "skuId"))) {
            boolean inStock = stock.get("num").getAsInt() > 0;
            mall |= inStock && MALL.equals(str(stock, "storeId"));
            city |= inStock && !MALL.equals(str(stock, "storeId")) && !str(stock, "storeId").equals(entityId);
        }
        row.addProperty("hasCityStock", city);
        row.addProperty("hasMallStock", mall);
        if (!entityId.isEmpty()) {
            row.addProperty("storeId", entityId);
        }
        return row;
    }

    /** The point distances are measured from: the one given (latitude, longitude), else the store's. */
    private static double[] point(String lat, String lon, JsonObject store) {
        try {
            if (lat != null && lon != null) {
                return new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};
            }
        } catch (NumberFormatException ignored) {
            // no usable place given
        }
        return store == null ? null : new double[]{store.get("lat").getAsDouble(), store.get("lon").getAsDouble()};
    }

    /** Metres from the point to the store (great circle), -1 when there is no point. */
    private static int meters(double[] from, JsonObject store) {
        if (from == null) {
            return -1;
        }
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(store.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(store.get("lon").getAsDouble() - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static JsonObject wd(String json) {
        if (json == null || json.isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<JsonObject> matching(Store store, String collection, String field, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || key.isEmpty() || str(o, field).contains(key)) {
                found.add(o);
            }
        }
        return found;
    }

    /** sortInfos: [{flag, sortField}], flag true ascending; fields skuItemPmPrice and areaSaleCountTemp */
    private static void sort(List<JsonObject> found, JsonObject wd) {
        JsonElement infos = wd.get("sortInfos");
        if (infos == null || !infos.isJsonArray() || infos.getAsJsonArray().size() == 0) {
            return;
        }
        JsonObject info = infos.getAsJsonArray().get(0).getAsJsonObject();
        boolean ascending = info.has("flag") && info.get("flag").getAsBoolean();
        Comparator<JsonObject> comparator = "skuItemPmPrice".equals(str(info, "sortField"))
                ? Comparator.comparingInt(p -> p.getAsJsonObject("promotion").get("pmprice").getAsInt())
                : Comparator.comparingInt(p -> p.get("areaSaleCount").getAsInt());
        found.sort(ascending ? comparator : comparator.reversed());
    }

    private static void addTab(JsonArray tabs, int type, String title, int records) {
        if (records == 0) {
            return;
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("type", type);
        tab.addProperty("title", title);
        tab.addProperty("records", records);
        tab.addProperty("select", tabs.size() == 0);
        tabs.add(tab);
    }

    private static JsonObject answer(JsonObject content) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("errorCode", "0");
        result.add("content", content);
        return result;
    }
}
