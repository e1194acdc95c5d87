/*
 * A floating audio widget that slides between a spread and a shrunk position by animating the
 * right margin of its main view, and shows playing or paused controls to match. On attach it
 * registers itself as the static touch delegate and with the player event listener manager, then
 * snaps to the shrunk state. On detach it cancels any running animation and clears both
 * registrations. Gif taps toggle shrink and spread, the state button toggles play and pause, and
 * the close button stops audio and hides the widget. hasShrink is set when an animation starts,
 * and setPlayingState or setPauseState then picks visibilities from it and from kwIsPlaying.
 */
package com.quarinex.kidim.bi.ai.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.model.Music;
import com.quarinex.component.function.kwim.KWIMDispatchTouchEventDelegate;
import com.quarinex.component.function.kwim.KWIMDispatchTouchEventDelegateManager;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.view.playlistener.PlayerEventListenerManager;
import com.quarinex.kidim.util.DeviceUtil;

public class KWIMNormalGlobleView extends KWIMBaseGlobleView implements View.OnClickListener, KWIMDispatchTouchEventDelegate{

    private Context mContext;

    /**
     * Holds the most recently started animator so onDetachedFromWindow can cancel it; each
     * shrinkAnimation call replaces the reference with a new animator.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Leftward shift in px (34dp) applied to the main view while shrunk, e.g. -102 px at density
     * 3.
     */
    private int translateX;
    private int spreadMargin;
    /**
     * Right margin while shrunk: screen width minus 90dp, taken once in init, e.g. 1080 - 270 =
     * 810 px at density 3, against 27 px for spreadMargin.
     */
    private int shrinkMargin;
    /**
     * Raw pixels, not dp, and compared with a strict greater-than, so a swipe of exactly 150 px
     * does nothing.
     */
    private final int FLING_MIN_DISTANCE = 150;// 移动最小距离
    /**
     * Y at ACTION_DOWN and ACTION_UP of a forwarded gesture; both are reset to 0 after each UP.
     */
    private float mPosY;
    private float mCurPosY;

    public KWIMNormalGlobleView(Context context) {
        this(context, null);
    }

    public KWIMNormalGlobleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * onClick tells the views apart by identity; a click on globleMainView matches no branch and
     * does nothing.
     */
    private void init() {
        translateX = DisplayUtil.dip2px(mContext, 34);
        spreadMargin = DisplayUtil.dip2px(mContext, 9);
        shrinkMargin = DeviceUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 90);
        closeImageView.setOnClickListener(this);
        stateImageView.setOnClickListener(this);
        globleMainView.setOnClickListener(this);
        gifImageView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_ai_audioview;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Static slot, so only the last attached instance receives forwarded touches. The
        // zero-duration shrink below still fires the animator's start callback, which sets
        // hasShrink and the playing or paused visuals.
        KWIMDispatchTouchEventDelegateManager.kwDispatchTouchEventDelegateForIM = this;
        PlayerEventListenerManager.kwAssociateGlobalAudioView(this);
        //进入收缩状态
        shrinkAnimation(true, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels only a running animator; a finished one stays referenced.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        // Cleared unconditionally, even if another instance registered after this one.
        KWIMDispatchTouchEventDelegateManager.kwDispatchTouchEventDelegateForIM = null;
        PlayerEventListenerManager.kwCancleAssociateGlobalAudioView();
    }

    @Override
    public void onClick(View v) {
        if (v == gifImageView) {
            KWIMStatistics.kwTrackClickBySelf("100042", "200127");
            //点击切换收缩/展开
            if (!hasShrink)
                shrinkAnimation(true, 200);
            else {
                shrinkAnimation(false, 200);
            }
        } else if (v == stateImageView) {
            KWAudioApi.playPause();
        } else if (v == closeImageView) {
            // as the app's audio bar closes: the sound stops and the widget goes
            KWAudioApi.stop();
            // GONE only hides the widget; it stays attached, so its registrations remain until
            // detach.
            setVisibility(GONE);
        }
    }

    /**
     * True only when either player flag reports playing and the current Music carries this exact
     * business key; any other audio counts as paused.
     */
    boolean kwIsPlaying() {
        if (KWAudioApi.isPlaying() || KWAudioApi.isRealPlaying()) {
            Music playMusic = KWAudioApi.getPlayMusic();
            if (playMusic != null && TextUtils.equals("kw_audio_notification_busi_2", playMusic.getBusiKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shrunk shows the animated gif circle; spread shows title, cover and state button; the close
     * button is hidden in both.
     */
    public void setPlayingState() {
        if (hasShrink) {
            gifImageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(GONE);
            stateImageView.setVisibility(GONE);
            mImageView.setVisibility(View.GONE);
            circleImageView.setVisibility(VISIBLE);
            shrinkView.setVisibility(VISIBLE);
            Glide.with(mContext)
                    .asGif()
                    .apply(new RequestOptions().set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT))
                    .load(R.drawable.im_globle_playing)
                    .into(gifImageView);
        } else {
            gifImageView.setVisibility(View.GONE);
            circleImageView.setVisibility(GONE);
            titleView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            stateImageView.setVisibility(View.VISIBLE);
            shrinkView.setVisibility(GONE);
        }
        closeImageView.setVisibility(GONE);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
        // Written straight into the existing params object, with no setLayoutParams call.
        mlp.leftMargin = DisplayUtil.dip2px(mContext, 21);
    }

    /**
     * Only the spread branch resets mImageView's left margin to 0, so a shrunk pause keeps
     * whatever margin was set last.
     */
    public void setPauseState() {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
        if (hasShrink) {
            closeImageView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            stateImageView.setVisibility(GONE);
            gifImageView.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(VISIBLE);
            shrinkView.setVisibility(VISIBLE);
            mImageView.setVisibility(GONE);
            Glide.with(mContext)
                    .load(R.drawable.im_globle_pause_gif)
                    .into(gifImageView);
        } else {
            gifImageView.setVisibility(GONE);
            shrinkView.setVisibility(GONE);
            closeImageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(GONE);
            stateImageView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
            mlp.leftMargin = 0;
        }
    }

    /**
     * Animates the main view's right margin between spreadMargin and shrinkMargin, e.g. 27 to 810
     * px when shrinking on a 1080 px screen. hasShrink and translationX change in
     * onAnimationStart, not at the end, so the new controls appear while the margin is still
     * moving. A duration of 0 jumps straight to the final value.
     */
    public void shrinkAnimation(boolean shrink, int duration) {
        if (shrink)
            mValueAnimator = ValueAnimator.ofInt(spreadMargin, shrinkMargin);
        else {
            mValueAnimator = ValueAnimator.ofInt(shrinkMargin, spreadMargin);
        }
        // Fetched once and captured by the listener; the cast requires the parent to give
        // globleMainView margin-type params.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) globleMainView.getLayoutParams();
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (params != null && globleMainView != null) {
                    // Reassigning the params each frame triggers a new layout with the
                    // interpolated margin.
                    params.rightMargin = (int) valueAnimator.getAnimatedValue();
                    globleMainView.setLayoutParams(params);
                }
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (shrink) {
                    globleMainView.setTranslationX(-translateX);
                    hasShrink = true;
                } else {
                    globleMainView.setTranslationX(0);
                    hasShrink = false;
                }

                // Must run after hasShrink is updated, because both state setters branch on it.
                if (kwIsPlaying())
                    setPlayingState();
                else
                    setPauseState();
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mValueAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        //无需拦截
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void kwDispatchTouchEvent(MotionEvent ev) {
        // Only records and compares Y positions; it returns nothing, so forwarded events are never
        // consumed here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                mCurPosY = ev.getY();
                // Either vertical direction shrinks the widget, and only when it is spread; e.g.
                // down at 400 and up at 600 gives 200 > 150 and shrinks, while up at 500 gives 100
                // and does nothing. Swipes never expand it.
                if (mCurPosY - mPosY > 0
                        && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {
                    //向下滑动大于最小距离时收缩
                    if (!hasShrink) {
                        shrinkAnimation(true, 200);
                    }
                } else if (mCurPosY - mPosY < 0
                        && (Math.abs(mCurPosY - mPosY) > FLING_MIN_DISTANCE)) {
                    //向上滑动大于最小距离时收缩
                    if (!hasShrink) {
                        shrinkAnimation(true, 200);
                    }
                }
                // Reset so an UP without a recorded DOWN compares against 0.
                mPosY = 0;
                mCurPosY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }
}
