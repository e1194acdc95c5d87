package com.lorlera.customapplication.base;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Selecting goods (cmd rkCommunity): RkhySelectGoodsH5Activity gets its tabs from the server,
 * each tab's page carries the link's listback, and the link's activityID is the pool the goods go to.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectGoodsH5Test {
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
    public void theTabsPagesOpenForTheLinksPool() {
        Activity host = AppTestEnv.host();
        RkhyIntercepterHelper.interrupt(host, "https://w.shop.example/pool.html?cmd=rkCommunity&activityID=A7&listback=home");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RkhySelectGoodsH5Activity.class.getName(), intent.getComponent().getClassName());
        RkhySelectGoodsH5Activity page = Robolectric.buildActivity(RkhySelectGoodsH5Activity.class, intent).setup().get();

        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // the tabs of the start data (stubs/server/data/app_m2_community_tabs.json)
        AppTestEnv.waitFor("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("A7", page.getActivityID());
        assertEquals("https://portal.example/community/choice.html?listback=home&tab=1",
                shadowOf(page.getWebview()).getLastLoadedUrl());
        tabs.getTabAt(1).select();
        assertEquals("https://portal.example/community/choice.html?listback=home&tab=2",
                shadowOf(page.getWebview()).getLastLoadedUrl());

        // a product in the page opens in its own H5 screen
        page.shouldOverrideUrlLoading(page.getWebview(), "https://h5.shop.example/p.html?cmd=kwproduct&skuid=50001");
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals("https://h5.shop.example/p.html?cmd=kwproduct&skuid=50001",
                product.getStringExtra("key_web_url"));
    }
}
