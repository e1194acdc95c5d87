/*
 * Builds a KWRouter through its Builder with two cmd tables and a Recorder acting as path-replace
 * and degrade service, and optionally as interceptor. It then checks navigation by cmd, by URL and
 * by path, through both the returned IKWRouter and Router.getInstance(). CmdValueCenter and
 * Warehouse are reached statically, and tearDown calls destroy on the shared Router instance after
 * each test. Started activities are read with getNextStartedActivity, which takes each one off the
 * queue.
 */
package com.quarinex.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.router.core.CmdValueCenter;
import com.quarinex.router.core.Warehouse;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.callback.NavigationCallback;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.IInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KWRouterTest {

    /** A cmd table like the app's RouterForXxx ones. */
    static class ListTable implements IKWCmdValue {
        @Override
        public Class<?> kwFindValueByCmd(String cmd) {
            // ListTable answers "kwlist" and "shared", and PlainTable answers "shared" and
            // "plain". That gives "shared" two candidates for the priority test.
            return "kwlist".equals(cmd) || "shared".equals(cmd) ? ListActivity.class : null;
        }
    }

    static class PlainTable implements IKWCmdValue {
        @Override
        public Class<?> kwFindValueByCmd(String cmd) {
            return "shared".equals(cmd) || "plain".equals(cmd) ? Activity.class : null;
        }
    }

    /** Records what the router reports, and what it hands to services and interceptors. */
    static class Recorder implements NavigationCallback, DegradeService, PathReplaceService, IInterceptor {
        /**
         * Tests compare this list's toString, so both order and wording matter.
         */
        final List<String> events = new ArrayList<>();

        @Override public void onFound(Postcard p) { events.add("found"); }
        @Override public void onLost(Postcard p) { events.add("lost"); }
        @Override public void onArrival(Postcard p) { events.add("arrival"); }
        @Override public void onInterrupt(Postcard p) { events.add("interrupt"); }
        @Override public void init(Context context) { }
        @Override public void onLost(Context context, Postcard p) { events.add("degrade " + p.getPath()); }
        /**
         * Rewrites only "old" to "kwlist" and passes every other path through unchanged.
         */
        @Override public String forString(String path) { return "old".equals(path) ? "kwlist" : path; }

        @Override
        public void process(Context context, Postcard p, InterceptorCallback callback) {
            events.add("intercept " + p.getDestinationKey());
            // Like KWRouterInterceptorWithIm: interrupt, then continue as well.
            callback.onInterrupt(null);
            callback.onContinue(p);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private IKWRouter buildRouter(Recorder recorder, boolean intercept) {
        KWRouter.Builder builder = new KWRouter.Builder().setScheme("rkhy").setApplication(app)
                .kwAddCmdValue(new ListTable()).kwAddCmdValue(new PlainTable())
                .setPathReplaceService(recorder).setDegradeService(recorder);
        if (intercept) {
            builder.kwAddInterceptor(recorder);
        }
        return builder.build();
    }

    @After
    public void tearDown() {
        Router.openDebug();
        Router.getInstance().destroy();
    }

    @Test
    public void opensScreenByCmdAndByUrl_unknownCmdIsNotHandled() {
        IKWRouter router = buildRouter(new Recorder(), false);
        Bundle bundle = new Bundle();
        bundle.putString("id", "7");

        assertTrue(router.kwOpenRouter(app, "kwlist", bundle));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
        // The router is called with the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertTrue(router.kwOpenRouter(app, "rkhy://m.shop.example/p?cmd=kwlist&id=8&scheme=https"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("id"));
        assertEquals("https://m.shop.example/p?cmd=kwlist&id=8&scheme=https", intent.getStringExtra(AbstractRouter.RAW_PATH));

        assertFalse(router.kwOpenRouter(app, "nosuchcmd", null));
        assertFalse(router.kwOpenRouter(app, "https://m.shop.example/p?cmd=nosuchcmd"));
        // Neither unknown form starts anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstCmdTableThatKnowsTheCmdWins() {
        buildRouter(new Recorder(), false);
        CmdValueCenter.addCmdValue(new PlainTable()); // a second table of the same class is ignored
        // "shared" resolves to ListActivity because ListTable was added first.
        assertEquals(ListActivity.class, CmdValueCenter.findValueByCmd("shared"));
        assertEquals(Activity.class, CmdValueCenter.findValueByCmd("plain"));
        assertNull(CmdValueCenter.findValueByCmd("nosuchcmd"));
    }

    @Test
    public void interceptorInterruptStopsNavigation_greenChannelSkipsIt() {
        Recorder recorder = new Recorder();
        buildRouter(recorder, true);

        Object result = Router.getInstance().build("https://m.shop.example/p?cmd=kwlist").navigation(app, recorder);
        assertNotNull(result); // an interrupt still counts as handled
        assertNull(shadowOf(app).getNextStartedActivity());
        // The interceptor calls onContinue after onInterrupt, yet no arrival is recorded and no
        // activity starts.
        assertEquals("[found, intercept kwlist, interrupt]", recorder.events.toString());

        // greenChannel skips the interceptors, so the same recorder no longer blocks the start.
        Router.getInstance().build("kwlist").greenChannel().navigation(app);
        assertEquals(ListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pathReplaceAndPathRoutes() {
        buildRouter(new Recorder(), false);
        // forString turns "old" into "kwlist" before the cmd lookup.
        Router.getInstance().build("old").navigation(app);
        assertEquals(ListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A route put straight into Warehouse.routes for a Fragment class is built by navigation()
        // without a context, with withString values as its arguments.
        Warehouse.routes.put("openness/home", androidx.fragment.app.Fragment.class);
        Object fragment = Router.getInstance().build("openness/home").withString("k", "v").navigation();
        assertEquals("v", ((androidx.fragment.app.Fragment) fragment).getArguments().getString("k"));
    }

    @Test
    public void lostRouteGoesToCallbackOrToDegradeServiceForUrls() {
        Recorder recorder = new Recorder();
        buildRouter(recorder, false);
        assertNull(Router.getInstance().build("nosuchcmd").navigation(app, recorder));
        Router.getInstance().build("nosuchcmd").navigation(app);
        Router.getInstance().build("https://m.shop.example/page").navigation(app);
        // With a callback, a lost cmd goes only to onLost. Without a callback, a lost plain cmd
        // records nothing, while a lost URL reaches the degrade service.
        assertEquals("[lost, degrade https://m.shop.example/page]", recorder.events.toString());
    }
}
