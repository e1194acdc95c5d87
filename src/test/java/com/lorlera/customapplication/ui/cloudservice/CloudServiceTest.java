/*
 * Robolectric tests that drive a cloud service ask from an IM socket message, through
 * `CloudServiceActivity`, to the `KfChatActivity` desk. Each test logs in the environment and
 * starts the IM service on its server. Teardown destroys that service before stopping the
 * environment. `ask` builds a message of bus type 111 and sends it over the server's IM socket to
 * the test user. It then waits for the app to start `CloudServiceActivity` and builds that
 * activity from the captured intent. Taking a chat is checked through the server store
 * (`app_ui1_taken`, `im_messages`) and the intents the screens start.
 */
package com.lorlera.customapplication.ui.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.lorlera.customapplication.ui.cloudservice.activity.CloudServiceActivity;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.quarinex.kidim.util.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A customer asks the cloud service (IM message 111, over the IM socket): the ask shows and the employee takes the chat,
 * which opens on the desk and takes the employee's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    private AppTestEnv env;
    /**
     * Kept so `stop` can destroy the IM service that `start` created.
     */
    private ServiceController<KidImService> im;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
        im = ImTestEnv.startImService(env.server);
    }

    @After
    public void stop() {
        // Destroyed before the environment stops, the reverse of the order in which `start`
        // creates them.
        im.destroy();
        env.stop();
    }

    /** A customer's ask as the IM server sends it (message 111): the IM service the app starts opens its screen. */
    private CloudServiceActivity ask(String businessKey, String price) {
        JsonObject content = new JsonObject();
        content.addProperty("businessKey", businessKey);
        content.addProperty("storeId", "8001");
        content.addProperty("customerName", "孙女士");
        content.addProperty("demandDescription", "这款奶瓶适合几个月的宝宝？");
        content.addProperty("skuName", "宽口奶瓶 240ml");
        content.addProperty("skuPrice", price);
        // Two tags: the ask screen is expected to show one flex child per tag.
        content.add("userTagList", new Gson().toJsonTree(Arrays.asList("新手妈妈", "黑金会员")));
        content.addProperty("countDownTime", 30);
        JsonObject message = new JsonObject();
        message.addProperty("busType", "111");
        message.add("content", content);
        // The message text is the serialized JSON object, addressed to `AppTestEnv.USER`.
        env.server.sockets.im.send("customerId", AppTestEnv.USER, message.toString());
        Intent[] started = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so each poll pops one. Intents
        // for other screens are dropped until one for `CloudServiceActivity` arrives.
        AppTestEnv.waitFor("the ask's screen", () -> (started[0] = shadowOf(env.app).getNextStartedActivity()) != null
                && CloudServiceActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(CloudServiceActivity.class, started[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ChatMsg firstMessage(ListView list) {
        // Returns the first adapter item that is a `ChatMsg`, skipping items of other types. A
        // null adapter or no match gives null, which keeps the caller's poll going.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatMsg) {
                return (ChatMsg) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void takingTheAskedChatOpensItOnTheDesk() {
        CloudServiceActivity screen = ask("BK1001", "8900");
        assertEquals("孙女士", text(screen, R.id.tv_nickname));
        assertEquals("这款奶瓶适合几个月的宝宝？", text(screen, R.id.tv_question));
        assertEquals(2, ((FlexboxLayout) screen.findViewById(R.id.flex_box)).getChildCount());
        // The price "8900" is plain digits, so the price view is expected to show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_price).getVisibility());

        screen.findViewById(R.id.tv_order_receive).performClick();
        AppTestEnv.waitFor("the chat", screen::isFinishing);
        // After the ask screen finishes, the next started intent is the chat desk, carrying the
        // chat id from the server and the ask's business key.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(KfChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("CH1001", chat.getStringExtra(KfChatActivity.INTENT_CHATID));
        assertEquals("BK1001", chat.getStringExtra("businesskey"));

        KfChatActivity desk = Robolectric.buildActivity(KfChatActivity.class, chat).setup().get();
        // the chat opens with the customer's question, from the customer
        ListView said = ((ChatPullToLoadMoreListView) desk.findViewById(R.id.chat_listview_wrapper)).getListView();
        // A one-slot array lets the polling lambda hand the found message back to the test.
        ChatMsg[] first = new ChatMsg[1];
        AppTestEnv.waitFor("the question", () -> (first[0] = firstMessage(said)) != null);
        assertEquals("这款奶瓶适合几个月的宝宝？", first[0].getShowContent());
        assertEquals("c3004", first[0].getFromUserID());
        KWImInputBar bar = desk.findViewById(R.id.kw_im_input_bar);
        // The edit view is polled because it may still be null right after setup.
        AppTestEnv.waitFor("input bar ready", () -> bar.getEditView() != null);
        bar.getEditView().setText("3个月以上都可以用");
        bar.getSendView().performClick();
        // Two messages for BK1001: the customer's question and the employee's reply. The second
        // one is addressed to the customer's contact id.
        AppTestEnv.waitFor("the reply", () -> env.server.store.find("im_messages", "businessKey", "BK1001").size() == 2);
        assertEquals("c3004", env.server.store.find("im_messages", "businessKey", "BK1001").get(1).get("contactId").getAsString());
        // the desk's evaluation texts (CMS) are kept for inviting a comment
        AppTestEnv.waitFor("the evaluation texts", () -> "评价".equals(PreferencesUtil.getPreferences(env.app).getString("im_evalute_event", null)));
    }

    @Test
    public void aChatAlreadyTakenIsToldAndTheAskStays() {
        // The first take goes through its own ask screen. Polling for a non-empty `app_ui1_taken`
        // confirms the server recorded it.
        ask("BK1001", "8900").findViewById(R.id.tv_order_receive).performClick();
        AppTestEnv.waitFor("the first take", () -> !env.server.store.all("app_ui1_taken").isEmpty());

        // The same business key is asked again, this time with the price text "8.9元".
        CloudServiceActivity second = ask("BK1001", "8.9元");
        // a price that is not plain digits is not shown
        assertEquals(View.GONE, second.findViewById(R.id.tv_price).getVisibility());
        second.findViewById(R.id.tv_order_receive).performClick();
        // `String.valueOf` turns a missing toast into the text "null", so the poll compares safely
        // until the toast appears.
        AppTestEnv.waitFor("the answer", () -> "该顾客已被接待".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(second.isFinishing());
        // Only the prefix of the button text is checked.
        assertTrue(text(second, R.id.tv_order_receive).startsWith("立即接单"));
    }
}
