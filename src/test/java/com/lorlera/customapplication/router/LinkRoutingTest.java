/*
 * Checks where links land by handing them to the app's entry points from a host activity:
 * RkhyIntercepterHelper, the KWInternal interceptor, the push handler and the mini-program helper.
 * Each check then reads the next intent Robolectric recorded as started from that host.
 * openedScreen pairs one send with one read, so each link's intent is consumed before the next
 * link is sent. A link that starts nothing yields null.
 */
package com.lorlera.customapplication.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.PLZJH5Activity;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.chat.activity.KWNoticeActivity;
import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.KWPrintPriceTagScanActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.PlzjScanActivity;
import com.lorlera.customapplication.push.PushHandler;
import com.lorlera.customapplication.rn.KidReactActivity;
import com.lorlera.customapplication.util.KWWxMiniProgramUtil;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidpush.model.KidPushResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link from H5, IM, CMS or a push goes through the app's interceptor chain (RkhyIntercepter,
 * RouterInterceptor, then the H5 container) to its screen, with the cmd tables the app start
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    private AppTestEnv env;
    /**
     * The activity links are started from; shadowOf(host) keeps the queue of started intents that
     * opened() takes from.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
        host = AppTestEnv.host();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private Intent opened() {
        // Removes and returns the oldest intent started from the host, or null when none is
        // queued, so each call sees only one link's result.
        return shadowOf(host).getNextStartedActivity();
    }

    private String openedScreen(String link) {
        RkhyIntercepterHelper.interrupt(host, link);
        Intent intent = opened();
        // Null when nothing was started, or when the started intent names no component, as an
        // implicit intent does.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aCmdLinkOpensItsScreenWithTheLinksParameters() {
        // The cmd parameter picks the screen, and the link's other query parameters, here
        // from=cms, are passed on as string extras.
        RkhyIntercepterHelper.interrupt(host, "https://w.shop.example/page.html?cmd=imnoticelist&from=cms");
        Intent intent = opened();
        assertEquals(KWNoticeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cms", intent.getStringExtra("from"));
    }

    @Test
    public void theAppsOwnTablesAreRegistered() {
        // A bare cmd query with no scheme or host is enough to reach each table's screen.
        assertEquals(KWPrintPriceTagScanActivity.class.getName(), openedScreen("cmd=scanPrintPriceTag"));
        assertEquals(PlzjScanActivity.class.getName(), openedScreen("cmd=plzjScan"));
        assertEquals(FeedbackActivity.class.getName(), openedScreen("cmd=rkFeedBack"));
        assertEquals(KidReactActivity.class.getName(), openedScreen("cmd=hzwrn&moduleName=home"));
        assertEquals(PLZJH5Activity.class.getName(), openedScreen("cmd=rkScanCartWebView"));
    }

    @Test
    public void aLinkNoCmdTakesOpensInTheH5Container() {
        // A web link with no cmd falls through to the H5 container, which receives the full URL
        // under key_web_url.
        RkhyIntercepterHelper.interrupt(host, "https://h5.shop.example/activity/summer.html");
        Intent intent = opened();
        assertEquals(RkhyH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://h5.shop.example/activity/summer.html", intent.getStringExtra("key_web_url"));

        // plzjInterrupt sends the same kind of plain link to PLZJH5Activity instead.
        RkhyIntercepterHelper.plzjInterrupt(host, "https://w.store.example/index.html?list=3");
        assertEquals(PLZJH5Activity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void clockInAndPhoneLinksAreTakenBeforeTheRouter() {
        // The clock-in screen is matched by its class name given as a string.
        assertEquals("com.quarinex.rkfirstbundle.hitcard.activity.HitCardActivity", openedScreen("cmd=punchCard"));
        // as an H5 page hands its links to the chain
        KWInternal.getInstance().getInterceptor().intercept(new IUrlInterceptor.IContextProvider() {
            @Override
            public Context provideContext() {
                return host;
            }

            @Override
            public int provideId() {
                return 0;
            }
        }, "tel:02584001234", null, null);
        // The tel: link does not reach the router. It becomes an ACTION_VIEW intent whose data is
        // the number itself.
        Intent dial = opened();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:02584001234", dial.getDataString());
    }

    @Test
    public void aTappedPushOpensItsJumpUrl() {
        KidPushResponse push = new KidPushResponse();
        push.setJumpUrl("https://w.shop.example/page.html?cmd=imnoticelist");
        // A push's jump URL is routed like any other link, here to the notice list.
        new PushHandler().handMessage(0, host, push);
        assertEquals(KWNoticeActivity.class.getName(), opened().getComponent().getClassName());

        // A push with no jump URL starts nothing, so the queue stays empty.
        new PushHandler().handMessage(0, host, new KidPushResponse());
        assertNull(opened());
    }

    @Test
    public void aMiniProgramLinkWithTheOldKeysIsTakenToWeChat() {
        Bundle old = new Bundle();
        old.putString("username", "gh_0a1b2c3d4e5f");
        old.putString("mptype", "0");
        old.putString("key_web_url", "pages/index/index?from=rkhy");
        // The link is given with the old key names (username, mptype, key_web_url), and process is
        // expected to take it (true) even though it can only show the toast below.
        assertTrue(KWWxMiniProgramUtil.process(host, "wx0a1b2c3d4e5f6a7b", "openminip", old));
        // no WeChat on this device
        assertEquals(host.getString(R.string.share_no_wx_app), ShadowToast.getTextOfLatestToast());
    }
}
