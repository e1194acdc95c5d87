/*
 * Part of the server replacement (see StubServer): the endpoints of the app's services. H5 offline packages:
 * "h5_modules" {app, name, version, forseupdate, date, files [{url, filename, mime, encoding, content}]} gives an
 * app's package list (setting.json, with an ETag of its content: a request that sends that ETag back gets 304) and
 * each package's zip, made from its files and a "metadata" file listing them. Tracking: the posted JSON arrays of
 * track and exposure events are kept in "track_events" and "exposure_events"; remote log reports in
 * "kibana_reports". The config centre answers an app's config from "ccs_config" {app, data {monitor, AB}}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ServiceHandlers {

    private static final String H5_HOST = "static.example/data/front/cache/";

    static void register(StubServer server) {
        Store store = server.store;
        Set<String> apps = new HashSet<>();
        for (JsonElement e : store.all("h5_modules")) {
            apps.add(e.getAsJsonObject().get("app").getAsString());
        }
        for (String app : apps) {
            // the package list; the ETag names its content, so an unchanged list answers 304 to a request naming it
            server.route(H5_HOST + app + "/setting.json", request -> {
                JsonArray list = new JsonArray();
                for (JsonObject m : store.find("h5_modules", "app", app)) {
                    JsonObject module = new JsonObject();
                    for (String key : new String[]{"name", "version", "forseupdate", "date"}) {
                        module.add(key, m.get(key));
                    }
                    module.addProperty("downloadURL", "https://" + H5_HOST + app + "/module.zip?name="
                            + m.get("name").getAsString() + "&version=" + m.get("version").getAsString());
                    list.add(module);
                }
                JsonObject data = new JsonObject();
                data.add("moduleList", list);
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                String etag = "\"" + Integer.toHexString(answer.toString().hashCode()) + "\"";
                if (etag.equals(request.headers.get("etag"))) {
                    return new StubServer.Reply(304, null).header("ETag", etag);
                }
                return new StubServer.Reply(200, answer).header("ETag", etag);
            });
            // a package's zip: its files and the metadata file that lists them
            server.route(H5_HOST + app + "/module.zip", request -> {
                for (JsonObject m : store.find("h5_modules", "app", app)) {
                    if (m.get("name").getAsString().equals(request.param("name"))
                            && m.get("version").getAsString().equals(request.param("version"))) {
                        return new StubServer.Reply(200, zip(m)).header("Content-Type", "application/zip");
                    }
                }
                return new StubServer.Reply(404, Store.result("404", "no such module", null));
            });
        }

        // track and exposure events come as JSON arrays; each event is kept
        server.route("track.flow-host.example/newflow", request -> keep(store, "track_events", request));
        server.route("track.expose-host.example/exposure", request -> keep(store, "exposure_events", request));
        server.route("collector.example/trace/apptrace/collect", request -> keep(store, "kibana_reports", request));

        // the config centre: the app's config (monitor settings, AB data)
        server.route("ccs.config.example/config/app.json", request -> {
            JsonObject config = store.first("ccs_config", "app", request.param("app"));
            if (config == null) {
                return new StubServer.Reply(404, Store.result("404", "no config for " + request.param("app"), null));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", config.get("data"));
            return answer;
        });
    }

    private static JsonObject keep(Store store, String collection, StubServer.Request request) {
        JsonElement posted = JsonParser.parseString(request.raw);
        JsonArray events = posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray();
        if (posted.isJsonObject()) {
            events.add(posted);
        }
        for (JsonElement e : events) {
            store.add(collection, e.getAsJsonObject());
        }
        JsonObject answer = Store.result("0", "ok", null);
        answer.addProperty("count", events.size());
        return answer;
    }

    private static byte[] zip(JsonObject module) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JsonArray metadata = new JsonArray();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement e : module.getAsJsonArray("files")) {
                JsonObject file = e.getAsJsonObject().deepCopy();
                zip.putNextEntry(new ZipEntry(file.get("filename").getAsString()));
                zip.write(file.remove("content").getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                metadata.add(file);
            }
            zip.putNextEntry(new ZipEntry("metadata"));
            zip.write(metadata.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
