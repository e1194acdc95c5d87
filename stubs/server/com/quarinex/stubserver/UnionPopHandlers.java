/*
 * Part of the server replacement (see StubServer): the union pop-ups. "union_pop_cms" {publish, data {loopTime,
 * timeList [{popStartTime, popEndTime}]}} is the CMS's globalPopConfig.json of each publish id. "union_pops" {id,
 * customerId, appCode, templateId, msg} are the pops: queryBombScreen.do serves the signed-in customer's first pop for
 * the app named that has no click yet (its msg as the msgContent string); clickReport.do keeps the click of the
 * customer's pop in "union_pop_clicks" {id, customerId}.
 */
package com.quarinex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UnionPopHandlers {

    private static final String MSGBOX = "msgbox.shop.example/msgbox-web/outer/bsInterface/";

    static void register(StubServer server) {
        Store store = server.store;
        for (JsonElement e : store.all("union_pop_cms")) {
            JsonObject cms = e.getAsJsonObject();
            server.route("cms.shop.example/publish/" + cms.get("publish").getAsString() + "/globalPopConfig.json", request -> {
                JsonObject answer = new JsonObject();
                answer.add("data", cms.get("data"));
                return answer;
            });
        }

        server.route(MSGBOX + "queryBombScreen.do", request -> {
            JsonObject content = new JsonObject();
            for (JsonObject pop : store.find("union_pops", "customerId", String.valueOf(request.uid()))) {
                if (pop.get("appCode").getAsString().equals(request.param("appCode"))
                        && store.first("union_pop_clicks", "id", pop.get("id").getAsString()) == null) {
                    JsonObject result = pop.deepCopy();
                    result.addProperty("msgContent", result.remove("msg").toString());
                    content.add("result", result);
                    break;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("content", content);
            return answer;
        });

        server.route(MSGBOX + "clickReport.do", request -> {
            JsonObject pop = store.first("union_pops", "id", request.param("id"));
            boolean own = pop != null && pop.get("customerId").getAsString().equals(request.uid());
            if (own) {
                JsonObject click = new JsonObject();
                click.addProperty("id", request.param("id"));
                click.addProperty("customerId", request.uid());
                store.add("union_pop_clicks", click);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", own ? "0" : "1");
            answer.addProperty("success", own);
            return answer;
        });
    }
}
