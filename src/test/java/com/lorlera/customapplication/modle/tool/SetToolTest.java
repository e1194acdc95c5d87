/*
 * Robolectric tests of the everyday-tool chooser and the everyday-tools page. open() goes through
 * the component router, checks that SetToolActivity is the target, and builds the screen from the
 * router's intent. The chooser's list has a header, a row of tools and a footer for each menu, and
 * cell() picks a tool by row position and child index. The first test flips two ticks, saves, and
 * reads the stored choice. The second checks how many rows the page shows.
 */
package com.lorlera.customapplication.modle.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.tool.activity.SetToolActivity;
import com.lorlera.customapplication.ui.card.RKCommonApplicationActivity;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the everyday tools (cmd rkCustomDailyTool): every tool by menu, the chosen ones ticked, saving the choice;
 * the everyday tools page (RKCommonApplicationActivity) lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class SetToolTest {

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
     * Building from the started intent keeps any extras the router put on it.
     */
    private SetToolActivity open() {
        Activity host = AppTestEnv.host();
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "rkCustomDailyTool", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SetToolActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SetToolActivity.class, started).setup().get();
    }

    /** The cell of a tool: rows are header, tools, footer per menu. */
    private static ViewGroup cell(RecyclerView rv, int row, int index) {
        // Lays the list out on each call so that view holders exist. With two menus, positions 0
        // to 5 are header, tools, footer, header, tools, footer, so tools sit in rows 1 and 4.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return (ViewGroup) ((ViewGroup) rv.findViewHolderForAdapterPosition(row).itemView).getChildAt(index);
    }

    @Test
    public void tickedToolsAreSavedAsTheDefaults() {
        SetToolActivity screen = open();
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        // two menus: header, one row of tools, footer each
        AppTestEnv.waitFor("the tools", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        // As served, menu one's first tool is ticked by default and menu two's first tool is not.
        assertTrue(cell(rv, 1, 0).findViewById(R.id.tool_check).isSelected());
        assertFalse(cell(rv, 4, 0).findViewById(R.id.tool_check).isSelected());

        // Each click toggles a tick. T1,T3 follows if the defaults are menu one's first two tools:
        // this tap unticks the second of them, and the next tap ticks menu two's first tool.
        cell(rv, 1, 1).performClick();
        cell(rv, 4, 0).performClick();
        // rightTv saves the choice. The screen finishes once the save is answered, so waiting for
        // isFinishing orders the store read after the save.
        screen.findViewById(R.id.rightTv).performClick();
        AppTestEnv.waitFor("the screen to close", screen::isFinishing);
        // The choice is stored per user id as one comma-joined string of tool ids.
        assertEquals("T1,T3", env.server.store.first("app_m2_tool_choice", "uid", AppTestEnv.USER).get("ids").getAsString());
    }

    @Test
    public void theToolsPageListsTheTools() {
        // The page is built without extras and shows whatever choice the environment holds.
        RKCommonApplicationActivity page = Robolectric.buildActivity(RKCommonApplicationActivity.class).setup().get();
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // the chosen ones (the two defaults of one menu): header, a row of tools, footer
        AppTestEnv.waitFor("the tools", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
    }
}
