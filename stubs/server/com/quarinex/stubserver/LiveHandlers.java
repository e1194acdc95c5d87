/*
 * Part of the server replacement (see StubServer): the endpoints of the live part.
 * live-api.store.example (the live room, answers {code: 1001 = ok, message, data}):
 *   collection "live_rooms": {id, status (1 not open, 2 live, 4 closed), notice, push_stream_addr, room_uuid, goods: [{sort,
 *   is_recommend, ...}], activities: [{id, sort, type, frame_time, coc_id, extend: {status}, is_recommend, ...}], ...};
 *   "live_blacks": {live_id, uid, nickname, photo}; "live_messages": {live_id, nick, msg}. What changes in a room is
 *   pushed to it over LiveSocket: 2200/2201 lit good/activity {sort}, 2204 message, 2210/2211 notice, 2207 closed.
 * cms.babyshop.example / api.babyshop.example (the recorded live and its audio, answers {status: "200" = ok, message, data}):
 *   "live_cms": one record {contentList}; "live_records": {liveRecordId, liveStatus, liveInfo, liveModuleConfigs: [{id, times}]}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;

final class LiveHandlers {
    static final int OK = 1001;
    private static final String LIVE = "live-api.store.example/live/";
    private static final String KGPT = "api.babyshop.example/kgpt/live/";

    static void register(StubServer server) throws IOException {
        Store store = server.store;
        LiveSocket socket = LiveSocket.shared();
        // the room's web socket: the handshake is sent on to LiveSocket
        server.route("im-socket.example/sub", r -> URI.create(socket.url().replaceFirst("^ws:", "http:") + "/im-socket.example/sub"));
        server.route(LIVE + "anchor/detail", r -> roomAnswer(store, r.param("id")));
        server.route(LIVE + "detail", r -> roomAnswer(store, r.param("id")));
        server.route(LIVE + "status", r -> {
            JsonObject room = room(store, r.param("id"));
            return room == null ? live(1404, "直播间不存在", null) : live(OK, "ok", status(room));
        });
        server.route(LIVE + "anchor/open", r -> {
            JsonObject room = room(store, r.param("id"));
            if (room == null) {
                return live(1404, "直播间不存在", null);
            }
            synchronized (store) {
                if (room.get("status").getAsInt() == 4) {
                    return live(1402, "直播已结束", null);
                }
                room.addProperty("status", 2);
            }
            return live(OK, "ok", null);
        });
        server.route(LIVE + "anchor/close", r -> {
            JsonObject room = room(store, r.param("id"));
            if (room == null) {
                return live(1404, "直播间不存在", null);
            }
            synchronized (store) {
                room.addProperty("status", 4);
            }
            socket.push(room.get("room_uuid").getAsString(), 2207, new JsonObject());
            return live(OK, "ok", null);
        });
        server.route(LIVE + "notice", r -> {
            JsonObject room = room(store, r.param("id"));
            if (room == null) {
                return live(1404, "直播间不存在", null);
            }
            boolean set = "1".equals(r.param("opt"));
            synchronized (store) {
                room.addProperty("notice", set ? r.param("content") : "");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("content", r.param("content"));
            socket.push(room.get("room_uuid").getAsString(), set ? 2211 : 2210, notice);
            return live(OK, "ok", null);
        });
        server.route(LIVE + "goods", r -> {
            JsonObject room = room(store, r.param("id"));
            return room == null ? live(1404, "直播间不存在", null) : live(OK, "ok", room.get("goods"));
        });
        server.route(LIVE + "activity", r -> {
            JsonObject room = room(store, r.param("id"));
            return room == null ? live(1404, "直播间不存在", null) : live(OK, "ok", room.get("activities"));
        });
        server.route(LIVE + "info", r -> {
            JsonObject room = room(store, r.param("id"));
            if (room == null) {
                return live(1404, "直播间不存在", null);
            }
            JsonObject data = new JsonObject();
            data.add("goods", room.get("goods"));
            data.add("activity", room.get("activities"));
            return live(OK, "ok", data);
        });
        server.route(LIVE + "goods/recommend", r -> recommend(store, socket, r, "goods", 2200));
        server.route(LIVE + "activity/recommend", r -> recommend(store, socket, r, "activities", 2201));
        server.route(LIVE + "screen", r -> {
            JsonObject activity = activity(room(store, r.param("live_id")), "id", r.param("screen_id"));
            if (activity == null || activity.get("frame_time").getAsInt() == 0) {
                return live(1403, "该活动不能弹窗", null);
            }
            return live(OK, "ok", null);
        });
        server.route(LIVE + "redbag", r -> {
            JsonObject activity = activity(room(store, r.param("live_id")), "coc_id", r.param("coc_id"));
            if (activity == null) {
                return live(1404, "红包不存在", null);
            }
            synchronized (store) {
                JsonObject extend = activity.getAsJsonObject("extend");
                if (extend.get("status").getAsInt() == 3) {
                    return live(1400029, "红包已结束", null);
                }
                extend.addProperty("status", "1".equals(r.param("operate_type")) ? 1 : 2);
            }
            return live(OK, "ok", null);
        });
        server.route(LIVE + "message/send", r -> {
            String msg = r.param("msg");
            JsonObject room = room(store, r.param("live_id"));
            if (room == null || msg == null || msg.trim().isEmpty()) {
                return live(1400, "消息不能为空", null);
            }
            JsonObject message = new JsonObject();
            message.addProperty("live_id", r.param("live_id"));
            message.addProperty("nick", r.param("nick"));
            message.addProperty("msg", msg);
            store.add("live_messages", message);
            // the room sees it as a comment of its staff: 2 the anchor, 1 an assistant
            JsonObject comment = new JsonObject();
            comment.addProperty("nick", r.param("nick"));
            comment.addProperty("msg", msg);
            comment.addProperty("role", room.get("anchorman_name").getAsString().equals(r.param("nick")) ? 2 : 1);
            socket.push(room.get("room_uuid").getAsString(), 2204, comment);
            return live(OK, "ok", null);
        });
        server.route(LIVE + "black/add", r -> {
            String liveId = r.param("live_id");
            String uid = r.param("uid");
            if (room(store, liveId) == null || "0".equals(uid)) {
                return live(1400, "用户不存在", null);
            }
            synchronized (store) {
                for (JsonObject black : store.find("live_blacks", "uid", uid)) {
                    if (black.get("live_id").getAsString().equals(liveId)) {
                        return live(1401, "该用户已被禁言", null);
                    }
                }
                JsonObject black = new JsonObject();
                black.addProperty("live_id", Integer.parseInt(liveId));
                black.addProperty("uid", Long.parseLong(uid));
                black.addProperty("nickname", "viewer" + uid);
                black.addProperty("photo", "");
                store.add("live_blacks", black);
            }
            return live(OK, "ok", null);
        });
        server.route(LIVE + "black/list", r -> {
            int page = Integer.parseInt(r.param("page"));
            int limit = Integer.parseInt(r.param("limit_num"));
            JsonArray data = new JsonArray();
            int index = 0;
            for (JsonObject black : store.find("live_blacks", "live_id", r.param("live_id"))) {
                if (index >= page * limit && index < (page + 1) * limit) {
                    data.add(black);
                }
                index++;
            }
            return live(OK, "ok", data);
        });
        server.route(LIVE + "black/del", r -> {
            synchronized (store) {
                JsonArray blacks = store.all("live_blacks");
                for (int i = 0; i < blacks.size(); i++) {
                    JsonObject black = blacks.get(i).getAsJsonObject();
                    if (black.get("live_id").getAsString().equals(r.param("live_id"))
                            && black.get("uid").getAsString().equals(r.param("uid"))) {
                        blacks.remove(i);
                        return live(OK, "ok", null);
                    }
                }
            }
            return live(1404, "该用户未被禁言", null);
        });

        server.route("cms.babyshop.example/publish/997/liveContent.json", r -> {
            JsonObject answer = new JsonObject();
            JsonArray cms = store.all("live_cms");
            if (cms.size() > 0) {
                answer.add("data", cms.get(0));
            }
            return answer;
        });
        // The audio files of the CMS content: a WAV header (352 bytes, as the app skips) and half a second
        // of quiet 16-bit stereo samples, all in ASCII so that they travel as text.
        server.route("cms.babyshop.example/audio", r -> {
            StringBuilder wav = new StringBuilder("RIFF");
            while (wav.length() < 352) {
                wav.append(' ');
            }
            for (int i = 0; i < 44100 * 2; i++) {
                wav.append(i % 2 == 0 ? '!' : '\u0000');
            }
            return wav.toString();
        });
        server.route(KGPT + "liveDetail", r -> {
            JsonObject record = store.first("live_records", "liveRecordId", r.param("liveRecordId"));
            if (record == null) {
                return kgpt("404", "no such live record", null);
            }
            JsonObject data = new JsonObject();
            data.add("liveInfo", record.get("liveInfo"));
            data.add("liveModuleConfigs", record.get("liveModuleConfigs"));
            return kgpt("200", "ok", data);
        });
        server.route(KGPT + "modifyStatus", r -> {
            JsonObject record = store.first("live_records", "liveRecordId", r.param("liveRecordId"));
            String status = r.param("status");
            if (record == null || status == null || !status.matches("[234]")) {
                return kgpt("400", "bad live record or status", null);
            }
            synchronized (store) {
                record.addProperty("liveStatus", status);
            }
            return kgpt("200", "ok", null);
        });
        server.route(KGPT + "updateModelTimes", r -> {
            for (JsonElement e : store.all("live_records")) {
                for (JsonElement m : e.getAsJsonObject().getAsJsonArray("liveModuleConfigs")) {
                    JsonObject module = m.getAsJsonObject();
                    if (module.get("id").getAsString().equals(r.param("id"))) {
                        synchronized (store) {
                            module.addProperty("times", module.get("times").getAsInt() + 1);
                        }
                        return kgpt("200", "ok", null);
                    }
                }
            }
            return kgpt("404", "no such module", null);
        });
    }

    private static JsonObject room(Store store, String id) {
        return id == null ? null : store.first("live_rooms", "id", id);
    }

    private static JsonObject activity(JsonObject room, String field, String value) {
        if (room == null || value == null) {
            return null;
        }
        for (JsonElement e : room.getAsJsonArray("activities")) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object roomAnswer(Store store, String id) {
        JsonObject room = room(store, id);
        return room == null ? live(1404, "直播间不存在", null) : live(OK, "ok", room);
    }

    private static JsonObject status(JsonObject room) {
        JsonObject data = new JsonObject();
        data.add("status", room.get("status"));
        return data;
    }

    /** Lights the item with the posted sort (and only it); sort 0 turns the light off. */
    private static Object recommend(Store store, LiveSocket socket, StubServer.Request r, String list, int mtype) {
        JsonObject room = room(store, r.param("live_id"));
        if (room == null) {
            return live(1404, "直播间不存在", null);
        }
        String sort = r.param("sort");
        synchronized (store) {
            boolean found = "0".equals(sort);
            for (JsonElement e : room.getAsJsonArray(list)) {
                boolean lit = e.getAsJsonObject().get("sort").getAsString().equals(sort);
                found |= lit;
                e.getAsJsonObject().addProperty("is_recommend", lit);
            }
            if (!found) {
                return live(1404, "没有这个序号", null);
            }
            JsonObject change = new JsonObject();
            change.addProperty("sort", Integer.parseInt(sort));
            socket.push(room.get("room_uuid").getAsString(), mtype, change);
            return live(OK, "ok", null);
        }
    }

    private static JsonObject live(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject kgpt(String status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }
}
