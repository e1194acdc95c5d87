package com.lorlera.customapplication.modle.mine2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.mine2.adapter.RKMineFragmentAdapter;
import com.lorlera.customapplication.modle.mine2.fragment.RKMineFragment;
import com.lorlera.customapplication.ui.setting.SettingActivity;
import com.lorlera.customapplication.modle.mine2.model.RKMineBannerModel;
import com.lorlera.customapplication.modle.mine2.model.RKMineMoneyDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine tab: the staff card, earnings, badges and CMS config fill it; its navigation menu is the CMS menu of type 2,
 * an entry opens its link; the settings icon the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private AppTestEnv env;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv().login();
    }

    @After
    public void stop() {
        env.stop();
    }

    private AppCompatActivity host;

    private RKMineFragmentAdapter open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RKMineFragment()).commitNow();
        return (RKMineFragmentAdapter) ((RecyclerView) host.findViewById(R.id.rv_mine)).getAdapter();
    }

    @Test
    public void pageFillsWithTheStaffCardEarningsBadgesAndCms() {
        RKMineFragmentAdapter adapter = open();
        AppTestEnv.waitFor("the page", () -> {
            RKMineMoneyDetailModel money = (RKMineMoneyDetailModel) adapter.getMMineModels().get(0);
            return adapter.getMMineModels().get(1) != null && money != null && money.getUserName() != null
                    && money.getTotalCommission() != null && money.getIntegralAmount() != null && money.getUserStarCount() != null;
        });
        RecyclerView list = host.findViewById(R.id.rv_mine);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        android.view.View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("本月收益", ((TextView) card.findViewById(R.id.tv_commission_name)).getText().toString());
        assertEquals("¥1280.50", ((TextView) card.findViewById(R.id.tv_commission_total_money)).getText().toString());
        assertEquals("+36.00", ((TextView) card.findViewById(R.id.tv_day_money)).getText().toString());
        assertEquals("560.00", ((TextView) card.findViewById(R.id.tv_integral_total_money)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.star_count)).getText().toString());
        assertEquals(1, ((RKMineBannerModel) adapter.getMMineModels().get(1)).getBannerList().size());
        assertEquals("Demo Staff", ((TextView) host.findViewById(R.id.name_tv_1)).getText().toString());
    }

    @Test
    public void navigationMenuComesFromTheServerAndOpensItsLinks() {
        RKMineFragmentAdapter adapter = open();
        RecyclerView list = host.findViewById(R.id.rv_mine);
        AppTestEnv.waitFor("the menu", () -> adapter.getMMineModels().get(3) != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        int position = adapter.getMMineModels().indexOfKey(3);
        ViewGroup menu = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(3, menu.getChildCount());
        assertEquals("个人信息", ((TextView) menu.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("头像、昵称、资质", ((TextView) menu.getChildAt(0).findViewById(R.id.desc_tv)).getText().toString());

        menu.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
        menu.getChildAt(1).performClick();
        Intent feedback = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // the feedback goes to the app's project: its owner shows
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        AppTestEnv.waitFor("the project's owner", () -> "孙婷".equals(((TextView) form.findViewById(R.id.userName)).getText().toString()));
        // the settings icon (cmd rksetting)
        host.findViewById(R.id.go_to_settings_1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
