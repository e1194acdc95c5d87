/*
 * Part of the server replacement (see StubServer): the endpoints of the media part.
 * Collection "upload_signs": the signs handed out ({app, source, bucket, authorization}).
 * Collection "materials": material posts ({id, poolId, skuId, skuTitle, skuPrice (fen), publishTime, whiteType,
 * detailList [{type (1 text, 2 picture, 3 video), content, videoPicUrl}], ...}).
 * Collection "store_videos": a store's videos ({feed_id, store_id, title, video_url, cover_url, time_stamp, dig_num,
 * comment_num, view_num}, the counts before the posted ones); posted: "video_digs" {feed_id, uid},
 * "video_views" {feed_id, uid}, "video_comments" {feed_id, uid, content}; "mini_codes" {page, scene} and
 * "short_links" {url, short}, filled by requests; the cloud album's posts, "album_posts" {emp_code, activity_type,
 * activity_id, content [{type, url, cover, duration, width, height}]}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

final class MediaHandlers {

    static void register(StubServer server) {
        Store store = server.store;
        // COS upload sign for a file (fileupdownload's KWFileHttpService): code 0 and {bucket, authorization}; also under
        // the sign domain the IM's config names (kwimconfig's uploadDomainName), which the IM's uploads ask.
        StubServer.Route signRoute = request -> {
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
        };
        server.route("appdata.mediasign.example/upload/sign.do", signRoute);
        server.route("upload.shop.example/upload/sign.do", signRoute);
    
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
            return newestFirstPage(found, pageNum, pageSize);
        });

        // The material square: the posts of a pool (materiallibrary's ShopMainViewModel, form pageNum, pageSize, poolId),
        // newest first, one page; same answer as querySkuMaterial.
        server.route("scmmz.mall.example/mmzstore/material/queryMaterialPool.do", request -> {
            String poolId = request.param("poolId");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement post : store.all("materials")) {
                JsonElement pool = post.getAsJsonObject().get("poolId");
                if (poolId == null || poolId.isEmpty() || (pool != null && poolId.equals(pool.getAsString()))) {
                    found.add(post.getAsJsonObject());
                }
            }
            return newestFirstPage(found, Integer.parseInt(request.param("pageNum")), Integer.parseInt(request.param("pageSize")));
        });
    
        // The mini-program code of a page and scene (materiallibrary's MaterialService.kwQueryMiniCode, JSON {page, scene}):
        // a PNG picture of a QR code of "page?scene=scene"; each one asked for is kept in "mini_codes".
        StubServer.Route miniCode = request -> {
            String page = request.param("page");
            String scene = request.param("scene");
            if (page == null || scene == null) {
                return errno(1, "page and scene are required", null);
            }
            JsonObject code = new JsonObject();
            code.addProperty("page", page);
            code.addProperty("scene", scene);
            store.add("mini_codes", code);
            return qrCode(page + "?scene=" + scene);
        };
        server.route("api.store.example/store/material/queryMiniCode.do", miniCode);
        // the share's poster asks the same at the mall mini program's address (ShareUtil.kwGenerateUrl4QueryMiniCode)
        server.route("wxapi.shop.example/out/hzw_mall/wxa/getwxacodeunlimit", miniCode);
        // The short form of a link (MaterialService.getShortUrl, form url): {data: short url}, "" for no url;
        // one short url per link, kept in "short_links" {url, short}; the material square asks at short.mall.example.
        StubServer.Route shortUrl = request -> {
            String url = request.param("url");
            JsonObject answer = new JsonObject();
            if (url == null || url.isEmpty()) {
                answer.addProperty("data", "");
                return answer;
            }
            synchronized (store) {
                JsonObject link = store.first("short_links", "url", url);
                if (link == null) {
                    link = new JsonObject();
                    link.addProperty("url", url);
                    link.addProperty("short", "https://short.store.example/" + (store.all("short_links").size() + 1));
                    store.add("short_links", link);
                }
                answer.addProperty("data", link.get("short").getAsString());
            }
            return answer;
        };
        server.route("short.store.example/api/v1/convert", shortUrl);
        server.route("short.mall.example/api/v1/convert", shortUrl);
        // the share panel's long-to-short link (KwShortService, form url and type)
        server.route("short.vendor.example/short/link/create", shortUrl);

        // A store's video feed (kwmodelvideoandimage's KwStoreVideoFragment): store_id, limit_num and the cursor
        // time_stamp (videos older than it), newest first; {errno: 0, data: [videos with the user's counts]}.
        server.route("appdyn.example/app/v1/feeds/storeVideoList", request -> {
            String cursor = request.param("time_stamp");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject video : store.find("store_videos", "store_id", request.param("store_id"))) {
                if (cursor == null || video.get("time_stamp").getAsLong() < Long.parseLong(cursor)) {
                    found.add(video);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("time_stamp").getAsLong(), a.get("time_stamp").getAsLong()));
            int limit = request.param("limit_num") == null ? 10 : Integer.parseInt(request.param("limit_num"));
            JsonArray data = new JsonArray();
            for (int i = 0; i < Math.min(limit, found.size()); i++) {
                data.add(videoFor(store, found.get(i), request.param("uid")));
            }
            return errno(0, "ok", data);
        });
        // One video's counts: feed_id; {errno, data: video}.
        server.route("appdyn.example/app/v1/feeds/storeVideoStatistics", request -> {
            JsonObject video = store.first("store_videos", "feed_id", request.param("feed_id"));
            return video == null ? errno(1, "no such video", null) : errno(0, "ok", videoFor(store, video, request.param("uid")));
        });
        // A view of a video (form feed_id, uid).
        server.route("appdyn.example/app/v1/feeds/storeVideoView", request -> {
            if (store.first("store_videos", "feed_id", request.param("feed_id")) == null) {
                return errno(1, "no such video", null);
            }
            store.add("video_views", userRecord(request));
            return errno(0, "ok", null);
        });
        // Like (PUT form feed_id, uid, skey); once per user.
        server.route("appdyn.example/app/v1/feeds/dig", request -> {
            if (!signedIn(request) || store.first("store_videos", "feed_id", request.param("feed_id")) == null) {
                return errno(1, "not signed in or no such video", null);
            }
            if (findDig(store, request) == null) {
                store.add("video_digs", userRecord(request));
            }
            return errno(0, "ok", null);
        });
        // Unlike (query feed_id, uid, skey).
        server.route("apidyn.example/api/v1/feeds/deleteDig", request -> {
            if (!signedIn(request)) {
                return errno(1, "not signed in", null);
            }
            synchronized (store) {
                store.all("video_digs").remove(findDig(store, request));
            }
            return errno(0, "ok", null);
        });
        // A comment on a video (form feed_id, uid, skey, content).
        server.route("cmt.example/v1/dynamic/comment", request -> {
            String content = request.param("content");
            if (!signedIn(request) || content == null || content.isEmpty()
                    || store.first("store_videos", "feed_id", request.param("feed_id")) == null) {
                return errno(1, "not signed in, no content or no such video", null);
            }
            JsonObject comment = userRecord(request);
            comment.addProperty("content", content);
            store.add("video_comments", comment);
            return errno(0, "ok", comment);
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

        // The cloud album (album2's KwAlbumService): a post of an activity's uploaded media is kept (an activity id
        // of 0 or no media is refused); what a user (uid) has published: the names (urls) of the media of their posts.
        server.route("album-api.example/cloud_album/api/c/v1/uploadRes", request -> {
            JsonObject post = request.body;
            JsonObject answer = new JsonObject();
            if (!post.has("activity_id") || post.get("activity_id").getAsLong() == 0
                    || !post.has("content") || post.getAsJsonArray("content").size() == 0) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "an activity and its media are required");
                return answer;
            }
            store.add("album_posts", post);
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            return answer;
        });
        server.route("album-api.example/album/api/c/v1/getHasUploadResourceName", request -> {
            JsonArray names = new JsonArray();
            for (JsonObject post : store.find("album_posts", "emp_code", request.param("uid"))) {
                for (JsonElement media : post.getAsJsonArray("content")) {
                    names.add(media.getAsJsonObject().get("url"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", names);
            return answer;
        });
    }

    private static boolean signedIn(StubServer.Request request) {
        return request.param("uid") != null && !request.param("uid").isEmpty() && request.param("skey") != null;
    }

    private static JsonObject userRecord(StubServer.Request request) {
        JsonObject record = new JsonObject();
        record.addProperty("feed_id", request.param("feed_id"));
        record.addProperty("uid", request.param("uid"));
        return record;
    }

    private static JsonObject findDig(Store store, StubServer.Request request) {
        for (JsonObject dig : store.find("video_digs", "feed_id", request.param("feed_id"))) {
            if (dig.get("uid").getAsString().equals(request.param("uid"))) {
                return dig;
            }
        }
        return null;
    }

    /** The video with the posted likes, comments and views added, and whether this user likes it. */
    private static JsonObject videoFor(Store store, JsonObject video, String uid) {
        String id = video.get("feed_id").getAsString();
        JsonObject answer = video.deepCopy();
        java.util.List<JsonObject> digs = store.find("video_digs", "feed_id", id);
        boolean mine = false;
        for (JsonObject dig : digs) {
            mine |= dig.get("uid").getAsString().equals(uid);
        }
        answer.addProperty("dig_num", video.get("dig_num").getAsInt() + digs.size());
        answer.addProperty("comment_num", video.get("comment_num").getAsInt() + store.find("video_comments", "feed_id", id).size());
        answer.addProperty("view_num", video.get("view_num").getAsInt() + store.find("video_views", "feed_id", id).size());
        answer.addProperty("is_dig", mine);
        return answer;
    }

    /** A PNG picture of a QR code of the content. */
    static byte[] qrCode(String content) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static JsonObject errno(int errno, String errmsg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errno", errno);
        answer.addProperty("errmsg", errmsg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject newestFirstPage(java.util.List<JsonObject> found, int pageNum, int pageSize) {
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
    }
}
