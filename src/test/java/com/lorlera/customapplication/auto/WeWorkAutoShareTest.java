package com.lorlera.customapplication.auto;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.auto.activity.RKQyWxAutoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeWork auto-share: a task handed to RKQyWxAutoActivity (its "params") is prepared for WeCom;
 * a link task without a short link gets one from the server before the card goes to WeCom (the
 * WeCom SDK's stand-in takes the card and reports WeCom not installed).
 */
@RunWith(RobolectricTestRunner.class)
public class WeWorkAutoShareTest {
    private AppTestEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void aLinkTaskGetsItsShortLinkForTheCard() {
        JsonObject task = new JsonObject();
        task.addProperty("type", 5);
        task.addProperty("record_id", "R1");
        task.addProperty("link_url", "https://h5.shop.example/act.html?id=9");
        task.addProperty("link_title", "周末活动");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RKQyWxAutoActivity.class)
                .setData(Uri.parse("rkauto://share").buildUpon().appendQueryParameter("params", task.toString()).build());
        Robolectric.buildActivity(RKQyWxAutoActivity.class, intent).setup();

        AppTestEnv.waitFor("the task's short link", () ->
                env.server.store.first("short_links", "url", "https://h5.shop.example/act.html?id=9") != null);
    }
}
