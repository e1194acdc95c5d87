/*
 * Tests ApplyMemberActivity against AppTestEnv's server, with a freshly logged-in environment for
 * each test that is stopped afterwards. Two tests put "getcustomerassit" on the stored white list
 * before the screen is built, then look for the treasure box and what its click starts. The third
 * opens the black channel, finds the upgrade fragment, and reads results from the ViewModel's
 * LiveData. It counts the black-card codes in the server's store to tell which requests reached
 * the server and which were answered from what the app kept.
 */
package com.lorlera.customapplication.modle.applymember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.applymember.activity.ApplyMemberActivity;
import com.lorlera.customapplication.modle.applymember.fragment.UpgradeMemberFragment;
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel;
import com.lorlera.customapplication.modle.applymember.model.ApplyMemberPicsResult;
import com.lorlera.customapplication.modle.applymember.viewmodel.ApplyMemberViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member QR codes by channel: the upgrade tab's black-card codes (work WeChat code from the server, member-rights code). */
@RunWith(RobolectricTestRunner.class)
public class ApplyMemberTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        // @After runs even when the test fails, so the server is stopped after every test.
        env.stop();
    }

    @Test
    public void aPageOfTheTreasureWhiteListShowsTheTreasureBox() {
        // The list is a JSON array string, and it must be stored before setup() because the box is
        // built while the activity starts.
        new SharePreferenceUtil(env.app).setWhiteList("[\"getcustomerassit\"]");
        ApplyMemberActivity screen = Robolectric.buildActivity(ApplyMemberActivity.class, new Intent(env.app, ApplyMemberActivity.class).putExtra("channel", "honor")).setup().get();
        android.view.View box = screen.findViewById(android.R.id.content).findViewWithTag("treasure");
        assertNotNull(box);
        assertTrue(box.findViewById(R.id.iv_treasure).isShown());
    }

    @Test
    public void theTreasureBoxOpensTheHandbookWithThePagesCurrentUrl() {
        new SharePreferenceUtil(env.app).setWhiteList("[\"getcustomerassit\"]");
        ApplyMemberActivity screen = Robolectric.buildActivity(ApplyMemberActivity.class, new Intent(env.app, ApplyMemberActivity.class).putExtra("channel", "honor")).setup().get();
        // the page's url, set after the box was built
        String page = "https://w.example/rkhy/page?storeId=8&tab=2";
        // The URL is set after the box exists, so the click must read the page's current URL
        // rather than one captured at build time.
        screen.getKidBaseViewModel().setPageParams("", "getcustomerassit", page);

        screen.findViewById(R.id.iv_treasure).performClick();
        // If the click started nothing, getNextStartedActivity returns null and this line fails
        // with a NullPointerException.
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getStringExtra("currentUrl"));
    }

    /** The black card's codes the server made (the pager's other page may ask for its channel's code too). */
    private int blackCodes() {
        int n = 0;
        for (com.google.gson.JsonElement code : env.server.store.all("app_m2_wework_codes")) {
            // Counts only codes whose qr_url holds the black-card path. For example, one black
            // code plus one code of another channel gives 1.
            n += code.getAsJsonObject().get("qr_url").getAsString().contains("/pub_p_getcustomer_heijin/") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void upgradeChannelShowsTheCardsCodesAndKeepsAPermanentCode() {
        Intent intent = new Intent(env.app, ApplyMemberActivity.class).putExtra("channel", "black");
        ApplyMemberActivity screen = Robolectric.buildActivity(ApplyMemberActivity.class, intent).setup().get();
        // The "black" channel selects the pager's second page, at index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp)).getCurrentItem());

        // A one-element array lets the lambda store the fragment it finds.
        UpgradeMemberFragment[] page = new UpgradeMemberFragment[1];
        AppTestEnv.waitFor("the upgrade page", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof UpgradeMemberFragment) {
                    // If more than one UpgradeMemberFragment were present, the last one in the
                    // list is kept.
                    page[0] = (UpgradeMemberFragment) f;
                }
            }
            return page[0] != null;
        });
        // Scoped to the fragment, the provider returns the ApplyMemberViewModel that the fragment
        // already created in its own scope.
        ApplyMemberViewModel model = new ViewModelProvider(page[0]).get(ApplyMemberViewModel.class);
        AppTestEnv.waitFor("the codes", () -> model.getQrPicLiveData().getValue() != null);
        ApplyMemberPicsResult codes = model.getQrPicLiveData().getValue();
        assertTrue(codes.getWorkQr().startsWith("https://workchat.example/qr/pub_p_getcustomer_heijin/"));
        assertTrue(codes.getVipQrLink().startsWith("https://vip.shop.example/previlege/upgrade?"));
        assertNotNull(codes.getVipQr());
        // Exactly one black code on the server after the first load.
        assertEquals(1, blackCodes());

        // a permanent code is kept: asking again for the channel asks the server nothing
        model.getQrPics(null, ApplyChannel.Companion.getBLACK_VIP(), false, null);
        // Compares references, because the repeated answer is a new object even when its fields
        // equal the old ones.
        AppTestEnv.waitFor("the codes again", () -> model.getQrPicLiveData().getValue() != codes);
        assertEquals(codes.getWorkQr(), model.getQrPicLiveData().getValue().getWorkQr());
        // The count stays at 1, so the second request created no code on the server.
        assertEquals(1, blackCodes());

        // refreshing the work code deletes the old one on the server, then asks for a new one
        ApplyMemberPicsResult kept = model.getQrPicLiveData().getValue();
        // Kept so that identity can be compared after the refresh.
        Object old = env.server.store.first("app_m2_wework_codes", "qr_url", codes.getWorkQr());
        page[0].refreshWeworkCode();
        AppTestEnv.waitFor("the new code", () -> model.getQrPicLiveData().getValue() != kept);
        assertEquals(1, blackCodes());
        // Together with the count of 1 above, this shows the old entry was deleted and a different
        // one now holds the place. If the entry were simply gone, first would return null, which
        // also passes this check.
        assertNotSame(old, env.server.store.first("app_m2_wework_codes", "qr_url", codes.getWorkQr()));
    }
}
