/*
 * Follows one share from the call that starts ShareActivity to the QR poster. Each activity is
 * built from the intent the previous one started. The test clicks the QR channel and waits for the
 * poster intent, then checks the poster's title, its code image, the switch between the large and
 * single code and the save toast.
 */
package com.lorlera.customapplication.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.outcomm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a link as a QR poster: the app's share (kwsharing) opens ShareActivity; its QR channel
 * asks the server for the share key, then ShareBarActivity shows the title and the link's QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class QrPosterShareTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aLinkSharedAsQrPosterShowsItsCode() {
        Activity host = AppTestEnv.host();
        ShareActivity.startActivity(host, "夏季特惠", "全场满减", "https://h5.shop.example/goods.html?skuid=50001",
                "https://img.shop.example/50001.png", null, null, null, true);
        // startActivity only records the intent on the host, and the share screen is then built
        // from that intent so it receives the same extras.
        Intent shareIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();

        android.view.View qrChannel = share.findViewById(R.id.ly_share_bar);
        // The channels appear only after layout, so the test waits until the channel is shown with
        // a height before clicking it.
        AppTestEnv.waitFor("the channels", () -> qrChannel.isShown() && qrChannel.getHeight() > 0);
        qrChannel.performClick();
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent from the queue, so a second call would return null.
        Intent[] poster = new Intent[1];
        AppTestEnv.waitFor("the QR poster", () -> (poster[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals(ShareBarActivity.class.getName(), poster[0].getComponent().getClassName());
        assertEquals("夏季特惠", poster[0].getStringExtra("title"));

        ShareBarActivity bar = Robolectric.buildActivity(ShareBarActivity.class, poster[0]).setup().get();
        assertEquals("夏季特惠", ((TextView) bar.findViewById(R.id.titleTv)).getText().toString());
        // A background on the code view shows that the QR image has been set.
        assertNotNull(bar.findViewById(R.id.barIv).getBackground());
        // one code at a time: 换一换 twice leaves the large code alone, and the poster is saved as shown
        View code = bar.findViewById(R.id.barIv), single = bar.findViewById(R.id.barIv_signle), save = bar.findViewById(R.id.ly_share_bar);
        AppTestEnv.waitFor("the poster's buttons", () -> save.isShown() && save.getHeight() > 0);
        // The single code starts hidden. After two taps on change, the single code is shown and
        // the large one is hidden.
        assertFalse(single.isShown());
        bar.findViewById(R.id.ly_share_change).performClick();
        bar.findViewById(R.id.ly_share_change).performClick();
        assertTrue(single.isShown() && !code.isShown());
        save.performClick();
        // Only the start of the toast text is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已成功保存"));
    }
}
