/*
 * Runs the live-push page against the server of a logged-in AppTestEnv and follows record r1's
 * liveStatus through the push's life. Lifecycle steps come from the ActivityController. Each
 * expected change is awaited with waitFor, because the page talks to the server and downloads
 * files in the background. The test expects liveStatus to become 2 on start, 3 on pause, 2 again
 * on resume and 4 on stop. An unknown record id leaves r1 at 1 and closes the page with a toast.
 */
package com.quarinex.ui;

import static com.quarinex.live.LiveTestSupport.record;
import static com.quarinex.live.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.live.LiveTestSupport;
import com.quarinex.stubserver.StubServer;
import com.renlania.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The anchor's recorded live (cmd livePage): server config, start, pause, resume and stop of the push. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav"})
public class KidLiveActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = new AppTestEnv().login().server;
        LiveTestSupport.grantLiveDevice();
    }

    private String status() {
        // Reads r1's stored record on every call, so waitFor sees each change as the page writes
        // it.
        return record(server, "live_records", "liveRecordId", "r1").get("liveStatus").getAsString();
    }

    @Test
    public void goesLiveWithTheServerConfigPausesResumesAndStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidLiveActivity.class).putExtra("liveId", "r1");
        // setup runs create, start and resume, so the live starts without further calls.
        ActivityController<KidLiveActivity> controller = Robolectric.buildActivity(KidLiveActivity.class, intent).setup();
        KidLiveActivity activity = controller.get();

        // config and record read, audio files downloaded, then the live starts on the server
        waitFor("start", () -> "2".equals(status()));
        assertEquals("门店讲解直播", ((TextView) activity.findViewById(R.id.id_page_title)).getText().toString());
        waitFor("first script", () -> "欢迎来到直播间".equals(text(activity, R.id.id_play_content)));
        // the LiteAV pusher refuses to push without a licence (-5), and says so
        waitFor("push refused", () -> "推流失败(-5)".equals(ShadowToast.getTextOfLatestToast()));

        // Pausing the activity is what pauses the push on the server.
        controller.pause();
        waitFor("pause", () -> "3".equals(status()));
        // the page resumes the push once the pause's answer is back
        waitFor("the pause's answer", () -> pausedOnServer(activity));
        // Resuming only after the pause's answer is back puts the page in the state where it
        // resumes the push.
        controller.resume();
        waitFor("resume", () -> "2".equals(status()));

        // Back only asks for confirmation; clicking the dialog's positive button is what stops the
        // live.
        activity.onBackPressed();
        LiveTestSupport.clickPositive(activity.getSupportFragmentManager());
        waitFor("stop", () -> "4".equals(status()));
        // the page closes once the server's answer is back
        waitFor("closed", activity::isFinishing);
    }

    private static boolean pausedOnServer(KidLiveActivity activity) {
        try {
            // Reads the private field by name; if it is renamed this throws IllegalStateException
            // and the test fails.
            Field paused = KidLiveActivity.class.getDeclaredField("needResumeFromPause");
            paused.setAccessible(true);
            return paused.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(KidLiveActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null when the view is missing, so a waitFor condition stays false instead of
        // throwing.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void unknownLiveRecordClosesThePage() {
        // No live record on the server has this id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidLiveActivity.class).putExtra("liveId", "nope");
        KidLiveActivity activity = Robolectric.buildActivity(KidLiveActivity.class, intent).setup().get();
        waitFor("closed", activity::isFinishing);
        assertEquals("获取直播信息失败", ShadowToast.getTextOfLatestToast());
        // The failed open leaves record r1 untouched, still at 1.
        assertEquals("1", status());
    }
}
