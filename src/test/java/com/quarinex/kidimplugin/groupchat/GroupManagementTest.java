/*
 * Drives the group management screens end to end against the stub server, opening each screen the
 * way the app does. Most tests go through fromSettings. It opens the group chat by router cmd,
 * taps the title bar's right entry to reach the settings screen, taps one row, and returns the
 * screen that row started. The join tests open the confirmation page by cmd instead. Results are
 * read from the screens' views, from the stub server's store, and from the local group database
 * behind KWIMGroupChatManager. Two tests swap a server endpoint for a refusal with server.route
 * before the screen opens, so the very first request gets it.
 */
package com.quarinex.kidimplugin.groupchat;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.activity.KWGcMemberListActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGcQrCodeShareActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatConfirmActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupInfoSetActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupNameModifyActivity;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupSharedGoodsActivity;
import com.quarinex.kidimplugin.groupchat.adapter.KWGroupShareGoodsAdapter;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;
import com.quarinex.kidimplugin.groupchat.view.KWFloatAlphabetSideBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Managing a group, from its settings screen (KWGroupInfoSetActivity, the group chat's title bar opens it) and from
 * the join confirmation (cmd imgroupconfirm): joining, the member list, renaming, the QR code, the shared goods.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagementTest {

    private GroupTestEnv env;

    @Before
    public void setUp() {
        env = new GroupTestEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The group's settings screen, opened by the entry of the group chat's title bar, with one of its rows tapped. */
    private <T extends android.app.Activity> T fromSettings(String bk, int row, Class<T> screen) {
        // The steps only work in this order: the chat must open before its title bar exists, and
        // each later screen is built from the Intent its predecessor started.
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroup&businesskey=" + bk));
        KWGroupChatActivity chat = env.opened(KWGroupChatActivity.class);
        // The right-hand icon is polled for rather than assumed, because the chat may add it only
        // after loading.
        waitFor("the settings entry", () -> chat.findViewById(R.id.ivActionRight) != null);
        ((View) chat.findViewById(R.id.ivActionRight).getParent()).performClick();
        KWGroupInfoSetActivity settings = GroupTestEnv.openedFrom(chat, KWGroupInfoSetActivity.class);
        settings.findViewById(row).performClick();
        // Taking the settings screen's next started Intent consumes it, so the screen returned is
        // the one this row opened.
        return GroupTestEnv.openedFrom(settings, screen);
    }

    @Test
    public void anEmployeeConfirmsJoiningAndIsTakenIntoTheGroup() {
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroupconfirm&key=g7003"));
        KWGroupChatConfirmActivity confirm = env.opened(KWGroupChatConfirmActivity.class);
        TextView name = confirm.findViewById(R.id.tv_implugin_groupconfirm_group_name);
        View join = confirm.findViewById(R.id.btn_implugin_groupchat_confirm_join_group);
        // the group's info, then whether the user is an employee (the employee app joins as one)
        waitFor("the group's info", () -> "别人的群".contentEquals(name.getText()));
        View asEmployee = confirm.findViewById(R.id.btn_implugin_employee_join_group);
        // The employee button is hidden once the employee check has answered. Waiting for that
        // keeps the join click from racing the check.
        waitFor("one join button for the employee app", () -> asEmployee.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();

        // peek leaves the Intent in place, so the next line can still take it with
        // getNextStartedActivity.
        waitFor("taken into the group", () -> shadowOf(env.app).peekNextStartedActivity() != null);
        android.content.Intent chat = shadowOf(env.app).getNextStartedActivity();
        assertEquals(KWGroupChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g7003", chat.getStringExtra("businesskey"));
        // Scans the group's stored members for the signed-in user. If several rows match, the last
        // one is kept.
        JsonObject member = null;
        for (JsonObject m : env.server.store.find("group_members", "businessKey", "g7003")) {
            if (AppTestEnv.USER.equals(m.get("userId").getAsString())) {
                member = m;
            }
        }
        assertEquals("joined as an employee", 1, member.get("userIdentity").getAsInt());
    }

    @Test
    public void aJoinRefusedAfterThePageIsClosedShowsNoDialog() {
        AtomicBoolean answered = new AtomicBoolean();
        // Replaces the join endpoint with a refusal (code -1, success false). answered turns true
        // once the server has received the join and built its answer.
        env.server.route("talk.service.example/ktalk-web/groupChat/joinGroup.do", request -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", -1);
            refused.addProperty("success", false);
            refused.addProperty("msg", "the group is full");
            answered.set(true);
            return refused;
        });
        assertTrue(env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroupconfirm&key=g7003"));
        // The controller is kept, not just the activity, so the page can be paused, stopped and
        // destroyed while the join is still out.
        ActivityController<KWGroupChatConfirmActivity> page = Robolectric.buildActivity(KWGroupChatConfirmActivity.class,
                shadowOf(env.app).getNextStartedActivity()).setup();
        View asEmployee = page.get().findViewById(R.id.btn_implugin_employee_join_group);
        waitFor("the employee check", () -> asEmployee.getVisibility() == View.GONE);
        page.get().findViewById(R.id.btn_implugin_groupchat_confirm_join_group).performClick();
        // Closing the page right after the click means the refusal can only reach a destroyed
        // activity, which is the case under check.
        page.pause().stop().destroy();

        // the refusal reaches the closed page: no dialog on its destroyed fragment manager
        waitFor("the refusal", answered::get);
        // After the server has answered, waitFor polls for one more second of wall time. This
        // gives the refusal's callback time to run on the closed page before its fragments are
        // inspected.
        long until = System.currentTimeMillis() + 1000;
        waitFor("the refusal's callback", () -> System.currentTimeMillis() > until);
        // A ConfirmDialog among the destroyed page's fragments would mean the refusal still tried
        // to show its dialog.
        assertFalse(page.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialog));
    }

    @Test
    public void theMemberListShowsTheMembersUnderTheirLetters() {
        KWGcMemberListActivity list = fromSettings("g7001", R.id.tv_implugin_all_members, KWGcMemberListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_kidimplugin_memberlist);
        waitFor("the members", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // the members are stored for the chat's cards too
        assertNotNull(KWIMGroupChatManager.getInstance().kwGcGetGroupMemberInfoByBkAndUserId("g7001", "u2003"));
        // Builds one string from the adapter, with each header as its letter in brackets and each
        // member by name, so their order can be compared with indexOf.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every item, header or member, is a KWGcParter. The adapter is cast to ItemAdapter so
            // items can be fetched by position.
            KWGcParter p = (KWGcParter) ((com.quarinex.component.base.ItemAdapter) rv.getAdapter()).getItem(i);
            shown.append(p.isHeader() ? "[" + p.getFirstPinYin() + "]" : p.getUserName()).append(' ');
        }
        String s = shown.toString();
        assertTrue(s, s.contains("育儿顾问阿雅") && s.contains("店员小周"));
        // Each member must come after the header of their pinyin letter: "[D]" before 店员小周 and
        // "[Y]" before 育儿顾问阿雅.
        assertTrue(s, s.indexOf("[D]") < s.indexOf("店员小周") && s.indexOf("[Y]") < s.indexOf("育儿顾问阿雅"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the letters' real glyph heights place them
    public void aTouchAtTheBottomEdgeOfTheLetterBarPicksTheLastLetter() {
        KWGcMemberListActivity list = fromSettings("g7001", R.id.tv_implugin_all_members, KWGcMemberListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_kidimplugin_memberlist);
        waitFor("the members", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        KWFloatAlphabetSideBar bar = list.findViewById(R.id.fasb_kidimplugin);
        String[] letters = bar.getAlphabets();
        // The bar's height is only meaningful once it has been laid out, so its layout request
        // must clear before getHeight is read.
        waitFor("the letters laid out", () -> !bar.isLayoutRequested());
        // the letters are centred in the bar, each two "#" glyphs high: the finger on the last one's bottom edge
        Paint paint = new Paint();
        // The Paint uses the bar's own 12sp text size, converted by the bar itself, so the
        // measured glyph matches what the bar draws.
        paint.setTextSize(bar.sp2px(list, 12));
        Rect glyph = new Rect();
        paint.getTextBounds("#", 0, 1, glyph);
        // total is the height of the whole letter column and bottom is that column's lower edge
        // inside the bar. For example, with a bar 1000 px high and 600 px of letters, the column
        // starts at 200 and bottom is 800.
        float total = glyph.height() * 2 * letters.length;
        float bottom = (bar.getHeight() - total) / 2 + total;
        String[] picked = new String[1];
        // The app's own listener is kept and called from the wrapper, so a pick still does
        // whatever the app does while the letter is recorded here.
        KWFloatAlphabetSideBar.OnTouchAlphabetChangedListener app = bar.getmOnTouchAlphabetChangedListener();
        bar.setmOnTouchAlphabetChangedListener(letter -> {
            picked[0] = letter;
            app.onTouchAlphabetChanged(letter);
        });

        // A single ACTION_DOWN at the bar's horizontal middle and exactly on the column's bottom
        // edge, which is the boundary case for the last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bottom, 0));
        assertEquals(letters[letters.length - 1], picked[0]);
    }

    @Test
    public void theOwnerRenamesTheGroup() {
        KWGroupNameModifyActivity rename = fromSettings("g7001", R.id.rl_implugin_group_name, KWGroupNameModifyActivity.class);
        EditText edit = rename.findViewById(R.id.et_group_name);
        waitFor("editable for the owner", edit::isEnabled);
        edit.setText("新街口宝妈群");
        rename.findViewById(R.id.btn_im_save).performClick();

        // The screen finishing is the sign that the save went through. The new name must then be
        // in both the server's group row and the local group database.
        waitFor("renamed", rename::isFinishing);
        assertEquals("新街口宝妈群", env.server.store.first("im_groups", "businessKey", "g7001").get("groupName").getAsString());
        assertEquals("新街口宝妈群", KWIMGroupChatManager.getInstance().kwGcgetGroupInfoByBk("g7001").getGroupName());
    }

    @Test
    public void theQrCodeOfTheGroupIsShownToShare() {
        KWGcQrCodeShareActivity qr = fromSettings("g7001", R.id.rl_implugin_group_qrcode, KWGcQrCodeShareActivity.class);
        ImageView code = qr.findViewById(R.id.iv_qrcode);
        // The QR image is checked at once but the name only after polling, so the code is expected
        // to be drawn during setup and the name to arrive later.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        TextView name = qr.findViewById(R.id.tv_implugin_group_name);
        waitFor("the group's name", () -> "新街口妈妈群".contentEquals(name.getText()));
    }

    @Test
    public void theSharedGoodsAreListedUnderTheirDays() {
        KWGroupSharedGoodsActivity goods = fromSettings("g7001", R.id.rl_implugin_group_goods, KWGroupSharedGoodsActivity.class);
        // The list lives in the fragment hosted in fl_group_goods, so it is reached through the
        // fragment manager rather than the activity's views.
        RecyclerView rv = ((com.quarinex.kidimplugin.groupchat.fragment.KWGroupSharedGoodsFragment)
                goods.getSupportFragmentManager().findFragmentById(R.id.fl_group_goods)).getRecyclerView();
        // Five items are two day headers plus three goods: a header, two goods of the newer day, a
        // header, then one good of the older day.
        waitFor("the goods", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 5);
        List<KWIMSharedGood> items = ((KWGroupShareGoodsAdapter) rv.getAdapter()).getItems();
        // newest first: two goods of one day under its header, then the day before
        assertEquals(1, items.get(0).getOrder());
        assertEquals("有机米粉 225g", items.get(1).getGoodsName());
        assertEquals("婴儿湿巾 80抽×6包", items.get(2).getGoodsName());
        assertEquals(1, items.get(3).getOrder());
        // Different day stamps on the two headers show the goods really fall on two days.
        assertFalse(items.get(0).getHeadFixedTime().equals(items.get(3).getHeadFixedTime()));
        // each with its sharer, the member's name in the group
        waitFor("the sharer", () -> {
            // A RecyclerView creates view holders only during layout, so it is measured and laid
            // out by hand on each poll. Position 1 is used because it is the first good; 0 is a
            // header.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 4000);
            TextView sharer = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_good_sharer);
            return "分享人：育儿顾问阿雅".equals(sharer.getText().toString());
        });
    }

    @Test
    public void aRefusedGoodsQueryEndsLoadingWithAnEmptyList() {
        // The refusal is routed before the screen opens, so the first goods load already fails.
        env.server.route("talk.service.example/ktalk-web/groupChat/queryGroupGoods.do", request -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", -1);
            refused.addProperty("success", false);
            refused.addProperty("msg", "goods service busy");
            return refused;
        });
        KWGroupSharedGoodsActivity goods = fromSettings("g7001", R.id.rl_implugin_group_goods, KWGroupSharedGoodsActivity.class);
        // The search covers only the fragment's root view, where the list and its empty view are
        // looked for.
        View list = goods.getSupportFragmentManager().findFragmentById(R.id.fl_group_goods).getView();

        // the list's empty view ("暂无数据") shows once the load has ended
        ArrayList<View> empty = new ArrayList<>();
        waitFor("the empty list", () -> {
            // The list is cleared on each poll because findViewsWithText adds to it rather than
            // replacing it.
            empty.clear();
            list.findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
            // isShown also requires every ancestor to be visible, so an empty view that exists but
            // is hidden does not end the wait.
            return !empty.isEmpty() && empty.get(0).isShown();
        });
    }
}
