/*
 * Shows an AI audio message bubble with an icon, title, text, duration and play control, and
 * drives playback through the shared audio player. setMessage binds the body fields, sizes a
 * spacer from the clip length, and schedules an icon refresh. A tap on the content toggles
 * playback by comparing the player's current track with this message's web URL under a fixed
 * business key. Playing a received message that is not yet marked played records it through the
 * adapter callback and refreshes the status views. Subclasses choose the animated and stopped
 * speaker drawables.
 */
package com.quarinex.kidim.bi.ai.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.globalview.KWAudioGlobalViewManager;
import com.quarinex.audio.model.Music;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.msgbody.KWAIChatAudioMsgBody;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.chat.ChatBubbleView;

import java.util.ArrayList;
import java.util.List;

public abstract class KWIMAIChatAudioView extends ChatBubbleView {

    private ImageView imgPlay;
    private TextView txtDuration;
    private ProgressBar barDownload;
    private View spaceView;
    /**
     * Pixel unit for the duration spacer, read in initData; it stays 0 until then, and that
     * collapses every spacer to zero width.
     */
    private int spaceStep;

    private ImageView aicallIconIV;
    private TextView aiCallTitleTv;
    private TextView aiCallMsgTv;
    private View aiAudioGoMoreView;
    private View aiAudioStatusIV;
    private TextView shoutingTv;

    public KWIMAIChatAudioView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    public KWIMAIChatAudioView(Context context) {
        super(context);
    }

    public KWIMAIChatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        imgPlay = findViewById(R.id.chat_img_audio);
        txtDuration = findViewById(R.id.chat_tv_duration);
        barDownload = findViewById(R.id.chat_audio_progressbar);
        spaceView = findViewById(R.id.chat_tv_duration_space);

        aicallIconIV = findViewById(R.id.aicallIconIV);
        aiCallTitleTv = findViewById(R.id.aiCallTitleTv);
        aiCallMsgTv = findViewById(R.id.aiCallMsgTv);
        aiAudioGoMoreView = findViewById(R.id.aiAudioGoMoreView);
        aiAudioStatusIV = findViewById(R.id.aiAudioStatusIV);
        shoutingTv = findViewById(R.id.shoutingTv);

        clearChatViewBg();

    }

    @Override
    protected void initData() {
        super.initData();
        spaceStep = getResources().getDimensionPixelSize(R.dimen.chat_audio_width_step);
    }

    @Override
    protected void onRealContentSingleClick(View v) {
        playAudio();
    }

    @Override
    public void setMessage(int position, IChatMsg chatMsg) {
        super.setMessage(position, chatMsg);
        // The cast requires every message bound to this view to carry a KWAIChatAudioMsgBody; any
        // other body type throws ClassCastException.
        final KWAIChatAudioMsgBody chatMsgBody = (KWAIChatAudioMsgBody) this.chatMsg.getChatMsgBody();
        KWIMImageLoadUtils.glideDisplayImage(aicallIconIV, chatMsgBody.iconImg);
        aiCallTitleTv.setText(chatMsgBody.title);
        aiCallMsgTv.setText(chatMsgBody.message);

        // A new listener replaces the old one on every bind, so a recycled view always opens the
        // morelink of the message it currently shows. chatMsgBody is final so the anonymous class
        // can capture it.
        aiAudioGoMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMStatistics.kwTrackPageOnClick("200100");
                KWIMRouter.kwOpenRouter(mActivity, chatMsgBody.morelink);
            }
        });

        setDurationText(chatMsgBody);
        setSpaceWidth(chatMsgBody.length);
        setPlayImage();
        setDownloadStatus();
    }

    @Override
    protected void reSend() {
        chatMsg.setProgress(0);
        super.reSend();
    }

    /**
     * Returns true only when all of these hold: a current Music exists, the player reports playing
     * or really playing, the track's business key is kw_audio_notification_busi_2, and its path
     * equals the body's web URL. A null chatMsg, null body or any mismatch returns false.
     */
    private boolean kwAIIsPlaying() {
        Music music = KWAudioApi.getPlayMusic();
        if (null != chatMsg && null != music) {
            if (KWAudioApi.isPlaying() || KWAudioApi.isRealPlaying()) {
                KWAIChatAudioMsgBody chatMsgBody = (KWAIChatAudioMsgBody) chatMsg.getChatMsgBody();
                if (null != chatMsgBody) {
                    if (TextUtils.equals("kw_audio_notification_busi_2", music.getBusiKey())) {
                        if (TextUtils.equals(chatMsgBody.getWebUrl(), music.getPath())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a one-item playlist whose path and business key are the values kwAIIsPlaying checks,
     * so a later tap recognises this track as playing. The message text becomes the title, the
     * title becomes the artist, and the duration is the raw length. Playback starts at index 0,
     * and the same Music is passed to the global audio view manager.
     */
    private void kwAIPlayAudio() {
        KWAIChatAudioMsgBody chatMsgBody = (KWAIChatAudioMsgBody) chatMsg.getChatMsgBody();
        if (null != chatMsgBody) {
            Music music = new Music();
            music.setPath(chatMsgBody.webUrl);
            music.setBusiKey("kw_audio_notification_busi_2");
            music.setTitle(chatMsgBody.message);
            music.setDuration(chatMsgBody.length);
            music.setCoverPath(chatMsgBody.icon);
            music.setType(1);
            music.setArtist(chatMsgBody.title);
            List<Music> list = new ArrayList<>();
            list.add(music);
            KWAudioApi.setAndPlay(list, 0);
            KWAudioGlobalViewManager.getInstance().kwAddMusicViewDirect(mActivity, music);
        }
    }

    private void kwStopPlayAudio() {
        KWAudioApi.stop();
    }

    /**
     * Acts as a toggle. If this message is already playing, it stops the animation, swaps in the
     * stopped icon, stops the player and sets the play prompt. Otherwise it tracks a click with
     * the title text, sets the stop prompt and starts playback.
     */
    protected void playAudio() {
        if (kwAIIsPlaying()) {
            stopPlayAnimation(imgPlay.getDrawable());
            imgPlay.setImageResource(getStopDrawable());
            kwStopPlayAudio();
            shoutingTv.setText(R.string.im_ai_click_play);
        } else {
            KWIMStatistics.kwTrackPageOnClick("200098", aiCallTitleTv.getText().toString());
            shoutingTv.setText(R.string.im_ai_stop_play);
            kwAIPlayAudio();
            // Only channel-0 messages whose received status is not yet 2 are updated. Status 2 is
            // the value this view writes on play and checks in setDownloadStatus, so replaying a
            // message does not write the status again.
            if (chatMsg.getMsgChannel() == 0 && chatMsg.getMsgReceivedStatus() != 2) {
                chatMsg.setMsgReceivedStatus(2);
                updateStatus2MessageDB();
            }
        }
    }

    /**
     * 设置语音文字描述
     */
    private void setDurationText(KWAIChatAudioMsgBody chatMsgBody) {
        // The length is in milliseconds and is truncated to whole seconds, so 15800 shows as 15".
        int length = chatMsgBody.length / 1000;
        txtDuration.setText(length + "\"");
    }

    /**
     * The spacer grows with clip length. Up to 2 s its width is 0. From 3 to 9 s it adds half a
     * step for each second beyond 2. From 10 s on it starts at one step plus seven half-steps and
     * adds a full step for each further complete 10 s. With spaceStep 20, a 5 s clip gives 30 px,
     * a 10 s clip gives 90 px, and a 25 s clip gives 110 px.
     */
    protected void setSpaceWidth(int duration) {
        if (null != spaceView) {
            int seconds = duration / 1000;
            int widthpx;
            if (seconds <= 2) {
                widthpx = spaceStep * 0;
            } else if (seconds < 10) {
                int step = spaceStep / 2;
                widthpx = step * (seconds - 2);
            } else {
                int step = spaceStep / 2;
                //10"对应的间隔值
                //每10"为一个区间，同一区间间距保持不变
                widthpx = spaceStep * 1 + step * 7 + spaceStep * ((seconds - 10) / 10);
            }
            final ViewGroup.LayoutParams lp;
            // With no layout params yet, new LinearLayout params with wrap_content height are
            // created. Otherwise the existing params are reused and only their width changes.
            // setLayoutParams runs in both cases so the new width takes effect.
            if (null == spaceView.getLayoutParams()) {
                lp = new LinearLayout.LayoutParams(widthpx, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = spaceView.getLayoutParams();
                if (lp.width != widthpx) {
                    lp.width = widthpx;
                }
            }
            spaceView.setLayoutParams(lp);
        }
    }

    /**
     * On channel 1 the download bar shows only for attachment status 1 or 2. On any other channel
     * the status area and status icon stay visible until the received status becomes 2, and the
     * sending bar is hidden. The download bar is invisible in both of those branches.
     */
    protected void setDownloadStatus() {
        if (this.chatMsg.getMsgChannel() == 1) {
            if (this.chatMsg.getAttachmentStatus() == 1 || this.chatMsg.getAttachmentStatus() == 2) {
                this.barDownload.setVisibility(View.VISIBLE);
            } else {
                this.barDownload.setVisibility(View.INVISIBLE);
            }
        } else {
            if (2 != this.chatMsg.getMsgReceivedStatus()) {
                aiAudioStatusIV.setVisibility(View.VISIBLE);
                barSending.setVisibility(View.GONE);
                this.statusLayout.setVisibility(View.VISIBLE);
                this.barDownload.setVisibility(View.INVISIBLE);
            } else {
                aiAudioStatusIV.setVisibility(View.GONE);
                this.statusLayout.setVisibility(View.INVISIBLE);
                this.barDownload.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置播放样式 小喇叭还是播放样式
     */
    private void setPlayImage() {
        // Waits 500 ms and then shows either the animated icon with the stop label or the stopped
        // icon with the play label. kwAIIsPlaying reads chatMsg only when the runnable runs, so it
        // checks whichever message is bound at that moment.
        imgPlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (kwAIIsPlaying()) {
                    startPlayImage();
                } else {
                    stopPlayImage();
                }
            }
        }, 500);
    }

    private void startPlayImage() {
        shoutingTv.setText(R.string.im_ai_stop_play);
        // The resource is set first and then read back, so the animation that starts is the one
        // just inflated.
        imgPlay.setImageResource(getAnimationDrawable());
        startPlayAnimation(imgPlay.getDrawable());
    }

    private void stopPlayImage() {
        shoutingTv.setText(R.string.im_ai_click_play);
        // The current drawable is stopped before it is replaced; once it has been swapped out it
        // can no longer be reached to stop it.
        stopPlayAnimation(imgPlay.getDrawable());
        imgPlay.setImageResource(getStopDrawable());
    }

    protected abstract int getAnimationDrawable();

    protected abstract int getStopDrawable();

    /**
     * Drawables that are not AnimationDrawable are ignored. The start call is posted to imgPlay's
     * queue, so it runs on the UI thread after the current work.
     */
    protected void startPlayAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            imgPlay.post(new Runnable() {

                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }

    protected void stopPlayAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            imgPlay.post(new Runnable() {

                @Override
                public void run() {
                    animationDrawable.stop();
                }
            });
        }
    }

    /**
     * Does nothing if there is no adapter or no chat view callback. Otherwise it asks the callback
     * to mark this message as played and redraws the status views, which now read received status
     * 2.
     */
    protected void updateStatus2MessageDB() {
        if (this.adapter != null && this.adapter.getChatViewCallback() != null) {
            this.adapter.getChatViewCallback().markAudioMsgPlayed(this.chatMsg);
            setDownloadStatus();
        }
    }

}
