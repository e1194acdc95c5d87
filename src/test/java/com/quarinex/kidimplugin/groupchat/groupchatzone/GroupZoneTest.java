/*
 * Opens a group's zone by router cmd before each test and checks what its lists and header show
 * once the stub server's data has loaded. Topic lists are read from the adapters of the hot and
 * all-topic fragments on the zone's fragment manager. Cards are made by calling an adapter
 * directly, creating and binding a holder for one position, so a card can be clicked or rebound
 * without laying out a list. Likes are checked both on the card's count, which changes at once,
 * and in the server's zone_digs rows, which change after the request.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone;

import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSFeedEntry;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicProperty;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicTag;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.KWGroupZoneActivity;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.KWGroupZoneAllTopicListFragment;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.KWGroupZoneHotTopicListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group zone (cmd imdiscovery, KWGroupZoneActivity) of group g100, opened through the router with the
 * cmd tables the app joins: its CMS header, column tags, hot and all topics, choosing a tag,
 * liking a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupZoneTest {

    /**
     * Robolectric's application for this test. The router opens screens on it, and its shadow
     * yields the Intent that was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppTestEnv env;
    private KWGroupZoneActivity zone;

    @Before
    public void start() {
        // Signs the user in before the router call, so the zone opens for the signed-in user.
        env = new AppTestEnv().login();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(app,
                "https://community.example/zone/cms?cmd=imdiscovery&groupBK=g100"));
        // The zone is built from the Intent the router started, so groupBK from the URL reaches
        // the activity the way the router passed it.
        zone = Robolectric.buildActivity(KWGroupZoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @SuppressWarnings("unchecked")
    private KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> topics(Class<? extends Fragment> page) {
        // Matches the fragment's exact class and skips any fragment whose view does not exist yet,
        // so null comes back until the page's list exists.
        for (Fragment f : zone.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recycler_view);
                return (KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry>) list.getAdapter();
            }
        }
        return null;
    }

    private List<String> ids(Class<? extends Fragment> page) {
        List<String> ids = new ArrayList<>();
        KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> adapter = topics(page);
        // A missing adapter yields an empty list, which lets waitFor keep polling instead of
        // failing.
        if (adapter != null) {
            for (KWGroupBBSFeedEntry e : adapter.getData()) {
                ids.add(e.getFeed_id_Str());
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder bound(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        // Creating and binding a holder by hand gives the card for one position without any
        // layout. Each call makes a new holder, so calling again rebinds from scratch.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void browseHotAndAllTopicsOfTheGroupThenChooseATag() {
        // hot topics by likes, all topics newest first
        waitFor("hot topics", () -> ids(KWGroupZoneHotTopicListFragment.class).size() == 3);
        // The same three topics appear in opposite orders: 9001 leads by likes and 9003 leads by
        // time.
        assertEquals(List.of("9001", "9002", "9003"), ids(KWGroupZoneHotTopicListFragment.class));
        waitFor("all topics", () -> ids(KWGroupZoneAllTopicListFragment.class).size() == 3);
        assertEquals(List.of("9003", "9002", "9001"), ids(KWGroupZoneAllTopicListFragment.class));
        // the CMS page's blocks head the zone
        waitFor("header", () -> ((android.view.ViewGroup) zone.findViewById(R.id.header_view)).getChildCount() == 2);

        // the group's three tags behind the "all topics" entry; choosing one lists its topics only
        RecyclerView tags = zone.findViewById(R.id.tag_recycler);
        // Four items: the group's three tags plus the all-topics entry.
        waitFor("tags", () -> tags.getAdapter().getItemCount() == 4);
        zone.findViewById(R.id.tag_choose).performClick();
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Position 2 is bound by hand to reach its card without laying out the tag list.
        RecyclerView.ViewHolder sleep = bound(tags.getAdapter(), tags, 2);
        assertEquals("睡眠训练", ((TextView) sleep.itemView.findViewById(R.id.tag)).getText().toString());
        // Choosing a tag hides the tag list, writes the tag on the chooser, and reloads both the
        // all and hot lists with that tag's topics, here 9002 alone.
        sleep.itemView.performClick();
        assertEquals(View.GONE, tags.getVisibility());
        assertEquals("睡眠训练", ((TextView) zone.findViewById(R.id.tag_choose)).getText().toString());
        waitFor("tag topics", () -> ids(KWGroupZoneAllTopicListFragment.class).equals(List.of("9002")));
        waitFor("hot tag topics", () -> ids(KWGroupZoneHotTopicListFragment.class).equals(List.of("9002")));
    }

    @Test
    public void likeATopicTakeItBackAndARefusedLikeIsUndone() {
        waitFor("all topics", () -> ids(KWGroupZoneAllTopicListFragment.class).size() == 3);
        KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> adapter = topics(KWGroupZoneAllTopicListFragment.class);
        // A detached RecyclerView serves only as the parent for creating cards.
        RecyclerView parent = new RecyclerView(zone);
        View card = bound(adapter, parent, 0).itemView; // 9003, no likes yet
        TextView count = card.findViewById(R.id.tv_zan);
        assertEquals("0", count.getText().toString());

        // The count changes before the server answers, so the store is polled afterwards for the
        // like row, and again for its removal after the second tap.
        card.findViewById(R.id.ll_zan).performClick();
        assertEquals("1", count.getText().toString());
        waitFor("liked", () -> env.server.store.find("zone_digs", "feed_id", "9003").size() == 1);
        card.findViewById(R.id.ll_zan).performClick();
        assertEquals("0", count.getText().toString());
        waitFor("like taken back", () -> env.server.store.find("zone_digs", "feed_id", "9003").isEmpty());

        // liked meanwhile elsewhere: the server refuses a second like, the card goes back
        JsonObject dig = new JsonObject();
        dig.addProperty("feed_id", "9003");
        dig.addProperty("uid", AppTestEnv.USER);
        // A like row for this user is added directly to the store, so the next like is one the
        // server already holds.
        env.server.store.add("zone_digs", dig);
        card.findViewById(R.id.ll_zan).performClick();
        // The card counts the like at once and goes back to 0 when the refusal comes, with the
        // server's message shown as a toast.
        assertEquals("1", count.getText().toString());
        waitFor("refused", () -> "0".equals(count.getText().toString()));
        assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicWithoutPicturesShowsItsCoverAndATagOnTheCoverIsNoCommodity() {
        waitFor("all topics", () -> ids(KWGroupZoneAllTopicListFragment.class).size() == 3);
        KWRecyclerLoadMoreAdapter<KWGroupBBSFeedEntry> adapter = topics(KWGroupZoneAllTopicListFragment.class);
        // The cover, carrying one product tag, is set on the data item itself before any card is
        // bound, so every bind sees it.
        KWGroupBBSFeedEntry feed = adapter.getData().get(0); // 9003: a title, no pictures
        KWGroupPicTag goods = new KWGroupPicTag();
        goods.setLink_type(KWGroupPicTag.LINK_TYPE_PRODUCT);
        KWGroupPicItem cover = new KWGroupPicItem();
        cover.setPic("https://img.community.example/c/9003.jpg");
        cover.setProperty(new KWGroupPicProperty());
        cover.setTag(new ArrayList<>(List.of(goods)));
        feed.setCover(cover);
        // bound, then bound again as a recycled card: the cover shows, the title stays plain (no commodity format)
        RecyclerView parent = new RecyclerView(zone);
        // Binding twice to new holders checks that a second bind shows the same as the first: the
        // cover is visible and the title is not a Spanned.
        for (int i = 0; i < 2; i++) {
            View card = bound(adapter, parent, 0).itemView;
            assertEquals(View.VISIBLE, card.findViewById(R.id.rl_image).getVisibility());
            assertFalse(((TextView) card.findViewById(R.id.tv_title)).getText() instanceof Spanned);
        }
    }

    @Test
    public void aGroupWithOneTagGetsNoAllTopicsEntryAndAFailedHeaderShowsTheError() {
        // g200 has one tag: the zone lists it alone
        env.server.store.all("zone_pages").remove(env.server.store.first("zone_pages", "path", "zone/cms"));
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(app,
                "https://community.example/zone/cms?cmd=imdiscovery&groupBK=g200"));
        KWGroupZoneActivity other = Robolectric.buildActivity(KWGroupZoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView tags = other.findViewById(R.id.tag_recycler);
        // With one tag the list holds a single item, because no all-topics entry is added.
        waitFor("tags", () -> tags.getAdapter().getItemCount() == 1);
        assertEquals("孕期营养", ((TextView) bound(tags.getAdapter(), tags, 0).itemView.findViewById(R.id.tag)).getText().toString());
        // no CMS page: the header is empty and shows the error, whose tap loads it again
        com.quarinex.kidim.ui.view.EmptyLayout error = other.findViewById(R.id.error_layout);
        // Polls for the error layout's NETWORK_ERROR state, then checks that the header holds no
        // blocks.
        waitFor("header error", () -> error.getErrorState() == com.quarinex.kidim.ui.view.EmptyLayout.NETWORK_ERROR);
        assertEquals(0, ((android.view.ViewGroup) other.findViewById(R.id.header_view)).getChildCount());
    }
}
