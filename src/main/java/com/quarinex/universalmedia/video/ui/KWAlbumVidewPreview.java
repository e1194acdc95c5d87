/*
 * Lets the album open the video preview: previewVideo forwards every argument to
 * KWUniversalPreviewVideoActivity.startActivity. The class holds no state, so parcelling writes
 * and reads nothing and the creator just builds a fresh instance.
 */
package com.quarinex.universalmedia.video.ui;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarinex.album.external.IAlbumVideoPreview;
import com.quarinex.album.model.Photo;

import java.util.ArrayList;

public class KWAlbumVidewPreview implements IAlbumVideoPreview {
    @Override
    public void previewVideo(Activity activity, int op, ArrayList<Photo> data, int param1, boolean param2, int requestCode) {
        // op becomes the start index, param1 the crop duration and param2 the background-crop
        // flag.
        KWUniversalPreviewVideoActivity.startActivity(activity, op, data, param1, param2, requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the class has no fields; the Parcel constructor reads nothing to
     * match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public KWAlbumVidewPreview() {
    }

    protected KWAlbumVidewPreview(Parcel in) {
    }

    public static final Parcelable.Creator<KWAlbumVidewPreview> CREATOR = new Parcelable.Creator<KWAlbumVidewPreview>() {
        @Override
        public KWAlbumVidewPreview createFromParcel(Parcel source) {
            return new KWAlbumVidewPreview(source);
        }

        @Override
        public KWAlbumVidewPreview[] newArray(int size) {
            return new KWAlbumVidewPreview[size];
        }
    };
}
