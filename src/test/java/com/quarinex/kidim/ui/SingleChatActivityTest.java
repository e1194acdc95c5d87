package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A one-to-one chat (cmd imconversation, SingleChatActivity) and the online service
 * (KTalkChatActivity): the chat gets its session from the server, shows its history and sends
 * what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {

    private final ImTestEnv env = new ImTestEnv();

    private static <T extends android.app.Activity> T open(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String textOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatMsg && ((ChatMsg) item).getChatMsgBody() instanceof ChatTextMsgBody
                    && text.equals(((ChatTextMsgBody) ((ChatMsg) item).getChatMsgBody()).content)) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void openAChatWithAUserAndSendText() {
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, null, "u2001", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        // no thread yet: the session comes from the server
        waitFor("session", () -> !env.server.store.find("im_chats", "targetId", "u2001").isEmpty());
        String bk = env.server.store.find("im_chats", "targetId", "u2001").get(0).get("businessKey").getAsString();
        assertEquals(ImTestEnv.USER, env.server.store.first("im_chats", "businessKey", bk).get("fromUserId").getAsString());

        KWImInputBar bar = activity.findViewById(R.id.kw_im_input_bar);
        waitFor("input bar ready", () -> bar.getEditView() != null);
        bar.getEditView().setText("宝宝奶粉还有货吗");
        bar.getSendView().performClick();

        waitFor("sent", () -> !env.server.store.find("im_messages", "businessKey", bk).isEmpty());
        JsonObject sent = env.server.store.find("im_messages", "businessKey", bk).get(0);
        assertEquals(ImTestEnv.USER, sent.get("fromUserId").getAsString());
        assertTrue(sent.get("msgContent").getAsString(), sent.get("msgContent").getAsString().contains("宝宝奶粉还有货吗"));
        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("shown", () -> textOf(list, "宝宝奶粉还有货吗") != null); // the list reloads after the send's answer
        assertEquals("", bar.getEditView().getText().toString());
    }

    @Test
    public void aChatOpenedWithItsThreadShowsItsHistory() {
        JsonObject chat = new JsonObject();
        chat.addProperty("businessKey", "bk77");
        chat.addProperty("fromUserId", ImTestEnv.USER);
        chat.addProperty("targetId", "u2002");
        chat.addProperty("sceneType", "11");
        env.server.store.add("im_chats", chat);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", "5001");
        msg.addProperty("businessKey", "bk77");
        msg.addProperty("fromUserId", "u2002");
        msg.addProperty("contactId", ImTestEnv.USER);
        msg.addProperty("msgType", 100);
        msg.addProperty("msgContent", "{\"message\":\"门店周六有活动\"}");
        msg.addProperty("nowTime", System.currentTimeMillis());
        msg.addProperty("sceneType", "11");
        env.server.store.add("im_messages", msg);

        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk77", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("history", () -> textOf(list, "门店周六有活动") != null);
    }

    @Test
    public void aChatWithoutTargetClosesWithAHint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class)
                .putExtra(SingleChatActivity.INTENT_THREAD, "bk1");
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();

        assertEquals("无效聊天对象标识", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineServiceAsksForItsSessionAsTheUsersServiceChat() {
        Activity host = ImTestEnv.host();
        KTalkChatActivity.startChat(host, null, "c100", "0");
        open(host, KTalkChatActivity.class);

        waitFor("service session", () -> !env.server.store.find("im_chats", "targetId", "c100").isEmpty());
        JsonObject session = env.server.store.find("im_chats", "targetId", "c100").get(0);
        assertEquals("10", session.get("sceneType").getAsString());
        assertEquals(ImTestEnv.USER, session.get("fromUserId").getAsString());
    }
}
