/*
 * Part of the server replacement (see StubServer): the endpoints of the bundle updates (appupdate's hot-deploy
 * bundle, the React Native bundles of com.branero.rn / com.quarinex.react).
 * Collection "hotdeploy_bundles": the hot-deploy bundles ({key, version, files: {path: text}}), the last one the
 * newest; each is served as the zip of its files at plugins/<version with _ for .>.zip.
 * Collection "rn_bundles": the RN bundles ({module, platform, latestBundleV, latestAppMinV, content, date, rnn, rnr,
 * bundleVersion (the bundle's name, root file and version, which the app keeps it under), files: {path: text}}),
 * each served as the zip of its files at rn/<platform>/<module>_<latestBundleV>.zip.
 * Collection "bundle_downloads": filled by requests, one {url} per zip served.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class BundleHandlers {

    static final String PLUGINS = "static.bundle-host.example/data/android/plugins/";
    static final String RN = "static.bundle-host.example/rn/";

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        // The hot-deploy bundle setting (appupdate's KidAPPPatchService.kwGetAtalasConfig): the patch of the bundle
        // with the downLoadKey, or of the newest when the key is empty; {patchUrl, version}.
        server.route(PLUGINS + "setting.json", request -> {
            String key = request.param("downLoadKey");
            JsonArray bundles = store.all("hotdeploy_bundles");
            JsonObject bundle = key == null || key.isEmpty()
                    ? (bundles.size() == 0 ? null : bundles.get(bundles.size() - 1).getAsJsonObject())
                    : store.first("hotdeploy_bundles", "key", key);
            if (bundle == null) {
                throw new IllegalArgumentException("no hot-deploy bundle for key \"" + key + "\"");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("patchUrl", "https://" + PLUGINS + zipName(bundle.get("version").getAsString()));
            answer.addProperty("version", bundle.get("version").getAsString());
            return answer;
        });
        for (JsonElement e : store.all("hotdeploy_bundles")) {
            JsonObject bundle = e.getAsJsonObject();
            serveZip(server, PLUGINS + zipName(bundle.get("version").getAsString()), bundle);
        }

        // The RN bundle list (BundleManager's check): {code, data: {config: [bundle infos]}}, each with the
        // patchUrl of its zip and the zip's MD5 as hash; the files stay on the server.
        server.route("cms.bundlehost.example/publish/997/rn.json", request -> {
            JsonArray config = new JsonArray();
            for (JsonElement e : store.all("rn_bundles")) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                info.remove("files");
                info.addProperty("patchUrl", "https://" + RN + rnZipName(e.getAsJsonObject()));
                info.addProperty("hash", new BigInteger(1, MessageDigest.getInstance("MD5")
                        .digest(zip(e.getAsJsonObject()))).toString(16));
                config.add(info);
            }
            JsonObject data = new JsonObject();
            data.add("config", config);
            return Store.result("0", "ok", data);
        });
        for (JsonElement e : store.all("rn_bundles")) {
            serveZip(server, RN + rnZipName(e.getAsJsonObject()), e.getAsJsonObject());
        }
    }

    private static String zipName(String version) {
        return version.replace(".", "_") + ".zip";
    }

    private static String rnZipName(JsonObject bundle) {
        return bundle.get("platform").getAsString() + "/" + bundle.get("module").getAsString() + "_"
                + bundle.get("latestBundleV").getAsInt() + ".zip";
    }

    private static void serveZip(StubServer server, String hostAndPath, JsonObject bundle) {
        server.route(hostAndPath, request -> {
            JsonObject download = new JsonObject();
            download.addProperty("url", "https://" + hostAndPath);
            server.store.add("bundle_downloads", download);
            return zip(bundle);
        });
    }

    /** The zip of the bundle's files. */
    private static byte[] zip(JsonObject bundle) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : bundle.getAsJsonObject("files").entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
