/*
 * Robolectric tests that host one task column in a bare activity against the logged-in test
 * server, then read the column's adapter and the counts it reports. `open` builds the host and
 * creates the column with a callback that copies the pending, finished and expired counts into the
 * shared `counts` array. It then commits the column synchronously, so its view exists on return.
 * Data arrives asynchronously, so every check on the list or the counts polls through
 * `AppTestEnv.waitFor`. `env` is logged in before each test and stopped after it.
 */
package com.lorlera.customapplication.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.TaskAdapter;
import com.lorlera.customapplication.ui.card.model.CardTaskType;
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel;
import com.quarinex.component.base.KidBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A column of the card home's tasks (RKCardTaskFragment, as the task card's pager makes it): the server's page of
 * tasks, pinned first, closed by the "no more" row; the counts for the tabs; pin / unpin.
 */
@RunWith(RobolectricTestRunner.class)
public class RKCardTaskFragmentTest {

    private AppTestEnv env;
    /**
     * Holds the last counts the column reported: index 0 pending, 1 finished, 2 expired. Each
     * callback overwrites all three.
     */
    private final int[] counts = new int[3];

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private RKCardTaskFragment open(CardTaskType type) {
        KidBaseActivity host = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
        RKCardTaskFragment column = RKCardTaskFragment.getInstance(type, (pending, finished, expired) -> {
            counts[0] = pending;
            counts[1] = finished;
            counts[2] = expired;
        });
        // `commitNow` runs the transaction before returning, so callers can use `requireView`
        // straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        return column;
    }

    private static TaskAdapter tasks(RKCardTaskFragment column) {
        // The cast relies on `rv_tasks` carrying a `TaskAdapter`. Before the adapter is set this
        // returns null and the caller's poll throws rather than waits.
        return (TaskAdapter) ((RecyclerView) column.requireView().findViewById(R.id.rv_tasks)).getAdapter();
    }

    @Test
    public void pendingTasksComePinnedFirstAndThePinCanBeMoved() {
        RKCardTaskFragment column = open(CardTaskType.UNCOMPLETED);
        // Waits for both conditions together: three items (the two pending tasks plus the end row)
        // and a pending count of 2 from the callback.
        AppTestEnv.waitFor("the tasks", () -> tasks(column).getItemCount() == 3 && counts[0] == 2);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[2]);
        RKCardDetailModel.Task first = tasks(column).getItem(0);
        assertEquals("K2", first.getTaskId());
        assertTrue(first.isTop());
        assertEquals("K1", tasks(column).getItem(1).getTaskId());
        // fewer than a page: the list ends with the "no more" row
        assertTrue(tasks(column).getItem(2).getEnd());

        // the row of K1 offers "pin"; pinning it moves it up on the refresh that follows
        RecyclerView list = column.requireView().findViewById(R.id.rv_tasks);
        // Measures and lays the list out at a fixed size so its rows get bound. Before a layout
        // pass, `findViewHolderForAdapterPosition` returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView pin = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_top);
        assertEquals(column.getString(R.string.to_top), pin.getText().toString());
        pin.performClick();
        // Polls both the server store, where K1's record must now have `isTop` true, and the
        // refreshed adapter. The adapter must still hold three items with K1 at position 0.
        AppTestEnv.waitFor("the pin", () -> env.server.store.first("app_card_tasks", "taskId", "K1").get("isTop").getAsBoolean()
                && tasks(column).getItemCount() == 3 && "K1".equals(tasks(column).getItem(0).getTaskId()));
    }

    @Test
    public void aColumnWithoutTasksShowsItsEmptyTip() {
        // Removes the record at index 3 of the seeded task collection before the column opens. The
        // expire column is then expected to be empty.
        env.server.store.all("app_card_tasks").remove(3);
        RKCardTaskFragment column = open(CardTaskType.EXPIRE);
        TextView empty = column.requireView().findViewById(R.id.tv_empty_desc);
        AppTestEnv.waitFor("the empty tip", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(column.getString(R.string.card_expire_task_empty_tip), empty.getText().toString());
        // `isShown` is false when the list or any ancestor is not visible, so this holds however
        // the list is hidden.
        assertFalse(column.requireView().findViewById(R.id.rv_tasks).isShown());
    }
}
