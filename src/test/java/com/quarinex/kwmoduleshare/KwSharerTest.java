/*
 * Drives the share panel end to end under Robolectric. Each test builds a KwSharer on a
 * KidBaseActivity, picks channels and calls share on the activity's fragment manager. It then
 * pumps the main looper until the expected clipboard text, toast, fragment or saved file appears.
 * env.server.store holds the share keys and share settings that tests read back or edit. Helpers
 * read the clipboard, find fragments, click a channel by its code and poll with a ten-second
 * limit. Values cached through KWCacher show up later rather than at once, so tests poll for them
 * before going on.
 */
package com.quarinex.kwmoduleshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorlera.customapplication.AppTestEnv;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.function.net.KWServerSetting;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.adapter.ShareChannelAdapter;
import com.quarinex.kwmoduleshare.dialog.KwCommandCodeDialog;
import com.quarinex.kwmoduleshare.fragment.KwShareBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareEditFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongBitmapFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareLongTextFragment;
import com.quarinex.kwmoduleshare.fragment.KwSharePosterFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareQrCodeFragment;
import com.quarinex.kwmoduleshare.helper.SharePosterViewGenerator;
import com.quarinex.kwmoduleshare.impl.ShareCopyImpl;
import com.quarinex.kwmoduleshare.impl.ShareQrCodeImpl;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The share panel as the app opens it through KwSharer: channels, share key from the server, copy and
 * command code.
 */
@RunWith(RobolectricTestRunner.class)
public class KwSharerTest {

    /**
     * Created before each test; its server store is read to check which share key was recorded,
     * and edited to change the share settings.
     */
    private AppTestEnv env;
    /**
     * Several tests replace this with a newly built activity; clip, findCodeDialog and openQrCode
     * all read the current value, so reassigning it redirects them.
     */
    private KidBaseActivity activity;

    @Before
    public void start() throws Exception {
        env = new AppTestEnv();
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the share panel at once.
        activity = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
    }

    /**
     * Each call builds a new sharer, so channels chosen in one test never carry into another;
     * every share uses the title "Milk" and a link with the single query parameter id=1 under app
     * code RKHY.
     */
    private IKwShare sharer() {
        return new KwSharer.Builder().setContext(activity).setAppCode("RKHY").setWxAppId("wx1").build()
                .setTitle("Milk").setLink("https://w.shop.example/p.html?id=1").setExtras(new Bundle());
    }

    /**
     * Between checks it idles the main looper so posted UI work runs, and yields so other threads
     * can progress; after ten seconds it returns silently without failing, so each caller follows
     * it with an assertion.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * Yields null only when there is no primary clip; a clip item with no text comes back as the
     * string "null" through String.valueOf.
     */
    private String clip() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    @Test
    public void copyLinkCarriesTheShareKey() throws Exception {
        // WeChat is not installed, so copy is the only channel and runs at once
        sharer().share2WeChat().share2Copy().share(activity.getSupportFragmentManager());
        // The copy only happens once a share key has been fetched, so the clipboard is polled
        // rather than read straight away.
        await(() -> clip() != null);
        Uri copied = Uri.parse(clip());
        assertEquals("/p.html", copied.getPath());
        assertEquals("1", copied.getQueryParameter("id"));
        assertEquals("RKHY", copied.getQueryParameter("appcode"));
        assertEquals("K1", copied.getQueryParameter("hserecomkey"));
        // The server store keeps the share's title under the key it handed out, which shows the
        // key was requested for this share.
        assertEquals("Milk", env.server.store.first("shareKeys", "key", "K1").get("linkcontenttitle").getAsString());
    }

    @Test
    public void panelSortsChannelsAndLeavesOutUninstalledApps() {
        // Four channels are asked for, but the assertions expect only QR code and copy to remain,
        // with QR code placed first although it was requested after copy.
        sharer().share2Copy().share2Qq().share2QrCode().share2WeWork().share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").getView();
        assertEquals(View.GONE, panel.findViewById(R.id.share_channel).getVisibility());
        ShareChannelAdapter options = (ShareChannelAdapter) ((RecyclerView) panel.findViewById(R.id.share_type)).getAdapter();
        assertEquals(2, options.getData().size());
        assertTrue(options.getData().get(0) instanceof ShareQrCodeImpl);
        assertTrue(options.getData().get(1) instanceof ShareCopyImpl);
        // on a 720 px wide screen both options stand side by side, and cancel shows its word
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        panel.layout(0, 0, 720, panel.getMeasuredHeight());
        RecyclerView shown = panel.findViewById(R.id.share_type);
        assertEquals(2, shown.getChildCount());
        // The second option's right edge within 720 px means both options fit in one row without
        // scrolling.
        assertTrue(shown.getChildAt(1).getRight() <= 720);
        TextView cancel = panel.findViewById(R.id.share_tv_share_cancel);
        assertTrue(cancel.getWidth() > 0 && cancel.getText().length() > 0);
    }

    @Test
    public void withoutShareKeyNothingIsShared() throws Exception {
        // the share key server can't be reached
        System.setProperty(KWServerSetting.KEY, "http://127.0.0.1:1");
        sharer().share2Copy().share(activity.getSupportFragmentManager());
        String noKey = activity.getString(R.string.share_no_share_key);
        await(() -> noKey.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noKey, ShadowToast.getTextOfLatestToast());
        // The empty clipboard shows that copy never ran without a key; the toast is the only
        // visible result.
        assertEquals(null, clip());
    }

    @Test
    public void commandCodeForTheLink() throws Exception {
        Bundle extras = new Bundle();
        // The code type "2" and item code "1001" become the first two parts of the command code:
        // "￥2-1001-K1￥" is type, item and share key joined by hyphens inside ￥ marks.
        extras.putString("key_code_type", "2");
        extras.putString("key_code_item_code", "1001");
        // the app's switch for command codes
        KWCacher.putBoolean("key_command_code_switch", true);
        await(() -> KWCacher.getBoolean("key_command_code_switch")); // KWCacher writes on its own thread
        // A controller is kept, not just the activity, so the same screen can be recreated further
        // down.
        ActivityController<KidBaseActivity> screen = Robolectric.buildActivity(KidBaseActivity.class).setup();
        activity = screen.get();
        sharer().setExtras(extras).share2Code().share(activity.getSupportFragmentManager());
        // The dialog only counts once its view exists, so this waits for it to be laid out, not
        // just added.
        await(() -> findCodeDialog() != null);
        assertEquals("￥2-1001-K1￥", ((TextView) findCodeDialog().getView().findViewById(R.id.tv_content)).getText().toString());
        // the system recreates the screen with the dialog on it: the dialog keeps its code
        screen.recreate();
        // recreate() puts a new activity instance in the controller; the field has to be refreshed
        // before findCodeDialog searches it.
        activity = screen.get();
        await(() -> findCodeDialog() != null);
        KwCommandCodeDialog dialog = findCodeDialog();
        assertEquals("￥2-1001-K1￥", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        dialog.getView().findViewById(R.id.tv_copy).performClick();
        // Tapping copy puts exactly the displayed code on the clipboard.
        assertEquals("￥2-1001-K1￥", clip());
    }

    /**
     * Returns the first KwCommandCodeDialog with a created view among the activity's top-level
     * fragments, or null; a dialog that is added but has no view yet is skipped so callers can
     * keep polling.
     */
    private KwCommandCodeDialog findCodeDialog() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof KwCommandCodeDialog && f.getView() != null) {
                return (KwCommandCodeDialog) f;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stubPosterIsReportedOnceItIsLaidOut() throws Exception {
        // the share settings say: a stub code only (just_logo), as the sharer keeps them from the server
        env.server.store.all("app_share_config").get(0).getAsJsonObject().addProperty("justLogo", true);
        ShareEntity entity = (ShareEntity) sharer().newShareEntity().setTitle("Milk");
        // Polls until the fetched setting has been cached under just_logo, which the poster
        // fragment depends on.
        await(() -> KWCacher.getBoolean("just_logo", false));
        try {
            // A one-element array lets the callback lambda hand the poster bytes back to the test.
            byte[][] poster = new byte[1][];
            activity.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, KwSharePosterFragment.getInstance(entity, bytes -> poster[0] = bytes, true))
                    .commitNow();
            await(() -> poster[0] != null);
            assertTrue(poster[0] != null && poster[0].length > 0);
        } finally {
            // just_logo is reset in finally, so a failing assertion does not leave later tests
            // drawing stub codes.
            KWCacher.putBoolean("just_logo", false);
        }
    }

    @Test
    public void promotionTextShowsPriceInYuanOnlyForWholeFen() {
        // The price "1250" in fen is shown as 12.5 yuan, below a dashed line that follows the
        // title and description lines.
        assertEquals("Milk\nFresh\n-------------\n" + activity.getString(R.string.share_heart_price, "12.5"),
                ShareUtils.Companion.generatePromotionText(activity, "Milk", "Fresh", "1250"));
        // "12.5" is not a whole count of fen, so no price block is added, and the null description
        // adds nothing, leaving just the title line.
        assertEquals("Milk\n", ShareUtils.Companion.generatePromotionText(activity, "Milk", null, "12.5"));
        // A negative amount also gets no price block, so the separator never appears.
        assertFalse(ShareUtils.Companion.generatePromotionText(activity, null, null, "-3").contains("-----"));
    }

    @Test
    public void longTextOfSeveralProducts() throws Exception {
        Bundle extras = new Bundle();
        // Three sku ids, of which the test expects 1001 and 2001 to be known and 9999 not.
        extras.putString("key_long_text_sku_ids", "1001,2001,9999");
        sharer().setExtras(extras).share2LongText().share2Copy().share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Channel code 16 opens the long-text sheet, which fetches the products' details.
        clickChannel(activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").getView(), R.id.share_type, "16");
        String fail = activity.getString(R.string.share_get_pro_info_fail);
        // The failure toast reports the unknown product, while the sheet still lists the other
        // two.
        await(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        KwShareLongTextFragment longText = null;
        // Keeps the last KwShareLongTextFragment found among the top-level fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            longText = f instanceof KwShareLongTextFragment ? (KwShareLongTextFragment) f : longText;
        }
        String text = ((TextView) longText.getView().findViewById(R.id.share_tv_earn_content)).getText().toString();
        // the two known products with their prices and buy links (carrying the share key), the unknown one left out
        assertTrue(text.startsWith("婴儿奶粉 1段 800g\n"));
        assertTrue(text.contains(activity.getString(R.string.share_heart_price, "129")));
        assertTrue(text.contains("https://w.shop.example/item/2001.html?hserecomkey=K"));
        assertFalse(text.contains("9999"));
        longText.getView().findViewById(R.id.only_text_iv).performClick();
        // The clipboard only has to start with the shown text, so anything appended after it is
        // allowed.
        assertTrue(clip().startsWith(text));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void qrCodeOfTheLink_andAStubCodeWithoutLink() throws Exception {
        ImageView code = openQrCode(sharer());
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        // the code is drawn without a quiet zone: decode it on a white margin
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // A 20 px white margin on every side gives the decoder the quiet zone the drawn code
        // lacks.
        Bitmap qr = Bitmap.createBitmap(shown.getWidth() + 40, shown.getHeight() + 40, Bitmap.Config.ARGB_8888);
        qr.eraseColor(0xffffffff);
        new android.graphics.Canvas(qr).drawBitmap(shown, 20, 20, null);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // QRCodeReader throws if it finds no readable code, which fails the test.
        Uri link = Uri.parse(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                qr.getWidth(), qr.getHeight(), pixels)))).getText());
        assertEquals("/p.html", link.getPath());
        // The link's hserecomkey must be one the server store actually issued.
        assertNotNull(env.server.store.first("shareKeys", "key", link.getQueryParameter("hserecomkey")));

        // This sharer has neither a WeChat app id nor a link, so the QR sheet is expected to show
        // the stub code and the default tip.
        ImageView stub = openQrCode(new KwSharer.Builder().setContext(activity).setAppCode("RKHY").build()
                .setTitle("Milk").setExtras(new Bundle()));
        String tip = activity.getString(R.string.share_long_click_default);
        await(() -> tip.equals(((TextView) ((View) stub.getParent()).findViewById(R.id.share_tv_qr_code_tip)).getText().toString()));
        // The stub image must come from the share_icon_stub_code drawable resource, not a
        // generated bitmap.
        assertEquals(R.drawable.share_icon_stub_code, shadowOf(stub.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void twoPromotionLabelsEachInTheirOwnTag() throws Exception {
        Bundle extras = new Bundle();
        // The comma-separated labels are expected to appear as separate tags, in the order given.
        extras.putString("share_promotion_label", "Half price,Gift");
        ViewGroup tags = ((View) openQrCode(sharer().setExtras(extras)).getParent()).findViewById(R.id.ll_promotions);
        assertEquals("Half price", ((TextView) tags.getChildAt(0).findViewById(R.id.share_tv_promotion_label)).getText().toString());
        assertEquals("Gift", ((TextView) tags.getChildAt(1).findViewById(R.id.share_tv_promotion_label)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coroutinePosterIsDrawnWithTheUserHidden() throws Exception {
        Bundle extras = new Bundle();
        extras.putBoolean("share_key_hide_user", true);
        // An empty fragment is attached as the host whose context the poster generator draws in.
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Calling the suspend function from Java means passing a Continuation; the test expects
        // the bytes to be returned directly, so resumeWith is left empty, and a
        // COROUTINE_SUSPENDED result would fail the byte[] cast.
        Object poster = SharePosterViewGenerator.INSTANCE.kwGeneratePosterKt(host, icon, icon,
                (ShareEntity) new ShareEntity().setTitle("Milk").setExtras(extras), new Continuation<byte[]>() {
                    public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
                    public void resumeWith(Object result) { }
                });
        assertTrue(((byte[]) poster).length > 0);
    }

    /** The QR poster saved from its sheet is the poster laid out: the picture over the title and code, the title left of the code. */
    @Test
    public void savedQrPosterHasItsPartsApart() throws Exception {
        // Storage permissions are granted so saving into the public Pictures directory can
        // proceed.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView code = openQrCode(sharer());
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The QR fragment's parent is the long-bitmap sheet; channel 9 in its share_channel row
        // saves the poster locally.
        clickChannel(FragmentManager.findFragment(code).getParentFragment().getView(), R.id.share_channel, "9");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getPackageName());
        // Waits until exactly one non-empty file exists in the app's Pictures folder.
        await(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        View poster = (View) code.getParent();
        View picture = poster.findViewById(R.id.share_iv_image), title = poster.findViewById(R.id.share_tv_title);
        assertTrue(picture.getBottom() <= title.getTop() && picture.getBottom() <= code.getTop() && title.getRight() <= code.getLeft());
        // The saved image is as tall as the poster view, so the whole poster was rendered.
        assertEquals(poster.getHeight(), BitmapFactory.decodeFile(dir.listFiles()[0].getPath()).getHeight());
    }

    /** The QR code channel of the panel: its sheet shows the QR code screen. */
    private ImageView openQrCode(IKwShare sharer) throws Exception {
        // A fresh activity per call, so a panel left over from an earlier share is not picked up.
        activity = Robolectric.buildActivity(KidBaseActivity.class).setup().get();
        sharer.share2QrCode().share2Copy().share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Channel code 2 opens the long-bitmap sheet, which holds the QR code screen as a child
        // fragment.
        clickChannel(activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").getView(), R.id.share_type, "2");
        Fragment[] qr = new Fragment[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only children of KwShareLongBitmapFragment are searched; among them, the last QR
                // fragment with a view wins.
                for (Fragment child : f instanceof KwShareLongBitmapFragment ? f.getChildFragmentManager().getFragments()
                        : Collections.<Fragment>emptyList()) {
                    qr[0] = child instanceof KwShareQrCodeFragment && child.getView() != null ? child : qr[0];
                }
            }
            return qr[0] != null;
        });
        return qr[0].getView().findViewById(R.id.share_iv_qr_code);
    }

    @Test
    public void editedRecommendationIsCopiedWhenSharing() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("key_share_recommend_from_rk", "Fresh milk");
        // setChannel picks channels by their codes, here 8 and 9, instead of the share2 calls.
        sharer().setExtras(extras).setChannel("8,9").share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
        // Tapping the recommendation text opens the edit fragment as a child of the panel.
        panel.getView().findViewById(R.id.share_commend_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View edit = null;
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            edit = f instanceof KwShareEditFragment ? f.getView() : edit;
        }
        assertEquals("Fresh milk", ((TextView) edit.findViewById(R.id.share_et_edit)).getText().toString());
        ((TextView) edit.findViewById(R.id.share_et_edit)).setText("Cold milk, 2 for 1 ");
        edit.findViewById(R.id.share_tv_ok).performClick();
        // The trailing space typed into the editor is trimmed when the panel shows the edited
        // text.
        assertEquals("Cold milk, 2 for 1", ((TextView) panel.getView().findViewById(R.id.share_commend_tv)).getText().toString());
        // save locally copies the share text first
        clickChannel(panel.getView(), R.id.share_type, "9");
        await(() -> clip() != null);
        assertEquals("Cold milk, 2 for 1", clip());
    }

    /**
     * Clicks the icon of every adapter position whose channel code matches; before each click it
     * scrolls there and lays the list out at 1000x300 so a view holder exists. A position that
     * still has no holder ends in a NullPointerException.
     */
    private static void clickChannel(View panel, int list, String channel) {
        RecyclerView channels = panel.findViewById(list);
        ShareChannelAdapter adapter = (ShareChannelAdapter) channels.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (channel.equals(adapter.getData().get(i).getChannel())) {
                channels.scrollToPosition(i);
                channels.measure(0, 0);
                channels.layout(0, 0, 1000, 300);
                channels.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.share_tv_share_icon).performClick();
            }
        }
    }

    @Test
    public void longPictureIsSavedLocally() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4x6 all-red picture whose size and colour can be checked in the saved file.
        Bitmap red = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        IKwShare sharer = sharer();
        // the page's long picture, shown in the long-picture sheet
        ShareEntity picture = (ShareEntity) sharer.newShareEntity().setImageBytes(png.toByteArray());
        // setExtraFragment supplies the picture view that the long-picture sheet shows.
        sharer.setExtraFragment(KwShareBitmapFragment.getInstance(picture)).share2LongBitmap().share2Copy()
                .share(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Channel code 10 opens the long-picture sheet.
        clickChannel(activity.getSupportFragmentManager().findFragmentByTag("tag_fragment_share").getView(), R.id.share_type, "10");
        Fragment[] sheet = new Fragment[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                sheet[0] = f instanceof KwShareLongBitmapFragment && f.getView() != null ? f : sheet[0];
            }
            return sheet[0] != null;
        });
        clickChannel(sheet[0].getView(), R.id.share_channel, "9");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getPackageName());
        await(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        // Height 6 and a red pixel show that the file holds the given picture at its own size, not
        // a redrawn poster.
        assertEquals(6, saved.getHeight());
        assertEquals(0xffff0000, saved.getPixel(1, 1));
    }
}
