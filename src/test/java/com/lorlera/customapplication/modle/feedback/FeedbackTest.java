/*
 * Tests the page-feedback flow reached through the router command rkFeedBack, plus the rating
 * screen, each against the stub server that AppTestEnv logs into before each test. openFeedback()
 * sends a url and a title through the router from the host activity, checks that the router
 * started FeedbackActivity, and builds that activity from the recorded intent. The tests then type
 * text, tap the send controls and read back what the server stored through comments(), which
 * returns every stored comment whose object_id is the project key P3001.
 */
package com.lorlera.customapplication.modle.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.feedback.activity.CommentsActivity;
import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.modle.feedback.activity.RateActivity;
import com.quarinex.component.internal.KWInternal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Feedback on a page (cmd rkFeedBack): the page's project and owner, sending feedback, the comments, a star rating. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * A url the stub server resolves to project P3001, whose comments comments() reads; the other
     * url used below belongs to no project.
     */
    private static final String PAGE = "https://portal.example/member/list.html";
    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private FeedbackActivity openFeedback(String url) {
        Activity host = AppTestEnv.host();
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", "会员列表");
        // The router must accept the command. The activity it starts is only recorded on the host,
        // so it is popped and built by hand.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "rkFeedBack", extras));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
    }

    private static List<JsonObject> comments(AppTestEnv env) {
        return env.server.store.find("app_m2_comments", "object_id", "P3001");
    }

    @Test
    public void feedbackGoesToThePagesProjectAndOpensItsComments() {
        FeedbackActivity screen = openFeedback(PAGE);
        TextView owner = screen.findViewById(R.id.userName);
        // The owner's name appears once the page's project has been looked up on the server; the
        // chat row is expected visible by then.
        AppTestEnv.waitFor("the page's owner", () -> "周洋".equals(owner.getText().toString()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.chatLL).getVisibility());

        EditText text = screen.findViewById(R.id.feedBackDescTv);
        text.setText("太短了");
        screen.findViewById(R.id.finish).performClick();
        // Three characters are below the five-character minimum, so the check runs on the click
        // before any request. The toast is already there, and the store still holds only the one
        // comment it started with.
        assertEquals("内容不能低于5个字哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments(env).size());

        text.setText("筛选条件不能保存");
        screen.findViewById(R.id.finish).performClick();
        // peek leaves the intent queued so it can be popped and checked below.
        AppTestEnv.waitFor("the comments screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // Index 1 is the new entry, after the comment the store already held. The count later
        // reads 2 for the same reason.
        JsonObject sent = comments(env).get(1);
        assertEquals("会员列表", sent.getAsJsonObject("extend").get("viewTitle").getAsString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());

        // the comments, newest first, with their count
        CommentsActivity list = Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
        TextView count = list.findViewById(R.id.countTv);
        AppTestEnv.waitFor("the count", () -> count.getText().toString().equals("大家的吐槽(2)"));
    }

    @Test
    public void aPageOfNoProjectShowsTheErrorAndSendsNothing() {
        FeedbackActivity screen = openFeedback("https://elsewhere.example/x.html");
        // waitFor is needed because the project lookup is asynchronous. With no project the error
        // panel shows and the chat row stays hidden.
        AppTestEnv.waitFor("the error", () -> screen.findViewById(R.id.errorRL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.chatLL).getVisibility());
    }

    @Test
    public void ratingSendsTheStarsOnATenPointScale() {
        // The rating screen is built directly with the extras it reads, skipping the feedback
        // screen.
        Intent intent = new Intent(env.app, RateActivity.class).putExtra("url", PAGE).putExtra("projectCode", "P3001")
                .putExtra("projectName", "会员中心");
        RateActivity screen = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        screen.findViewById(R.id.framelayout4).performClick();
        ((EditText) screen.findViewById(R.id.contentTv)).setText("整体很好用的");
        screen.findViewById(R.id.post).performClick();
        AppTestEnv.waitFor("the rating", screen::isFinishing);
        JsonObject rating = comments(env).get(1);
        // The framelayout4 tap is expected to give 8 on the ten-point scale. Unlike feedback, the
        // rating carries no viewTitle in its extend object.
        assertEquals(8, rating.get("score").getAsInt());
        assertNull(rating.getAsJsonObject("extend").get("viewTitle"));
    }
}
