/*
 * Drives mass sending end to end against the fake server in ImTestEnv: a KWMassendActivity gets
 * the H5 choice as JSON under "h5sendjson", its onSendClick sends one record into the store's
 * "mass_sends" collection, and a successful send finishes the writer and starts
 * KWMassListActivity. The list's send button shows how many sends are left today, and a row's
 * contact area opens KWMassContactPersonListActivity with the recipients. Every step that runs
 * asynchronously is awaited with waitFor. The size checks count on "mass_sends" starting empty in
 * each test.
 */
package com.quarinex.kidim.bi;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.massend.activity.KWMassContactPersonListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassListActivity;
import com.quarinex.kidim.bi.massend.activity.KWMassendActivity;
import com.quarinex.kidim.bi.massend.chat.KWChatPureTextHintEventView;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.ui.view.ChatPullToLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mass messages (cmds imaddbroadcastmessage, imbroadcastmessagelist, imbroadcastuserlist): write a broadcast to
 * the users an H5 page chose, then the sent list with the sends left today and a broadcast's recipients.
 */
@RunWith(RobolectricTestRunner.class)
public class MassSendTest {

    /**
     * Two chosen users in this order; the tests expect their ids joined as "u2001,u2002" in the
     * record's toUserIds.
     */
    private static final String CHOSEN = "{\"sceneType\":\"11\",\"broadcastUsers\":["
            + "{\"userId\":\"u2001\",\"userName\":\"阿雅\"},{\"userId\":\"u2002\",\"userName\":\"陈立\"}]}";

    /**
     * JUnit builds a new instance for each test, so each test gets its own env and reads sends
     * from env.server.store.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * setup() takes the activity through create, start and resume with the choice in place;
     * passing "not json" gives a writer with no chosen users.
     */
    private KWMassendActivity writer(String chosen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KWMassendActivity.class).putExtra("h5sendjson", chosen);
        return Robolectric.buildActivity(KWMassendActivity.class, intent).setup().get();
    }

    @Test
    public void aBroadcastGoesToTheChosenUsersAndShowsInTheSentList() {
        KWMassendActivity writer = writer(CHOSEN);
        writer.onSendClick("周末会员日，全场八折[微笑]");
        // onSendClick returns before the server has the record, so the test polls until exactly
        // one is stored.
        waitFor("the mass message", () -> env.server.store.all("mass_sends").size() == 1);
        JsonObject sent = env.server.store.all("mass_sends").get(0).getAsJsonObject();
        assertEquals("u2001,u2002", sent.get("toUserIds").getAsString());
        assertEquals(ImTestEnv.USER, sent.get("fromUserId").getAsString());
        // The next started activity is read only once the writer is finishing, which is when the
        // send has succeeded.
        waitFor("the sent list to open", writer::isFinishing);
        Intent next = shadowOf(writer).getNextStartedActivity();
        assertEquals(KWMassListActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the writer started, so the list gets whatever extras the writer
        // passed on.
        KWMassListActivity list = Robolectric.buildActivity(KWMassListActivity.class, next).setup().get();
        final Button send = list.findViewById(R.id.btn_kidim_send);
        // The button text is formatted from im_tip_mass_list_number with the sends left; after one
        // send it reads "2", which fits the cap of three a day in the last test (3 - 1 = 2).
        waitFor("the sends left", () -> send.getText().toString().equals(list.getString(R.string.im_tip_mass_list_number, "2")));
        // massCount counts only KWMassChatMsg items, so any other rows in the adapter do not
        // affect the count.
        waitFor("the sent message", () -> massCount(list) == 1);

        // its small emoji shows as its picture
        android.view.View row = ((ChatPullToLoadMoreListView) list.findViewById(R.id.listview)).getListView().getChildAt(0);
        TextView text = row.findViewById(R.id.chat_tv_msg);
        // The bracketed emoji code in the sent text must turn into exactly one ImageSpan.
        waitFor("the emoji's picture", () -> text.getText() instanceof Spanned
                && ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class).length == 1);
        // its recipients are tapped on the row: their list opens (cmd imbroadcastuserlist's screen)
        android.view.View tap = row.findViewById(R.id.ll_im_contact_info);
        // The tap target must be visible and laid out, so that performClick stands for a tap a
        // user could make.
        assertTrue(tap.isShown() && tap.getHeight() > 0);
        tap.performClick();
        KWMassContactPersonListActivity people = Robolectric.buildActivity(KWMassContactPersonListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The recipients fragment in fl_container fills its adapter once loaded; two items matches
        // the two users in CHOSEN.
        RefreshListFragment<?> recipients = (RefreshListFragment<?>) people.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        waitFor("the recipients", () -> recipients.getAdapter() != null && recipients.getAdapter().getItemCount() == 2);
    }

    /**
     * Seeds a hint record whose showContent has no slot for its eventContent, and checks that the
     * row is a KWChatPureTextHintEventView showing showContent unchanged.
     */
    @Test
    public void aSentHintWhoseTextHoldsNoEventSlotShowsItsText() {
        JsonObject mass = new JsonObject();
        mass.addProperty("id", 9001);
        mass.addProperty("groupSendId", "gs9001");
        mass.addProperty("fromUserId", ImTestEnv.USER);
        mass.addProperty("sceneType", "11");
        mass.addProperty("msgType", 2147483644);
        mass.addProperty("msgContent", "{\"noticeType\":\"system_msg\",\"showContent\":\"本次服务已结束，感谢您的咨询\",\"eventContent\":\"评价!\"}");
        mass.addProperty("nowTime", System.currentTimeMillis());
        mass.addProperty("contactNum", 1);
        mass.addProperty("toUserIds", "u2001");
        mass.addProperty("toUserNames", "阿雅");
        // Added before the list activity is built, so the list's first load already finds it.
        env.server.store.add("mass_sends", mass);

        KWMassListActivity list = Robolectric.buildActivity(KWMassListActivity.class).setup().get();
        android.widget.ListView rows = ((ChatPullToLoadMoreListView) list.findViewById(R.id.listview)).getListView();
        // A one-element array, so the lambda can write the index it finds; -1 means not found yet.
        int[] at = {-1};
        waitFor("the sent hint", () -> {
            // The adapter is null-checked on every pass because it may only be set after the list
            // loads.
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                if (rows.getAdapter().getItem(i) instanceof KWMassChatMsg
                        && "gs9001".equals(((KWMassChatMsg) rows.getAdapter().getItem(i)).getGroupSendId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // getView with a null convertView inflates a new row for that position, independent of
        // what is on screen.
        android.view.View row = rows.getAdapter().getView(at[0], null, rows);
        assertTrue(((android.view.ViewGroup) row.findViewById(R.id.rl_real_chatview_container)).getChildAt(0) instanceof KWChatPureTextHintEventView);
        assertEquals("本次服务已结束，感谢您的咨询", ((TextView) row.findViewById(R.id.chat_tv_msg)).getText().toString());
    }

    /**
     * Returns 0 while the list has no adapter.
     */
    private static int massCount(KWMassListActivity list) {
        android.widget.Adapter adapter = ((ChatPullToLoadMoreListView) list.findViewById(R.id.listview))
                .getListView().getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof KWMassChatMsg) {
                n++;
            }
        }
        return n;
    }

    /**
     * The first intent carries invalid JSON; newIntent then delivers CHOSEN, and the send must use
     * those newer users.
     */
    @Test
    public void aWriterOpenedAgainSendsToTheNewlyChosenUsers() {
        // the writer, open without chosen users, is opened again by the H5 page with its choice
        ActivityController<KWMassendActivity> open = Robolectric.buildActivity(KWMassendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KWMassendActivity.class).putExtra("h5sendjson", "not json")).setup();
        open.newIntent(new Intent(RuntimeEnvironment.getApplication(), KWMassendActivity.class).putExtra("h5sendjson", CHOSEN));
        open.get().onSendClick("你好");
        waitFor("the mass message", () -> env.server.store.all("mass_sends").size() == 1);
        assertEquals("u2001,u2002", env.server.store.all("mass_sends").get(0).getAsJsonObject().get("toUserIds").getAsString());
    }

    @Test
    public void withoutChosenUsersNothingIsSent() {
        // With no chosen users the send is refused at once, so the store is checked without
        // waiting and the writer stays open.
        KWMassendActivity writer = writer("not json");
        writer.onSendClick("你好");
        assertEquals(0, env.server.store.all("mass_sends").size());
        assertFalse(writer.isFinishing());
    }

    @Test
    public void theServerRefusesAFourthBroadcastADay() {
        // Each send is awaited before the next one, so the count after the i-th send is exactly i
        // + 1.
        for (int i = 0; i < 3; i++) {
            KWMassendActivity writer = writer(CHOSEN);
            writer.onSendClick("第" + i + "条");
            // A final copy of the count, because the lambda cannot capture the changing loop
            // variable.
            final int sent = i + 1;
            waitFor("broadcast " + sent, () -> env.server.store.all("mass_sends").size() == sent);
        }
        // The fourth send is not awaited: the test only checks that the list shows "0" left, a
        // disabled button and still three stored records.
        KWMassendActivity writer = writer(CHOSEN);
        writer.onSendClick("第四条");
        KWMassListActivity list = Robolectric.buildActivity(KWMassListActivity.class).setup().get();
        final Button send = list.findViewById(R.id.btn_kidim_send);
        waitFor("no sends left", () -> !send.isEnabled() && send.getText().toString().equals(list.getString(R.string.im_tip_mass_list_number, "0")));
        assertEquals(3, env.server.store.all("mass_sends").size());
        assertNotNull(send);
    }
}
