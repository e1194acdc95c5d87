package com.quarinex.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.function.statisticsnew.IKwExposureTrigger;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.ServicesEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Tracking as the app sets it up (the app's KwTrackModule on KWInternal's moduleTracker): page, click and
 * exposure events are posted to the track server; events whose post fails are kept in the Room
 * database and posted in one batch when the module starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class KwTrackModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ServicesEnv env = new ServicesEnv();

    /** A module with exposure on (the app's start leaves it off), started as the app starts its own. */
    private KwTrackModule start() {
        return (KwTrackModule) new KwTrackModule.Builder().application(app).platformId("1").appId("2")
                .guid("guid-1").downChannel("store").exposureSwitch(true).exposureTimeThreshold(10).build();
    }

    private List<JsonObject> events(String collection, String field, String value) {
        return env.records(collection, field, value);
    }

    private boolean posted(String pageId, String logType) {
        return event(pageId, logType) != null;
    }

    /**
     * The posted track event of the page with the log type (events arrive in any order), or null; the app's own track
     * client posts to the same collection, with the same page log type but no session.
     */
    private JsonObject event(String pageId, String logType) {
        for (JsonObject e : events("track_events", "pagelevelid", pageId)) {
            if (logType.equals(e.get("logtype").getAsString()) && e.has("sessionid")) {
                return e;
            }
        }
        return null;
    }

    /** Marks a shown view and a gone one for exposure, lets them be seen a while, then leaves the page. */
    private void seeExposures(KwTrackModule module) throws InterruptedException {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        TextView shown = new TextView(activity);
        TextView gone = new TextView(activity);
        gone.setVisibility(View.GONE);
        root.addView(shown, new LinearLayout.LayoutParams(200, 100));
        root.addView(gone, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(root, new FrameLayout.LayoutParams(400, 400));
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        IKwExposureTrigger trigger = module.beginExposure();
        module.beginTracker().setBizType("001").setPageId("280136")
                .setBlockId("200143").setPositionId("3").postExposureEvent(shown, 0);
        module.beginTracker().setBizType("001").setPageId("280136")
                .setBlockId("200143").setPositionId("4").postExposureEvent(gone, 1);
        module.onLayout(trigger, root, true, 0, 0, 400, 400);
        Thread.sleep(40);
        module.onWindowFocusChanged(trigger, root, false);
    }

    @Test
    public void pageAndClickEventsArePostedWithTheirSession() throws Exception {
        KwTrackModule module = (KwTrackModule) KWInternal.getInstance().getModuleTracker();
        String session = module.fetchSessionId();
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("001").setPageId("160301")
                .setPageParam(Collections.singletonMap("searchtype", "1")).postPageEvent();
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("001").setPageId("160301")
                .setBlockId("200853").setPositionId("2").setSourceId("src-1").postClickEvent();
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("001").setPageId("280136").postPageEvent();
        ServicesEnv.await(() -> posted("280136", KwTrackModule.TYPE_PAGE) && posted("160301", KwTrackModule.TYPE_PAGE)
                && posted("160301", KwTrackModule.TYPE_CLICK));

        JsonObject page = event("160301", KwTrackModule.TYPE_PAGE);
        assertEquals(session, page.get("sessionid").getAsString());
        assertEquals("1", page.getAsJsonObject("pageparam").get("searchtype").getAsString());
        assertEquals("2", page.get("appid").getAsString());
        JsonObject click = event("160301", KwTrackModule.TYPE_CLICK);
        assertEquals("200853", click.get("clickid").getAsString());
        // a click naming a new source starts a new session, which the next page carries with the source
        JsonObject next = event("280136", KwTrackModule.TYPE_PAGE);
        assertNotEquals(session, next.get("sessionid").getAsString());
        assertEquals("src-1", next.get("sourceid").getAsString());
        assertNotEquals(page.get("pvid").getAsString(), next.get("pvid").getAsString());
    }

    @Test
    public void aViewSeenLongEnoughIsPostedAsExposure() throws Exception {
        KwTrackModule module = start();
        seeExposures(module);
        ServicesEnv.await(() -> !events("exposure_events", "positionid", "3").isEmpty());

        JsonObject exposure = events("exposure_events", "positionid", "3").get(0);
        assertEquals(KwTrackModule.TYPE_EXPOSURE, exposure.get("logtype").getAsString());
        assertEquals("280136", exposure.get("pagelevelid").getAsString());
        assertTrue(exposure.get("endtime").getAsLong() - exposure.get("starttime").getAsLong() >= 10);
        assertTrue(events("exposure_events", "positionid", "4").isEmpty());
    }

    @Test
    public void failedPostsAreKeptAndPostedInOneBatchAtTheNextStart() throws Exception {
        System.setProperty(KWServerSetting.KEY, "http://127.0.0.1:1");
        KwTrackModule offline = start();
        offline.beginTracker().setBizType("001").setPageId("160301").postPageEvent();
        offline.beginTracker().setBizType("001").setPageId("160301")
                .setBlockId("200003").postClickEvent();
        seeExposures(offline);
        ServicesEnv.await(() -> query(() -> offline.getTrackDb().trackDao().queryAll().size()) == 2
                && query(() -> offline.getTrackDb().exposureDao().queryAll().size()) == 1);

        System.setProperty(KWServerSetting.KEY, env.server.url());
        KwTrackModule online = start();
        ServicesEnv.await(() -> posted("160301", KwTrackModule.TYPE_PAGE) && posted("160301", KwTrackModule.TYPE_CLICK)
                && events("exposure_events", "positionid", "3").size() == 1);
        ServicesEnv.await(() -> query(() -> online.getTrackDb().trackDao().queryAll().isEmpty()
                && online.getTrackDb().exposureDao().queryAll().isEmpty()));
    }

    /** Room refuses queries on the main thread. */
    private static <T> T query(Callable<T> q) {
        try {
            return Executors.newSingleThreadExecutor().submit(q).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
