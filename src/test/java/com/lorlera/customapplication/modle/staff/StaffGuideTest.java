/*
 * Robolectric tests of the staff guide and its article search. The guide screen is opened with a
 * columnId and is expected to select that category's tab once the categories arrive. The test then
 * reads the article list of that tab's fragment and follows the search bar to the search screen.
 * The search test drives StaffSearchArticleActivity with three words: none, a matching word, and a
 * word that matches nothing.
 */
package com.lorlera.customapplication.modle.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlera.customapplication.AppTestEnv;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.staff.model.StaffCategoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The staff guide: its categories as tabs (each listing its column's articles) and the article search. */
@RunWith(RobolectricTestRunner.class)
public class StaffGuideTest {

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
    public void guideOpensOnTheAskedCategoryWithItsArticles() {
        // columnId C2 chooses the tab to open on; the served categories put C2 second, so the
        // pager's current item is 1.
        Intent intent = new Intent(env.app, StaffGuideActivity.class).putExtra("columnId", "C2");
        StaffGuideActivity screen = Robolectric.buildActivity(StaffGuideActivity.class, intent).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        AppTestEnv.waitFor("the categories", () -> tabs.getTabCount() == 2);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The tab title is padded with two spaces on each side, and the comparison includes the
        // spaces.
        assertEquals("  会员服务  ", tabs.getTabAt(1).getText().toString());

        // The test reads this fragment's view, so it needs getItem(1) to return the fragment that
        // is already attached at position 1.
        StaffFragment page = (StaffFragment) ((StaffGuideActivity.TabAdapter) pager.getAdapter()).getItem(1);
        RecyclerView articles = page.getView().findViewById(R.id.recycler_view);
        // The adapter count is polled because the column's articles load after the tab appears.
        AppTestEnv.waitFor("the column's articles", () -> articles.getAdapter().getItemCount() == 2);

        // the search bar opens the article search by its route
        screen.findViewById(R.id.search_layout).performClick();
        assertEquals(StaffSearchArticleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsArticlesByTitleAndRefusesAnEmptyWord() {
        StaffCategoryItem.Column column = new StaffCategoryItem.Column();
        column.setId("COL2");
        // The column is passed under the info extra, with only its id set.
        Intent intent = new Intent(env.app, StaffSearchArticleActivity.class).putExtra("info", column);
        StaffSearchArticleActivity screen = Robolectric.buildActivity(StaffSearchArticleActivity.class, intent).setup().get();
        screen.findViewById(R.id.search_btn).performClick();
        // Clicking search with the box still empty gives this toast and no results.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.search_edit)).setText("会员");
        screen.findViewById(R.id.search_btn).performClick();
        RecyclerView results = screen.findViewById(R.id.recycler_view);
        // In the served data the word appears in the titles of two articles.
        AppTestEnv.waitFor("the results", () -> results.getAdapter().getItemCount() == 2);

        ((EditText) screen.findViewById(R.id.search_edit)).setText("不存在的词");
        screen.findViewById(R.id.search_btn).performClick();
        // A word that matches nothing shows the el_empty view instead of rows.
        AppTestEnv.waitFor("the empty view", () -> screen.findViewById(R.id.el_empty).getVisibility() == View.VISIBLE);
    }
}
