/*
 * Drives the Java mine page, RKMineFragment, and the older MineFragment against the test server,
 * each in a plain AppCompatActivity. The list tests wait for the RecyclerView's item count, force
 * a layout so rows get bound, then click rows and read the intents they start. Routing a
 * commission request failure or a refused profile request shows how the page degrades: fewer rows,
 * or the error view.
 */
package com.lorlera.customapplication.modle.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.mine.fragment.MineFragment;
import com.lorlera.customapplication.modle.mine.fragment.RKMineFragment;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.h5.KidH5Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine page (Java version): commissions, "my data" four to a row and the navigation menu, from the server. */
@RunWith(RobolectricTestRunner.class)
public class RKMineFragmentTest {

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
     * Without measure and layout the RecyclerView binds no rows and
     * findViewHolderForAdapterPosition returns null; 8000 px of height is enough for every
     * position these tests read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the mine page in a plain activity, as its tab does once it is visible. */
    private static AppCompatActivity showMine() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RKMineFragment mine = new RKMineFragment();
        // commitNow creates the fragment's view before the visibility hint is set on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.setUserVisibleHint(true);
        return host;
    }

    @Test
    public void listIsBuiltFromTheServersDataAndItsRowsOpenTheirLinks() {
        AppCompatActivity host = showMine();

        RecyclerView list = host.findViewById(R.id.rv_mine);
        // sums, show-more, blank, my-data title, two my-data rows (5 entries), blank, 3 menu rows, blank
        AppTestEnv.waitFor("the list", () -> list.getAdapter().getItemCount() == 11);
        // Row 0 holds the sums; this is its drawable amount.
        assertEquals("1280.50", ((TextView) row(list, 0).findViewById(R.id.with_drawable_tv)).getText().toString());
        // a sum's link (cmd=kwh5) opens its page in the H5 screen
        row(list, 0).findViewById(R.id.cover1).performClick();
        // getNextStartedActivity removes the intent from the queue, and building RkhyH5Activity
        // from it shows the page the link opened.
        Intent page = shadowOf(host).getNextStartedActivity();
        KidH5Activity h5 = Robolectric.buildActivity(RkhyH5Activity.class, page).setup().get();
        WebView web = ((KidH5Fragment) h5.getSupportFragmentManager().findFragmentByTag("h5_fragment_tag")).getWebview();
        assertEquals("https://portal.example/commission/drawn?cmd=kwh5", shadowOf(web).getLastLoadedUrl());

        // the channels' commissions unfold under the sums
        row(list, 1).findViewById(R.id.root).performClick();
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("线上商城", ((TextView) row(list, 1).findViewById(R.id.type_name_tv)).getText().toString());
        row(list, 3).findViewById(R.id.root).performClick();
        assertEquals(11, list.getAdapter().getItemCount());

        // the first menu row (position 7) is the personal centre
        assertEquals("个人信息", ((TextView) row(list, 7).findViewById(R.id.title_tv)).getText().toString());
        row(list, 7).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFailedCommissionRequestStillBuildsTheRestOfTheList() {
        // With no commission data the sums row is empty and show-more is left out. The list drops
        // to 10 rows, and the first menu row moves from position 7 to 6.
        env.server.route("mall-api.example/rkhy/myDataManage/queryCommissionDataList.do", request -> {
            throw new IllegalStateException("commission service down"); // answered as HTTP 500
        });
        AppCompatActivity host = showMine();

        RecyclerView list = host.findViewById(R.id.rv_mine);
        // sums (none), blank, my-data title, two my-data rows, blank, 3 menu rows, blank: no show-more
        AppTestEnv.waitFor("the list", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("个人信息", ((TextView) row(list, 6).findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void theOldMinePageShowsTheErrorViewWhenRefusedWithNoCache() {
        // The reply carries only code 20001 and no data, and there is no cached profile to fall
        // back on.
        env.server.route("staff.example/rkhy/empDatum/queryEmpInfoAndMyCmsMenu.do", request -> {
            JsonObject busy = new JsonObject();
            busy.addProperty("code", 20001);
            return busy;
        });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The old page is marked visible the same way the new one is in showMine.
        mine.setUserVisibleHint(true);
        View error = host.findViewById(R.id.error_view_rl);
        AppTestEnv.waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
    }
}
