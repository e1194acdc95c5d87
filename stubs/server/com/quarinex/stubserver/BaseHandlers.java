/*
 * Part of the server replacement (see StubServer): the endpoints of the app's start and of the base part.
 * Collection "employees": {empCode, userPassword, employee: {empId, userName, uid, rkhyck, ...}}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonObject;

final class BaseHandlers {
    /** The app's code for a successful answer. */
    static final String OK = "10000";

    static void register(StubServer server) {
        Store store = server.store;
        server.route("member-service.example/rkhy/login/login.do", request -> {
            JsonObject account = store.first("employees", "empCode", request.param("empCode"));
            if (account == null || !account.get("userPassword").getAsString().equals(request.param("userPassword"))) {
                return Store.result("20001", "wrong employee code or password", null);
            }
            JsonObject data = new JsonObject();
            data.add("employee", account.get("employee"));
            return Store.result(OK, "ok", data);
        });
    }
}
