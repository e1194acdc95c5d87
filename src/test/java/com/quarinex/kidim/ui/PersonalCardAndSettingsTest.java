/*
 * Robolectric tests for the personal QR card and the IM notification settings. One test opens
 * another user's card through its static starter. Another opens the user's own card through the
 * app router and saves it into Album, a content provider registered under the media store
 * authority that captures the saved picture's bytes. The third toggles the sound switch and checks
 * that the module and a fresh settings screen read the stored state.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.ImTestEnv;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.KWModuleIM;
import com.quarinex.kidim.base.ui.activity.KWIMNotificationSettingActivity;
import com.quarinex.kidim.base.user.activity.KWIMIndividualQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.quarinex.kidim.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal QR card (cmd sqqrcode) and the IM notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCardAndSettingsTest {

    private final ImTestEnv env = new ImTestEnv();

    /** The device's album (its media store): each picture saved to it is kept. */
    public static class Album extends ContentProvider {
        /**
         * One stream per inserted picture, in insert order.
         */
        final List<ByteArrayOutputStream> pictures = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * The returned uri carries the count as its id, 1 for the first picture. Registering the
         * stream with the shadow resolver makes writes to that uri land in it.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            pictures.add(picture);
            Uri saved = ContentUris.withAppendedId(uri, pictures.size());
            shadowOf(getContext().getContentResolver()).registerOutputStream(saved, picture);
            return saved;
        }
        /**
         * Reports one row updated, so a follow-up update after the write sees success.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    @Test
    public void theQrCardShowsTheUsersNameFromTheServer() {
        Activity host = ImTestEnv.host();
        // Opens the card of user u2001 with the other two arguments null.
        KWIMIndividualQRCodeActivity.kwStartActivity(host, "u2001", null, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        KWIMIndividualQRCodeActivity activity = Robolectric.buildActivity(KWIMIndividualQRCodeActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.tftv_kidim_individual_name);
        // The name is filled in after the server replies.
        waitFor("card", () -> "育儿顾问阿雅".equals(name.getText().toString()));
        ImageView qr = activity.findViewById(R.id.iv_kidim_qrcode);
        waitFor("qr code", () -> qr.getDrawable() != null);
    }

    /** My card (cmd sqqrcode) for a user who is not a parenting consultant: the card with the code shows and is shared. */
    @Test
    public void myCardShowsAndIsSharedForAUserWhoIsNoConsultant() {
        // The provider must be registered before the save, so the picture goes to this album.
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Activity host = ImTestEnv.host();
        // kwOpenRouter returns true once it has handled the link, having started the card screen
        // from the host.
        assertTrue(KWInternal.getInstance().getRouter().kwOpenRouter(host, "https://api.router.example?cmd=sqqrcode"));
        KWIMIndividualQRCodeActivity activity = Robolectric.buildActivity(KWIMIndividualQRCodeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_kidim_qrcode);
        waitFor("qr code", () -> qr.getDrawable() != null);

        // Layout gives the views sizes and positions, which the onScreen checks need.
        ImTestEnv.layout(activity.getWindow().getDecorView());
        assertTrue(ImTestEnv.onScreen(activity.findViewById(R.id.ll_kidim_individual_qrcode)));
        assertTrue(ImTestEnv.onScreen(qr));
        View share = activity.findViewById(R.id.btn_kidim_savepic);
        assertTrue(ImTestEnv.onScreen(share));
        share.performClick();
        waitFor("the saved card", () -> ShadowToast.getTextOfLatestToast() != null);
        // Formatting the string with an empty argument gives the message's fixed prefix. The toast
        // must start with it, and the actual toast text is shown on failure.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.im_save_pic_position, "")));
        // A non-empty first stream shows the card's bytes were written to the album.
        assertTrue(album.pictures.get(0).size() > 0);
    }

    @Test
    public void notificationSwitchesAreKeptAndReadByTheApp() {
        KWIMNotificationSettingActivity activity = Robolectric.buildActivity(KWIMNotificationSettingActivity.class).setup().get();
        ImageView sound = activity.findViewById(R.id.iv_im_setting_sound);
        ImageView vibration = activity.findViewById(R.id.iv_im_setting_vibration);
        KWModuleIM module = new KWModuleIM();
        // Sound starts switched on.
        assertTrue(sound.isSelected());

        // The click toggles sound only and stores it where the module reads it through a context.
        sound.performClick();

        assertFalse(sound.isSelected());
        assertTrue(vibration.isSelected());
        assertFalse(module.kwGetSoundRemindSwitchStatus(activity));
        assertTrue(module.kwGetVibrationRemindSwitchStatus(activity));
        // A fresh screen reads the stored off state rather than the default.
        KWIMNotificationSettingActivity again = Robolectric.buildActivity(KWIMNotificationSettingActivity.class).setup().get();
        assertEquals(false, ((ImageView) again.findViewById(R.id.iv_im_setting_sound)).isSelected());
    }
}
