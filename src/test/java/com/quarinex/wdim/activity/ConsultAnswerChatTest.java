package com.quarinex.wdim.activity;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.wdim.R;
import com.quarinex.wdim.dialog.WDIMHintDialog;
import com.quarinex.wdim.view.WDIMStausView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consult chat (cmd imconsulttalk, WDIMQuestionAnswerUserActivity) as the store's expert (the signed-in user
 * u1001 of app rkhy) answers user u3001: the consult's state comes from the server, the expert ends it; the server's
 * commands start and end the countdown; the state bar counts down.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultAnswerChatTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppTestEnv env;

    @Before
    public void start() {
        env = new AppTestEnv().login();
    }

    private WDIMQuestionAnswerUserActivity open(String user) {
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(app, "https://api.router.example?cmd=imconsulttalk&userid=" + user));
        return Robolectric.buildActivity(WDIMQuestionAnswerUserActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static int shown(WDIMQuestionAnswerUserActivity chat, int id) {
        return chat.findViewById(id).getVisibility();
    }

    @Test
    public void theExpertSeesTheConsultGoingOnAndEndsIt() {
        WDIMQuestionAnswerUserActivity chat = open("u3001");
        // the consult's chat, that u3001 opened with the expert
        waitFor("the consult's chat", () -> "wdbk1".equals(chat.kwBk()));
        // consult C5001 of u3001 with this expert is going on: the countdown and "end" show, the input stays open
        waitFor("consult state", () -> shown(chat, R.id.kw_im_status_view) == View.VISIBLE);
        waitFor("the user", () -> "小雨妈妈".equals(((TextView) chat.findViewById(R.id.kw_im_tv_name)).getText().toString()));
        assertEquals(View.VISIBLE, shown(chat, R.id.kw_im_tv_right));
        assertEquals(View.VISIBLE, shown(chat, R.id.chat_bottom_layout_input));
        TextView left = chat.findViewById(R.id.tv_right);
        waitFor("time left", () -> left.getText().toString().startsWith("剩余 9:") || left.getText().toString().startsWith("剩余 10:"));

        chat.findViewById(R.id.kw_im_tv_right).performClick();
        waitFor("confirm dialog", () -> dialog(chat) != null && dialog(chat).getView() != null);
        dialog(chat).getView().findViewById(R.id.tv_confirm).performClick();

        JsonObject consult = env.server.store.first("wd_consults", "id", "C5001");
        waitFor("consult ended", () -> consult.get("consult_status").getAsInt() == 5);
        waitFor("end shown", () -> shown(chat, R.id.kw_im_status_view) == View.GONE);
        assertEquals(View.GONE, shown(chat, R.id.kw_im_tv_right));
        // the expert keeps the chat and its input
        assertEquals(View.VISIBLE, shown(chat, R.id.chat_bottom_layout_input));
    }

    /** The consult state the chat got from the server (null before). */
    private static Object status(WDIMQuestionAnswerUserActivity chat) {
        try {
            java.lang.reflect.Field f = WDIMQuestionAnswerUserActivity.class.getDeclaredField("mCurrentStatus");
            f.setAccessible(true);
            return f.get(chat);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment dialog(WDIMQuestionAnswerUserActivity chat) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof WDIMHintDialog) {
                return f;
            }
        }
        return null;
    }

    private static ChatMsg command(String cmd, String info) {
        ChatTextHintMsgBody body = new ChatTextHintMsgBody();
        Map<String, String> content = new HashMap<>();
        content.put("cmd", cmd);
        if (info != null) {
            content.put("info", info);
        }
        body.content = content;
        return ChatMsgBuilder.buildReceiveMsg(body, "", "", "", "wdbk1", 1, 2147483645, "", System.currentTimeMillis());
    }

    @Test
    public void theServersCommandsStartAndEndTheCountdown() {
        WDIMQuestionAnswerUserActivity chat = open("u3002");
        // u3002's consult waits to go on: no countdown yet
        waitFor("consult state", () -> status(chat) != null);
        assertEquals(View.GONE, shown(chat, R.id.kw_im_status_view));
        assertEquals(View.VISIBLE, shown(chat, R.id.chat_bottom_layout_input));

        // a malformed time switches to the countdown's views but starts no timer
        assertTrue(chat.handleCmdMsg(command("START_COUNTDOWN_EXPERT", "soon")));
        assertEquals(View.VISIBLE, shown(chat, R.id.kw_im_status_view));
        TextView left = chat.findViewById(R.id.tv_right);
        assertEquals("", left.getText().toString());

        assertTrue(chat.handleCmdMsg(command("START_COUNTDOWN_EXPERT", "90")));
        waitFor("countdown", () -> left.getText().toString().startsWith("剩余 1:"));
        assertEquals(View.VISIBLE, shown(chat, R.id.kw_im_tv_right));

        assertTrue(chat.handleCmdMsg(command("END_EXPERT_EXPERT", null)));
        assertEquals(View.GONE, shown(chat, R.id.kw_im_status_view));
        assertEquals(View.GONE, shown(chat, R.id.kw_im_tv_right));
        // the welcome is left to the chat
        assertEquals(false, chat.handleCmdMsg(command("WELCOME_CUSTOMER_EXPERT", null)));
    }

    @Test
    public void theStateBarCountsDownAndAQueueStopsIt() {
        WDIMStausView bar = new WDIMStausView(app);
        TextView right = bar.findViewById(R.id.tv_right);
        AtomicInteger over = new AtomicInteger();
        bar.setTimeCountDown(125, over::incrementAndGet);
        waitFor("minutes and seconds", () -> "剩余 2:05".equals(right.getText().toString()));
        assertTrue(bar.isSelected());

        // under a minute the bar says the consult will end, and at 0 the time is over once
        bar.setTimeCountDown(1, over::incrementAndGet);
        waitFor("will end", () -> right.getText().toString().equals(app.getString(R.string.wd_im_time_count_down_will_over)));
        waitFor("time over", () -> over.get() == 1);

        // the queue replaces a running countdown: its time never runs out
        bar.setTimeCountDown(1, over::incrementAndGet);
        bar.setQuenueCount();
        assertEquals(false, bar.isSelected());
        long until = System.currentTimeMillis() + 2500;
        waitFor("a while", () -> System.currentTimeMillis() > until);
        assertEquals(1, over.get());
        assertEquals(app.getString(R.string.wd_im_queue_after_count_user), right.getText().toString());
    }
}
