/*
 * Robolectric tests of the customer-service desk screens: the desk's list of open chats, the
 * settings tab's offline switch, the customer details page and the search in a finished chat's
 * history. Screens are opened either through the app router, taking the started intent from the
 * host activity's shadow, or with an explicit Intent carrying the activity's extras. Asynchronous
 * loads are awaited with waitFor, and two private helpers turn a ListView's adapter items into
 * lists of chat ids or message ids, so assertions compare plain strings. The history test first
 * seeds messages into the test server's store, so their ids and times are fixed.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.activity.KfChatHistoryActivity;
import com.quarinex.kidim.bi.kfb.activity.KfCustomerInfoActivity;
import com.quarinex.kidim.bi.kfb.activity.KfMainActivity;
import com.quarinex.kidim.bi.kfb.db.table.KfDBChatSession;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer-service desk (cmd imkfsmsgbox opens KfMainActivity; the signed-in employee is its agent): the
 * agent's open customer chats, handing one on, going offline, a customer's details.
 */
@RunWith(RobolectricTestRunner.class)
public class KfDeskTest {

    /**
     * A new environment for each test instance; the history test writes into its server store
     * directly.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * Collects the chat id of each ChatKfSessionMsg in adapter order and skips other item types; a
     * row without a chat id adds null, which the first wait rules out.
     */
    private static List<String> chatIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // The adapter check sits in the loop condition, so a list without an adapter gives an
        // empty result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ChatKfSessionMsg) {
                ids.add(((ChatKfSessionMsg) o).getChatId());
            }
        }
        return ids;
    }

    @Test
    public void theDeskListsTheAgentsOpenChatsNewestFirstAndHandsOneOn() {
        Activity host = ImTestEnv.host();
        // The router handles imkfsmsgbox on the host and starts the desk; true means the command
        // was handled.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imkfsmsgbox"));
        KfMainActivity desk = Robolectric.buildActivity(KfMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = desk.findViewById(R.id.listview);
        // the server's rows (the desk's table may list its rows, which have no chat id, a moment before them)
        waitFor("the open chats", () -> chatIds(list).size() == 2 && !chatIds(list).contains(null));
        // kc2 came in later than kc1; the closed chat and another agent's chat are not served here
        assertEquals("[kc2, kc1]", chatIds(list).toString());
        // and the desk keeps them, so its list shows them again from its own table
        try (Cursor kept = desk.getContentResolver().query(KfDBChatSession.CONTENT_URI, null, null, null, null)) {
            // Two kept rows match the two served chats; try-with-resources closes the cursor even
            // when the assertion fails.
            assertEquals(2, kept.getCount());
        }

        // a long press offers handing kc1 to a colleague: the transfer gets the chat's business key
        int row = chatIds(list).indexOf("kc1");
        // The listener is called directly instead of simulating a press, with the row index passed
        // as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // The long press opens a popup window; the latest one the application's shadow recorded is
        // that menu, and lv_kidim_pop is its list.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_kidim_pop);
        // Position 1 is the menu's second entry, the hand-on choice.
        menu.performItemClick(null, 1, 1);
        // The transfer screen's intent carries the whole chat as a parcelable under
        // chatKfSessionMsg; kc1's business key is expected to be kbk1.
        ChatKfSessionMsg handed = shadowOf(desk).getNextStartedActivity().getParcelableExtra("chatKfSessionMsg");
        assertEquals("kbk1", handed.getBusinessKey());
    }

    @Test
    public void goingOfflineIsRefusedWhileChatsAreOpen() {
        // Built straight from its class, with the default intent, since this test needs no router
        // extras.
        KfMainActivity desk = Robolectric.buildActivity(KfMainActivity.class).setup().get();
        desk.showTab(KfMainActivity.TAB_SETTING);
        // Applies the tab switch at once, so the offline row exists before it is clicked.
        desk.getSupportFragmentManager().executePendingTransactions();
        desk.findViewById(R.id.offLineRL).performClick();
        // Any DialogFragment on the desk counts as the notice.
        waitFor("the notice", () -> desk.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment));
        // the agent still serves two chats: nothing changes but the notice
        TextView offline = desk.findViewById(R.id.userStateOffLineTv);
        // State is shown only by label color: the offline label keeping kidim_121212, not the
        // chosen color, is how the test sees it stayed unselected.
        assertEquals(desk.getResources().getColor(R.color.kidim_121212), offline.getCurrentTextColor());
    }

    @Test
    public void customerInfoShowsTheServersDetails() {
        // The extras name the chat, its thread and the pre-service page the details screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KfCustomerInfoActivity.class)
                .putExtra(KfCustomerInfoActivity.INTENT_CHATID, "kc1")
                .putExtra(KfCustomerInfoActivity.INTENT_THREAD, "c3001")
                .putExtra(KfCustomerInfoActivity.INTENT_PRE_SERVICE_URL, "https://w.shop.example/pre/kc1");
        KfCustomerInfoActivity info = Robolectric.buildActivity(KfCustomerInfoActivity.class, intent).setup().get();
        final TextView name = info.findViewById(R.id.tv_kf_customer_name);
        // The name is polled because the details arrive from the server after setup.
        waitFor("the customer", () -> "王女士".equals(name.getText().toString()));
        assertEquals("金卡", ((TextView) info.findViewById(R.id.tv_kf_customer_level)).getText().toString());
        // Tapping the pre-service entry starts a web page screen, whose URL must be the intent
        // extra unchanged.
        info.findViewById(R.id.tv_kf_customer_pre_service).performClick();
        assertEquals("https://w.shop.example/pre/kc1", shadowOf(info).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }
    @Test
    public void aFinishedChatsHistoryIsSearchedByKeyword() {
        // The first and third lines contain the search keyword and the second does not, so the
        // search should leave two messages.
        String[][] said = {{"c3003", "请问奶粉有货吗"}, {"u1001", "有的，明天到店"}, {"c3003", "奶粉什么价格"}};
        // Ids are taken with a post-increment from 100, so the three messages get 100, 101 and
        // 102.
        long id = 100;
        for (String[] m : said) {
            com.google.gson.JsonObject msg = new com.google.gson.JsonObject();
            msg.addProperty("msgId", String.valueOf(id++));
            msg.addProperty("businessKey", "kbk0");
            msg.addProperty("fromUserId", m[0]);
            msg.addProperty("msgType", 100);
            msg.addProperty("msgContent", "{\"message\":\"" + m[1] + "\"}");
            // id has already been incremented here, so the times are the base plus 101000, 102000
            // and 103000 ms, one second apart in send order.
            msg.addProperty("nowTime", 1765000000000L + id * 1000);
            // Stored under business key kbk0, which the history screen is then given as its
            // thread.
            env.server.store.add("im_messages", msg);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KfChatHistoryActivity.class)
                .putExtra(KfChatHistoryActivity.INTENT_CHATID, "kc0")
                .putExtra(KfChatHistoryActivity.INTENT_THREAD, "kbk0")
                .putExtra(KfChatHistoryActivity.INTENT_CUSTOMER_ID, "c3003")
                .putExtra(KfChatHistoryActivity.INTENT_CUSTOMER_NAME, "赵女士");
        KfChatHistoryActivity history = Robolectric.buildActivity(KfChatHistoryActivity.class, intent).setup().get();
        final ListView list = ((ChatPullToLoadMoreListView) history.findViewById(R.id.listview)).getListView();
        // All three seeded messages must show before searching, so the filter works on a fully
        // loaded chat.
        waitFor("the chat", () -> messages(list).size() == 3);
        EditText search = history.findViewById(R.id.et_kidim_search);
        search.setText("奶粉");
        // onEditorAction with the search action takes the same path as the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the messages with the keyword", () -> messages(list).size() == 2);
        // Ids 100 and 102 are the two messages holding the keyword, still in send order.
        assertEquals("[100, 102]", messages(list).toString());
    }

    /**
     * Like chatIds, but collects each ChatMsg's msgPacketId, which the assertions compare with the
     * seeded msgId values.
     */
    private static List<String> messages(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ChatMsg) {
                ids.add(((ChatMsg) o).msgPacketId);
            }
        }
        return ids;
    }
}
