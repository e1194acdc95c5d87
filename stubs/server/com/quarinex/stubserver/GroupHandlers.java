/*
 * Part of the server replacement (see StubServer): the http endpoints of the group chats (com.quarinex.kidimplugin
 * groupchat): creating a group, its info and members, renaming, the members' settings (no disturbing, leaving),
 * managing members, joining, its messages (stored where comOutMsg.do reads them, with the robot's answers, and told
 * to the members over the IM socket as a scene 15 notice), clearing a member's record, the goods shared in it, the
 * robot switch, and the group activity (scores, lottery chances, winners).
 * Answers use the IM's envelope (ImHandlers.ok / fail). Collections: "im_groups" {businessKey, ownerUid, groupName,
 * groupAvatar, groupRemark, type, delFlag}, "group_settings" {businessKey, maxNumber, autoReply, robotUid,
 * groupDimension, storeCode}, "group_members" {businessKey, userId, userName, userAvatar, userIdentity,
 * groupIdentity, isParentingAdviser, outFlag, msgNoDisturb, joinTime, userDefineName, empCode, memberLevel},
 * "group_robot_answers" {businessKey, keyword, answer}, "group_goods" {businessKey, goodsId, goodsName, goodsPic,
 * price, shareUserId, shareTime, hserecomkey}, "group_activity_winners" {notice}, and what requests make:
 * "im_messages" (the group's messages, as ImHandlers keeps them), "im_chats" (a group's chat, scene 15),
 * "group_cleared" {businessKey, userId, before}, "group_scores" {uid, sayScore, shareScore, signScore, scoreAmount,
 * lostScore}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import static com.quarinex.stubserver.ImHandlers.fail;
import static com.quarinex.stubserver.ImHandlers.json;
import static com.quarinex.stubserver.ImHandlers.ok;
import static com.quarinex.stubserver.ImHandlers.str;

/**
 * Serves the group-chat routes out of the shared Store: each handler parses a JSON request object
 * from a named parameter, reads or changes Store records in place, and answers through
 * ImHandlers.ok or fail. register reads im_groups while it runs, so groups already in the store at
 * that point get a scene 15 chat record, and later ones get theirs on creation. Member records are
 * not deleted by any route: leaving or being removed only sets outFlag to 1, and head counts, the
 * full check and notifications consider outFlag 0 members only. One counter, IDS, numbers both new
 * group keys and message ids, so both keep growing. A posted message is stored, then the other
 * in-group members are told of it, then the robot's reply, if a keyword matches, is stored and
 * told the same way. A user's lottery chances are the unspent score divided by CHANCE and rounded
 * down, so 19 earned with 0 lost gives 1, and buying one adds 15 to lostScore.
 */
final class GroupHandlers {

    private static final String TALK = "talk.service.example/";
    /** Group message and group ids: growing (so a later message sorts after an earlier one), apart from the IM's. */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 10);
    /** Score earned once a day by saying something (type 0), sharing (1), signing in (2); one lottery chance costs CHANCE. */
    private static final int SAY = 1, SHARE = 3, SIGN = 5, CHANCE = 15;

    static void register(StubServer server) {
        Store store = server.store;
        // comOutMsg.do (ImHandlers) answers a chat's scene from im_chats: the groups' chats are scene 15
        for (JsonElement g : store.all("im_groups")) {
            groupChat(store, str(g.getAsJsonObject(), "businessKey"));
        }
        server.route(TALK + "ktalk-web/token/groupToken.do", request -> {
            JsonObject vo = json(request.param("groupChatTokenRequestVo"));
            String owner = str(vo, "fromUserId");
            JsonArray parters = vo.has("parters") && vo.get("parters").isJsonArray() ? vo.getAsJsonArray("parters") : new JsonArray();
            if (owner.isEmpty() || parters.size() == 0) {
                return fail("a group needs its creator and members");
            }
            String bk = "g" + IDS.incrementAndGet();
            List<String> names = new ArrayList<>();
            addMember(store, bk, owner, 1, 1);
            names.add(userName(store, owner));
            for (JsonElement p : parters) {
                String uid = str(p.getAsJsonObject(), "uid");
                if (!uid.isEmpty() && member(store, bk, uid) == null) {
                    addMember(store, bk, uid, num(p.getAsJsonObject(), "userIdentity"), 0);
                    names.add(userName(store, uid));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("ownerUid", owner);
            group.addProperty("type", "0");
            group.addProperty("businessKey", bk);
            group.addProperty("groupName", String.join("、", names.subList(0, Math.min(3, names.size()))));
            group.addProperty("groupAvatar", "");
            group.addProperty("groupRemark", "");
            store.add("im_groups", group);
            JsonObject settings = new JsonObject();
            settings.addProperty("businessKey", bk);
            settings.addProperty("maxNumber", 500);
            settings.addProperty("autoReply", 0);
            store.add("group_settings", settings);
            groupChat(store, bk);
            JsonObject result = new JsonObject();
            result.addProperty("businessKey", bk);
            return ok(result);
        });
        server.route(TALK + "ktalk-relation/groupChat/queryGroupInfo.do", request -> {
            JsonObject vo = json(request.param("queryGroupChatInfoRequestVo"));
            String bk = str(vo, "businessKey");
            JsonObject group = store.first("im_groups", "businessKey", bk);
            if (group == null) {
                return fail("no such group: " + bk);
            }
            JsonObject settings = settings(store, bk);
            JsonObject me = member(store, bk, str(vo, "fromUserId"));
            JsonObject result = new JsonObject();
            for (String f : new String[]{"businessKey", "groupName", "groupAvatar", "groupRemark"}) {
                result.addProperty(f, str(group, f));
            }
            result.addProperty("numberCount", members(store, bk).size());
            result.addProperty("maxNumber", num(settings, "maxNumber"));
            result.addProperty("autoReply", num(settings, "autoReply"));
            result.addProperty("groupDimension", str(settings, "groupDimension"));
            result.addProperty("storeCode", str(settings, "storeCode"));
            result.addProperty("createUserId", str(group, "ownerUid"));
            result.addProperty("groupManagerId", str(group, "ownerUid"));
            result.addProperty("groupManagerName", userName(store, str(group, "ownerUid")));
            result.addProperty("delFlag", num(group, "delFlag"));
            result.addProperty("inGroupFlag", me != null && num(me, "outFlag") == 0);
            if (me != null) {
                result.add("userInfo", me);
                result.addProperty("msgNoDisturb", num(me, "msgNoDisturb"));
                result.addProperty("outFlag", num(me, "outFlag"));
                result.addProperty("groupIdentity", num(me, "groupIdentity"));
                result.addProperty("userDefineName", str(me, "userDefineName"));
            }
            return ok(result);
        });
        server.route(TALK + "ktalk-web/groupChat/queryParts.do", request -> {
            JsonObject vo = json(request.param("queryGroupChatPartsRequestVo"));
            String bk = str(vo, "businessKey");
            if (store.first("im_groups", "businessKey", bk) == null) {
                return fail("no such group: " + bk);
            }
            JsonArray parters = new JsonArray();
            for (JsonObject m : store.find("group_members", "businessKey", bk)) {
                parters.add(m);
            }
            JsonObject result = new JsonObject();
            result.addProperty("numberCount", members(store, bk).size());
            result.add("parterList", parters);
            result.addProperty("lastUpdate", String.valueOf(System.currentTimeMillis()));
            return ok(result);
        });
        // groupChange.do: the owner renames the group; a member changes its picture
        server.route(TALK + "ktalk-web/groupChat/groupChange.do", request -> {
            JsonObject vo = json(request.param("groupChangeRequestVo"));
            String bk = str(vo, "businessKey");
            JsonObject group = store.first("im_groups", "businessKey", bk);
            JsonObject me = member(store, bk, str(vo, "fromUserId"));
            if (group == null || me == null || num(me, "outFlag") != 0) {
                return fail("not a member of the group");
            }
            if (vo.has("groupName")) {
                String name = str(vo, "groupName").trim();
                if (num(me, "groupIdentity") != 1) {
                    return fail("only the group's owner renames it");
                }
                if (name.isEmpty() || name.length() > 20) {
                    return fail("a group's name has 1 to 20 characters");
                }
                group.addProperty("groupName", name);
            }
            if (vo.has("groupAvatar")) {
                group.addProperty("groupAvatar", str(vo, "groupAvatar"));
            }
            return ok(new JsonPrimitive(true));
        });
        // partsOperate.do: the member's own settings: no disturbing (0/1), leaving the group (outFlag 1)
        server.route(TALK + "ktalk-web/groupChat/partsOperate.do", request -> {
            JsonObject vo = json(request.param("partsOperateRequestVo"));
            JsonObject me = member(store, str(vo, "businessKey"), str(vo, "fromUserId"));
            if (me == null || num(me, "outFlag") != 0) {
                return fail("not a member of the group");
            }
            if (vo.has("msgNoDisturb")) {
                me.addProperty("msgNoDisturb", num(vo, "msgNoDisturb"));
            }
            if (vo.has("outFlag")) {
                me.addProperty("outFlag", num(vo, "outFlag"));
            }
            return operated(true);
        });
        // partsManage.do: the owner adds (0) or removes (1) members, gags (2) or lets speak (3), hands the group over (11)
        server.route(TALK + "ktalk-web/groupChat/partsManage.do", request -> {
            JsonObject vo = json(request.param("partsManageRequestVo"));
            String bk = str(vo, "businessKey");
            JsonObject me = member(store, bk, str(vo, "fromUserId"));
            int operation = num(vo, "operation");
            JsonArray parters = vo.has("parters") && vo.get("parters").isJsonArray() ? vo.getAsJsonArray("parters") : new JsonArray();
            if (me == null || num(me, "outFlag") != 0) {
                return fail("not a member of the group");
            }
            if (operation != 0 && num(me, "groupIdentity") != 1) {
                return fail("only the group's owner manages its members");
            }
            for (JsonElement p : parters) {
                String uid = str(p.getAsJsonObject(), "uid");
                JsonObject m = member(store, bk, uid);
                if (operation == 0) {
                    if (m == null) {
                        addMember(store, bk, uid, num(p.getAsJsonObject(), "userIdentity"), 0);
                    } else {
                        m.addProperty("outFlag", 0);
                    }
                } else if (m == null) {
                    return fail("not a member: " + uid);
                } else if (operation == 1) {
                    m.addProperty("outFlag", 1);
                } else if (operation == 2 || operation == 3) {
                    m.addProperty("isGag", operation == 2 ? 1 : 0);
                } else if (operation == 11) {
                    m.addProperty("groupIdentity", 1);
                    me.addProperty("groupIdentity", 0);
                    store.first("im_groups", "businessKey", bk).addProperty("ownerUid", uid);
                }
            }
            return operated(true);
        });
        // joinGroup.do: the user joins (parter.uid), invited by fromUserId (a member), or by himself (the join page)
        server.route(TALK + "ktalk-web/groupChat/joinGroup.do", request -> {
            JsonObject vo = json(request.param("joinGroupRequestVo"));
            String bk = str(vo, "businessKey");
            JsonObject parter = vo.has("parter") && vo.get("parter").isJsonObject() ? vo.getAsJsonObject("parter") : new JsonObject();
            String uid = str(parter, "uid");
            if (store.first("im_groups", "businessKey", bk) == null || uid.isEmpty()) {
                return fail("no such group: " + bk);
            }
            String inviter = str(vo, "fromUserId");
            if (!inviter.isEmpty() && !inviter.equals(uid) && member(store, bk, inviter) == null) {
                return fail("the inviter is not in the group");
            }
            if (members(store, bk).size() >= num(settings(store, bk), "maxNumber")) {
                return fail("the group is full");
            }
            JsonObject m = member(store, bk, uid);
            if (m == null) {
                addMember(store, bk, uid, num(parter, "userIdentity"), 0);
            } else {
                m.addProperty("outFlag", 0);
            }
            return operated(true);
        });
        // groupChatInMsg.do: a member's message: stored, answered by the group's robot, told to the members
        server.route(TALK + "ktalk-web/msg/groupChatInMsg.do", request -> {
            JsonObject vo = json(request.param("inMsgRequestVo"));
            String bk = str(vo, "businessKey");
            String from = str(vo, "fromUserId");
            JsonObject me = member(store, bk, from);
            if (me == null || num(me, "outFlag") != 0) {
                return fail("not a member of the group");
            }
            if (num(me, "isGag") == 1) {
                return fail("the user may not speak in the group");
            }
            JsonObject msg = message(store, bk, from, str(vo, "fromUserName"), vo.has("msgType") ? num(vo, "msgType") : 100,
                    str(vo, "msgContent"));
            tellMembers(server, bk, from, str(msg, "msgId"));
            JsonObject answer = robotAnswer(store, bk, json(str(vo, "msgContent")));
            if (answer != null) {
                tellMembers(server, bk, str(answer, "fromUserId"), str(answer, "msgId"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("msgId", str(msg, "msgId"));
            result.addProperty("nowTime", msg.get("nowTime").getAsLong());
            result.addProperty("sceneType", "15");
            return ok(result);
        });
        // delTalkRecord.do: the member's record of the group ends now (the messages stay for the others)
        server.route(TALK + "ktalk-web/recordDel/delTalkRecord.do", request -> {
            JsonObject vo = json(request.param("talkRecordDelRequestVo"));
            String bk = str(vo, "businessKey");
            if (member(store, bk, str(vo, "userId")) == null) {
                return fail("not a member of the group");
            }
            JsonObject cleared = new JsonObject();
            cleared.addProperty("businessKey", bk);
            cleared.addProperty("userId", str(vo, "userId"));
            cleared.addProperty("before", System.currentTimeMillis());
            cleared.addProperty("hideContact", vo.has("hideContact") && vo.get("hideContact").getAsBoolean());
            store.add("group_cleared", cleared);
            return ok(new JsonPrimitive(true));
        });
        // queryGroupGoods.do: the goods shared in the group, newest first, a page (start, limit) of them
        server.route(TALK + "ktalk-web/groupChat/queryGroupGoods.do", request -> {
            JsonObject vo = json(request.param("groupGoodsRequestVo"));
            List<JsonObject> goods = store.find("group_goods", "businessKey", str(vo, "businessKey"));
            goods.sort(Comparator.comparingLong((JsonObject g) -> g.get("shareTime").getAsLong()).reversed());
            int start = Math.max(0, num(vo, "start"));
            int limit = vo.has("limit") ? num(vo, "limit") : 20;
            JsonArray rows = new JsonArray();
            long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % 86_400_000L;
            int today = 0;
            for (int i = 0; i < goods.size(); i++) {
                if (i >= start && rows.size() < limit) {
                    rows.add(goods.get(i));
                }
                if (goods.get(i).get("shareTime").getAsLong() >= dayStart) {
                    today++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", goods.size());
            result.addProperty("todaysCount", today);
            result.add("rows", rows);
            return ok(result);
        });
        server.route(TALK + "ktalk-web/groupChat/groupAutoReplyOn.do", request -> {
            JsonObject vo = json(request.param("groupAutoReplyOn"));
            JsonObject settings = store.first("group_settings", "businessKey", str(vo, "businessKey"));
            int autoReply = num(vo, "autoReply");
            if (settings == null || (autoReply != 0 && autoReply != 1)) {
                return fail("no such group, or a switch other than 0 and 1");
            }
            settings.addProperty("autoReply", autoReply);
            return ok(new JsonPrimitive(true));
        });
        // --- the group activity (KidImHttpService): scores earned in the groups, turned into lottery chances ---
        server.route("ktalk.shop.example/ktalk-web/activity/queryScore.do", request -> ok(scores(store, request.param("uid"))));
        server.route("ktalk.shop.example/ktalk-web/activity/addScore.do", request -> {
            JsonObject s = scores(store, request.param("uid"));
            String field = "0".equals(request.param("type")) ? "sayScore" : "1".equals(request.param("type")) ? "shareScore"
                    : "2".equals(request.param("type")) ? "signScore" : null;
            if (field == null) {
                return fail("unknown action " + request.param("type"));
            }
            // each action earns its score once a day
            if (num(s, field) == 0) {
                int earned = field.equals("sayScore") ? SAY : field.equals("shareScore") ? SHARE : SIGN;
                s.addProperty(field, earned);
                s.addProperty("scoreAmount", num(s, "scoreAmount") + earned);
            }
            return ok(withChances(s));
        });
        server.route("ktalk.shop.example/ktalk-web/activity/winnerNotice.do", request -> ok(store.all("group_activity_winners")));
        server.route("ktalk.shop.example/ktalk-web/activity/addLotteryChance.do", request -> {
            JsonObject s = scores(store, request.param("uid"));
            JsonObject answer = new JsonObject();
            if (num(s, "scoreAmount") - num(s, "lostScore") < CHANCE) {
                answer.addProperty("code", 1002);
                answer.addProperty("msg", "not enough score for a chance");
            } else {
                s.addProperty("lostScore", num(s, "lostScore") + CHANCE);
                answer.addProperty("code", 1001);
                answer.addProperty("msg", "ok");
            }
            return answer;
        });
    }

    private static JsonObject operated(boolean done) {
        JsonObject result = new JsonObject();
        result.addProperty("result", done);
        return ok(result);
    }

    private static void groupChat(Store store, String bk) {
        if (store.first("im_chats", "businessKey", bk) == null) {
            JsonObject chat = new JsonObject();
            chat.addProperty("businessKey", bk);
            chat.addProperty("sceneType", "15");
            store.add("im_chats", chat);
        }
    }

    private static JsonObject settings(Store store, String bk) {
        JsonObject s = store.first("group_settings", "businessKey", bk);
        return s == null ? new JsonObject() : s;
    }

    static JsonObject member(Store store, String bk, String uid) {
        for (JsonObject m : store.find("group_members", "businessKey", bk)) {
            if (str(m, "userId").equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /** The members who are in the group now. */
    private static List<JsonObject> members(Store store, String bk) {
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject m : store.find("group_members", "businessKey", bk)) {
            if (num(m, "outFlag") == 0) {
                in.add(m);
            }
        }
        return in;
    }

    private static void addMember(Store store, String bk, String uid, int userIdentity, int groupIdentity) {
        JsonObject user = store.first("im_users", "userId", uid);
        JsonObject m = new JsonObject();
        m.addProperty("businessKey", bk);
        m.addProperty("userId", uid);
        m.addProperty("userName", userName(store, uid));
        m.addProperty("userAvatar", user == null ? "" : str(user, "headUrl"));
        m.addProperty("userIdentity", userIdentity);
        m.addProperty("groupIdentity", groupIdentity);
        m.addProperty("isParentingAdviser", 0);
        m.addProperty("outFlag", 0);
        m.addProperty("msgNoDisturb", 0);
        m.addProperty("joinTime", String.valueOf(System.currentTimeMillis()));
        if (user != null && user.has("empCode")) {
            m.addProperty("empCode", str(user, "empCode"));
        }
        store.add("group_members", m);
    }

    private static String userName(Store store, String uid) {
        JsonObject user = store.first("im_users", "userId", uid);
        return user == null ? uid : str(user, "nickName");
    }

    private static JsonObject message(Store store, String bk, String from, String fromName, int msgType, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", String.valueOf(IDS.incrementAndGet()));
        msg.addProperty("businessKey", bk);
        msg.addProperty("fromUserId", from);
        msg.addProperty("contactId", bk);
        msg.addProperty("contactName", fromName);
        msg.addProperty("fromUserName", fromName);
        msg.addProperty("msgType", msgType);
        msg.addProperty("msgContent", content);
        msg.addProperty("nowTime", System.currentTimeMillis());
        msg.addProperty("sceneType", "15");
        store.add("im_messages", msg);
        return msg;
    }

    /** The group's robot, when its replies are on, answers a text that names one of its keywords. */
    private static JsonObject robotAnswer(Store store, String bk, JsonObject body) {
        JsonObject settings = settings(store, bk);
        // a text message's body keeps its text under "message"
        String text = str(body, "message");
        if (num(settings, "autoReply") != 1 || str(settings, "robotUid").isEmpty() || text.isEmpty()) {
            return null;
        }
        for (JsonObject a : store.find("group_robot_answers", "businessKey", bk)) {
            if (text.contains(str(a, "keyword"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("message", str(a, "answer"));
                return message(store, bk, str(settings, "robotUid"), userName(store, str(settings, "robotUid")), 100, answer.toString());
            }
        }
        return null;
    }

    /** The members in the group, but the sender, hear of the group's newest messages over the IM socket. */
    private static void tellMembers(StubServer server, String bk, String from, String msgId) {
        for (JsonObject m : members(server.store, bk)) {
            String uid = str(m, "userId");
            if (uid.equals(from)) {
                continue;
            }
            ImHandlers.tellOutMsg(server, uid, "15", bk, msgId);
        }
    }

    private static JsonObject scores(Store store, String uid) {
        JsonObject s = store.first("group_scores", "uid", uid);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("uid", uid);
            for (String f : new String[]{"sayScore", "shareScore", "signScore", "scoreAmount", "lostScore"}) {
                s.addProperty(f, 0);
            }
            s.addProperty("timeLeft", "7");
            store.add("group_scores", s);
        }
        return withChances(s);
    }

    /** opAmount: the chances the unspent score buys. */
    private static JsonObject withChances(JsonObject s) {
        s.addProperty("opAmount", (num(s, "scoreAmount") - num(s, "lostScore")) / CHANCE);
        return s;
    }

    private static int num(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        try {
            return v == null || v.isJsonNull() ? 0 : v.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
