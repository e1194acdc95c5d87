/*
 * Opens the IM message box, KWIMMsgSessionActivity, either directly or through the router's
 * immsgbox cmd. It checks that the session list reflects data already in the local database and
 * the stub server. The tests poll because the box loads its list asynchronously. The last test
 * places a button config in the shared RouterEventConfig, clicks that button on a
 * ChatSessionFragment, and removes the config in a finally block.
 */
package com.quarinex.kidim.base.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.msg.notice.NoticeMsgBody1;
import com.quarinex.kidim.ui.ChatSessionFragment;
import com.quarinex.kidim.ui.NoticeMsgAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM message box (cmd immsgbox / imconversationlist, KWIMMsgSessionActivity): the chats with
 * their last message and unread count, from the store; the box's tabs with their unread notices, each opening them;
 * the button the IM config puts on its title.
 */
@RunWith(RobolectricTestRunner.class)
public class KWIMMsgSessionActivityTest {

    /**
     * Constructing ImTestEnv logs USER in against the stub server before any activity opens.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * Scans the adapter's items for the ChatSessionMsg whose thread equals the business key;
     * returns null if there is no adapter or no such item.
     */
    private static ChatSessionMsg session(ListView list, String thread) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatSessionMsg && thread.equals(((ChatSessionMsg) item).thread)) {
                return (ChatSessionMsg) item;
            }
        }
        return null;
    }

    @Test
    public void aReceivedMessageIsListedWithItsUnreadCount() {
        // A received text message from u2001 in chat bk7.
        ChatMsg received = ChatMsgBuilder.buildReceiveMsg(ChatMsgBuilder.buildTextMsgBody("到店自提可以吗"), "u2001",
                "u2001", "", "bk7", 1, 100, "7001", System.currentTimeMillis());
        // Scene 11 is the chat scene that ImTestEnv also uses for the chats it stores.
        received.sceneType = "11";
        // Written to the database before the activity opens, so the box's first load finds it.
        ChatMessageManager.getInstance().insertMessage2DB(received);

        KWIMMsgSessionActivity activity = Robolectric.buildActivity(KWIMMsgSessionActivity.class).setup().get();
        waitFor("session list", () -> activity.findViewById(R.id.listview) != null
                && session((ListView) activity.findViewById(R.id.listview), "bk7") != null);

        // Fetched again after the wait, because the wait's lambda does not keep its result.
        ChatSessionMsg listed = session((ListView) activity.findViewById(R.id.listview), "bk7");
        assertEquals("到店自提可以吗", listed.getChatMsgBody().getShowContent());
        // The single stored message counts as one unread.
        assertEquals(1, listed.unReadCount);
    }

    @Test
    public void theBoxsTabsCountTheUnreadNoticesAndOpenThem() {
        Activity host = ImTestEnv.host();
        // kwOpenRouter returns true when it handles the cmd; the intent it starts is reused below
        // to build the box.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=immsgbox"));
        KWIMMsgSessionActivity box = Robolectric.buildActivity(KWIMMsgSessionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the user's unread notices of the tab's types (another user's are not counted)
        waitFor("the tabs", () -> box.findViewById(R.id.listview) != null && ImTestEnv.shows(box.findViewById(R.id.listview), "活动(1)"));
        ListView list = box.findViewById(R.id.listview);
        // Clicks the first child of the row that shows the tab label with the count (1).
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ImTestEnv.shows(list.getChildAt(i), "活动(1)")) {
                ((ViewGroup) list.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        // the tab's notices (cmd imnewpubliclist), newest first
        KWNewNoticeMessageListActivity notices = Robolectric.buildActivity(KWNewNoticeMessageListActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        RecyclerView rows = notices.findViewById(R.id.recycler_view);
        // Waits until the notice adapter holds exactly the two notices that belong to this tab.
        waitFor("the notices", () -> rows.getAdapter() != null && ((NoticeMsgAdapter) rows.getAdapter()).getDataSize() == 2);
        // Index 0 holds the newest notice.
        assertEquals("周末亲子活动", ((NoticeMsgBody1) ((NoticeMsgAdapter) rows.getAdapter()).getData().get(0).getChatMsgBody()).getMsgTitle());
    }

    @Test
    public void theBoxsConfiguredButtonOpensItsLinkForTheUser() {
        // the IM config puts a picture button on the message box's title, its link taking the user's uid
        RouterEventConfig.RouterMsgBoxConfig button = new RouterEventConfig.RouterMsgBoxConfig();
        button.setNavRightStyle("2");
        button.setNavRightImg("https://pic.shop.example/im/box.png");
        // #(uid)# in the rule is replaced with the signed-in user's uid, giving …/im/box?uid=
        // followed by USER.
        button.setNavRightRule("https://h5.shop.example/im/box?uid=#(uid)#");
        RouterEventConfig events = KWConfigManager.obtainRouterEventConfig();
        // The config object is shared, so this button would also appear in later tests unless the
        // finally block clears it.
        events.setMsgBoxConfig(button);
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChatSessionFragment.newInstance(true, true)).commitNow();
            ((View) host.findViewById(R.id.ivActionRight).getParent()).performClick();
            assertEquals("https://h5.shop.example/im/box?uid=" + ImTestEnv.USER,
                    shadowOf(host).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
        } finally {
            // Removes the button so that no later test sees it.
            events.setMsgBoxConfig(null);
        }
    }
}
