/*
 * Part of the server replacement (see StubServer): the endpoints of the app shell's account, home and mine parts:
 * the CMS menus (the home's bottom tabs are type 3; the mine page's "my data" type 1 and its
 * navigation type 2), the personal centre (profile, labels, certificates and their edits), binding a phone by SMS
 * code, the newest app version and its package, and the pop-up notice.
 * Collections: "app_modle1_menus" {type, functions [{title, items [{name, subtitle, imageUrl, link}]}]};
 * "app_modle1_profiles" {uid, empInfo {nickName, mobile, email, headPicUrl, wxpicUrl, personalProfile,
 * consultationTime, empPics [{downloadurl}], empLables [{label_id, label_name}], credentialsRefs [{typeId, typeName,
 * gradeId, gradeName, credentialsPics [{picUrl}]}]}}; "app_modle1_labels" {label_id, label_name};
 * "app_modle1_cert_types" {id, name, credentialsGrades [{id, name}]}; "app_modle1_commissions" {uid, mainList
 * [{detailTitle, detailAmount, detailUrl}], detailList [{channelId, channelUrl, channelList [...]}]}; "app_modle1_versions" {version_code, link,
 * des, isForce} (the newest is the one with the highest version_code).
 * Filled by requests: "app_modle1_sms" {uid, mobile, smsCode} (codes sent), "app_modle1_pics" {bucket, fileName, bytes (Base64)}
 * (pictures uploaded), "app_modle1_offline" {uid} (logged out of
 * the pregnancy consults' dispatch), the profiles' edits and binds (a bind also sets the bind flag of the
 * employee of that uid in "employees", BaseHandlers).
 * The signed-in user is the uid of the Cookie header; a request without one is answered with code 1024 (log in).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class AccountMineHandlers {

    private static final String OK = "10000";
    private static final String LOGIN = "1024";

    static void register(StubServer server) {
        Store store = server.store;

        // --- CMS menus: the home's tabs (type 3), the mine page's my data (1) and navigation (2) ---
        StubServer.Route menu = request -> {
            JsonObject doc = store.first("app_modle1_menus", "type", request.param("type"));
            JsonObject data = new JsonObject();
            data.add("functions", doc == null ? new JsonArray() : doc.get("functions"));
            return Store.result(OK, "ok", data);
        };
        server.route("rkhy.retail-main.example/rkhy/myDataManage/queryMyCmsMenu.do", menu);
        server.route("mall-api.example/rkhy/myDataManage/queryMyCmsMenu.do", menu);

        // --- the mine page's commissions: the sums (mainList) and each channel's (detailList) of the user ---
        StubServer.Route commissions = request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            JsonObject mine = store.first("app_modle1_commissions", "uid", uid);
            JsonObject result = new JsonObject();
            result.add("mainList", mine == null ? new JsonArray() : mine.get("mainList"));
            result.add("detailList", mine == null ? new JsonArray() : mine.get("detailList"));
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Store.result(OK, "ok", data);
        };
        server.route("mall-api.example/rkhy/myDataManage/queryCommissionDataList.do", commissions);
        server.route("rkhy.retail-main.example/rkhy/myDataManage/queryCommissionDataList.do", commissions);

        // --- personal centre ---
        server.route("api.example/rkhy/empDatum/queryEmpInfo.do", request -> {
            JsonObject profile = profile(store, request);
            if (profile == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            JsonObject data = new JsonObject();
            data.add("empInfo", profile.get("empInfo"));
            data.add("cersList", store.all("app_modle1_cert_types"));
            return Store.result(OK, "ok", data);
        });

        server.route("api.example/rkhy/empDatum/qryLable.do", request -> {
            JsonObject data = new JsonObject();
            data.add("allLable", store.all("app_modle1_labels"));
            return Store.result(OK, "ok", data);
        });

        // one endpoint takes every edit: "po" names the fields to change
        server.route("api.example/rkhy/empDatum/updateEmpInfo.do", request -> {
            JsonObject profile = profile(store, request);
            if (profile == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            String po = request.param("po");
            if (po == null || po.isEmpty()) {
                return Store.result("20001", "nothing to update", null);
            }
            String error = update(store, profile.getAsJsonObject("empInfo"), JsonParser.parseString(po).getAsJsonObject());
            return error == null ? Store.result(OK, "ok", null) : Store.result("20001", error, null);
        });

        // a picture's upload (certificates, the avatar, the WeChat QR, my photos, IM pictures): the body is the file;
        // it is kept under its bucket and name, where its download url points
        server.route("upload.shop.example/pic/stream/upload.do", request -> {
            JsonObject answer = new JsonObject();
            String name = request.param("fileName");
            answer.addProperty("success", name != null && !name.isEmpty() && !request.raw.isEmpty());
            if (answer.get("success").getAsBoolean()) {
                JsonObject upload = new JsonObject();
                upload.addProperty("bucket", request.param("bucket"));
                upload.addProperty("fileName", name);
                upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(request.bytes));
                store.add("app_modle1_pics", upload);
                JsonObject content = new JsonObject();
                content.addProperty("downloadUrl", "https://img.shop.example/" + request.param("bucket") + "/" + name);
                answer.add("content", content);
            }
            return answer;
        });

        // --- binding a phone: a code is sent to the number, then the number is bound with it ---
        server.route("api.example/rkhy/empDatum/sendAppBindSms.do", request -> {
            String uid = request.uid();
            String mobile = request.param("mobile");
            if (uid == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Store.result("20002", "wrong mobile number", null);
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("uid", uid);
            sms.addProperty("mobile", mobile);
            sms.addProperty("smsCode", String.format("%06d", Math.abs((uid + mobile + System.nanoTime()).hashCode()) % 1000000));
            store.add("app_modle1_sms", sms);
            return Store.result(OK, "sent", null);
        });

        server.route("api.example/rkhy/empDatum/addBind.do", request -> {
            JsonObject profile = profile(store, request);
            if (profile == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            String mobile = request.param("mobile");
            JsonObject sent = null;
            for (JsonObject sms : store.find("app_modle1_sms", "uid", str(profile, "uid"))) {
                if (sms.get("mobile").getAsString().equals(mobile)) {
                    sent = sms; // the last code sent to this number counts
                }
            }
            if (sent == null || !sent.get("smsCode").getAsString().equals(request.param("smsCode"))) {
                return Store.result("20003", "wrong verification code", null);
            }
            profile.getAsJsonObject("empInfo").addProperty("mobile", mobile);
            // the employee's login then says the phone is bound
            for (JsonElement e : store.all("employees")) {
                JsonObject employee = e.getAsJsonObject().getAsJsonObject("employee");
                if (str(employee, "uid").equals(str(profile, "uid"))) {
                    employee.addProperty("bind", true);
                }
            }
            return Store.result(OK, "bound", null);
        });

        // --- app version, its package and the pop-up notice ---
        StubServer.Route version = request -> {
            JsonObject newest = null;
            for (JsonElement e : store.all("app_modle1_versions")) {
                JsonObject v = e.getAsJsonObject();
                if (newest == null || v.get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
                    newest = v;
                }
            }
            JsonObject data = new JsonObject();
            if (newest != null) {
                data.add("databody", newest);
            }
            return Store.result(OK, "ok", data);
        };
        server.route("member-service.example/rkhy/version/queryNewVersion.do", version);
        server.route("rkhy.retail.example/rkhy/version/queryNewVersion.do", version);
        server.route("rkhy.svc-main.example/rkhy/version/queryNewVersion.do", version);
        server.route("portal.example/rkhy/version/queryNewVersion.do", version);

        // the package of a version: a body whose length is known, so the download can count its progress
        server.route("download.example/rkhy/app.apk", request -> {
            String v = request.param("v");
            for (JsonElement e : store.all("app_modle1_versions")) {
                if (e.getAsJsonObject().get("version_code").getAsString().equals(v)) {
                    byte[] body = new byte[64 * 1024];
                    byte[] head = ("PK rkhy " + v).getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(head, 0, body, 0, head.length);
                    return new StubServer.Reply(200, body).header("Content-Type", "application/vnd.android.package-archive");
                }
            }
            return new StubServer.Reply(404, Store.result("404", "no such version", null));
        });

        // log out: the employee leaves the pregnancy consults' dispatch (kept as "app_modle1_offline" {uid})
        server.route("orders.service.example/octopus-web/api/dispatcher/offline.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            if (store.first("app_modle1_offline", "uid", uid) == null) {
                JsonObject offline = new JsonObject();
                offline.addProperty("uid", uid);
                store.add("app_modle1_offline", offline);
            }
            return Store.result(OK, "offline", null);
        });

        // no notice is up: winType 0 shows nothing
        server.route("member-service.example/rkhy/notice/getAlertWin.do", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("winType", 0);
            return Store.result(OK, "ok", data);
        });

        // --- the mine page (mine2): its CMS config ("app_modle1_mine_config": banner, functions, accountInfo ...),
        // the user's income and integral ("app_modle1_incomes" {uid, settleType: "" income, "3" integral,
        // monthIncome, dayIncome}), the employee's badges ("app_modle1_badges" {empCode, name}), the WeCom card ---
        server.route("cms.retail.example/publish/997/mineConfig.json", request -> {
            JsonObject answer = new JsonObject();
            answer.add("data", store.all("app_modle1_mine_config").get(0));
            return answer;
        });
        server.route("treasurebowl.retail.example/treasurebowl/outer/income/queryTotalIncome.do", request -> {
            String uid = request.uid();
            if (uid == null) {
                return Store.result(LOGIN, "please log in", null);
            }
            String type = request.param("settleType") == null ? "" : request.param("settleType");
            JsonObject result = new JsonObject();
            for (JsonObject line : store.find("app_modle1_incomes", "uid", uid)) {
                if (str(line, "settleType").equals(type)) {
                    result.addProperty("monthIncome", str(line, "monthIncome"));
                    result.addProperty("dayIncome", str(line, "dayIncome"));
                }
            }
            JsonObject content = new JsonObject();
            content.add("result", result);
            JsonObject answer = Store.result(OK, "ok", null);
            answer.add("content", content);
            return answer;
        });
        server.route("emptask.retail.example/lark-task-web/api/badge/getTotalBadgeNum.do", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("content", store.find("app_modle1_badges", "empCode", request.param("empCode")).size());
            return answer;
        });
        // the WeCom contact card of an employee (user_id, of "employees") for a channel: the address of its QR code
        server.route("workchat.example/work-wechat/b/v1/qrcontact", request -> {
            String emp = request.param("user_id");
            JsonObject answer = new JsonObject();
            if (store.first("employees", "empCode", emp) == null) {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "no employee " + emp);
                return answer;
            }
            JsonObject data = new JsonObject();
            data.addProperty("qr_code", "https://workchat.example/qr/contact/" + request.param("channel_id") + "/" + emp);
            answer.addProperty("code", 0);
            answer.add("data", data);
            return answer;
        });
    }

    /** Applies one "po" edit to the employee's info; returns why it was refused, or null. */
    private static String update(Store store, JsonObject emp, JsonObject po) {
        for (String key : po.keySet()) {
            JsonElement value = po.get(key);
            switch (key) {
                case "nickName":
                    emp.addProperty("nickName", value.getAsString());
                    break;
                case "profile":
                    emp.addProperty("personalProfile", value.getAsString());
                    break;
                case "consultationTime":
                    emp.addProperty("consultationTime", value.getAsString());
                    break;
                case "headPic":
                    emp.addProperty("headPicUrl", value.getAsString());
                    break;
                case "wxPic":
                    emp.addProperty("wxpicUrl", value.getAsString());
                    break;
                case "contact": {
                    JsonObject contact = value.getAsJsonObject();
                    if (contact.has("mobile")) {
                        String mobile = contact.get("mobile").getAsString();
                        if (!mobile.matches("1\\d{10}")) {
                            return "wrong mobile number";
                        }
                        emp.addProperty("mobile", mobile);
                    }
                    if (contact.has("email")) {
                        String email = contact.get("email").getAsString();
                        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                            return "wrong email address";
                        }
                        emp.addProperty("email", email);
                    }
                    break;
                }
                case "labelList": {
                    JsonArray labels = new JsonArray();
                    for (JsonElement id : value.getAsJsonArray()) {
                        JsonObject label = store.first("app_modle1_labels", "label_id", id.getAsString());
                        if (label == null) {
                            return "no such label: " + id.getAsString();
                        }
                        labels.add(label);
                    }
                    emp.add("empLables", labels);
                    break;
                }
                case "picList": {
                    JsonArray pics = new JsonArray();
                    for (JsonElement url : value.getAsJsonArray()) {
                        JsonObject pic = new JsonObject();
                        pic.addProperty("downloadurl", url.getAsString());
                        pics.add(pic);
                    }
                    emp.add("empPics", pics);
                    break;
                }
                case "certificate": {
                    String error = putCertificate(store, emp, value.getAsJsonObject());
                    if (error != null) {
                        return error;
                    }
                    break;
                }
                case "delcertificate": {
                    JsonArray kept = new JsonArray();
                    for (JsonElement c : certs(emp)) {
                        if (!str(c.getAsJsonObject(), "typeId").equals(value.getAsString())) {
                            kept.add(c);
                        }
                    }
                    emp.add("credentialsRefs", kept);
                    break;
                }
                default:
                    return "unknown field: " + key;
            }
        }
        return null;
    }

    /** Adds the certificate of its type, or replaces the one the employee holds of that type. */
    private static String putCertificate(Store store, JsonObject emp, JsonObject cert) {
        JsonObject type = store.first("app_modle1_cert_types", "id", str(cert, "typeId"));
        if (type == null) {
            return "no such certificate type";
        }
        JsonObject grade = null;
        for (JsonElement g : type.getAsJsonArray("credentialsGrades")) {
            if (str(g.getAsJsonObject(), "id").equals(str(cert, "gradeId"))) {
                grade = g.getAsJsonObject();
            }
        }
        if (grade == null) {
            return "no such certificate grade";
        }
        JsonObject held = new JsonObject();
        held.addProperty("typeId", str(type, "id"));
        held.addProperty("typeName", str(type, "name"));
        held.addProperty("gradeId", str(grade, "id"));
        held.addProperty("gradeName", str(grade, "name"));
        JsonArray pics = new JsonArray();
        if (cert.has("picUrls")) {
            for (JsonElement url : cert.getAsJsonArray("picUrls")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("picUrl", url.getAsString());
                pics.add(pic);
            }
        }
        held.add("credentialsPics", pics);
        JsonArray all = certs(emp);
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i).getAsJsonObject(), "typeId").equals(str(type, "id"))) {
                all.set(i, held);
                return null;
            }
        }
        all.add(held);
        return null;
    }

    private static JsonArray certs(JsonObject emp) {
        if (!emp.has("credentialsRefs")) {
            emp.add("credentialsRefs", new JsonArray());
        }
        return emp.getAsJsonArray("credentialsRefs");
    }

    /** The signed-in user's profile record, made empty on first use; null without a signed-in user. */
    private static JsonObject profile(Store store, StubServer.Request request) {
        String uid = request.uid();
        if (uid == null) {
            return null;
        }
        JsonObject profile = store.first("app_modle1_profiles", "uid", uid);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("uid", uid);
            profile.add("empInfo", new JsonObject());
            store.add("app_modle1_profiles", profile);
        }
        return profile;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

}
