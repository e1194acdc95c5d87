package com.quarinex.kidim.bi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfc.order.KWIMOrderListActivity;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Inserting an order into a chat (cmd ktalkorderlist opens KWIMOrderListActivity): the user's orders,
 * newest first; the picked one goes to the chat as an order card and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertIntoChatTest {

    private final ImTestEnv env = new ImTestEnv();
    private final Picked picked = new Picked();

    /** What the chat screen receives (it listens on the event bus). */
    public static class Picked {
        final List<ChatCommodityOrderMsgBody> orders = new ArrayList<>();

        public void onEventMainThread(ChatCommodityOrderMsgBody body) {
            orders.add(body);
        }
    }

    @Before
    public void start() throws Exception {
        Events.register(picked);
    }

    @After
    public void stop() {
        Events.unregister(picked);
    }

    @Test
    public void thePickedOrderGoesToTheChatAsACard() {
        KWIMOrderListActivity picker = Robolectric.buildActivity(KWIMOrderListActivity.class).setup().get();
        final RecyclerView list = picker.findViewById(R.id.recycler_view);
        waitFor("the user's orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        waitFor("the order card", () -> picked.orders.size() == 1);
        ChatCommodityOrderMsgBody card = picked.orders.get(0);
        // the newest of the user's orders; another user's order is not offered
        assertEquals("D20261201", card.number);
        assertEquals("已发货", card.status);
        assertTrue(picker.isFinishing());
    }
}
