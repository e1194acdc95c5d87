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
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.mine2.adapter.RKMineFragmentAdapter;
import com.lorlera.customapplication.modle.mine2.fragment.RKMineFragment;
import com.lorlera.customapplication.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab: its navigation menu is the CMS menu of type 2; an entry opens its link; the settings icon the settings. */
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

    @Test
    public void navigationMenuComesFromTheServerAndOpensItsLinks() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RKMineFragment mine = new RKMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        RecyclerView list = host.findViewById(R.id.rv_mine);
        RKMineFragmentAdapter adapter = (RKMineFragmentAdapter) list.getAdapter();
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
        // the settings icon (cmd rksetting)
        host.findViewById(R.id.go_to_settings_1).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
