/*
 * Part of the server replacement (see StubServer): the endpoints of the media part.
 * Collection "upload_signs": the signs handed out ({app, source, bucket, authorization}).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonObject;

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
    }
}
