/*
 * Runs the group chat against the stub server in two ways. One is through SimulatorGroupActivity's
 * buttons: enter the room, send a test message, then leave. The other is through KidGroup directly
 * with a wrong room password. Login bodies and messages that the server accepts are read back from
 * its store collections, and the test polls until they appear because the socket works on other
 * threads.
 */
package com.quarinex.kidgroupchat;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.lorlera.customapplication.shell.TestAppContext;
import com.quarinex.KidGroup;
import com.quarinex.kidgosocket.core.model.SocketSchemeMessage;
import com.quarinex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimulatorGroupActivityTest {

    private final StubServer server = TestAppContext.server();

    @Test
    public void simulatorEntersTheRoomSendsAndReceivesGroupMessages() throws Exception {
        // The uid extra is the user whose login body the server records below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorGroupActivity.class).putExtra("uid", "1001");
        SimulatorGroupActivity activity = Robolectric.buildActivity(SimulatorGroupActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.contentTv);

        activity.findViewById(R.id.enterRoomTv).performClick();
        waitFor("the login", () -> server.store.all("group_logins").size() == 1);
        // The login body the server stored: numeric uid, room id and password, in the order the
        // activity sends them.
        assertEquals("{\"uid\":1001,\"rid\":\"YOUR_GROUP_KEY\",\"pwd\":\"123456\"}", server.store.all("group_logins").get(0).toString());

        activity.findViewById(R.id.testGroupTv).performClick();
        // The reply arrives asynchronously, so the test waits until the content view has any text.
        waitFor("the message back", () -> content.getText().length() > 0);
        // The echoed group message is appended to the content view as one line ending in a
        // newline.
        assertEquals("KSL_GROUP 5 CC:\n", content.getText().toString());
        assertEquals(1, server.store.all("group_messages").size());

        // Leaving closes the room, so the socket does not stay open after the test.
        activity.findViewById(R.id.leaveRoomTv).performClick();
    }

    @Test
    public void aWrongRoomPasswordFailsTheLoginAndLeaves() throws Exception {
        List<String> auth = new CopyOnWriteArrayList<>();
        // The handler records each auth result as "ok code", which lets the wait match the exact
        // refusal.
        KidGroup group = KidGroup.createNewKidGroup(false, RuntimeEnvironment.getApplication(), 1002L, "YOUR_GROUP_KEY", "bad",
                new HashMap<>(), new KidGroupMessageHandler() {
                    @Override public void handle(SocketSchemeMessage msg) { }
                    @Override public void auth(boolean ok, int code, String message) { auth.add(ok + " " + code); }
                });
        assertNotNull(group);
        group.enterRoom();
        waitFor("the refusal", () -> auth.contains("false 20001"));
        // A refused login is not stored in the server's login collection.
        assertEquals(0, server.store.all("group_logins").size());
        group.leaveRoom();
    }
}
