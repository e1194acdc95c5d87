package com.quarinex.kidim.bi;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfc.fragment.KWIMCouponItemFragment;
import com.quarinex.kidim.bi.kfc.fragment.KWIMCouponPageFragment;
import com.quarinex.kidim.bi.kfc.fragment.KWIMCouponSubFragment;
import com.quarinex.kidim.bi.kfc.fragment.KWIMStoreListDialogFragment;
import com.quarinex.kidim.msg.model.ChatCouponNewMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatStoreInfoMsgBody;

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
 * Inserting a coupon or a store into a chat: the coupon dialog lists the user's coupons of the
 * tab's type, the picked one goes to the chat (on the event bus) as a card and the dialog closes; the store
 * dialog lists the stores of the user's city, which the app does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertCouponStoreTest {

    private final ImTestEnv env = new ImTestEnv();
    private final Picked picked = new Picked();
    private FragmentActivity chat;

    /** What the chat screen receives. */
    public static class Picked {
        final List<Object> cards = new ArrayList<>();

        public void onEventMainThread(ChatCouponNewMsgBody body) {
            cards.add(body);
        }

        public void onEventMainThread(KWIMChatStoreInfoMsgBody body) {
            cards.add(body);
        }
    }

    @Before
    public void start() throws Exception {
        Events.register(picked);
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        Events.unregister(picked);
    }

    @Test
    public void thePickedCouponGoesToTheChat() {
        KWIMCouponPageFragment.kwShowDialog(chat);
        waitFor("the coupon dialog", () -> chat.getSupportFragmentManager().getFragments().size() == 1);
        Fragment page = chat.getSupportFragmentManager().getFragments().get(0);
        KWIMCouponSubFragment tabs = (KWIMCouponSubFragment) page.getChildFragmentManager().getFragments().get(0);
        KWIMCouponItemFragment online = (KWIMCouponItemFragment) tabs.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = online.getRecyclerView();
        // the user's two online coupons; the store coupon and another user's coupon are not offered
        waitFor("the user's coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        click(list, R.id.coupon_ll);
        waitFor("the coupon card", () -> picked.cards.size() == 1);
        ChatCouponNewMsgBody card = (ChatCouponNewMsgBody) picked.cards.get(0);
        assertEquals("纸尿裤满减券", card.couponName);
        assertEquals("20", card.amount);
        waitFor("the dialog closes", () -> !page.isAdded());
    }

    @Test
    public void withoutTheUsersCityTheStoreDialogOffersNoStore() {
        // the app's IAppProxy knows no city (getCityCode, getCityName): the stores are asked for no city
        KWIMStoreListDialogFragment.kwShowDialog(chat);
        waitFor("the store dialog", () -> chat.getSupportFragmentManager().getFragments().size() == 1);
        View dialog = chat.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor("no store", () -> dialog.findViewById(R.id.ll_kidim_kf_empty_store_list).getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.im_unknown), ((TextView) dialog.findViewById(R.id.tv_kidim_kf_current_city)).getText().toString());
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.rv_kidim_kf_store_list)).getAdapter().getItemCount());
        assertTrue(picked.cards.isEmpty());
    }

    /** Taps the view `id` of the list's first row. */
    private static void click(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }
}
