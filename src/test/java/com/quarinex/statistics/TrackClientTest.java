package com.quarinex.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.ServicesEnv;
import com.quarinex.statistics.inter.LogType;
import com.quarinex.statistics.service.TrackerServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's track client (KWInternal's trackClient, as the app's start sets it): page and
 * click records are buffered and posted in batches once more than ten wait; a batch whose post
 * fails stays buffered and goes with the flush at exit, and no record is posted twice.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServicesEnv env = new ServicesEnv();

    private int posted(String clickId) {
        return env.records("track_events", "clickid", clickId).size();
    }

    @Test
    public void recordsArePostedInBatchesAndAFailedBatchGoesWithTheFlush() throws Exception {
        IKWTrackClient client = KWInternal.getInstance().getTrackClient();
        // what the buffer holds (the app's start record) goes with a flush first
        TrackerServiceImpl.refreshTracker(app);
        ServicesEnv.await(() -> !env.records("track_events", "logtype", LogType.START).isEmpty());
        int before = env.server.store.all("track_events").size();
        Thread.sleep(5);
        client.trackPageOnResume("160301", "40001", "", "001");
        for (int i = 0; i < 9; i++) {
            client.trackPageOnClick("c" + i, "");
        }
        Thread.sleep(300);
        assertEquals(before, env.server.store.all("track_events").size());
        client.trackPageOnClick("c9", "");
        ServicesEnv.await(() -> env.server.store.all("track_events").size() == before + 11);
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
        assertEquals(before + 22, env.server.store.all("track_events").size());
        for (int i = 0; i < 10; i++) {
            assertEquals(1, posted("c" + i));
            assertEquals(1, posted("d" + i));
        }
    }
}
