/*
 * Plays a knowledge item's audio in a view that has a seek bar, elapsed and total time labels, and
 * a play-again panel. start() loads the item and calls playAudio(), whose async prepare ends in
 * mediaPlayerStart(). A Handler loop then refreshes the progress display every 200 ms until
 * completion or error sets playComplete. In the non-H5 layout the play/pause and mini buttons live
 * in a separate RKKnowledgeControlView wired by initControlView(). Completion shows the play-again
 * panel and may open a rating dialog, and that panel being visible disables the pause and mini
 * buttons.
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import java.io.IOException;
import java.util.List;

/**
 * description: 知识库音频播放的View
 */

public class RKAudioView extends FrameLayout implements View.OnClickListener {
    /**
     * Seek bar positions and both time labels are in whole seconds, derived from the player's
     * millisecond values.
     */
    private TextView tvAudioStartTime,tvAudioTotalTime;
    private ImageView ivAudioResume,ivAudioScale,ivShareHead;
    private ConstraintLayout clPlayAgain;
    private TextThumbSeekBar sbPlayTime;
    private MediaPlayer mediaPlayer;
    private IKnowledge knowledgeListener;
    /**
     * progressFromUser is the last dragged seek bar value in seconds, applied only when the drag
     * ends.
     */
    private int progressFromUser,playStatus;
    /**
     * startTrackingTouch pauses the display refresh during a drag, and playComplete ends the
     * refresh loop.
     */
    private boolean startTrackingTouch,playComplete;
    private TextView tvAudioTitle;
    private String caseType;
    private RKKnowledgeControlView controlView;
    /**
     * These two come from the control view and stay null until initControlView() runs from
     * start().
     */
    private TextView tvAudioMini;
    private ImageView ivResumePause;
    private RKKnowledgeListModel.KnowledgeModel mKnowledgeModel;
    /**
     * caseId is copied from the model's id and sent with ratings, the play-again report and the
     * comment check.
     */
    private String caseId;
    private boolean h5KnowledgeList;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each tick converts the position to seconds, so 125400 ms gives progress 125 and the
            // label "02:05".
            if (msg.what == 233){
                //解决拖动时，进度条有可能会跳动的问题
                if (!startTrackingTouch){
                    sbPlayTime.setProgress(mediaPlayer.getCurrentPosition()/1000);
                    tvAudioStartTime.setText(String.format("%1$02d:%2$02d", mediaPlayer.getCurrentPosition()/1000/60,mediaPlayer.getCurrentPosition()/1000%60));
                }
                // The loop reschedules itself, so it runs until completion, error or destroy()
                // stops it.
                if (!playComplete){
                    handler.sendEmptyMessageDelayed(233, 200);
                }
            }
        }
    };

    public RKAudioView(Context context) {
        this(context, null);
    }

    public RKAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true puts the layout inside this FrameLayout, so later
        // lookups on this view find the same children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_audio, this, true);
        TextView tvClose = rootView.findViewById(R.id.tv_close);
        ivAudioResume = rootView.findViewById(R.id.iv_audio_huge_resume);
        ivAudioScale = rootView.findViewById(R.id.iv_audio_huge_normal);
        tvAudioStartTime = rootView.findViewById(R.id.tv_audio_start_time);
        tvAudioTotalTime = rootView.findViewById(R.id.tv_audio_total_time);
        clPlayAgain = rootView.findViewById(R.id.cl_play_again_panel);
        sbPlayTime = rootView.findViewById(R.id.pb_play_time);
        ivShareHead = (ImageView) findViewById(R.id.iv_share_head);
        tvAudioTitle = (TextView)findViewById(R.id.tv_video_title);
        ivAudioScale.setSelected(true);
        tvClose.setOnClickListener(this);
        ivAudioResume.setOnClickListener(this);
        ivAudioScale.setOnClickListener(this);

        sbPlayTime.setListener(new TextThumbSeekBar.SeekBarTouchListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressFromUser = progress;
            }

            @Override
            public void onStartTrackingTouch() {
                startTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch() {
                // The bar works in seconds and seekTo takes milliseconds, so a drag ending at 90
                // seeks to 90000.
                mediaPlayer.seekTo(progressFromUser*1000);
                startTrackingTouch = false;
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync() in playAudio() ends here, so playback starts as soon as the
                // source is ready.
                mediaPlayerStart();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Setting this flag stops the handler loop after its next tick.
                playComplete = true;
                if(ivResumePause != null){
                    ivResumePause.setSelected(false);
                    ivAudioResume.setSelected(false);
                }
                // A view hidden at completion is made visible again and reports the end and status
                // "2" to the listener.
                if (getVisibility() == GONE){
                    setVisibility(VISIBLE);
                    if (knowledgeListener != null){
                        knowledgeListener.audioPlayEnd();
                        knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, "2");
                    }
                }
                showComment();
                if (null != mKnowledgeModel) {
                    // Status "2" is sent only when the model is not already marked as studied.
                    if (!mKnowledgeModel.isCompleteStudy() && null != knowledgeListener){
                        knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, "2");
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playComplete = true;
                handler.removeMessages(233);
                ivAudioResume.setSelected(false);
                if(ivResumePause != null){
                    ivResumePause.setSelected(false);
                }
                // Returning true marks the error as handled, which keeps the player from also
                // calling the completion listener.
                return true;
            }
        });
    }

    public void start(String caseType, RKKnowledgeListModel.KnowledgeModel knowledgeModel, IKnowledge iKnowledge, RKKnowledgeControlView controlView, boolean h5KnowledgeList) {
        // The view becomes visible before validation, so a null model, an empty media list or a
        // null first entry leaves it shown but with nothing loaded.
        setVisibility(VISIBLE);
        this.mKnowledgeModel = knowledgeModel;
        if (mKnowledgeModel == null){
            return;
        }
        this.caseType = caseType;
        this.knowledgeListener = iKnowledge;
        this.controlView = controlView;
        this.h5KnowledgeList = h5KnowledgeList;
        this.caseId = mKnowledgeModel.getId();
        List<RKKnowledgeListModel.CaseMedia> caseMedias = mKnowledgeModel.getCaseMedias();
        if (null == caseMedias || caseMedias.isEmpty()){
            return;
        }
        // Only the first media entry is played.
        RKKnowledgeListModel.CaseMedia caseMedia = caseMedias.get(0);
        if (caseMedia == null){
            return;
        }

        //加载图片
        GlideLoader.INSTANCE.displayAsBitmap(getContext(), mKnowledgeModel.getCaseAuthorHeaderPic(), ivShareHead, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25), 0, R.drawable.rk_head_logo_circle, true);
        tvAudioTitle.setText(mKnowledgeModel.getCaseTitle());
        clPlayAgain.setOnClickListener(this);
        clPlayAgain.findViewById(R.id.tv_play_again).setOnClickListener(this);
        //控制View显示和隐藏
        ivShareHead.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        tvAudioTitle.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        ivAudioResume.setVisibility(h5KnowledgeList ? VISIBLE : GONE);
        ivAudioScale.setVisibility(h5KnowledgeList ? VISIBLE : GONE);

        playAudio(caseMedia.getMediaLink());
        initControlView();
    }

    private void initControlView() {
        controlView.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        controlView.setCaseType(caseType);
        // Eight visibility values are passed in the order that controlViewStatus expects.
        controlView.controlViewStatus(VISIBLE, VISIBLE, GONE, VISIBLE, VISIBLE, GONE,
                GONE, VISIBLE);
        tvAudioMini = controlView.findViewById(R.id.tv_audio_mini);
        ivResumePause = controlView.findViewById(R.id.iv_resume_pause);
        tvAudioMini.setOnClickListener(this);
        ivResumePause.setOnClickListener(this);
    }

    private void playAudio(String audioUrl) {
        mediaPlayer.setLooping(false);
        try {
            // reset() returns the player to its idle state, which setDataSource requires, so a
            // player that already played can load a new URL.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            playStatus = 500;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            if (knowledgeListener != null){
                knowledgeListener.onExitKnowledgeLibrary();
            }
        } else if (id == R.id.tv_audio_mini || id == R.id.iv_audio_huge_normal) {
            // A visible play-again panel means playback has ended, so these taps are ignored until
            // the user chooses to play again.
            if (isShowComment()) return ;//如果显示再次播放和评论标签的时候，禁用点击事件
            if (knowledgeListener != null){
                knowledgeListener.playAudioMini();
                knowledgeListener.closeKnowledgeContralNotify();
            }

        }else if (id == R.id.iv_resume_pause || id == R.id.iv_audio_huge_resume){
            if (isShowComment()) return ;//如果显示再次播放和评论标签的时候，禁用点击事件
            // The tapped button's selected state means playing, and both play buttons are set
            // together so the two layouts stay in sync.
            if (v.isSelected()){
                ivAudioResume.setSelected(false);
                ivResumePause.setSelected(false);
                mediaPlayer.pause();
            }else {
                ivAudioResume.setSelected(true);
                ivResumePause.setSelected(true);
                mediaPlayerStart();
            }
        }else if (id == R.id.tv_no_help || id == R.id.tv_help) {
            if(knowledgeListener != null){
                // A tap on tv_no_help sends "0" and a tap on tv_help sends "1".
                knowledgeListener.rkGetDoEvaluate(caseId, id == R.id.tv_no_help ? "0" : "1");
            }
            showComment();
        }else if(id == R.id.tv_play_again){
            if(clPlayAgain != null){
                clPlayAgain.setVisibility(GONE);
            }
            // Starting from the completed state plays from the beginning, and the panel is hidden
            // first so the buttons work again.
            mediaPlayerStart();
            KWReportClient.kwSetTrackParamAndReportClickMd("140101", "006", "10001", "", "10003", caseId);
        }
    }

    private void mediaPlayerStart() {
        playComplete = false;
        // getDuration() is valid only once the player is prepared, and this method runs from
        // onPrepared, on resume or on play-again.
        int allSecond = mediaPlayer.getDuration() / 1000;
        // On a resume the bar briefly shows 0, but the handler message sent below corrects it to
        // the current position at once.
        sbPlayTime.setProgress(0);
        sbPlayTime.setMax(allSecond);
        tvAudioTotalTime.setText(String.format("%1$02d:%2$02d", allSecond/60,allSecond%60));
        ivResumePause.setSelected(true);
        ivAudioResume.setSelected(true);
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.sendEmptyMessage(233);
        }
    }

    public boolean isShowComment() {
        // A null panel counts as not showing.
        return clPlayAgain != null && clPlayAgain.getVisibility() == VISIBLE;
    }

    private void showComment() {
        // Without an id the rating cannot be checked, so only the panel is shown, after a toast
        // saying the id is empty.
        if(caseId == null){
            Toast.makeText(getContext(), "知识id为空", Toast.LENGTH_SHORT).show();
            clPlayAgain.setVisibility(VISIBLE);
            return;
        }
        // The panel becomes visible in every branch, and the dialog opens only when the listener
        // reports getEvaluateStatus true for this id.
        if(knowledgeListener != null && knowledgeListener.getEvaluateStatus(caseId)){
            clPlayAgain.setVisibility(VISIBLE);
            RKKnowledgeCommentDialog.getInstance(R.string.comment_title, R.string.comment_helping, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(knowledgeListener != null){
                        knowledgeListener.rkGetDoEvaluate(caseId, "1");
                    }
                }
            }, R.string.comment_no_help, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(knowledgeListener != null){
                        knowledgeListener.rkGetDoEvaluate(caseId, "0");
                    }
                }
            }).show(((KidBaseActivity)getContext()).getSupportFragmentManager(), null);
        }else{
            clPlayAgain.setVisibility(VISIBLE);
        }
    }

    public void onPause() {
        // pause() throws IllegalStateException in some player states, so failures are logged
        // instead of rethrown.
        try {
            mediaPlayer.pause();
            // The null check confirms initControlView() has run, and ivAudioResume is set from
            // initView() by then.
            if(ivResumePause != null){
                ivResumePause.setSelected(false);
                ivAudioResume.setSelected(false);
            }
        } catch (Exception e) {
            Log.e("audio", "audio pause失败");
        }
    }

    public void destroy() {
        setVisibility(GONE);
        sbPlayTime.setProgress(0);
        // Removing message 233 stops the refresh loop even though playComplete is left unchanged.
        handler.removeMessages(233);
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
        }catch (Exception e){
            // If pause or stop throws, reset() returns the player to idle so a later start() can
            // call setDataSource.
            mediaPlayer.reset();
        }
        if(tvAudioMini != null){
            // The control view's buttons are detached so they stop calling back into this view
            // after it is destroyed.
            tvAudioMini.setOnClickListener(null);
            ivResumePause.setOnClickListener(null);
        }
        if(clPlayAgain != null){
            clPlayAgain.setVisibility(GONE);
        }
    }

}
