/*
 * Drives the assistant's view of a room that is already live. setUp marks room 101 as status 2 in
 * the stub store before it builds KwLiveAssistantActivity, then waits for the live layout to show.
 * Actions go through dialogs found by tag in the room fragment's child manager, and each test
 * checks their effects both in the stub store's collections and on screen. Room events are
 * injected with LiveSocket's push(room, code, body), which delivers room messages the way the
 * server does. ShadowTXLivePlayer replaces the native player, so the play address can be read from
 * its static lastUrl.
 */
package com.quarinex.live;

import static com.quarinex.live.LiveTestSupport.fragment;
import static com.quarinex.live.LiveTestSupport.record;
import static com.quarinex.live.LiveTestSupport.row;
import static com.quarinex.live.LiveTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.live.activity.KwLiveAssistantActivity;
import com.quarinex.live.model.KwLiveBlackListResp;
import com.quarinex.stubserver.LiveSocket;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/** The assistant runs a room that is live: goods, activities, messages, notices and muting. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.tencent.rtmp", "com.tencent.liteav"}, shadows = ShadowTXLivePlayer.class)
public class KwLiveRoomTest {
    private StubServer server;
    private LiveSocket socket;
    // Kept so that tearDown can run the activity through pause, stop and destroy.
    private ActivityController<KwLiveAssistantActivity> controller;
    private View view;
    // The room fragment's child manager, where every dialog in these tests is added.
    private FragmentManager manager;

    @Before
    public void setUp() throws Exception {
        server = LiveTestSupport.signIn();
        // The status is set before the activity is built, so the room is already live when the
        // screen loads it.
        room().addProperty("status", 2);
        // The test pushes room messages on this shared socket.
        socket = LiveSocket.shared();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KwLiveAssistantActivity.class).putExtra("liveId", "101");
        controller = Robolectric.buildActivity(KwLiveAssistantActivity.class, intent).setup();
        KwLiveAssistantActivity activity = controller.get();
        Fragment room = activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment_container);
        view = room.requireView();
        manager = room.getChildFragmentManager();
        // The live layout turning visible marks the screen as ready, and every test starts from
        // that state.
        waitFor("room shown", () -> view.findViewById(R.id.live_ing_layout).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        // Drives the activity to destroyed after each test.
        controller.pause().stop().destroy();
    }

    private JsonObject room() {
        return record(server, "live_rooms", "id", "101");
    }

    // Reads the text a TextView shows; a ClassCastException is thrown if the id belongs to another
    // kind of view.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Only the latest toast is compared, so a different toast shown after this one, before a poll
    // runs, hides it.
    private void toast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void joinsTheRoomSocketAndRecommendsAGood() {
        // The player was asked to play the room's address for id 101, which the shadow keeps in
        // its static field.
        assertEquals("https://play.live.example/live/101.flv", ShadowTXLivePlayer.lastUrl);
        // joined: the room answers with the number online
        waitFor("joined", () -> text(view, R.id.live_online).matches("[1-9]\\d*在线"));
        assertEquals("Store 1·Demo Staff", text(view, R.id.live_title));

        view.findViewById(R.id.live_product).performClick();
        View dialog = fragment(manager, "TAG_GOOD").requireView();
        RecyclerView goods = dialog.findViewById(R.id.live_gna_mrv);
        // Recommends the good whose number shows 2, the second entry in the room's goods array.
        row(goods, R.id.live_item_num, "2").findViewById(R.id.live_item_recommend).performClick();
        toast("操作成功");
        // Index 1 is the second good, the one whose recommend button was clicked.
        JsonElement lit = room().getAsJsonArray("goods").get(1).getAsJsonObject().get("is_recommend");
        assertEquals(true, lit.getAsBoolean());

        // the room's message tells everyone in it which good is lit
        waitFor("lit good shown", () -> dialog.findViewById(R.id.live_ing).getVisibility() == View.VISIBLE);
        assertEquals("2", text(dialog.findViewById(R.id.live_include_layout), R.id.live_item_num));
        // The total line reflects the two goods in the room.
        assertEquals("共2件商品", text(dialog, R.id.live_total));
    }

    @Test
    public void opensTheRedBagAndSeesWhenItHasEnded() {
        view.findViewById(R.id.live_activity).performClick();
        View dialog = fragment(manager, "TAG_ACTIVITY").requireView();
        // The red bag is the activity row numbered 2, stored at index 1 of the activities array.
        View redBag = row(dialog.findViewById(R.id.live_gna_mrv), R.id.live_item_num, "2");
        redBag.findViewById(R.id.live_item_open).performClick();
        toast("操作成功");
        // Opening sets the stored activity's extend.status to 1.
        assertEquals(1, room().getAsJsonArray("activities").get(1).getAsJsonObject()
                .getAsJsonObject("extend").get("status").getAsInt());
        assertEquals(View.VISIBLE, redBag.findViewById(R.id.live_item_close).getVisibility());

        // extend.status is set to 3 straight in the store, so the close request meets a red bag
        // that has already ended.
        room().getAsJsonArray("activities").get(1).getAsJsonObject().getAsJsonObject("extend").addProperty("status", 3);
        redBag.findViewById(R.id.live_item_close).performClick();
        toast("红包活动已结束");
        // The close button stays visible, because the ended answer does not switch the row's
        // state.
        assertEquals(View.VISIBLE, redBag.findViewById(R.id.live_item_close).getVisibility());
    }

    @Test
    public void sendsAMessageAndANotice() {
        view.findViewById(R.id.live_send_msg).performClick();
        Fragment msg = fragment(manager, "TAG_MSG");
        ((TextView) msg.requireView().findViewById(R.id.live_include_msg_et)).setText("大家好");
        msg.requireView().findViewById(R.id.live_include_msg_send).performClick();
        toast("操作成功");
        // The message is stored for live 101 with the text that was typed.
        assertEquals("大家好", server.store.first("live_messages", "live_id", "101").get("msg").getAsString());
        // The message panel removes itself after a send.
        waitFor("message panel closed", () -> manager.findFragmentByTag("TAG_MSG") == null);
        // the room's chat shows it, sent back by the room
        RecyclerView chat = view.findViewById(R.id.live_home_recommend_rv);
        // The adapter count is polled because the echo arrives from another thread.
        waitFor("chat line", () -> chat.getAdapter().getItemCount() == 1);

        view.findViewById(R.id.live_notice).performClick();
        View notice = fragment(manager, "TAG_NOTICE").requireView();
        // notices are off in this room: on first, then the text
        notice.findViewById(R.id.live_include_notice_btn).performClick();
        ((TextView) notice.findViewById(R.id.live_include_notice_et)).setText("今晚抽奖");
        // Sending stores the text in the room record's notice field, which the next wait polls.
        notice.findViewById(R.id.live_include_notice_send).performClick();
        waitFor("notice saved", () -> "今晚抽奖".equals(room().get("notice").getAsString()));
        // The notice bar shows the saved text once the room delivers it.
        waitFor("notice bar", () -> view.findViewById(R.id.live_announcement_layout).getVisibility() == View.VISIBLE);
        assertEquals("今晚抽奖", text(view, R.id.live_announcement_content));
        view.findViewById(R.id.live_announcement_close).performClick();
        // The close click hides the bar at once, so no wait is needed.
        assertEquals(View.GONE, view.findViewById(R.id.live_announcement_layout).getVisibility());
    }

    @Test
    public void mutesAViewerFromTheChatAndLiftsItInTheMutedList() {
        // The test waits for the join answer before pushing, so the screen is already in the room
        // when the chat message arrives.
        waitFor("joined", () -> !"0在线".equals(text(view, R.id.live_online)));
        // Code 2204 carries a chat line with the sender's uid, nick and text.
        socket.push("room-101", 2204, JsonParser.parseString("{\"uid\":3002,\"nick\":\"viewer3002\",\"msg\":\"hi\"}"));
        RecyclerView chat = view.findViewById(R.id.live_home_recommend_rv);
        // The list is measured and laid out at 800 by 800 on each poll, because a RecyclerView has
        // no child views until it is laid out.
        waitFor("chat line", () -> {
            chat.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            chat.layout(0, 0, 800, 800);
            return chat.getChildCount() == 1;
        });
        // Clicking the viewer's chat line opens the mute panel for that viewer.
        chat.getChildAt(0).performClick();
        View shutUp = fragment(manager, "TAG_SHUTUP").requireView();
        assertEquals("viewer3002", text(shutUp, R.id.live_tv_name));
        shutUp.findViewById(R.id.live_ll_shut_up).performClick();
        toast("操作成功");
        // Muting adds one live_blacks record for uid 3002.
        assertEquals(1, server.store.find("live_blacks", "uid", "3002").size());

        view.findViewById(R.id.live_more).performClick();
        View more = fragment(manager, "TAG_QUALITY").requireView();
        row(more.findViewById(R.id.live_more_rv), R.id.live_tv_function, "禁言管理").performClick();
        Fragment list = fragment(manager, "TAG_SHUTUP_LIST");
        // The muted list is a child fragment added later inside the panel's frame, so the test
        // waits for it before the cast.
        waitFor("muted list", () -> list.getChildFragmentManager().findFragmentById(R.id.live_frame_layout) != null);
        RefreshListFragment<?> muted = (RefreshListFragment<?>) list.getChildFragmentManager().findFragmentById(R.id.live_frame_layout);
        row(muted.getRecyclerView(), R.id.live_tv_name, "viewer3002").findViewById(R.id.live_tv_lifting).performClick();
        // The lift confirmation sits in the list fragment's own child manager, not in the room's.
        LiveTestSupport.clickPositive(muted.getChildFragmentManager());
        waitFor("lifted", () -> server.store.find("live_blacks", "uid", "3002").isEmpty());
        // the lifted row gives way to the empty row
        waitFor("empty row", () -> muted.getAdapter().getItem(0) instanceof KwLiveBlackListResp.KwLiveBlackEmpty);
    }

    @Test
    public void onlineCountIsShortenedZeroIsIgnoredAndTheEndClosesTheRoom() {
        waitFor("joined", () -> !"0在线".equals(text(view, R.id.live_online)));
        // Code 1002 sets the online total. 123456 shows as 12.34 with the ten-thousand unit:
        // 12.3456 is cut to two decimals, not rounded to 12.35.
        socket.push("room-101", 1002, JsonParser.parseString("{\"total\":123456}"));
        waitFor("online", () -> "12.34万在线".equals(text(view, R.id.live_online)));
        // a count of 0 leaves the shown one
        socket.push("room-101", 1002, JsonParser.parseString("{\"total\":0}"));
        // The wait for the like count gives the zero push, sent earlier, time to be handled before
        // the online text is checked again.
        socket.push("room-101", 2205, JsonParser.parseString("{\"count\":5}"));
        waitFor("likes", () -> "5点赞".equals(text(view, R.id.live_like_count)));
        assertEquals("12.34万在线", text(view, R.id.live_online));

        // the anchor ended the live: the assistant is told and leaves
        socket.push("room-101", 2207, new JsonObject());
        // Code 2207 with an empty body ends the live; the assistant is told in a confirm dialog,
        // and confirming it finishes the activity.
        LiveTestSupport.clickPositive(manager);
        // The view's context is the assistant activity itself.
        assertTrue(((KwLiveAssistantActivity) view.getContext()).isFinishing());
    }
}
