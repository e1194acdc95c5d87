/*
 * Robolectric tests of the childcare butler's two grab screens, each launched by `card` with an
 * `order_no` extra and set up against the logged-in test server. The store collection
 * `app_ui1_taken` records grabbed order keys. One test expects a grab to add G1001 there; another
 * pre-fills G1002 and expects the grab to fail and the screen to close. The screen's load and the
 * grab are asynchronous, so tests poll views or the store. The last test builds push result events
 * directly and checks how the redirect link gets the order number.
 */
package com.lorlera.customapplication.ui.childbutler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The childcare butler's grab cards: a customer order (103) and a pregnancy consult (112). */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
        // the card rings: the device plays any sound it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stop() {
        env.stop();
    }

    private static <T extends android.app.Activity> T card(Class<T> screen, String orderNo) {
        // Uses the test environment's host activity as the context for the screen's intent.
        Intent intent = new Intent(AppTestEnv.host(), screen).putExtra("order_no", orderNo);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void grabbingAQuestionOrderTakesItForTheEmployee() {
        RKGrabBillActivity screen = card(RKGrabBillActivity.class, "G1001");
        // `cl_root` turning visible marks the order as loaded.
        AppTestEnv.waitFor("the order", () -> screen.findViewById(R.id.cl_root).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.question_answer), text(screen.getWindow().getDecorView(), R.id.tv_order_type));
        assertEquals("王女士", text(screen.getWindow().getDecorView(), R.id.tv_name));
        // a childcare member, not blacklisted
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_childcare_member).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_black_member).getVisibility());
        ViewGroup body = screen.findViewById(R.id.sv_container);
        assertEquals("宝宝夜里总是哭闹怎么办？", text(body, R.id.tv_content));

        screen.findViewById(R.id.cv_grab_bill).performClick();
        // Checked right after the click and before any server answer: the label switches to the
        // grabbing text at once.
        assertEquals(screen.getString(R.string.killing_order), text(screen.getWindow().getDecorView(), R.id.tv_last_time));
        // A store entry keyed by the order number shows that the grab request reached the server.
        AppTestEnv.waitFor("the grab", () -> env.server.store.first("app_ui1_taken", "key", "G1001") != null);
        // taken: the card waits for the push of the result
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anOrderGrabbedByAnotherFailsAndCloses() {
        // Marks G1002 as already taken before the screen opens, so this grab is expected to be
        // refused.
        JsonObject taken = new JsonObject();
        taken.addProperty("key", "G1002");
        env.server.store.add("app_ui1_taken", taken);
        RKGrabBillActivity screen = card(RKGrabBillActivity.class, "G1002");
        AppTestEnv.waitFor("the order", () -> screen.findViewById(R.id.cl_root).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.goods_deliver_immediately), text(screen.getWindow().getDecorView(), R.id.tv_order_type));
        // The time row is the format string filled with the order's delivery time text.
        assertEquals(screen.getString(R.string.goods_deliver_time_format, "今天 18:00前"), text(screen.findViewById(R.id.sv_container), R.id.tv_time));

        screen.findViewById(R.id.cv_grab_bill).performClick();
        AppTestEnv.waitFor("the refusal", screen::isFinishing);
        assertEquals(screen.getString(R.string.kill_order_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardWithoutOrderNumberClosesAtOnce() {
        // With an empty order number the screen finishes during setup, so no waiting is needed.
        RKGrabBillActivity screen = card(RKGrabBillActivity.class, "");
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.order_no_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pregnancyConsultShowsTheMumAndOpensTheConsultChat() {
        RkGrabPregnantActivity screen = card(RkGrabPregnantActivity.class, "P1001");
        AppTestEnv.waitFor("the consult", () -> "孕32周，脚肿正常吗？".equals(text(screen.getWindow().getDecorView(), R.id.tv_question)));
        // no nickname: the customer's name; trying to conceive
        assertEquals("赵女士", text(screen.getWindow().getDecorView(), R.id.name));
        assertEquals("备孕中", text(screen.getWindow().getDecorView(), R.id.desc));
        screen.findViewById(R.id.view_content).performClick();
        // The click on the consult closes the card synchronously.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushResultLinkCarriesTheOrderNumber() {
        // Worked examples. A link that already has a query gets `&orderNo=7`, and a link without
        // one gets `?orderNo=7`. A null order number leaves the link unchanged.
        assertEquals("https://a.example/chat?x=1&orderNo=7", new RKGrabBillPushResultEvent(true, "https://a.example/chat?x=1", "7").getRedirectUrl());
        assertEquals("https://a.example/chat?orderNo=7", new RKGrabBillPushResultEvent(true, "https://a.example/chat", "7").getRedirectUrl());
        assertEquals("https://a.example/chat", new RKGrabBillPushResultEvent(true, "https://a.example/chat", null).getRedirectUrl());
    }
}
