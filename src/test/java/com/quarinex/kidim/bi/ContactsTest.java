package com.quarinex.kidim.bi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.connmap.activity.KWIMConsultantActivity;
import com.quarinex.kidim.bi.consultantfans.activity.KWIMConsultantFansActivity;
import com.quarinex.kidim.bi.consultantfans.fragment.KWIMConsultantFansFragment;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFanModel;
import com.quarinex.kidim.ui.SingleChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contacts: the user's own parenting adviser (cmd imfindadviser), the consultant's fans (cmd immyfans; a filter chosen
 * after making a group was cancelled lists them with their invite buttons),
 * in the connection map; the consultant cmds (immychildconsultant, mychildconsultantchat), which the IM's router
 * interceptor takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final ImTestEnv env = new ImTestEnv();

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void myAdviserShowsWithHerServices() {
        Activity host = ImTestEnv.host();
        // the app located the user at start: the consultants' lists ask with the cached fix
        KidLocation here = KidLocationManager.getInstance(host).requestLocationOnlyCache();
        here.setLatitude("32.04");
        here.setLongitude("118.78");
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=imfindadviser"));
        KWIMConsultantActivity page = Robolectric.buildActivity(KWIMConsultantActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView name = page.findViewById(R.id.my_tv_consultant_name);
        waitFor("the adviser", () -> "育儿顾问阿雅".equals(name.getText().toString()));
        assertEquals("五星顾问", ((TextView) page.findViewById(R.id.leavelTv)).getText().toString());
        assertTrue(hasText(page.getWindow().getDecorView(), "南京新街口店"));
        // her card's contact is on screen and opens the chat with her
        ImTestEnv.layout(page.getWindow().getDecorView());
        View call = page.findViewById(R.id.my_tv_consultant_call);
        assertTrue(call.isShown() && call.getHeight() > 0);
        call.performClick();
        assertEquals(SingleChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // under it the consultants: a row's 联系顾问 on screen opens the chat; the tabs show their words in rg_order
        waitFor("the consultants", () -> {
            ImTestEnv.layout(page.getWindow().getDecorView());
            View first = page.findViewById(R.id.tv_consultant_call);
            return first != null && ImTestEnv.onScreen(first); // the next tab's page may list its rows first
        });
        TextView rowCall = page.findViewById(R.id.tv_consultant_call);
        assertTrue(rowCall.getText().length() > 0);
        rowCall.performClick();
        assertEquals(SingleChatActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TextView shop = page.findViewById(R.id.shop_tab);
        assertTrue(shop.getParent() == page.findViewById(R.id.rg_order) && shop.getText().length() > 0 && ImTestEnv.onScreen(shop));
        shop.performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vp_viewpager)).getCurrentItem());
    }

    @Test
    public void myFansAreCountedAndListed() {
        KWIMConsultantFansActivity page = Robolectric.buildActivity(KWIMConsultantFansActivity.class).setup().get();
        final View root = page.getWindow().getDecorView();
        waitFor("the fans count", () -> hasText(root, page.getString(R.string.im_my_fans, "2")));
        KWIMConsultantFansFragment list = fansList(page);
        List<String> names = new ArrayList<>();
        for (KWIMConsultantFanModel fan : list.getAdapter().getItems()) {
            names.add(fan.getFnickname());
        }
        // another consultant's fan is not mine
        assertEquals("[豆豆妈, 乐乐爸]", names.toString());
    }

    @Test
    public void fansFilteredAfterGroupMakingIsCancelledKeepTheirInviteButtons() {
        KWIMConsultantFansActivity page = Robolectric.buildActivity(KWIMConsultantFansActivity.class).setup().get();
        KWIMConsultantFansFragment list = fansList(page);
        waitFor("the fans", () -> list.getAdapter().getItemCount() == 2);
        // 发起群聊 turns the rows into picks (a reload), 取消 turns them back
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.im_create_group), View.FIND_VIEWS_WITH_TEXT);
        View nav = found.get(0);
        nav.performClick();
        waitFor("the fans reloaded", () -> list.getAdapter().getItemCount() == 2);
        nav.performClick();
        // the filter then chosen lists the stage's fan with her invite button, no check box
        HashMap<String, List<String>> stage = new HashMap<>();
        stage.put("stage", Collections.singletonList("1岁"));
        list.kwUpdateFilterCondition(stage);
        waitFor("the filtered fans", () -> list.getAdapter().getItemCount() == 1);
        ImTestEnv.layout(page.getWindow().getDecorView());
        View row = list.getRecyclerView().getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.cb_im_select_consultant_fans).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_invite_fans_join_group).getVisibility());
    }

    private static KWIMConsultantFansFragment fansList(KWIMConsultantFansActivity page) {
        KWIMConsultantFansFragment list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof KWIMConsultantFansFragment) {
                list = (KWIMConsultantFansFragment) f;
            }
        }
        return list;
    }

    @Test
    public void theConsultantCmdsOpenTheConsultantsPages() {
        Activity host = ImTestEnv.host();
        // no consultant of the user's is known and no chat with one is kept: the parenting advisers' page
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=mychildconsultantchat"));
        assertEquals("https://shequ.shopapp.example/personify/yegwIndex.html",
                shadowOf(host).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
        // the store's workers when the link names the store
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=immychildconsultant&storecode=8001"));
        assertEquals("https://life.shopapp.example/v/store/workers?store_code=8001",
                shadowOf(host).getNextStartedActivity().getStringExtra(EnterH5Model.KEY.KEY_URL));
    }
}
