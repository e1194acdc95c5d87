/*
 * A full-screen pager previews album photos and lets the user check or uncheck them, up to a
 * limit. startActivity copies the page list and the check list into static fields; the new
 * activity reads the pages through getData and moves the checks into mCheckList in bindData,
 * emptying the shared check list. The checked count adds rawCount to the size of mCheckList and is
 * compared with maxLimit. Each toggle is broadcast through
 * AlbumGalleryActivity.sendCheckBroadcast. The finish button returns RESULT_OK and the back key or
 * back action returns RESULT_CANCELED, both with the current checks under EXTRA_STREAM. Tapping a
 * photo slides the title and bottom bars in or out.
 */
package com.quarinex.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.quarinex.album.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class AlbumGalleryPreviewActivity extends ImagePreviewActivity<Photo> {

    private View mBottomView;
    private TextView mTvFinish;

    /**
     * Each call replaces what an earlier call left in the static lists, and a null list leaves its
     * static list empty. Only the index, rawCount and maxLimit travel as extras.
     */
    public static void startActivity(Activity activity, int currentIndex, ArrayList<Photo> dataList, int rawCount,
        int maxLimit, ArrayList<Photo> checkList, int requestCode) {
        // Lists are handed over through static fields instead of the intent extras
        mTempDataList.clear();
        mTempCheckList.clear();
        if (dataList != null) {
            mTempDataList.addAll(dataList);
        }
        if (checkList != null) {
            mTempCheckList.addAll(checkList);
        }
        Intent intent = new Intent(activity, AlbumGalleryPreviewActivity.class);
        intent.putExtra("index", currentIndex);
        intent.putExtra("rawCount", rawCount);
        intent.putExtra("maxCount", maxLimit);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mBottomView = findViewById(R.id.bottom);
        mTvFinish = (TextView)findViewById(R.id.finish);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckResult(false);
                finish();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // Both values default to 9 when the extras are missing.
        this.maxLimit = getIntent().getIntExtra("maxCount", 9);
        this.rawCount = getIntent().getIntExtra("rawCount", 9);
        if (savedInstanceState != null) {
            // A recreated preview (rotation) keeps the checks made before it.
            mCheckList.addAll(savedInstanceState.<Photo>getParcelableArrayList("checkList"));
        } else if (mTempCheckList != null) {
            mCheckList.addAll(mTempCheckList);
            mTempCheckList.clear();
        }
        // Marks the check icon for the starting page before the user swipes.
        onImageSelected(mIndex);
        updateFinishBtnState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        // The back press is handled on key down and consumed (true is returned), so it never
        // reaches the default back handling. It still returns the checks, but with
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            setCheckResult(true);
            finish();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected List<Photo> getData() {
        // The shared static list serves as the pager data; it is cleared in onDestroy once finishing.
        return mTempDataList;
    }

    @Override
    protected void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState, int position) {
        final Photo photo = mDataList.get(position);
        PhotoView imageView = (PhotoView)view.findViewById(R.id.iv_image);
        ImageView imgVideo = (ImageView)view.findViewById(R.id.img_video);

        Uri uri = photo.getMediaUri();

        Glide.with(mContext).load(uri).placeholder(R.drawable.default_loading_1).into(imageView);

        imageView.setOnPhotoTapListener(this);
        imageView.setOnOutsidePhotoTapListener(this);
        imgVideo.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(photo.getMediaUri(), "video/*");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onImageSelected(int position) {
        super.onImageSelected(position);
        updateCheckState(position);
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        switchMenu();
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        switchMenu();
    }

    private void switchMenu() {
        // Each bar moves to the opposite state: from rest (0) to hidden, or from any other offset
        // back to 0. For example, a title bar 120 px high moves to -120, and a bottom bar 120 px
        // high moves to +120.
        float y = mTitleBar.getTranslationY() == 0 ? -mTitleBar.getHeight() : 0;
        mTitleBar.animate().translationY(y).setInterpolator(new DecelerateInterpolator()).start();
        float y1 = mBottomView.getTranslationY() == 0 ? mBottomView.getHeight() : 0;
        mBottomView.animate().translationY(y1).setInterpolator(new DecelerateInterpolator()).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept across a recreation (rotation), which reads the same list again.
        if (mTempDataList != null && isFinishing()) {
            mTempDataList.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("checkList", mCheckList);
    }

    @Override
    protected void onBackListener() {
        setCheckResult(true);
        finish();
    }

    @Override
    protected void onCheckListener() {
        // The toggle runs first, then the broadcast, then the button refresh, so the button shows
        // the count after the change.
        int currentPosition = mViewPager.getCurrentItem();
        setCheck(currentPosition);
        sendCheckBroadcast(currentPosition);
        updateFinishBtnState();
    }

    private void setCheck(int position) {
        // The position is clamped into the list range; for example, 7 with 5 items becomes 4.
        // Unchecking is always allowed.
        position = Math.max(0, Math.min(position, mDataList.size() - 1));
        Photo photo = mDataList.get(position);
        if (mCheckList.contains(photo)) {
            mCheckList.remove(photo);
            mImgCheck.setImageResource(R.drawable.album_check_normal);
        } else {
            // Adding is refused silently once the limit is reached. For example, with maxLimit 9,
            // rawCount 3 and 6 checks the count is 9, so nothing is added and the icon stays
            // unchecked.
            if (getCheckedCount() < maxLimit) {
                mCheckList.add(photo);
                mImgCheck.setImageResource(R.drawable.album_check_selected);
            }
        }
    }

    /**
     * The broadcast is sent for the current photo even when setCheck refused the add, so listeners
     * get the photo and not whether it changed.
     */
    public void sendCheckBroadcast(int position) {
        position = Math.max(0, Math.min(position, mDataList.size() - 1));
        Photo checkEntity = mDataList.get(position);
        AlbumGalleryActivity.sendCheckBroadcast(mContext, checkEntity);
    }

    private void setCheckResult(boolean isCancel) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mCheckList);
        // Both outcomes carry the same list; only the result code tells finish apart from cancel.
        setResult(isCancel ? RESULT_CANCELED : RESULT_OK, result);
    }

    private void updateFinishBtnState() {
        int count = getCheckedCount();
        if (count > 0) {
            // For example, 2 checks with rawCount 1 and maxLimit 9 give a count of 3 and the label
            // text "确定 3/9".
            String text = String.format("确定 %s/%s", count, maxLimit);
            mTvFinish.setBackgroundResource(R.drawable.album_ok_red_btn);
            mTvFinish.setEnabled(true);
            mTvFinish.setText(text);
        } else {
            mTvFinish.setBackgroundResource(R.drawable.album_ok_gray_btn);
            mTvFinish.setEnabled(false);
            mTvFinish.setText("确定");
        }
    }

    private void updateCheckState(int currentPosition) {
        if (mDataList.size() != 0) {
            // Only an index past the end is clamped down to the last item; an empty list skips the
            // update entirely.
            currentPosition = currentPosition > mDataList.size() - 1 ? mDataList.size() - 1 : currentPosition;
            Photo checkEntity = mDataList.get(currentPosition);
            if (mCheckList.contains(checkEntity)) {
                mImgCheck.setImageResource(R.drawable.album_check_selected);
            } else {
                mImgCheck.setImageResource(R.drawable.album_check_normal);
            }
        }
    }

    private int getCheckedCount() {
        // rawCount is counted as already checked, so it uses up part of maxLimit even when no
        // check is made here.
        return mCheckList.size() + rawCount;
    }

    /**
     * These lists are static, so every instance and every call of startActivity share the same two
     * lists.
     */
    private static List<Photo> mTempDataList = new ArrayList<>();
    private static List<Photo> mTempCheckList = new ArrayList<>();
    private int maxLimit;
    private int rawCount;
    private ArrayList<Photo> mCheckList = new ArrayList<>();

}
