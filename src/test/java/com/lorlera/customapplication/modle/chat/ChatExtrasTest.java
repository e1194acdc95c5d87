/*
 * Tests the chat module's screens against AppTestEnv's server. openByCmd sends a cmd through the
 * app router from a host activity and builds the activity that was started. listOf waits for that
 * screen's list fragment and its data, then lays out the RecyclerView so rows have view holders
 * that text() can read. The tab and organization-tree tests instead attach fragments to a bare
 * AppCompatActivity, and one test replaces a server route to count the answers it gives.
 */
package com.lorlera.customapplication.modle.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.chat.activity.KWNoticeActivity;
import com.lorlera.customapplication.modle.chat.activity.KWOrganizationStructureActivity;
import com.lorlera.customapplication.modle.chat.activity.KWTelActivity;
import com.lorlera.customapplication.modle.chat.bean.KWDepartmentOrEmployee;
import com.lorlera.customapplication.modle.chat.bean.KWOrganizationStructureResponse;
import com.lorlera.customapplication.modle.chat.fragment.ChatFragment;
import com.lorlera.customapplication.modle.chat.fragment.KWOrganizationStructureFragment;
import com.lorlera.customapplication.modle.chat.fragment.MessageFragment;
import com.lorlera.customapplication.modle.chat.util.KWOrganizationStructureDataConvertUtil;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The IM extras: notice list and call records (opened by their cmds), the organization tree, the message tab's sessions and badges. */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    /**
     * The router must accept the cmd by returning true and must start exactly the given class.
     * That intent is then built through setup with its extras intact.
     */
    private <T extends Activity> T openByCmd(String cmd, Class<T> screen) {
        Activity host = AppTestEnv.host();
        // The empty Bundle passes no extra parameters to the router.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, cmd, new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static RecyclerView listOf(AppCompatActivity screen) {
        // the app's pop-ups may show over the screen as fragments of their own
        AppTestEnv.waitFor("the list fragment", () -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RefreshListFragment));
        // Takes the first RefreshListFragment, skipping any pop-up fragments added next to it.
        RefreshListFragment<?> list = (RefreshListFragment<?>) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RefreshListFragment).findFirst().get();
        // An empty answer from the server makes this wait time out instead of passing with no
        // rows.
        AppTestEnv.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView rv = list.getRecyclerView();
        // A measure spec of 0 is UNSPECIFIED with size 0. Laying out to 1080 x 1920 px gives the
        // list bounds, so it binds holders for the rows that fit; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // A row outside the laid-out 1920 px has no holder, and this line then throws a
        // NullPointerException.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeListShowsEachNoticeTypeAndARegistrationAsSuch() {
        KWNoticeActivity screen = openByCmd("imnoticelist", KWNoticeActivity.class);
        RecyclerView rv = listOf(screen);
        assertEquals(3, rv.getAdapter().getItemCount());
        // a member registration (type 8) names who registered
        assertEquals("陈晨注册成功", text(rv, 0, R.id.chat_content_tv));
        // Row 0 shows an unread count of 2 in its badge.
        assertEquals("2", text(rv, 0, R.id.chat_num_tv));
        // no unread: the badge keeps its place but shows nothing
        assertEquals(View.INVISIBLE, rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chat_num_tv).getVisibility());
    }

    @Test
    public void callRecordsShowWhoCalledAndWhetherItWasAnswered() {
        KWTelActivity screen = openByCmd("imtellist", KWTelActivity.class);
        RecyclerView rv = listOf(screen);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("王芳", text(rv, 0, R.id.chat_name_tv));
        // The second call record shows the string for a call that was not answered.
        assertEquals(screen.getString(R.string.chat_no_get), text(rv, 1, R.id.chat_content_tv));
    }

    @Test
    public void aNoticeOrACallTappedInItsListOpensItsPageWhileTheHomeShowsAnotherTab() {
        // The assertions below read started intents from the home's shadow, so the rows' pages
        // must be started through the home activity, not the list screens.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestEnv.waitFor("the home's messages page", () -> home.getChatFragment() != null && home.getChatFragment().getView() != null);

        // Each listOf call builds a new list screen; this clicks row 0's container.
        listOf(openByCmd("imnoticelist", KWNoticeActivity.class)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.noticeRL).performClick();
        assertEquals("https://portal.example/member/register-list.html", shadowOf(home).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
        listOf(openByCmd("imtellist", KWTelActivity.class)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.TEL_RL).performClick();
        assertEquals("https://portal.example/member/detail-filter.html?uid=m2001", shadowOf(home).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }

    @Test
    public void departmentListsItsEmployeesBeforeItsSubDepartments() {
        Activity host = AppTestEnv.host();
        // The helper is given the title and the department id; the intent it starts is read back
        // from the host.
        KWOrganizationStructureActivity.startActivity(host, "华东大区", "D100");
        Intent started = shadowOf(host).getNextStartedActivity();
        KWOrganizationStructureActivity screen = Robolectric.buildActivity(KWOrganizationStructureActivity.class, started).setup().get();
        assertEquals("华东大区", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = screen.findViewById(R.id.rcv_dept_emp);
        // The server's data for D100 yields two rows.
        AppTestEnv.waitFor("the departments", () -> rv.getAdapter().getItemCount() == 2);

        KWOrganizationStructureResponse.Employee emp = new KWOrganizationStructureResponse.Employee();
        emp.setCode("E1");
        KWOrganizationStructureResponse.Department dept = new KWOrganizationStructureResponse.Department();
        dept.setPkNewdeptdoc("D1");
        KWOrganizationStructureResponse.DataObj data = new KWOrganizationStructureResponse.DataObj();
        // The null entries in both lists test that the converter drops them. The input departments
        // [D1, null] and employees [null, E1] become [E1, D1], with the employee first.
        data.setOrgList(Arrays.asList(dept, null));
        data.setEmpList(Arrays.asList(null, emp));
        KWOrganizationStructureResponse response = new KWOrganizationStructureResponse();
        response.setData(data);
        List<KWDepartmentOrEmployee> rows = KWOrganizationStructureDataConvertUtil.convertToDepOrEmpl(response);
        assertEquals(2, rows.size());
        // Type 1 marks the employee row here.
        assertEquals(1, rows.get(0).getType());
        assertEquals("D1", rows.get(1).getId());
    }

    @Test
    public void leavingTheOrganizationTreeBeforeItsAnswerComesIsQuiet() throws Exception {
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        // Replaces the route so that each request is counted and answered with code "10000" and
        // empty lists.
        env.server.route("chat.example/rkhy/getMsg/getOrgInfo.do", request -> {
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            data.add("empList", new com.google.gson.JsonArray());
            data.add("orgList", new com.google.gson.JsonArray());
            answered.incrementAndGet();
            return com.quarinex.stubserver.Store.result("10000", "", data);
        });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KWOrganizationStructureFragment tree = new KWOrganizationStructureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tree).commitNow();
        // commitNow runs synchronously, so the fragment is removed before the server's answer can
        // arrive.
        host.getSupportFragmentManager().beginTransaction().remove(tree).commitNow();
        AppTestEnv.waitFor("the answer", () -> answered.get() == 1);
        // the answer reaches the fragment that has gone
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms give about one second of real time, idling the main looper
            // each round so that any callback posted by the late answer runs. The test passes if
            // nothing throws.
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void messageTabCountsUnreadCallsAndNoticesAndReadsTheCalls() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatFragment tab = new ChatFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the fragment visible, as a pager would, before the counts are awaited.
        tab.setUserVisibleHint(true);
        TextView calls = host.findViewById(R.id.tel_num_tv);
        TextView notices = host.findViewById(R.id.notice_num_tv);
        // The wait is on the call count only; the notice count must already be there when it
        // shows.
        AppTestEnv.waitFor("the counts", () -> "2".equals(calls.getText().toString()));
        assertEquals("3", notices.getText().toString());
        // the chats tab shows the IM's sessions
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.chat_frame_layout) instanceof MessageFragment);
        // a message received into the IM's store counts on the chats tab's badge
        int unread = ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession();
        ChatMsg received = ChatMsgBuilder.buildReceiveMsg(ChatMsgBuilder.buildTextMsgBody("到店自提可以吗"), "u2001",
                "u2001", "", "bk-tab", 1, 100, "7101", System.currentTimeMillis());
        received.sceneType = "11";
        ChatMessageManager.getInstance().insertMessage2DB(received);
        TextView chats = host.findViewById(R.id.chat_num_tv);
        AppTestEnv.waitFor("the chats' badge", () -> String.valueOf(unread + 1).equals(chats.getText().toString()));

        // the call tab marks the calls read on the server
        host.findViewById(R.id.tel_tab_tv).performClick();
        // The wait ends once no stored call still has read set to "false".
        AppTestEnv.waitFor("the calls read", () -> env.server.store.find("app_m2_calls", "read", "false").isEmpty());
    }
}
