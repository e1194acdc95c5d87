/*
 * Part of the server replacement (see StubServer): the endpoints of the app's message tab and IM extras, feedback,
 * staff guide, daily tools, coupons, consultant menu, member QR codes and meeting transcription.
 * Collections: "app_m2_calls" {uid, contact, contactName, contactType, contactTypeName, mobile, headPic, callTime,
 * calltype, byetype, duration, read}; "app_m2_notices" {uid, msgType, msgTypeName, icon, msg, createTime,
 * unReadAmount, linkUrl}; "app_m2_org" departments {pkNewdeptdoc, deptname, parent} and employees {code, name,
 * jobname, dept}; "app_m2_projects" {code, name, host, owner {uid, name, avator, description}} (a page belongs to the
 * project of its url's host); "app_m2_comments" {object_id, uid, content, created_at, extend, score, replies} (what
 * the app posts is added); "app_m2_staff" categories {kind: category, id, name, column {id, name}} and articles
 * {kind: article, id, columnId, title, publishtime}; "app_m2_vouchers" {md5, type (the number the list filters by), voucherName, voucherType (its text), voucherCamt and voucherSamt (in yuan), ...} (sends
 * go to "app_m2_voucher_sends"); "app_m2_tools" {name, limitId, link, imageUrl, tag, menu, isDefault} (the user's
 * choice is kept in "app_m2_tool_choice"; the chosen ones are the card home's common applications); "app_m2_menu" {tag, name, link, imageUrl, number} (the consultant menu and
 * the menu badge numbers); "app_m2_community_tabs" {title, link, eventId}; "app_m2_places" {lev3Code, lev3Name, ..., placeList}; "app_m2_rights" {placeCode,
 * brandId, brandName, rightsName}; the meeting lines go to "app_m2_meeting". The user is the uid of the Cookie
 * header (else the test user u1001).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class MessageToolHandlers {

    private static final String MSG = "chat.example/rkhy/getMsg/";
    private static final String CMT = "cmt.shopapp.example/v1/";

    static void register(StubServer server) {
        Store store = server.store;

        // --- message tab: call records, notices, their unread counts, reading them, the organization tree ---
        server.route(MSG + "getCallHistory.do", request -> {
            List<JsonObject> calls = store.find("app_m2_calls", "uid", user(request));
            JsonObject data = new JsonObject();
            data.add("history", page(calls, request.param("start"), request.param("rows")));
            data.addProperty("historyCount", String.valueOf(calls.size()));
            return ok(data);
        });
        server.route(MSG + "getNotic.do", request -> {
            JsonObject data = new JsonObject();
            data.add("notice", page(store.find("app_m2_notices", "uid", user(request)), request.param("start"), request.param("rows")));
            return ok(data);
        });
        server.route(MSG + "getCallAndNoticCount.do", request -> {
            int calls = 0;
            for (JsonObject c : store.find("app_m2_calls", "uid", user(request))) {
                calls += c.has("read") && c.get("read").getAsBoolean() ? 0 : 1;
            }
            int notices = 0;
            for (JsonObject n : store.find("app_m2_notices", "uid", user(request))) {
                notices += n.get("unReadAmount").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("callCount", String.valueOf(calls));
            data.addProperty("notCallCount", String.valueOf(notices));
            return ok(data);
        });
        // msgType 18 is the calls; any other is a notice type
        server.route(MSG + "setIsReadMsgByMsgType.do", request -> {
            String type = request.param("msgType");
            if (type == null || type.isEmpty()) {
                return Store.result("20001", "msgType missing", null);
            }
            if ("18".equals(type)) {
                for (JsonObject c : store.find("app_m2_calls", "uid", user(request))) {
                    c.addProperty("read", true);
                }
            } else {
                for (JsonObject n : store.find("app_m2_notices", "uid", user(request))) {
                    if (type.equals(n.get("msgType").getAsString())) {
                        n.addProperty("unReadAmount", "0");
                    }
                }
            }
            return ok(null);
        });
        // a department's employees and sub-departments; an empty key is the top level
        server.route(MSG + "getOrgInfo.do", request -> {
            String dept = request.param("pkNewdeptdoc") == null ? "" : request.param("pkNewdeptdoc");
            if (!dept.isEmpty() && store.first("app_m2_org", "pkNewdeptdoc", dept) == null) {
                return Store.result("20002", "no such department", null);
            }
            JsonArray emps = new JsonArray();
            for (JsonObject e : store.find("app_m2_org", "dept", dept)) {
                emps.add(e);
            }
            JsonArray orgs = new JsonArray();
            for (JsonObject o : store.find("app_m2_org", "parent", dept)) {
                orgs.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("empList", emps);
            data.add("orgList", orgs);
            return ok(data);
        });

        // --- feedback: the project of a page, comments (with or without a score) and the comment list ---
        server.route("links.shopapp.example/project/projectbyurl", request -> {
            String url = request.param("url");
            String host = url == null ? "" : url.replaceFirst("^[a-z]+://", "").replaceFirst("[/?#].*$", "");
            JsonObject answer = new JsonObject();
            answer.add("data", store.first("app_m2_projects", "host", host));
            return answer;
        });
        // the texts of the feedback and rating forms (the feedback categories, the rating's default score)
        server.route("cms.contentapp.example/publish/997/feedback_config.json", request -> {
            JsonObject feedback = new JsonObject();
            JsonArray categories = new JsonArray();
            categories.add("功能异常");
            categories.add("体验建议");
            feedback.add("category", categories);
            feedback.addProperty("categoryTips", "请选择分类");
            feedback.addProperty("placeHolder", "请输入吐槽内容");
            feedback.addProperty("title", "吐槽一下");
            feedback.addProperty("remark", "反馈会直接发给页面负责人");
            feedback.addProperty("chatBtnTitle", "找负责人");
            feedback.addProperty("rateBtnTitle", "评价");
            feedback.addProperty("submitSuccessText", "您的反馈已经成功提交");
            JsonObject rate = new JsonObject();
            rate.addProperty("title", "给页面打分");
            rate.addProperty("placeHolder", "说说你的评价");
            rate.addProperty("remark", "评价为匿名");
            rate.addProperty("defaultScore", "3");
            rate.addProperty("submitSuccessText", "您对该项目的评价已经匿名提交");
            JsonObject data = new JsonObject();
            data.add("feedback", feedback);
            data.add("rate", rate);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route(CMT + "allsys/comment", request -> comment(store, request, null));
        server.route(CMT + "allsysun/comment", request -> comment(store, request, request.param("score")));
        server.route(CMT + "allsys/comment/search/object", request -> {
            List<JsonObject> comments = store.find("app_m2_comments", "object_id", request.param("object_id"));
            List<JsonObject> newest = new ArrayList<>(comments);
            newest.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
            JsonObject data = new JsonObject();
            data.addProperty("count", comments.size());
            data.add("list", page(newest, request.param("page"), request.param("size")));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 1001);
            answer.add("data", data);
            return answer;
        });

        // --- staff guide: categories, a column's articles, article search ---
        server.route("article-api.example/api/v1/category/categoryColumnList", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.find("app_m2_staff", "kind", "category")) {
                list.add(c);
            }
            return code1001(list);
        });
        server.route("article-api.example/api/v2/article/list", request -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject a : store.find("app_m2_staff", "kind", "article")) {
                if (a.get("columnId").getAsString().equals(request.param("columnId"))) {
                    articles.add(a);
                }
            }
            return code1001(page(articles, request.param("page"), request.param("limitNum")));
        });
        // the guide's home page (a CMS page: its modules in data.content)
        server.route("cms.example/publish/997/userguidehome.json", request -> {
            JsonObject data = new JsonObject();
            data.add("content", store.all("app_m2_guide_home"));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // req is the JSON search: keyWord, from (offset) and size
        server.route("search-api.example/eagle-web/search/query.do", request -> {
            JsonObject req = JsonParser.parseString(request.param("req")).getAsJsonObject();
            String word = req.get("keyWord").getAsString();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject a : store.find("app_m2_staff", "kind", "article")) {
                if (a.get("title").getAsString().contains(word)) {
                    found.add(a);
                }
            }
            int from = req.get("from").getAsInt();
            int size = req.get("size").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                list.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            JsonObject content = new JsonObject();
            content.add("result", result);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", "true");
            answer.add("content", content);
            return answer;
        });

        // --- coupons the employee hands out, and sending one to a member ---
        server.route("api.example/rkhy/voucherIter/qryAllotVouchers.do", request -> {
            List<JsonObject> vouchers = new ArrayList<>();
            for (JsonElement e : store.all("app_m2_vouchers")) {
                JsonObject v = e.getAsJsonObject();
                String type = request.param("type");
                if (type == null || type.equals(v.get("type").getAsString())) {
                    vouchers.add(v);
                }
            }
            JsonObject data = new JsonObject();
            // start is the page (from 0), end the page size
            data.add("vouchers", page(vouchers, String.valueOf(Integer.parseInt(request.param("start")) + 1), request.param("end")));
            return ok(data);
        });
        server.route("api.example/rkhy/voucherIter/sendVoucherForMem.do", request -> {
            if (store.first("app_m2_vouchers", "md5", request.param("md5")) == null) {
                return Store.result("20003", "券已失效", null);
            }
            if (request.param("uid") == null || request.param("uid").isEmpty()) {
                return Store.result("20004", "会员不存在", null);
            }
            JsonObject send = new JsonObject();
            send.addProperty("md5", request.param("md5"));
            send.addProperty("uid", request.param("uid"));
            send.addProperty("from", user(request));
            store.add("app_m2_voucher_sends", send);
            return ok(null);
        });

        // --- daily tools: the menus (fl=choice: every tool, marked if chosen; fl=query: the chosen ones), saving the choice ---
        server.route("service.example/rkhy/personal/getRkhyTools.do", request -> {
            List<String> chosen = chosenTools(store, user(request));
            boolean all = "choice".equals(request.param("fl"));
            JsonArray functions = new JsonArray();
            for (JsonElement e : store.all("app_m2_tools")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                boolean selected = chosen.contains(t.get("limitId").getAsString());
                if (!all && !selected) {
                    continue;
                }
                t.addProperty("selected", selected ? 1 : 0);
                JsonObject menu = null;
                for (JsonElement m : functions) {
                    if (m.getAsJsonObject().get("title").getAsString().equals(t.get("menu").getAsString())) {
                        menu = m.getAsJsonObject();
                    }
                }
                if (menu == null) {
                    menu = new JsonObject();
                    menu.addProperty("title", t.get("menu").getAsString());
                    menu.add("items", new JsonArray());
                    functions.add(menu);
                }
                menu.getAsJsonArray("items").add(t);
            }
            JsonObject data = new JsonObject();
            data.add("functions", functions);
            return ok(data);
        });
        server.route("service.example/rkhy/personal/setDefault.do", request -> {
            String ids = request.param("resourceId");
            if (ids == null || ids.isEmpty()) {
                return Store.result("20005", "请至少选择一个工具", null);
            }
            JsonObject choice = store.first("app_m2_tool_choice", "uid", user(request));
            if (choice == null) {
                choice = new JsonObject();
                choice.addProperty("uid", user(request));
                store.add("app_m2_tool_choice", choice);
            }
            choice.addProperty("ids", ids);
            return ok(null);
        });

        // the card home's common applications (the functions tagged zidingyi): the user's chosen tools
        server.route("rkhy.svc-main.example/rkhy/newPage/getNewHomeMenu.do", request -> {
            List<String> chosen = chosenTools(store, user(request));
            JsonArray items = new JsonArray();
            for (JsonElement e : store.all("app_m2_tools")) {
                if (chosen.contains(e.getAsJsonObject().get("limitId").getAsString())) {
                    items.add(e);
                }
            }
            JsonObject function = new JsonObject();
            function.addProperty("functionTag", "zidingyi");
            function.add("items", items);
            return menu(function);
        });

        // --- the consultant tab's menu (the workbench's tools) and the menu badge numbers (tag -> number) ---
        StubServer.Route rkhyMenu = request -> {
            JsonObject function = new JsonObject();
            function.addProperty("title", "工具");
            JsonArray items = new JsonArray();
            for (JsonElement e : store.all("app_m2_menu")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("number");
                items.add(item);
            }
            function.add("items", items);
            return menu(function);
        };
        server.route("portal.example/rkhy/personal/getRkhyMenu.do", rkhyMenu);
        server.route("rkhy.svc-main.example/rkhy/newPage/getNewRkhyMenu.do", rkhyMenu);
        StubServer.Route menuNumbers = request -> {
            JsonArray numbers = new JsonArray();
            for (JsonElement e : store.all("app_m2_menu")) {
                JsonObject n = new JsonObject();
                n.addProperty("tag", e.getAsJsonObject().get("tag").getAsString());
                n.addProperty("number", e.getAsJsonObject().get("number").getAsInt());
                numbers.add(n);
            }
            JsonObject data = new JsonObject();
            data.add("menuNumber", numbers);
            return ok(data);
        };
        server.route("portal.example/rkhy/appUser/getMainMenuNumberAsync.do", menuNumbers);
        server.route("service.example/rkhy/appUser/getMainMenuNumberAsync.do", menuNumbers);

        // the tabs of the community goods selection page (title, page, click-track id)
        server.route("rkhy.mall.example/rkhy/community/queryChoiceGoodsTitle.do", request -> {
            JsonObject data = new JsonObject();
            data.add("result", store.all("app_m2_community_tabs"));
            return ok(data);
        });

        // --- member QR codes: places near a point, a place's rights, the work WeChat code of a channel ---
        server.route("shopgrid.example/shopgrid-web/outer/external/queryPlaceByCoordinate.do", request -> {
            if (request.param("uid") == null || request.param("uid").isEmpty()) {
                JsonObject login = new JsonObject();
                login.addProperty("code", "1024");
                return login;
            }
            JsonObject content = new JsonObject();
            content.add("result", store.all("app_m2_places"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.add("content", content);
            return answer;
        });
        server.route("user.example/preference/GetRightsList", request -> {
            JsonArray rights = new JsonArray();
            for (JsonObject r : store.find("app_m2_rights", "placeCode", request.param("placeCode"))) {
                rights.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("rightsList", rights);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // the poster backgrounds of the member page, and how often its codes refresh (seconds; 0: never)
        server.route("cms.svc-main.example/publish/997/rkhyCustomerAssist.json", request -> {
            JsonObject poster = new JsonObject();
            poster.addProperty("newCustomerBg", "https://img.example/poster/new-customer.png");
            poster.addProperty("refreshCodeInterval", 0);
            JsonObject data = new JsonObject();
            data.add("posterBgConfig", poster);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        // the code names its channel and employee; a permanent code (expires_time 0) keeps its config id
        server.route("workchat.example/workchat-business/web/b/v1/rkhy/acquistion_qrcode", request -> {
            String channel = request.param("channel_id");
            JsonObject code = new JsonObject();
            code.addProperty("qr_url", "https://workchat.example/qr/" + channel + "/" + request.param("emp_id"));
            code.addProperty("config_id", "cfg-" + channel + "-" + (store.all("app_m2_wework_codes").size() + 1));
            code.addProperty("expires_time", "0");
            store.add("app_m2_wework_codes", code.deepCopy());
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.add("data", code);
            return answer;
        });
        server.route("workchat.example/work-wechat/b/v1/delete-contactme", request -> {
            JsonObject code = store.first("app_m2_wework_codes", "config_id", request.param("config_id"));
            if (code != null) {
                store.all("app_m2_wework_codes").remove(code);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code == null ? "1" : "0");
            return answer;
        });

        // --- voice meeting: each recognised line is added to the meeting record ---
        server.route("meeting.service.example/ucode-web/meetingRecord/addMeetRecord.do", request -> {
            String content = request.param("speakContent");
            if (content == null || content.trim().isEmpty()) {
                return Store.result("20006", "内容为空", null);
            }
            JsonObject line = new JsonObject();
            line.addProperty("userCode", request.param("userCode"));
            line.addProperty("userName", request.param("userName"));
            line.addProperty("speakContent", content);
            store.add("app_m2_meeting", line);
            return ok(null);
        });
    }

    /** A comment posted on a project (object_id): the text must have 5 characters; the extend is the page it is about. */
    private static Object comment(Store store, StubServer.Request request, String score) {
        String content = request.param("content");
        JsonObject answer = new JsonObject();
        if (request.param("object_id") == null || request.param("object_id").isEmpty()) {
            answer.addProperty("code", 2001);
            answer.addProperty("msg", "项目不存在");
            return answer;
        }
        if (content == null || content.length() < 5) {
            answer.addProperty("code", 2002);
            answer.addProperty("msg", "内容不能低于5个字");
            return answer;
        }
        JsonObject c = new JsonObject();
        c.addProperty("object_id", request.param("object_id"));
        c.addProperty("uid", user(request));
        c.addProperty("content", content);
        c.addProperty("source", request.param("source"));
        c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        if (score != null) {
            c.addProperty("score", Integer.parseInt(score));
        }
        String extend = request.param("extend");
        if (extend != null) {
            c.add("extend", JsonParser.parseString(extend));
        }
        JsonObject u = new JsonObject();
        u.addProperty("uid", user(request));
        u.addProperty("nickname", user(request));
        c.add("user", u);
        c.add("replies", new JsonArray());
        store.add("app_m2_comments", c);
        answer.addProperty("code", 1001);
        return answer;
    }

    /** Page n (from 1) of size rows; a missing or bad page or size gives the first 10. */
    private static JsonArray page(List<JsonObject> all, String pageParam, String sizeParam) {
        int p = parse(pageParam, 1);
        int size = parse(sizeParam, 10);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (p - 1) * size); i < Math.min(all.size(), p * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int parse(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** The signed-in user: the uid of the Cookie header, else the test user. */
    /** The limitIds of the user's chosen tools: the saved choice, else the default ones. */
    private static List<String> chosenTools(Store store, String user) {
        JsonObject choice = store.first("app_m2_tool_choice", "uid", user);
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : store.all("app_m2_tools")) {
            JsonObject t = e.getAsJsonObject();
            if (choice == null ? t.get("isDefault").getAsInt() == 1
                    : ("," + choice.get("ids").getAsString() + ",").contains("," + t.get("limitId").getAsString() + ",")) {
                chosen.add(t.get("limitId").getAsString());
            }
        }
        return chosen;
    }

    private static String user(StubServer.Request request) {
        String cookie = request.headers.get("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("uid") && !kv[1].isEmpty()) {
                    return kv[1];
                }
            }
        }
        return "u1001";
    }

    /** A menu answer: {functions: [the function]}. */
    private static JsonObject menu(JsonObject function) {
        JsonArray functions = new JsonArray();
        functions.add(function);
        JsonObject data = new JsonObject();
        data.add("functions", functions);
        return ok(data);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 10000);
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject code1001(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1001);
        o.add("data", data);
        return o;
    }
}
