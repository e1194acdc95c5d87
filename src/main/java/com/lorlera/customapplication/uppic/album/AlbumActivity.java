package com.lorlera.customapplication.uppic.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.album.AlbumGalleryActivity;

/**
 * Picks one picture for the personal centre: opens the album (square, for a head picture, when crop
 * is asked for) and answers its caller with the picture's uri in the "path" extra; a cancelled pick
 * answers nothing (RESULT_CANCELED).
 */
public class AlbumActivity extends AppCompatActivity {

    private static final int REQUEST_PICK = 1;

    public static void startAlbumActivity(Activity activity, int requestCode, boolean crop) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("crop", crop);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("crop", false)) {
                AlbumGalleryActivity.openAlbumActivity(this, 1, 1, REQUEST_PICK);
            } else {
                AlbumGalleryActivity.openAlbumActivity(this, REQUEST_PICK);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? (Uri) data.getParcelableExtra(Intent.EXTRA_STREAM) : null;
        if (uri != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("path", uri.toString()));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
