/*
 * Robolectric tests of handing a service chat to a colleague. open() builds a ChatKfSessionMsg,
 * starts the transfer screen through its static starter and builds the screen from the captured
 * intent. tapDone() finds the title bar's complete action by its visible text and clicks it.
 * Outcomes are read from the fake server's im_transfers collection, the latest toast and whether
 * the screen finishes.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service desk hands a consultation to a colleague: the reason goes to the server with the
 * chat, the agent and the chat's business key; a chat is handed over once.
 */
@RunWith(RobolectricTestRunner.class)
public class KWTransferChatActivityTest {

    private final ImTestEnv env = new ImTestEnv();

    private KWTransferChatActivity open(String chatId) {
        ChatKfSessionMsg msg = new ChatKfSessionMsg();
        msg.setChatId(chatId);
        // Thread and business key are both "bk-" plus the chat id, so chat7 is expected to reach
        // the server as bk-chat7.
        msg.setThread("bk-" + chatId);
        msg.setBusinessKey("bk-" + chatId);
        // as the service chat opens it (panel item "3")
        Activity host = ImTestEnv.host();
        KWTransferChatActivity.startKWTransferChatActivity(host, msg);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(KWTransferChatActivity.class, intent).setup().get();
    }

    private static void tapDone(KWTransferChatActivity activity) {
        View done = findText(activity.findViewById(R.id.layout_titlebar), activity.getString(R.string.im_title_complete));
        // A named failure when the title bar has no view with that text.
        assertNotNull("done action", done);
        done.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one. On the way back
     * up, each level swaps a non-clickable result for its parent. For a TextView inside a
     * clickable layout, the layout is returned.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !(found.getParent() instanceof View) ? found : (View) found.getParent();
                }
            }
        }
        return null;
    }

    @Test
    public void transferAConsultationWithItsReason() {
        KWTransferChatActivity activity = open("chat7");
        ((EditText) activity.findViewById(R.id.et_kidim_note)).setText("客户咨询售后，请售后组跟进");
        tapDone(activity);

        // The screen finishes only after the server accepts the transfer.
        waitFor("transfer", activity::isFinishing);
        JsonObject transfer = env.server.store.first("im_transfers", "chatId", "chat7");
        assertEquals("bk-chat7", transfer.get("businessKey").getAsString());
        // the agent is the signed-in employee
        assertEquals(AppTestEnv.EMP_NO, transfer.get("fromLoginName").getAsString());
        assertEquals("客户咨询售后，请售后组跟进", transfer.get("switchReason").getAsString());
        assertEquals(activity.getString(R.string.im_tip_transfer_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChatHandedOverAlreadyShowsTheServersReasonAndStays() {
        // An earlier record for chat8 makes the server refuse a second transfer. The screen then
        // shows a dialog tagged with the transfer tip string and stays open, and still only one
        // record exists.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("chatId", "chat8");
        env.server.store.add("im_transfers", earlier);
        KWTransferChatActivity activity = open("chat8");
        ((EditText) activity.findViewById(R.id.et_kidim_note)).setText("转给门店");
        tapDone(activity);

        String tag = activity.getString(R.string.im_tip_transfer);
        waitFor("failure dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        assertFalse(activity.isFinishing());
        assertEquals(1, env.server.store.find("im_transfers", "chatId", "chat8").size());
    }

    @Test
    public void noReasonNoTransfer() {
        KWTransferChatActivity activity = open("chat9");
        // With no reason typed, a toast asks for one, nothing reaches the server and the screen
        // stays open.
        tapDone(activity);

        assertEquals("请输入转出原因", ShadowToast.getTextOfLatestToast());
        assertTrue(env.server.store.find("im_transfers", "chatId", "chat9").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
