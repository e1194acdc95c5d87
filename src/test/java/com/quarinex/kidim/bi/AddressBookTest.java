/*
 * Opens the address book through the router or builds it directly, then polls with waitFor until
 * the activity's static mDatas holds the follows from the test environment's server. Later checks
 * lay out the decor view and then test sorting, the search entry and its keyboard search, a row's
 * click, the side bar's touch and unfollowing. Search pages are built from the intent the previous
 * click started, so their extras come from the real flow.
 */
package com.quarinex.kidim.bi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.addressbook.model.UserInfo;
import com.quarinex.kidim.bi.addressbook.ui.KwImAddressBookActivity;
import com.quarinex.kidim.bi.addressbook.ui.KwImAddressBookSearchActivity;
import com.quarinex.kidim.bi.addressbook.view.KwImAddressBookSideBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book (cmd imaddressbook): the users the signed-in user follows, sorted by pinyin, and its search.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Built with each test instance; tests reach its server's store to edit or count im_follows
     * rows.
     */
    private final ImTestEnv env = new ImTestEnv();

    /**
     * Joins nicknames in list order, so one string comparison checks both members and order; an
     * empty nickname leaves nothing before its comma, as in "[, 安安妈妈, 张小厨]".
     */
    private static String names(List<UserInfo> users) {
        List<String> names = new ArrayList<>();
        for (UserInfo u : users) {
            names.add(u.nickname);
        }
        return names.toString();
    }

    @Test
    public void followsAreSortedAndFound() {
        KwImAddressBookActivity book = open("imaddressbook");
        // mDatas is static on the activity and is read directly; the follows arrive
        // asynchronously, so the test polls until there are three.
        waitFor("the follows", () -> KwImAddressBookActivity.mDatas.size() == 3);
        // by pinyin: An, Bella, Zhang; another user's follow is not listed
        assertEquals("[安安妈妈, Bella, 张小厨]", names(KwImAddressBookActivity.mDatas));

        // the search entry on top of the list opens the search
        View entry = laidOut(book).getChildAt(0).findViewById(R.id.ll_search);
        // isShown with a positive height proves the entry is visible and laid out, not merely
        // inflated.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
        entry.performClick();
        // The intent the click started is handed to buildActivity, so the search page receives the
        // extras the book sent.
        KwImAddressBookSearchActivity search = Robolectric.buildActivity(KwImAddressBookSearchActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.et_kidim_search);
        final RecyclerView found = search.findViewById(R.id.recycler_view);
        // back is a button beside the field; typed on the keyboard, its search key finds the row, shown under them
        View back = search.findViewById(R.id.back);
        // Layout first, so onScreen and getHeight measure real positions.
        ImTestEnv.layout(search.getWindow().getDecorView());
        assertTrue(ImTestEnv.onScreen(back) && back.getHeight() < 100 && ImTestEnv.onScreen(keyword));
        keyword.requestFocus();
        EditorInfo keyboard = new EditorInfo();
        // An InputConnection from the field stands in for the soft keyboard; commitText with 1
        // leaves the cursor after "zxc".
        InputConnection typing = keyword.onCreateInputConnection(keyboard);
        typing.commitText("zxc", 1);
        // Masking imeOptions with IME_MASK_ACTION gives the action the field declares, which is
        // what the keyboard's search key sends.
        typing.performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        // "zxc" are the pinyin initials of 张小厨 (zhang xiao chu), so one row matches.
        waitFor("the pinyin initials' match", () -> found.getAdapter().getItemCount() == 1);
        ImTestEnv.layout(search.getWindow().getDecorView());
        assertTrue(ImTestEnv.shows(found, "张小厨") && ImTestEnv.onScreen(found.getChildAt(0)));
        // the clear icon shows with the text and empties the field
        View clear = search.findViewById(R.id.iv_clear);
        assertTrue(ImTestEnv.onScreen(clear));
        clear.performClick();
        // Clicking the clear icon leaves the field empty.
        assertEquals("", keyword.getText().toString());
    }

    @Test
    public void aFollowedUsersRowOpensTheirPage() {
        KwImAddressBookActivity book = open("imaddressbook");
        waitFor("the follows", () -> KwImAddressBookActivity.mDatas.size() == 3);
        ListView list = laidOut(book);
        // Data rows start after the header views; +1 selects the second follow, Bella.
        View bella = list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.rl_container);
        assertTrue(bella.isShown() && bella.getHeight() > 0 && ImTestEnv.shows(bella, "Bella"));
        bella.performClick();
        // The started page's URL ends with Bella's uid, read back from mDatas at index 1.
        assertEquals("https://life.shop.example/v/user/" + KwImAddressBookActivity.mDatas.get(1).uid,
                shadowOf(book).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the letters' real glyph heights place them
    public void theSideBarsLettersComeWithTheFollowsAndATouchPicksOne() {
        KwImAddressBookActivity book = open("imaddressbook");
        // a bar touched before it has letters takes the touch and picks nothing
        KwImAddressBookSideBarView empty = new KwImAddressBookSideBarView(book);
        // A bar made in code has no letters yet; a true return means it still consumed the down
        // event.
        assertTrue(empty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        KwImAddressBookSideBarView bar = book.findViewById(R.id.sideBarView);
        // the screen is laid out before the follows come from the server
        waitFor("the follows", () -> KwImAddressBookActivity.mDatas.size() == 3);
        // The letters arrive after the first layout, so the test waits until no layout is pending
        // before it measures the bar.
        waitFor("the letters laid out", () -> !bar.isLayoutRequested());
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        List<String> touched = new ArrayList<>();
        // Records every letter the bar reports.
        bar.setmOnTouchAlphabetChangedListener(touched::add);
        // the letters A, B and Z are centred on the bar, so its middle is B
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // Three letters centred on the bar put its vertical middle on the second letter.
        assertEquals("[B]", touched.toString());
    }

    @Test
    public void aFollowWithoutANicknameIsSortedAndTheOthersAreStillFound() {
        // Bella has cleared her nickname
        env.server.store.first("im_follows", "followUid", "m4003").addProperty("nickname", "");
        KwImAddressBookActivity book = open("imaddressbook");
        waitFor("the follows", () -> KwImAddressBookActivity.mDatas.size() == 3);
        // The empty nickname sorts ahead of every named follow.
        assertEquals("[, 安安妈妈, 张小厨]", names(KwImAddressBookActivity.mDatas));

        laidOut(book).getChildAt(0).findViewById(R.id.ll_search).performClick();
        KwImAddressBookSearchActivity search = Robolectric.buildActivity(KwImAddressBookSearchActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        EditText keyword = search.findViewById(R.id.et_kidim_search);
        final RecyclerView found = search.findViewById(R.id.recycler_view);
        keyword.requestFocus();
        keyword.onCreateInputConnection(new EditorInfo()).commitText("安安", 1);
        // Here the search button starts the search instead of the keyboard action.
        search.findViewById(R.id.tv_search).performClick();
        waitFor("the name's match", () -> found.getAdapter().getItemCount() == 1);
        ImTestEnv.layout(search.getWindow().getDecorView());
        assertTrue(ImTestEnv.shows(found, "安安妈妈"));
    }

    /**
     * The router must report the link as handled; the page is then built from the intent it
     * started on the host.
     */
    private static KwImAddressBookActivity open(String cmd) {
        Activity host = ImTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=" + cmd));
        return Robolectric.buildActivity(KwImAddressBookActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Lays out the whole window so the list's children exist and have sizes.
     */
    private static ListView laidOut(Activity page) {
        ImTestEnv.layout(page.getWindow().getDecorView());
        return page.findViewById(R.id.listview);
    }

    @Test
    public void anUnfollowedUserLeavesTheBook() {
        // Built without an intent, so the page gets no router extras.
        KwImAddressBookActivity page = Robolectric.buildActivity(KwImAddressBookActivity.class).setup().get();
        waitFor("the follows", () -> KwImAddressBookActivity.mDatas.size() == 3);
        ListView list = page.findViewById(R.id.listview);
        // The row is taken from the adapter with no convertView, so no layout pass is needed.
        View bella = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        bella.findViewById(R.id.btn_cancle_attention).performClick();
        // Idling the main looper lets the click's posted work show the confirm dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unfollow", () -> KwImAddressBookActivity.mDatas.size() == 2);
        assertEquals("[安安妈妈, 张小厨]", names(KwImAddressBookActivity.mDatas));
        // The store keeps two im_follows rows for the user, so the unfollow reached the server as
        // well as the list.
        assertEquals(2, env.server.store.find("im_follows", "uid", ImTestEnv.USER).size());
    }
}
