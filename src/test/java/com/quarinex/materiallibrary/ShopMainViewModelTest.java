/*
 * Exercises the material square on the posts the server returns for a pool, first through
 * ShopMainViewModel alone and then through MaterialSquareFragment hosted in a bare
 * FragmentActivity and clicked through. A login through AppTestEnv runs before each test. Results
 * arrive asynchronously, so both tests poll the main looper against a ten-second deadline. The
 * view-model test waits for refreshState to get a value, and the screen test waits for the adapter
 * to fill.
 */
package com.quarinex.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.materiallibrary.activity.MaterialSelectPicShareActivity;
import com.quarinex.materiallibrary.fragment.MaterialCustomSharePostFragment;
import com.quarinex.materiallibrary.fragment.MaterialSquareFragment;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewmodel.ShopMainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Job: browse the material square (MaterialSquareFragment and its view model): the posts of a pool from the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainViewModelTest {
    @Before
    public void start() {
        new AppTestEnv().login();
    }

    /**
     * Spins until refreshState holds its first value or ten seconds pass. Idling the main looper
     * runs posted LiveData updates, and Thread.yield gives the request threads time to work. It
     * returns quietly on timeout, so a stalled load shows up as a NullPointerException on
     * refreshState.getValue().status in the caller.
     */
    private static void waitFor(ShopMainViewModel model) {
        long end = System.currentTimeMillis() + 10_000;
        while (model.refreshState.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void squareListsThePoolsPostsNewestFirst_andAnEmptyPoolIsEmpty() {
        ShopMainViewModel model = new ShopMainViewModel(RuntimeEnvironment.getApplication());
        model.refreshPostList("p1");
        waitFor(model);
        assertEquals(NetworkState.Status.SUCCESS, model.refreshState.getValue().status);
        List<ItemMaterialPostBean> posts = model.postListLiveData.getValue().getData();
        // Pool p1 holds two posts, and the asserted order puts sku 1003 before 1001, newest first.
        assertEquals(2, posts.size());
        assertEquals("1003", posts.get(0).getSkuId());
        assertEquals("1001", posts.get(1).getSkuId());
        // Both posts arrive in the first load, so no further page is expected.
        assertFalse(model.hasMoreLiveData.getValue());
        // each post's text, pictures and price as the server gives them (detailList type 1 text, 2 picture)
        assertEquals("New in store", posts.get(1).getShowedContent());
        assertEquals(Arrays.asList("https://img.example/m1.jpg"), posts.get(1).getShowedPics());
        // The price is compared as the raw integer the server sends, with no formatting applied.
        assertEquals(12900, posts.get(1).getSkuPrice());

        // A separate model for pool p0 checks that a pool without posts reports EMPTY rather than
        // SUCCESS with an empty list.
        ShopMainViewModel none = new ShopMainViewModel(RuntimeEnvironment.getApplication());
        none.refreshPostList("p0");
        waitFor(none);
        assertEquals(NetworkState.Status.EMPTY, none.refreshState.getValue().status);
    }

    @Test
    public void squareScreenListsThePoolsPosts() {
        // The pool id reaches the fragment only as the host activity's "poolId" extra.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("poolId", "p1")).setup().get();
        // commitNow attaches the fragment synchronously, so recycler_view can be looked up on the
        // very next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MaterialSquareFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10_000;
        // This is the same looper polling as waitFor, keyed on the item count because no view
        // model is reachable from here.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // and drawn: the first post is on screen
        AppTestEnv.waitFor("the posts drawn", () -> list.getChildCount() > 0);
        // An item count alone does not prove layout, so the first child must also have a real
        // height.
        assertTrue(list.getChildAt(0).getHeight() > 0);
        // a post's save shows its word and opens the poster; the back shows and closes the square
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TextView save = list.getChildAt(0).findViewById(R.id.tv_save);
        assertTrue(save.isShown() && save.getWidth() > 0 && save.getText().length() > 0);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The square is the host's only top-level fragment, and the poster is expected as the
        // first child fragment inside it.
        MaterialSquareFragment square = (MaterialSquareFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(square.getChildFragmentManager().getFragments().get(0) instanceof MaterialCustomSharePostFragment);
        // a post's share asks the square's short link and opens the share screen
        list.getChildAt(0).findViewById(R.id.tv_share).performClick();
        // peekNextStartedActivity only looks, so getNextStartedActivity below can still take the
        // same intent.
        AppTestEnv.waitFor("the share screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MaterialSelectPicShareActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        View back = host.findViewById(R.id.iv_back);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        back.performClick();
        // Clicking back is expected to finish the host activity itself.
        assertTrue(host.isFinishing());
    }
}
