package com.quarinex.album.external;

import android.app.Activity;
import android.os.Parcelable;

import com.quarinex.album.model.Photo;

import java.util.ArrayList;

/**
 * Opens a picked video for preview. It travels with the album options, so it is Parcelable.
 */
public interface IAlbumVideoPreview extends Parcelable {
    void previewVideo(Activity activity, int op, ArrayList<Photo> data, int param1, boolean param2, int requestCode);
}
