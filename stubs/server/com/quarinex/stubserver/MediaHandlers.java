/*
 * Part of the server replacement (see StubServer): the endpoints of the media part.
 * Collection "upload_signs": the signs handed out ({app, source, bucket, authorization}).
 * Collection "materials": material posts ({id, skuId, skuTitle, publishTime, whiteType, content, detailList, ...}).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class MediaHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        // COS upload sign for a file (fileupdownload's KWFileHttpService): code 0 and {bucket, authorization}.
        server.route("appdata.mediasign.example/upload/sign.do", request -> {
            String app = request.param("app");
            String source = request.param("source");
            JsonObject answer = new JsonObject();
            if (app == null || app.isEmpty() || source == null || source.isEmpty()) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "app and source are required");
                return answer;
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("app", app);
            sign.addProperty("source", source);
            sign.addProperty("bucket", "kw-" + app);
            sign.addProperty("authorization", "sign-" + source + "-" + (store.all("upload_signs").size() + 1));
            store.add("upload_signs", sign);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", sign);
            return answer;
        });
    
        // The materials of the products with the given sku ids (materiallibrary's MaterialService.querySkuMaterial):
        // newest first, one page of pageSize from pageNum 1; {errno: 0, errmsg, data: [posts]}.
        server.route("api.store.example/store/material/querySkuMaterial.do", request -> {
            Set<String> skus = new HashSet<>();
            JsonElement list = request.body.get("skuIdList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement sku : list.getAsJsonArray()) {
                    skus.add(sku.getAsString());
                }
            }
            int pageNum = request.body.has("pageNum") ? request.body.get("pageNum").getAsInt() : 1;
            int pageSize = request.body.has("pageSize") ? request.body.get("pageSize").getAsInt() : 10;
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement post : store.all("materials")) {
                if (skus.contains(post.getAsJsonObject().get("skuId").getAsString())) {
                    found.add(post.getAsJsonObject());
                }
            }
            found.sort((a, b) -> Long.compare(b.get("publishTime").getAsLong(), a.get("publishTime").getAsLong()));
            JsonArray page = new JsonArray();
            for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
                page.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("errno", 0);
            answer.addProperty("errmsg", "ok");
            answer.add("data", page);
            return answer;
        });
    
        // A temporary COS credential for the cloud album upload (album2's KwMediaUploadService.getSecret):
        // {code: 0, content: {tmpSecretId, tmpSecretKey, sessionToken, startTime, deadTime, pathPrefix, bucketName, region}}.
        server.route("media-api.example/picService/getTmpSecret", request -> {
            JsonObject content = new JsonObject();
            content.addProperty("tmpSecretId", "id-" + request.param("appCode"));
            content.addProperty("tmpSecretKey", "key-" + request.param("bizCode"));
            content.addProperty("sessionToken", "token-" + request.param("bucket"));
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            long now = System.currentTimeMillis();
            content.addProperty("startTime", format.format(new java.util.Date(now)));
            content.addProperty("deadTime", format.format(new java.util.Date(now + 30 * 60 * 1000L)));
            content.addProperty("pathPrefix", "/album/" + request.param("appCode") + "/");
            content.addProperty("bucketName", request.param("bucket"));
            content.addProperty("region", "ap-local");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("content", content);
            return answer;
        });
    }
}
