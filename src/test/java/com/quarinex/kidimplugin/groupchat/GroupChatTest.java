package com.quarinex.kidimplugin.groupchat;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarinex.component.eventbus.Events;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.event.KWAtAllConsultantEvent;
import com.quarinex.kidimplugin.groupchat.activity.KWGcMemberListActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatActivity;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.event.KWAtEvent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting in a group (KWGroupChatActivity, opened by the cmd imgroup): an @-mention picked from the member list goes
 * out with the message, the group's robot answers a keyword, and the answer arrives through the IM socket's notice; a
 * member's message that arrives while the user is elsewhere shows a heads-up naming its sender; mentioning all
 * consultants with no members stored ends its loading.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private GroupTestEnv env;

    @Before
    public void setUp() {
        env = new GroupTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private JsonObject lastMessageFrom(String bk, String uid) {
        JsonObject last = null;
        for (JsonElement e : env.server.store.all("im_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (bk.equals(m.get("businessKey").getAsString()) && uid.equals(m.get("fromUserId").getAsString())) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void aMentionGoesOutWithTheMessageAndTheRobotsAnswerArrives() {
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroup&businesskey=g7001"));
        KWGroupChatActivity chat = env.opened(KWGroupChatActivity.class);
        EditText edit = chat.getKWInputBar().getEditView();

        // a typed "@" opens the member list to pick whom to mention; the pick comes back as a KWAtEvent
        edit.setText("@");
        edit.setSelection(1);
        assertEquals(KWGcMemberListActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        Events.post(new KWAtEvent(0, "u2001", "育儿顾问阿雅"));
        edit.append("奶粉有活动吗");
        chat.onSendClick(edit.getText().toString());

        waitFor("the message on the server", () -> lastMessageFrom("g7001", AppTestEnv.USER) != null);
        String sent = lastMessageFrom("g7001", AppTestEnv.USER).get("msgContent").getAsString();
        assertTrue(sent, sent.contains("\"userIds\":\"u2001\""));
        waitFor("the robot's answer to the keyword", () -> lastMessageFrom("g7001", "r9001") != null);
        JsonObject answer = lastMessageFrom("g7001", "r9001");

        // the server tells the group's members of it over the IM socket
        waitFor("the answer stored", () -> KWIMGroupChatManager.getInstance().getDBChatMsg(answer.get("msgId").getAsString()) != null);
        ChatMsg stored = KWIMGroupChatManager.getInstance().getDBChatMsg(answer.get("msgId").getAsString());
        assertEquals("奶粉活动请看群公告，满299减50", stored.getChatMsgBody().getShowContent());
    }

    @Test
    public void mentioningAllConsultantsWithNoMembersStoredEndsItsLoading() {
        // a group of which the phone has stored no members (the server knows none either)
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroup&businesskey=g7009"));
        KWGroupChatActivity chat = env.opened(KWGroupChatActivity.class);
        Events.post(new KWAtAllConsultantEvent(0));
        chat.getSupportFragmentManager().executePendingTransactions();
        assertTrue(chat.getSupportFragmentManager().findFragmentByTag("kid_loading_dialog") != null);
        waitFor("the loading hidden", () -> chat.getSupportFragmentManager().findFragmentByTag("kid_loading_dialog") == null);
        assertEquals("", chat.getKWInputBar().getEditView().getText().toString());
    }

    @Test
    public void aMembersMessageShowsAHeadsUpNamingTheSender() throws Exception {
        // the IM follows the screens of the app it was first set up in: this test's app is a new one in the same JVM
        Application app = env.app;
        app.unregisterActivityLifecycleCallbacks(ChatManager.getInstance().getKwimActivityLifecycleCallbacks());
        app.registerActivityLifecycleCallbacks(ChatManager.getInstance().getKwimActivityLifecycleCallbacks());
        // the user has read the group and gone back from it
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroup&businesskey=g7001"));
        Robolectric.buildActivity(KWGroupChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        AppTestEnv.host();
        // u2001 writes into the group from her phone
        JsonObject vo = new JsonObject();
        vo.addProperty("businessKey", "g7001");
        vo.addProperty("fromUserId", "u2001");
        vo.addProperty("fromUserName", "育儿顾问阿雅");
        vo.addProperty("msgContent", "{\"message\":\"周末童鞋满减\"}");
        HttpURLConnection post = (HttpURLConnection) new URL(env.server.url() + "/talk.service.example/ktalk-web/msg/groupChatInMsg.do").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("inMsgRequestVo=" + URLEncoder.encode(vo.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        waitFor("the heads-up", () -> shadowOf(app).getLatestPopupWindow() != null);
        TextView shown = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.quarinex.kidim.R.id.tv2);
        assertEquals("育儿顾问阿雅：周末童鞋满减", shown.getText().toString());
    }
}
