package com.quarinex.ccs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.text.TextUtils;

import com.quarinex.component.function.ccs.IKWCCSManager;
import com.quarinex.component.util.PreferencesUtil;
import com.quarinex.hhc.ServicesEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config centre as the app joins it (KWInternal's ccsManager): its config is loaded from the
 * server (or, when that fails, the one the app hands it) and kept, and its AB rules rewrite the
 * page urls that they hit.
 */
@RunWith(RobolectricTestRunner.class)
public class KWCCSManagerTest {
    private static final String CONFIG_URL = "https://ccs.config.example/config/app.json?app=";
    private static final String HOME = "https://cms.shop.example/page/home";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A manager with a config url and config of its own: the app's start names neither. The app's start keeps its own
     * manager's config first, so that a late write of it can't replace the one this manager keeps and reads back.
     */
    private IKWCCSManager start(String app, String config) throws InterruptedException {
        ServicesEnv.await(() -> !TextUtils.isEmpty(PreferencesUtil.getCcsConfig(this.app)));
        return new KWCCSManager.Builder(this.app).setAppName("rkhy").setVersionCode(100)
                .setDeviceId("dev-1").setKibanaDomain("collector.example")
                .setConfigUrl(CONFIG_URL + app).setConfig(config).build();
    }

    @Test
    public void loadsItsConfigAndRewritesHitPageUrls() throws Exception {
        IKWCCSManager ccs = start("rkhy", null);
        ccs.kwSetParams("storeCode", "8001");
        ServicesEnv.await(() -> (HOME + "_gray?floor=2").equals(
                ccs.kwGetHitPageLayoutUrl(HOME + "?floor=2")));
        ServicesEnv.await(() -> PreferencesUtil.getCcsConfig(app).contains("home_gray")); // kept after it is applied
        assertNotNull(ccs.kwGetKibanaer());

        // a rule for a later version, a url no rule names, a rule of another kind: unchanged
        assertEquals("https://cms.shop.example/page/goods?id=1", ccs.kwGetHitPageLayoutUrl("https://cms.shop.example/page/goods?id=1"));
        assertEquals("https://cms.shop.example/page/cart", ccs.kwGetHitPageLayoutUrl("https://cms.shop.example/page/cart"));
        assertEquals(HOME, ccs.kwGetHitRouterUrl(HOME));
        // a rule whose params are not the app's is not hit
        ccs.kwSetParams("storeCode", "8002");
        assertEquals(HOME, ccs.kwGetHitPageLayoutUrl(HOME));
    }

    @Test
    public void whenTheServerHasNoConfigTheAppsOwnIsUsedAndKept() throws Exception {
        String own = "{\"data\":{\"monitor\":{\"android_valid\":\"1\"},\"AB\":[{\"type\":\"pagelayout\","
                + "\"url\":\"" + HOME + "\",\"grayUrl\":\"" + HOME + "_b\"}]}}";
        IKWCCSManager ccs = start("unknown", own);
        ServicesEnv.await(() -> (HOME + "_b").equals(ccs.kwGetHitPageLayoutUrl(HOME)));
        ServicesEnv.await(() -> PreferencesUtil.getCcsConfig(app).contains(HOME + "_b"));
    }
}
