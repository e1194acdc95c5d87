/*
 * Lets the user pick a time range of a video and either returns that range directly or cuts it
 * into a new file, handing the result back as a Photo. The caller sends the video path, a maximum
 * crop length in seconds and a background flag through startActivity. initData derives the time
 * window, and bindData builds a horizontal strip of thumbnails plus a RangeSlider. Scrolling the
 * strip moves the window start (mStartTimeInMsec), and the slider thumbs trim the window's edges
 * (mLeftTime, mRightTime). Playback loops inside the trimmed window until the finish button calls
 * startEdit, which turns these shared fields into start and end times.
 */
package com.quarinex.universalmedia.video.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.album.model.Photo;
import com.quarinex.album.video.IVideoViewManager;
import com.quarinex.album.video.ScalableVideoViewManager;
import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.util.ViewAsyncTaskManager;
import com.quarinex.universalmedia.KWUniversalMediaApi;
import com.quarinex.universalmedia.R;
import com.quarinex.universalmedia.util.UniversalMediaUtil;
import com.quarinex.universalmedia.util.UniversalToast;
import com.quarinex.universalmedia.video.IVideoEditManager;
import com.quarinex.universalmedia.video.VideoFrameExtractor;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * 视频编辑
 */

public class KWUniversalVideoEditActivity extends UniversalBaseActivity implements IVideoViewManager.VideoPlayListener {

    /**
     * Number of slider ticks the maximum crop length is split into; each tick is worth
     * mStepDuration milliseconds.
     */
    private final int TICKCOUNT = 100;
    private final int MINTIME = 12 * 1000;
    /**
     * Hard floor in milliseconds on the length startEdit produces when the window is long enough
     * to allow it.
     */
    private final int CANEDIT = 5 * 1000;//裁剪的视频的时长不得小于5秒
    /**
     * Number of thumbnail frames covering one full crop window; getFrameWidth and the
     * scroll-to-time mapping both divide by this.
     */
    private final int MIN_FRAME_COUNT = 10;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private InnerAdapter mAdapter;
    private int mAdapterCount;
    private RangeSlider slider;
    private TextView tvSelectTime;
    private TextView tvMaxTime;

    private String mVideoPath;
    private String mCropVideoPath;
    private int mDuration;

    private ProgressDialog mProgressDialog;

    private int mStepDuration;
    /**
     * Video time in ms at which the scrolled crop window begins; the left trim is added on top of
     * it.
     */
    private int mStartTimeInMsec;
    /**
     * Milliseconds trimmed from each end of the window by the slider thumbs, recomputed on every
     * range change.
     */
    private int mLeftTime;
    private int mRightTime;

    private ViewAsyncTaskManager<Bitmap> mAsyncTaskManager = new ViewAsyncTaskManager<>();
    private VideoFrameExtractor mVideoFrameExtractor = new VideoFrameExtractor();
    private ImageView mTvVideoHint;
    private TextView mTvFinish;
    private ScalableVideoView mVideoView;
    private ScalableVideoViewManager mScalableVideoViewManager;
    private IVideoEditManager mVideoEditManager = KWUniversalMediaApi.newVideoEditManager();
    private boolean mIsEditing;
    private FrameLayout mIndicatorLayout;
    /**
     * Requested crop length in ms before it is clamped to the video duration; only used for the
     * "max time" label.
     */
    private int mMaxCropDurationHint;
    private int mMaxCropDuration;
    private ImageView mImgPicIndicator;
    /**
     * When true, startEdit returns the source path with the chosen times instead of producing a
     * cut file.
     */
    private boolean mCropBackground;

    /**
     * The interval is in seconds; initData converts it to milliseconds and rejects zero or
     * negative values.
     */
    public static void startActivity(Activity activity, String filePath, int interval, boolean bgCrop,int requestCode) {
        Intent intent = new Intent(activity, KWUniversalVideoEditActivity.class);
        intent.putExtra("video_path", filePath);
        intent.putExtra("video_crop_duration", interval);
        intent.putExtra("video_crop_background",bgCrop);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kw_universal_video_edit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mVideoPath = getIntent().getStringExtra("video_path");
        // Missing extra defaults to 0, which the check below turns into an
        // IllegalArgumentException.
        mMaxCropDuration = getIntent().getIntExtra("video_crop_duration", 0);
        mCropBackground = getIntent().getBooleanExtra("video_crop_background",false);
        if(mMaxCropDuration <= 0){
            throw new IllegalArgumentException("video crop length is <= 0");
        }

        // Seconds to milliseconds, e.g. 15 becomes 15000; the window is then clamped to the video
        // length, so an 8000 ms video gives an 8000 ms window and a step of 80 ms per tick.
        mMaxCropDuration = translateUnit(mMaxCropDuration);
        mMaxCropDurationHint = mMaxCropDuration;
        mStartTimeInMsec = 0;
        mDuration = VideoFrameExtractor.getDurationInMillis(mVideoPath);
        mMaxCropDuration = Math.min(mDuration,mMaxCropDuration);
        mStepDuration = mMaxCropDuration / TICKCOUNT;
    }

    @Override
    public void initView(View view) {
        mTvVideoHint =  findViewById(R.id.tv_video_hint);
        mTvFinish =  findViewById(R.id.finish_video);
        mVideoView =  findViewById(R.id.video_view);
        mRecyclerView =  findViewById(R.id.recycler_view);
        slider =  findViewById(R.id.range_slider);
        mIndicatorLayout = findViewById(R.id.video_pics_cover);
        mImgPicIndicator = findViewById(R.id.video_pic_indicator);
        mScalableVideoViewManager = new ScalableVideoViewManager.Builder()
                .autoPlay(true)
                .videoView(mVideoView)
                .videoPlayListener(this)
                .build();

        // The playback indicator is shown only for windows of at least 12 seconds.
        if (mMaxCropDuration < 12000){
            mImgPicIndicator.setVisibility(View.GONE);
        }else {
            mImgPicIndicator.setVisibility(View.VISIBLE);
        }

        tvSelectTime =  findViewById(R.id.select_time);
        tvMaxTime =  findViewById(R.id.max_time);
        mTvVideoHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTempCropVideo();
                finish();
            }
        });
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScalableVideoViewManager.pauseVideo();
                mIsEditing = true;
                showLoading();
                // startEdit runs 100 ms later on the UI thread, after the pause and the loading
                // dialog have been requested.
                runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        startEdit();
                    }
                },100);
            }
        });
    }

    /**
     * Removes any partly written crop file before leaving.
     */
    @Override
    public void onBackPressed() {
        deleteTempCropVideo();
        super.onBackPressed();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InnerAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        bindRecyclerScrollListener();
        // Clears the crop output directory before any edit starts writing into it.
        initVideoFile();
        final DecimalFormat df = new DecimalFormat("#.0");
        tvMaxTime.setText(getString(R.string.tm_album_max_time, df.format(mMaxCropDurationHint / 1000)));
        tvSelectTime.setText(getString(R.string.tm_album_select_time, df.format(mMaxCropDuration/1000f)));
        slider.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider RangeSlider, int leftThumb, int RightThumb) {
                mLeftTime = mStepDuration * leftThumb;
                int rightSteps = TICKCOUNT - RightThumb;
                mRightTime = mStepDuration * rightSteps;
                float selectTime = (mMaxCropDuration - (leftThumb + rightSteps) * mStepDuration) / 1000f;
                // Only the label is raised to 5 s; the trims themselves are not limited here,
                // startEdit widens short ranges later.
                if (selectTime < 5){
                    selectTime = 5;
                }
                tvSelectTime.setText(getString(R.string.tm_album_select_time, df.format(selectTime)));
                // Forced seek so playback jumps to the new left edge even though the window start
                // has not changed.
                seekTo(mStartTimeInMsec, mLeftTime,true);
            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragFinish() {
            }
        });
        // Posted to the decor view rather than run directly, because the frame count and pixel
        // sizes below read mIndicatorLayout's width.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mDuration <= mMaxCropDuration){
                            // 时长 <= 可裁剪视频长度,则裁剪帧数为10
                            mAdapterCount = MIN_FRAME_COUNT;
                        }else{
                            // One frame per tenth of the window; e.g. duration 40000 ms and window
                            // 15000 ms gives secs 1500 and 40000 / 1500 = 26 remainder 1000, so 27
                            // frames, rounding up to cover the tail.
                            int secs = mMaxCropDuration / MIN_FRAME_COUNT;
                            mAdapterCount = mDuration / secs + (mDuration % secs > 0 ? 1 : 0);
                        }

                        mAdapter.notifyDataSetChanged();

                        // The slider's minimum gap in pixels is set to the width that five seconds
                        // of the window occupies.
                        int secondPx = get5SecondPix(mMaxCropDuration);
                        slider.setMinPx(secondPx);
                    }
                });
            }
        });
    }

    //获取5秒的像素
    private int get5SecondPix(int mMaxCropDuration) {
        // Scales the indicator width by 5000 / window when the window is longer than 5 s, then
        // subtracts both thumbs; e.g. width 1000 px, window 15000 ms gives 333 - 2 * thumbWidth.
        // Windows of 5 s or less use the full width.
        int thumbWidth = slider.getThumbWidth();
        int indicatorWidth = mIndicatorLayout.getWidth();
        if (mMaxCropDuration > 5000){
            float f = 5000f/mMaxCropDuration;
            indicatorWidth = (int) (mIndicatorLayout.getWidth() * f);
        }

        return indicatorWidth - 2 * thumbWidth;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While an edit is running, the video stays paused instead of restarting on resume.
        if (!mIsEditing) {
            mScalableVideoViewManager.onResume(mVideoPath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScalableVideoViewManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScalableVideoViewManager.onDestroy();
        // Stops any running cut and pending thumbnail tasks so their callbacks do not reach a
        // destroyed activity.
        if (mVideoEditManager != null) {
            mVideoEditManager.cancel();
        }
        mAsyncTaskManager.cancelTask();
    }

    private void bindRecyclerScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running scroll offset in pixels since the strip was created, kept in the listener
            // because RecyclerView reports only deltas.
            private int totalDx = 0;
            private int scrollTimeInMsec = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The seek happens only when scrolling stops; seekTo ignores it if the window
                    // start did not change.
                    seekTo(scrollTimeInMsec, mLeftTime,false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDx += dx;
                // Each frame's width maps to a tenth of the window; e.g. indicator 1000 px gives
                // frames of 100 px, and a 15000 ms window gives 1500 ms each, so 250 px scrolled
                // is 3750 ms.
                int stepMillis = mMaxCropDuration / MIN_FRAME_COUNT;
                scrollTimeInMsec = (int) (totalDx * 1.0f * stepMillis / getFrameWidth());
            }
        });
    }

    private void initVideoFile() {
        mCropVideoPath = UniversalMediaUtil.createEditVideoPath(this);
        File initFile = new File(mCropVideoPath);
        File parent = initFile.getParentFile();
        // Deletes files in the output's parent directory, then recreates the directory if it is
        // missing.
        KWFileUtils.deleteFiles(parent);
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Places the indicator at the played fraction of the window; e.g. 3000 ms past the window
     * start in a 15000 ms window over 1000 px moves it 200 px.
     */
    private void seekIndicator(int currentMsec) {
        int absoluteCurrentMsec = currentMsec - mStartTimeInMsec;
        int frameWidth = mIndicatorLayout.getWidth();
        float offset = absoluteCurrentMsec * 1.0f / mMaxCropDuration;
        mImgPicIndicator.setTranslationX((int) (frameWidth * offset));
    }

    /**
     * Seeks to window start plus left trim; non-forced calls with an unchanged start do nothing.
     * If the seek throws, mStartTimeInMsec keeps its old value.
     */
    private void seekTo(int startime, int leftTime, boolean force) {
        if (!force) {
            if (startime == mStartTimeInMsec) {
                // 滚动后停留位置与开始播放位置一样,直接返回
                return;
            }
        }

        try {
            mVideoView.seekTo(startime + leftTime);
            mStartTimeInMsec = startime;
        } catch (Exception e) {
        }
    }

    private void startEdit() {
        long startMsec = mStartTimeInMsec;
        if (mLeftTime > 0) {
            startMsec += mLeftTime;
        }

        // The window end is capped at the video duration before the right trim is removed.
        long endMsec = Math.min(Math.max(0, mStartTimeInMsec + mMaxCropDuration), mDuration);
        if (mRightTime > 0) {
            endMsec -= mRightTime;
        }

        // For windows over 5050 ms, a range under 5 s is widened 50 ms at a time on both sides;
        // e.g. 3000 to 6000 takes 20 rounds to reach 2000 to 7000, provided the window reaches
        // 7000. The start stops at 0 and the end at mMaxCropDuration, whichever limit comes first.
        if(mMaxCropDuration > 5050 && (endMsec - startMsec) < CANEDIT){
            while((endMsec - startMsec) < CANEDIT){
                if(startMsec > 0){
                    startMsec = Math.max(0, startMsec - 50);
                }
                if(endMsec < mMaxCropDuration){
                    endMsec = Math.min(mMaxCropDuration, endMsec + 50);
                }
            }
        }

        // No file is produced here: the caller gets the source path with the chosen start and end.
        if(mCropBackground){

            mIsEditing = false;
            hideLoading();
            handleResult(mVideoPath,startMsec,endMsec);

        }else {

            // Listener callbacks are switched to the UI thread before touching views or finishing
            // the activity.
            mVideoEditManager.startEdit(mContext, mVideoPath, mCropVideoPath, startMsec, endMsec, new IVideoEditManager.VideoGenerateListener() {

                @Override
                public void onGenerateStart() {
                }

                @Override
                public void onGenerateProgress(int progress) {
                }

                @Override
                public void onGenerateComplete(final String targetPath, final long startMsec, final long endMsec) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mIsEditing = false;
                            hideLoading();
                            handleResult(targetPath, startMsec, endMsec);
                        }
                    });

                }

                @Override
                public void onGenerateError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIsEditing = false;
                            hideLoading();
                            // On failure the preview resumes and the partial output is deleted;
                            // the message is shown only when present.
                            mScalableVideoViewManager.resumeVideo();
                            deleteTempCropVideo();

                            if(message != null) {
                                UniversalToast.toast(mContext, message);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Duration is the difference of the two times, e.g. 2000 to 7000 gives 5000; the Photo goes
     * back under EXTRA_STREAM with RESULT_OK.
     */
    private void handleResult(String targetPath, long startMsec, long endMsec) {
        Photo photo = new Photo(null, targetPath, null, Photo.VIDEO);
        photo.cropStartTime = startMsec;
        photo.cropEndTime = endMsec;
        photo.duration = (endMsec - startMsec);

        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, photo));
        finish();
    }

    private void deleteTempCropVideo(){
        KWFileUtils.deleteFiles(mCropVideoPath);
    }

    /**
     * Thumbnail strip adapter; its item count comes from mAdapterCount, which stays 0 until the
     * posted layout step sets it.
     */
    private class InnerAdapter extends KWBaseRecyclerAdapter<String> {

        public InnerAdapter(Context cxt) {
            super(cxt);
        }

        @Override
        public int getItemCount() {
            return mAdapterCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(imageView);
            return new ItemHolder(frameLayout, imageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Every frame is a tenth of the indicator width and as tall as the strip.
            final int width = getFrameWidth();
            final int height = mRecyclerView.getHeight();

            ViewGroup.LayoutParams layoutParams = itemHolder.imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            itemHolder.imageView.setLayoutParams(layoutParams);

            if (mAsyncTaskManager != null) {
                // The position string is the task key for the ImageView, and the task is kept on
                // the holder so detaching can cancel it.
                itemHolder.task = mAsyncTaskManager.handle(itemHolder.imageView,position + "", new ViewAsyncTaskManager.VRunnable<Bitmap>() {

                    @Override
                    public void onLoadingStart(String finalKey, View view) {
                        itemHolder.imageView.setImageBitmap(null);
                    }

                    @Override
                    public Bitmap run(String realKey, View v) {
                        // Per-frame spacing passed to the extractor along with the position,
                        // computed as a tenth of the shorter of duration and window times 1000;
                        // e.g. 8000 gives 800000.
                        int msec = 0;
                        if(mDuration <= mMaxCropDuration) {
                            msec = mDuration * 1000 / MIN_FRAME_COUNT;
                        }else{
                            msec = mMaxCropDuration * 1000 / MIN_FRAME_COUNT;
                        }
                        return mVideoFrameExtractor.getBitmapFromVideo(mVideoPath, position, msec, width, height);
                    }

                    @Override
                    public void onLoadingComplete(String finalKey, View view, Bitmap bitmap) {
                        // A null frame leaves the view cleared, as set in onLoadingStart.
                        if (bitmap != null) {
                            itemHolder.imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Cancels an unfinished thumbnail task when its row scrolls off, so it does not finish
            // into a recycled view.
            if (holder instanceof ItemHolder) {
                ItemHolder realHolder = (ItemHolder) holder;
                if (realHolder.task != null && !realHolder.task.isCancelled()) {
                    realHolder.task.cancel(true);
                }
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            AsyncTask<?, ?, ?> task;
            ImageView imageView;

            public ItemHolder(FrameLayout frameLayout, ImageView imageView) {
                super(frameLayout);
                this.imageView = imageView;
            }
        }
    }

    private int translateUnit(int max) {
        return (int) TimeUnit.SECONDS.toMillis(max);
    }

    private int getFrameWidth() {
        return mIndicatorLayout.getWidth() / MIN_FRAME_COUNT;
    }

    @Override
    public void onVideoPlayEvent(IVideoViewManager.PlayEvent playEvent, final Bundle data) {
        if (playEvent == IVideoViewManager.PlayEvent.PLAY_PROGRESS) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int currentMsec = data.getInt("EVENT_DATA_PLAY_PROGRESS_MS");
                    boolean isCompleted = data.getBoolean("EVENT_DATA_PLAY_COMPLETED", false);
                    // Loops playback: once playback completes, or passes the window length minus
                    // the right trim, it jumps back to start plus left trim; otherwise it moves
                    // the indicator.
                    int diff = currentMsec - mStartTimeInMsec;
                    if (isCompleted || diff >= mMaxCropDuration - mRightTime) {//播放完成或者播放的时长超过裁剪时长
                        seekTo(mStartTimeInMsec, mLeftTime,true);
                    } else {
                        seekIndicator(currentMsec);
                    }
                }
            });
        }
    }

    /**
     * Only one dialog is shown at a time; a second call while it is visible returns early.
     */
    private void showLoading(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("视频处理中...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling with back stops the cut and resumes the preview; touches outside do not
        // cancel.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (mVideoEditManager != null) {
                    mVideoEditManager.cancel();
                }
                mScalableVideoViewManager.resumeVideo();
            }
        });
        progressDialog.show();

        mProgressDialog = progressDialog;
    }

    /**
     * Safe to call when no dialog was ever created or it is already hidden.
     */
    private void hideLoading(){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
