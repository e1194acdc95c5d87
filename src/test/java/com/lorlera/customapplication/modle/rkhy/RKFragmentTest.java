/*
 * Robolectric tests that host RKFragment in a plain AppCompatActivity under a logged-in
 * AppTestEnv, make it visible, and poll its views until the served answers are bound. One test
 * reads the first two rows of the tool grid and their badge texts. The other routes the menu
 * endpoint to a refusing answer and waits for the error view. A fresh environment is built before
 * each test and stopped after it.
 */
package com.lorlera.customapplication.modle.rkhy;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.rkhy.fragment.RKFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consultant tab's menu: its tools four to a row, with the badge numbers merged in by tag. */
@RunWith(RobolectricTestRunner.class)
public class RKFragmentTest {

    /**
     * The logged-in environment whose server answers the fragment's requests; it is rebuilt for
     * every test.
     */
    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    @Test
    public void menuShowsItsToolsWithTheirBadges() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RKFragment tab = RKFragment.getInstance();
        // commitNow attaches the fragment synchronously, so its views exist before the lookups
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // No pager hosts the fragment here, so the visibility hint is set directly, as showing the
        // tab would.
        tab.setUserVisibleHint(true);

        RecyclerView rv = host.findViewById(R.id.indexRecyclerView);
        // Two adapter items are two rows: six tools at four to a row gives 4 + 2, so ceil(6 / 4) =
        // 2.
        AppTestEnv.waitFor("the menu", () -> rv.getAdapter().getItemCount() == 2);
        AppTestEnv.waitFor("the badges", () -> {
            // Each poll measures and lays the list out at 1080 by 1920, because without a layout
            // pass no view holder is bound and findViewHolderForAdapterPosition returns null.
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            View row = rv.findViewHolderForAdapterPosition(0).itemView;
            // The badges arrive after the menu, so the poll waits until the first row's second
            // badge reads 99+.
            return "99+".equals(((TextView) row.findViewById(R.id.tipTv2)).getText().toString());
        });
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("3", ((TextView) first.findViewById(R.id.tipTv1)).getText().toString());
        // no count: no badge
        assertEquals(View.GONE, first.findViewById(R.id.tipTv3).getVisibility());
        // the second row holds the fifth and sixth tools only
        View second = rv.findViewHolderForAdapterPosition(1).itemView;
        // In a row that holds only two tools, the third cell is INVISIBLE rather than GONE, so it
        // still takes up its place in the row.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv3).getVisibility());
    }

    @Test
    public void aRefusedMenuWithNoCacheShowsTheErrorView() {
        // For this environment the menu endpoint answers with only code 20001 and no menu.
        env.server.route("portal.example/rkhy/personal/getRkhyMenu.do", request -> {
            JsonObject busy = new JsonObject();
            busy.addProperty("code", 20001);
            return busy;
        });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RKFragment tab = RKFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        // The error view is looked up once and then polled until it becomes visible.
        View error = host.findViewById(R.id.error_view_rl);
        AppTestEnv.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
    }
}
