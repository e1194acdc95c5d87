/*
 * Video preview screen built on ImagePreviewActivity. startActivity copies the list into a static
 * field and passes the index and crop settings in the intent; getData hands that list to the base
 * class. Each page shows a thumbnail whose play button opens an external player. The edit button
 * opens KWUniversalVideoEditActivity with request code 888, and the returned Photo receives the
 * original's metadata and becomes this screen's result. Tapping a page slides the title and bottom
 * bars away or back.
 */
package com.quarinex.universalmedia.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.quarinex.album.ImagePreviewActivity;
import com.quarinex.album.model.Photo;
import com.quarinex.album.utils.AlbumSysPictureUtil;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.universalmedia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览，与相册预览相比只是底部按钮不同
 */

public class KWUniversalPreviewVideoActivity extends ImagePreviewActivity<Photo> {

    /**
     * Static handoff of the list to the new activity instead of passing it in the Intent;
     * startActivity replaces it and onDestroy clears it once finishing.
     */
    private static List<Photo> mTempDataList = new ArrayList<>();
    private TextView mTvVideoHint;
    private TextView mTvFinish;
    /**
     * Allowed length in seconds, read from the intent; initData guarantees it is positive.
     */
    private int mCropDuration;
    private boolean mCropBackground;
    private View mBottomView;
    private Photo mCurrentData;

    public static void startActivity(Activity activity, int index, ArrayList<Photo> data, int cropDuration,
                                     boolean isCropBg, int requestCode) {
        // The list is cleared first so items from an earlier launch never mix in; null data leaves
        // it empty.
        mTempDataList.clear();
        if (data != null) {
            mTempDataList.addAll(data);
        }
        Intent intent = new Intent(activity, KWUniversalPreviewVideoActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("video_crop_duration", cropDuration);
        intent.putExtra("video_crop_background", isCropBg);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra reads as 0, which the check below rejects with IllegalArgumentException.
        // For example, cropDuration 15 passes.
        mCropDuration = getIntent().getIntExtra("video_crop_duration", 0);
        if (mCropDuration <= 0) {
            throw new IllegalArgumentException("video crop length is <= 0");
        }
        mCropBackground = getIntent().getBooleanExtra("video_crop_background", false);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mBottomView = findViewById(R.id.bottom_video);
        mTvVideoHint = findViewById(R.id.tv_video_hint);
        mTvFinish = findViewById(R.id.finish_video);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCurrentData is set by onImageSelected in bindData, and stays null with no videos;
                // request code 888 is matched in onActivityResult.
                if (mCurrentData == null) {
                    return;
                }
                KWUniversalVideoEditActivity.startActivity(KWUniversalPreviewVideoActivity.this,
                        mCurrentData.imagePath,
                        mCropDuration, mCropBackground, 888);
            }
        });

        mBottomView.setVisibility(View.VISIBLE);
        // Swaps the base bottom bar for the video one and hides the base check box;
        // onCheckListener does nothing here.
        findViewById(R.id.bottom).setVisibility(View.GONE);

        mImgCheck.setVisibility(View.GONE);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // With mCropDuration 15 the hint reads "只能分享15秒内的视频".
        mTvVideoHint.setText(String.format("只能分享%d秒内的视频", mCropDuration));
        // Called directly so that mCurrentData and the bottom bar are set for the starting page.
        onImageSelected(mIndex);
    }

    @Override
    protected void onBackListener() {
        finish();
    }

    @Override
    protected void onCheckListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, as is any request code other than 888.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }
        if (requestCode == 888) {
            Photo photo = data.getParcelableExtra(Intent.EXTRA_STREAM);
            // The edited Photo comes back under EXTRA_STREAM and is used only while a current item
            // exists.
            if (photo != null && mCurrentData != null) {
                setCheckResult(mCurrentData, photo);
            }
        }

    }

    @Override
    protected List<Photo> getData() {
        return mTempDataList;
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle bundle, int pos) {
        final Photo photo = mDataList.get(pos);

        PhotoView mImgPhotoView = view.findViewById(R.id.iv_image);
        ImageView imgVideo = view.findViewById(R.id.img_video);
        Uri glideUrl = photo.getMediaUri();
        GlideLoader.INSTANCE.displayWithGlide(mContext, glideUrl, mImgPhotoView, 0, 0, 0,
                R.color.album_F9F9F9);
        mImgPhotoView.setOnPhotoTapListener(this);
        mImgPhotoView.setOnOutsidePhotoTapListener(this);

        // The play icon is visible only for videos, although its click handler is set on every
        // page.
        imgVideo.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= 24) {
                    File videoFile = new File(photo.getMediaUri().getPath());
                    Uri uri = AlbumSysPictureUtil.createFileUri(mContext, videoFile);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.setDataAndType(uri, "video/*");
                } else {
                    intent.setDataAndType(photo.getMediaUri(), "video/*");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onImageSelected(int position) {
        super.onImageSelected(position);

        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }

        // IndexOutOfBoundException
        position = Math.max(0, Math.min(position, mDataList.size() - 1));
        // Indexing happens after clamping: for example, with 3 items position 5 reads index 2 and
        // position -1 reads index 0.
        Photo info = mDataList.get(position);
        updateBottom(info);
        mCurrentData = info;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        switchMenu();
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        switchMenu();
    }

    @Override
    protected void setTitleText(int position, int total) {
        // The position is shown one-based, so position 0 of 3 reads 视频预览(1/3).
        mTvTitle.setText(String.format("视频预览(%d/%d)", position + 1, total));
    }


    private void updateBottom(Photo info) {
        mTvVideoHint.setVisibility(View.VISIBLE);
        mTvFinish.setText("编辑");
    }

    private void switchMenu() {
        // Each bar is checked on its own. A bar at translation 0 slides out by its own height (the
        // title up, the bottom bar down); any other offset slides it back to 0.
        float ty = mTitleBar.getTranslationY();
        int toValue = ty == 0 ? -mTitleBar.getHeight() : 0;
        mTitleBar.animate().translationY(toValue).setInterpolator(new DecelerateInterpolator()).start();
        ty = mBottomView.getTranslationY();
        toValue = ty == 0 ? mBottomView.getHeight() : 0;
        mBottomView.animate().translationY(toValue).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept across a recreation (rotation), which reads the same list again.
        if (mTempDataList != null && isFinishing()) {
            mTempDataList.clear();
        }
    }

    private void setCheckResult(Photo photo, Photo cropPhoto) {
        // Copies the id, rawPath, location and addedDate from the previewed item onto the edited
        // Photo. It then returns that Photo as a one-element list under EXTRA_STREAM, which is the
        // shape obtainMedia reads.
        cropPhoto.id = photo.id;
        cropPhoto.rawPath = photo.rawPath;
        cropPhoto.latitude = photo.latitude;
        cropPhoto.longitude = photo.longitude;
        cropPhoto.addedDate = photo.addedDate;
        ArrayList<Photo> dataList = new ArrayList<>();
        dataList.add(cropPhoto);
        Intent i = new Intent();
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dataList);
        setResult(RESULT_OK, i);
        finish();
    }
}
