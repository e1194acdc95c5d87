/*
 * Checks MaterialListViewModel against the stub server that AppTestEnv().login() starts. The first
 * test refreshes for a list of skus and checks what it leaves in refreshState, itemLiveData and
 * hasMoreLiveData. The second test opens the material list through the library entry point, checks
 * that it draws, and checks that share starts MaterialSelectPicShareActivity. The local waitFor
 * polls refreshState until it leaves RUNNING, because the request is answered on another thread.
 */
package com.quarinex.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.materiallibrary.activity.MaterialProductListActivity;
import com.quarinex.materiallibrary.activity.MaterialSelectPicShareActivity;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewmodel.MaterialListViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: browse a product's materials (MaterialProductListFragment's view model) from the server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialListViewModelTest {
    @Before
    public void start() {
        // Signs in and starts the stub server before each test.
        new AppTestEnv().login();
    }

    private static PD_RelatedSkuList sku(String id) {
        // Builds a sku that carries only its id.
        PD_RelatedSkuList sku = new PD_RelatedSkuList();
        sku.setSkuid(id);
        return sku;
    }

    private static void waitFor(MaterialListViewModel model) {
        long end = System.currentTimeMillis() + 10_000;
        // A null state means refresh has posted nothing yet, so it counts as running; the loop
        // ends on any other status or after 10 seconds, and a timeout does not fail the test here.
        while ((model.refreshState.getValue() == null || model.refreshState.getValue().status == NetworkState.Status.RUNNING)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void materialsOfTheProducts_areListedNewestFirst_andAnUnknownProductGivesEmpty() {
        MaterialListViewModel model = new MaterialListViewModel(RuntimeEnvironment.getApplication());
        // holdParam must come before refresh, which queries for the skus held.
        model.holdParam(Arrays.asList(sku("1001"), sku("1003")));
        model.refresh();
        waitFor(model);

        assertEquals(NetworkState.Status.SUCCESS, model.refreshState.getValue().status);
        List<ItemMaterialPostBean> posts = model.itemLiveData.getValue().getData();
        // The two skus have three posts between them, and newest first puts sku 1003's post at the
        // top.
        assertEquals(3, posts.size());
        assertEquals("1003", posts.get(0).getSkuId());
        // The last post has white type 1.
        assertEquals(1, posts.get(2).getWhiteType());
        // All the posts came in one page, so there is nothing more to load.
        assertFalse(model.hasMoreLiveData.getValue());

        MaterialListViewModel none = new MaterialListViewModel(RuntimeEnvironment.getApplication());
        // A sku with no materials makes the refresh end in EMPTY, not in SUCCESS with no items.
        none.holdParam(Arrays.asList(sku("nothing")));
        none.refresh();
        waitFor(none);
        assertEquals(NetworkState.Status.EMPTY, none.refreshState.getValue().status);
    }

    @Test
    public void aProductsMaterialsAreDrawnOnItsList() {
        // as the product's share panel opens them (its 商品素材 channel)
        KWInternal.getInstance().getMaterialLibrary().openProductMaterialLibrary(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(sku("1001"))), false, "1001", "婴儿奶粉 1段 800g");
        // The entry point only starts the activity, so the test takes the intent and builds the
        // activity from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MaterialProductListActivity page = Robolectric.buildActivity(MaterialProductListActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View back = page.findViewById(R.id.iv_back);
        // The size checks show that the view was laid out, not just present.
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        // The materials come from the server, so the list is polled until it has a child.
        AppTestEnv.waitFor("the materials drawn", () -> list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).getHeight() > 0);
        // the post's picture has its height, share and save show their words; share opens the share screen
        View post = list.getChildAt(0), picture = post.findViewById(R.id.iv_pic);
        // The picture is square: its height equals its width.
        assertTrue(picture.getHeight() > 0 && picture.getHeight() == picture.getWidth());
        TextView share = post.findViewById(R.id.tv_share), save = post.findViewById(R.id.tv_save);
        assertTrue(share.isShown() && share.getWidth() > 0 && share.getText().length() > 0);
        assertTrue(save.isShown() && save.getWidth() > 0 && save.getText().length() > 0);
        share.performClick();
        // peek leaves the intent in place for the next assertion to take.
        AppTestEnv.waitFor("the share screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MaterialSelectPicShareActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
