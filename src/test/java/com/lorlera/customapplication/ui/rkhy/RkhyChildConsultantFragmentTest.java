/*
 * Exercises the consultant workbench fragment, hosted in a bare KidBaseActivity. open() adds the
 * fragment and waits until the adapter has models for 4 (member pool) and 102 (chance pool). It
 * then lays the list out on a tall canvas, so every row gets a view holder. Tests read the
 * assembled models from the adapter, measure the tools row and click its targets, change the
 * stored robots or the robot switch to check the computed status, and recreate the activity. The
 * workbench and host fields are shared by open() and the helpers, so open() has to run first in
 * each test.
 */
package com.lorlera.customapplication.ui.rkhy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyToolsPoolViewHolder;
import com.quarinex.component.base.KidBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The consultant workbench (the home's 人客 tab, RkhyChildConsultantFragment): member pool with its dynamics, its tools, the
 * chance pool's tabs and a tab's members, and the group robot's state.
 */
@RunWith(RobolectricTestRunner.class)
public class RkhyChildConsultantFragmentTest {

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
     * Set by open() and replaced after recreation; firstPage reads its child fragments.
     */
    private RkhyChildConsultantFragment workbench;
    /**
     * Kept so that a test can recreate the activity.
     */
    private ActivityController<KidBaseActivity> host;

    private RkhyChildConsultantAdapter open() {
        host = Robolectric.buildActivity(KidBaseActivity.class).setup();
        workbench = new RkhyChildConsultantFragment();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, workbench).commitNow();
        RecyclerView list = workbench.requireView().findViewById(R.id.recycler_view);
        RkhyChildConsultantAdapter adapter = (RkhyChildConsultantAdapter) list.getAdapter();
        // The numbers select a row's model with the same values the casts use: 4 member pool, 9
        // tools, 102 chance pool. Both awaited models come from the server.
        AppTestEnv.waitFor("the workbench", () -> adapter.getItemData(4) != null && adapter.getItemData(102) != null);
        layOut(list);
        return adapter;
    }

    /** Lays the whole list out (the window lays it out on a small screen only). */
    private static void layOut(RecyclerView list) {
        // An exact 1080 by 20000 pixel size lets the RecyclerView bind every row, so the scans of
        // getChildAt further down can reach the tools row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    private static int robotStatus(RkhyChildConsultantAdapter adapter) {
        // Reads the status computed when the workbench loaded; a store change shows only after a
        // fresh open().
        return ((RkhyChildConsultantAssembleModel.ChancePool) adapter.getItemData(102)).getShowRobotStatus();
    }

    @Test
    public void workbenchShowsTheMemberPoolAndTheChancePool() {
        RkhyChildConsultantAdapter adapter = open();
        RkhyChildConsultantAssembleModel.MemberPoolModel pool = (RkhyChildConsultantAssembleModel.MemberPoolModel) adapter.getItemData(4);
        assertEquals("128", pool.getMemberPool().getFans());
        // the member pool row keeps the dynamics with a text: 2 of the 3
        assertEquals(2, pool.getDynamicsModel().getList().size());
        // the workbench's tools (the consultant menu), four to a page
        RkhyChildConsultantAssembleModel.ToolsPoolModel tools = (RkhyChildConsultantAssembleModel.ToolsPoolModel) adapter.getItemData(9);
        assertEquals(4, tools.getFunctionList().size());
        assertEquals("会员回访", tools.getFunctionList().get(0).getName());
        RkhyChildConsultantAssembleModel.ChancePool chances = (RkhyChildConsultantAssembleModel.ChancePool) adapter.getItemData(102);
        // Two tasks in the pool give two tabs, and the first task's name is the first tab's label
        // checked below.
        assertEquals(2, chances.getDatas().size());
        assertEquals("深度服务", chances.getDatas().get(0).getTaskName());
        // the robot switch is off
        assertEquals(0, chances.getShowRobotStatus());

        // the first tab's page lists that task's members
        AppTestEnv.waitFor("the first tab's members", this::firstTabListed);
        // the pool's tabs and pages are on screen, each tab with its name
        layOut(workbench.requireView().findViewById(R.id.recycler_view));
        View pager = workbench.requireView().findViewById(R.id.vp_chance_pool);
        assertTrue(pager.getHeight() > 0);
        // Each tab has a custom view whose name TextView holds the task name.
        TextView firstTab = ((TabLayout) workbench.requireView().findViewById(R.id.tl_chance_pool_tab)).getTabAt(0).getCustomView().findViewById(R.id.name);
        assertEquals("深度服务", firstTab.getText().toString());
        assertTrue(firstTab.getHeight() > 0);
    }

    @Test
    public void eachToolIsItsIconAndWordFourToARowAndOpensItsPage() {
        open();
        RecyclerView list = workbench.requireView().findViewById(R.id.recycler_view);
        RkhyToolsPoolViewHolder tools = null;
        // The loop has no upper bound, so it depends on open() having laid out the tools row among
        // the children.
        for (int i = 0; tools == null; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            tools = holder instanceof RkhyToolsPoolViewHolder ? (RkhyToolsPoolViewHolder) holder : null;
        }
        assertEquals("会员回访", tools.tv1.getText().toString());
        // each tap target holds its icon and word, the four side by side
        assertTrue(box(tools.LL1).contains(box(tools.iv1)) && box(tools.LL1).contains(box(tools.tv1)));
        // The fourth target starts at or after the third's right edge and shares the first's top,
        // so all four sit in one row.
        assertTrue(box(tools.LL4).contains(box(tools.tv4)) && box(tools.LL4).left >= box(tools.LL3).right);
        assertEquals(box(tools.LL1).top, box(tools.LL4).top);

        tools.LL1.performClick();
        Intent page = shadowOf(workbench.requireActivity()).getNextStartedActivity();
        // The first tool opens a web page, with its URL carried under key_web_url.
        assertEquals("https://portal.example/member/visit.html", page.getStringExtra("key_web_url"));
    }

    @Test
    public void clockingInOpensFromTheTools() {
        open();
        RecyclerView list = workbench.requireView().findViewById(R.id.recycler_view);
        View clockIn = null;
        // Checks every laid-out tools holder and keeps the last one whose second slot is the
        // clock-in tool and is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof RkhyToolsPoolViewHolder) {
                RkhyToolsPoolViewHolder tools = (RkhyToolsPoolViewHolder) holder;
                clockIn = "打卡".equals(tools.tv2.getText().toString()) && tools.LL2.isShown() ? tools.LL2 : clockIn;
            }
        }
        clockIn.performClick();
        // The clock-in screen's class is compared by its full name, not by a class reference.
        assertEquals("com.quarinex.rkfirstbundle.hitcard.activity.HitCardActivity",
                shadowOf(workbench.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void robotStateFollowsTheSwitchAndTheStoresRobots() {
        // commit() writes the switch synchronously, so the next open() reads it on.
        env.app.getSharedPreferences("customapp", 0).edit().putBoolean("irobot_switch", true).commit();
        // With the switch on and the robots as stored, the status is 3.
        assertEquals(3, robotStatus(open()));

        // Changes the stored consultant's robots in place; the next open() loads them from the
        // server again.
        for (JsonElement robot : env.server.store.first("app_consultants", "uid", AppTestEnv.USER).getAsJsonArray("robots")) {
            robot.getAsJsonObject().addProperty("online", false);
        }
        assertEquals(2, robotStatus(open()));

        // With the robots array removed entirely, the status drops to 1.
        env.server.store.first("app_consultants", "uid", AppTestEnv.USER).remove("robots");
        assertEquals(1, robotStatus(open()));
    }

    @Test
    public void aChancePoolTabListsItsMembersAgainWhenTheScreenIsRecreated() {
        open();
        AppTestEnv.waitFor("the first tab's members", this::firstTabListed);
        // recreate() destroys and rebuilds the activity, and the restored workbench is a new
        // instance, so the field is reset from the fragment manager.
        host.recreate();
        workbench = (RkhyChildConsultantFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        // Lays the list out again on every poll, because the recreated list does not have the tall
        // layout.
        AppTestEnv.waitFor("the first tab's members after recreation", () -> {
            layOut(workbench.requireView().findViewById(R.id.recycler_view));
            return firstTabListed();
        });
    }

    /**
     * True once the first chance pool page has a view and its list holds at least two members.
     */
    private boolean firstTabListed() {
        RKChancePoolFragment page = firstPage();
        if (page == null || page.getView() == null) {
            return false;
        }
        RecyclerView members = page.requireView().findViewById(R.id.rv_chance_pool_recycle_view);
        return members.getAdapter() != null && members.getAdapter().getItemCount() >= 2;
    }

    private RKChancePoolFragment firstPage() {
        // Returns the first RKChancePoolFragment among the workbench's children, or null before
        // the pager has created one.
        for (Fragment f : workbench.getChildFragmentManager().getFragments()) {
            if (f instanceof RKChancePoolFragment) {
                return (RKChancePoolFragment) f;
            }
        }
        return null;
    }
}
