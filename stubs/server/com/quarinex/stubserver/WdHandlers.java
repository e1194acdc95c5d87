/*
 * Part of the server replacement (see StubServer): the endpoints of the group zone (community) and of the consult
 * chat (expert consults), both in com/quarinex/kidimplugin/groupchat/groupchatzone and com/quarinex/wdim.
 * Collections: "zone_pages" {path, doc} (the zone's CMS documents by page path), "zone_tags" {group_bk,
 * column_tag_id, name, img, feed_type}, "zone_feeds" (a topic: feed_id, group_bk, time_stamp, title, content, uid,
 * nick, photo, view_num, dig_num, comment_num, pic_lists, video, column_tag ...), "zone_digs" {feed_id, uid} (the
 * likes, kept from requests), "zone_users" {uid, nick, nickname, photo, userType, baby_lists}; "wd_experts" {uid,
 * expert_id, online, price, max_count}, "wd_consults" {id, uid, expert_uid, order_id, consult_status,
 * converse_left_time, additional_count, left_additional_count, additional_consult_hour, waited_num} (the consults,
 * changed by requests) and "wd_orders" (the orders made).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WdHandlers {

    private static final String ZONE = "community.example/app/v1/";
    private static final String CONSULT = "consult.sample.example/app/v1/";
    /** Consult states (wdim Constants.CONSULT_STATUS). */
    private static final int ORDERABLE = 0, CONSULTING = 3, GO_ON_CONSULT = 4, CLOSED = 5;
    private static final long DAY = 24L * 3600 * 1000;

    private WdHandlers() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // the zone's CMS page, by its path ("zone/cms" for https://community.example/zone/cms)
        server.route("community.example/zone/cms", request -> page(store, "zone/cms"));

        // a group's column tags
        server.route(ZONE + "group/column/tags", request -> {
            JsonArray tags = new JsonArray();
            store.find("zone_tags", "group_bk", request.param("group_bk")).forEach(tags::add);
            return ok(tags);
        });

        // a page of a group's topics, or of a column tag's topics
        server.route(ZONE + "group/feeds", request ->
                ok(feeds(store, request, store.find("zone_feeds", "group_bk", request.param("group_bk")))));
        server.route(ZONE + "column/feeds", request -> {
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonElement e : store.all("zone_feeds")) {
                JsonElement tags = e.getAsJsonObject().get("column_tag");
                if (tags != null && tags.isJsonArray()) {
                    for (JsonElement t : tags.getAsJsonArray()) {
                        if (t.getAsJsonObject().get("column_tag_id").getAsString().equals(request.param("column_tag_id"))) {
                            tagged.add(e.getAsJsonObject());
                            break;
                        }
                    }
                }
            }
            return ok(feeds(store, request, tagged));
        });

        // like a topic (PUT) or take the like back (DELETE)
        server.route(ZONE + "feed/dig", request -> {
            String feedId = request.param("feed_id");
            String uid = request.param("uid");
            if (store.first("zone_feeds", "feed_id", feedId) == null || uid == null || uid.isEmpty()) {
                return fail(1, "话题不存在");
            }
            JsonObject dig = liked(store, feedId, uid);
            if ("PUT".equals(request.method)) {
                if (dig != null) {
                    return fail(2, "已经赞过了");
                }
                JsonObject record = new JsonObject();
                record.addProperty("feed_id", feedId);
                record.addProperty("uid", uid);
                store.add("zone_digs", record);
            } else {
                if (dig == null) {
                    return fail(2, "还没有赞过");
                }
                synchronized (store) {
                    store.all("zone_digs").remove(dig);
                }
            }
            return ok(null);
        });

        // a user's card: the zone reads the babies, the consult chat the name, picture and type
        server.route("users.sample.example/app/v1/users/userInfo", request -> {
            JsonObject user = store.first("zone_users", "uid", request.param("to_uid"));
            if (user == null) {
                return fail(404, "用户不存在");
            }
            JsonObject data = user.deepCopy();
            if (!"1".equals(request.param("has_baby"))) {
                data.remove("baby_lists");
            }
            return ok(data);
        });

        // the remind of the day for a baby's stage: born (4) its age, pregnant (3) the week
        server.route(ZONE + "baby/remind", request -> {
            int type = Integer.parseInt(request.param("time_type"));
            long birthday = Long.parseLong(request.param("birthday"));
            long now = System.currentTimeMillis();
            String desc;
            if (type == 4) {
                long days = Math.max(0, (now - birthday) / DAY) + 1;
                desc = "宝宝今天" + days + "天啦，记得按时补充维生素D";
            } else if (type == 3) {
                long week = Math.max(1, Math.min(40, 40 - (birthday - now) / (7 * DAY)));
                desc = "怀孕第" + week + "周，注意均衡饮食";
            } else {
                return ok(new JsonArray());
            }
            JsonObject remind = new JsonObject();
            remind.addProperty("desc", desc);
            JsonArray data = new JsonArray();
            data.add(remind);
            return ok(data);
        });

        // the consult between a user and an expert: the stored one, else a new one that can be ordered
        server.route(CONSULT + "consult/info", request -> {
            JsonObject expert = store.first("wd_experts", "uid", request.param("expert_uid"));
            if (expert == null) {
                return fail(404, "专家不存在");
            }
            JsonObject consult = consult(store, request.param("uid"), request.param("expert_uid"));
            JsonObject data = consult == null ? new JsonObject() : consult.deepCopy();
            if (consult == null) {
                data.addProperty("consult_status", ORDERABLE);
                data.addProperty("expert_uid", request.param("expert_uid"));
            }
            data.addProperty("expert_id", expert.get("expert_id").getAsString());
            data.addProperty("expert_status", expert.get("online").getAsBoolean() ? 1 : 2);
            data.addProperty("max_count", expert.get("max_count").getAsInt());
            int waited = 0;
            for (JsonElement e : store.all("wd_consults")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("expert_uid").getAsString().equals(request.param("expert_uid"))
                        && c.get("consult_status").getAsInt() == CONSULTING && c != consult) {
                    waited++;
                }
            }
            data.addProperty("waited_num", waited);
            return ok(data);
        });

        // an order with an expert: its price is the expert's
        server.route(CONSULT + "order/create", request -> {
            JsonObject expert = store.first("wd_experts", "uid", request.param("expert_uid"));
            if (expert == null) {
                return fail(404, "专家不存在");
            }
            if (!expert.get("online").getAsBoolean()) {
                return fail(3, "专家不在线");
            }
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "WD" + (10001 + store.all("wd_orders").size()));
            order.addProperty("consult_id", "C" + (10001 + store.all("wd_orders").size()));
            order.addProperty("expert_uid", request.param("expert_uid"));
            order.addProperty("price", expert.get("price").getAsString());
            store.add("wd_orders", order);
            return ok(order);
        });

        // go on with a consult whose time is over: takes one of the additional asks left
        server.route(CONSULT + "consult/additionalAsk", request -> {
            JsonObject consult = store.first("wd_consults", "id", request.param("consult_id"));
            if (consult == null || !consult.get("uid").getAsString().equals(request.param("uid"))) {
                return fail(404, "咨询不存在");
            }
            if (consult.get("consult_status").getAsInt() != GO_ON_CONSULT) {
                return fail(2, "当前不能追问");
            }
            int left = consult.get("left_additional_count").getAsInt();
            if (left <= 0) {
                return fail(1, "追问次数已用完");
            }
            consult.addProperty("left_additional_count", left - 1);
            consult.addProperty("consult_status", CONSULTING);
            consult.addProperty("converse_left_time", Integer.parseInt(consult.get("additional_consult_hour").getAsString()) * 3600);
            consult.addProperty("last_question", request.param("expertStartVo"));
            return ok(null);
        });

        // end a consult: only one that is going on (consulting or waiting to go on)
        server.route(CONSULT + "converse/finish", request -> {
            JsonObject consult = consult(store, request.param("uid"), request.param("expert_uid"));
            if (consult == null) {
                return fail(404, "咨询不存在");
            }
            int status = consult.get("consult_status").getAsInt();
            if (status != CONSULTING && status != GO_ON_CONSULT && status != 2) {
                return fail(2, "咨询未在进行中");
            }
            consult.addProperty("consult_status", CLOSED);
            consult.addProperty("converse_left_time", 0);
            return ok(null);
        });
    }

    private static Object page(Store store, String path) {
        JsonObject page = store.first("zone_pages", "path", path);
        return page == null ? new StubServer.Reply(404, fail(404, "no page " + path)) : page.get("doc");
    }

    /** The topics in the order asked (sort_type 1: newest first, 2: most liked first), after time_stamp. */
    private static JsonArray feeds(Store store, StubServer.Request request, List<JsonObject> all) {
        List<JsonObject> sorted = new ArrayList<>(all);
        Comparator<JsonObject> newest = Comparator.comparing(f -> -f.get("time_stamp").getAsLong());
        if ("2".equals(request.param("sort_type"))) {
            sorted.sort(Comparator.<JsonObject>comparingInt(f -> -digs(store, f)).thenComparing(newest));
        } else {
            sorted.sort(newest);
        }
        String after = request.param("time_stamp");
        int start = 0;
        if (after != null && !after.isEmpty()) {
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).get("time_stamp").getAsString().equals(after)) {
                    start = i + 1;
                }
            }
        }
        int size = Integer.parseInt(request.param("page_size"));
        String uid = request.param("uid");
        JsonArray page = new JsonArray();
        for (int i = start; i < sorted.size() && page.size() < size; i++) {
            JsonObject feed = sorted.get(i).deepCopy();
            JsonArray digLists = new JsonArray();
            for (JsonElement e : store.find("zone_digs", "feed_id", feed.get("feed_id").getAsString())) {
                if (e.getAsJsonObject().get("feed_id").getAsString().equals(feed.get("feed_id").getAsString())) {
                    JsonObject user = new JsonObject();
                    user.addProperty("uid", e.getAsJsonObject().get("uid").getAsString());
                    digLists.add(user);
                }
            }
            feed.addProperty("dig_num", digs(store, sorted.get(i)));
            feed.add("dig_lists", digLists);
            feed.addProperty("feed_is_dig", liked(store, feed.get("feed_id").getAsString(), uid) != null ? 1 : 0);
            page.add(feed);
        }
        return page;
    }

    /** The topic's likes: those of its start data and those kept since. */
    private static int digs(Store store, JsonObject feed) {
        JsonElement base = feed.get("dig_num");
        return (base == null ? 0 : base.getAsInt()) + store.find("zone_digs", "feed_id", feed.get("feed_id").getAsString()).size();
    }

    private static JsonObject liked(Store store, String feedId, String uid) {
        for (JsonObject dig : store.find("zone_digs", "feed_id", feedId)) {
            if (dig.get("uid").getAsString().equals(uid)) {
                return dig;
            }
        }
        return null;
    }

    private static JsonObject consult(Store store, String uid, String expertUid) {
        JsonObject found = null;
        for (JsonObject c : store.find("wd_consults", "uid", uid)) {
            if (c.get("expert_uid").getAsString().equals(expertUid)) {
                found = c;
            }
        }
        return found;
    }

    /** The answer of these services: errno 0 and the data. */
    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("errmsg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(int errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", message);
        return o;
    }
}
