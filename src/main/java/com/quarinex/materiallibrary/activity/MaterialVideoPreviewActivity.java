/*
 * Opened by move() with a Photo parcel. It plays the photo's media uri in a looping VideoView and
 * shows the Glide-loaded imagePath picture as a cover until the player is prepared. The close
 * button finishes it.
 */
package com.quarinex.materiallibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quarinex.album.model.Photo;
import com.quarinex.materiallibrary.R;

/** Plays a material post's video full screen, with its preview picture until it starts. */
public class MaterialVideoPreviewActivity extends AppCompatActivity {
    private static final String EXTRA_PHOTO = "photo";

    public static void move(Activity activity, Photo photo) {
        Intent intent = new Intent(activity, MaterialVideoPreviewActivity.class);
        intent.putExtra(EXTRA_PHOTO, photo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_activity_video_preview);
        Photo photo = getIntent().getParcelableExtra(EXTRA_PHOTO);
        final ImageView cover = findViewById(R.id.iv_cover);
        VideoView videoView = findViewById(R.id.video_view);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // Without a photo or uri there is nothing to play. finish() does not end onCreate, so the
        // return is what stops the setup below.
        if (photo == null || photo.getMediaUri() == null) {
            finish();
            return;
        }
        Glide.with(this).load(photo.imagePath).into(cover);
        videoView.setVideoURI(photo.getMediaUri());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the video takes over from the cover, and looping makes the clip
                // repeat.
                cover.setVisibility(ImageView.GONE);
                mp.setLooping(true);
            }
        });
        // Calling start before preparation is allowed; VideoView begins playing once it is
        // prepared.
        videoView.start();
    }
}
