/*
 * Robolectric test of forwarding a message to a chosen session. The start method seeds the fake
 * server store with a one-to-one chat and a group chat before any screen opens. The test calls the
 * module's forward entry, checks that the started intent targets the forward session activity, and
 * builds that activity. It waits for the session fragment to list both chats and checks the title
 * row and the layout of the group row. It then taps the one-to-one row, confirms in the child
 * dialog and waits for the store to hold the forwarded message.
 */
package com.quarinex.kidim.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quarinex.component.function.kwim.KWIMTransmisSourceParam;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.KWModuleIM;
import com.quarinex.kidim.base.api.send.ui.KWChatSessionActivityForTransmis;
import com.quarinex.kidim.bi.kfc.modle.KWChatSessionItemTitleForShare;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding a message (the app's IKWModuleIM.kwTransmisToIm, route imsharechatsession): the user
 * picks one of the sessions, confirms, and the message is sent into that session.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardToSessionTest {

    private final ImTestEnv env = new ImTestEnv();

    @Before
    public void start() {
        // Seeds the one-to-one chat bk88 with a single text message of type 100. That is why the
        // forward is detected when bk88 reaches two messages.
        env.chat("bk88", "u2002");
        env.message("bk88", "u2002", "6001", 100, "{\"message\":\"收到\"}", System.currentTimeMillis());
        // the user's group g7001 (data/im_groups.json) with a message in it: a group session (scene 15)
        JsonObject group = new JsonObject();
        // The group chat is written straight into the im_chats collection with scene 15, which
        // marks it as a group session.
        group.addProperty("businessKey", "g7001");
        group.addProperty("fromUserId", ImTestEnv.USER);
        group.addProperty("targetId", "g7001");
        group.addProperty("sceneType", "15");
        env.server.store.add("im_chats", group);
        env.message("g7001", ImTestEnv.USER, "6002", 100, "{\"message\":\"周末见\"}", System.currentTimeMillis());
        // env.message takes no scene, so the stored message is patched afterwards to carry scene
        // 15 as well.
        env.server.store.first("im_messages", "msgId", "6002").addProperty("sceneType", "15");
    }

    /**
     * Returns the adapter position of the first ChatSessionMsg with a matching thread, or -1. It
     * also returns -1 while no adapter is set, so waitFor can poll it before the list loads. The
     * result does not count header views.
     */
    private static int sessionRow(ListView list, String thread) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatSessionMsg && thread.equals(((ChatSessionMsg) item).getThread())) {
                return i;
            }
        }
        return -1;
    }

    /** Where the row's view with the id stands within the row. */
    private static Rect bounds(View row, int id) {
        Rect r = new Rect();
        // getDrawingRect gives the view's rect in its own coordinates. Offsetting it into the
        // row's coordinates makes left and top distances from the row's edge.
        row.findViewById(id).getDrawingRect(r);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(row.findViewById(id), r);
        return r;
    }

    @Test
    public void forwardAMessageToAChosenSession() {
        KWIMTransmisSourceParam param = new KWIMTransmisSourceParam();
        param.setMsgContentType("100");
        param.setMsgContent("{\"message\":\"新品到店，欢迎选购\"}");
        Application app = RuntimeEnvironment.getApplication();
        // The forward screen is started from the Application context, so its intent is recorded on
        // the application's shadow.
        new KWModuleIM().kwTransmisToIm(app, param);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(KWChatSessionActivityForTransmis.class.getName(), intent.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(KWChatSessionActivityForTransmis.class, intent).setup().get();
        // The session list loads asynchronously. This polls until the fragment in fl_container has
        // a view and its list holds bk88.
        waitFor("session list", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return f != null && f.getView() != null
                    && sessionRow(f.getView().findViewById(R.id.chat_session_listview), "bk88") >= 0;
        });
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        ListView list = fragment.getView().findViewById(R.id.chat_session_listview);
        // the title row shows its word; a group row's name stands right of its avatar, above its last message
        int title = 0;
        // Finds the title row by item type rather than a fixed position.
        while (!(list.getAdapter().getItem(title) instanceof KWChatSessionItemTitleForShare)) {
            title++;
        }
        assertTrue(ImTestEnv.shows(list.getAdapter().getView(title, null, list), "最近聊天"));
        // The group row and its name arrive after the one-to-one row, so each is awaited on the
        // rendered view.
        waitFor("group session", () -> sessionRow(list, "g7001") >= 0);
        View group = list.getAdapter().getView(sessionRow(list, "g7001"), null, list);
        waitFor("group name", () -> ImTestEnv.shows(group, "新街口妈妈群"));
        // Layout is needed for real bounds. name.left > 0 means something, the avatar, sits to its
        // left. Name bottom at or above content top means the name is above the last message.
        ImTestEnv.layout(group);
        Rect name = bounds(group, R.id.tv_name);
        assertTrue(name.left > 0 && name.bottom <= bounds(group, R.id.tv_content).top);

        int position = sessionRow(list, "bk88");
        View row = list.getAdapter().getView(position, null, list);
        // sessionRow gives an adapter position, but performItemClick takes a ListView position
        // that counts headers. With one header, adapter row 2 is clicked as position 3.
        list.performItemClick(row, position + list.getHeaderViewsCount(), 0);

        // The confirm dialog is a child fragment of the session fragment. Its OK view only exists
        // once the dialog's view is created.
        waitFor("confirm dialog", () -> !fragment.getChildFragmentManager().getFragments().isEmpty()
                && fragment.getChildFragmentManager().getFragments().get(0).getView() != null);
        fragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.imShareOklRl).performClick();

        // The seeded message plus the forwarded one make two. The test reads index 1 as the
        // forwarded one and checks its sender and text.
        waitFor("forwarded", () -> env.server.store.find("im_messages", "businessKey", "bk88").size() == 2);
        JsonObject sent = env.server.store.find("im_messages", "businessKey", "bk88").get(1);
        assertEquals(ImTestEnv.USER, sent.get("fromUserId").getAsString());
        assertTrue(sent.get("msgContent").getAsString().contains("新品到店"));
    }
}
