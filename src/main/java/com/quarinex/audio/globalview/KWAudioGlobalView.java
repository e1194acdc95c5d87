/*
 * Floating mini player that mirrors the audio service's state and can slide sideways between a
 * full (spread) layout and a small (shrink) tab. While attached it is registered as a player event
 * listener and as a touch delegate, and player callbacks such as onPlayerStart, onPlayerPause and
 * onPlayPublish switch the loading spinner, close button, cover margin and donut progress. The
 * KWAudioControlPanel passed to initFinished also receives play changes whenever this view becomes
 * visible. The static globalViewShrink flag holds the spread or shrink choice for all instances,
 * so spreadOrShrinkView can restore it on a new view without animating.
 */
package com.quarinex.audio.globalview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.R;
import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.AudioPlayer;
import com.quarinex.audio.service.OnPlayerEventListener;
import com.quarinex.component.function.kwim.KWIMDispatchTouchEventDelegate;
import com.quarinex.component.function.kwim.KWIMDispatchTouchEventDelegateManager;

public class KWAudioGlobalView extends RelativeLayout implements IKWAudioGlobalView, OnPlayerEventListener, KWIMDispatchTouchEventDelegate {

    public View mainLayout;
    public TextView tvTitle;
    public TextView tvSubTitle;
    public ImageView imgPlayPause;
    public ImageView imgClose;
    public ImageView imgCover;
    public View spreadLayout;
    public DonutProgress progressBar;
    public ProgressBar loadingView;
    public View shrinkLayout;
    public ImageView imgCoverShrink;
    public ImageView imgPlayState;
    /**
     * Set to true when the user taps the close button; being static, it is shared by every
     * instance.
     */
    public static boolean closeGlobalView;

    KWAudioControlPanel audioControlPanel;
    /**
     * Static, so the state chosen by the last spread/shrink animation applies to every instance;
     * spreadOrShrinkView reads it to lay out a view instantly.
     */
    public static boolean globalViewShrink;

    /**
     * Minimum vertical travel, in MotionEvent Y units, between ACTION_DOWN and ACTION_UP for
     * kwDispatchTouchEvent to count the gesture as a swipe.
     */
    private final int FLING_MIN_DISTANCE = 50;

    /**
     * Kept so that a spread or shrink request is ignored while the previous animation is still
     * running.
     */
    private ObjectAnimator animator;

    /**
     * Y of the last ACTION_DOWN and ACTION_UP; both go back to 0 after each up event.
     */
    private float mPosY, mCurPosY;

    public View continuePlayHint;
    /**
     * The left margin the layout gave imgCover; setCoverImageMargin restores it when the close
     * button is hidden and uses 0 when the button shows.
     */
    private int coverLeftMargin;

    public KWAudioGlobalView(Context context) {
        this(context, null);
    }

    public KWAudioGlobalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWAudioGlobalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Inflates into this RelativeLayout itself; a subclass that overrides getLayoutId must
        // keep every id looked up below, or the field stays null and later calls on it throw.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        continuePlayHint = findViewById(R.id.img_continue_play_hint);
        mainLayout = findViewById(R.id.global_main_layout);
        spreadLayout = findViewById(R.id.spread_layout);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgCover = (ImageView) findViewById(R.id.img_cover);
        imgPlayPause = (ImageView) findViewById(R.id.img_play_pause);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        progressBar = (DonutProgress) findViewById(R.id.donut_progress);
        loadingView = (ProgressBar) findViewById(R.id.progressbar_loading);
        shrinkLayout = findViewById(R.id.shrink_layout);
        imgCoverShrink = (ImageView) findViewById(R.id.img_cover_shrink);
        imgPlayState = (ImageView) findViewById(R.id.img_play_state);

        shrinkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performSpreadAnimation();
            }
        });
        // Read right after inflation, before setCoverImageMargin has changed anything, so it holds
        // the layout's own value.
        coverLeftMargin = ((MarginLayoutParams) imgCover.getLayoutParams()).leftMargin;
    }

    protected int getLayoutId() {
        return R.layout.kw_audio_global_view;
    }


    @Override
    public ImageView loadCoverBitmap(String cover) {
        return imgCover;
    }

    @Override
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    public TextView getArtistView() {
        return tvSubTitle;
    }

    @Override
    public View getPlayPauseView() {
        return imgPlayPause;
    }

    @Override
    public View getCloseView() {
        return imgClose;
    }

    @Override
    public void initFinished(KWAudioControlPanel impl) {
        audioControlPanel = impl;
        resetViewListeners();
    }

    /**
     * Applies the stored globalViewShrink state without animation, and only while this view is
     * VISIBLE. The shrunk offset moves the view left by its width minus the tab width and the main
     * layout's right margin; for example, width 1000, tab 120 and margin 20 give translationX
     * -860, so only the tab stays on screen.
     */
    public void spreadOrShrinkView() {
        if (globalViewShrink) {
            if (getVisibility() == VISIBLE) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mainLayout.getLayoutParams();
                setTranslationX(-(float) (getWidth() - shrinkLayout.getWidth() - marginLayoutParams.rightMargin));
                shrinkLayout.setVisibility(View.VISIBLE);
                spreadLayout.setVisibility(View.INVISIBLE);
                setCoverImagePlayState();
            }

        } else {
            if (getVisibility() == VISIBLE) {
                setTranslationX(0);
                shrinkLayout.setVisibility(View.INVISIBLE);
                spreadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the view is visible and currently spread; a hidden or already shrunk view
     * ignores the call.
     */
    public void performShrinkAnimation() {
        if (getVisibility() == VISIBLE && spreadLayout.getVisibility() == VISIBLE) {
            spreadOrShrinkAnimation(true);
        }
    }

    public void performSpreadAnimation() {
        if (getVisibility() == VISIBLE && spreadLayout.getVisibility() != VISIBLE) {
            spreadOrShrinkAnimation(false);
        }
    }

    /**
     * globalViewShrink is set before the animation starts, so it already shows the target state
     * while the view slides. translationX moves between 0 and -distance over 200 ms on an
     * accelerating curve. The layouts swap visibility only in onAnimationEnd, so the spread
     * content stays visible while it slides out.
     */
    protected void spreadOrShrinkAnimation(final boolean shrink) {
        // A running animator blocks new requests, so a second swipe or tap during the slide does
        // not restart it from the wrong end.
        if (animator != null && animator.isStarted()) {
            return;
        }
        globalViewShrink = shrink;
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mainLayout.getLayoutParams();
        float distance = getWidth() - shrinkLayout.getWidth() - marginLayoutParams.rightMargin;
        animator = ObjectAnimator.ofFloat(this, "translationX", shrink ? 0 : -distance, shrink ? -distance : 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (shrink) {
                    shrinkLayout.setVisibility(View.VISIBLE);
                    spreadLayout.setVisibility(View.INVISIBLE);
                    setCoverImagePlayState();
                } else {
                    shrinkLayout.setVisibility(View.INVISIBLE);
                    spreadLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Shows an animated GIF on the shrink tab while either playing check is true, and a still
     * state image otherwise. It runs whenever the tab is shown or the play state changes.
     */
    protected void setCoverImagePlayState() {
        if (KWAudioApi.isPlaying() || KWAudioApi.isRealPlaying()) {
            Glide.with(getContext()).asGif().apply(new RequestOptions().set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT))
                    .load(R.drawable.kw_audio_global_view_playing).into(imgPlayState);

        } else {
            Glide.with(getContext()).load(R.drawable.kw_audio_global_view_shrink_state).into(imgPlayState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These registrations are undone in onDetachedFromWindow, so attach and detach must stay
        // paired.
        KWAudioApi.addOnPlayEventListener(this);
        registerTouchEvent(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KWAudioApi.removeOnPlayEventListener(this);
        registerTouchEvent(false);
        audioControlPanel = null;

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            Music music = KWAudioApi.getPlayMusic();
            onPlayChange(music);
            if (audioControlPanel != null) {
                audioControlPanel.onPlayChange(music);
            }
        }
    }

    @Override
    public void kwDispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPosY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                mCurPosY = ev.getY();
                if (mCurPosY - mPosY > 0
                        && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {

                    performShrinkAnimation();
                } else if (mCurPosY - mPosY < 0
                        && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {

                    performShrinkAnimation();
                }
                // Reset so that an up event without a fresh down event measures from 0.
                mPosY = 0;
                mCurPosY = 0;
                break;
        }
    }

    @Override
    public void onPlayChange(Music music) {
        if (music == null) {
            return;
        }
        setLoadingViewVisibility(!KWAudioApi.isPausing() && !KWAudioApi.isRealPlaying() && !KWAudioApi.isIdle());
        if (progressBar != null) {
            progressBar.setMax((int) music.getDuration());
            progressBar.setProgress((int) AudioPlayer.get().getAudioPosition());
        }
        if (imgClose != null) {
            imgClose.setVisibility(KWAudioApi.isPlaying() || KWAudioApi.isRealPlaying() || KWAudioApi.isPreparing() ? View.GONE : View.VISIBLE);
            setCoverImageMargin();
        }
    }

    @Override
    public void onPlayerStart(boolean prepared, Music music) {
        imgClose.setVisibility(View.GONE);
        setLoadingViewVisibility(!prepared);
        Music music1 = KWAudioApi.getPlayMusic();
        if (music1 != null && progressBar != null) {
            if (progressBar.getMax() != music1.getDuration()) {
                progressBar.setMax((int) music1.getDuration());
            }
        }
        setCoverImagePlayState();
        setCoverImageMargin();
    }

    @Override
    public void onPlayerPause() {
        imgClose.setVisibility(View.VISIBLE);
        setLoadingViewVisibility(false);
        setCoverImagePlayState();
        setCoverImageMargin();
    }

    @Override
    public void onPlayPublish(int position) {
        if (progressBar != null) {
            position = Math.min(position, progressBar.getMax());
            if (progressBar.getProgress() > 0 && progressBar.getProgress() != position) {
                setLoadingViewVisibility(false);
            }
            progressBar.setProgress(position);
        }
    }


    @Override
    public void onBufferingUpdate(int second) {
    }

    @Override
    public void onBufferingStatus(BufferStatusEnum bufferStatusEnum) {
        // Only BUFFERING_START shows the spinner; every other status hides it.
        setLoadingViewVisibility(bufferStatusEnum == BufferStatusEnum.BUFFERING_START);
    }

    @Override
    public void onPlayCompletion(Music music) {
        onPlayerPause();
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onPlayError() {
        onPlayerPause();
    }

    @Override
    public void onPlayStop() {
        // Goes through the overridden setVisibility; GONE does not trigger its refresh.
        setVisibility(View.GONE);
    }

    @Override
    public void onRealDuration(int duration) {
        if (progressBar != null) {
            progressBar.setMax(duration);
        }
    }

    @Override
    public View getAudioRootView() {
        return this;
    }

    /**
     * This view has no time labels, seek bar, next or previous buttons or separate loading view,
     * so these getters return null.
     */
    @Override
    public TextView getCurrentTimeView() {
        return null;
    }

    @Override
    public TextView getTotalTimeView() {
        return null;
    }

    @Override
    public SeekBar getProgressBar() {
        return null;
    }

    @Override
    public View getNextView() {
        return null;
    }

    @Override
    public View getPreView() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    private void setCoverImageMargin() {
        // The cover moves flush left while the close button takes the space beside it, and returns
        // to its original margin when the button is hidden.
        int margin = imgClose.getVisibility() == View.VISIBLE ? 0 : coverLeftMargin;
        MarginLayoutParams layoutParams = (MarginLayoutParams) imgCover.getLayoutParams();
        layoutParams.leftMargin = margin;
        imgCover.setLayoutParams(layoutParams);
    }

    protected void resetViewListeners() {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGlobalView = true;
                KWAudioApi.stop();
            }
        });
    }

    protected void registerTouchEvent(boolean register) {
        if (register) {
            KWIMDispatchTouchEventDelegateManager.addDispatchTouchEventDelegate(this);
        } else {
            KWIMDispatchTouchEventDelegateManager.removeDispatchTouchEventDelegate(this);
        }
    }

    /**
     * true replaces the play/pause icon and donut ring with the spinner; false restores them.
     * INVISIBLE keeps their space, so the layout does not shift.
     */
    private void setLoadingViewVisibility(boolean visibility) {
        if (visibility) {
            imgPlayPause.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            loadingView.setVisibility(VISIBLE);
        } else {
            imgPlayPause.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            loadingView.setVisibility(INVISIBLE);
        }
    }
}
