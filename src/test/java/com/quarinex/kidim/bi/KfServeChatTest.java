/*
 * Robolectric tests of an agent at work: opening a customer chat from the desk, replying and
 * sending a comment invitation, following incoming customer messages while the IM service runs,
 * and switching line state. Replies and invitations are checked in the test server's store;
 * incoming customer messages are injected with an HTTP post to the server. The desk's ListView is
 * read through small helpers that find a chat's row, read a row's view or check for a message
 * text. The desk and the chat screen run side by side, so each step waits with waitFor until both
 * have caught up before the next action. The state test edits the server's chat records directly
 * to close the agent's chats before asking to go offline.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.bi.kfb.activity.KfMainActivity;
import com.quarinex.kidim.bi.kfb.db.table.KfDBChatMessage;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ui.ChatSessionActivity;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service desk's agent serves a customer: opens the chat from the desk, replies and invites a comment; the desk
 * follows its customers' messages; and sets the desk's line state (online, busy, offline once no chat is open).
 */
@RunWith(RobolectricTestRunner.class)
public class KfServeChatTest {

    /**
     * A per-test environment whose server store the tests seed, read and edit.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * Returns the adapter index of the session item with that chat id, or -1 when there is none or
     * no adapter; callers also use it as a child index, so the list must be shown from its first
     * row.
     */
    private static int rowOf(ListView list, String chatId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ChatKfSessionMsg && chatId.equals(((ChatKfSessionMsg) o).getChatId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when any ChatMsg item's displayed content equals the text exactly; other item types and
     * a missing adapter count as not found.
     */
    private static boolean says(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ChatMsg && text.equals(((ChatMsg) o).getShowContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAgentOpensACustomersChatFromTheDeskRepliesAndInvitesAComment() {
        // kc1 is the IM chat kbk1 that customer c3001 opened with the desk by a question
        KfMainActivity desk = Robolectric.buildActivity(KfMainActivity.class).setup().get();
        final ListView list = desk.findViewById(R.id.listview);
        waitFor("the open chats", () -> rowOf(list, "kc1") >= 0);
        int row = rowOf(list, "kc1");
        // getChildAt takes the adapter index, which matches the child index because the list is
        // shown from its first row.
        assertEquals("奶粉什么时候到货", ((TextView) list.getChildAt(row).findViewById(R.id.tv_kf_session_content)).getText().toString());
        // performItemClick goes through the list's click listener, which starts the chat screen;
        // its intent is then taken from the desk's shadow.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent open = shadowOf(desk).getNextStartedActivity();
        // Built from the desk's intent, so the chat screen gets kc1's extras.
        KfChatActivity chat = Robolectric.buildActivity(KfChatActivity.class, open).setup().get();
        ListView said = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("the customer's question", () -> says(said, "奶粉什么时候到货"));
        // the desk's table keeps the chat's history, which gives kc1 the question's time: the desk's list takes it, and
        // the row stays 王女士's chat kc1
        waitFor("kc1's time from the desk's table", () -> rowOf(list, "kc1") >= 0
                && ((ChatMsg) list.getAdapter().getItem(rowOf(list, "kc1"))).date > 0);
        assertEquals("王女士", ((ChatKfSessionMsg) list.getAdapter().getItem(rowOf(list, "kc1"))).getCustomerName());

        KWImInputBar bar = chat.findViewById(R.id.kw_im_input_bar);
        // The edit view may not exist right after setup, so it is awaited before typing.
        waitFor("input bar ready", () -> bar.getEditView() != null);
        bar.getEditView().setText("明天上午到货，给您留两罐");
        bar.getSendView().performClick();

        // Two messages under kbk1: the customer's question, then the reply, so index 1 is the
        // agent's.
        waitFor("the reply", () -> env.server.store.find("im_messages", "businessKey", "kbk1").size() == 2);
        List<JsonObject> sent = env.server.store.find("im_messages", "businessKey", "kbk1");
        // The reply's sender must be the signed-in test user, who is the agent.
        assertEquals(ImTestEnv.USER, sent.get(1).get("fromUserId").getAsString());
        assertTrue(sent.get(1).get("msgContent").getAsString().contains("明天上午到货，给您留两罐"));
        // the list has scrolled down to the reply: a scroll still running (or starting) once the panel below takes
        // its room runs frames without end under Robolectric's looper
        waitFor("the reply shown", () -> says(said, "明天上午到货，给您留两罐")
                && said.getLastVisiblePosition() == said.getAdapter().getCount() - 1);
        // the "+" panel offers handing the chat on (the desk's panel CMS of the IM's configuration)
        bar.getPlusMainPannelView().performClick();
        // The panel is laid out inside each poll so that shows sees items added since the previous
        // check.
        View panel = chat.findViewById(R.id.sub_panel_1);
        waitFor("the panel's transfer", () -> {
            ImTestEnv.layout(panel);
            return ImTestEnv.shows(panel, "转接");
        });
        // 邀请评价, the panel's second item
        panel.findViewById(R.id.LL2).performClick();
        // The invitation is seen only as a commentInvited field on the server's kc1 record; its
        // value is not checked.
        waitFor("the invitation", () -> env.server.store.first("kf_chats", "chatId", "kc1").has("commentInvited"));
    }

    /** The customer writes in the chat from her phone (the server tells the agent's IM socket of it). */
    private void customerWrites(String bk, String customer, String text) throws Exception {
        // The chat's business key, the sender and the content JSON that wraps the text under
        // message.
        JsonObject vo = new JsonObject();
        vo.addProperty("businessKey", bk);
        vo.addProperty("fromUserId", customer);
        vo.addProperty("msgContent", "{\"message\":\"" + text + "\"}");
        HttpURLConnection post = (HttpURLConnection) new URL(env.server.url() + "/ktalk.shop.example/ktalk-web/msg/inMsg.do").openConnection();
        post.setDoOutput(true);
        // The whole value object goes as one form field, inMsgRequestVo, URL-encoded so its JSON
        // and non-ASCII text survive the form body.
        post.getOutputStream().write(("inMsgRequestVo=" + URLEncoder.encode(vo.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // getResponseCode completes the exchange; anything but 200 fails at once instead of
        // leaving a later wait to time out.
        assertEquals(200, post.getResponseCode());
    }

    /**
     * Lays the list out again so its children reflect the latest adapter data; a hidden view reads
     * as an empty string, which is how a cleared unread badge is checked.
     */
    private static String rowText(ListView list, String chatId, int view) {
        ImTestEnv.layout(list);
        int row = rowOf(list, chatId);
        View shown = list.getChildAt(row).findViewById(view);
        return shown.getVisibility() == View.VISIBLE ? ((TextView) shown).getText().toString() : "";
    }

    @Test
    public void theDeskFollowsItsCustomersMessagesAndKeepsTheAgentsReplies() throws Exception {
        // The IM service runs for this part so the server's message events reach the desk and the
        // open chat; it is destroyed before the chat-list part.
        ServiceController<KidImService> im = ImTestEnv.startImService(env.server);
        KfMainActivity desk = Robolectric.buildActivity(KfMainActivity.class).setup().get();
        final ListView list = desk.findViewById(R.id.listview);
        // each open chat's question is still unread
        waitFor("the open chats", () -> rowOf(list, "kc1") >= 0 && rowOf(list, "kc2") >= 0);
        // kc2's badge shows 1, its single unread question.
        assertEquals("1", rowText(list, "kc2", R.id.tv_kf_session_unread));
        int row = rowOf(list, "kc1");
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        KfChatActivity chat = Robolectric.buildActivity(KfChatActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ListView said = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("kc1's question", () -> says(said, "奶粉什么时候到货"));

        // to the open chat: it shows the message, and the desk's row takes it, read
        customerWrites("kbk1", "c3001", "有蓝色的吗");
        waitFor("the message in the open chat", () -> says(said, "有蓝色的吗"));
        waitFor("kc1's row", () -> "有蓝色的吗".equals(rowText(list, "kc1", R.id.tv_kf_session_content)));
        // An empty string means the badge is hidden: the message arrived in the chat being viewed.
        assertEquals("", rowText(list, "kc1", R.id.tv_kf_session_unread));
        // to a chat that isn't open: its row takes it with both unread messages
        customerWrites("kbk2", "c3002", "周六上午可以吗");
        waitFor("kc2's row", () -> "周六上午可以吗".equals(rowText(list, "kc2", R.id.tv_kf_session_content)));
        // The earlier unread question plus this message gives 2.
        assertEquals("2", rowText(list, "kc2", R.id.tv_kf_session_unread));
        // The row keeps its customer after taking the new message.
        assertEquals("李先生", ((ChatKfSessionMsg) list.getAdapter().getItem(rowOf(list, "kc2"))).getCustomerName());

        // the agent's two replies are kept in the desk's table, and its row shows the last one
        KWImInputBar bar = chat.findViewById(R.id.kw_im_input_bar);
        waitFor("input bar ready", () -> bar.getEditView() != null);
        // Each reply must be shown before the next is typed, so the two sends never share the edit
        // view.
        for (String reply : new String[]{"有的", "给您留一件"}) {
            bar.getEditView().setText(reply);
            bar.getSendView().performClick();
            waitFor("the reply " + reply, () -> says(said, reply));
        }
        waitFor("kc1's row", () -> "给您留一件".equals(rowText(list, "kc1", R.id.tv_kf_session_content)));
        // Rows of thread kbk1 with msg_channel 1 must be exactly two, so both replies were kept
        // and neither twice.
        try (Cursor kept = desk.getContentResolver().query(KfDBChatMessage.CONTENT_URI, null, "thread=? and msg_channel=1", new String[]{"kbk1"}, null)) {
            assertEquals(2, kept.getCount());
        }
        // Stops the IM service before the user's own chat list is opened.
        im.destroy();

        // the user's own chat list holds no desk customer
        env.chat("bk11", "u2001");
        // A plain chat bk11 with one message gives the list something to show, so the wait below
        // can end.
        env.message("bk11", "u2001", "11001", 100, "{\"message\":\"在吗\"}", System.currentTimeMillis());
        Activity host = ImTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imconversationlist"));
        ChatSessionActivity box = Robolectric.buildActivity(ChatSessionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for bk11 ensures the absence of the desk's threads is checked on a loaded list,
        // not an empty one.
        waitFor("the user's chats", () -> box.findViewById(R.id.listview) != null && sessions(box.findViewById(R.id.listview)).contains("bk11"));
        assertFalse(sessions(box.findViewById(R.id.listview)).contains("kbk1"));
        assertFalse(sessions(box.findViewById(R.id.listview)).contains("kbk2"));
    }

    /**
     * Joins each ChatSessionMsg's thread, each followed by a space, in list order, for the
     * contains checks.
     */
    private static String sessions(ListView list) {
        StringBuilder threads = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatSessionMsg) {
                threads.append(((ChatSessionMsg) list.getAdapter().getItem(i)).thread).append(' ');
            }
        }
        return threads.toString();
    }

    @Test
    public void theAgentGoesBusyAndOfflineOnceNoChatIsOpen() {
        KfMainActivity desk = Robolectric.buildActivity(KfMainActivity.class).setup().get();
        desk.showTab(KfMainActivity.TAB_SETTING);
        desk.getSupportFragmentManager().executePendingTransactions();
        // kidim_FF397E is the color a chosen state's label takes; the test reads line state only
        // from label colors.
        int chosen = desk.getResources().getColor(R.color.kidim_FF397E);
        TextView busy = desk.findViewById(R.id.userStateBusyLineTv);
        TextView offline = desk.findViewById(R.id.userStateOffLineTv);

        desk.findViewById(R.id.busyLineRL).performClick();
        // Busy is chosen while the agent's chats are still open.
        waitFor("busy", () -> busy.getCurrentTextColor() == chosen);

        // Closing every kf_chats record of the test user in the server store leaves no open chat,
        // so the offline request below should go through.
        for (JsonObject c : env.server.store.find("kf_chats", "agentId", ImTestEnv.USER)) {
            c.addProperty("status", "closed");
        }
        desk.findViewById(R.id.offLineRL).performClick();
        waitFor("offline", () -> offline.getCurrentTextColor() == chosen);
        // Going offline also deselects busy, whose label goes back to kidim_121212.
        assertEquals(desk.getResources().getColor(R.color.kidim_121212), busy.getCurrentTextColor());
    }
}
