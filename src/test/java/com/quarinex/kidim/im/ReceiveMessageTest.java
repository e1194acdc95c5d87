package com.quarinex.kidim.im;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.lorlera.customapplication.modle.im.s.service.KidImService;
import com.quarinex.kidim.base.bridge.socket.KidImHandler001Manager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Receiving: the IM socket's 001 frame tells of a new message in a chat; the socket service the app
 * starts hands it to its handler (KidImHandler001Manager), which fetches it (comOutMsg), stores it,
 * and the chat's session counts it unread; the screen in front shows it as a heads-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessageTest {

    private final ImTestEnv env = new ImTestEnv();
    private ServiceController<KidImService> im;

    @Before
    public void start() {
        im = ImTestEnv.startImService(env.server);
    }

    @After
    public void stop() {
        im.destroy();
    }

    /** A message u2001 wrote to the user in chat bk, as the server keeps it. */
    private void serverHas(String bk, String msgId, String text) {
        JsonObject chat = new JsonObject();
        chat.addProperty("businessKey", bk);
        chat.addProperty("fromUserId", "u2001");
        chat.addProperty("targetId", ImTestEnv.USER);
        chat.addProperty("sceneType", "11");
        env.server.store.add("im_chats", chat);
        ChatTextMsgBody body = new ChatTextMsgBody();
        body.content = text;
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", msgId);
        msg.addProperty("businessKey", bk);
        msg.addProperty("fromUserId", "u2001");
        msg.addProperty("contactId", ImTestEnv.USER);
        msg.addProperty("msgType", 100);
        msg.addProperty("msgContent", body.persistent().toString());
        msg.addProperty("nowTime", System.currentTimeMillis());
        env.server.store.add("im_messages", msg);
    }

    private static String frame(String targetId, String bk, String msgId) {
        return "{\"busType\":\"001\",\"content\":{\"noticeType\":\"out_msg\",\"sceneType\":\"11\",\"targetId\":\""
                + targetId + "\",\"content\":{\"businessKey\":\"" + bk + "\",\"msgId\":\"" + msgId + "\"}}}";
    }

    @Test
    public void aNewMessageIsFetchedStoredAndCountedUnreadInItsSession() {
        serverHas("bk9", "9001", "您好，活动明天开始");
        int unreadBefore = ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession();
        env.server.sockets.im.send("customerId", ImTestEnv.USER, frame(ImTestEnv.USER, "bk9", "9001"));

        // the message row, then its session, are written on the handler's thread
        waitFor("stored in its session", () -> ChatMessageManager.getInstance().getDBChatMsg("9001") != null
                && ChatMessageManager.getInstance().isChatSessionExist("bk9"));
        ChatMsg stored = ChatMessageManager.getInstance().getDBChatMsg("9001");
        assertEquals("您好，活动明天开始", stored.getChatMsgBody().getShowContent());
        assertEquals("u2001", stored.targetUserID);
        assertEquals(unreadBefore + 1, ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession());

        ChatMessageManager.getInstance().markMessage2Read("bk9", 1);
        assertEquals(unreadBefore, ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession());
    }

    @Test
    public void aMessageArrivingWhileTheAppIsOpenShowsAHeadsUp() {
        // the IM follows the screens of the app it was first set up in (one app a process on a device): this test's
        // app is a new one in the same JVM
        Application app = RuntimeEnvironment.getApplication();
        app.unregisterActivityLifecycleCallbacks(ChatManager.getInstance().getKwimActivityLifecycleCallbacks());
        app.registerActivityLifecycleCallbacks(ChatManager.getInstance().getKwimActivityLifecycleCallbacks());
        ImTestEnv.host();
        serverHas("bk6", "6001", "您的订单已到店");
        env.server.sockets.im.send("customerId", ImTestEnv.USER, frame(ImTestEnv.USER, "bk6", "6001"));

        waitFor("the heads-up", () -> shadowOf(app).getLatestPopupWindow() != null);
        TextView shown = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv2);
        assertEquals("您的订单已到店", shown.getText().toString());
    }

    @Test
    public void aFrameForAnotherUserFetchesNothing() {
        serverHas("bk8", "8001", "别人的消息");
        ImResponse001 frame = JSON.parseObject(frame("u3003", "bk8", "8001"), ImResponse001.class);
        KidImHandler001Manager.getInstance(frame).handle(frame);

        assertNull(ChatMessageManager.getInstance().getDBChatMsg("8001"));
        assertFalse(ChatMessageManager.getInstance().isChatSessionExist("bk8"));
    }
}
