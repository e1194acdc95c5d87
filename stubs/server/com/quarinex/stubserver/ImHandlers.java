/*
 * Part of the server replacement (see StubServer): the http endpoints of the IM part (com.quarinex.kidim).
 * Answers use the IM's envelope {code: 0, success: true, msg, content: {result}}.
 * Collections: "im_users" {userId, nickName, trueName, headUrl, userType, empCode}, "im_messages" (the messages sent
 * and delivered: {msgId, businessKey, fromUserId, contactId, msgType, msgContent, nowTime, sceneType}),
 * "im_chats" (the chats opened by token.do and the cloud-service chats taken, and the desk's and the consults' chats
 * of the data: {businessKey, fromUserId, targetId, sceneType}).
 * The endpoints of kidim ui/ and bi/ stand in their own marked sections below.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class ImHandlers {

    /** Message ids: growing, so a later message always sorts after an earlier one. */
    static final AtomicLong MSG_IDS = new AtomicLong(System.currentTimeMillis());

    static void register(StubServer server) {
        Store store = server.store;
        // --- kidim core ---
        // token.do: the chat between the user and a target in a scene; the same two users (in either order) and scene
        // give the same chat
        server.route("ktalk.shop.example/ktalk-web/token/token.do", request -> {
            JsonObject vo = json(request.param("tokenRequestVo"));
            String from = str(vo, "fromUserId");
            String target = str(vo, "targetId");
            String scene = str(vo, "sceneType");
            if (from.isEmpty() || target.isEmpty()) {
                return fail("fromUserId and targetId are needed");
            }
            JsonObject chat = null;
            for (JsonElement e : store.all("im_chats")) {
                JsonObject c = e.getAsJsonObject();
                boolean pair = from.equals(str(c, "fromUserId")) && target.equals(str(c, "targetId"))
                        || from.equals(str(c, "targetId")) && target.equals(str(c, "fromUserId"));
                if (pair && scene.equals(str(c, "sceneType"))) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = new JsonObject();
                chat.addProperty("businessKey", "bk" + MSG_IDS.incrementAndGet());
                chat.addProperty("fromUserId", from);
                chat.addProperty("targetId", target);
                chat.addProperty("sceneType", scene);
                store.add("im_chats", chat);
            }
            JsonObject result = new JsonObject();
            result.addProperty("businessKey", str(chat, "businessKey"));
            result.addProperty("sceneType", scene);
            JsonObject user = store.first("im_users", "userId", target);
            JsonObject contact = new JsonObject();
            contact.addProperty("contactId", target);
            contact.addProperty("contactName", user == null ? target : str(user, "nickName"));
            contact.addProperty("contactAvatar", user == null ? "" : str(user, "headUrl"));
            result.add("contactInfo", contact);
            return ok(result);
        });
        // inMsg.do: stores the message of the chat, tells the chat's other user of it and answers its id
        server.route("ktalk.shop.example/ktalk-web/msg/inMsg.do", request -> {
            JsonObject vo = json(request.param("inMsgRequestVo"));
            String bk = str(vo, "businessKey");
            if (bk.isEmpty() || store.first("im_chats", "businessKey", bk) == null) {
                return fail("unknown chat " + bk);
            }
            JsonObject chat = store.first("im_chats", "businessKey", bk);
            long id = MSG_IDS.incrementAndGet();
            JsonObject msg = new JsonObject();
            msg.addProperty("msgId", String.valueOf(id));
            msg.addProperty("businessKey", bk);
            msg.addProperty("fromUserId", str(vo, "fromUserId"));
            String from = str(vo, "fromUserId");
            msg.addProperty("contactId", from.equals(str(chat, "fromUserId")) ? str(chat, "targetId") : str(chat, "fromUserId"));
            msg.addProperty("contactName", str(vo, "fromUserName"));
            msg.addProperty("msgType", vo.has("msgType") ? vo.get("msgType").getAsInt() : 100);
            msg.addProperty("msgContent", str(vo, "msgContent"));
            msg.addProperty("nowTime", System.currentTimeMillis());
            msg.addProperty("sceneType", str(chat, "sceneType"));
            store.add("im_messages", msg);
            tellOutMsg(server, str(msg, "contactId"), str(chat, "sceneType"), bk, String.valueOf(id));
            JsonObject result = new JsonObject();
            result.addProperty("msgId", id);
            return ok(result);
        });
        // comOutMsg.do: a chat's messages with ids between minId and maxId, oldest first, `limit` of them; a maxId
        // alone asks for the page before that message (pulling for older ones), so it is left out
        server.route("ktalk.shop.example/ktalk-web/msg/comOutMsg.do", request -> {
            JsonObject vo = json(request.param("comOutMsgRequestVo"));
            String bk = str(vo, "businessKey");
            long min = num(str(vo, "minId"), Long.MIN_VALUE);
            long max = num(str(vo, "maxId"), Long.MAX_VALUE) - (str(vo, "minId").isEmpty() && !str(vo, "maxId").isEmpty() ? 1 : 0);
            int limit = vo.has("limit") ? vo.get("limit").getAsInt() : 20;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : store.find("im_messages", "businessKey", bk)) {
                long id = num(str(m, "msgId"), 0);
                if (id >= min && id <= max) {
                    rows.add(m);
                }
            }
            rows.sort(Comparator.comparingLong(m -> num(str(m, "msgId"), 0)));
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, rows.size() - limit); i < rows.size(); i++) {
                page.add(rows.get(i));
            }
            JsonObject chat = store.first("im_chats", "businessKey", bk);
            JsonObject result = new JsonObject();
            result.addProperty("total", rows.size());
            result.addProperty("sceneType", chat == null ? "" : str(chat, "sceneType"));
            // the asker's contact: the other one of the chat's pair
            result.addProperty("contactId", chat == null ? "" : str(vo, "fromUserId").equals(str(chat, "targetId")) ? str(chat, "fromUserId") : str(chat, "targetId"));
            // the asker's unread messages of the chat; a fetch that doesn't keep them unread (clearUnRead 0, as an
            // open chat asks) reads the chat up to the newest message it answers
            if (num(str(vo, "clearUnRead"), 0) == 0) {
                read(store, bk, str(vo, "fromUserId"), rows.isEmpty() ? 0 : num(str(rows.get(rows.size() - 1), "msgId"), 0));
            }
            result.addProperty("unRead", chatUnread(store, bk, str(vo, "fromUserId")));
            result.add("rows", page);
            return ok(result);
        });
        // outHomeList.do: one session per chat of the user, with its last message
        server.route("ktalk.shop.example/ktalk-web/msg/outHomeList.do", request -> {
            JsonObject vo = json(request.param("homeListRequestVo"));
            String user = str(vo, "userId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.all("im_chats")) {
                JsonObject chat = e.getAsJsonObject();
                boolean mine = user.equals(str(chat, "fromUserId")) || user.equals(str(chat, "targetId"));
                // a desk chat (scene 10) is its customer's session: its agent serves it from the desk (chatList.do)
                if (!mine || "10".equals(str(chat, "sceneType")) && user.equals(str(chat, "targetId"))) {
                    continue;
                }
                JsonObject last = null;
                for (JsonObject m : store.find("im_messages", "businessKey", str(chat, "businessKey"))) {
                    if (last == null || num(str(m, "msgId"), 0) > num(str(last, "msgId"), 0)) {
                        last = m;
                    }
                }
                if (last == null) {
                    continue;
                }
                JsonObject row = last.deepCopy();
                row.addProperty("contactId", user.equals(str(chat, "fromUserId")) ? str(chat, "targetId") : str(chat, "fromUserId"));
                rows.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", rows.size());
            result.add("rows", rows);
            return ok(result);
        });
        // batchQueryUserInfo.do: the cards of the users asked (comma separated uids)
        server.route("ktalk.shop.example/ktalk-web/user/batchQueryUserInfo.do", request -> {
            JsonObject vo = json(request.param("batchQueryUserInfoRequestVo"));
            JsonArray users = new JsonArray();
            for (String uid : str(vo, "uids").split(",")) {
                JsonObject user = store.first("im_users", "userId", uid.trim());
                if (user != null) {
                    users.add(user);
                }
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return ok(result);
        });
        // serverTime.do: the server's clock
        server.route("ktalk.shop.example/ktalk-web/time/serverTime.do", request -> {
            JsonObject o = ok(null);
            JsonObject content = new JsonObject();
            content.addProperty("result", System.currentTimeMillis());
            o.add("content", content);
            return o;
        });
        // imConfig.do: the IM's configuration, the one the app ships (its kwimconfig file, run from the project's
        // folder): the IM drops its configuration when the downloaded one differs
        server.route("ktalk.shop.example/ktalk-web/config/imConfig.do", request ->
                JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/kwimconfig")), StandardCharsets.UTF_8)));
        // queryOrderNoByBk.do: the order a chat is about, the grab order ("app_ui1" order) whose chat it is; none: no result
        server.route("kcsp.shop.example/kcsp-web/chatTalk/queryOrderNoByBk.do", request -> {
            JsonObject order = store.first("app_ui1", "imKey", request.param("businessKey"));
            return ok(order == null ? null : order.get("orderNo"));
        });
        // --- end kidim core ---
        // --- kidim ui/ ---
        // switch/companyList.do: the companies a consultation can be handed to
        server.route("ktalk.shop.example/ktalk-web/switch/companyList.do", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.all("im_companies")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.addProperty("name", str(c, "name"));
                row.addProperty("displayName", str(c, "displayName"));
                rows.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", rows.size());
            result.add("rows", rows);
            return ok(result);
        });
        // switch/cpUserList.do: the groups and colleagues of the company that serves the chat (chatId);
        // the first company serves chats that no transfer has moved yet
        server.route("ktalk.shop.example/ktalk-web/switch/cpUserList.do", request -> {
            String chatId = request.param("chatId");
            if (chatId == null || chatId.isEmpty()) {
                return fail("chatId is needed");
            }
            JsonObject moved = store.first("im_transfers", "chatId", chatId);
            String companyId = moved == null ? "" : str(moved, "companyId");
            JsonObject company = companyId.isEmpty() ? null : store.first("im_companies", "id", companyId);
            if (company == null && store.all("im_companies").size() > 0) {
                company = store.all("im_companies").get(0).getAsJsonObject();
            }
            if (company == null) {
                return fail("no company");
            }
            JsonObject result = new JsonObject();
            result.addProperty("companyId", str(company, "id"));
            result.add("cpList", company.has("groups") ? company.get("groups") : new JsonArray());
            result.add("userList", company.has("users") ? company.get("users") : new JsonArray());
            return ok(result);
        });
        // switch/switchChat.do: hands a chat over with a reason; a chat is handed over once
        server.route("ktalk.shop.example/ktalk-web/switch/switchChat.do", request -> {
            JsonObject vo = json(request.param("switchRequestVo"));
            String bk = str(vo, "businessKey");
            String chatId = str(vo, "chatId");
            if (bk.isEmpty() || chatId.isEmpty()) {
                return fail("businessKey and chatId are needed");
            }
            if (str(vo, "switchReason").trim().isEmpty()) {
                return fail("请填写转接原因");
            }
            if (store.first("im_transfers", "chatId", chatId) != null) {
                return fail("该会话已转接");
            }
            JsonObject transfer = new JsonObject();
            transfer.addProperty("chatId", chatId);
            transfer.addProperty("businessKey", bk);
            transfer.addProperty("fromLoginName", str(vo, "loginName"));
            transfer.addProperty("toLoginName", str(vo, "toLoginName"));
            transfer.addProperty("companyId", str(vo, "companyId"));
            transfer.addProperty("switchReason", str(vo, "switchReason"));
            store.add("im_transfers", transfer);
            JsonObject result = new JsonObject();
            result.addProperty("businessKey", bk);
            result.addProperty("toLoginName", str(vo, "toLoginName"));
            result.addProperty("result", "1");
            return ok(result);
        });
        // notice/noticeList.do: the employee's notice sessions, newest first, each as JSON text (msgContent)
        server.route("ktalk.shop.example/ktalk-web/notice/noticeList.do", request -> {
            String empNo = request.param("empNo");
            List<JsonObject> notices = new ArrayList<>(store.find("im_notices", "empNo", empNo == null ? "" : empNo));
            notices.sort(Comparator.comparingLong((JsonObject n) -> num(str(n, "createTime"), 0)).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject n : notices) {
                JsonObject row = new JsonObject();
                row.addProperty("msgContent", n.toString());
                rows.add(row);
            }
            return ok(rows);
        });
        // phrase/suggestWords.do: the phrases that hold the typed keyword, the keyword marked
        server.route("ktalk.shop.example/ktalk-web/phrase/suggestWords.do", request -> {
            String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
            JsonArray rows = new JsonArray();
            if (!keyword.isEmpty()) {
                for (JsonElement e : store.all("im_phrases")) {
                    String text = str(e.getAsJsonObject(), "text");
                    if (text.contains(keyword)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("text", text);
                        JsonArray light = new JsonArray();
                        light.add(keyword);
                        row.add("highLight", light);
                        rows.add(row);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("rows", rows);
            return ok(result);
        });
        // queryChatAndBabyInfo.do: a pregnancy consultation (JSON body requestVo.businessKey): its state and the mother's info
        server.route("msgbox.babystore.example/apprange-web/outer/chatTalk/queryChatAndBabyInfo.do", request -> {
            JsonObject vo = request.body.has("requestVo") ? request.body.getAsJsonObject("requestVo") : new JsonObject();
            JsonObject chat = store.first("im_pregnant_chats", "businessKey", str(vo, "businessKey"));
            JsonObject content = new JsonObject();
            if (chat != null) {
                content.add("result", chat);
            }
            JsonObject o = new JsonObject();
            o.add("content", content);
            return o;
        });
        // endExpertChat.do: ends a running pregnancy consultation (JSON body requestVo.businessKey)
        server.route("msgbox.babystore.example/apprange-web/outer/chatTalk/endExpertChat.do", request -> {
            JsonObject vo = request.body.has("requestVo") ? request.body.getAsJsonObject("requestVo") : new JsonObject();
            JsonObject chat = store.first("im_pregnant_chats", "businessKey", str(vo, "businessKey"));
            JsonObject o = new JsonObject();
            if (chat == null || !"1".equals(str(chat, "chatStatus"))) {
                o.addProperty("statusOk", false);
                o.addProperty("msg", chat == null ? "咨询不存在" : "咨询已结束");
                return o;
            }
            chat.addProperty("chatStatus", "2");
            chat.addProperty("chatStatusDesc", "咨询已结束");
            chat.addProperty("endChatType", str(vo, "endChatType"));
            o.addProperty("statusOk", true);
            o.addProperty("msg", "ok");
            return o;
        });
        // --- end kidim ui/ ---
        // --- kidim bi/ ---
        // The customer-service desk (kcsp): the agent's customer chats ("kf_chats": chatId, businessKey, agentId,
        // customerId, customerName, customerState, status open/closed, inTime ...), customers ("kf_customers").
        // chatList.do: the agent's open chats, each with the agent's unread messages of its IM chat
        server.route("kcsp.shop.example/kcsp-web/chatKf/chatList.do", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : kfRows(store, request.param("userId"), "open").getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("unread", chatUnread(store, str(row, "businessKey"), request.param("userId")));
                rows.add(row);
            }
            JsonObject result = new JsonObject();
            result.add("rows", rows);
            return ok(result);
        });
        server.route("kcsp.shop.example/kcsp-web/chatKf/chatHistoryList.do", request -> ok(kfRows(store, request.param("userId"), "closed")));
        // chattingAmount.do: how many chats the agent still serves, as text
        server.route("kcsp.shop.example/kcsp-web/chatKf/chattingAmount.do", request -> {
            JsonArray rows = kfRows(store, request.param("userId"), "open").getAsJsonArray("rows");
            return ok(new com.google.gson.JsonPrimitive(String.valueOf(rows.size())));
        });
        // endChat.do / reChat.do: close or reopen one of the agent's chats
        server.route("kcsp.shop.example/kcsp-web/chatKf/endChat.do", request -> {
            JsonObject chat = kfChat(store, request.param("userId"), request.param("chatId"));
            if (chat == null) {
                return fail("no such chat");
            }
            chat.addProperty("status", "closed");
            return ok(null);
        });
        server.route("kcsp.shop.example/kcsp-web/chatKf/reChat.do", request -> {
            JsonObject chat = kfChat(store, request.param("userId"), request.param("chatId"));
            if (chat == null) {
                return fail("no such chat");
            }
            chat.addProperty("status", "open");
            JsonObject result = new JsonObject();
            result.addProperty("chatId", str(chat, "chatId"));
            result.addProperty("businessKey", str(chat, "businessKey"));
            return ok(result);
        });
        // inviteComment.do: the desk sends the agent's employee number as userId (the IM user of that empCode); the
        // invitation is kept on the chat
        server.route("kcsp.shop.example/kcsp-web/chatKf/inviteComment.do", request -> {
            JsonObject agent = store.first("im_users", "empCode", request.param("userId"));
            JsonObject chat = kfChat(store, agent == null ? request.param("userId") : str(agent, "userId"), request.param("chatId"));
            if (chat == null) {
                return fail("no such chat");
            }
            chat.addProperty("commentInvited", true);
            return ok(null);
        });
        // customerInfo.do: the customer of one of the agent's chats (the app sends the chat's business key as
        // customerId), or the customer with that id
        server.route("kcsp.shop.example/kcsp-web/chatKf/customerInfo.do", request -> {
            JsonObject chat = kfChat(store, request.param("userId"), request.param("chatId"));
            JsonObject customer = store.first("kf_customers", "customerId", chat != null ? str(chat, "customerId") : request.param("customerId"));
            if (customer == null) {
                return fail("no such customer");
            }
            JsonObject result = new JsonObject();
            result.add("customerInfo", customer);
            return ok(result);
        });
        // Mass messages ("mass_sends": id, groupSendId, fromUserId, msgType, msgContent, nowTime, targets [{userId,
        // userName}]); a user may send MASS_PER_DAY of them a day.
        server.route("talk.service.example/ktalk-web/groupSend/send.do", request -> {
            JsonObject vo = json(request.param("groupSendRequestVo"));
            String from = str(vo, "fromUserId");
            JsonArray targets = vo.has("targetIdList") && vo.get("targetIdList").isJsonArray() ? vo.getAsJsonArray("targetIdList") : new JsonArray();
            if (from.isEmpty() || targets.size() == 0) {
                return fail("群发对象不能为空");
            }
            if (massToday(store, from) >= MASS_PER_DAY) {
                return fail("今日群发次数已用完");
            }
            long id = MSG_IDS.incrementAndGet();
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (JsonElement t : targets) {
                ids.append(ids.length() > 0 ? "," : "").append(str(t.getAsJsonObject(), "userId"));
                names.append(names.length() > 0 ? "," : "").append(str(t.getAsJsonObject(), "userName"));
            }
            JsonObject mass = new JsonObject();
            mass.addProperty("id", (int) (id % 1000000));
            mass.addProperty("groupSendId", "gs" + id);
            mass.addProperty("fromUserId", from);
            mass.addProperty("sceneType", str(vo, "sceneType"));
            mass.addProperty("appCode", str(vo, "appCode"));
            mass.addProperty("msgType", (int) num(str(vo, "msgType"), 100));
            mass.addProperty("msgContent", str(vo, "msgContent"));
            mass.addProperty("nowTime", System.currentTimeMillis());
            mass.addProperty("contactNum", targets.size());
            mass.addProperty("toUserIds", ids.toString());
            mass.addProperty("toUserNames", names.toString());
            mass.add("targets", targets);
            store.add("mass_sends", mass);
            return ok(mass);
        });
        server.route("talk.service.example/ktalk-web/groupSend/num.do", request -> {
            String from = str(json(request.param("groupSendNumRequestVo")), "fromUserId");
            JsonObject result = new JsonObject();
            result.addProperty("totalSendNum", MASS_PER_DAY);
            result.addProperty("restSendNum", Math.max(0, MASS_PER_DAY - massToday(store, from)));
            return ok(result);
        });
        // list.do: the user's mass messages, newest first, a page of them
        server.route("talk.service.example/ktalk-web/groupSend/list.do", request -> {
            JsonObject vo = json(request.param("groupSendRequestVo"));
            List<JsonObject> mine = store.find("mass_sends", "fromUserId", str(vo, "fromUserId"));
            mine.sort((a, b) -> Long.compare(num(str(b, "nowTime"), 0), num(str(a, "nowTime"), 0)));
            int start = (int) num(str(vo, "start"), 0);
            int limit = (int) num(str(vo, "limit"), 20);
            JsonArray rows = new JsonArray();
            for (int i = start; i < mine.size() && i < start + limit; i++) {
                rows.add(mine.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", mine.size());
            result.add("rows", rows);
            return ok(result);
        });
        // contactIdList.do: the recipients of one mass message, with their names from "im_users"
        server.route("talk.service.example/ktalk-web/groupSend/contactIdList.do", request -> {
            JsonObject vo = json(request.param("groupSendRequestVo"));
            JsonObject mass = store.first("mass_sends", "groupSendId", str(vo, "groupSendId"));
            if (mass == null || !str(mass, "fromUserId").equals(str(vo, "fromUserId"))) {
                return fail("no such mass message");
            }
            JsonArray people = new JsonArray();
            int start = (int) num(str(vo, "start"), 0);
            int limit = (int) num(str(vo, "limit"), 20);
            JsonArray targets = mass.getAsJsonArray("targets");
            for (int i = start; i < targets.size() && i < start + limit; i++) {
                String uid = str(targets.get(i).getAsJsonObject(), "userId");
                JsonObject user = store.first("im_users", "userId", uid);
                JsonObject p = new JsonObject();
                p.addProperty("uid", uid);
                p.addProperty("trueName", user == null ? "" : str(user, "trueName"));
                p.addProperty("nickName", user == null ? str(targets.get(i).getAsJsonObject(), "userName") : str(user, "nickName"));
                p.addProperty("avatar", user == null ? "" : str(user, "headUrl"));
                people.add(p);
            }
            JsonObject result = new JsonObject();
            result.add("contactUserIdList", people);
            return ok(result);
        });
        // The user's orders to insert into a chat ("user_orders" by uid), a page of them, newest first
        server.route("support.service.example/kcsp-web/chatKf/userOrderList.do", request -> {
            JsonObject vo = json(request.param("businessOrderRequestVo"));
            List<JsonObject> orders = store.find("user_orders", "uid", str(vo, "uid"));
            orders.sort((a, b) -> Long.compare(num(str(b, "dealGenTime"), 0), num(str(a, "dealGenTime"), 0)));
            int size = (int) num(str(vo, "pageSize"), 10);
            int page = (int) Math.max(1, num(str(vo, "pageNo"), 1));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * size; i < orders.size() && i < page * size; i++) {
                rows.add(orders.get(i));
            }
            return ok(rows);
        });
        // The user's own parenting adviser ("im_advisers" by ownerUserId)
        server.route("talk.service.example/ktalk-web/connmap/queryOwnerAdviser.do", request -> {
            JsonObject adviser = store.first("im_advisers", "ownerUserId", str(json(request.param("queryServiceRequestVo")), "userId"));
            return adviser == null ? fail("暂无育儿顾问") : ok(adviser);
        });
        // The consultant's fans ("im_fans" by consultantUid), filtered by the chosen conditions ("stage"), a page
        server.route("ktalk.shop.example/ktalk-web/fans/consultantFans.do", request -> {
            JsonObject vo = json(request.param("fansRequestVo"));
            String stages = vo.has("filterparam") && vo.get("filterparam").isJsonObject() ? str(vo.getAsJsonObject("filterparam"), "stage") : "";
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject f : store.find("im_fans", "consultantUid", str(vo, "uid"))) {
                if (stages.isEmpty() || java.util.Arrays.asList(stages.split("，")).contains(str(f, "stage"))) {
                    fans.add(f);
                }
            }
            int start = (int) num(str(vo, "start"), 0);
            int limit = (int) num(str(vo, "limit"), 20);
            JsonArray rows = new JsonArray();
            for (int i = start; i < fans.size() && i < start + limit; i++) {
                JsonObject f = fans.get(i).deepCopy();
                f.addProperty("uid", str(vo, "uid"));
                rows.add(f);
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", fans.size());
            result.add("rows", rows);
            return ok(result);
        });
        // Whether the user may make a group of fans: consultants with fans may
        server.route("ktalk.shop.example/ktalk-web/fans/createGroupAuthority.do", request ->
                ok(new com.google.gson.JsonPrimitive(store.find("im_fans", "consultantUid", request.param("uid")).isEmpty() ? "0" : "1")));
        // The conditions the fans can be filtered by: the babies' stages the fans have
        server.route("ktalk.shop.example/ktalk-web/fans/filterCondition.do", request -> {
            JsonArray options = new JsonArray();
            java.util.Set<String> seen = new java.util.LinkedHashSet<>();
            for (JsonObject f : store.find("im_fans", "consultantUid", request.param("userId"))) {
                if (!str(f, "stage").isEmpty() && seen.add(str(f, "stage"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("optionId", str(f, "stage"));
                    o.addProperty("optionTitle", str(f, "stage"));
                    options.add(o);
                }
            }
            JsonObject condition = new JsonObject();
            condition.addProperty("conditionId", "stage");
            condition.addProperty("conditionTitle", "宝宝阶段");
            condition.addProperty("multipleChoice", true);
            condition.add("optionList", options);
            JsonArray conditions = new JsonArray();
            conditions.add(condition);
            return ok(conditions);
        });
        // searchOutMsg.do: a chat's messages ("im_messages") holding the search key, older than the msgId cursor,
        // the newest `limit` of them, oldest first
        server.route("ktalk.shop.example/ktalk-web/msg/searchOutMsg.do", request -> {
            JsonObject vo = json(request.param("comOutMsgRequestVo"));
            String key = str(vo, "searchKey");
            long before = num(str(vo, "msgId"), Long.MAX_VALUE);
            int limit = (int) num(str(vo, "limit"), 20);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : store.find("im_messages", "businessKey", str(vo, "businessKey"))) {
                if (num(str(m, "msgId"), 0) < before && (key.isEmpty() || str(m, "msgContent").contains(key))) {
                    found.add(m);
                }
            }
            found.sort(Comparator.comparingLong(m -> num(str(m, "msgId"), 0)));
            JsonArray rows = new JsonArray();
            for (int i = Math.max(0, found.size() - limit); i < found.size(); i++) {
                rows.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.add("rows", rows);
            return ok(result);
        });
        // --- end kidim bi/ ---
        // --- AI assistant, coupons and stores: the AI assistant's opening menu, the coupons and stores a chat can insert ---
        // slipAction.do: the assistant's greeting and its action menu ("im_ai_actions", one record per menu type)
        server.route("ktalk.shop.example/ktalk-web/ai/slipAction.do", request -> {
            JsonObject menu = store.first("im_ai_actions", "type", request.param("type") == null ? "" : request.param("type"));
            if (menu == null) {
                return fail("没有这个菜单");
            }
            JsonObject result = menu.deepCopy();
            result.remove("type");
            return ok(result);
        });
        // couponList.do: the user's coupons of a type ("im_coupons"), page `start` (from 0) of 10
        server.route("kcsp.shop.example/kcsp-web/coupon/couponList.do", request -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : store.find("im_coupons", "ownerId", request.param("userId") == null ? "" : request.param("userId"))) {
                if (str(c, "couponType").equals(request.param("couponType"))) {
                    mine.add(c);
                }
            }
            int from = (int) Math.max(0, num(request.param("start"), 0)) * 10;
            JsonArray rows = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + 10); i++) {
                rows.add(mine.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", mine.size());
            result.add("rows", rows);
            return ok(result);
        });
        // queryStoreList.do: the stores of the city ("im_stores"), nearest first with their distance in km
        // when the request has a position
        server.route("support.service.example/kcsp-web/store/queryStoreList.do", request -> {
            JsonObject vo = json(request.param("queryStoreRequestVo"));
            boolean located = !str(vo, "lat").isEmpty() && !str(vo, "lng").isEmpty();
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject s : store.find("im_stores", "cityCode", str(vo, "cityCode"))) {
                JsonObject o = s.deepCopy();
                if (located) {
                    double dLat = Math.toRadians(o.get("lat").getAsDouble() - Double.parseDouble(str(vo, "lat")));
                    double dLng = Math.toRadians(o.get("lng").getAsDouble() - Double.parseDouble(str(vo, "lng")));
                    double mid = Math.toRadians(o.get("lat").getAsDouble());
                    o.addProperty("distance", Math.round(6371 * Math.hypot(dLat, dLng * Math.cos(mid)) * 10) / 10.0);
                }
                stores.add(o);
            }
            if (located) {
                stores.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            }
            JsonArray list = new JsonArray();
            stores.forEach(list::add);
            JsonObject result = new JsonObject();
            result.add("storeList", list);
            return ok(result);
        });
        // --- end AI assistant, coupons and stores ---
        // --- contacts ---
        // The experts' departments ("im_departments"), all in one answer
        server.route("talk.service.example/ktalk-web/connmap/queryDepartments.do", request -> {
            JsonObject result = new JsonObject();
            result.add("rows", store.all("im_departments"));
            return ok(result);
        });
        // The experts of one department ("im_experts" by departmentsCode), a page from start (1-based)
        server.route("talk.service.example/ktalk-web/connmap/queryExperts.do", request -> {
            JsonObject vo = json(request.param("queryExpertRequestVo"));
            String code = str(vo, "departmentsCode");
            if (code.isEmpty()) {
                return fail("departmentsCode is needed");
            }
            List<JsonObject> experts = store.find("im_experts", "departmentsCode", code);
            int start = (int) Math.max(num(str(vo, "start"), 1), 1) - 1;
            int limit = (int) num(str(vo, "limit"), 20);
            JsonArray rows = new JsonArray();
            for (int i = start; i < experts.size() && i < start + limit; i++) {
                rows.add(experts.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", experts.size());
            result.add("rows", rows);
            return ok(result);
        });
        // The groups a user owns ("im_groups" by ownerUid) of a type; limit -1 is all of them
        server.route("ktalk.shop.example/ktalk-web/group/queryGroupsByOwner.do", request -> {
            String uid = request.param("uid");
            if (uid == null || uid.isEmpty()) {
                return fail("uid is needed");
            }
            long limit = num(request.param("limit"), -1);
            JsonArray groups = new JsonArray();
            for (JsonObject g : store.find("im_groups", "ownerUid", uid)) {
                if ((limit < 0 || groups.size() < limit) && str(g, "type").equals(request.param("type") == null ? "" : request.param("type"))) {
                    groups.add(g);
                }
            }
            return ok(groups);
        });
        // The users a user follows ("im_follows" by uid), the follow service's envelope {errno, data}
        server.route("api.shop.example/app/v1/users/followMasterLists", request -> {
            String uid = request.param("uid");
            JsonObject answer = new JsonObject();
            if (uid == null || uid.isEmpty()) {
                answer.addProperty("errno", 1);
                answer.addProperty("errmsg", "uid is needed");
                return answer;
            }
            JsonArray data = new JsonArray();
            for (JsonObject f : store.find("im_follows", "uid", uid)) {
                JsonObject user = f.deepCopy();
                user.addProperty("uid", str(f, "followUid"));
                user.remove("followUid");
                data.add(user);
            }
            answer.addProperty("errno", 0);
            answer.add("data", data);
            return answer;
        });
        // Unfollowing (DELETE): the follow of follow_id by uid goes
        server.route("api.shop.example/app/v1/users/follow", request -> {
            JsonObject answer = new JsonObject();
            JsonObject follow = null;
            for (JsonObject f : store.find("im_follows", "uid", request.param("uid") == null ? "" : request.param("uid"))) {
                if (str(f, "followUid").equals(request.param("follow_id"))) {
                    follow = f;
                }
            }
            if (!"DELETE".equals(request.method) || follow == null) {
                answer.addProperty("errno", 1);
                answer.addProperty("errmsg", "not followed");
                return answer;
            }
            synchronized (store) {
                store.all("im_follows").remove(follow);
            }
            answer.addProperty("errno", 0);
            return answer;
        });
        // The connection map's people of a user type ("im_contact_users" by userType, e.g. 4 store managers), page start 1-based
        server.route("talk.service.example/ktalk-web/connmap/queryService.do", request -> {
            JsonObject vo = json(request.param("queryServiceRequestVo"));
            List<JsonObject> users = store.find("im_contact_users", "userType", str(vo, "userType"));
            int limit = (int) num(str(vo, "limit"), 20);
            int from = (int) (Math.max(num(str(vo, "start"), 1), 1) - 1) * limit;
            JsonArray rows = new JsonArray();
            for (int i = from; i < users.size() && i < from + limit; i++) {
                rows.add(users.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", users.size());
            result.add("rows", rows);
            return ok(result);
        });
        // The connection map's groups of a type ("im_map_groups" by type), from the row offset start; inGroupFlag
        // tells whether the user is a member
        server.route("talk.service.example/ktalk-web/connmap/queryContactsGroup.do", request -> {
            JsonObject vo = json(request.param("queryContactsGroupRequestVo"));
            List<JsonObject> groups = store.find("im_map_groups", "type", str(vo, "type"));
            int start = (int) Math.max(num(str(vo, "start"), 0), 0);
            int limit = (int) num(str(vo, "limit"), 20);
            JsonArray rows = new JsonArray();
            for (int i = start; i < groups.size() && i < start + limit; i++) {
                JsonObject g = groups.get(i).deepCopy();
                boolean member = false;
                for (JsonElement m : g.has("members") ? g.getAsJsonArray("members") : new JsonArray()) {
                    member |= m.getAsString().equals(str(vo, "uid"));
                }
                g.remove("members");
                g.addProperty("inGroupFlag", member);
                rows.add(g);
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", groups.size());
            result.add("rows", rows);
            return ok(result);
        });
        // --- end contacts ---
        // --- desk and red bags ---
        // Red bags sent into chats ("im_redbags": orderId, businessKey, orderType, sendUserId, status 0 open /
        // 1 opened / 2 gone, orderDetailUrl, tipTitle, mainTitle, invalidTitle). snatchOrderMsg.do: the bag's state;
        // snatchOrder.do: opens an open bag for the user named in the request.
        server.route("ktalk.shop.example/ktalk-web/redbag/snatchOrderMsg.do", request -> {
            JsonObject bag = redBag(store, json(request.param("snatchOrderMsgVo")));
            return bag == null ? fail("红包不存在") : ok(redBagResult(bag));
        });
        server.route("ktalk.shop.example/ktalk-web/redbag/snatchOrder.do", request -> {
            JsonObject vo = json(request.param("snatchOrderVo"));
            JsonObject bag = redBag(store, vo);
            if (bag == null) {
                return fail("红包不存在");
            }
            if (num(str(bag, "status"), 0) == 0) {
                bag.addProperty("status", 1);
                bag.addProperty("takerName", str(vo, "userName"));
            }
            JsonObject result = redBagResult(bag);
            result.addProperty("msgContent", str(vo, "userName") + "领取了红包");
            return ok(result);
        });
        // --- end desk and red bags ---
        // --- message box, CMS files and an order's goods ---
        // The message box's messages ("im_box_msgs" {id, customerId, msgType, typeName, typeIcon, templatId, title,
        // text, createTime, isRead}) and its tabs ("im_box_tabs" {title, icon, msgTypes}).
        // queryHomePageMsgs.do: the user's newest message of each type, with the type's unread count
        server.route("msgbox.shop.example/msgbox-web/msgService/queryHomePageMsgs.do", request -> {
            java.util.Map<String, JsonObject> newest = new java.util.LinkedHashMap<>();
            for (JsonObject m : boxMsgs(store, request.param("customerId"), null)) {
                newest.putIfAbsent(str(m, "msgType"), boxMsg(m, str(m, "text")));
            }
            JsonArray rows = new JsonArray();
            for (JsonObject n : newest.values()) {
                n.addProperty("unReadAmount", unread(store, request.param("customerId"), str(n, "msgType")));
                rows.add(n);
            }
            return ok(rows);
        });
        // queryMsgsByType.do: a page (start, rows) of the user's messages of the types asked, newest first, each in
        // its template's form
        server.route("msgbox.shop.example/msgbox-web/msgService/queryMsgsByType.do", request -> {
            List<JsonObject> msgs = boxMsgs(store, request.param("customerId"), request.param("msgType"));
            int start = (int) num(request.param("start"), 0);
            int rows = (int) num(request.param("rows"), 15);
            JsonArray page = new JsonArray();
            for (int i = start; i < msgs.size() && i < start + rows; i++) {
                JsonObject body = new JsonObject();
                body.addProperty("msgTitle", str(msgs.get(i), "title"));
                body.addProperty("msgContent", str(msgs.get(i), "text"));
                page.add(boxMsg(msgs.get(i), body.toString()));
            }
            return ok(page);
        });
        // setReadMsgByType.do: the user's messages of the types read
        server.route("msgbox.shop.example/msgbox-web/msgService/setReadMsgByType.do", request -> {
            for (JsonObject m : boxMsgs(store, request.param("customerId"), request.param("msgTypes"))) {
                m.addProperty("isRead", 1);
            }
            return ok(null);
        });
        // queryMsgIconList.do: the box's tabs, each opening its types' messages, with their unread count
        server.route("msgbox.shop.example/msgbox-web/msgService/queryMsgIconList.do", request -> {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : store.all("im_box_tabs")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject tab = new JsonObject();
                tab.addProperty("title", str(t, "title"));
                tab.addProperty("icon", str(t, "icon"));
                tab.addProperty("msgType", str(t, "msgTypes"));
                tab.addProperty("link", "https://api.router.example?cmd=imnewpubliclist&msgTypes=" + str(t, "msgTypes") + "&ptitle=" + str(t, "title"));
                tab.addProperty("unreadNum", unread(store, request.param("userId"), str(t, "msgTypes")));
                tabs.add(tab);
            }
            return ok(tabs);
        });
        // CMS files the IM reads ("im_cms" {paths, data}): the chat's "+" panels, the connection map's page, the desk's
        // evaluation texts
        for (JsonElement e : store.all("im_cms")) {
            for (JsonElement path : e.getAsJsonObject().getAsJsonArray("paths")) {
                server.route(path.getAsString(), request -> {
                    JsonObject doc = new JsonObject();
                    doc.add("data", e.getAsJsonObject().get("data"));
                    return doc;
                });
            }
        }
        // queryProductOrders.do: the goods of one of the user's orders ("user_orders" {uid, dealCode, items})
        server.route("msgbox.service.example/msgbox-web/order/queryProductOrders.do", request -> {
            JsonObject vo = json(request.param("requestVo"));
            JsonArray rows = new JsonArray();
            for (JsonObject o : store.find("user_orders", "dealCode", str(vo, "orderId"))) {
                if (str(o, "uid").equals(str(vo, "uid")) && o.has("items")) {
                    rows.addAll(o.getAsJsonArray("items"));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", rows.size());
            result.add("rows", rows);
            return ok(result);
        });
        // --- end message box, CMS files and an order's goods ---
    }

    // the user's message-box messages, of the types named (comma separated; null: all), newest first
    static List<JsonObject> boxMsgs(Store store, String uid, String types) {
        List<String> wanted = types == null ? null : java.util.Arrays.asList(types.split(","));
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonObject m : store.find("im_box_msgs", "customerId", uid == null ? "" : uid)) {
            if (wanted == null || wanted.contains(str(m, "msgType"))) {
                msgs.add(m);
            }
        }
        msgs.sort(Comparator.comparingLong((JsonObject m) -> num(str(m, "createTime"), 0)).reversed());
        return msgs;
    }

    static int unread(Store store, String uid, String types) {
        int n = 0;
        for (JsonObject m : boxMsgs(store, uid, types)) {
            n += num(str(m, "isRead"), 0) == 0 ? 1 : 0;
        }
        return n;
    }

    // a message of the box as the IM reads it (NoticeSessionMsg), its content given
    static JsonObject boxMsg(JsonObject m, String content) {
        JsonObject n = new JsonObject();
        for (String f : new String[]{"id", "customerId", "msgType", "typeName", "typeIcon", "templatId", "createTime", "isRead"}) {
            n.add(f, m.get(f));
        }
        n.addProperty("content", content);
        return n;
    }

    // the red bag a request names (its order id in its chat), or null
    static JsonObject redBag(Store store, JsonObject vo) {
        for (JsonObject b : store.find("im_redbags", "orderId", str(vo, "orderId"))) {
            if (str(b, "businessKey").equals(str(vo, "businessKey"))) {
                return b;
            }
        }
        return null;
    }

    static JsonObject redBagResult(JsonObject bag) {
        JsonObject result = new JsonObject();
        for (String f : new String[]{"sendUserId", "orderDetailUrl", "tipTitle", "mainTitle", "invalidTitle"}) {
            result.addProperty(f, str(bag, f));
        }
        result.addProperty("orderStatus", (int) num(str(bag, "status"), 0));
        return result;
    }

    // kidim bi/: mass messages a user may send a day, and how many they sent today
    static final int MASS_PER_DAY = 3;

    static int massToday(Store store, String from) {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        int n = 0;
        for (JsonObject m : store.find("mass_sends", "fromUserId", from == null ? "" : from)) {
            if (num(str(m, "nowTime"), 0) >= dayStart) {
                n++;
            }
        }
        return n;
    }

    // kidim bi/: the agent's chats with a status, as {rows: [...]}
    static JsonObject kfRows(Store store, String agent, String status) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : store.find("kf_chats", "agentId", agent == null ? "" : agent)) {
            if (status.equals(str(c, "status"))) {
                rows.add(c);
            }
        }
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        return result;
    }

    /** Tells the user over the IM socket of a chat's new message, which the IM then fetches (comOutMsg.do). */
    static void tellOutMsg(StubServer server, String uid, String scene, String bk, String msgId) {
        JsonObject extras = new JsonObject();
        extras.addProperty("businessKey", bk);
        extras.addProperty("msgId", msgId);
        JsonObject content = new JsonObject();
        content.addProperty("noticeType", "out_msg");
        content.addProperty("sceneType", scene);
        content.addProperty("targetId", uid);
        content.add("content", extras);
        JsonObject frame = new JsonObject();
        frame.addProperty("busType", "001");
        frame.add("content", content);
        server.sockets.im.send("customerId", uid, frame.toString());
    }

    /** The user has read chat bk up to message msgId ("im_reads": {businessKey, userId, msgId}). */
    static void read(Store store, String bk, String user, long msgId) {
        for (JsonObject r : store.find("im_reads", "businessKey", bk)) {
            if (user.equals(str(r, "userId"))) {
                r.addProperty("msgId", Math.max(msgId, num(str(r, "msgId"), 0)));
                return;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("businessKey", bk);
        r.addProperty("userId", user);
        r.addProperty("msgId", msgId);
        store.add("im_reads", r);
    }

    /** The messages of chat bk from others that the user has not read. */
    static int chatUnread(Store store, String bk, String user) {
        long seen = 0;
        for (JsonObject r : store.find("im_reads", "businessKey", bk)) {
            if (user.equals(str(r, "userId"))) {
                seen = num(str(r, "msgId"), 0);
            }
        }
        int unread = 0;
        for (JsonObject m : store.find("im_messages", "businessKey", bk)) {
            if (!user.equals(str(m, "fromUserId")) && num(str(m, "msgId"), 0) > seen) {
                unread++;
            }
        }
        return unread;
    }

    // kidim bi/: one of the agent's chats, or null
    static JsonObject kfChat(Store store, String agent, String chatId) {
        JsonObject chat = store.first("kf_chats", "chatId", chatId == null ? "" : chatId);
        return chat != null && str(chat, "agentId").equals(agent) ? chat : null;
    }

    static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("success", true);
        o.addProperty("msg", "ok");
        JsonObject content = new JsonObject();
        if (result != null) {
            content.add("result", result);
        }
        o.add("content", content);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", -1);
        o.addProperty("success", false);
        o.addProperty("msg", message);
        return o;
    }

    static JsonObject json(String text) {
        try {
            return text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static long num(String text, long otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
