package com.quarinex.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.materiallibrary.IKwMaterialLibrary;
import com.quarinex.kwmoduleshare.ShareTestEnv;
import com.quarinex.materiallibrary.fragment.MaterialSquareFragment;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewmodel.ShopMainViewModel;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

/** Job: browse the material square (MaterialSquareFragment and its view model): the posts of a pool from the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopMainViewModelTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0, new File("stubs/server/data"));
        System.setProperty(KWServerSetting.KEY, server.url());
        KWInternal.getInstance().setAuthAccount((IAuthAccount) Proxy.newProxyInstance(IAuthAccount.class.getClassLoader(),
                new Class[]{IAuthAccount.class}, (proxy, method, args) -> method.getReturnType() == String.class ? "u1001" : null));
    }

    @After
    public void stop() {
        System.clearProperty(KWServerSetting.KEY);
        KWInternal.getInstance().setAuthAccount(null);
        server.stop();
    }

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
        assertEquals(2, posts.size());
        assertEquals("s9", posts.get(0).getSkuId());
        assertEquals("s1", posts.get(1).getSkuId());
        assertFalse(model.hasMoreLiveData.getValue());

        ShopMainViewModel none = new ShopMainViewModel(RuntimeEnvironment.getApplication());
        none.refreshPostList("p0");
        waitFor(none);
        assertEquals(NetworkState.Status.EMPTY, none.refreshState.getValue().status);
    }

    @Test
    public void squareScreenListsThePoolsPosts() throws Exception {
        ShareTestEnv env = new ShareTestEnv();
        KWInternal.getInstance().setMaterialLibrary((IKwMaterialLibrary) Proxy.newProxyInstance(IKwMaterialLibrary.class.getClassLoader(),
                new Class[]{IKwMaterialLibrary.class}, (proxy, method, args) -> null));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                    new Intent().putExtra("poolId", "p1")).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MaterialSquareFragment()).commitNow();
            RecyclerView list = host.findViewById(R.id.recycler_view);
            long end = System.currentTimeMillis() + 10_000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            KWInternal.getInstance().setMaterialLibrary(null);
            env.stop();
        }
    }
}
