/*
 * Checks the tap path of a red bag card. The test opens a one-to-one chat with
 * SingleChatActivity.startChat, builds a KWIMChatRedBagLeftView on that chat's adapter, and binds
 * it to a message built with ChatMsgBuilder. It then taps the card and expects an H5 page to start
 * with a URL ending in the bag id.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.kidim.R;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.kidim.ui.chat.KWIMChatRedBagLeftView;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A red bag card in a chat (bi/redbag, KWIMChatRedBagView): a tap asks the server for the bag's state;
 * a bag the user already opened shows its details.
 */
@RunWith(RobolectricTestRunner.class)
public class RedBagTest {

    private final ImTestEnv env = new ImTestEnv();

    @Test
    public void tappingAnOpenedRedBagShowsItsDetails() {
        // startChat launches from this host; its started intent is read back from the host's
        // shadow.
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "gbk1", "u2002", "11");
        Intent intent = shadowOf(host).getNextStartedActivity();
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        // The list may wrap its adapter in a HeaderViewListAdapter; the card needs the underlying
        // AbstractChatAdapter, so it is unwrapped.
        ListAdapter adapter = ((ChatPullToLoadMoreListView) chat.findViewById(R.id.chat_listview_wrapper)).getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }

        // "rb1" is the bag id that the expected page URL ends with.
        ChatMsg msg = ChatMsgBuilder.buildChatRedSendMsg(ChatMsgBuilder.buildRedBagMsgBody(1, "rb1", "新春红包"), "11", "gbk1", "9001");
        KWIMChatRedBagLeftView card = new KWIMChatRedBagLeftView(chat, (AbstractChatAdapter) adapter);
        card.setMessage(0, msg);
        ((android.view.ViewGroup) chat.findViewById(R.id.chat_main)).addView(card);
        // The click goes to the content container, where the card's tap handler sits.
        card.findViewById(R.id.chat_layout_content_real_container).performClick();

        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        waitFor("the bag's details", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("https://w.shop.example/redbag/rb1", shadowOf(chat).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }
}
