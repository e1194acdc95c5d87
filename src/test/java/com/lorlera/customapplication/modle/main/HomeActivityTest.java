package com.lorlera.customapplication.modle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.ImNumEvent;
import com.lorlera.customapplication.modle.chat.fragment.MessageFragment;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.main.view.HomeTabView;
import com.lorlera.customapplication.modle.splash.LauncherActivity;
import com.lorlera.customapplication.router.AppRouterCenterActivity;
import com.lorlera.customapplication.ui.childbutler.RKGrabBillActivity;
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.remindmsg.NotificationJumpActivity;
import com.quarinex.component.remindmsg.local.LocalMsg;
import com.quarinex.hhc.kit.KWeb;
import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.router.util.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: the splash fetches the app's config and leads to login or the home; the home's tabs come from the
 * server, each with its own art, a cmd picks one and the chosen page loads; a deep link or a push's link reaches its
 * screen through the splash and the home.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        // the config turns the H5 offline packages on: off again (as KWHybriderTest leaves them)
        KWeb.init(env.app, "https://static.example/data/front/cache/rkhy/setting.json", false, false, false);
        KWeb.closeKCache();
        env.stop();
    }

    @Test
    public void splashLeadsToLoginThenToTheHomeOnceLoggedIn() {
        assertEquals(LauncherActivity.class.getName(), RouterUtils.getAppSplash(env.app));

        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_MILLIS));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // on the way the splash fetched the app's config: its urls and switches are kept, the H5 packages are on
        SharePreferenceUtil prefs = new SharePreferenceUtil(env.app);
        AppTestEnv.waitFor("the config", () -> "https://w.example/rkhy/feedback".equals(prefs.getFeedBackUrlCMSInfo()));
        assertTrue(prefs.getH5Switch());
        assertTrue(KWebConfig.TURN_ON);
        assertEquals("https://static.example/data/front/cache/rkhy/setting.json", KWebConfig.CONFIG_UPDATEURL);

        prefs.setCk("ck-1001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rkhy://portal.example?cmd=personCenter"));
        splash = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());

        // the analysis tab shows the config's page
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomeTabView tabs = home.findViewById(R.id.home_tab_view);
        AppTestEnv.waitFor("the tabs", () -> tabs.getChildCount() == 7);
        tabs.getChildAt(2).performClick();
        AppTestEnv.waitFor("the analysis page", () -> page(home, KidH5Fragment.class) != null);
        assertEquals("https://w.example/rkhy/analysis", shadowOf(page(home, KidH5Fragment.class).getWebview()).getLastLoadedUrl());

        // the app's own way home (IAppProxy.openHome) opens it too
        Activity host = AppTestEnv.host();
        KWInternal.getInstance().getAppProxy().openHome(host);
        assertEquals(HomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsComeFromTheServerAndACmdPicksOne() {
        Intent intent = new Intent(env.app, HomeActivity.class).putExtra("cmd", "tabNews");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        HomeTabView tabs = home.findViewById(R.id.home_tab_view);
        ViewPager2 pager = home.findViewById(R.id.home_view_pager);

        AppTestEnv.waitFor("the tabs", () -> tabs.getChildCount() == 7);
        assertEquals(7, pager.getAdapter().getItemCount());
        assertEquals(1, tabs.getCurrentIndex());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("cmd=tabNews", tabs.getCurrentTabLink(tabs.getCurrentIndex()));
        // the messages page is told it is shown and loads its session list
        AppTestEnv.waitFor("the sessions", () -> page(home, MessageFragment.class) != null);
        // each tab has its own art, the chosen one a stronger shade of it
        Set<Integer> art = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            art.add(art(tabs, i));
        }
        assertEquals(7, art.size());
        assertEquals(R.drawable.home_tab_news_on, art(tabs, 1));
        // the tabs are kept for the next start (the login screen clears them)
        assertNotNull(new SharePreferenceUtil(env.app).getTabCmsData());

        // open a tab by cmd while the home runs: "cmd=tabRenKe" and "tabRenKe" both name it
        controller.newIntent(new Intent().putExtra("tab", "cmd=tabRenKe"));
        assertEquals(3, pager.getCurrentItem());
        // an unknown tab leaves the shown one
        controller.newIntent(new Intent().putExtra("cmd", "tabNone"));
        assertEquals(3, pager.getCurrentItem());

        // the IM's unread count shows on the messages tab
        Events.post(new ImNumEvent("5"));
        TextView badge = tabs.getChildAt(1).findViewById(R.id.tv_tab_indicator);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        // an order to grab pushed by the IM opens its card
        Events.post(new RKGrabBillPushEvent("O1001"));
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(RKGrabBillActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("O1001", card.getStringExtra("order_no"));

        // switch by tapping a tab
        tabs.getChildAt(5).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertEquals("cmd=tabMine", tabs.getCurrentTabLink(tabs.getCurrentIndex()));
        assertEquals(R.drawable.home_tab_news, art(tabs, 1));
        assertEquals(R.drawable.home_tab_mine_on, art(tabs, 5));
    }

    @Test
    public void aHomeStartedOnTheMessagesTabShowsItsCountsOnceItHasItsView() throws Exception {
        // the tabs kept from a start before: the home shows them, and tells the chosen page, while it is made
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppTestEnv.waitFor("the tabs kept", () -> !android.text.TextUtils.isEmpty(new SharePreferenceUtil(env.app).getTabCmsData()));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(env.app, HomeActivity.class).putExtra("cmd", "cmd=tabNews")).create();
        // answers that come before the pager has made the page's view
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        controller.start().resume().visible();
        AppTestEnv.waitFor("the calls' count", () -> controller.get().findViewById(R.id.tel_num_tv) != null
                && "2".equals(((TextView) controller.get().findViewById(R.id.tel_num_tv)).getText().toString()));
    }

    @Test
    public void eachTabsCmdOpensTheHomeOnItsTab() {
        Activity host = AppTestEnv.host();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ViewPager2 pager = home.findViewById(R.id.home_view_pager);
        AppTestEnv.waitFor("the tabs", () -> ((HomeTabView) home.findViewById(R.id.home_tab_view)).getChildCount() == 7);
        String[] cmds = {"tabHome", "tabNews", "tabAnalysis", "tabRenKe", "tabRenDan", "tabMine", "tabTool"};
        for (int i = cmds.length - 1; i >= 0; i--) {
            // a link, or the cmd alone as the app's code opens it
            String cmd = i % 2 == 1 ? "https://w.shop.example?cmd=" + cmds[i] : cmds[i];
            assertTrue(cmd, KWInternal.getInstance().getRouter().kwOpenRouter(host, cmd));
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
            controller.newIntent(opened);
            assertEquals(cmd, i, pager.getCurrentItem());
        }
    }

    private static <T> T page(HomeActivity home, Class<T> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static int art(HomeTabView tabs, int i) {
        return shadowOf(((ImageView) tabs.getChildAt(i).findViewById(R.id.iv_tab_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDeepLinkOrAPushsLinkOpensItsScreenFromAColdStart() {
        new SharePreferenceUtil(env.app).setCk("ck-1001");
        Uri link = Uri.parse("rkhy://portal.example?cmd=personCenter");
        // the app's home is not running: the trampoline starts the splash with the link, which hands it to the home
        Activity trampoline = Robolectric.buildActivity(AppRouterCenterActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent splash = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(link, splash.getData());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(env.app, HomeActivity.class).setData(link)).setup().get();
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a push's notification tapped on a cold start: its link rides on the launcher intent to the home
        LocalMsg msg = new LocalMsg();
        msg.setJumpUrl("https://portal.example?cmd=personCenter");
        Intent tap = new Intent().putExtra(NotificationJumpActivity.KEY_MSG_OBJECT, msg);
        NotificationJumpActivity jump = Robolectric.buildActivity(NotificationJumpActivity.class, tap).create().get();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, shadowOf(jump).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_MILLIS));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example?cmd=personCenter&k_source=notification", next.getDataString());
    }
}
