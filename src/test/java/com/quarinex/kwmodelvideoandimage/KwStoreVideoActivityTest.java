/*
 * Drives the store video screen against the stub server of a logged-in test environment. It opens
 * the feed for store st1 and waits for the first row. It taps the like control and checks both the
 * row's count and the stored like record. It then follows the comment tap into the keyboard screen
 * and checks that the comment shows on the row and is stored. The server field is set again before
 * each test, and waitUntil runs the main looper's queued tasks so work posted there can finish.
 */
package com.quarinex.kwmodelvideoandimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.kwmodelvideoandimage.activity.KwKeyboardActivity;
import com.quarinex.kwmodelvideoandimage.activity.KwStoreVideoActivity;
import com.quarinex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Job: watch a store's video feed, like the video shown and comment on it from the keyboard page. */
@RunWith(RobolectricTestRunner.class)
public class KwStoreVideoActivityTest {
    /**
     * Set by start before each test; its store is read to confirm that the likes and comments the
     * screens sent were recorded.
     */
    private StubServer server;

    @Before
    public void start() {
        server = new AppTestEnv().login().server;
    }

    /**
     * Polls the condition for up to 10 seconds of wall time and runs every task queued on the main
     * looper between checks. A condition still false at the deadline fails the final assert
     * instead of hanging the test.
     */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsTheNewestVideo_aLikeAndACommentCountOnTheServer() {
        KwStoreVideoActivity activity = Robolectric.buildActivity(KwStoreVideoActivity.class,
                new Intent().putExtra("storecode", "st1")).setup().get();
        // Rows only exist once the adapter has data and has laid them out, which is why the next
        // line waits on position 0 before reading it.
        RecyclerView list = ((RefreshListFragment) activity.getSupportFragmentManager().findFragmentByTag("video_main_fragment")).getRecyclerView();
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New arrivals", text(item, R.id.tv_video_title));

        ((ViewGroup) item.findViewById(R.id.dig_view)).getChildAt(1).performClick();
        // The like control is the second child of dig_view; the wait ends once the row's like
        // count reads 1.
        waitUntil(() -> text(item, R.id.tv_dig_num).equals("1"));
        // The like is recorded under feed id v2, so the first row shown is video v2.
        assertEquals(1, server.store.find("video_digs", "feed_id", "v2").size());

        item.findViewById(R.id.tv_message).performClick();
        // Tapping the message field starts the keyboard screen instead of editing in place.
        // Robolectric only records started activities, so the intent is taken from the shadow and
        // built by hand.
        Intent keyboardIntent = shadowOf(activity).getNextStartedActivity();
        KwKeyboardActivity keyboard = Robolectric.buildActivity(KwKeyboardActivity.class, keyboardIntent).setup().get();
        ((EditText) keyboard.findViewById(R.id.tv_message)).setText("Nice shop");
        keyboard.findViewById(R.id.tv_input).performClick();
        // The keyboard screen is a separate activity, so this wait only passes once the comment
        // reaches the row in the store activity.
        waitUntil(() -> text(item, R.id.tv_comment_num).equals("1"));
        assertEquals("Nice shop", text(item, R.id.tv_message));
        assertEquals("Nice shop", server.store.first("video_comments", "feed_id", "v2").get("content").getAsString());
    }
}
