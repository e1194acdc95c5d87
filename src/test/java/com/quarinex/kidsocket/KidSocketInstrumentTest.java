/*
 * Drives KidSocketInstrument against the stub server's IM socket. connect builds an instrument
 * from a configuration with a fixed app identity, subscribes to observeInstrument, and records
 * every emitted object in arrived. The tests search arrived for connection-state frames and
 * decoded pushes, and read server-side effects from "im_logins" and "im_messages". Other tests
 * call the configuration builder, MsgConvert.decode and ReconnectionDefaultStrategy directly,
 * without a connection. tearDown disposes the subscription and then disconnects.
 */
package com.quarinex.kidsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.core.PushSocketAssist;
import com.quarinex.kidpush.config.PushConfig;
import com.quarinex.kidpush.model.KidPushResponse;
import com.quarinex.kidsocket.core.KidSocketConfiguration;
import com.quarinex.kidsocket.core.KidSocketInstrument;
import com.quarinex.kidsocket.core.channel.MessageType;
import com.quarinex.kidsocket.core.channel.MsgConvert;
import com.quarinex.kidsocket.core.channel.ReconnectionDefaultStrategy;
import com.quarinex.kidsocket.core.exception.KidSocketException;
import com.quarinex.kidsocket.core.model.KidAppInfo;
import com.quarinex.kidsocket.core.model.SocketSchemeMessage;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class KidSocketInstrumentTest {

    private final StubServer server = TestAppContext.server();
    private KidSocketInstrument instrument;
    private Disposable disposable;
    /**
     * Emissions are added from socket threads while the test thread iterates, which
     * CopyOnWriteArrayList allows without a ConcurrentModificationException.
     */
    private final List<Object> arrived = new CopyOnWriteArrayList<>();

    /** The push service's assist, never giving up a reconnect. */
    static class Assist extends PushSocketAssist {
        /**
         * Returning false lets the reconnect loop keep retrying after dropAll in the first test.
         * The ratio of 1 and the empty log and mapping hooks add nothing of their own.
         */
        @Override public boolean giveUpThisReconnect() { return false; }
        @Override public int getReconnectRatio() { return 1; }
        @Override public void reportLogMessage(String msg, Throwable t) { }
        @Override public void registerMapping(Map<String, Class> mapper) { }
    }

    @After
    public void tearDown() {
        // Both fields stay null in tests that never call connect, such as the configuration,
        // decoding and strategy tests.
        if (disposable != null) disposable.dispose();
        if (instrument != null) instrument.disConnect();
    }

    /**
     * Works like the push test's await, but with a per-call limit, since a reconnect may need up
     * to 20 s.
     */
    static void await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    /**
     * heart is the heartbeat interval and idle the maximum idle time, both in seconds; build
     * rejects 29 idle with 30 heart. The four KidAppInfo values reappear in the login record as
     * appCode, deviceToken, customerId and appVersion.
     */
    private KidSocketConfiguration.Builder config(int heart, int idle) {
        return new KidSocketConfiguration.Builder().hostUrl(PushConfig.PUSH_HOST)
                .kidAppInfo(new KidAppInfo("rkhy", "dev-1", "1001", "1")).heartSeconds(heart).maxIdletime(idle)
                .channelVersion((byte) 1).assist(new Assist());
    }

    private void connect(int heart, int idle) throws Exception {
        instrument = new KidSocketInstrument.Builder().instrumentId("push").config(config(heart, idle).build()).build();
        // Subscribing before connect lets the CONNECTED frame emitted when the link comes up reach
        // arrived.
        disposable = instrument.observeInstrument().subscribe(o -> arrived.add(o));
        instrument.connect();
    }

    private int logins() {
        return server.store.all("im_logins").size();
    }

    /**
     * Only SocketSchemeMessage arrivals are checked; decoded pushes such as KidPushResponse are
     * skipped.
     */
    private boolean arrivedType(int type) {
        for (Object o : arrived) {
            if (o instanceof SocketSchemeMessage && ((SocketSchemeMessage) o).getType() == type) return true;
        }
        return false;
    }

    @Test
    public void logsInWithTheAppIdentityKeepsAliveAndReconnectsAfterTheLinkDrops() throws Exception {
        // With a 1 s heartbeat and a 3 s idle limit, pings every second keep the idle timer from
        // firing. After 4 s at least two pings are seen and still only one login.
        connect(1, 3);
        await(() -> logins() == 1 && arrivedType(MessageType.CONNECTED), 10000);
        assertEquals("{\"appCode\":\"rkhy\",\"deviceToken\":\"dev-1\",\"customerId\":\"1001\",\"appVersion\":\"1\"}",
                server.store.all("im_logins").get(0).toString());
        // heartbeats every second keep the link past the 3 s read idle
        Thread.sleep(4000);
        assertTrue(server.sockets.im.pings() >= 2);
        assertEquals(1, logins());

        // After the server closes every link, the instrument emits CONNECTED_FAIL and, since
        // Assist never gives up, logs in a second time.
        server.sockets.im.dropAll();
        await(() -> arrivedType(MessageType.CONNECTED_FAIL), 5000);
        await(() -> logins() == 2, 20000);
    }

    @Test
    public void connectingAgainRightAfterADisconnectLogsInAgain() throws Exception {
        // A 30 s heartbeat and 60 s idle keep keepalive traffic out of these shorter tests.
        connect(30, 60);
        await(() -> logins() == 1, 10000);
        // connect right after disConnect must still produce a fresh login rather than be ignored.
        instrument.disConnect();
        instrument.connect();
        await(() -> logins() == 2, 10000);
    }

    @Test
    public void refreshUidLogsInAgainOnlyWhenTheUidChanges() throws Exception {
        connect(30, 60);
        await(() -> logins() == 1, 10000);
        // For the same uid, refreshUid returns null and sends nothing. For a new uid it returns
        // something whose sync() waits for the send, and the second login carries customerId 2002.
        assertNull(instrument.refreshUid("1001"));
        instrument.refreshUid("2002").sync();
        await(() -> logins() == 2, 5000);
        assertEquals("2002", server.store.all("im_logins").get(1).getAsJsonObject().get("customerId").getAsString());
    }

    @Test
    public void pushedMessagesArriveAsTheirBusTypeAndRequestsGoUp() throws Exception {
        connect(30, 60);
        await(() -> logins() == 1, 10000);
        // One socket is logged in as customerId 1001, so send reports 1. A PU busType decodes to a
        // KidPushResponse; the unknown XX stays a SocketSchemeMessage holding the raw JSON.
        assertEquals(1, server.sockets.im.send("customerId", "1001", "{\"busType\":\"PU\",\"title\":\"T\",\"taskCode\":\"t1\"}"));
        server.sockets.im.send("customerId", "1001", "{\"busType\":\"XX\",\"title\":\"U\"}");
        // Three arrivals are the CONNECTED frame plus the two pushes, so the last two entries are
        // the pushes in send order.
        await(() -> arrived.size() >= 3, 5000);
        KidPushResponse push = (KidPushResponse) arrived.get(arrived.size() - 2);
        assertEquals("t1", push.getTaskCode());
        assertEquals("{\"busType\":\"XX\",\"title\":\"U\"}", ((SocketSchemeMessage) arrived.get(arrived.size() - 1)).getDataMessage());

        int kept = server.store.all("im_messages").size(); // the data's chats' messages
        // The body comes from a supplier and sync() waits for the write; the server then stores it
        // as one more message. A null supplier gives null and sends nothing.
        instrument.sendMessageBySocket(() -> "{\"taskCode\":\"t1\"}").sync();
        await(() -> server.store.all("im_messages").size() == kept + 1, 5000);
        assertNull(instrument.sendMessageBySocket(null));
    }

    @Test
    public void configurationNeedsIdentityHostAndIdleNotBelowHeartbeat() {
        String[][] cases = {{"", "dev", "h", "appCode is need"}, {"a", null, "h", "deviceToken is need"},
                {"a", "dev", " ", "hostUrl is need"}};
        for (String[] c : cases) {
            try {
                config(1, 1).kidAppInfo(new KidAppInfo(c[0], c[1], null, null)).hostUrl(c[2]).build();
                fail(c[3]);
            } catch (KidSocketException e) {
                assertEquals(c[3], e.getMessage());
            }
        }
        try {
            config(30, 29).build();
            fail();
        } catch (KidSocketException e) {
            assertEquals("maxIdletime 必须大于 heartSeconds", e.getMessage());
        }
    }

    @Test
    public void framesDecodeTheirHeaderAndShortOnesAreDropped() {
        // The six header chars decode as version 1, type 3, and tag (1 << 8) | 2 = 0x0102 from the
        // third and fourth chars. Everything after the sixth char, "体{}", is the data, so
        // non-ASCII text passes through. "abc" is shorter than the header and decodes to null.
        SocketSchemeMessage m = MsgConvert.decode(new String(new char[]{1, 3, 1, 2, 0, 0}) + "体{}");
        assertEquals(1, m.getVersion());
        assertEquals(3, m.getType());
        assertEquals(0x0102, m.getTag());
        assertEquals("体{}", m.getDataMessage());
        assertNull(MsgConvert.decode("abc"));
    }

    @Test
    public void defaultStrategySkipsRetriesUpToItsLimit() {
        // first call never gives up; app in front with the socket wanted: never; otherwise 4, 20 or 40 skips
        int[][] cases = {{1, 1, 0}, {1, 0, 4}, {0, 1, 20}, {0, 0, 40}};
        // Each case uses a fresh strategy: one false call, then c[2] calls returning true, then
        // false again. For {1, 0, 4} that is false, true ×4, false.
        for (int[] c : cases) {
            ReconnectionDefaultStrategy strategy = new ReconnectionDefaultStrategy();
            assertEquals(false, strategy.giveUpThisReTry(c[0] == 1, c[1] == 1, ""));
            for (int i = 0; i < c[2]; i++) {
                assertTrue(strategy.giveUpThisReTry(c[0] == 1, c[1] == 1, ""));
            }
            assertEquals(false, strategy.giveUpThisReTry(c[0] == 1, c[1] == 1, ""));
        }
    }
}
