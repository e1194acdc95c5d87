/*
 * Drives the H5 offline package flow the way the app's start does: KWeb.init with the package
 * list's URL, then waits until modules reach the shared KWebModuleCache with the expected
 * versions. It then checks that the H5 container's WebView client answers page and script requests
 * from a package. It also covers forced versus deferred downloads on mobile data, a 304 answer
 * that leaves the local list untouched, and KWebConfigAnalysisor's comparison of a new list with
 * the local one. KWebModuleCache and UpdateModulePool are singletons, so setUp empties them and
 * tearDown turns the periodic check off.
 */
package com.quarinex.hhc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.kit.KWeb;
import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.kit.KWebConfigAnalysisor;
import com.quarinex.hhc.kit.KWebConfigCheck;
import com.quarinex.hhc.kit.KWebModuleManager;
import com.quarinex.hhc.kit.UpdateModulePool;
import com.quarinex.hhc.model.MetaModel;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.monitor.MonitorHybridActivity;
import com.quarinex.hhc.updater.NetWorkStateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

/**
 * H5 offline packages as the app starts them (KWeb.init with the package list's url, the app's
 * KWHybrider on KWInternal): packages download and unzip, the H5 container serves their pages, they
 * update when the network comes back, and the monitor screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class KWHybriderTest {
    /**
     * The package list URL served by the stub server; its modules include storehome 1.0.2 and
     * coupon 2.1.0.
     */
    private static final String SETTING = "https://static.example/data/front/cache/rkhy/setting.json";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The cache and pool are process-wide singletons; emptying them means loaded() sees only
        // what the current test brings in.
        KWebModuleCache.getInstance().getMetaMap().clear();
        UpdateModulePool.getInstance().clearModuleMap();
    }

    @After
    public void tearDown() {
        // init with its switches off stops the periodic check of the list
        KWeb.init(app, SETTING, false, false, false);
        // Closes the package cache once the checker has been switched off.
        KWeb.closeKCache();
    }

    /**
     * A negative type clears the active network; any other value installs a connected network of
     * that ConnectivityManager type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * True only when the module is in the cache with exactly this version; a missing module or any
     * other version gives false.
     */
    private static boolean loaded(String module, String version) {
        MetaModel meta = KWebModuleCache.getInstance().getMetaMap().get(module);
        return meta != null && version.equals(meta.getVersion());
    }

    private static String read(WebResourceResponse response) {
        // The "\A" delimiter makes the whole stream a single token, so next() returns the entire
        // body.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void packagesDownloadAndTheH5ContainerServesTheirPages() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        KWeb.init(app, SETTING, true, true, true);
        // Polls every 20 ms for up to 10 s, because packages download and unzip on other threads.
        ServicesEnv.await(() -> loaded("storehome", "1.0.2") && loaded("coupon", "2.1.0"));

        String page = "https://m.example/storehome/index.html";
        // The URL goes in under key_web_url with a query string, which lets the test show that the
        // package match ignores the query.
        KidH5Activity activity = Robolectric.buildActivity(KidH5Activity.class,
                new Intent(app, KidH5Activity.class).putExtra("key_web_url", page + "?store=8001")).setup().get();
        // The fragment is looked up by the tag KidH5Activity gives it, so the test can reach the
        // WebView whose client intercepts requests.
        WebView webView = ((KidH5Fragment) activity.getSupportFragmentManager().findFragmentByTag("h5_fragment_tag")).getWebview();
        // the page (its query dropped) and its script come from the package, an unknown url from the net
        WebResourceResponse html = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, page + "?store=8001");
        assertNotNull(html);
        assertEquals("text/html", html.getMimeType());
        assertTrue(read(html).contains("门店首页"));
        WebResourceResponse js = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, "http://m.example/storehome/main.js");
        // The script is requested over http, not https, yet it is still served from the package.
        assertTrue(read(js).contains("onappload"));
        // Null tells the WebView to fetch the URL itself, because no package covers the path
        // /other/.
        assertNull(KWInternal.getInstance().getHybrider().shouldInterceptRequest(webView, "https://m.example/other/index.html"));

        MonitorHybridActivity monitor = Robolectric.buildActivity(MonitorHybridActivity.class).setup().get();
        // Module count 2 matches the two packages loaded above; the second view shows the switch
        // state.
        assertEquals("2", ((TextView) monitor.findViewById(R.id.moduleNumTv)).getText().toString());
        assertEquals("开启", ((TextView) monitor.findViewById(R.id.swicthTv)).getText().toString());
        ListView history = monitor.findViewById(R.id.hrbirdHistoryListView);
        boolean listed = false;
        // Scans every history row, because the row's position is not fixed; the URL must match
        // including its query.
        for (int i = 0; i < history.getAdapter().getCount(); i++) {
            listed |= (page + "?store=8001").equals(((Map<?, ?>) history.getAdapter().getItem(i)).get("url"));
        }
        assertTrue(listed);
    }

    @Test
    public void offWifiOnlyForcedPackagesDownloadTheRestWhenWifiComesBack() throws Exception {
        // On mobile data only forced modules download; by the end of this test coupon has loaded
        // and storehome has not.
        network(ConnectivityManager.TYPE_MOBILE);
        KWeb.init(app, SETTING, false, true, true);
        ServicesEnv.await(() -> loaded("coupon", "2.1.0"));
        // Waits for the checker to finish, so assertFalse cannot race a download that is still
        // running.
        ServicesEnv.await(() -> !KWebConfigCheck.getInstance().isRunning);
        assertFalse(loaded("storehome", "1.0.2"));

        network(ConnectivityManager.TYPE_WIFI);
        // The receiver is called directly with the connectivity action, the same way the system
        // reports a network change; on wifi it fetches the deferred module.
        new NetWorkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ServicesEnv.await(() -> loaded("storehome", "1.0.2"));
    }

    @Test
    public void unchangedListAnswers304AndLocalPackagesServeAgain() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        KWeb.init(app, SETTING, false, true, true);
        ServicesEnv.await(() -> loaded("storehome", "1.0.2") && loaded("coupon", "2.1.0"));
        // The checker must be idle before the list file's timestamp is set, or a late write could
        // change it.
        ServicesEnv.await(() -> !KWebConfigCheck.getInstance().isRunning);
        // a 200 would write the list again; the 304 leaves it as it was
        File setting = new File(KWebConfig.LOCAL_SETTING_PATH);
        // A known timestamp of 1000 ms means any rewrite of the list would show up as a different
        // value.
        assertTrue(setting.setLastModified(1000L));

        // Emptying the cache proves the next check reloads the modules from local files rather
        // than keeping earlier entries.
        KWebModuleCache.getInstance().getMetaMap().clear();
        KWebConfigCheck.getInstance().startChecker(app, true);
        // Asserted without waiting, so the check started above has already refilled the cache by
        // the time startChecker returns.
        assertTrue(loaded("storehome", "1.0.2") && loaded("coupon", "2.1.0"));
        assertEquals(1000L, setting.lastModified());
    }

    @Test
    public void changedVersionsKeepOrClearTheLocalCopyAndNewModulesWait() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        KWeb.init(app, SETTING, false, true, true);
        ServicesEnv.await(() -> loaded("storehome", "1.0.2") && loaded("coupon", "2.1.0"));
        ServicesEnv.await(() -> !KWebConfigCheck.getInstance().isRunning);
        // The cache is emptied and the network removed, so only compareSettings can put modules
        // back and nothing can download.
        KWebModuleCache.getInstance().getMetaMap().clear();
        network(-1);

        // Compared with the local list (storehome 1.0.2, coupon 2.1.0), storehome changes without
        // being forced, coupon changes and is forced, and survey is new.
        SettingModel online = new SettingModel();
        online.setData(new SettingModel.Data());
        online.getData().setModuleList(Arrays.asList(
                module("storehome", "1.0.3", 0), module("coupon", "2.2.0", 1), module("survey", "1.0.0", 0)));
        new KWebConfigAnalysisor().compareSettings(online);

        // a changed module that is not forced keeps serving its old copy; a forced one is cleared
        assertTrue(loaded("storehome", "1.0.2"));
        assertFalse(KWebModuleCache.getInstance().getMetaMap().containsKey("coupon"));
        // The forced module's local copy is gone from the manager too, not only from the cache.
        assertNull(KWebModuleManager.getMetaModule("coupon"));
        // without a network nothing downloads: the changed and new modules wait in the pool
        assertNull(UpdateModulePool.getInstance().getActivityModule());

        // no list at all: every local module is served
        KWebModuleCache.getInstance().getMetaMap().clear();
        // With a null list nothing is compared, so every local module goes back into the cache.
        new KWebConfigAnalysisor().compareSettings(null);
        assertTrue(loaded("storehome", "1.0.2"));
    }

    private static SettingModel.ModuleObj module(String name, String version, int forced) {
        SettingModel.ModuleObj m = new SettingModel.ModuleObj();
        m.setName(name);
        m.setVersion(version);
        // The tests pass 1 for a forced update and 0 otherwise; the download URL carries the name
        // and version as query parameters.
        m.setForseupdate(forced);
        m.setDownloadURL("https://static.example/data/front/cache/rkhy/module.zip?name=" + name + "&version=" + version);
        return m;
    }
}
