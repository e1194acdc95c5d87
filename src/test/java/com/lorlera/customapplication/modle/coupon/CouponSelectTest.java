/*
 * Drives the coupon picker end to end under Robolectric against the stub server that AppTestEnv
 * logs into before each test and stops after it. open() lets the picker's own starter record an
 * intent, then builds the picker from that intent. sendFirst() waits for the two coupons to load,
 * checks the first card's texts, taps it and confirms the dialog. The two tests differ only in the
 * member uid passed in: a known uid ends with the picker finishing and a send record on the
 * server, while an empty uid ends with a refusal toast and the picker still open.
 */
package com.lorlera.customapplication.modle.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.coupon.activity.CouponSelectActivity;
import com.lorlera.customapplication.modle.coupon.fragment.CouponItemFragment;
import com.quarinex.component.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sending a member one of the employee's coupons, as the IM chat's transfer action opens it. */
@RunWith(RobolectricTestRunner.class)
public class CouponSelectTest {

    /**
     * Created fresh for each test; its server's store is where the tests read back what the app
     * sent.
     */
    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private CouponSelectActivity open(String uid) {
        // Under Robolectric the static starter only records the intent on the application. The
        // intent is popped and handed to buildActivity, whose setup() runs the lifecycle through
        // resume, so the picker gets the same extras a real caller would put in.
        CouponSelectActivity.startActivity(env.app, uid);
        Intent started = shadowOf(env.app).getNextStartedActivity();
        return Robolectric.buildActivity(CouponSelectActivity.class, started).setup().get();
    }

    /** Taps the first coupon and answers the confirmation. */
    private static void sendFirst(CouponSelectActivity screen) {
        CouponItemFragment list = (CouponItemFragment) screen.getSupportFragmentManager().findFragmentById(R.id.coupon_container);
        // The list loads asynchronously. Waiting for exactly two items also fixes what adapter
        // position 0 holds for the assertions below.
        AppTestEnv.waitFor("the coupons", () -> list.getAdapter().getItemCount() == 2);
        RecyclerView rv = list.getRecyclerView();
        // Without a measure and layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("满200减30", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("30", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_price)).getText().toString());
        assertEquals("满¥200可使用", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_limit)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.coupon_ll).performClick();
        // Runs the queued main-thread work so the confirmation dialog fragment shown by the click
        // is committed and can be found below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ConfirmDialog confirm = null;
        // Scans every fragment of the activity; if several ConfirmDialogs were present, the last
        // one listed wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                confirm = (ConfirmDialog) f;
            }
        }
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aConfirmedCouponGoesToTheMemberAndClosesThePicker() {
        CouponSelectActivity screen = open("m2001");
        sendFirst(screen);
        AppTestEnv.waitFor("the picker to close", screen::isFinishing);
        // The send is read back from the server's store by the coupon's key and must carry the uid
        // the picker was opened for.
        JsonObject sent = env.server.store.first("app_m2_voucher_sends", "md5", "V5001");
        assertEquals("m2001", sent.get("uid").getAsString());
    }

    @Test
    public void aCouponTheServerRefusesSaysWhyAndStays() {
        // An empty uid makes the server refuse the send; the screen must show the server's message
        // and not finish.
        CouponSelectActivity screen = open("");
        sendFirst(screen);
        AppTestEnv.waitFor("the refusal", () -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
    }
}
