package com.quarinex.kidim.bi;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.IAppProxy;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;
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
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Inserting a coupon or a store into a chat: the coupon dialog lists the user's coupons of the
 * tab's type, the store dialog the stores of the user's city nearest first; the picked one goes to the
 * chat (on the event bus) as a card and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertCouponStoreTest {

    private ImTestEnv env;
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
        env = new ImTestEnv();
        Events.register(picked);
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stop() {
        Events.unregister(picked);
        KWInternal.getInstance().setAppProxy(null);
        KidLocation here = KidLocationManager.getInstance(RuntimeEnvironment.getApplication()).requestLocationOnlyCache();
        here.setLatitude(null);
        here.setLongitude(null);
        env.stop();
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
    public void theNearestStoreOfTheCityGoesToTheChat() {
        KWInternal.getInstance().setAppProxy((IAppProxy) Proxy.newProxyInstance(IAppProxy.class.getClassLoader(),
                new Class<?>[]{IAppProxy.class}, (proxy, method, args) ->
                        "getCityCode".equals(method.getName()) ? "310100" : "getCityName".equals(method.getName()) ? "上海" : null));
        KidLocation here = KidLocationManager.getInstance(RuntimeEnvironment.getApplication()).requestLocationOnlyCache();
        here.setLatitude("31.2304");
        here.setLongitude("121.4737");
        KWIMStoreListDialogFragment.kwShowDialog(chat);
        waitFor("the store dialog", () -> chat.getSupportFragmentManager().getFragments().size() == 1);
        Fragment dialog = chat.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = dialog.getView().findViewById(R.id.rv_kidim_kf_store_list);
        // the city's two stores, the other city's store is not offered
        waitFor("the city's stores", () -> list.getAdapter().getItemCount() == 2);
        click(list, R.id.rl_kf_store_item);
        waitFor("the store card", () -> picked.cards.size() == 1);
        KWIMChatStoreInfoMsgBody card = (KWIMChatStoreInfoMsgBody) picked.cards.get(0);
        assertEquals("s-3101", card.storeCode);
        assertEquals("人民广场店", card.storeName);
        waitFor("the dialog closes", () -> !dialog.isAdded());
    }

    /** Taps the view `id` of the list's first row. */
    private static void click(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(id).performClick();
    }
}
