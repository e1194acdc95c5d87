/*
 * Opens the share screen under Robolectric against the server of a fresh AppTestEnv and clicks its
 * first button. The ShareParam flags decide what sits in tv_share_one: with every other target
 * hidden it is the copy-link action, and with Sina left shown it is Weibo. Both tests then poll
 * the main looper for up to ten seconds, because the share key or the launch arrives
 * asynchronously. Afterwards they check the clipboard and the server's stored share keys, or the
 * started activity.
 */
package com.quarinex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.router.ShareParam;
import com.quarinex.share.impl.ShareSinaImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The share screen (kwsharing): it asks the server for a share key and copies the link with it.
 */
@RunWith(RobolectricTestRunner.class)
public class KidShareActivityTest {

    private AppTestEnv env;

    @Before
    public void start() {
        // Each test gets its own environment and server.
        env = new AppTestEnv();
    }

    @Test
    public void copyLinkWithShareKeyFromShareScreen() {
        ShareParam param = new ShareParam();
        param.setTitle("Milk").setContent("Fresh").setLink("https://w.shop.example/p.html?id=1");
        param.setShowWechat(false);
        param.setShowQzone(false);
        // With Wechat, Qzone and Sina all hidden, the first slot holds the copy-link action, which
        // the next assertion checks by its label.
        param.setHideSina(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidShareActivity.class).putExtras(param.toBundle());
        KidShareActivity activity = Robolectric.buildActivity(KidShareActivity.class, intent).setup().get();

        TextView copy = activity.findViewById(R.id.tv_share_one);
        assertEquals(activity.getString(R.string.base_share_copy_url), copy.getText().toString());
        copy.performClick();

        // the key fetched when the screen opened, or (if it had not come yet) one fetched on the click
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        long end = System.currentTimeMillis() + 10_000;
        // Polls until something is copied or ten seconds pass. Idling delivers the server's
        // answer, and yield lets the request thread run; on timeout, getPrimaryClip below fails.
        while (!cm.hasPrimaryClip() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        Uri copied = Uri.parse(String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));
        // The copied link keeps the page's own query parameter and carries the share key as
        // hserecomkey.
        assertEquals("1", copied.getQueryParameter("id"));
        JsonArray keys = env.server.store.all("shareKeys");
        // The server stored the key request with the share's title, and the key in the link
        // matches a stored record.
        assertEquals("Milk", keys.get(0).getAsJsonObject().get("linkcontenttitle").getAsString());
        assertNotNull(env.server.store.first("shareKeys", "key", copied.getQueryParameter("hserecomkey")));
        // The screen closes itself after copying.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weiboLinkShareWithoutPicture() {
        ShareParam param = new ShareParam();
        param.setTitle("Milk").setContent("Fresh").setLink("https://w.shop.example/p.html?id=1");
        param.setShowWechat(false);
        // Unlike the first test, Sina is not hidden here.
        param.setShowQzone(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidShareActivity.class).putExtras(param.toBundle());
        KidShareActivity activity = Robolectric.buildActivity(KidShareActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_share_one).performClick(); // Weibo
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds for the screen to start the next activity.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // no picture: the app's default share drawable is a shape, which decodes to no bitmap; Weibo opens without a thumbnail
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        // Builds the launched Weibo screen from the captured intent; it must stay open, so the
        // missing thumbnail does not make it finish.
        assertFalse(Robolectric.buildActivity(ShareSinaImpl.SinaStubActivty.class, weibo).setup().get().isFinishing());
    }
}
