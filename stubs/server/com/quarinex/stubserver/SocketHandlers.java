/*
 * Part of the server replacement (see StubServer): the socket+push part. Starts the socket servers (ImSocketServer:
 * push/IM and group chat) and answers the endpoints the app asks for their addresses (push, IM, group), and the push
 * reports.
 * Collections: grouprooms {rid, pwd} (the group rooms and their passwords); pushdevices, pushclicks, pushreceipts
 * (the reports as sent); im_logins, im_messages, group_logins, group_messages (see ImSocketServer).
 */
package com.quarinex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.util.Map;

public final class SocketHandlers implements Closeable {
    public final ImSocketServer im;
    public final ImSocketServer group;

    private SocketHandlers(StubServer server) throws InterruptedException {
        Store store = server.store;
        im = ImSocketServer.start(ImSocketServer.IM, store);
        group = ImSocketServer.start(ImSocketServer.GROUP, store);
        // PushConfig.PUSH_HOST: the push socket's address, as kidsocket's SocketHost
        server.route("msg.push-service.example/app/user/getActiveHost4S.do", request -> host(im));
        // ImConfig.IM_HOST: the IM socket's address, as kidim's ImSocketHost {content: {result: SocketHost}}
        server.route("ktalk.company.example/ktalk-web/index/getActiveServer4S.do", request -> {
            JsonObject content = new JsonObject();
            content.add("result", host(im));
            JsonObject answer = new JsonObject();
            answer.add("content", content);
            return answer;
        });
        // KidGroupConfig.GROUP_HOST_*: the group servers, as GroupSocketHost
        server.route("group.example/app/v1/server/cometLists", request -> {
            JsonArray data = new JsonArray();
            data.add(host(group));
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        server.route("msg.push-service.example/app/user/endCall.do", request -> record(store, "pushdevices", request));
        server.route("msg.push-service.example/app/target/click.do", request -> record(store, "pushclicks", request));
        server.route("msg.push-service.example/app/target/receive.do", request -> record(store, "pushreceipts", request));
        server.route("msgcloud.example/msgcloud/app/target/receive.do", request -> record(store, "pushreceipts", request));
    }

    static SocketHandlers register(StubServer server) throws java.io.IOException {
        try {
            return new SocketHandlers(server);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException("socket servers not started");
        }
    }

    private static JsonObject host(ImSocketServer socket) {
        JsonObject host = new JsonObject();
        host.addProperty("host", "127.0.0.1");
        host.addProperty("port", socket.port());
        return host;
    }

    private static JsonObject record(Store store, String collection, StubServer.Request request) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> e : request.params.entrySet()) {
            record.addProperty(e.getKey(), e.getValue());
        }
        store.add(collection, record);
        return Store.result(BaseHandlers.OK, "ok", null);
    }

    @Override
    public void close() {
        im.close();
        group.close();
    }
}
