package com.quarinex.materiallibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewmodel.MaterialListViewModel;
import com.quarinex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** Job: browse a product's materials (MaterialProductListFragment's view model) from the server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialListViewModelTest {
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

    private static PD_RelatedSkuList sku(String id) {
        PD_RelatedSkuList sku = new PD_RelatedSkuList();
        sku.setSkuid(id);
        return sku;
    }

    private static void waitFor(MaterialListViewModel model) {
        long end = System.currentTimeMillis() + 10_000;
        while ((model.refreshState.getValue() == null || model.refreshState.getValue().status == NetworkState.Status.RUNNING)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void materialsOfTheProducts_areListedNewestFirst_andAnUnknownProductGivesEmpty() {
        MaterialListViewModel model = new MaterialListViewModel(RuntimeEnvironment.getApplication());
        model.holdParam(Arrays.asList(sku("s1"), sku("s2")));
        model.refresh();
        waitFor(model);

        assertEquals(NetworkState.Status.SUCCESS, model.refreshState.getValue().status);
        List<ItemMaterialPostBean> posts = model.itemLiveData.getValue().getData();
        assertEquals(2, posts.size());
        assertEquals("s2", posts.get(0).getSkuId());
        assertEquals(1, posts.get(1).getWhiteType());
        assertFalse(model.hasMoreLiveData.getValue());

        MaterialListViewModel none = new MaterialListViewModel(RuntimeEnvironment.getApplication());
        none.holdParam(Arrays.asList(sku("nothing")));
        none.refresh();
        waitFor(none);
        assertEquals(NetworkState.Status.EMPTY, none.refreshState.getValue().status);
    }
}
