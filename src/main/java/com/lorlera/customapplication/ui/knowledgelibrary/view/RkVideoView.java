/*
 * Plays the first video of a knowledge item and keeps its overlay controls in sync with the
 * player. start() picks the item's first media entry and wires an external control view. setData()
 * then fills in the header and title and starts KWTXPlayerHelper, which reports back through
 * playStatus() and onProgressChange(). A top bar, a progress bar and a middle play button slide or
 * fade together through show() and hide(), and a handler message hides them 3 seconds after a tap
 * reveals them. Play/pause state lives in the selected flag of three buttons. Seek drags are
 * buffered and applied on release, and full-screen and exit requests go to the IKnowledge
 * listener.
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.knowledgelibrary.IKnowledge;
import com.lorlera.customapplication.ui.knowledgelibrary.RKKnowledgeCommentDialog;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.kwmodelvideoandimage.KWTXPlayerHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class RkVideoView extends FrameLayout implements KWTXPlayerHelper.OnTXPlayerListener, View.OnClickListener, TextThumbSeekBar.SeekBarTouchListener {

    private FrameLayout flTop;
    private ImageView ivShareHead;
    private TextView tvVideoTitle;
    private TextThumbSeekBar sbHuge;
    private ConstraintLayout clVideoProgress;
    private TextView tvVideoLarge;
    private ImageView ivHugeResume;
    private ImageView ivHugeNormal;
    private ConstraintLayout clPlayAgainPanel;
    private TextView tvPlayAfain;
    private TextView tvExitVideo;

    private TextView tvStartTime;
    private TextView tvTotalTime;
    private IKnowledge knowledgeListener;
    /**
     * Item currently playing; playStatus, replay and comment reporting read it, and destroy() sets
     * it to null.
     */
    private RKKnowledgeListModel.KnowledgeModel mKnowledgeModel;
    private KWTXPlayerHelper playerHelper;
    private String videoUrl;
    /**
     * When true, the external control view, the header image and the title are hidden.
     */
    private boolean h5KnowledgeList;
    private TXCloudVideoView txCloudVideoView;
    /**
     * Control view handed in by start(); it also receives play-state updates from playStatus().
     */
    private RKKnowledgeControlView flLibraryControl;
    private ImageView ivMiddlePauseResume;
    /**
     * Taken from the control view in initControlView, so it stays null until start() succeeds, and
     * until then clickOnPauseOrResume does nothing.
     */
    private ImageView ivResumePause;
    private String caseType;
    /**
     * Read from the first media entry; it is passed with every full-screen request, and a value of
     * 2 makes status 505 switch to full screen automatically.
     */
    private int mediaOrientation;

    /**
     * Message 500 is the auto-hide timer; callers remove any pending one before scheduling another
     * so only one timer runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 500) {
                hide();
            }
        }
    };

    /**
     * Only this constructor inflates the layout and creates the player; the attribute constructor
     * leaves every view field unset.
     */
    public RkVideoView(Context context, IKnowledge knowledgeListener) {
        super(context);
        this.knowledgeListener = knowledgeListener;
        initView();
    }

    public RkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        // Inflated with attachToRoot true, so findViewById on this view and on the returned root
        // both find the children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_list_video, this, true);
        flTop = (FrameLayout) findViewById(R.id.fl_top);
        ivShareHead = (ImageView) findViewById(R.id.iv_share_head);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        sbHuge = (TextThumbSeekBar) findViewById(R.id.sb_huge);
        tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
        txCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.cloud_video_view);
        clVideoProgress = (ConstraintLayout) view.findViewById(R.id.cl_video_progress);
        ivHugeResume = (ImageView) view.findViewById(R.id.iv_video_huge_resume);
        ivHugeNormal = (ImageView) view.findViewById(R.id.iv_video_huge_normal);

        clPlayAgainPanel = (ConstraintLayout) findViewById(R.id.cl_play_again_panel);
        tvPlayAfain = (TextView) findViewById(R.id.tv_play_again);
        tvExitVideo = (TextView) findViewById(R.id.tv_exit_video);
        ivMiddlePauseResume = (ImageView) findViewById(R.id.iv_middle_pause_resume);

        // The player calls back into this view through playStatus and onProgressChange.
        playerHelper = new KWTXPlayerHelper(getContext(), txCloudVideoView, this);

        tvPlayAfain.setOnClickListener(this);
        tvExitVideo.setOnClickListener(this);
        ivHugeNormal.setOnClickListener(this);
        ivHugeResume.setOnClickListener(this);
        txCloudVideoView.setOnClickListener(this);
        ivMiddlePauseResume.setOnClickListener(this);

        sbHuge.setListener(this);

        hide();
    }

    /**
     * Slides the top bar up by rk_57, slides the progress bar down by dp_34 and fades the middle
     * button out, all over 500 ms; clickOnTXCloudVideoView treats a negative top-bar translation
     * as the hidden state.
     */
    private void hide() {
        flTop.animate().translationY(-getResources().getDimensionPixelOffset(R.dimen.rk_57)).setDuration(500).start();
        clVideoProgress.animate().translationY(getResources().getDimensionPixelOffset(R.dimen.dp_34)).setDuration(500).start();
        ivMiddlePauseResume.animate().alpha(0).setDuration(500).start();
    }

    private void show() {
        flTop.animate().translationY(0).setDuration(500).start();
        clVideoProgress.animate().translationY(0).setDuration(500).start();
        ivMiddlePauseResume.animate().alpha(1).setDuration(500).start();
    }

    /**
     * Visibility and model are set before the checks, so a null model, an empty media list or a
     * null first entry leaves the view shown with nothing playing; only the first media entry is
     * ever used.
     */
    public void start(String caseType, RKKnowledgeListModel.KnowledgeModel model, RKKnowledgeControlView controlView, boolean h5KnowledgeList) {
        setVisibility(View.VISIBLE);
        this.mKnowledgeModel = model;
        this.h5KnowledgeList = h5KnowledgeList;
        if (model == null) {
            return;
        }
        List<RKKnowledgeListModel.CaseMedia> caseMedias = model.getCaseMedias();
        if (caseMedias == null || caseMedias.isEmpty()) {
            return;
        }
        RKKnowledgeListModel.CaseMedia caseMedia = caseMedias.get(0);
        if (caseMedia == null) {
            return;
        }
        this.caseType = caseType;
        flLibraryControl = controlView;
        mediaOrientation = caseMedia.getMediaOrientation();
        initControlView(controlView);
        setData(model.getCaseAuthorHeaderPic(), model.getCaseTitle(), caseMedia.getMediaLink());
    }

    /**
     * Routes taps on the control view's resume/pause and enlarge buttons back to this view's
     * onClick, and hides the whole control view in H5 mode.
     */
    private void initControlView(RKKnowledgeControlView controlView) {
        controlView.setCaseType(caseType);
        controlView.controlViewStatus(View.VISIBLE, View.VISIBLE, View.GONE,
                View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        controlView.setVisibility(h5KnowledgeList ? View.GONE : View.VISIBLE);
        ivResumePause = controlView.findViewById(R.id.iv_resume_pause);
        tvVideoLarge = controlView.findViewById(R.id.tv_video_large);
        ivResumePause.setOnClickListener(this);
        tvVideoLarge.setOnClickListener(this);
    }

    /**
     * 设置需要渲染的数据
     * @param headUrl 头像url:知识
     * @param title 标题:知识
     * @param videoUrl 视频路径
     */
    public void setData(String headUrl, String title, String videoUrl) {
        clPlayAgainPanel.setVisibility(GONE);
        // The middle button is hidden when the video view is wider than tall; for example 1080x608
        // hides it, and before layout both sizes are 0, which keeps it visible.
        ivMiddlePauseResume.setVisibility(txCloudVideoView.getWidth() > txCloudVideoView.getHeight() ? GONE : VISIBLE);
        // Restores the alpha that the end-of-play handling sets to 0.
        ivMiddlePauseResume.setImageAlpha(255);
        GlideLoader.INSTANCE.displayWithGlide(getContext(), headUrl, ivShareHead, 0,0,0, R.drawable.rk_head_logo_circle,true);
        tvVideoTitle.setText(title);
        this.videoUrl = videoUrl;
        playerHelper.startPlayer(videoUrl);
        ivShareHead.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        tvVideoTitle.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        // Playback starts with the overlay collapsed, even on replay.
        hide();
    }

    @Override
    public void playStatus(int status) {
        // Status 505 goes full screen only for orientation 2, and marks the normal-size button
        // selected so that its next tap requests mode 1.
        if (status == 505) {
            if (mediaOrientation == 2) {
                clickOnVideoLarge();
                ivHugeNormal.setSelected(true);
            }
        }
        else if (status == 502) {
            // Status 502 selects all three play buttons, the same state clickOnPauseOrResume sets
            // when it resumes.
            ivHugeResume.setSelected(true);
            ivMiddlePauseResume.setSelected(true);
            if (flLibraryControl != null) {
                flLibraryControl.setIvResumePauseSelected(true);
            }
        } else if (status == 504) {
            ivHugeResume.setSelected(false);
            ivMiddlePauseResume.setSelected(false);
            if (flLibraryControl != null) {
                flLibraryControl.setIvResumePauseSelected(false);
            }
            // With no model it toasts and returns before the seek bar is reset.
            if (mKnowledgeModel == null) {
                Toast.makeText(getContext(), "知识id为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the listener reports true for this item id, a rating dialog is also shown; its
            // two buttons call clickOnComment with "1" or "0". The context must be a
            // KidBaseActivity for the cast to hold.
            if (knowledgeListener != null && knowledgeListener.getEvaluateStatus(mKnowledgeModel.getId())) {
                clPlayAgainPanel.setVisibility(VISIBLE);
                handler.removeMessages(500);
                ivMiddlePauseResume.setImageAlpha(0);
                clVideoProgress.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.dp_34));
                flTop.setTranslationY(0);

                RKKnowledgeCommentDialog.getInstance(R.string.comment_title, R.string.comment_helping, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickOnComment("1");
                    }
                }, R.string.comment_no_help, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickOnComment("0");
                    }
                }).show(((KidBaseActivity) getContext()).getSupportFragmentManager(), null);
            } else {
                clPlayAgainPanel.setVisibility(VISIBLE);
                handler.removeMessages(500);
                ivMiddlePauseResume.setImageAlpha(0);
                clVideoProgress.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.dp_34));
                flTop.setTranslationY(0);
            }
            sbHuge.setProgress(0);
            knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, "2");
            if (mKnowledgeModel != null && !mKnowledgeModel.isCompleteStudy()) {
                if (knowledgeListener != null) {
                    knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, "2");
                }
            }
        }
    }

    /**
     * Last position the user dragged to; it is only applied when the drag ends.
     */
    private int progressFromUser;
    private boolean startTrackingTouch;
    @Override
    public void onProgressChange(int currentTime, int playableDuration, int duration) {
        if (startTrackingTouch == false) {
            sbHuge.setProgress(currentTime);
        }
        tvTotalTime.setText(String.format("%1$02d:%2$02d", duration / 60, duration % 60));
        tvStartTime.setText(String.format("%1$02d:%2$02d", currentTime / 60, currentTime % 60));
        sbHuge.setSecondaryProgress(playableDuration);
        sbHuge.setMax(duration);
    }

    @Override
    public void onClick(View v) {
        // Handles taps from this view's layout and from the external control view.
        int id = v.getId();
        if (id == R.id.cloud_video_view) {
            clickOnTXCloudVideoView();
        } else if (id == R.id.tv_play_again) {//再播一次
            // Replay runs start() again with the saved arguments, which restarts the first media
            // entry.
            start(caseType, mKnowledgeModel, flLibraryControl, h5KnowledgeList);
            KWReportClient.kwSetTrackParamAndReportClickMd(
                    "140101",
                    "006",
                    "10001",
                    "",
                    "10003",
                    mKnowledgeModel.getId());
        }
        else if (id == R.id.iv_middle_pause_resume) {
            // Taps on the middle button are ignored unless it is fully opaque, so a faded or
            // mid-animation button cannot toggle playback.
            if (ivMiddlePauseResume.getAlpha() != 1) {
                return;
            }
            clickOnPauseOrResume();
        } else if (id == R.id.iv_resume_pause || id == R.id.iv_video_huge_resume) {
            clickOnPauseOrResume();
        } else if (id == R.id.tv_exit_video) {
            clickOnExit(((TextView) v).getText());
        } else if (id == R.id.tv_video_large) {
            clickOnVideoLarge();
        } else if (id == R.id.iv_video_huge_normal) {
            if (knowledgeListener != null) {
                // Sends mode 1 when the button is already selected and 2 otherwise, then flips the
                // button and relabels the exit button to match.
                knowledgeListener.playVideoFullScreen(ivHugeNormal.isSelected() ? 1 : 2, mediaOrientation);
            }
            ivHugeNormal.setSelected(!ivHugeNormal.isSelected());
            tvExitVideo.setText(ivHugeNormal.isSelected() ? "退出全屏" : "退出视频");
        } else if (id == R.id.iv_previous) {
            if (knowledgeListener != null) {
                knowledgeListener.playPreviousKnowledge(caseType);
            }
        } else if (id == R.id.iv_next) {
            if (knowledgeListener != null) {
                knowledgeListener.playNextKnowledge(caseType);
            }
        }
    }

    /**
     * A tap on the video shows the overlay and schedules a hide 3000 ms later if the top bar is
     * raised; otherwise it hides the overlay at once.
     */
    private void clickOnTXCloudVideoView() {
        Log.e("点击屏幕", "点击屏幕");
        float y = flTop.getTranslationY();
        handler.removeMessages(500);
        if (y < 0) {
            show();
            handler.sendEmptyMessageDelayed(500, 3000);
        } else {
            hide();
        }
    }

    /**
     * Shows the end-of-play panel, labels the exit button by isFullScreenView (portrait means
     * height greater than width), then sends the rating to the listener.
     */
    private void clickOnComment(String satisfied) {
        clPlayAgainPanel.setVisibility(VISIBLE);
        handler.removeMessages(500);
        ivMiddlePauseResume.setImageAlpha(0);
        clVideoProgress.setTranslationY(getResources().getDimensionPixelOffset(R.dimen.dp_34));
        flTop.setTranslationY(0);
        if (isFullScreenView(txCloudVideoView.getHeight() > txCloudVideoView.getWidth())) {
            tvExitVideo.setText("退出全屏");
        } else {
            tvExitVideo.setText("退出视频");
        }
        if (knowledgeListener != null && mKnowledgeModel != null) {
            knowledgeListener.rkGetDoEvaluate(mKnowledgeModel.getId(), satisfied);
        }
    }

    /**
     * The selected state of the control view's button is the playing flag. If selected, playback
     * pauses and all three buttons are cleared; if not, all three are selected and videoUrl
     * resumes.
     */
    private void clickOnPauseOrResume() {
        if (ivResumePause == null) {
            return;
        }
        if (ivResumePause.isSelected()) {
            playerHelper.pausePlayer();
            ivResumePause.setSelected(false);
            ivHugeResume.setSelected(false);
            ivMiddlePauseResume.setSelected(false);
        } else {
            ivResumePause.setSelected(true);
            ivHugeResume.setSelected(true);
            ivMiddlePauseResume.setSelected(true);
            playerHelper.resumePlayer(videoUrl);
        }
    }

    /**
     * With the full-screen exit label, this leaves full screen with mode 1 and relabels the
     * button; any other label asks the listener to leave the library. Nothing happens without a
     * listener.
     */
    private void clickOnExit(CharSequence text) {
        if (knowledgeListener == null) {
            return;
        }
        if (TextUtils.equals(text, "退出全屏")) {
            tvExitVideo.setText("退出视频");
            ivHugeNormal.setSelected(!ivHugeNormal.isSelected());
            knowledgeListener.playVideoFullScreen(1, mediaOrientation);
        } else {
            knowledgeListener.onExitKnowledgeLibrary();
        }
    }

    /**
     * Label and button state change even when there is no listener. The orientation is read again
     * from the model and falls back to 1 when the model or its first media entry is missing.
     */
    private void clickOnVideoLarge() {
        tvExitVideo.setText("退出全屏");
        ivHugeNormal.setSelected(true);
        if (knowledgeListener != null) {
            int mediaOrientation = 1;
            if (mKnowledgeModel != null) {
                List<RKKnowledgeListModel.CaseMedia> caseMedias = mKnowledgeModel.getCaseMedias();
                if (caseMedias != null && !caseMedias.isEmpty()) {
                    RKKnowledgeListModel.CaseMedia caseMedia = caseMedias.get(0);
                    if (caseMedia != null) {
                        mediaOrientation = caseMedia.getMediaOrientation();
                    }
                }
            }
            knowledgeListener.playVideoFullScreen(2, mediaOrientation);
        }
    }

    public void monitorScreenChange(boolean isPortrait) {
        if (getVisibility() != VISIBLE) {
            return;
        }
    }

    /**
     * 是否全屏播放视频
     * @return true:全屏
     */
    private boolean isFullScreenView(boolean isPortrait) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return isPortrait;
        }
        return false;
    }

    @Override
    public void onProgressChanged(int progress) {
        this.progressFromUser = progress;
    }

    @Override
    public void onStartTrackingTouch() {
        startTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch() {
        // Seeks first and then clears the flag, so onProgressChange drives the bar again.
        playerHelper.seekTo(progressFromUser);
        startTrackingTouch = false;
    }

    /**
     * 生命周期接口，界面onPause
     */
    public void onPause() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        playerHelper.pausePlayer();
        if (ivResumePause != null) {
            ivResumePause.setSelected(false);
        }
        ivHugeResume.setSelected(false);
        ivMiddlePauseResume.setSelected(false);
    }

    /**
     * 销毁视频播放器
     */
    public void destroy() {
        setVisibility(GONE);
        handler.removeMessages(500);
        if (ivResumePause != null) {
            ivResumePause.setOnClickListener(null);
        }
        if (tvVideoLarge != null) {
            tvVideoLarge.setOnClickListener(null);
        }
        playerHelper.destroyPlayer();
        mKnowledgeModel = null;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public void showHugeVideo(int type) {

    }
}
