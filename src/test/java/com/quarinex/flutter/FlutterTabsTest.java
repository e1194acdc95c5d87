/*
 * Builds the home screen's Flutter tabs through HomePagerAdapter from menu items that carry only a
 * cmd link, attaches each tab to a bare FragmentActivity, and checks the Flutter engine it runs.
 * The checks cover its initial route, the app's method channels answering on that engine, and the
 * lifecycle calls it sends to Dart. Every test starts from a freshly logged-in AppTestEnv that
 * tearDown stops. FlutterDart either invokes a channel method on a tab's engine as Dart would, or
 * records the calls the native side sends on a channel.
 */
package com.quarinex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.modle.main.adapter.HomePagerAdapter;
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse;
import com.quarinex.flutter.fragment.FlutterHomeTextureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * The home's Flutter tabs (home, mine, tools), as HomePagerAdapter makes them after the app start; the mine tab's
 * WeCom card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlutterTabsTest {
    /**
     * Created per test in setUp and stopped in tearDown, so each test gets its own signed-in app
     * state.
     */
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Menu items with only the link set, since the adapter chooses each page from its link;
     * tabs("cmd=tabHome") gives one item and one page.
     */
    private static List<RKMineCmsMenuResponse.Item> tabs(String... links) {
        List<RKMineCmsMenuResponse.Item> items = new ArrayList<>();
        for (String link : links) {
            RKMineCmsMenuResponse.Item item = new RKMineCmsMenuResponse.Item();
            item.setLink(link);
            items.add(item);
        }
        return items;
    }

    private static FlutterHomeTextureFragment show(FragmentActivity activity, Fragment tab) {
        // commitNow attaches the tab synchronously, so its view and engine exist when the caller
        // reads them; the cast throws if the adapter made another fragment type.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (FlutterHomeTextureFragment) tab;
    }

    @Test
    public void flutterTabsRunTheirRoutesWithTheAppsChannels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomePagerAdapter adapter = new HomePagerAdapter(activity, tabs("cmd=tabHome", "cmd=tabMine", "cmd=tabTool"));
        assertEquals(3, adapter.getItemCount());
        // The route expected for each link, in the same order as the links passed to tabs.
        String[] routes = {"tabhome", "tabmine", "tabtool"};
        for (int i = 0; i < 3; i++) {
            FlutterHomeTextureFragment tab = show(activity, adapter.createFragment(i));
            // Only a prefix is checked: the route is the name, "?", then JSON whose first field is
            // the tab's uniqueId, e.g. tabhome?{"uniqueId":"…" with more fields allowed after it.
            assertTrue(tab.getInitialRoute().startsWith(routes[i] + "?{\"uniqueId\":\"" + tab.getUniqueId() + "\""));
            // A running Dart executor shows the engine was started with the route, not just
            // created.
            assertTrue(tab.getFlutterEngine().getDartExecutor().isExecutingDart());
            // the app's plugins answer on the engine: an unknown router call is not implemented
            assertTrue(FlutterDart.call(tab.getFlutterEngine(), "com.quarinex.app/router", "nothing", null).notImplemented);
        }
    }

    @Test
    public void mineTabShowsTheEmployeesWeComCard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A single mine tab at page index 0.
        FlutterHomeTextureFragment mine = show(activity, new HomePagerAdapter(activity, tabs("cmd=tabMine")).createFragment(0));
        Map<String, Object> card = new HashMap<>();
        card.put("empName", "Demo Staff");
        card.put("channelId", "pub_p_renke");
        // Sends showWeChatDialog with the card map on the dialog channel, just as the Dart side
        // would.
        FlutterDart.call(mine.getFlutterEngine(), "com.flutter.app/dialog", "showWeChatDialog", card);
        // The dialog appears asynchronously, so the test polls for the fragment tagged "wxDialog"
        // instead of asserting at once.
        AppTestEnv.waitFor("the card", () -> activity.getSupportFragmentManager().findFragmentByTag("wxDialog") != null);
        // The QR link ends in the card's channelId followed by one more path segment, as the stub
        // server answers it.
        assertEquals("https://workchat.example/qr/contact/pub_p_renke/1001",
                activity.getSupportFragmentManager().findFragmentByTag("wxDialog").requireArguments().getString("qrCode"));
    }

    @Test
    public void homeTabSkipsOnlyItsFirstAppearAndHearsTheAppGoToTheBackground() {
        // The controller is kept so the test can drive pause, stop, start and resume later.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FlutterHomeTextureFragment home = show(activity, new HomePagerAdapter(activity, tabs("cmd=tabHome")).createFragment(0));
        // Both listeners are attached before any visibility change, so each lifecycle call is
        // recorded in order.
        List<MethodCall> page = FlutterDart.listen(home.getFlutterEngine(), "pageChannel_" + home.getUniqueId());
        List<MethodCall> lifecycle = FlutterDart.listen(home.getFlutterEngine(), "pageLifecycleChannel_" + home.getUniqueId());

        // The first visible=true is the tab's first appearance and sends nothing; only the hide
        // and the second show reach Dart, giving [Disappear, Appear].
        home.setUserVisibleHint(true);
        home.setUserVisibleHint(false);
        home.setUserVisibleHint(true);
        assertEquals(Arrays.asList("Disappear", "Appear"), states(page));

        // Pausing and stopping sends Disappear then Background; starting and resuming sends
        // Foreground then Appear.
        controller.pause().stop();
        controller.start().resume();
        assertEquals(Arrays.asList("Disappear", "Background", "Foreground", "Appear"), states(lifecycle));
    }

    /**
     * Fails if any recorded call is not "lifecycle", and otherwise returns the calls' "state"
     * arguments in the order they were received.
     */
    private static List<Object> states(List<MethodCall> calls) {
        List<Object> states = new ArrayList<>();
        for (MethodCall call : calls) {
            assertEquals("lifecycle", call.method);
            states.add(call.argument("state"));
        }
        return states;
    }
}
