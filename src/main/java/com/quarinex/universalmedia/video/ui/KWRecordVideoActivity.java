/*
 * Records a video or takes a still photo from a live camera preview, shows the result for
 * confirmation, and hands it back to the calling activity. The camera preview starts from onStart
 * once permissions are granted. A long press starts or resumes recording, and lifting the finger
 * sends a stop message that may be delayed to meet the minimum duration. onRecordComplete then
 * loops the new video in a preview. A tap in single-click mode takes a snapshot and shows it as a
 * picture preview instead. Save returns a one-item Photo list with RESULT_OK. Cancel deletes the
 * file and restarts the camera preview.
 */
package com.quarinex.universalmedia.video.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.album.model.Photo;
import com.quarinex.album.utils.AlbumUtils;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.function.kwim.IKWIgnoreFloatViewDelegate;
import com.quarinex.component.util.AndroidSDKVersionUtils;
import com.quarinex.component.util.PermissionHelperCompat;
import com.quarinex.universalmedia.R;
import com.quarinex.universalmedia.util.UniversalMediaUtil;
import com.quarinex.universalmedia.util.UniversalToast;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * One recorder instance is shared by preview, recording and snapshot. recordStage decides which
 * views are shown and what onStart and onStop do, while recordState decides how touch, long-press,
 * audio-focus and lifecycle events act on the recorder.
 */
public class KWRecordVideoActivity extends KidBaseActivity implements View.OnClickListener, TXRecordCommon.ITXVideoRecordListener , IKWIgnoreFloatViewDelegate {

    /**
     * RECORD is the live camera screen; PREVIEW_VIDEO and PREVIEW_PICTURE are the confirmation
     * screens reached after a recording completes or a snapshot is taken, and onStart and onStop
     * leave the camera alone in PREVIEW_PICTURE.
     */
    private enum RecordStage {
        RECORD, PREVIEW_VIDEO, PREVIEW_PICTURE
    }

    /**
     * PAUSE is entered through pauseRecord (activity stop or audio focus loss); from PAUSE a long
     * press resumes the same recording instead of starting a new one.
     */
    private enum RecordState {
        RECORDING, PAUSE, STOP
    }

    private RecordStage recordStage = RecordStage.RECORD;
    private RecordState recordState = RecordState.STOP;

    private KWVideoRecordParam recordParam;

    private TXUGCRecord            mTXCameraRecord;

    /**
     * Guards startCameraPreview against a second start; cleared by stopCameraPreview and onDestroy
     * so the next onStart or cancel starts the preview again.
     */
    private boolean mStartPreview = false;
    /**
     * Camera facing used in both preview configs and flipped by switchCamera; it keeps its value
     * across preview restarts, so the chosen camera is reused.
     */
    private boolean mFront        = false;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    private AudioManager mAudioManager;

    private TXRecordCommon.TXRecordResult mTXRecordResult;

    private TXCloudVideoView mVideoView;
    private ScalableVideoView videoPreview;
    private ImageView imgPreview;
    private ImageView switchCamera;
    private TextView cameraTips;

    private RelativeLayout recordActionLayout;
    private ImageView grayCircleView;
    private ImageView whiteCircleView;

    /**
     * Set only when pausePreviewVideo actually paused a playing video; onStart uses it to choose
     * between resuming playback and restarting it from the beginning.
     */
    private boolean mVideoPreviewPause = false;

    private QupaiTimeButton timeButton;
    /**
     * Written by onRecordProgress, compared with the min and max durations on finger release,
     * replaced by the parts manager total after completion, and returned as the video's duration.
     */
    private long recordedTime;          //单位为毫秒

    private RelativeLayout recordingMenuLayout;
    private ImageView imgBack;

    private LinearLayout recordedMenuLayout;
    private ImageView imgCancel;
    private ImageView imgSave;

    /**
     * Passed unchanged to setRecordSpeed before either preview start.
     */
    private int mRecordSpeed = 2;

    private long mLastClickTime;    //上次点击时间，用于防止短时间内快速连点

    /**
     * Set by startRecord for a video and by snapshot for a picture; cancel deletes the file at
     * this path, and save does nothing while it is empty.
     */
    private String mediaPath; //录制或拍摄输出的路径

    private final int MSG_STOP_RECORD = 102;//停止录制消息
    /**
     * Carries the stop request from the touch listener, possibly delayed, so that a release before
     * the minimum duration still ends the recording once that minimum is reached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_RECORD) {
                stopRecord();
            }
        }
    };

    /**
     * True after a tap snapshot, false after a long-press recording; the save button uses it to
     * return either a picture or a video.
     */
    private boolean cameraPicture;


    /**
     * Passes the parameters under the key that initArgs reads; the caller receives RESULT_OK and
     * an EXTRA_STREAM Photo list in onActivityResult under requestCode.
     */
    public static void startActivity(Activity context, KWVideoRecordParam videoRecordParam, int requestCode) {
        Intent intent = new Intent(context, KWRecordVideoActivity.class);
        intent.putExtra("video_record_param", videoRecordParam);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumUtils.applyStyle2ActivityTheme(this);
        // Turns the screen on and keeps it on while the camera is in use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.kw_universal_activity_record_video);
        // initArgs must run before initView, because initView reads recordParam for the tips text
        // and the maximum duration and would fail on a null value.
        initArgs();
        initView(null);
    }

    private void initArgs() {
        recordParam = getIntent().getParcelableExtra("video_record_param");
    }

    public void initView(View view) {
        mVideoView = (TXCloudVideoView) findViewById(R.id.record_view);
        videoPreview = (ScalableVideoView) findViewById(R.id.review_view);
        imgPreview = (ImageView) findViewById(R.id.preview_img);
        switchCamera = (ImageView) findViewById(R.id.switch_camera);
        cameraTips = (TextView) findViewById(R.id.tips);
        // With single-click mode the tip offers tap for a photo and long press for a video;
        // otherwise it offers long press only.
        cameraTips.setText(recordParam.mSingleClick ? "轻触拍照，长按摄像" : "长按摄像");

        recordActionLayout = (RelativeLayout) findViewById(R.id.record_action_layout);
        // Only ACTION_UP is handled here; returning false lets the same touch events still reach
        // the long-click and click listeners.
        recordActionLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Stops only a running recording that has not reached the maximum duration; once
                // recordedTime is at or past the maximum, releasing the finger sends nothing.
                if (action == MotionEvent.ACTION_UP && recordState == RecordState.RECORDING && recordedTime < recordParam.mMaxDuration) {
                    final int minTime = recordParam.mMinDuration;
                    final Message stopMsg = new Message();
                    stopMsg.what = MSG_STOP_RECORD;
                    //保证录制视频的时间不小于最短录制时长
                    if (recordedTime > minTime) {
                        mHandler.sendMessage(stopMsg);
                    } else {
                        // With a 3000 ms minimum and 1200 ms recorded, the stop is sent after 1800
                        // ms; at exactly 3000 ms recorded the delay is 0.
                        long sendTime = Math.max(0, minTime - recordedTime);
                        mHandler.sendMessageDelayed(stopMsg, sendTime);
                    }
                }
                return false;
            }
        });

        // Starts fresh from STOP, resumes from PAUSE, and ignores the press while already
        // RECORDING; returning true consumes the long click so the click listener does not also
        // take a snapshot.
        recordActionLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (recordState == RecordState.STOP) {
                    cameraPicture = false;
                    startRecord();
                } else if (recordState == RecordState.PAUSE) {
                    resumeRecord();
                }
                return true;
            }
        });
        recordActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap captures a photo only in single-click mode; storage permission is
                // requested first because the snapshot bitmap is written to a file.
                if (recordParam.mSingleClick) {
                    PermissionHelperCompat.instance(KWRecordVideoActivity.this)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .start(new PermissionHelperCompat.OnPermissionCallback() {
                                @Override
                                public void onPermissionSuccess() {
                                    cameraPicture = true;
                                    snapshot();

                                }

                                @Override
                                public void onPermissionDenied() {

                                }

                                @Override
                                public void onPermissionCancel() {

                                }
                            });
                }
            }
        });

        timeButton = (QupaiTimeButton) findViewById(R.id.record_action_time_button);
        timeButton.setMaxDuring(recordParam.mMaxDuration);
        grayCircleView = (ImageView) findViewById(R.id.record_action_gray_circle_view);
        whiteCircleView = (ImageView) findViewById(R.id.record_action_white_circle_view);

        recordingMenuLayout = (RelativeLayout) findViewById(R.id.recording_menu_layout);
        // Hidden until startCameraPreview switches to the pre-record layout.
        recordingMenuLayout.setVisibility(View.GONE);
        imgBack = (ImageView) findViewById(R.id.back);

        recordedMenuLayout = (LinearLayout) findViewById(R.id.recorded_menu_layout);
        imgCancel = (ImageView) findViewById(R.id.cancel);
        imgSave = (ImageView) findViewById(R.id.save);

        // All four buttons are routed to onClick, which tells them apart by view id.
        switchCamera.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgCancel.setOnClickListener(this);
        imgSave.setOnClickListener(this);

    }

    /**
     * 启动摄像头预览
     */
    private void startCameraPreview() {
        // Repeated onStart calls or a cancel while the preview already runs return here without
        // reconfiguring the camera.
        if (mStartPreview) {
            return;
        }
        mStartPreview = true;

        mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        //设置录制视频监听事件
        mTXCameraRecord.setVideoRecordListener(this);
        //设置Home键方向
        mTXCameraRecord.setHomeOrientation(recordParam.mHomeOrientation);
        //设置渲染旋转角度
        mTXCameraRecord.setRenderRotation(recordParam.mRenderRotation);
        // A non-negative recommended quality selects the simple config with a preset quality; a
        // negative value such as -1 selects the custom config with explicit resolution, bitrate,
        // GOP and fps.
        if (recordParam.mRecommendQuality >= 0) {
            TXRecordCommon.TXUGCSimpleConfig param = new TXRecordCommon.TXUGCSimpleConfig();
            param.videoQuality = recordParam.mRecommendQuality;
            param.minDuration = recordParam.mMinDuration;
            param.maxDuration = recordParam.mMaxDuration;
            param.isFront = mFront;
            param.needEdit = recordParam.mNeedEditer;
            //倍速录制设置
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
            //启动摄像预览
            mTXCameraRecord.startCameraSimplePreview(param, mVideoView);
            //设置预览宽高比
            mTXCameraRecord.setAspectRatio(recordParam.mAspectRatio);
        } else {
            TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
            customConfig.videoResolution = recordParam.mRecordResolution;
            customConfig.minDuration = recordParam.mMinDuration;
            customConfig.maxDuration = recordParam.mMaxDuration;
            customConfig.videoBitrate = recordParam.mBiteRate;
            customConfig.videoGop = recordParam.mGop;
            customConfig.videoFps = recordParam.mFps;
            customConfig.isFront = mFront;
            customConfig.needEdit = recordParam.mNeedEditer;

            //倍速录制设置
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
            //启动摄像预览
            mTXCameraRecord.startCameraCustomPreview(customConfig, mVideoView);
            mTXCameraRecord.setAspectRatio(recordParam.mAspectRatio);
        }

        // Clears the time button and shows the live camera view and tips.
        switchToPreRecordLayout();
    }

    /**
     * 停止摄像头预览
     */

    private void stopCameraPreview() {
        // The recorder instance is kept, so a later startCameraPreview reuses it; clearing
        // mStartPreview is what allows that restart.
        if (null != mTXCameraRecord) {
            mTXCameraRecord.setVideoProcessListener(null);
            mTXCameraRecord.stopCameraPreview();
            mStartPreview = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper so that the callbacks passed to its start() are
        // invoked.
        PermissionHelperCompat.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called from onStart in the RECORD stage; the camera preview starts only after both camera
     * and microphone permissions succeed.
     */
    protected void checkPermissions() {
        PermissionHelperCompat.instance(this).permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .start(new PermissionHelperCompat.OnPermissionCallback() {
                    @Override
                    public void onPermissionSuccess() {
                        // Below Marshmallow, permission success is followed by a real probe: the
                        // camera is opened and its parameters set, and any exception marks it
                        // unusable.
                        if (! AndroidSDKVersionUtils.hasMarshmallow()) {
                            boolean cameraIsCanUse = true;
                            Camera mCamera = null;
                            try {
                                mCamera = Camera.open();
                                Camera.Parameters mParameters = mCamera.getParameters();
                                mCamera.setParameters(mParameters);
                            } catch (Exception e) {
                                cameraIsCanUse = false;
                            }
                            // Released whether or not the probe failed, so the recorder can open
                            // the camera afterwards.
                            if (mCamera != null) {
                                mCamera.release();
                            }
                            if (!cameraIsCanUse) {
                                showToast("无法获取摄像头数据，请在手机应用权限管理中打开孩子王的摄像头权限");
                                return;
                            }
                        }
                        startCameraPreview();
                    }

                    @Override
                    public void onPermissionDenied() {

                    }

                    @Override
                    public void onPermissionCancel() {
                        // Cancelling the permission request closes the screen, while a denial
                        // leaves it open with no preview.
                        finish();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A video preview resumes if it was paused by onStop, and otherwise plays from the start.
        if (recordStage == RecordStage.PREVIEW_VIDEO) {
            if (mVideoPreviewPause) {
                //继续播放界面
                resumePreviewVideo();
            } else {
                //播放界面
                playVideo();
            }
        } else if (recordStage != RecordStage.PREVIEW_PICTURE) {
            // Reached only in the RECORD stage; the picture preview shows a static bitmap and
            // needs no camera.
            checkPermissions();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the video preview or stops the camera, mirroring what onStart restarts.
        if (recordStage == RecordStage.PREVIEW_VIDEO) {
            pausePreviewVideo();
        } else if (recordStage != RecordStage.PREVIEW_PICTURE) {
            stopCameraPreview();
        }
        // A running recording is paused rather than stopped, so a long press after returning
        // continues it.
        if (recordState == RecordState.RECORDING) {
            pauseRecord();
        }
        if (null != mTXCameraRecord) {
            mTXCameraRecord.pauseBGM();
        }
    }

    @Override
    public void onDestroy() {
        // Stops music and preview, detaches the listener, deletes the recorded segment files and
        // releases the recorder before dropping the reference.
        super.onDestroy();
        if (null != mTXCameraRecord) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.getPartsManager().deleteAllParts();
            mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        abandonAudioFocus();
        stopPreviewVideo();
        // Drops any pending delayed stop so stopRecord cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The listener is created once and kept, so abandonAudioFocus can release the same listener
     * that requested focus.
     */
    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        }

        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        // Every focus change except AUDIOFOCUS_GAIN pauses recording, including
                        // transient and default cases; regaining focus does not resume it, so the
                        // user must long-press again.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS:
                                pauseRecord();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                pauseRecord();
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                                break;
                            default:
                                pauseRecord();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if focus was never requested, since both fields are still null then.
     */
    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps less than 200 ms after the last accepted tap are ignored; e.g. a second tap 150 ms
        // later is dropped and does not update mLastClickTime.
        if (System.currentTimeMillis() - mLastClickTime < 200) {
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.switch_camera) {
            switchCamera();
        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.cancel) {
            // Stage and state are reset before restarting the preview; playVideo already stopped
            // the camera preview, so mStartPreview is false and startCameraPreview runs fully.
            recordStage = RecordStage.RECORD;
            recordState = RecordState.STOP;
            pausePreviewVideo();
            //回到预录制界面
            startCameraPreview();
            // The discarded video or picture file is deleted so only saved captures remain.
            if (! TextUtils.isEmpty(mediaPath)) {
                KWFileUtils.deleteFiles(mediaPath);
            }
        } else if (id == R.id.save) {
            if (TextUtils.isEmpty(mediaPath)) {
                return;
            }
            if (isCameraPicture()) {
                savePicture();
            } else {
                saveVideo();
            }
        }
    }

    private boolean isCameraPicture() {
        return cameraPicture;
    }

    /**
     * Both path fields point at the recorded mp4, and the duration comes from recordedTime in
     * milliseconds.
     */
    private void saveVideo() {
        Photo photo = new Photo();
        photo.rawPath = mediaPath;
        photo.imagePath = mediaPath;
        // Marks a video and carries its duration.
        photo.type = Photo.VIDEO;
        photo.duration = recordedTime;
        ArrayList<Photo> list = new ArrayList<>();
        list.add(photo);
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        setResult(RESULT_OK, data);
        finish();
    }

    private void savePicture() {
        // Unlike saveVideo, no duration is set; the picture path is passed to scanMedia before the
        // result is returned.
        UniversalMediaUtil.scanMedia(this, mediaPath);
        Photo photo = new Photo();
        photo.rawPath = mediaPath;
        photo.imagePath = mediaPath;
        photo.type = Photo.PHOTO;
        ArrayList<Photo> list = new ArrayList<>();
        list.add(photo);
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        setResult(RESULT_OK, data);
        finish();
    }

    private void switchCamera() {
        // Flipped even with no recorder yet, so the next preview config opens the newly chosen
        // camera.
        mFront = !mFront;
        if (null != mTXCameraRecord) {
            mTXCameraRecord.switchCamera(mFront);
        }
    }

    private void snapshot() {
        if (null != mTXCameraRecord) {
            mTXCameraRecord.snapshot(new TXRecordCommon.ITXSnapshotListener() {
                @Override
                public void onSnapshot(final Bitmap bmp) {
                    // Both runnables go to the same view's message queue, so mediaPath is assigned
                    // in the first one before the delayed one saves the bitmap to it.
                    imgPreview.post(new Runnable() {
                        @Override
                        public void run() {
                            mediaPath = UniversalMediaUtil.createCameraPicturePath(KWRecordVideoActivity.this);
                            imgPreview.setImageBitmap(bmp);
                            imgPreview.setVisibility(View.VISIBLE);
                            switchToPreviewPictureLayout();
                            recordStage = RecordStage.PREVIEW_PICTURE;
                        }
                    });
                    // After 500 ms the camera preview stops and the bitmap is written to
                    // mediaPath.
                    imgPreview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopCameraPreview();
                            UniversalMediaUtil.saveBitmap(KWRecordVideoActivity.this, mediaPath, bmp);
                        }
                    }, 500);

                }
            });

        }
    }

    private void startRecord() {
        grayUpAnimator(grayCircleView);
        whiteDownAnimator(whiteCircleView);
        switchToRecordingLayout();

        //根据当前屏幕方向锁定录制方向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (null == mTXCameraRecord) {
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        }

        mediaPath = UniversalMediaUtil.createRecordVideoPath(this);
        // For a path /dir/a.mp4 the cover is /dir/a.jpg and the segment directory is
        // /dir/UGCParts.
        String coverPath = mediaPath.replace(".mp4", ".jpg");
        String key = new File(mediaPath).getParentFile().getAbsolutePath() + File.separator + "UGCParts";
        //开始录制
        int result = mTXCameraRecord.startRecord(mediaPath, key, coverPath);
        // On any failure the circles animate back and recordState stays STOP, so another long
        // press retries.
        if (result != TXRecordCommon.START_RECORD_OK) {
            if (result == TXRecordCommon.START_RECORD_ERR_NOT_INIT) {
                showToast("别着急，画面还没出来");
            } else if (result == TXRecordCommon.START_RECORD_ERR_IS_IN_RECORDING) {
                showToast("还有录制的任务没有结束");
            } else if (result == TXRecordCommon.START_RECORD_ERR_VIDEO_PATH_IS_EMPTY) {
                showToast("传入的视频路径为空");
            } else if (result == TXRecordCommon.START_RECORD_ERR_API_IS_LOWER_THAN_18) {
                showToast("暂不支持Android 4.3以下的系统");
            }else if(result == TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED){
                showToast("licence校验失败");
            }
            grayDownAnimator(grayCircleView);
            whiteUpAnimator(whiteCircleView);

        } else {
            requestAudioFocus();
            // The counter restarts at 0 for each new recording before progress callbacks arrive.
            recordedTime = 0;
            recordState = RecordState.RECORDING;
        }
    }

    private void resumeRecord() {
        if (null == mTXCameraRecord) {
            return;
        }
        //恢复录制
        int result = mTXCameraRecord.resumeRecord();
        // On failure the state stays PAUSE, so a later long press tries to resume again.
        if (result != TXRecordCommon.START_RECORD_OK) {
            if (result == TXRecordCommon.START_RECORD_ERR_NOT_INIT) {
                showToast("别着急，画面还没出来");
            } else if (result == TXRecordCommon.START_RECORD_ERR_IS_IN_RECORDING) {
                showToast("还有录制的任务没有结束");
            }
        } else {
            requestAudioFocus();
            recordState = RecordState.RECORDING;
        }
    }

    /**
     * Also called from the audio focus listener; the state becomes PAUSE even when there is no
     * recorder.
     */
    private void pauseRecord() {
        if (null != mTXCameraRecord) {
            mTXCameraRecord.pauseRecord();
        }
        abandonAudioFocus();
        recordState = RecordState.PAUSE;
    }

    private void stopRecord() {
        // Removes a queued delayed stop so stopRecord does not run a second time for the same
        // release.
        mHandler.removeMessages(MSG_STOP_RECORD);
        grayDownAnimator(grayCircleView);
        whiteUpAnimator(whiteCircleView);
        //录制结束
        if (null != mTXCameraRecord) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopRecord();
        }
        recordState = RecordState.STOP;
        abandonAudioFocus();
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        // 3：摄像头打开失败，4：麦克风打开失败
        if (event == 3) {
            showToast("摄像头打开失败，请检查权限");
        } else if (event == 4) {
            showToast("麦克风打开失败，请检查权限");
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Feeds both the minimum and maximum checks in the touch listener and the progress ring.
        recordedTime = milliSecond;
        timeButton.upData(milliSecond);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // The state becomes STOP before any check, so even a null or failed result lets a long
        // press start a new recording.
        recordState = RecordState.STOP;
        mTXRecordResult = result;
        if (mTXRecordResult == null) return;
        if (result.retCode < 0) {
            showToast("录制失败，原因：" + mTXRecordResult.descMsg);
        } else {
            // The final duration comes from the parts manager; the parts are deleted once the
            // merged file has been produced.
            recordedTime = mTXCameraRecord.getPartsManager().getDuration();
            if (null != mTXCameraRecord) {
                mTXCameraRecord.getPartsManager().deleteAllParts();
            }
            playVideo();
        }
        // The cover image is always deleted, because only the video file is returned to the
        // caller.
        if (!TextUtils.isEmpty(mTXRecordResult.coverPath)) {
            KWFileUtils.deleteFiles(mTXRecordResult.coverPath);
        }
    }

    public void showToast(String msg) {
        UniversalToast.toast(this, msg);
    }

    private void playVideo() {
        // The stage is set before preparation, so onStart would restart playback even if
        // preparation has not finished.
        recordStage = RecordStage.PREVIEW_VIDEO;
        mVideoPreviewPause = false;
        try {
            final ScalableVideoView videoView = videoPreview;
            videoView.setDataSource(mediaPath);
            videoView.setLooping(true);
            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts on prepare; the layout switch and camera stop are posted to
                    // the view so the preview becomes visible before the camera view is hidden.
                    videoView.start();
                    videoView.post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.setScalableType(ScalableType.FIT_XY);
                            videoView.invalidate();
                            switchToPreviewVideoLayout();
                            stopCameraPreview();
                        }
                    });
                }
            });
        } catch (IOException e) {//ignore
        }
    }

    private void stopPreviewVideo() {
        try {
            ScalableVideoView videoView = videoPreview;
            // Stops and releases the player only while it is playing; exceptions are printed and
            // swallowed.
            if (videoView.isPlaying()) {
                videoView.stop();
                videoView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePreviewVideo() {
        try {
            ScalableVideoView videoView = videoPreview;
            if (videoView.isPlaying()) {
                videoView.pause();
                // The flag is set only when playback was actually running.
                mVideoPreviewPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePreviewVideo() {
        try {
            ScalableVideoView videoView = videoPreview;
            if (!videoView.isPlaying()) {
                videoView.start();
                videoView.invalidate();
            }
            // Cleared even if the video was already playing, so onStart does not keep treating it
            // as paused.
            mVideoPreviewPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchToPreRecordLayout() {
        // Resets the progress ring and shows the live camera, tips and switch button with the
        // recording menu.
        timeButton.clear();
        switchCamera.setVisibility(View.VISIBLE);
        cameraTips.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.VISIBLE);
        videoPreview.setVisibility(View.GONE);
        imgPreview.setVisibility(View.GONE);

        recordingMenuLayout.setVisibility(View.VISIBLE);
        recordedMenuLayout.setVisibility(View.GONE);
    }

    private void switchToRecordingLayout() {
        // Hides the camera switch and tips while recording so the camera cannot be changed
        // mid-capture.
        switchCamera.setVisibility(View.GONE);
        cameraTips.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        videoPreview.setVisibility(View.GONE);
        imgPreview.setVisibility(View.GONE);

        recordingMenuLayout.setVisibility(View.VISIBLE);
        recordedMenuLayout.setVisibility(View.GONE);
    }

    private void switchToPreviewVideoLayout() {
        // Also returns the circles to their idle size and clears the time button through
        // grayDownAnimator.
        grayDownAnimator(grayCircleView);
        whiteUpAnimator(whiteCircleView);
        switchCamera.setVisibility(View.GONE);
        cameraTips.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        videoPreview.setVisibility(View.VISIBLE);
        imgPreview.setVisibility(View.GONE);

        recordingMenuLayout.setVisibility(View.GONE);
        recordedMenuLayout.setVisibility(View.VISIBLE);
    }

    private void switchToPreviewPictureLayout() {
        // Shows only the captured bitmap plus the cancel and save menu.
        switchCamera.setVisibility(View.GONE);
        cameraTips.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        videoPreview.setVisibility(View.GONE);
        imgPreview.setVisibility(View.VISIBLE);

        recordingMenuLayout.setVisibility(View.GONE);
        recordedMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Grows the gray ring from 1 to 1.5 times its size over 100 ms when recording starts;
     * grayDownAnimator reverses this.
     */
    public void grayUpAnimator(View view) {
        final ObjectAnimator grayUpScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.5f);
        final ObjectAnimator grayUpScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.5f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(grayUpScaleX, grayUpScaleY);
        set.start();
    }

    public void grayDownAnimator(View view) {
        // Clears the progress ring each time recording ends, fails to start, or the video preview
        // appears.
        timeButton.clear();
        final ObjectAnimator grayDownScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1);
        final ObjectAnimator grayDownScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(grayDownScaleX, grayDownScaleY);
        set.start();
    }

    public void whiteUpAnimator(View view) {
        // Restores the white dot from 0.67 to full size over 100 ms, undoing whiteDownAnimator.
        final ObjectAnimator whiteUpScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.67f, 1);
        final ObjectAnimator whiteUpScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.67f, 1);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(whiteUpScaleX, whiteUpScaleY);
        set.start();
    }

    public void whiteDownAnimator(View view) {
        // Shrinks the white dot to 0.67 of its size over 100 ms while the gray ring grows.
        final ObjectAnimator whiteDownScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.67f);
        final ObjectAnimator whiteDownScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.67f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(100);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(whiteDownScaleX, whiteDownScaleY);
        set.start();
    }



    /**
     * Reads the default display's metrics through the window service; getScreenHeight and
     * getScreenWidth return its pixel sizes.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenHeight(Context context){
        return getDisplayMetrics(context).heightPixels;
    }
    public static int getScreenWidth(Context context){
        return getDisplayMetrics(context).widthPixels;
    }
}
