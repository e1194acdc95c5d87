/*
 * A single shared instance holds the album settings (the SD card directory, the icon directory and
 * a callback), which callers set through chained setters that each return the same instance.
 * Static helpers open either gallery activity and read the picked media back from a result intent
 * under the "data_album_media" extra. jumpTargetPage stores a copy of the selection and passes
 * that stored list to the callback. The no-argument obtainResult later returns a copy of the
 * stored list and empties it, so each jump's selection can be collected once.
 */
package com.quarinex.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quarinex.album.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumApi {

    private String mSDCardAppDir;
    private String mIconDir;
    private AlbumCallback mAlbumCallback;

    private ArrayList<Photo> mSelectedList;

    private AlbumApi() {
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first reads this class, and
     * class initialisation makes that creation happen once even when several threads call
     * getInstance.
     */
    private static class SingletonLoader {

        private static final AlbumApi INSTANCE = new AlbumApi();
    }

    public static AlbumApi getInstance() {
        return SingletonLoader.INSTANCE;
    }

    public AlbumApi setSDCardDir(String dir) {
        this.mSDCardAppDir = dir;
        return this;
    }

    public AlbumApi setSubIconDir(String dir) {
        this.mIconDir = dir;
        return this;
    }

    public AlbumApi setAlbumCallback(AlbumCallback albumCallback) {
        this.mAlbumCallback = albumCallback;
        return this;
    }

    public String getSDCardAppDir() {
        return mSDCardAppDir;
    }

    public String getIconDir() {
        return mIconDir;
    }

    /**
     * Returns true only when a callback is set and the command is non-empty; in every other case
     * mSelectedList stays untouched and false is returned. A null selection is stored as an empty
     * list, and copying means later changes to the caller's list do not reach the stored one.
     */
    protected boolean jumpTargetPage(Context context, String command, ArrayList<Photo> selectedList) {
        boolean result = false;
        if (mAlbumCallback != null) {
            if (!TextUtils.isEmpty(command)) {
                result = true;
                mSelectedList = selectedList != null ? new ArrayList<>(selectedList) : new ArrayList<>();
                // The callback receives the stored list itself, so anything it adds or removes is
                // what obtainResult hands back later.
                mAlbumCallback.onJumpTargetPage(context, command, mSelectedList);
            }
        }
        return result;
    }

    public static void openAlbumActivity(Activity activity, AlbumMediaOptions options, int requestCode) {
        AlbumGalleryActivity.openAlbumActivity(activity, AlbumGalleryActivity.class, options, requestCode);
    }

    public static void openAlbumTitleActivity(Activity activity, AlbumMediaOptions options, int requestCode) {
        AlbumGalleryActivity.openAlbumActivity(activity, AlbumGalleryTitleActivity.class, options, requestCode);
    }

    /**
     * Returns the first item only, or null when the extra is absent or empty; data itself must not
     * be null.
     */
    public static Photo obtainResult(Intent data) {
        ArrayList<Photo> result = data.getParcelableArrayListExtra("data_album_media");
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    public static List<Photo> obtainMultipleResult(Intent data) {
        return data.getParcelableArrayListExtra("data_album_media");
    }

    /**
     * A second call without a new jump returns an empty list, because clearData empties the stored
     * list after it is copied. The empty-case list comes from Collections.emptyList and cannot be
     * modified.
     */
    public List<Photo> obtainResult() {
        List<Photo> result;
        if (this.mSelectedList != null && !this.mSelectedList.isEmpty()) {
            result = new ArrayList<>(this.mSelectedList);
            clearData();
        } else {
            result = Collections.emptyList();
        }
        return result;
    }

    protected void clearData() {
        if (this.mSelectedList != null) {
            this.mSelectedList.clear();
        }
    }

    public static interface AlbumCallback {

        void onJumpTargetPage(Context context, String command, ArrayList<Photo> selectedList);
    }
}
