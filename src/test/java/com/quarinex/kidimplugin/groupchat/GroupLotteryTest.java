/*
 * Checks the group chat's lottery banner against the stub server. setUp gives the IM configuration
 * an activity page, stores in preferences the activity the app keeps from it, and seeds the user's
 * score row with 20 points and none spent. The one test reads that score off the banner, sends a
 * message and taps the lottery button, polling the server's row after each step. tearDown clears
 * the activity URL and the activity engine's static cache, because both outlive this test's app.
 */
package com.quarinex.kidimplugin.groupchat;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.kidim.base.config.KWConfigParser;
import com.quarinex.kidim.base.config.activity.KWIMActivityEngine;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.lorlera.customapplication.AppTestEnv.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The group activity's banner in the group chat: with an activity running (the IM configuration's activity page and
 * the activity the app keeps from it), the chat shows the user's score; saying something earns score, and the
 * lottery button turns the score into draw chances.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLotteryTest {

    private GroupTestEnv env;

    @Before
    public void setUp() {
        env = new GroupTestEnv();
        // The configuration is shared across tests, so the URL set here has to be cleared again in
        // tearDown.
        KWConfigParser.getInstance().kwObtainConfig(env.app).getData().setActivityUrl("https://cms.shop.example/im/activity.json");
        // Stored before any chat opens, so the group chat finds this activity, with its cid, tag
        // and lottery link, as soon as it starts.
        PreferencesUtil.putString(env.app, "im_activity_cms_info", "{\"data\":{\"activity1218\":{\"groupchatActivityInfo\":"
                + "{\"cid\":\"c1218\",\"tag\":\"group\",\"lotteryDrawlinlk\":\"https://h5.shop.example/lottery\"}}}}");
        JsonObject scores = new JsonObject();
        scores.addProperty("uid", AppTestEnv.USER);
        scores.addProperty("scoreAmount", 20);
        scores.addProperty("lostScore", 0);
        scores.addProperty("timeLeft", "3");
        // The server reads and updates this row; 20 points with none spent is what the banner is
        // expected to show as "20".
        env.server.store.add("group_scores", scores);
    }

    @After
    public void tearDown() throws Exception {
        KWConfigParser.getInstance().kwObtainConfig(env.app).getData().setActivityUrl(null);
        // mKwActivityConfigModule is static, because it is set with a null target, so the
        // configuration loaded here would otherwise carry into later tests in the same JVM.
        Field cached = KWIMActivityEngine.class.getDeclaredField("mKwActivityConfigModule");
        cached.setAccessible(true);
        cached.set(null, null);
        env.stop();
    }

    private JsonObject scores() {
        return env.server.store.first("group_scores", "uid", AppTestEnv.USER);
    }

    @Test
    public void sayingSomethingEarnsScoreAndTheScoreBuysADrawChance() {
        env.router.kwOpenRouter(env.app, "https://api.router.example?cmd=imgroup&businesskey=g7001");
        KWGroupChatActivity chat = env.opened(KWGroupChatActivity.class);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lv_implugin_fixed_lottery_view).getVisibility());
        TextView score = chat.findViewById(R.id.tv_implugin_reward_current_scale);
        waitFor("the user's score", () -> "20".contentEquals(score.getText()));

        chat.onSendClick("大家好");
        // One message adds one point, so the row goes from 20 to 21.
        waitFor("the score of saying something", () -> scores().get("scoreAmount").getAsInt() == 21);

        // 21 unspent points buy one chance (15 each)
        chat.findViewById(R.id.iv_implugin_reward_lottery).performClick();
        // lostScore counts spent points, so after one chance it holds 15 and 6 of the 21 points
        // are left.
        waitFor("the chance bought", () -> scores().get("lostScore").getAsInt() == 15);
        // The draw's result is shown in a fragment, so any fragment on the chat's manager ends the
        // wait.
        waitFor("the result told", () -> chat.getSupportFragmentManager().getFragments().size() > 0);
    }
}
