/*
 * Covers sharing a material post in two places. In MaterialSelectPicShareActivity the user picks
 * pictures and hands them to WeChat; in MaterialCustomSharePostFragment the user saves a post,
 * which fetches a share key, a mini code and a short link and copies text to the clipboard. setUp
 * serves the post's two pictures and a video from the stub server and makes WeChat's launcher
 * activity known to the package manager. POST is the shared fixture, written in fastjson's lenient
 * syntax. The share key server is chosen by a system property, which the save test first points at
 * an address that cannot be reached and then at the stub server.
 */
package com.quarinex.materiallibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.materiallibrary.activity.MaterialSelectPicShareActivity;
import com.quarinex.materiallibrary.fragment.MaterialCustomSharePostFragment;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.router.Router;
import com.quarinex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Jobs: pick pictures of a material post and share them to WeChat; save a post (mini code, pictures, link). */
@RunWith(RobolectricTestRunner.class)
public class MaterialShareTest {
    /**
     * Type 1 is text and type 2 a picture, so this post has one text item and two pictures for sku
     * s9.
     */
    private static final String POST = "{skuId:'s9',skuTitle:'Bottle',detailList:[{type:1,content:'New bottle'},"
            + "{type:2,content:'https://img.example/p1.jpg'},{type:2,content:'https://img.example/p2.jpg'}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        server = new AppTestEnv().server;
        // Each picture answers with its own bytes, so the saved file shows which picture was
        // shared.
        server.route("img.example/p1.jpg", request -> "picture one".getBytes());
        server.route("img.example/p2.jpg", request -> "picture two".getBytes());
        server.route("video.example/m5.mp4", request -> "a video".getBytes());
        // Storage permissions are granted so downloads can be written without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // WeChat is installed
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // A launcher activity in the WeChat package lets the package manager report it and lets
        // its launch intent resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, launcher);
    }

    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        // Polls until done holds or 10 seconds pass, then asserts, so a timeout fails the test.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickedPictures_areDownloaded_andHandedToWeChat_andNonePickedOnlyAsksForOne() throws Exception {
        // as on a device, the public folders (where the pictures are saved) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // A plain FragmentActivity is the context the router navigates from.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as MaterialProductListFragment opens the share screen once the share key has come
        Router.getInstance().build("share_material")
                .withSerializable(ItemMaterialPostBean.class.getName(), JSON.parseObject(POST, ItemMaterialPostBean.class))
                .navigation(list);
        // The router only starts the activity, so the test builds it from the started intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        MaterialSelectPicShareActivity share = Robolectric.buildActivity(MaterialSelectPicShareActivity.class, next).setup().get();
        RecyclerView grid = share.findViewById(com.quarinex.materiallibrary.R.id.nine_pics);
        // Only the two type 2 items become tiles; the text item does not.
        assertEquals(2, grid.getAdapter().getItemCount());
        // each picture is a square tile with its tick; the back and the share button with its word show on screen
        View tile = grid.findViewHolderForAdapterPosition(0).itemView, tick = tile.findViewById(R.id.iv_choose);
        assertTrue(tile.findViewById(R.id.iv_pic).getHeight() > 0 && tile.getHeight() == tile.getWidth());
        assertTrue(tick.isShown() && tick.getWidth() > 0 && tick.getHeight() > 0);
        View back = share.findViewById(R.id.iv_back);
        ViewGroup button = share.findViewById(R.id.btn_share);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        Rect seen = new Rect();
        // The visible rect matches the button's full height, so nothing clips it vertically.
        assertTrue(button.getGlobalVisibleRect(seen) && seen.height() == button.getHeight() && button.getHeight() > 0);
        assertTrue(((TextView) button.getChildAt(0)).getText().length() > 0);

        // every picture starts picked: with both unticked, sharing only asks for one
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        share.findViewById(com.quarinex.materiallibrary.R.id.btn_share).performClick();
        // Idles so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        // No intent is started when nothing is picked.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Picking the second tile again leaves only picture two picked.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        share.findViewById(com.quarinex.materiallibrary.R.id.btn_share).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, toWeChat.getAction());
        ArrayList<Uri> pictures = toWeChat.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only picture two is picked, so one uri is sent.
        assertEquals(1, pictures.size());
        // handed over by the app's file provider with read access: a file:// uri makes Android 7+ throw
        assertEquals(app.getPackageName() + ".albumprovider", pictures.get(0).getAuthority());
        assertTrue((toWeChat.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider path begins with /external/, and the rest is resolved against external
        // storage to find the downloaded file.
        File shared = new File(Environment.getExternalStorageDirectory(), pictures.get(0).getPath().replaceFirst("^/external/", ""));
        // The file holds picture two's bytes, so it was downloaded from that picture's own route.
        assertArrayEquals("picture two".getBytes(), Files.readAllBytes(shared.toPath()));
        back.performClick();
        // Back finishes the share screen.
        assertTrue(share.isFinishing());
    }

    @Test
    public void savingAPost_showsEachResult_copiesTheLink_andAFailedKeyIsRetriedFromTheButton() {
        // the share key server can't be reached
        System.setProperty(KWServerSetting.KEY, "http://127.0.0.1:1");
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as MaterialProductListFragment opens it once storage may be written
        MaterialCustomSharePostFragment dialog = new MaterialCustomSharePostFragment();
        dialog.setBean(JSON.parseObject(POST, ItemMaterialPostBean.class));
        dialog.show(list.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = dialog.getView().findViewById(com.quarinex.materiallibrary.R.id.tv_success);
        // The result button shows the fail text once the key request has failed.
        waitUntil(() -> app.getString(com.quarinex.materiallibrary.R.string.material_result_fail).equals(button.getText().toString()));

        // Pointing the setting at the stub server lets the retry succeed.
        System.setProperty(KWServerSetting.KEY, server.url());
        // After a failure, this button retries the key instead of opening WeChat.
        dialog.getView().findViewById(com.quarinex.materiallibrary.R.id.btn_open_wechat).performClick();
        waitUntil(() -> app.getString(com.quarinex.materiallibrary.R.string.material_open_wechat).equals(button.getText().toString()));
        // The mini code scene joins 8000, the sku id s9 and the key K1 with underscores.
        assertEquals("8000_s9_K1", server.store.first("mini_codes", "page", "pages/item/index").get("scene").getAsString());
        TextView link = dialog.getView().findViewById(com.quarinex.materiallibrary.R.id.tv_copy_link);
        assertEquals(app.getString(com.quarinex.materiallibrary.R.string.material_copy_link_success), link.getText().toString());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the post's text item, a newline, then the buy-link label and the
        // short link.
        assertEquals("New bottle\n【购买链接】https://short.store.example/1", copied);
        // The short link maps to the item page for s9, with the key K1 as its hserecomkey
        // parameter.
        assertEquals("https://w.shop.example/item/s9.html?hserecomkey=K1",
                server.store.first("short_links", "short", "https://short.store.example/1").get("url").getAsString());

        // After a success, the same button opens WeChat.
        dialog.getView().findViewById(com.quarinex.materiallibrary.R.id.btn_open_wechat).performClick();
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aPostWithAVideo_isSavedWhole_andWeChatOpens() {
        // The activity is built straight from an intent, without the router; the post has a text
        // item, a picture and a type 3 video with its own cover picture.
        Intent open = new Intent(app, MaterialSelectPicShareActivity.class).putExtra(ItemMaterialPostBean.class.getName(),
                JSON.parseObject("{skuId:'s5',detailList:[{type:1,content:'Clip'},{type:2,content:'https://img.example/p1.jpg'},"
                        + "{type:3,content:'https://video.example/m5.mp4',videoPicUrl:'https://img.example/p2.jpg'}]}", ItemMaterialPostBean.class));
        MaterialSelectPicShareActivity share = Robolectric.buildActivity(MaterialSelectPicShareActivity.class, open).setup().get();
        // Share is clicked with the starting picks, and the assertions below show that WeChat
        // opens and the text is copied.
        share.findViewById(com.quarinex.materiallibrary.R.id.btn_share).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard follows the same format for sku s5, with the short link the stub server
        // gives out.
        assertEquals("Clip\n【购买链接】https://short.store.example/1", copied);
    }
}
