/*
 * Builds each connection-map page with Robolectric, either from an intent the router started on
 * the host or from an explicit intent, and polls with waitFor until asynchronous loads fill the
 * adapters. It then checks the listed models, lays out the window to test what is on screen,
 * clicks controls and reads the intents the page starts. Invitation checks read messages the user
 * sent back out of the test environment's server store. Setup writes coordinates into the cached
 * location before any page is built.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.cmstemp.KWIMConnMapCmsActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMContactGroupListActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMDepartActivity;
import com.quarinex.kidim.bi.connmap.activity.KWIMStoreManagerListActivity;
import com.quarinex.kidim.bi.connmap.module.KWIMContactUserModel;
import com.quarinex.kidim.bi.connmap.module.KWIMGroupModel;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentsResponse;
import com.quarinex.kidim.bi.consultantfans.activity.KWIMGroupListForShareActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.kidim.ui.dialog.KWShareTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The connection map (cmds imfindexpert, imfindmanager, imgroupmap) and inviting a fan to one of the
 * consultant's groups (cmd imchoosegroup), against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnMapTest {

    /**
     * Built with each test instance; its server store is queried for the messages a test made the
     * app send.
     */
    private final ImTestEnv env = new ImTestEnv();

    @Before
    public void start() {
        // the app located the user at start: the lists ask with the cached fix
        KidLocation here = KidLocationManager.getInstance(RuntimeEnvironment.getApplication()).requestLocationOnlyCache();
        here.setLatitude("32.04");
        here.setLongitude("118.78");
    }

    /**
     * Returns the items of the first RefreshListFragment it finds, or a new empty list when none
     * exists yet, so a waitFor poll can keep calling it without meeting null.
     */
    private static <T> List<T> listed(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof RefreshListFragment) {
                // The cast to the fragment's item type is unchecked; callers cast each item
                // themselves.
                return ((RefreshListFragment<T>) f).getAdapter().getItems();
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void expertsAreListedByDepartment() {
        KWIMDepartActivity page = Robolectric.buildActivity(KWIMDepartActivity.class).setup().get();
        final ListView departs = page.findViewById(R.id.list_view_category);
        final RecyclerView experts = page.findViewById(R.id.recyclerView_sub_category);
        // the first department is chosen when the list comes
        waitFor("the departments", () -> departs.getAdapter().getCount() == 2 && experts.getAdapter().getItemCount() == 2);
        // A null view at position 1 with id 1 selects the second department.
        departs.performItemClick(null, 1, 1);
        assertEquals("营养科", ((KWIMtDepartmentsResponse.DepartmentNavObj) departs.getAdapter().getItem(1)).getDepartmentsName());
        // The second department lists a single expert.
        waitFor("the other department's experts", () -> experts.getAdapter().getItemCount() == 1);
    }

    @Test
    public void storeManagersAreListed() {
        KWIMStoreManagerListActivity page = Robolectric.buildActivity(KWIMStoreManagerListActivity.class).setup().get();
        waitFor("the store managers", () -> listed(page).size() == 2);
        List<String> names = new ArrayList<>();
        // Items are read as Object because T cannot be inferred here, then cast to the contact
        // model.
        for (Object m : listed(page)) {
            names.add(((KWIMContactUserModel) m).getName());
        }
        assertEquals("[店长周敏, 店长刘洋]", names.toString());
        // under the title bar each row shows its name beside a small avatar, and 联系店长 opens the chat with him
        ImTestEnv.layout(page.getWindow().getDecorView());
        // Both the title bar and the first row's name must be on screen after layout.
        assertTrue(ImTestEnv.onScreen(page.findViewById(R.id.layout_titlebar)) && ImTestEnv.onScreen(page.findViewById(R.id.tv_store_manager_name)));
        TextView contact = page.findViewById(R.id.tv_call_store_manager);
        assertTrue(contact.getText().length() > 0 && ImTestEnv.onScreen(contact));
        contact.performClick();
        // The contact click starts the single chat, compared by class name.
        assertEquals(SingleChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMapListsTheGroupsOfItsTypeAndMine() {
        Activity host = ImTestEnv.host();
        // The list type and title travel in the link's query; the title is expected on the title
        // bar.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imgroupmap&type=1&title=门店群"));
        KWIMContactGroupListActivity page = Robolectric.buildActivity(KWIMContactGroupListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor("the store groups", () -> listed(page).size() == 2);
        KWIMGroupModel first = (KWIMGroupModel) listed(page).get(0);
        assertEquals("新街口店会员群", first.getGroupName());
        // The string is the failure message.
        assertTrue("the user is in it", first.isInGroupFlag());
        // the title bar stands on top of the list
        ImTestEnv.layout(page.getWindow().getDecorView());
        assertTrue(ImTestEnv.shows(page.findViewById(R.id.layout_titlebar), "门店群"));
        // getGlobalVisibleRect returns true only when part of the view is visible.
        assertTrue(page.findViewById(R.id.layout_titlebar).getGlobalVisibleRect(new Rect()));
        // a row's name and its join / open control are on screen beside its avatar
        assertTrue(ImTestEnv.onScreen(page.findViewById(R.id.tv_group_name)) && ImTestEnv.onScreen(page.findViewById(R.id.tv_one_step_join_group)));
    }

    @Test
    public void noRecommendedGroupLeadsToTheConnectionMap() {
        // Extras are set directly rather than through the router: type 2 with isrecommend 1, a uid
        // and a dealcode.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KWIMContactGroupListActivity.class)
                .putExtra("type", "2").putExtra("isrecommend", "1").putExtra("uid", "u3001").putExtra("dealcode", "sku9");
        KWIMContactGroupListActivity page = Robolectric.buildActivity(KWIMContactGroupListActivity.class, open).setup().get();
        // The empty view's button appears only after the empty result arrives, so the test polls
        // for it.
        waitFor("the empty list", () -> page.findViewById(R.id.btn_empty_group_jump_contact_map) != null);
        TextView empty = page.findViewById(R.id.tv_empty_group_list);
        assertEquals(page.getString(R.string.im_no_group_related_with_you), empty.getText().toString());
        page.findViewById(R.id.btn_empty_group_jump_contact_map).performClick();
        // the connection map's CMS page: who can be found
        KWIMConnMapCmsActivity map = Robolectric.buildActivity(KWIMConnMapCmsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView modules = map.findViewById(R.id.recycler_view);
        // The adapter is set after the page loads, so it is null-checked before its data size is
        // compared with the two modules.
        waitFor("the map's modules", () -> modules.getAdapter() != null && ((KWRecyclerLoadMoreAdapter<?>) modules.getAdapter()).getDataSize() == 2);
    }

    @Test
    public void aFanIsInvitedToOneOfMyGroups() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KWIMGroupListForShareActivity.class)
                .putExtra("uid", ImTestEnv.USER).putExtra("fansUid", "f5001");
        // Lists the groups of the consultant given by uid, with f5001 as the fan to invite.
        KWIMGroupListForShareActivity page = Robolectric.buildActivity(KWIMGroupListForShareActivity.class, open).setup().get();
        final RecyclerView groups = page.findViewById(R.id.rv_kidim_group_list);
        // another consultant's group is not mine
        waitFor("my groups", () -> groups.getAdapter().getItemCount() == 2 && groups.getVisibility() == View.VISIBLE);
        // measure(0, 0) passes UNSPECIFIED on both axes; layout at 1080x1920 then creates the row
        // views that the click needs.
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 1920);
        groups.getChildAt(0).performClick();
        // The invitation dialog is a fragment added after the click's asynchronous work, so the
        // fragment list is polled.
        waitFor("the invitation", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof KWShareTipDialog) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof KWShareTipDialog) {
                assertTrue(f.getArguments().getString("im_share_dialog_content").contains("新街口妈妈群"));
                // Confirms the invitation through the dialog's OK control.
                f.getView().findViewById(R.id.imShareOklRl).performClick();
            }
        }
        // the fan gets the group's join link in the chat with the consultant, and the list closes
        waitFor("the invitation sent", () -> !env.server.store.find("im_messages", "fromUserId", ImTestEnv.USER).isEmpty()
                && page.isFinishing());
        // Takes the first message the user sent, found by fromUserId in the store.
        JsonObject sent = env.server.store.find("im_messages", "fromUserId", ImTestEnv.USER).get(0);
        assertEquals("f5001", sent.get("contactId").getAsString());
        // The link carries both the fan's uid and the group key g7001.
        assertTrue(sent.get("msgContent").getAsString().contains("fromuid=f5001&key=g7001"));
    }

    @Test
    public void aConsultantWithoutGroupsIsShownHowToMakeOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KWIMGroupListForShareActivity.class)
                .putExtra("uid", "u2002").putExtra("fansUid", "f5001");
        KWIMGroupListForShareActivity page = Robolectric.buildActivity(KWIMGroupListForShareActivity.class, open).setup().get();
        final View empty = page.findViewById(R.id.ll_kidim_group_list_for_share_empty);
        waitFor("the empty list", () -> empty.getVisibility() == View.VISIBLE);
        // The group list is GONE while the empty view shows.
        assertEquals(View.GONE, page.findViewById(R.id.rv_kidim_group_list).getVisibility());
    }
}
