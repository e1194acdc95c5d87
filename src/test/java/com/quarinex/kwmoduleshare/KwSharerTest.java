package com.quarinex.kwmoduleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.adapter.ShareChannelAdapter;
import com.quarinex.kwmoduleshare.dialog.KwCommandCodeDialog;
import com.quarinex.kwmoduleshare.impl.ShareCopyImpl;
import com.quarinex.kwmoduleshare.impl.ShareQrCodeImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The share panel as the app opens it through KwSharer: channels, share key from the server, copy and
 * command code.
 */
@RunWith(RobolectricTestRunner.class)
public class KwSharerTest {

    private ShareTestEnv env;
    private KidBaseActivity activity;

    @Before
    public void start() throws Exception {
        env = new ShareTestEnv();
        activity = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
    }

    @After
    public void stop() {
        env.stop();
    }

    private IKwShare sharer() {
        return new KwSharer.Builder().setContext(activity).setAppCode("RKHY").setWxAppId("wx1").build()
                .setTitle("Milk").setLink("https://w.shop.example/p.html?id=1").setExtras(new Bundle());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    @Test
    public void copyLinkCarriesTheShareKey() throws Exception {
        // WeChat is not installed, so copy is the only channel and runs at once
        sharer().share2WeChat().share2Copy().share(activity.getSupportFragmentManager());
        await(() -> clip() != null);
        Uri copied = Uri.parse(clip());
        assertEquals("/p.html", copied.getPath());
        assertEquals("1", copied.getQueryParameter("id"));
        assertEquals("RKHY", copied.getQueryParameter("appcode"));
        assertEquals("K1", copied.getQueryParameter("hserecomkey"));
        assertEquals("Milk", env.server.store.first("shareKeys", "key", "K1").get("linkcontenttitle").getAsString());
    }

    @Test
    public void panelSortsChannelsAndLeavesOutUninstalledApps() {
        sharer().share2Copy().share2Qq().share2QrCode().share2WeWork().share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").getView();
        assertEquals(View.GONE, panel.findViewById(R.id.share_channel).getVisibility());
        ShareChannelAdapter options = (ShareChannelAdapter) ((RecyclerView) panel.findViewById(R.id.share_type)).getAdapter();
        assertEquals(2, options.getData().size());
        assertTrue(options.getData().get(0) instanceof ShareQrCodeImpl);
        assertTrue(options.getData().get(1) instanceof ShareCopyImpl);
    }

    @Test
    public void withoutShareKeyNothingIsShared() throws Exception {
        // the share key server can't be reached
        System.setProperty(KWServerSetting.KEY, "http://127.0.0.1:1");
        sharer().share2Copy().share(activity.getSupportFragmentManager());
        String noKey = activity.getString(R.string.share_no_share_key);
        await(() -> noKey.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noKey, ShadowToast.getTextOfLatestToast());
        assertEquals(null, clip());
    }

    @Test
    public void commandCodeForTheLink() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("key_code_type", "2");
        extras.putString("key_code_item_code", "1001");
        // the app's switch for command codes
        KWCacher.putBoolean("key_command_code_switch", true);
        sharer().setExtras(extras).share2Code().share(activity.getSupportFragmentManager());
        await(() -> findCodeDialog() != null);
        KwCommandCodeDialog dialog = findCodeDialog();
        assertEquals("￥2-1001-K1￥", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_copy).performClick();
        assertEquals("￥2-1001-K1￥", clip());
    }

    private KwCommandCodeDialog findCodeDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KwCommandCodeDialog && f.getView() != null) {
                return (KwCommandCodeDialog) f;
            }
        }
        return null;
    }

    @Test
    public void promotionTextShowsPriceInYuanOnlyForWholeFen() {
        assertEquals("Milk\nFresh\n-------------\n" + activity.getString(R.string.share_heart_price, "12.5"),
                ShareUtils.Companion.generatePromotionText(activity, "Milk", "Fresh", "1250"));
        assertEquals("Milk\n", ShareUtils.Companion.generatePromotionText(activity, "Milk", null, "12.5"));
        assertFalse(ShareUtils.Companion.generatePromotionText(activity, null, null, "-3").contains("-----"));
    }
}
