package com.quarinex.kidim.base.ui.activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The IM message box (cmd immsgbox / imconversationlist, KWIMMsgSessionActivity): the chats with
 * their last message and unread count, from the store.
 */
@RunWith(RobolectricTestRunner.class)
public class KWIMMsgSessionActivityTest {

    private final ImTestEnv env = new ImTestEnv();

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
        ChatMsg received = ChatMsgBuilder.buildReceiveMsg(ChatMsgBuilder.buildTextMsgBody("到店自提可以吗"), "u2001",
                "u2001", "", "bk7", 1, 100, "7001", System.currentTimeMillis());
        received.sceneType = "11";
        ChatMessageManager.getInstance().insertMessage2DB(received);

        KWIMMsgSessionActivity activity = Robolectric.buildActivity(KWIMMsgSessionActivity.class).setup().get();
        waitFor("session list", () -> activity.findViewById(R.id.listview) != null
                && session((ListView) activity.findViewById(R.id.listview), "bk7") != null);

        ChatSessionMsg listed = session((ListView) activity.findViewById(R.id.listview), "bk7");
        assertEquals("到店自提可以吗", listed.getChatMsgBody().getShowContent());
        assertEquals(1, listed.unReadCount);
    }
}
