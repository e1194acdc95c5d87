/*
 * Robolectric tests of the union pop-ups. The first test checks that UnionPopActivityLifecycle
 * tracks the resumed screen, shows a middle pop-up for a message, runs its count-down on the main
 * looper's clock, and checks that the showing activity is cleared on destroy. The second builds
 * HomeActivity and waits for it to fetch and show the user's pop. It then taps the pop's button
 * and checks that the link screen opens and the click is stored on the server.
 */
package com.lorlera.customapplication.modle.unionpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.unionpop.dialog.UnionPopDialogMiddle;
import com.lorlera.customapplication.modle.unionpop.model.UnionPopMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The union pop-ups: the home asks for the user's pop and shows it over the screen (tracked by the app's lifecycle
 * callbacks), a tap is reported; a pop-up's count-down.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPopTest {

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
    public void popUpShowsOverTheResumedScreenAndClosesWhenItsTimeIsUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity screen = controller.get();
        // setup() takes the activity through resume, and by then the lifecycle callbacks have
        // recorded it as the showing activity.
        assertSame(screen, UnionPopActivityLifecycle.INSTANCE.getShowingActivity());

        // Only the title and the empty subtitle are checked directly; the message also sets a
        // count-down that has run out within the four seconds advanced below.
        UnionPopMsg msg = new UnionPopMsg("会员日", "", null, null, null, "3", "1", "去看看", "https://portal.example/day.html", null, null);
        UnionPopDialogMiddle pop = new UnionPopDialogMiddle();
        pop.setMsg(msg);
        pop.show(screen.getSupportFragmentManager(), "pop");
        // Idling the main looper runs show()'s transaction, so getView() is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        View root = pop.getView();
        assertEquals("会员日", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        // An empty subtitle makes its view GONE.
        assertEquals(View.GONE, root.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_count_down).getVisibility());

        // idleFor advances the main looper's clock by four seconds and runs the count-down's
        // posted steps without waiting in real time. The dialog has then dismissed itself, so its
        // tag finds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("pop"));

        // Destroying the only screen clears the showing activity.
        controller.pause().stop().destroy();
        assertNull(UnionPopActivityLifecycle.INSTANCE.getShowingActivity());
    }

    @Test
    public void theHomeShowsTheUsersPopOverItAndATapOpensItsLinkAndIsReported() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home asks the server for the pop after creation and shows it under the tag unionPop,
        // so the test polls for the tag.
        AppTestEnv.waitFor("the pop", () -> home.getSupportFragmentManager().findFragmentByTag("unionPop") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View pop = home.getSupportFragmentManager().findFragmentByTag("unionPop").getView();
        assertEquals("会员日", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());

        // tv_btn opens the pop's link in InfoActivity and reports the click.
        pop.findViewById(R.id.tv_btn).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The report is stored under the pop's id p1 some time after the tap, so the test polls
        // for it, then checks that it names the logged-in user.
        AppTestEnv.waitFor("the click report", () -> env.server.store.first("union_pop_clicks", "id", "p1") != null);
        assertEquals(AppTestEnv.USER, env.server.store.first("union_pop_clicks", "id", "p1").get("customerId").getAsString());
    }
}
