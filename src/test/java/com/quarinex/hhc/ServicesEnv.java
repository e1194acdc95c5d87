package com.quarinex.hhc;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.stubserver.StubServer;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The server replacement the app's start pointed the app at (TestAppContext's), and a wait for
 * what the services do on their own threads.
 */
public final class ServicesEnv {
    public final StubServer server = TestAppContext.server();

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
}
