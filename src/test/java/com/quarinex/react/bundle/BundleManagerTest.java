package com.quarinex.react.bundle;

import android.preference.PreferenceManager;

import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.react.download.DownloadManager;
import com.quarinex.react.ui.RNApplicationDelegate;
import com.quarinex.react.util.RNFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

/**
 * com.quarinex.react's bundle update and download, on its RN host (RNApplicationDelegate.init with the server's
 * bundle list), after the app's start has fetched its bundles (com.branero.rn, into the same folder).
 */
@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    private final AppTestEnv env = new AppTestEnv();

    private String kept(String key) {
        return PreferenceManager.getDefaultSharedPreferences(env.app).getString(key, "");
    }

    @Before
    public void setUp() {
        RNApplicationDelegate.init(env.app, "https://cms.bundlehost.example/publish/997/rn.json");
    }

    @Test
    public void anUpdatedBundleIsKeptUnderTheVersionPagesAskFor() {
        File bundle = new File(RNFileUtils.getFileDir(), "hzw_3/hzw/index.android.jsbundle");
        AppTestEnv.waitFor("the start's bundles", () -> kept("hzw_3").contains(bundle.getPath()));
        // the server's newest hzw bundle (3) is the one for pages of version 2; this device hasn't it yet
        env.server.store.first("rn_bundles", "platform", "android").addProperty("bundleVersion", 2);
        RNFileUtils.clearFiles(bundle.getParentFile().getParent());

        BundleManager.getInstance().updateBundle();
        AppTestEnv.waitFor("the kept bundle", () -> kept("hzw_2").contains(bundle.getPath()));
    }

    @Test
    public void aFailedDownloadIsTriedAgain() {
        String url = "http://127.0.0.1:1/rn/android/hzw_3.zip"; // nothing listens there
        DownloadManager.getInstance().download(url).test().assertValueCount(1).assertError(IOException.class);
        DownloadManager.getInstance().download(url).test().assertValueCount(1).assertError(IOException.class);
    }
}
