/*
 * A custom ViewGroup that shows a cover image over a Tencent VOD player surface, with overlay
 * controls for progress, time, voice, share, exit and window size. Playback state lives in
 * videoStatue and mPlayerOn. videoStatue is 0 before any start, then one of the VideoStatus
 * values; mPlayerOn records whether the caller wants the video on. Public entry points such as
 * setCoverAndVideoUrl, setSeek, checkNetwork and the click handler lead into paired
 * onXPlayer/onXView methods, which drive the player and switch overlay visibility together. The
 * player is created lazily on the first start, and its progress and first-frame events update the
 * bars, time labels, cover and mute state. A Handler message hides the controls three seconds
 * after they are shown, and onDestroy stops the player and drops the callbacks.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.model.SimpleLabelModel;
import com.quarinex.kwmodelvideoandimage.util.Constants;
import com.quarinex.kwmodelvideoandimage.util.Util;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Children are measured and placed by the custom onMeasure/onLayout below, which read the nested
 * MarginLayoutParams gravity; one click listener serves every overlay control and dispatches on
 * view id.
 */
public class B2CVideo extends ViewGroup implements View.OnClickListener {

    private LayoutInflater inflater;
    private ImageView ivNormalVoice, ivTinyVoice;
    private ImageView ivNormalShare;
    private View progressAndTimeView;
    private View normalVoiceShareCloseView;
    private View tinyVoiceAndCloseView;
    private ProgressBar videoLoadingView;
    private TXCloudVideoView mTXCloudVideoView;
    private KwPicWithLabelView coverView;
    private TXVodPlayer mLivePlayer;
    private String mCoverUrl;
    private SeekBar mSeekBar;
    private ProgressBar mFullSeekBar;
    private ImageView videoPlayBtn;
    /**
     * Set by checkedMutePlay and cleared on the first decoded frame, so a muted start forces mute
     * exactly once, after the global mute setting has been applied.
     */
    private boolean isFromShopFirst = false;
    private TextView mTextStart;
    private TextView mTextDuration;
    /**
     * Static, so once the user accepts the non-Wi-Fi dialog, later plays in any instance skip the
     * dialog while the class stays loaded.
     */
    private static boolean allowPlayNonWifi;
    /**
     * 0 means nothing has been started yet; otherwise it holds one of LOADING, PLAYING, PAUSE or
     * END, and nearly every control path branches on it.
     */
    private int videoStatue;
    /**
     * Caller-facing "should be playing" flag; playingVideo only resumes when it is true, and user
     * pause or exit clears it.
     */
    private boolean mPlayerOn;
    private TextView tvExitVideo;
    private OnCommonClickListener videoClickListener;
    public interface WindowMode {
        int MODE_NORMAL_WINDOW = 1;
        int MODE_TINY_WINDOW = 2;
        int MODE_HUGE_WINDOW = 3;
    }

    private int mode = WindowMode.MODE_NORMAL_WINDOW;
    private VideoWindow mVideoWindow;
    /**
     * Used as the Message.what both when posting and when cancelling the delayed hide, so both
     * sides must use this same value.
     */
    private static int mHideFlags = 300;
    /**
     * Holds PAUSE when a start should stop on its first frame instead of playing; the first-frame
     * event consumes it, and onStopView resets it so a stale request never carries over.
     */
    private int nextVideoStatue;
    private ImageView scaleNarrowLarge;
    private ImageView coverViewPic;
    private boolean showScaleImage;
    private String mVideoUri;
    /**
     * Last position, in seconds, reported by a progress event; reset to 0 when playback ends or
     * setSeek receives the END sentinel.
     */
    private int mVideoPlayProgress;
    private int coverImageBg;

    public B2CVideo(Context context) {
        this(context, null);
    }

    public B2CVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The init calls run in this order so the inflated video layout becomes the first child and
     * each overlay is added on top of it. initProgressAndTime already calls setSeekBarVisible
     * before initFullProgressBar creates mFullSeekBar, so the null check in setSeekBarVisible is
     * required.
     */
    public B2CVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.B2cVideo);
        int videoBg = types.getInt(R.styleable.B2cVideo_video_bg, 0);
        showScaleImage = types.getBoolean(R.styleable.B2cVideo_show_scale_image, true);
        coverImageBg = types.getInt(R.styleable.B2cVideo_cover_image_bg, 0);
        types.recycle();
        // The attribute value is resolved as a colour resource id; 0 keeps the default background.
        if (videoBg != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), videoBg));
        }
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initCoverImage();   // init top image
        initProgressAndTime();   // init seekbar
        initFullProgressBar();   // init line progress bar
        initNormalVoiceAndShareAndCloseBtn();   // init share, voice, close btn
        initTinyVoiceAndCloseBtn();   // init voice, close btn
    }

    private void initCoverImage() {

        // Inflating with this as root attaches the layout's views directly as children of this
        // ViewGroup; coverViewPic is looked up inside coverView, not in the root.
        View view = inflater.inflate(R.layout.media_b2c_video, this);
        mTXCloudVideoView = (TXCloudVideoView) view.findViewById(R.id.video_view);
        coverView = (KwPicWithLabelView) view.findViewById(R.id.video_cover_view);
        coverViewPic = (ImageView) coverView.findViewById(R.id.main_iv);
        videoPlayBtn = (ImageView) view.findViewById(R.id.video_play_btn);
        videoLoadingView = (ProgressBar) view.findViewById(R.id.video_loading);
        // Here the attribute is applied as a raw colour int, whereas setCoverAndVideoUrl resolves
        // its coverImageBg argument as a colour resource id.
        if (coverImageBg != 0) {
            coverViewPic.setBackgroundColor(coverImageBg);
        }
        videoPlayBtn.setOnClickListener(this);
        mTXCloudVideoView.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child is measured against this view's own size from its layout params;
        // super.onMeasure then sets this view's size from the incoming specs.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams laParams = child.getLayoutParams();
            int hm = 0, vm = 0;
            if (laParams instanceof MarginLayoutParams) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) laParams;
                hm = layoutParams.leftMargin + layoutParams.rightMargin;
                vm = layoutParams.topMargin + layoutParams.bottomMargin;
            }
            int widthSpec = 0, heightSpec = 0;
            // A positive pixel size becomes EXACTLY that size, MATCH_PARENT becomes EXACTLY the
            // parent size, and WRAP_CONTENT becomes AT_MOST the parent size. For example, a
            // wrap-content child in a 1080px-wide parent gets AT_MOST 1080; any other value leaves
            // the spec at 0.
            if (laParams.width > 0) {
                widthSpec = MeasureSpec.makeMeasureSpec(laParams.width, MeasureSpec.EXACTLY);
            }
            if (laParams.width == LayoutParams.MATCH_PARENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            } else if (laParams.width == LayoutParams.WRAP_CONTENT) {
                widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            }
            if (laParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(laParams.height, MeasureSpec.EXACTLY);
            } else if (laParams.height == LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (laParams.height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            }
            child.measure(widthSpec - hm, heightSpec - vm);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed by gravity only when they carry MarginLayoutParams; any other child
        // stays at 0,0.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childLeft = 0, childTop = 0;
            ViewGroup.LayoutParams laParams = child.getLayoutParams();
            if (laParams instanceof MarginLayoutParams) {
                MarginLayoutParams la = (MarginLayoutParams) laParams;
                // only RIGHT and BOTTOM are honoured, anything else falls back to the leading margins
                int h = la.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int v = la.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                switch (h) {
                    case Gravity.RIGHT:
                        // Right-aligned example: parent 1080px, child 100px, rightMargin 36px
                        // gives childLeft = 1080 - 100 - 36 = 944.
                        childLeft = getMeasuredWidth() - child.getMeasuredWidth() - la.rightMargin;
                        break;
                    case Gravity.LEFT:
                    default:
                        childLeft = la.leftMargin;
                        break;
                }
                switch (v) {
                    case Gravity.BOTTOM:
                        // Bottom-aligned children, such as the 40dp control strip and the line
                        // progress bar, end up flush with the bottom edge minus their bottom
                        // margin.
                        childTop = getMeasuredHeight() - child.getMeasuredHeight() - la.bottomMargin;
                        break;
                    case Gravity.TOP:
                    default:
                        childTop = la.topMargin;
                        break;
                }
            }
            // The video surface is always pinned to the top-left at its measured size, whatever
            // its gravity or margins.
            if (child instanceof TXCloudVideoView) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            } else {
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());

            }
        }
    }

    /**
     * Called only from onStartPlayer(int), when no player exists yet. It binds the player to the
     * surface and caches at most two items under the app's external files "video/" folder. The
     * listener below feeds all later UI changes.
     */
    private void initPlayerView() {
        mLivePlayer = new TXVodPlayer(getContext());
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        TXVodPlayConfig vodPlayConfig = new TXVodPlayConfig();
        vodPlayConfig.setCacheFolderPath(KWFileUtils.getExternalFilesPath(getContext()) + "video/");
        vodPlayConfig.setMaxCacheItems(2);
        mLivePlayer.setConfig(vodPlayConfig);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Progress values are whole seconds; for example, progress 125 is formatted as 2
                // and 5 through the video_time string, for both the current time and the duration
                // labels.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {  // play progress
                    int progress = param.getInt("EVT_PLAY_PROGRESS");
                    int duration = param.getInt("EVT_PLAY_DURATION");
                    int playable = param.getInt("EVT_PLAY_DURATION");
                    // A cover URL from the event is taken only when the caller supplied none.
                    if (mCoverUrl == null) {
                        mCoverUrl = param.getString("EVT_PLAY_COVER_URL");
                    }
                    mVideoPlayProgress = progress;
                    if (mSeekBar != null) {
                        mSeekBar.setProgress(progress);
                        mSeekBar.setSecondaryProgress(playable);
                    }
                    if (mFullSeekBar != null) {
                        mFullSeekBar.setProgress(progress);
                    }
                    if (mTextStart != null) {
                        mTextStart.setText(String.format(getContext().getString(R.string.video_time),
                                progress / 60, progress % 60));
                    }
                    if (mTextDuration != null) {
                        mTextDuration.setText(String.format(getContext().getString(R.string.video_time),
                                duration / 60, duration % 60));
                    }
                    // The max is refreshed on every progress event, so the bars follow the
                    // duration the player reports.
                    if (mSeekBar != null) {
                        mSeekBar.setMax(duration);
                    }
                    if (mFullSeekBar != null) {
                        mFullSeekBar.setMax(duration);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {  // first frame received
                    // The first decoded frame ends LOADING: the cover and spinner go away. A
                    // pending pause request then pauses immediately; otherwise the state becomes
                    // PLAYING.
                    coverView.setVisibility(View.GONE);
                    videoLoadingView.setVisibility(GONE);
                    if (nextVideoStatue == VideoStatus.PAUSE) {
                        nextVideoStatue = 0;
                        onPausePlayer();
                    } else {
                        videoPlayBtn.setImageResource(R.drawable.special_video_pause_btn);
                        videoStatue = VideoStatus.PLAYING;
                        mFullSeekBar.setVisibility(VISIBLE);
                    }
                    // The shared mute setting is applied first; a muted start requested through
                    // checkedMutePlay then overrides it to muted for this one start.
                    controlVideoSwitch();
                    if (isFromShopFirst) {  // a muted start stays muted on its first frame
                        ivNormalVoice.setSelected(true);
                        ivTinyVoice.setSelected(true);
                        mLivePlayer.setMute(true);
                        isFromShopFirst = false;
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {  // play end
                    // On end, the position resets and a tiny window returns to normal before
                    // onStopPlayer restores the cover and play button.
                    mVideoPlayProgress = 0;
                    mPlayerOn = false;
                    if (mode == WindowMode.MODE_TINY_WINDOW) {
                        switchWindowMode(WindowMode.MODE_NORMAL_WINDOW);
                    }
                    onStopPlayer();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    private void initProgressAndTime() {
        // The control strip is 40dp tall, spans the full width and sits at the bottom; it starts
        // hidden.
        this.progressAndTimeView = inflater.inflate(R.layout.media_b2c_video_progress_and_time, this, false);
        MarginLayoutParams layoutParams = new MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._40));
        layoutParams.gravity = Gravity.BOTTOM;
        progressAndTimeView.setLayoutParams(layoutParams);
        addView(progressAndTimeView);
        mSeekBar = (SeekBar) progressAndTimeView.findViewById(R.id.seek_bar);
        mTextStart = (TextView) progressAndTimeView.findViewById(R.id.start_time);
        mTextDuration = (TextView) progressAndTimeView.findViewById(R.id.time_duration);
        scaleNarrowLarge = (ImageView) progressAndTimeView.findViewById(R.id.scale_narrow_large);
        scaleNarrowLarge.setImageResource(showScaleImage ? R.drawable.video_scale_large : R.drawable.media_narrow_normal);
        scaleNarrowLarge.setOnClickListener(this);
        setSeekBarVisible(View.GONE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLivePlayer == null) {
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void showShareBtn(boolean showShare) {
        // A null check keeps this callable at any time; the share button is created in the
        // constructor.
        if (null != ivNormalShare) {
            ivNormalShare.setVisibility(showShare ? VISIBLE : GONE);
        }
    }

    private void initFullProgressBar() {
        // The thin line bar is what shows progress while the full controls are hidden; it stays
        // invisible until playback starts.
        View fullProgressView = inflater.inflate(R.layout.media_b2c_video_full_progress_bar, this, false);
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        fullProgressView.setLayoutParams(layoutParams);
        addView(fullProgressView);
        mFullSeekBar = (ProgressBar) fullProgressView.findViewById(R.id.full_seek_bar);
        mFullSeekBar.setVisibility(View.INVISIBLE);
    }

    // init share, voice, close btn
    private void initNormalVoiceAndShareAndCloseBtn() {
        normalVoiceShareCloseView = inflater.inflate(R.layout.media_normal_voice_share_close, this, false);
        addView(normalVoiceShareCloseView);
        // The voice/share/exit column is right-aligned and inset 72dp from the top and 59dp from
        // the bottom; it starts hidden and is shown on pause or tap in normal mode.
        MarginLayoutParams layoutParams = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.MATCH_PARENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen._72);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen._59);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen._12);
        layoutParams.gravity = Gravity.RIGHT;
        normalVoiceShareCloseView.setLayoutParams(layoutParams);
        normalVoiceShareCloseView.setVisibility(GONE);
        tvExitVideo = (TextView) normalVoiceShareCloseView.findViewById(R.id.tv_exit_video);
        ivNormalShare = (ImageView) normalVoiceShareCloseView.findViewById(R.id.iv_normal_share);
        ivNormalVoice = (ImageView) normalVoiceShareCloseView.findViewById(R.id.iv_normal_voice);
        ivNormalVoice.setOnClickListener(this);
        tvExitVideo.setOnClickListener(this);
        ivNormalShare.setOnClickListener(this);
    }

    // init voice,close btn
    private void initTinyVoiceAndCloseBtn() {
        // No MarginLayoutParams are set on this view, so onLayout leaves it at the top-left
        // corner.
        tinyVoiceAndCloseView = inflater.inflate(R.layout.media_tiny_voice_close_layout, this, false);
        addView(tinyVoiceAndCloseView);
        tinyVoiceAndCloseView.setVisibility(GONE);
        ivTinyVoice = (ImageView) tinyVoiceAndCloseView.findViewById(R.id.iv_tiny_voice);
        ivTinyVoice.setOnClickListener(this);
        tinyVoiceAndCloseView.findViewById(R.id.iv_tiny_close).setOnClickListener(this);
    }

    public void setVideoBg(int bgColor) {
        // bgColor is a colour resource id, not a colour value.
        this.setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
    }

    public void setCoverAndVideoUrl(String coverUrl, String videoUrl, int coverImageBg, int seek, boolean isFull, boolean isShowPlay) {
        // Binding the same non-empty URL again returns early, so repeated binds do not restart
        // playback.
        if (!TextUtils.isEmpty(mVideoUri) && TextUtils.equals(mVideoUri, videoUrl)) {
            return;
        }
        mCoverUrl = coverUrl;
        mVideoUri = videoUrl;
        if (coverImageBg != 0) {
            coverViewPic.setBackgroundColor(ContextCompat.getColor(getContext(), coverImageBg));}
        Glide.with(getContext()).load(coverUrl).into(coverViewPic);
        // For example, seek 0 with isShowPlay false only shows the cover. Seek 30 with isFull true
        // but isShowPlay false starts loading at 30s and pauses on the first frame.
        mPlayerOn = isFull;
        onStartPlayer(seek, isFull && isShowPlay);
    }

    public void setCornerMarker(SimpleLabelModel cornerMarker) {
        if (coverView != null) {
            coverView.setCornerMarker(cornerMarker);
        }
    }

    public void setCoverAndVideoUrl(String coverUrl, String videoUrl, int coverImageBg, int seek, boolean isFull, boolean isShowPlay, int windowMode) {
        // Any value above zero other than END means the player is loading, playing or paused; in
        // these states this overload only stops the video and ignores the new URLs.
        if (videoStatue > 0 && videoStatue != VideoStatus.END) {
            // The video is stopped so a later call, with the state now END, can bind the new URLs.
            mPlayerOn = false;
            onStopPlayer();
            return;
        }
        setCoverAndVideoUrl(coverUrl, videoUrl, coverImageBg, seek, isFull, isShowPlay);
    }

    public void setSeek(int seek, boolean isShowImages, boolean isFull, int windowMode) {
        mPlayerOn = isFull;
        // The END status value doubles as a seek sentinel meaning "stop and reset to the start".
        if (seek == VideoStatus.END) {
            mVideoPlayProgress = 0;
            onStopView();
            return;
        }
        // When idle or ended, a fresh start is made; otherwise the position is moved and playback
        // is resumed only when both flags are true.
        if (videoStatue == 0 || videoStatue == VideoStatus.END) {
            onStartPlayer(windowMode, isShowImages && isFull);
        } else {
            seekViewProgress(windowMode);
            if (isShowImages && isFull) {
                onResumeView();
                controlVideoSwitch();
            }
        }
    }

    private void seekViewProgress(int seek) {
        // Does nothing before the player exists; otherwise it jumps and updates both bars and the
        // start label in seconds.
        if (mLivePlayer != null) {
            mLivePlayer.seek(seek);
            if (mFullSeekBar != null) {
                mFullSeekBar.setProgress(seek);
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(seek);
            }
            if (mTextStart != null) {
                mTextStart.setText(String.format(getContext().getString(R.string.video_time),
                        seek / 60, seek % 60));
            }
        }
    }

    public int getPlayStatus() {
        return videoStatue;
    }

    public boolean getPlayerOn() {
        return mPlayerOn;
    }

    public int getSeekProgress() {
        return mVideoPlayProgress;
    }

    public void playingVideo() {
        // When the caller has not turned the player on, it reports the current paused or stopped
        // state to the listener instead of playing.
        if (!mPlayerOn) {
            controlProductView();
            return;
        }
        if (videoStatue != VideoStatus.PLAYING) {
            onResumeView();
        }
    }

    public void pauseVideo() {
        // An ended video is left alone, so pausing it triggers no listener callback.
        if (videoStatue == VideoStatus.END) {
            return;
        }
        onPausePlayer();
    }

    private void controlProductView() {
        if (videoListener == null) {
            return;
        }
        // PAUSE reports onPausePlay, and END or never-started reports onStopPlay; LOADING and
        // PLAYING report nothing.
        switch (videoStatue) {
            case VideoStatus.PAUSE:
                videoListener.onPausePlay();
                break;
            case VideoStatus.END:
            case 0:
                videoListener.onStopPlay();
                break;
            default:
                break;
        }
    }

    private void onStartPlayer(int seek, boolean isShowImage) {
        // A negative seek is ignored. Seek 0 without showing playback only reveals the cover. Any
        // other case starts the player, and when not showing it queues a pause for the first
        // frame.
        if (seek < 0) {
            return;
        }
        if (seek == 0 && !isShowImage) {
            coverView.setVisibility(View.VISIBLE);  // show cover image
            return;
        }
        if (seek >= 0) {
            onStartPlayer(seek);
            coverView.setVisibility(View.GONE);
            if (!isShowImage) {
                nextVideoStatue = VideoStatus.PAUSE;
            }
        }
    }

    private void onStartPlayer(int seek) {
        // Starts only from idle or ended. It stays LOADING until the first-frame event, keeping
        // all controls hidden meanwhile; the pause icon is preset for when playback begins.
        if (videoStatue == 0 || videoStatue == VideoStatus.END) {
            if (mLivePlayer == null) {
                initPlayerView();
            }
            mLivePlayer.startPlay(mVideoUri);
            if (seek != 0) {
                mLivePlayer.seek(seek);
            }
            videoLoadingView.setVisibility(View.VISIBLE);
            videoStatue = VideoStatus.LOADING;
            setSeekBarVisible(View.GONE);
            mFullSeekBar.setVisibility(View.GONE);
            videoPlayBtn.setVisibility(View.GONE);
            videoPlayBtn.setImageResource(R.drawable.special_video_pause_btn);
            if (this.videoListener != null) {
                this.videoListener.onStart();
            }
        }
    }

    // resume player unless it is already playing
    private void onResumePlayer() {
        // Both resume paths end in onResumeView, which needs an existing player.
        if (videoStatue != VideoStatus.PLAYING) {
            onResumeView();
        }
    }

    private void onResumeView() {
        // Resuming hides the cover and every overlay except the thin line bar, and reports
        // onResumePlay.
        if (mLivePlayer != null) {
            mLivePlayer.resume();
            videoStatue = VideoStatus.PLAYING;
            mFullSeekBar.setVisibility(View.VISIBLE);
            normalVoiceShareCloseView.setVisibility(View.GONE);
            setSeekBarVisible(View.GONE);
            coverView.setVisibility(GONE);
            videoPlayBtn.setImageResource(R.drawable.special_video_pause_btn);
            videoPlayBtn.setVisibility(GONE);
            if (this.videoListener != null) {
                this.videoListener.onResumePlay();
            }
        }
    }

    // pause player
    private void onPausePlayer() {
        if (videoStatue != VideoStatus.PAUSE) {
            onPauseView();
        }
    }

    private void onPauseView() {
        if (mLivePlayer != null) {
            // Pausing shows the controls and the start icon; the voice/share/exit column appears
            // only in normal window mode. The auto-hide is then scheduled, so the controls and
            // play button disappear again after three seconds.
            mLivePlayer.pause();
            setSeekBarVisible(View.VISIBLE);
            videoStatue = VideoStatus.PAUSE;
            videoPlayBtn.setImageResource(R.drawable.special_video_start_btn);
            videoPlayBtn.setVisibility(VISIBLE);
            if (mode == WindowMode.MODE_NORMAL_WINDOW) {
                normalVoiceShareCloseView.setVisibility(VISIBLE);
            }

            sendMessageDelay();
            if (this.videoListener != null) {
                this.videoListener.onPausePlay();
            }
        }
    }

    // stop player
    public void onStopPlayer() {
        // Idempotent: an already ended video is not stopped twice and reports onStopPlay only
        // once.
        if (videoStatue != VideoStatus.END) {
            onStopView();
        }
    }

    private void onStopView() {
        // Stopping requires an existing player. It resets the bars, hides every overlay and shows
        // the cover and start icon again.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            videoStatue = VideoStatus.END;
            nextVideoStatue = 0;
            videoLoadingView.setVisibility(GONE);
            mSeekBar.setProgress(0);
            mFullSeekBar.setProgress(0);
            videoPlayBtn.setImageResource(R.drawable.special_video_start_btn);
            tinyVoiceAndCloseView.setVisibility(GONE);
            setSeekBarVisible(View.GONE);
            mFullSeekBar.setVisibility(View.GONE);
            videoPlayBtn.setVisibility(VISIBLE);
            normalVoiceShareCloseView.setVisibility(GONE);
            coverView.setVisibility(View.VISIBLE);  // show cover image
            if (this.videoListener != null) {
                this.videoListener.onStopPlay();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both voice buttons share one toggle that keeps both icons in step. It writes the shared
        // mute setting, which other instances apply on their next first frame.
        if (id == R.id.iv_normal_voice || id == R.id.iv_tiny_voice) {
            if (view.isSelected()) {
                ivNormalVoice.setSelected(false);
                ivTinyVoice.setSelected(false);
                mLivePlayer.setMute(false);
                Constants.videoVoiceMute = false;
            } else {
                ivNormalVoice.setSelected(true);
                ivTinyVoice.setSelected(true);
                mLivePlayer.setMute(true);
                Constants.videoVoiceMute = true;
            }
        } else if (id == R.id.iv_tiny_close) {
            // The tiny close button returns to the normal window and pauses.
            switchWindowMode(WindowMode.MODE_NORMAL_WINDOW);
            onPausePlayer();
        }

        // In the tiny window, every control other than voice and close is ignored.
        if (mode == WindowMode.MODE_TINY_WINDOW) {
            return;
        }

        if (id == R.id.video_view) {   // toggle the playback controls
            if (mLivePlayer == null) {
                return;
            }
            if (videoStatue == VideoStatus.END || videoStatue == VideoStatus.LOADING) {
                return;
            }
            // A visible line bar means the controls are hidden, so the tap shows them; otherwise
            // it hides them at once and cancels the pending auto-hide.
            if (mFullSeekBar.getVisibility() == VISIBLE) {
                mFullSeekBar.setVisibility(View.INVISIBLE);
                setSeekBarVisible(View.VISIBLE);
                videoPlayBtn.setVisibility(View.VISIBLE);
                normalVoiceShareCloseView.setVisibility(View.VISIBLE);
                sendMessageDelay();  // hide after 3s
            } else {
                handler.removeMessages(mHideFlags);
                mFullSeekBar.setVisibility(VISIBLE);
                setSeekBarVisible(View.GONE);
                videoPlayBtn.setVisibility(View.GONE);
                normalVoiceShareCloseView.setVisibility(View.GONE);
            }
        } else if (id == R.id.video_play_btn) {  //   control video player
            // Idle, ended and paused states all go through the network check, which ends in
            // checkedPlay.
            if (videoStatue == 0 || videoStatue == VideoStatus.END) {
                checkNetwork();
            } else if (videoStatue == VideoStatus.PAUSE) {
                checkNetwork();
            } else if (videoStatue == VideoStatus.PLAYING) {
                // A user pause clears mPlayerOn, so a later playingVideo call does not resume on
                // its own.
                mPlayerOn = false;
                onPausePlayer();
            }
        } else if (id == R.id.tv_exit_video) {
            mPlayerOn = false;
            onStopPlayer();
        } else if (id == R.id.iv_normal_share) {
            if (videoClickListener != null) {
                // The host receives the key "view" naming the control, plus the current video URL
                // for sharing.
                Bundle bundle = new Bundle();
                bundle.putString("view", "iv_video_share");
                bundle.putString("video_url", mVideoUri);
                videoClickListener.onCommonClick(bundle);
            }
        } else if (id == R.id.scale_narrow_large || id == R.id.video_cover_view) {
            if (videoClickListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("view", "scale_narrow_large");
                videoClickListener.onCommonClick(bundle);
            }
        }
    }

    public void checkedPlay() {
        // Starts from the beginning when idle or ended, and resumes when paused; LOADING and
        // PLAYING are left as they are.
        if (videoStatue == 0 || videoStatue == VideoStatus.END) {
            mPlayerOn = true;
            onStartPlayer(0);
        } else if (videoStatue == VideoStatus.PAUSE) {
            mPlayerOn = true;
            onResumePlayer();
        }

    }

    public void checkedMutePlay() {
        // The flag makes the first-frame event force mute. When a player already exists, it is
        // muted right away too.
        isFromShopFirst = true;
        if (videoStatue == 0 || videoStatue == VideoStatus.END) {
            mPlayerOn = true;
            onStartPlayer(0);
        } else if (videoStatue == VideoStatus.PAUSE) {
            mPlayerOn = true;
            onResumePlayer();

        }
        if (mLivePlayer != null) {
            mLivePlayer.setMute(true);
        }
    }

    public void checkNetwork() {
        // Without a connection, a long toast is shown and nothing starts.
        if (!DeviceUtils.hasInternet(getContext())) {
            Toast.makeText(getContext(), "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_LONG).show();
            return;
        }
        // Off Wi-Fi and without earlier consent, a non-cancelable dialog asks first: OK stores
        // consent and plays, Cancel clears consent. The context must be a KidBaseActivity to show
        // it.
        if (!DeviceUtils.isWifi(getContext()) && !allowPlayNonWifi) {
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance(getContext().getString(R.string.no_wifi_tip),
                    getContext().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowPlayNonWifi = true;
                            checkedPlay();
                        }
                    },
                    getContext().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            allowPlayNonWifi = false;
                        }
                    });
            confirmDialog.setCancelable(false);
            confirmDialog.show(((KidBaseActivity) getContext()).getSupportFragmentManager(), null);
        } else {
            checkedPlay();
        }
    }

    /**
     * The line bar is the inverse of the controls: VISIBLE controls hide the line bar, and any
     * other value, such as GONE or INVISIBLE, shows it.
     */
    public void setSeekBarVisible(int visible) {
        progressAndTimeView.setVisibility(visible);
        mSeekBar.setVisibility(visible);
        mTextStart.setVisibility(visible);
        mTextDuration.setVisibility(visible);
        scaleNarrowLarge.setVisibility(visible);
        if (mFullSeekBar != null) {
            mFullSeekBar.setVisibility(visible == View.VISIBLE ? View.GONE : VISIBLE);
        }
    }

    /**
     * hides the playback controls and shows the line progress bar
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mHideFlags) {
                // A hide that fires after the video has ended is ignored, so the stopped layout
                // stays as onStopView left it.
                if (videoStatue == VideoStatus.END) {
                    return;
                }
                mFullSeekBar.setVisibility(View.VISIBLE);
                setSeekBarVisible(View.GONE);
                videoPlayBtn.setVisibility(View.GONE);
                normalVoiceShareCloseView.setVisibility(View.GONE);
            }
        }
    };

    private void sendMessageDelay() {
        // Removing first keeps at most one pending hide, so repeated taps restart the three-second
        // delay.
        handler.removeMessages(mHideFlags);
        handler.sendEmptyMessageDelayed(mHideFlags, 3000);
    }

    public interface OnB2cVideoViewListener {
        void onStart();

        void onResumePlay();

        void onPausePlay();

        void onStopPlay();

        void onDestroyPlay();
    }

    private OnB2cVideoViewListener videoListener;

    /**
     * The listener receives start, resume, pause, stop and destroy notifications from the matching
     * paths above.
     */
    public void setVideoListener(OnB2cVideoViewListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setVideoClickListener(OnCommonClickListener listener) {
        this.videoClickListener = listener;
    }

    public void switchWindowMode(int type) {
        // Needs an activity reachable from the context. Normal-to-tiny happens only while PLAYING,
        // tiny-to-normal happens in any state, and both need a VideoWindow, without which the mode
        // stays unchanged.
        if (Util.scanForActivity(this.getContext()) == null) {
            return;
        }
        if (mode == WindowMode.MODE_NORMAL_WINDOW && videoStatue == VideoStatus.PLAYING && type == WindowMode.MODE_TINY_WINDOW) {
            if (mVideoWindow != null) {
                setMode(WindowMode.MODE_TINY_WINDOW);
                tinyWindowLayout();
                mVideoWindow.changeVideoWindowMode(this, type);
            }
        } else if (mode == WindowMode.MODE_TINY_WINDOW && type == WindowMode.MODE_NORMAL_WINDOW) {
            if (mVideoWindow != null) {
                setMode(WindowMode.MODE_NORMAL_WINDOW);
                normalWindowLayout();
                mVideoWindow.changeVideoWindowMode(this, type);
            }
        }
    }

    /**
     * Going back to normal shows the line bar and hides the tiny voice/close overlay.
     */
    private void normalWindowLayout() {
        mFullSeekBar.setVisibility(View.VISIBLE);
        tinyVoiceAndCloseView.setVisibility(GONE);
    }

    private void hugeToNormalWindowLayout() {
        scaleNarrowLarge.setImageResource(R.drawable.video_scale_large);
        tvExitVideo.setVisibility(VISIBLE);
        ivNormalShare.setVisibility(VISIBLE);
    }

    private void tinyWindowLayout() {
        // The tiny window keeps only the line bar and the tiny voice/close overlay.
        progressAndTimeView.setVisibility(View.GONE);
        normalVoiceShareCloseView.setVisibility(View.GONE);
        videoPlayBtn.setVisibility(GONE);
        mFullSeekBar.setVisibility(View.VISIBLE);
        tinyVoiceAndCloseView.setVisibility(View.VISIBLE);
    }

    public void commonHugeView() {
        // For huge display without product detail, both side overlays are hidden.
        normalVoiceShareCloseView.setVisibility(GONE);
        tinyVoiceAndCloseView.setVisibility(GONE);
    }

    public void productDetailHugeView() {
        // For product-detail huge display, the tiny overlay, exit and share are hidden, while the
        // voice button stays available.
        tinyVoiceAndCloseView.setVisibility(GONE);
        tvExitVideo.setVisibility(GONE);
        ivNormalShare.setVisibility(GONE);
    }

    private void hugeWindowLayout() {
        scaleNarrowLarge.setImageResource(R.drawable.media_narrow_normal);
        tvExitVideo.setVisibility(GONE);
        ivNormalShare.setVisibility(GONE);
    }

    public void isStopVideo(boolean isStopVideo) {
    }

    private void controlVideoSwitch() {
        // Needs an existing player; it runs after the first frame or a resume in setSeek, so the
        // player has already been created.
        ivNormalVoice.setSelected(Constants.videoVoiceMute);
        ivTinyVoice.setSelected(Constants.videoVoiceMute);
        mLivePlayer.setMute(Constants.videoVoiceMute);
    }

    public interface VideoWindow {
        /**
         * The host moves this view between containers when the mode switches; switchWindowMode
         * updates the internal layout before calling it.
         */
        void changeVideoWindowMode(B2CVideo b2cVideo, int mode);
    }

    private VideoWindowModeChange mVideoWindowModeChange;

    public void setVideoWindow(VideoWindow videoWindow) {
        mVideoWindow = videoWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onDestroy() {
        // The listener is notified first. The callbacks are then dropped, the player and its
        // surface are stopped and destroyed, and any pending hide is cancelled.
        if (this.videoListener != null) {
            this.videoListener.onDestroyPlay();
        }
        if (mVideoWindow != null) {
            mVideoWindow = null;
        }
        if (mVideoWindowModeChange != null) {
            mVideoWindowModeChange = null;
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mTXCloudVideoView.onDestroy();
        }
        handler.removeMessages(mHideFlags);
    }

    /**
     * The values are all non-zero, so 0 can mean "never started"; setSeek also reads END as a stop
     * sentinel.
     */
    private final class VideoStatus {
        static final int LOADING = 500;
        static final int PLAYING = 501;
        static final int PAUSE = 502;
        static final int END = 503;
    }

    public interface OnCommonClickListener {
        void onCommonClick(Bundle bundle);
    }

    public interface VideoWindowModeChange {
        void changeVideoWindowMode(B2CVideo b2cVideo, int mode);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVideoWindowMode() {
        // Returns the same field as getMode.
        return mode;
    }

    public void setVideoWindowModeChange(B2CVideo.VideoWindowModeChange videoWindowModeChange) {
        this.mVideoWindowModeChange = videoWindowModeChange;
    }

    /**
     * Adds a gravity to margin params; onLayout acts only on RIGHT and BOTTOM. The default
     * TOP|START resolves to LEFT, so children with it use their top and left margins.
     */
    public static class MarginLayoutParams extends ViewGroup.MarginLayoutParams {
        private int gravity = Gravity.TOP | Gravity.START;

        public MarginLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
