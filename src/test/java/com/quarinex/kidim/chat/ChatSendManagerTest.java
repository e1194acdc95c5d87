/*
 * Checks ChatSendManager's send path against the fake server. Each test registers a callback that
 * collects ChatMsgResponse events, then calls sendMsg and waits for the first event. A message
 * sent on a business key returned by fetchSessionToken is stored on the server under that key,
 * takes the server's msgId as its packet id, and is saved locally with send status 1. A message on
 * a key the server never issued fails with code -1 and status 2, and nothing is stored for it on
 * the server.
 */
package com.quarinex.kidim.chat;

import com.google.gson.JsonObject;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.service.KidImHttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Sending in a one-to-one chat as the chat screens do (KWIMSendMessageExecutor -> ChatSendManager):
 * the message is stored, goes to the server (inMsg) and its result is written back and told.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendManagerTest {

    private final ImTestEnv env = new ImTestEnv();
    private ChatSendManager sendManager;
    /**
     * Callbacks arrive on another thread while the test thread reads, so a copy-on-write list
     * keeps reads and writes apart.
     */
    private final List<ChatMsgResponse> events = new CopyOnWriteArrayList<>();

    /**
     * A new manager for each test, with the callback registered before any send so that the first
     * event is not missed.
     */
    @Before
    public void start() throws Exception {
        sendManager = new ChatSendManager();
        sendManager.registerCallback(response -> events.add((ChatMsgResponse) response));
    }

    /**
     * Releases the manager after every test so it does not outlive that test's environment.
     */
    @After
    public void stop() {
        sendManager.release();
    }

    /** The chat with u2001, as the chat screen gets it from token.do. */
    private String openChat() {
        // A one-element holder the callback writes into; only onSuccess is overridden, so on
        // failure it stays null and the wait below never succeeds.
        final String[] bk = new String[1];
        ChatSessionTokenRequest request = new ChatSessionTokenRequest();
        request.setFromUserId(ImTestEnv.USER);
        request.setTargetId("u2001");
        request.setSceneType("11");
        new KidImHttpService().fetchSessionToken(request, new SimpleCallback<ChatSessionTokenResponse>() {
            @Override
            public void onSuccess(ChatSessionTokenResponse response) {
                bk[0] = response.getContent().getResult().getBusinessKey();
            }
        });
        waitFor("business key", () -> bk[0] != null);
        return bk[0];
    }

    /**
     * Builds a text from USER to u2001 on the given thread, with the scene type set to "11" to
     * match the token request.
     */
    private ChatMsg text(String thread, String content) {
        ChatMsg msg = ChatMsgBuilder.buildSendMsg(ChatMsgBuilder.buildTextMsgBody(content), "u2001",
                ImTestEnv.USER, "", thread, 1, 100, System.currentTimeMillis());
        msg.sceneType = "11";
        return msg;
    }

    @Test
    public void aSentTextIsStoredSentAndMarkedSentWithTheServersId() {
        String bk = openChat();
        ChatMsg msg = text(bk, "今天有新到的纸尿裤吗");
        sendManager.sendMsg(msg);

        waitFor("send result", () -> !events.isEmpty());
        ChatMsgResponse response = events.get(0);
        // Event 1 with code 0 is the success the callback reports; the message's send status then
        // reads 1.
        assertEquals(1, response.getEvent());
        assertEquals(0, response.getCode());
        assertEquals(1, msg.msgSendStatus);

        JsonObject sent = env.server.store.find("im_messages", "businessKey", bk).get(0);
        // The local message's packet id must equal the msgId the server assigned.
        assertEquals(sent.get("msgId").getAsString(), msg.msgPacketId);
        assertEquals("今天有新到的纸尿裤吗", readText(sent));
        ChatMsg stored = ChatMessageManager.getInstance().getDBChatMsg(msg.msgPacketId);
        assertNotNull(stored);
        assertEquals(1, stored.msgSendStatus);
    }

    /**
     * msgContent holds the body in its persisted form, which dePersistent turns back into the text
     * content.
     */
    private static String readText(JsonObject sent) {
        ChatTextMsgBody body = new ChatTextMsgBody();
        body.dePersistent(sent.get("msgContent").getAsString());
        return body.content;
    }

    @Test
    public void aTextToAChatTheServerDoesNotKnowFailsAndStaysFailed() {
        // "bk-unknown" never came from a token request, so the server does not know this chat.
        ChatMsg msg = text("bk-unknown", "你好");
        sendManager.sendMsg(msg);

        waitFor("send result", () -> !events.isEmpty());
        assertEquals(-1, events.get(0).getCode());
        // Status 2 is the failed state a message keeps after a refused send.
        assertEquals(2, msg.msgSendStatus);
        assertEquals(0, env.server.store.find("im_messages", "businessKey", "bk-unknown").size());
    }
}
