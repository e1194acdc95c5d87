/*
 * Drives the chat activities under Robolectric against the server store that ImTestEnv keeps. A
 * test either seeds a chat and messages into that store, or passes a null thread so the activity
 * must create a session. It then starts the chat through its startChat helper and builds the
 * activity from the intent recorded on the host. Finally it polls with waitFor until the list, the
 * store or a toast shows the expected result. The helpers rowOf and textOf search the list's
 * adapter for a text message by exact content, and pictures counts ImageSpans. Rows are built with
 * getView and laid out by hand before sizes or positions are read.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.KWChatOrderConfirmMsgBody;
import com.quarinex.kidim.msg.notice.NoticeMsgBody10;
import com.quarinex.kidim.ui.chat.ChatCouponView;
import com.quarinex.kidim.ui.chat.ChatEmjView;
import com.quarinex.kidim.ui.chat.ChatTextHintEventView;
import com.quarinex.kidim.ui.chat.KWIMChatOrderConfirmLeftView;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;
import com.quarinex.kidim.ui.view.KWIMCollapsibleTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A one-to-one chat (cmd imconversation, SingleChatActivity) and the online service
 * (KTalkChatActivity): the chat gets its session from the server, shows its history (older pages
 * on a pull), sends what is typed and the stickers picked, shows small emoji as their pictures, and offers the panel's
 * items; an order card whose confirmation fails says so and offers it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatActivityTest {

    private final ImTestEnv env = new ImTestEnv();

    /**
     * Takes the intent the host's shadow recorded last and builds the activity from it, so the
     * activity gets exactly the extras startChat put in; getNextStartedActivity removes that
     * intent from the queue.
     */
    private static <T extends android.app.Activity> T open(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the text itself when some row holds it and null otherwise, so waitFor conditions can
     * compare against null.
     */
    private static String textOf(ListView list, String text) {
        return rowOf(list, text) < 0 ? null : text;
    }

    /**
     * Walks the adapter in order and returns the first position whose item is a ChatMsg with a
     * ChatTextMsgBody of exactly that content, or -1; the positions are the adapter's own, the
     * same ones getView takes.
     */
    private static int rowOf(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // Checking the adapter inside the loop condition lets the helper be polled before the list
        // has an adapter, giving -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The match is exact: searching for the text ending in 1 does not match the one ending
            // in 16, which the history test relies on.
            if (item instanceof ChatMsg && ((ChatMsg) item).getChatMsgBody() instanceof ChatTextMsgBody
                    && text.equals(((ChatTextMsgBody) ((ChatMsg) item).getChatMsgBody()).content)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void openAChatWithAUserAndSendText() {
        Activity host = ImTestEnv.host();
        // A null thread means the chat has none yet, so the session must be created on the server.
        SingleChatActivity.startChat(host, null, "u2001", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        // no thread yet: the session comes from the server
        waitFor("session", () -> !env.server.store.find("im_chats", "targetId", "u2001").isEmpty());
        // The business key is read from the stored session, which must belong to the test user,
        // before the activity is expected to adopt the same key.
        String bk = env.server.store.find("im_chats", "targetId", "u2001").get(0).get("businessKey").getAsString();
        assertEquals(ImTestEnv.USER, env.server.store.first("im_chats", "businessKey", bk).get("fromUserId").getAsString());
        waitFor("the chat takes its session", () -> bk.equals(activity.kwBk()));

        KWImInputBar bar = activity.findViewById(R.id.kw_im_input_bar);
        // Setting text before the edit view exists would throw a NullPointerException, so the test
        // polls for it first.
        waitFor("input bar ready", () -> bar.getEditView() != null);
        bar.getEditView().setText("宝宝奶粉还有货吗");
        bar.getSendView().performClick();

        waitFor("sent", () -> !env.server.store.find("im_messages", "businessKey", bk).isEmpty());
        // Index 0 is the first stored message of this new session, the text just sent.
        JsonObject sent = env.server.store.find("im_messages", "businessKey", bk).get(0);
        assertEquals(ImTestEnv.USER, sent.get("fromUserId").getAsString());
        // Containment rather than equality allows any wrapping of the typed text in the stored
        // content, which is shown as the failure message.
        assertTrue(sent.get("msgContent").getAsString(), sent.get("msgContent").getAsString().contains("宝宝奶粉还有货吗"));
        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("shown", () -> textOf(list, "宝宝奶粉还有货吗") != null); // the list reloads after the send's answer
        // An empty edit view after the send shows that the input was cleared.
        assertEquals("", bar.getEditView().getText().toString());
        // an own message stands at the right: its avatar at the row's right end
        View own = list.getAdapter().getView(rowOf(list, "宝宝奶粉还有货吗"), null, list);
        ImTestEnv.layout(own);
        // After layout, an avatar whose left edge lies beyond 360 pixels is taken as standing at
        // the row's right end.
        assertTrue(own.findViewById(R.id.chat_avatar_layout).getLeft() > 360);

        // a sticker of the emoji panel goes out as one (503) and shows as a sticker
        activity.onEmojiItemClick("谢谢", "https://pic.shop.example/im/sticker/b2.gif", 240, 240);
        // A size of two means the text plus the sticker; the next line reads index 1 as the
        // sticker, taking the store's order as send order.
        waitFor("the sticker sent", () -> env.server.store.find("im_messages", "businessKey", bk).size() == 2);
        assertEquals(503, env.server.store.find("im_messages", "businessKey", bk).get(1).get("msgType").getAsInt());
        // the list reloads after the send's answer
        waitFor("the sticker shown", () -> list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list) instanceof ChatEmjView);

        // the "+" panel's items come from the app's panel CMS
        View panel = activity.findViewById(R.id.sub_panel_1);
        // Each poll lays the panel out again before searching it, so items that arrived since the
        // last poll are measured too.
        waitFor("the panel's items", () -> {
            ImTestEnv.layout(panel);
            return ImTestEnv.shows(panel, "订单") && ImTestEnv.shows(panel, "优惠券");
        });
        // the "+" opens it; its 照片 slot, tapped where it shows, opens the album
        bar.getPlusMainPannelView().performClick();
        ImTestEnv.layout(panel);
        ArrayList<View> photo = new ArrayList<>();
        panel.findViewsWithText(photo, "照片", View.FIND_VIEWS_WITH_TEXT);
        // The matched text view sits inside its slot; the parent is the slot that is clicked, and
        // it must be shown with a real size.
        View slot = (View) photo.get(0).getParent();
        assertTrue(slot.isShown() && slot.getWidth() > 0 && slot.getHeight() > 0);
        slot.performClick();
        // The click must start the album gallery, compared by the started component's class name.
        assertEquals(AlbumGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCouponCardShowsAndOpensItsCoupon() {
        // The session and one coupon message are seeded before the chat opens, so the activity
        // finds them under this business key.
        env.chat("bk78", "u2002");
        // The card opened later must carry exactly the coupon_link given in this body.
        env.message("bk78", "u2002", "6001", 504, "{\"coupon_link\":\"https://m.shop.example/coupon/c88\"}", System.currentTimeMillis());
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk78", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        // A ListView has no child views until it is laid out, so every poll lays the list out
        // before it looks at its last child.
        waitFor("the coupon card", () -> {
            ImTestEnv.layout(list);
            return list.getChildCount() > 0 && list.getChildAt(list.getChildCount() - 1) instanceof ChatCouponView;
        });
        View card = list.getChildAt(list.getChildCount() - 1);
        // A positive width and height show that the card's image was laid out with a size.
        assertTrue(card.findViewById(R.id.chat_img).getWidth() > 0 && card.findViewById(R.id.chat_img).getHeight() > 0);
        card.findViewById(R.id.chat_layout_content_real_container).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it and
        // read its url extra.
        waitFor("the coupon's page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("https://m.shop.example/coupon/c88", shadowOf(activity).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }

    @Test
    public void aSmallEmojiShowsAsItsPictureOnEitherSide() {
        env.chat("bk79", "u2002");
        // One message from the other user and, a second later, one from the test user, so both
        // sides hold the same bracketed emoji code.
        env.message("bk79", "u2002", "6101", 100, "{\"message\":\"[微笑]\"}", System.currentTimeMillis() - 1000);
        env.message("bk79", ImTestEnv.USER, "6102", 100, "{\"message\":\"好的[微笑]\"}", System.currentTimeMillis());
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk79", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        waitFor("the messages", () -> rowOf(list, "[微笑]") >= 0 && rowOf(list, "好的[微笑]") >= 0);
        // the received one folds when long: its text is the collapsible view's own
        TextView received = ((KWIMCollapsibleTextView) list.getAdapter().getView(rowOf(list, "[微笑]"), null, list)
                .findViewById(R.id.chat_tv_msg)).getTvDesc();
        TextView sent = list.getAdapter().getView(rowOf(list, "好的[微笑]"), null, list).findViewById(R.id.chat_tv_msg);
        // Each text must hold exactly one ImageSpan for its one emoji code.
        waitFor("the emoji's pictures", () -> pictures(received) == 1 && pictures(sent) == 1);
    }

    @Test
    public void aHintWhoseTextHoldsNoEventSlotShowsItsText() {
        env.chat("bk81", "u2002");
        // The body has a showContent and an eventContent; the row must show the showContent text
        // only.
        env.message("bk81", "u2002", "6201", 2147483644,
                "{\"noticeType\":\"system_msg\",\"showContent\":\"本次服务已结束，感谢您的咨询\",\"eventContent\":\"评价!\"}",
                System.currentTimeMillis());
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk81", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        // Waits for an adapter, at least one row, and a last row that builds as a
        // ChatTextHintEventView.
        waitFor("the hint", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list) instanceof ChatTextHintEventView);
        View hint = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("本次服务已结束，感谢您的咨询", ((TextView) hint.findViewById(R.id.chat_tv_msg)).getText().toString());
    }

    @Test
    public void anOrderConfirmationTheServerFailsIsToldAndOfferedAgain() {
        env.chat("bk82", "u2002");
        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk82", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);
        ListView list = ((ChatPullToLoadMoreListView) activity.findViewById(R.id.chat_listview_wrapper)).getListView();
        // The card's constructor needs the AbstractChatAdapter itself, so a HeaderViewListAdapter
        // wrapper is unwrapped; otherwise the cast below would fail.
        ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // an order card of the chat to confirm: this server has no endpoint for the confirmation, so it fails
        ChatMsg order = new ChatMsg();
        order.setThread("bk82");
        order.setMsgPacketId("6301");
        KWChatOrderConfirmMsgBody body = new KWChatOrderConfirmMsgBody();
        body.noticeMsgBody10 = new NoticeMsgBody10();
        order.chatMsgBody = body;
        KWIMChatOrderConfirmLeftView card = new KWIMChatOrderConfirmLeftView(activity, (AbstractChatAdapter) adapter);
        card.setMessage(0, order);
        card.findViewById(R.id.sureTv).performClick();
        // The network-error toast is the visible sign that the confirmation failed.
        waitFor("the failure told", () -> "网络异常，请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the confirm button stays, the finished label stays hidden and the
        // body's ensure flag stays null, so the user can confirm again.
        assertEquals(View.VISIBLE, card.findViewById(R.id.sureTv).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.overTv).getVisibility());
        assertEquals(null, body.noticeMsgBody10.getIsEnsure());
    }

    private static int pictures(TextView text) {
        // Counts ImageSpans over the whole text; a text that is not Spanned counts as zero.
        return text.getText() instanceof Spanned ? ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    @Test
    public void aChatOpenedWithItsThreadShowsItsHistoryAndOlderPagesOnPull() {
        env.chat("bk77", "u2002");
        // 16 messages: one more than a page
        for (int i = 1; i <= 16; i++) {
            env.message("bk77", "u2002", String.valueOf(5000 + i), 100, "{\"message\":\"门店周六有活动" + i + "\"}",
                    System.currentTimeMillis() - 1000 * (16 - i));
        }

        Activity host = ImTestEnv.host();
        SingleChatActivity.startChat(host, "bk77", "u2002", "11");
        SingleChatActivity activity = open(host, SingleChatActivity.class);

        ChatPullToLoadMoreListView pull = activity.findViewById(R.id.chat_listview_wrapper);
        ListView list = pull.getListView();
        waitFor("history", () -> textOf(list, "门店周六有活动16") != null && textOf(list, "门店周六有活动2") != null);
        // The first page holds texts 2 to 16, so the oldest text is missing until a pull.
        assertEquals(null, textOf(list, "门店周六有活动1"));
        // pulled down at the top: the page before the oldest shown, each message once
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.setSelection(0);
        // These two listener calls replay what a drag at the top reports: a touch scroll state,
        // then a scroll with position 0 as the first visible item.
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        pull.onScroll(list, 0, list.getChildCount(), list.getAdapter().getCount());
        waitFor("the older page", () -> textOf(list, "门店周六有活动1") != null);
        List<String> ids = new ArrayList<>();
        // Every ChatMsg row adds one entry, and a repeated id is added again under a "twice "
        // prefix, so a message shown twice pushes the size past 16.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ChatMsg && !ids.contains(((ChatMsg) list.getAdapter().getItem(i)).msgPacketId)) {
                ids.add(((ChatMsg) list.getAdapter().getItem(i)).msgPacketId);
            } else if (list.getAdapter().getItem(i) instanceof ChatMsg) {
                ids.add("twice " + ((ChatMsg) list.getAdapter().getItem(i)).msgPacketId);
            }
        }
        assertEquals(16, ids.size());
    }

    @Test
    public void aChatWithoutTargetClosesWithAHint() {
        // The intent carries a thread but no target user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class)
                .putExtra(SingleChatActivity.INTENT_THREAD, "bk1");
        SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();

        // The toast and finish happen during setup itself, before the test touches the activity.
        assertEquals("无效聊天对象标识", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineServiceAsksForItsSessionAsTheUsersServiceChat() {
        Activity host = ImTestEnv.host();
        // A null thread with target c100 makes the service chat request its own session.
        KTalkChatActivity.startChat(host, null, "c100", "0");
        open(host, KTalkChatActivity.class);

        waitFor("service session", () -> !env.server.store.find("im_chats", "targetId", "c100").isEmpty());
        JsonObject session = env.server.store.find("im_chats", "targetId", "c100").get(0);
        // The stored session must carry sceneType 10 and the test user as its sender.
        assertEquals("10", session.get("sceneType").getAsString());
        assertEquals(ImTestEnv.USER, session.get("fromUserId").getAsString());
    }
}
