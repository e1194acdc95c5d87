package com.quarinex.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.ServicesEnv;
import com.quarinex.statistics.client.TrackClient;
import com.quarinex.statistics.service.TrackerServiceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's track client (KWInternal's trackClient, built as the app start builds it): page and
 * click records are buffered and posted in batches once more than ten wait; a batch whose post
 * fails stays buffered and goes with the flush at exit, and no record is posted twice.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServicesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new ServicesEnv();
        IKWTrackClient client = new TrackClient.Builder(app).setPlatformid("1").setAppid("2")
                .setDownchannel("store").setGuid("guid-1").setDebug(false).build();
        KWInternal.getInstance().setTrackClient(client);
    }

    @After
    public void tearDown() {
        KWInternal.getInstance().setTrackClient(null);
        env.stop();
    }

    private int posted(String clickId) {
        return env.records("track_events", "clickid", clickId).size();
    }

    @Test
    public void recordsArePostedInBatchesAndAFailedBatchGoesWithTheFlush() throws Exception {
        IKWTrackClient client = KWInternal.getInstance().getTrackClient();
        client.trackPageOnResume("160301", "40001", "", "001");
        for (int i = 0; i < 9; i++) {
            client.trackPageOnClick("c" + i, "");
        }
        Thread.sleep(300);
        assertEquals(0, env.server.store.all("track_events").size());
        client.trackPageOnClick("c9", "");
        ServicesEnv.await(() -> env.server.store.all("track_events").size() == 11);
        assertEquals("10000", env.records("track_events", "logtype", "10000").get(0).get("logtype").getAsString());
        assertEquals("160301", env.records("track_events", "clickid", "c9").get(0).get("pagelevelid").getAsString());
        Thread.sleep(5);

        // the server is down for the next batch: it fails and stays buffered
        AtomicInteger tries = new AtomicInteger();
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread refuser = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = down.accept();
                        tries.incrementAndGet();
                        s.close();
                    }
                } catch (Exception closed) {
                    // socket closed
                }
            });
            refuser.start();
            System.setProperty(KWServerSetting.KEY, "http://127.0.0.1:" + down.getLocalPort());
            for (int i = 0; i < 11; i++) {
                client.trackPageOnClick("d" + i, "");
            }
            ServicesEnv.await(() -> tries.get() > 0);
            System.setProperty(KWServerSetting.KEY, env.server.url());
        }
        TrackerServiceImpl.refreshTracker(app);
        ServicesEnv.await(() -> posted("d10") == 1);
        assertEquals(22, env.server.store.all("track_events").size());
        for (int i = 0; i < 10; i++) {
            assertEquals(1, posted("c" + i));
            assertEquals(1, posted("d" + i));
        }
    }
}
