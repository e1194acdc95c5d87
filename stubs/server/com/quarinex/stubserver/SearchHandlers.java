/*
 * Part of the server replacement (see StubServer): the endpoints of the search part (com.example.kwmodulesearch).
 * Collections: "search_products" {skuId, skuTitle, skuPicCdnUrl, areaSaleCount, skuCommentNum, hasStock,
 * promotion: {pmprice}}, "search_shops" {storeId, storeCode, storeName, storeLogo, address},
 * "search_cms" (one page config: hotKey, defaultKey, guideKey, commonSort), "search_topwords" {topic, heat, rank},
 * "search_categories" {mapid, id, name, subCategoryList: [{title, nodeList: [{id, name, imageUrl, searchUrl}]}]}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SearchHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        // product search: keyword in the title, sort by price or sales, a page from start
        server.route("ase.mall.example/search/product", request -> {
            JsonObject wd = wd(request.param("wd"));
            List<JsonObject> found = matching(store, "search_products", "skuTitle", str(wd, "keyStr"));
            sort(found, wd);
            int start = wd.has("start") ? wd.get("start").getAsInt() : 0;
            int rows = wd.has("rows") ? Integer.parseInt(wd.get("rows").getAsString()) : 20;
            JsonArray page = new JsonArray();
            for (int i = start; i < found.size() && i < start + rows; i++) {
                page.add(found.get(i));
            }
            JsonObject products = new JsonObject();
            products.addProperty("count", found.size());
            products.add("rows", page);
            JsonObject content = new JsonObject();
            content.add("products", products);
            content.add("metaAttrs", new JsonArray());
            content.add("filterContent", new JsonArray());
            return answer(content);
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
            JsonObject entry = store.first("search_categories", "id", request.param("navid"));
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
