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
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.ImNumEvent;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.main.view.HomeTabView;
import com.lorlera.customapplication.modle.splash.LauncherActivity;
import com.lorlera.customapplication.router.AppRouterCenterActivity;
import com.lorlera.customapplication.ui.childbutler.RKGrabBillActivity;
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.remindmsg.NotificationJumpActivity;
import com.quarinex.component.remindmsg.local.LocalMsg;
import com.quarinex.router.util.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: the splash leads to login or the home; the home's tabs come from the server and a cmd picks one; a deep
 * link or a push's link reaches its screen through the splash and the home.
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

        new SharePreferenceUtil(env.app).setCk("ck-1001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("rkhy://portal.example?cmd=personCenter"));
        splash = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LauncherActivity.SPLASH_MILLIS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());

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
