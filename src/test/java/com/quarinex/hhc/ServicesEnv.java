package com.quarinex.hhc;

import com.google.gson.JsonObject;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.stubserver.StubServer;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The server replacement for the services' tests (kw.server points the app's hosts at it), and a
 * wait for what the services do on their own threads.
 */
public final class ServicesEnv {
    public final StubServer server;

    public ServicesEnv() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty(KWServerSetting.KEY, server.url());
    }

    public List<JsonObject> records(String collection, String field, String value) {
        return server.store.find(collection, field, value);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done in 10 s");
            }
            Thread.sleep(20);
        }
    }

    public void stop() {
        System.clearProperty(KWServerSetting.KEY);
        server.stop();
    }
}
