/*
 * Robolectric tests of the merged notice box. KW2020NoticeMessageListActivity hosts
 * NoticeSessionFragment in fl_container, and the fragment loads the notice sessions from the fake
 * server's im_notices collection. Helpers collect the NoticeSessionMsg items from the list's
 * adapter and find an item's visible row. The first test checks order, unread counts, row layout
 * and the icon. It then taps a notice, follows the intent the tap fires and the list screen that
 * opens next, and checks that list shows the type's notices. The second empties the store before
 * opening.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.activity.KW2020NoticeMessageListActivity;
import com.quarinex.kidim.base.ui.activity.KWNewNoticeMessageListActivity;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.noticesession.NoticeSessionFragment;
import com.quarinex.kidim.ui.view.EmptyLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merged notices of the message box (cmd immergednotices): the employee's notice sessions
 * from the server, newest first, with their icons; a tap opens that type's notices and clears its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSessionFragmentTest {

    private final ImTestEnv env = new ImTestEnv();

    /**
     * Keeps only NoticeSessionMsg items, in adapter order, skipping title and other rows. It
     * returns an empty list while no adapter is set.
     */
    private static List<NoticeSessionMsg> notices(ListView list) {
        List<NoticeSessionMsg> found = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NoticeSessionMsg) {
                found.add((NoticeSessionMsg) adapter.getItem(i));
            }
        }
        return found;
    }

    /**
     * Child i shows list position firstVisible + i, and that position counts headers. Items are
     * compared by identity, and an item that is not on screen fails the test.
     */
    private static View rowOf(ListView list, Object item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + item);
    }

    private NoticeSessionFragment openMessageBox() {
        KW2020NoticeMessageListActivity activity = Robolectric.buildActivity(KW2020NoticeMessageListActivity.class).setup().get();
        // The fragment and its view are created after setup returns, so both are awaited.
        waitFor("fragment", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null
                && activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView() != null);
        return (NoticeSessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void noticesOfTheEmployeeNewestFirstAndATapOpensThem() {
        NoticeSessionFragment fragment = openMessageBox();
        ListView list = fragment.getView().findViewById(R.id.chat_session_listview);
        waitFor("notices", () -> notices(list).size() == 2);

        List<NoticeSessionMsg> shown = notices(list);
        // The newer session comes first and carries 2 unread notices.
        assertEquals("订单通知", shown.get(0).getTypeName());
        assertEquals(2, shown.get(0).getUnReadAmount());
        assertEquals("系统公告", shown.get(1).getTypeName());
        EmptyLayout empty = fragment.getView().findViewById(R.id.error_layout);
        assertTrue(empty.isHide());
        // the second notice follows the first across the box's thin gap, not an empty row
        ImTestEnv.layout(list);
        View first = rowOf(list, shown.get(0)), second = rowOf(list, shown.get(1));
        // At most 10 dp between the rows, for example 15 px at density 1.5.
        assertTrue(second.getTop() - first.getBottom() <= 10 * list.getResources().getDisplayMetrics().density);
        // a row reads as a message row: the name with the date at its right on one line, the last notice below the name
        int[] name = new int[2], date = new int[2], content = new int[2];
        first.findViewById(R.id.tv_name).getLocationInWindow(name);
        first.findViewById(R.id.tv_date).getLocationInWindow(date);
        first.findViewById(R.id.tv_content).getLocationInWindow(content);
        int nameHeight = first.findViewById(R.id.tv_name).getHeight();
        assertTrue(date[0] >= name[0] + first.findViewById(R.id.tv_name).getWidth() && Math.abs(date[1] - name[1]) < nameHeight);
        assertTrue(content[1] >= name[1] + nameHeight);

        // Adapter position of the first notice, found by identity.
        int position = 0;
        while (list.getAdapter().getItem(position) != shown.get(0)) {
            position++;
        }
        // a notice without an icon of its own shows the box's default one (a CMS picture)
        ImageView icon = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition())
                .findViewById(R.id.img_avatar);
        // Waits for a loaded bitmap taller than one pixel in the avatar.
        waitFor("the notice's icon", () -> icon.getDrawable() instanceof BitmapDrawable && icon.getDrawable().getIntrinsicHeight() > 1);
        // The clicked position counts headers, like any ListView position.
        list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
        // the IM's link (cmd immergednotices) as the app's router opens it
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(KW2020NoticeMessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10", opened.getStringExtra("type"));
        // The tap resets the notice's unread count to 0, as read from the adapter.
        assertEquals(0, notices(list).get(0).getUnReadAmount());
        // that screen shows the type's notices under its name
        Activity merged = Robolectric.buildActivity(KW2020NoticeMessageListActivity.class, opened).setup().get();
        Activity ofType = Robolectric.buildActivity(KWNewNoticeMessageListActivity.class, shadowOf(merged).getNextStartedActivity()).setup().get();
        RecyclerView rows = ofType.findViewById(R.id.recycler_view);
        // The adapter is set asynchronously and holds the type's two notices.
        waitFor("the type's notices", () -> rows.getAdapter() != null && ((NoticeMsgAdapter) rows.getAdapter()).getDataSize() == 2);
        assertTrue(ImTestEnv.shows(ofType.findViewById(R.id.layout_titlebar), "订单通知"));
    }

    @Test
    public void anEmployeeWithoutNoticesSeesTheEmptyBox() {
        // Two removals from the front clear both notices from the fake server before the box
        // opens.
        env.server.store.all("im_notices").remove(0);
        env.server.store.all("im_notices").remove(0);
        NoticeSessionFragment fragment = openMessageBox();
        EmptyLayout empty = fragment.getView().findViewById(R.id.error_layout);

        waitFor("empty box", () -> empty.getErrorState() == EmptyLayout.NODATA);
        assertTrue(notices(fragment.getView().findViewById(R.id.chat_session_listview)).isEmpty());
    }
}
