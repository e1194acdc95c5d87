/*
 * Part of the server replacement (see StubServer): the state it answers from. Each data file NAME.json in the data
 * folder holds a JSON array of records, the collection NAME; handlers read them and add what requests post.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, JsonArray> collections = new HashMap<>();

    Store(File dataDir) throws IOException {
        File[] files = dataDir == null ? null : dataDir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File f : files) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                collections.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text).getAsJsonArray());
            }
        }
    }

    public synchronized JsonArray all(String collection) {
        return collections.computeIfAbsent(collection, k -> new JsonArray());
    }

    /** The records of a collection whose field equals the value. */
    public synchronized List<JsonObject> find(String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    public synchronized JsonObject first(String collection, String field, String value) {
        List<JsonObject> found = find(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized void add(String collection, JsonObject record) {
        all(collection).add(record);
    }

    /** The envelope most of the app's answers share: code, msg, data. */
    public static JsonObject result(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
