/*
 * Robolectric tests for picking something to insert into a chat: an order from the order picker,
 * and goods from an order to share. Each test drives real activities, waits with waitFor for their
 * asynchronous loads, then taps rows and checks what comes out. A Picked listener is registered on
 * the event bus before each test and unregistered after it, so it collects only the order cards
 * posted during that test. The second test goes through the app router: opening a command on a
 * host activity records a started intent, which is read back from the host's shadow and built into
 * the activity under test.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.bi.productorder.activity.KWIMChooseProductActivity;
import com.quarinex.kidim.bi.productorder.activity.KWIMProductListActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Inserting an order into a chat (cmd ktalkorderlist opens KWIMOrderListActivity): the user's orders,
 * newest first; the picked one goes to the chat as an order card and the picker closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertIntoChatTest {

    private final ImTestEnv env = new ImTestEnv();
    /**
     * JUnit makes a new instance for each test, so every test starts with its own empty collector.
     */
    private final Picked picked = new Picked();

    /** What the chat screen receives (it listens on the event bus). */
    public static class Picked {
        /**
         * Cards are appended in arrival order, so index 0 is the first one posted; the test reads
         * the list only by polling with waitFor and after it.
         */
        final List<ChatCommodityOrderMsgBody> orders = new ArrayList<>();

        public void onEventMainThread(ChatCommodityOrderMsgBody body) {
            orders.add(body);
        }
    }

    @Before
    public void start() throws Exception {
        // Registered before any activity is built, so a card posted during setup or by the first
        // click is not missed.
        Events.register(picked);
    }

    @After
    public void stop() {
        // Unregistering stops this instance from collecting cards posted in later tests.
        Events.unregister(picked);
    }

    @Test
    public void thePickedOrderGoesToTheChatAsACard() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the list is looked up.
        KWIMOrderListActivity picker = Robolectric.buildActivity(KWIMOrderListActivity.class).setup().get();
        final RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The adapter may be attached after the view exists, hence the null check; at least two
        // orders are needed for newest-first to mean anything.
        waitFor("the user's orders", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Robolectric does not lay views out by itself; measuring and laying out at 1080x1920
        // makes the RecyclerView bind view holders, without which findViewHolderForAdapterPosition
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 0 is the newest order; the click goes to the row's inner rl_item view rather
        // than the item view itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        waitFor("the order card", () -> picked.orders.size() == 1);
        ChatCommodityOrderMsgBody card = picked.orders.get(0);
        // the newest of the user's orders; another user's order is not offered
        assertEquals("D20261201", card.number);
        assertEquals("已发货", card.status);
        // isFinishing is true once the picker has called finish, which the pick must do along with
        // posting the card.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void anOrdersGoodsAreOfferedToShareAndSharedGoodsShowTheirPrices() {
        Activity host = ImTestEnv.host();
        // kwOpenRouter returns true when the command was handled; orderId names the order whose
        // goods are listed.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imchoosegoods&orderId=D20261201"));
        // getNextStartedActivity takes the intent the router started, so the chooser is built with
        // the router's extras.
        KWIMChooseProductActivity choose = Robolectric.buildActivity(KWIMChooseProductActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView goods = choose.findViewById(R.id.rv_kidim_order_select_list);
        waitFor("the order's goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        // a product picked, the confirm under the list (确定) offers it to share
        ImTestEnv.layout(choose.getWindow().getDecorView());
        // The decor view was laid out just before, which gives the list children, so getChildAt(0)
        // is the first row; checking its box selects that product.
        goods.getChildAt(0).findViewById(R.id.cb_kidim_select_product_order).performClick();
        TextView sure = choose.findViewById(R.id.tv_sure_order_list);
        // Shown, enabled and a non-zero height together prove the confirm is really visible and
        // tappable, not merely present in the layout.
        assertTrue(sure.isShown() && sure.isEnabled() && sure.getHeight() > 0);
        assertEquals(choose.getString(R.string.im_sure), sure.getText().toString());
        sure.performClick();
        // The share sheet is a fragment, so its appearance in the fragment manager is what shows
        // the confirm click took effect.
        waitFor("the share sheet", () -> !choose.getSupportFragmentManager().getFragments().isEmpty());

        // One shared product as the router receives it; its sold price 5990 is expected below as
        // ¥59.9.
        String shared = "[{\"itemSkuId\":\"300101\",\"itemTitle\":\"婴儿湿巾\",\"itemLogo\":\"\",\"itemSoldPrice\":\"5990\"}]";
        // Title and JSON list are URI-encoded so their quotes, brackets and non-ASCII characters
        // survive as query parameters.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imusersharegoods&orderTitle=" + Uri.encode("阿雅分享的商品") + "&orderList=" + Uri.encode(shared)));
        KWIMProductListActivity list = Robolectric.buildActivity(KWIMProductListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_kidim_order_list);
        // The same explicit measure and layout as for the order list, so the rows exist to be
        // read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // 5990 / 100 = 59.90, shown with the currency sign and without the trailing zero.
        assertEquals("¥59.9", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_kidim_order_product_price)).getText().toString());
    }
}
