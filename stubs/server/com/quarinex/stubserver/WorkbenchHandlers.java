/*
 * Part of the server replacement (see StubServer): the endpoints of the app's consultant workbench, card home,
 * knowledge library, treasure box and touch-and-go guide.
 * Collections: "app_consultants" {uid, empNo, site, card {headPic, empName, jobName, empCode}, memberPool {...},
 * mbrPool {...}, robots [{name, online}]}; "app_member_dynamics" {uid, nickName, beforeTime, behaviorConent};
 * "app_chance_tabs" {taskId, taskName, deepTaskFlag}; "app_chance_pool" {taskId, fUid, ...} (the pool entries);
 * "app_card_tasks" {uid, taskId, templateId, taskMainState (1 pending, 2 finished, 3 expired), isTop,
 * taskDetailList ...}; "app_knowledge" {id, caseType, currentUrl, caseTitle, mediaType, caseMedias ...} and the
 * treasure-box cases {id, treasure: true, caseName, caseMediaType, caseMediaList ...}; "app_ui2_cms" {name, data}
 * (the CMS files rkhyIndex2019.json, touchGo.json and the manage notice). What the app posts is kept:
 * "app_knowledge_evals" {empCode, caseId, isUseful | evalFlag}, "app_study_progress" {caseId, studyFlag, timestamp},
 * "app_task_ops" {taskId, businessId, opType}. The signed-in user is the uid of the Cookie header (else the first
 * consultant).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class WorkbenchHandlers {

    private static final String RKHY = "rkhy.svc-main.example/rkhy/";
    private static final String[] WORKBENCH = {"workbench.svc-main.example/workbench-web/api/task/",
            "workbench.retail.example/workbench-web/api/task/"};

    static void register(StubServer server) {
        Store store = server.store;

        // --- consultant workbench: the consultant's own card, member pool, dynamics, robots, chance pool ---
        StubServer.Route cardInfo = request -> {
            JsonObject data = new JsonObject();
            data.add("content", consultant(store, request).get("card"));
            return ok(data);
        };
        server.route(RKHY + "deepTask/queryCardInfo.do", cardInfo);
        // the mine page (mine2) asks it at its own host
        server.route("rkhy.retail.example/rkhy/deepTask/queryCardInfo.do", cardInfo);
        server.route("bgdsale.svc-main.example/bigdata-sale/ownOpr/memberPool.do", request -> {
            JsonObject c = store.first("app_consultants", "empNo", request.param("fmanager"));
            return c == null ? Store.result("20001", "unknown consultant", null) : ok(c.get("memberPool"));
        });
        server.route("rkds.svc-main.example/k-rkds/mbr/mbrPool.do", request -> ok(consultant(store, request).get("mbrPool")));
        server.route(RKHY + "memBehavior/queryMyMemBehaviorList.do", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject d : store.find("app_member_dynamics", "uid", str(consultant(store, request), "uid"))) {
                list.add(d);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        server.route("robot.svc-alt.example/api/v1/client/robotbysite", request -> {
            JsonObject c = store.first("app_consultants", "site", request.param("site"));
            return ok(c == null ? new JsonArray() : c.get("robots"));
        });
        server.route(RKHY + "deepTaskPool/queryTab.do", request -> ok(store.all("app_chance_tabs")));
        // a page of a task's pool; the last page says isLastPage 1
        server.route(RKHY + "deepTaskPool/queryTaskList.do", request -> {
            List<JsonObject> all = store.find("app_chance_pool", "taskId", request.param("taskId"));
            int page = intParam(request, "page", 1);
            int size = intParam(request, "pageSize", 20);
            JsonArray pool = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                pool.add(all.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("isLastPage", page * size >= all.size() ? 1 : 0);
            data.add("pool", pool);
            return ok(data);
        });

        // --- card home: CMS config, manage notice, tasks ---
        server.route("cms.svc-main.example/publish/997/rkhyIndex2019.json", request -> cms(store, "rkhyIndex2019"));
        server.route("rkhy.retail.example/rkhy/hotSaleManage/getRkhyBusinessSense.do", request -> {
            JsonObject notice = cms(store, "manageNotice");
            notice.addProperty("code", "10000");
            return notice;
        });
        for (String host : WORKBENCH) {
            server.route(host + "queryUserTaskListCount.do", request -> {
                int[] counts = new int[4];
                for (JsonObject t : store.find("app_card_tasks", "uid", str(consultant(store, request), "uid"))) {
                    counts[t.get("taskMainState").getAsInt()]++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("pendingCount", counts[1]);
                data.addProperty("finishedCount", counts[2]);
                data.addProperty("expiredCount", counts[3]);
                return ok(data);
            });
            // param: {"page": 0.., "pageSize": n, "taskMainState": 1|2|3 (absent: all)}; pinned tasks first
            server.route(host + "queryUserTaskList.do", request -> {
                JsonObject param = JsonParser.parseString(request.param("param")).getAsJsonObject();
                String state = param.has("taskMainState") ? param.get("taskMainState").getAsString() : null;
                List<JsonObject> tasks = new ArrayList<>();
                for (JsonObject t : store.find("app_card_tasks", "uid", str(consultant(store, request), "uid"))) {
                    if (state == null || state.equals(t.get("taskMainState").getAsString())) {
                        tasks.add(t);
                    }
                }
                tasks.sort((a, b) -> Boolean.compare(b.get("isTop").getAsBoolean(), a.get("isTop").getAsBoolean()));
                int page = param.get("page").getAsInt();
                int size = param.get("pageSize").getAsInt();
                JsonArray list = new JsonArray();
                for (int i = page * size; i < tasks.size() && i < (page + 1) * size; i++) {
                    JsonObject t = tasks.get(i).deepCopy();
                    t.addProperty("taskTotalCount", t.getAsJsonArray("taskDetailList").size());
                    list.add(t);
                }
                JsonObject data = new JsonObject();
                data.add("taskList", list);
                return ok(data);
            });
            // opType 1 pins, 2 unpins; other types (5 go, 6 receive) are recorded
            server.route(host + "operateTaskCard.do", request -> {
                JsonObject task = store.first("app_card_tasks", "taskId", request.param("taskId"));
                if (task == null) {
                    return Store.result("20002", "no such task", null);
                }
                String op = request.param("opType");
                if ("1".equals(op) || "2".equals(op)) {
                    task.addProperty("isTop", "1".equals(op));
                }
                JsonObject record = new JsonObject();
                record.addProperty("taskId", request.param("taskId"));
                record.addProperty("businessId", request.param("businessId"));
                record.addProperty("opType", op);
                store.add("app_task_ops", record);
                return ok(null);
            });
        }

        // --- knowledge library and treasure box ---
        // a page of the cases (caseType 1) or tools (2) of the page the library was opened on
        server.route(RKHY + "knowledge/getKnowledgeList.do", request -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject k : store.find("app_knowledge", "caseType", request.param("caseType"))) {
                if (request.param("currentUrl") == null || request.param("currentUrl").startsWith(str(k, "currentUrl"))) {
                    found.add(k);
                }
            }
            int page = intParam(request, "pageNum", 1);
            int size = intParam(request, "pageSize", 10);
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
                list.add(withStudy(store, found.get(i)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", found.size());
            data.add("dataList", list);
            return ok(data);
        });
        // param: {"caseIdList": [id, ...]}
        server.route(RKHY + "knowledge/queryKnowledgeDetail.do", request -> {
            JsonArray ids = JsonParser.parseString(request.param("param")).getAsJsonObject().getAsJsonArray("caseIdList");
            JsonArray list = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject k = store.first("app_knowledge", "id", id.getAsString());
                if (k != null) {
                    list.add(withStudy(store, k));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", list.size());
            data.add("dataList", list);
            return ok(data);
        });
        // whether the page has knowledge (the floating box shows then)
        server.route(RKHY + "knowledge/checkIsShow.do", request -> {
            boolean any = false;
            String url = request.param("currentUrl");
            for (JsonElement e : store.all("app_knowledge")) {
                String base = str(e.getAsJsonObject(), "currentUrl");
                any |= base != null && url != null && url.startsWith(base);
            }
            JsonObject answer = ok(null);
            answer.addProperty("flag", any ? "SUCCESS" : "FAIL");
            return answer;
        });
        // for each asked case (comma separated), whether this employee has evaluated it
        server.route(RKHY + "knowledgeEval/checkIsEvalBatch.do", request -> {
            JsonArray data = new JsonArray();
            for (String id : String.valueOf(request.param("caseId")).split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                boolean evaluated = false;
                for (JsonObject e : store.find("app_knowledge_evals", "caseId", id.trim())) {
                    evaluated |= String.valueOf(request.param("empCode")).equals(str(e, "empCode"));
                }
                JsonObject item = new JsonObject();
                item.addProperty("caseId", id.trim());
                item.addProperty("isEval", evaluated);
                data.add(item);
            }
            return ok(data);
        });
        server.route(RKHY + "knowledgeEval/doEval.do", request -> {
            String caseId = request.param("caseId");
            if (caseId == null || caseId.isEmpty() || store.first("app_knowledge", "id", caseId) == null) {
                return Store.result("20003", "no such knowledge", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("caseId", caseId);
            record.addProperty("empCode", request.param("empCode"));
            record.addProperty("isUseful", request.param("isUseful"));
            record.addProperty("evalFlag", request.param("evalFlag"));
            store.add("app_knowledge_evals", record);
            return ok(null);
        });
        server.route(RKHY + "knowledge/reportStudyProcess.do", request -> {
            String caseId = request.param("caseId");
            if (caseId == null || caseId.isEmpty() || store.first("app_knowledge", "id", caseId) == null) {
                return Store.result("20003", "no such knowledge", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("caseId", caseId);
            record.addProperty("studyFlag", request.param("studyFlag"));
            record.addProperty("timestamp", request.param("timestamp"));
            store.add("app_study_progress", record);
            return ok(null);
        });
        // the treasure box's case: content {caseId, caseName, ..., studyStatus, evalFlag} (no "data" envelope)
        server.route(RKHY + "knowledge/queryTreasureDetail.do", request -> {
            JsonObject k = store.first("app_knowledge", "id", String.valueOf(request.param("caseId")));
            if (k == null || !k.has("treasure")) {
                return Store.result("20003", "no such knowledge", null);
            }
            JsonObject content = k.deepCopy();
            content.remove("treasure");
            content.remove("id");
            content.addProperty("caseId", str(k, "id"));
            content.addProperty("studyStatus", str(withStudy(store, k), "studyStatus"));
            String evalFlag = null;
            for (JsonObject e : store.find("app_knowledge_evals", "caseId", str(k, "id"))) {
                evalFlag = e.has("evalFlag") && !e.get("evalFlag").isJsonNull() ? e.get("evalFlag").getAsString() : evalFlag;
            }
            if (evalFlag != null) {
                content.addProperty("evalFlag", evalFlag);
            }
            JsonObject answer = Store.result("10000", "success", null);
            answer.addProperty("code", 10000);
            answer.add("content", content);
            return answer;
        });

        // --- touch-and-go guide ---
        server.route("cms.example/publish/997/touchGo.json", request -> cms(store, "touchGo"));
    }

    /** The success envelope with an int code (the app's BaseResponse reads code as int). */
    private static JsonObject ok(JsonElement data) {
        JsonObject o = Store.result("10000", "success", data);
        o.addProperty("code", 10000);
        return o;
    }

    /** The signed-in consultant: the uid of the Cookie header, else the first one. */
    private static JsonObject consultant(Store store, StubServer.Request request) {
        String cookie = request.headers.get("cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("uid")) {
                    JsonObject c = store.first("app_consultants", "uid", kv[1]);
                    if (c != null) {
                        return c;
                    }
                }
            }
        }
        return store.all("app_consultants").get(0).getAsJsonObject();
    }

    /** A CMS file: {data: ...} of the named record. */
    private static JsonObject cms(Store store, String name) {
        JsonObject record = store.first("app_ui2_cms", "name", name);
        JsonObject o = new JsonObject();
        o.add("data", record == null ? null : record.get("data"));
        return o;
    }

    /** The case with its study status: "2" once a finished study was reported, "1" once begun, else "0". */
    private static JsonObject withStudy(Store store, JsonObject k) {
        String status = "0";
        for (JsonObject p : store.find("app_study_progress", "caseId", str(k, "id"))) {
            if ("2".equals(str(p, "studyFlag"))) {
                status = "2";
            } else if ("1".equals(str(p, "studyFlag")) && "0".equals(status)) {
                status = "1";
            }
        }
        JsonObject copy = k.deepCopy();
        copy.add("studyStatus", new JsonPrimitive(status));
        return copy;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private WorkbenchHandlers() {
    }
}
