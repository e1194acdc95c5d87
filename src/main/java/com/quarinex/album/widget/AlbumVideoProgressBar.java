/*
 * A RelativeLayout that overlays video playback controls (seek bar, play/pause button, lock
 * button, top bar, full-screen toggle) and turns drags on the player into seek, volume and
 * window-brightness changes. setConfig supplies the IPlayerManager and feature flags, and
 * setProgress/setMaxProgress feed in times in milliseconds. Taps on the panel are grouped by
 * OnMultiTouchListener into single or double taps. Drags past the touch slop are taken from child
 * views in onInterceptTouchEvent and handled in onTouchEvent, which picks one direction per
 * gesture. Showing or hiding controls goes through setProgressbarVisibility, which re-posts
 * mGoneRunnable so the controls hide after mShowMaxTime. The static animation helpers slide views
 * and set their final visibility when the slide ends.
 */
package com.quarinex.album.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarinex.album.R;
import com.quarinex.album.utils.AlbumToast;
import com.quarinex.album.utils.AlbumUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义多功能的ProgressBar
 *
 * 单击显示隐藏ProgressBar View 双击暂停或播放
 *
 */
public class AlbumVideoProgressBar extends RelativeLayout {

    /**
     * Used to scale a horizontal drag only when getMaxProgress() returns 0; otherwise the media
     * length is the scale.
     */
    private static final int MAX_DRAG_MILLI_SECONDS = 240000;//拖动最大区间
    /**
     * Default auto-hide delay in milliseconds, copied into mShowMaxTime; setShowMaxTime can change
     * it.
     */
    private static final int SHOW_TIME_PROGRESS_BAR = 2000;//2秒自动隐藏
    /**
     * A vertical drag across the full view height shifts volume or brightness by this fraction of
     * its full range, so one swipe can never cover the whole range.
     */
    private static final float MAX_TOUCH_HEIGHT_ROATE = 0.9f;//声音与亮度最大调节量
    /**
     * Length in milliseconds of every slide started by startAnimation.
     */
    public static final int DURATION = 150;//控制View动画显示隐藏的时间
    /**
     * Icon shown on the control button while paused; mPaseDrwable is shown while playing. Config
     * can replace either.
     */
    private Drawable mPlayDrawable;
    private Drawable mPaseDrwable;
    /**
     * Divisor for volume steps and the scale (0..15) of the brightness indicator.
     */
    public static final int MAX_AUDIO_LEVEL = 15;
    /**
     * 显示最大时间
     */
    private int mShowMaxTime = SHOW_TIME_PROGRESS_BAR;
    private ImageView mProgressBarControlImageView;
    private SeekBar mSeekBar;
    private TextView mSpeedMaxTextView;
    private TextView mProgressTimeTextView;//进度时间
    private TextView mProgressMaxTimeTextView;//最大的时间
    private TextView mLeftActionTextView;//左边的操作
    private TextView mSpeedProgressTextView;//拖动进度时间

    private SeekBar mSpeedSeekBar;
    private ImageView mChangeScreenView;
    private ImageView mLockView;//锁屏View
    /**
     * Only has an effect where it is combined with isShowLockAble; toNormalScreen and
     * setShowLockAble clear it.
     */
    private boolean isLock;//是否锁屏
    private View mTopViewGroup;//顶部View
    private View mBackView;//返回按钮
    private TextView mTitleView;//标题
    private View mProgressbarLayout;//包含进度条与全屏的View
    private View mPanel;
    private Context mContext;
    /**
     * 是否显示进度条
     */
    private boolean isShowProgressAble;
    /**
     * 是否显示进度锁工具栏
     */
    private boolean isShowLockAble;
    /**
     * 播放器管理
     */
    private IPlayerManager mPlayerManager;
    /**
     * Last status passed to setPlayerStatus; setConfig resets it to PAUSE.
     */
    protected PLAYER_STATUS mStatus;
    /**
     * 是否全屏
     */
    private boolean isFullScreen;
    /**
     * 是否可以暂停
     */
    private boolean isPauseAble;
    protected OnProgressBarChangeListener mOnProgressBarChangeListener;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so thumb moves by the user
     * reach the listener and progress set in code does not.
     */
    private boolean mStartSeek;
    /**
     * Last value from setProgress; the base to which a horizontal drag adds its offset.
     */
    private int mCurrentProgress;
    /**
     * Upper bound for drag-seek targets and the max of both seek bars.
     */
    private int mMaxProgress;
    private OnLockListener mOnLockListener;
    private OnGestureChangeListener mOnGestureChangeListener;
    private OnPanelMultiTouchListener mOnPanelMultiTouchListener;
    private OnChangeScreenListener mOnChangeScreenListener;
    /**
     * 移动的初次点
     */
    private float mFirstInterceptX;
    /**
     * Together with mFirstInterceptX, the ACTION_DOWN point from which drag distance, direction
     * and side are measured.
     */
    private float mFirstInterceptY;
    /**
     * 滑动拦截的最小距离
     */
    private int mMinTouchSlop;
    /**
     * Once the slop is passed, stays true for the rest of the gesture so each later MOVE is
     * intercepted too.
     */
    private boolean isIntercept;
    /**
     * -1 means no direction chosen yet for this gesture, 0 means horizontal (seek), 1 means
     * vertical (volume or brightness).
     */
    private int mOrientation;
    private AlbumRegulateView mRegulateAudioView;
    private View mAudioView;
    private View mLightingView;
    /**
     * Seek target in milliseconds for the current drag; -1 means no horizontal drag happened, and
     * ACTION_UP then seeks nothing.
     */
    private int mSpeedProgress;
    private boolean isSpeedAble;
    /**
     * Status bar color read after layout so it can be restored when leaving full screen; 0 means
     * nothing is restored.
     */
    private int mStatusBarColor;
    /**
     * First child of the Activity content view. It stays null until the posted runnable in
     * initData runs, and stays null if the context is not an Activity; the system UI methods do
     * nothing while it is null.
     */
    private View mDecorView;
    /**
     * Spacer sized to the navigation bar height; shown only while controls are visible in full
     * screen.
     */
    private View mNavigationBarSpaceView;
    private boolean isChangeAudioAble;
    private boolean isChangeLightAble;
    /**
     * Read only in init, which runs inside the constructor, so it is still false there;
     * setTopNoPadding removes the padding afterwards.
     */
    private boolean isTopViewNoPadding;
    /**
     * Kind of drag recorded during MOVE and reported by callbackGesture on ACTION_UP.
     */
    private GESTURE mGesture = GESTURE.NONE;
    private OnProgressBarChangeVisibilityListener mOnProgressBarChangeVisibilityListener;
    /**
     * When it returns true for a visibility change, setProgressbarVisibility skips its own
     * show/hide work unless the controls are locked.
     */
    private OnInterceptVisibilityListener mOnInterceptVisibilityListener;

    public AlbumVideoProgressBar(Context context) {
        this(context, null);
    }

    public AlbumVideoProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The play and pause icons are loaded before init so setPlayerStatus has icons even before
     * setConfig runs.
     */
    public AlbumVideoProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (mPlayDrawable == null)
            mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.album_video_progress_bar_play_icon);
        if (mPaseDrwable == null)
            mPaseDrwable = ContextCompat.getDrawable(getContext(), R.drawable.album_video_progress_bar_pause_icon);
        // Minimum movement in pixels before a drag is taken from child views.
        mMinTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        init();
    }

    /**
     * Inflates the layout with this view as parent, looks up every child by id, pads for the
     * system bars, then calls initView, initListener and initData in that order; the listeners and
     * initData rely on the views already being found.
     */
    private void init() {
        setClickable(true);
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), this);
        mProgressbarLayout = view.findViewById(R.id.ll_progressbar);
        mChangeScreenView = (ImageView) view.findViewById(R.id.iv_change_full_screen);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mProgressTimeTextView = (TextView) view.findViewById(R.id.tv_progress_time);
        mProgressMaxTimeTextView = (TextView) view.findViewById(R.id.tv_max_time);
        mProgressBarControlImageView = (ImageView) view.findViewById(R.id.iv_progress_bar_control);
        mPanel = view.findViewById(R.id.ll_panel);
        mLockView = (ImageView) view.findViewById(R.id.iv_lock);
        mTopViewGroup = view.findViewById(R.id.ll_top);
        mBackView = view.findViewById(R.id.iv_back);
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        mSpeedView = view.findViewById(R.id.cl_speed);
        mSpeedSeekBar = (SeekBar) view.findViewById(R.id.speed_seekbar);
        mSpeedProgressTextView = (TextView) view.findViewById(R.id.tv_speed_progress);
        mSpeedMaxTextView = (TextView) view.findViewById(R.id.tv_speed_max_progress);
        mNavigationBarSpaceView = view.findViewById(R.id.space_navigation_bar);
        mLeftActionTextView = (TextView) view.findViewById(R.id.tv_left_action);
        mAudioView = view.findViewById(R.id.ll_regulate_audio);
        mLightingView = view.findViewById(R.id.ll_regulate_lighting);
        mRegulateAudioView = (AlbumRegulateView) view.findViewById(R.id.tv_regulate_audio);
        mRegulateLightingView = (AlbumRegulateView) view.findViewById(R.id.tv_regulate_lighting);
        // getIdentifier returns 0 when the dimension does not exist, leaving the height 0 so no
        // padding or spacer width is applied.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        int navigationBarHeight = 0;
        if (AlbumUtils.checkDeviceHasNavigationBar(mContext)) {
            identifier = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        // Pushes the top bar below the status bar, which it would otherwise sit under in
        // full-screen layout.
        if (statusBarHeight != 0 && !isTopViewNoPadding) {
            mTopViewGroup.setPadding(0, statusBarHeight, 0, 0);
        }
        // The spacer's width, not its height, is set to the navigation bar height.
        if (navigationBarHeight != 0) {
            ViewGroup.LayoutParams layoutParams = mNavigationBarSpaceView.getLayoutParams();
            layoutParams.width = navigationBarHeight;
            mNavigationBarSpaceView.setLayoutParams(layoutParams);
        }
        // A layout returned by an overridden getLayout must contain every id looked up above,
        // because the listeners and other methods use those views without null checks.
        initView(view);
        initListener();
        initData();
    }

    /**
     * Hook for subclasses to find extra views in the inflated root; it runs before the listeners
     * are attached.
     */
    protected void initView(View view) {
    }

    /**
     * Subclasses may return another layout with the same ids.
     */
    protected int getLayout() {
        return R.layout.album_video_progress_bar;
    }

    /**
     * Wires the lock button, panel taps, seek bar, full-screen toggle and back button; each click
     * that shows the controls restarts the auto-hide countdown through setProgressbarVisibility.
     */
    protected void initListener() {
        mLockView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Locking sets isLock before hiding, so setProgressbarVisibility sees the locked
                // state, bypasses the intercept listener and also hides the lock button's bars;
                // unlocking shows the bars again.
                if (!isLock) {
                    isLock = true;
                    setLockStatus(LOCK_STATUS.LOCKED);
                    setProgressbarVisibility(View.GONE);
                    if (mOnLockListener != null) {
                        mOnLockListener.onLocked();
                    }
                } else {
                    isLock = false;
                    setLockStatus(LOCK_STATUS.UNLOCKED);
                    setProgressbarVisibility(View.VISIBLE);
                    if (mOnLockListener != null) {
                        mOnLockListener.onUnLocked();
                    }
                }
            }
        });
        // Raw panel touches go to the tap counter, which decides between single and double taps.
        mPanel.setOnTouchListener(mOnMultiTouchListener);
        mProgressBarControlImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickControl();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Gated on mStartSeek so that setProgress calls, which also fire this callback,
                // are not sent back to the listener and do not restart playback.
                if (mStartSeek && mOnProgressBarChangeListener != null) {
                    mOnProgressBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                    setProgressTime(progress);
                    //继续播放
                    if (null != mPlayerManager && !mPlayerManager.isPlaying()) {
                        // Dragging the thumb while paused resumes playback.
                        mPlayerManager.startOrResumePlay();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
                if (mOnProgressBarChangeListener != null) {
                    mOnProgressBarChangeListener.onStartTrackingTouch(seekBar);
                }
                // Keeps the controls on screen while the thumb is held; onStopTrackingTouch shows
                // them again, which posts a fresh hide.
                removeCallbacks(mGoneRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mStartSeek = false;
                if (mOnProgressBarChangeListener != null) {
                    mOnProgressBarChangeListener.onStopTrackingTouch(seekBar);
                }
                // Restarts the auto-hide countdown from the moment the thumb is released.
                setProgressbarVisibility(VISIBLE);
            }
        });
        mChangeScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the controls before the mode switch so the countdown restarts in either
                // mode.
                setProgressbarVisibility(VISIBLE);
                if (isFullScreen) {
                    toNormalScreen();
                } else {
                    toFullScreen();
                }
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always leaves full screen first, then tells the listener, even if the view was
                // not in full screen.
                toNormalScreen();
                if (null != mOnGestureChangeListener) {
                    mOnGestureChangeListener.onBack();
                }
            }
        });
    }

    /**
     * Shows the controls, then toggles playback. With the lock shown and engaged, or with no
     * player manager, it only shows the controls.
     */
    private void clickControl() {
        setProgressbarVisibility(VISIBLE);//显示控制view
        //如果显示了锁屏键且已经锁屏则不进行操作
        if (isShowLockAble && isLock) {
            return;
        }
        // setConfig supplies the manager; before that, taps only show the controls.
        if (null == mPlayerManager) {
            return;
        }
        // When pausing is not allowed, playback is stopped instead, but the button still shows the
        // PAUSE state.
        if (mPlayerManager.isPlaying()) {
            //如果可以暂停
            if (isPauseAble) {
                mPlayerManager.pausePlay();
            } else {
                mPlayerManager.stopPlay();
            }
            setPlayerStatus(PLAYER_STATUS.PAUSE);
        } else {
            mPlayerManager.startOrResumePlay();
            setPlayerStatus(PLAYER_STATUS.PLAYING);
        }
    }

    /**
     * view的行为操作
     */
    protected void initData() {
        // The icon matches isFullScreen, which is false at construction; setConfig sets it again.
        setScreenStatus(isFullScreen ? SCREEN_STAUTS.FULL : SCREEN_STAUTS.NORMAL);
        // Posted so it runs after the view is attached and the content view has its child; it
        // fills mDecorView and mStatusBarColor, which the system UI and status color methods need.
        post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity) {
                    mDecorView = ((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mStatusBarColor = ((Activity) mContext).getWindow().getStatusBarColor();
                    }
                }
            }
        });
    }


    /**
     * Central show/hide path used by taps, lock changes, seek release and the auto-hide runnable;
     * visibility is VISIBLE or any other value, which is treated as hide.
     */
    public void setProgressbarVisibility(int visibility) {
        //未锁屏时由拦截监听决定是否处理
        if (!(isShowLockAble && isLock) && null != mOnInterceptVisibilityListener
                && mOnInterceptVisibilityListener.onInterceptVisibility(visibility)) {
            // When the listener takes over a hide request, the hide is tried again after
            // mShowMaxTime, so the listener is asked repeatedly until it lets the hide through.
            if (visibility != VISIBLE) {
                postDelayed(mGoneRunnable, mShowMaxTime);
            }
            return;
        }
        // Showing notifies the listener, reveals the system bars in full screen, and restarts the
        // countdown. Example: with mShowMaxTime 2000, controls hide 2 s after the latest show.
        if (visibility == VISIBLE) {
            if (mOnProgressBarChangeVisibilityListener != null) {
                mOnProgressBarChangeVisibilityListener.onVisible();
            }
            if (isFullScreen) {
                showSystemUI();
            }
            // Removing first keeps only one pending hide, so repeated shows extend the time rather
            // than stacking hides.
            removeCallbacks(mGoneRunnable);
            postDelayed(mGoneRunnable, mShowMaxTime);
        } else {
            if (mOnProgressBarChangeVisibilityListener != null) {
                mOnProgressBarChangeVisibilityListener.onGone();
            }
            if (isFullScreen) {
                hideSystemUI();
            }
        }
        // The lock button takes part only in full screen with the lock enabled; it is shown even
        // while locked so the user can unlock.
        if (isFullScreen && isShowLockAble) {
            animationLeftView(mLockView, visibility);
        }
        // While locked, a show request leaves the top bar, bottom bar and control button hidden;
        // hide requests still apply to them.
        if (!(isShowLockAble && isLock && visibility == VISIBLE)) {
            if (isFullScreen) {
                animationTopView(mTopViewGroup, visibility);
            }
            if (isShowProgressAble) {
                animationBottomView(mProgressbarLayout, visibility);
            }
            // The control button switches without animation, unlike the bars.
            mProgressBarControlImageView.setVisibility(visibility);
        }
    }

    /**
     * Protected so subclasses can post or cancel the same hide task used here.
     */
    protected Runnable mGoneRunnable = new Runnable() {
        @Override
        public void run() {
            setProgressbarVisibility(GONE);
        }
    };
    private View mSpeedView;
    private AlbumRegulateView mRegulateLightingView;
    /**
     * Window brightness at ACTION_DOWN, the base for a vertical drag on the left half; -1 means
     * the window follows the system setting.
     */
    private float mLastScreenBrightness;
    /**
     * Music stream volume at ACTION_DOWN, the base for a vertical drag on the right half.
     */
    private int mLastStreamVolume;

    /**
     * One tap toggles playback when the progress bar is disabled, or else toggles the controls;
     * two taps toggle playback; three or more taps only reach the external listener.
     */
    private OnMultiTouchListener mOnMultiTouchListener = new OnMultiTouchListener() {

        @Override
        public void onMultiTouch(View view, MotionEvent event, int touchCount) {
            if (null != mOnPanelMultiTouchListener) {
                mOnPanelMultiTouchListener.onMultiTouch(view, event, touchCount);
            }
            // The external listener is told about every tap group first, whatever the count.
            if (touchCount == 1) {
                if (!isShowProgressAble) {
                    clickControl();
                } else {
                    // Controls count as hidden only when both the control button and the lock
                    // button are not visible, so a visible lock button makes a tap hide.
                    if ((mProgressBarControlImageView.getVisibility() != VISIBLE)
                            && (mLockView.getVisibility() != VISIBLE)) {
                        setProgressbarVisibility(VISIBLE);
                    } else {
                        setProgressbarVisibility(GONE);
                    }
                }
            } else if (touchCount == 2) {
                clickControl();
            }
        }
    };

    /**
     * Lets child views handle taps, but takes over a gesture once it moves beyond the touch slop
     * so onTouchEvent can drive seek, volume and brightness.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with no direction, no seek target and no recorded
                // gesture.
                resetData();
                mFirstInterceptY = ev.getY();
                mFirstInterceptX = ev.getX();
                // Brightness and volume are captured here so each MOVE applies an offset from the
                // start of the drag rather than adding to the previous MOVE.
                if (mContext instanceof Activity) {
                    try {
                        // Failures while reading are ignored, leaving the previous gesture's
                        // values as the base.
                        mLastScreenBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
                        mLastStreamVolume = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).
                                getStreamVolume(AudioManager.STREAM_MUSIC);

                    } catch (Exception e) {
                    }
                }
                isIntercept = false;
                break;
            // Any action other than DOWN or MOVE ends interception for this gesture.
            default:
                isIntercept = false;
                break;
            // Straight-line distance from the DOWN point. Example: with slop 24, a move of (18,
            // 18) gives about 25.5 px, so the gesture is intercepted.
            case MotionEvent.ACTION_MOVE:
                double length = Math.sqrt(Math.pow(ev.getX() - mFirstInterceptX, 2) + Math.pow(ev.getY() - mFirstInterceptY, 2));
                if (isIntercept || length > mMinTouchSlop) {
                    isIntercept = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Handles a drag: the first MOVE picks a direction, later MOVEs update the seek preview or
     * volume/brightness, and UP applies a seek and reports the gesture. While locked, any touch
     * only shows the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowLockAble && isLock) {
            setProgressbarVisibility(VISIBLE);
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The direction is picked once per gesture and kept until the next DOWN, so a drag
                // that turns does not switch mode.
                if (mOrientation == -1) {
                    float instanceX = Math.abs(event.getX() - mFirstInterceptX);
                    float instanceY = Math.abs(y - mFirstInterceptY);
                    // Horizontal only when the x distance exceeds 1.5 times the y distance.
                    // Example: dx 30, dy 15 gives 30 > 22.5, so seek; dx 30, dy 25 gives 30 <
                    // 37.5, so vertical.
                    if (instanceX > instanceY * 1.5f) {
                        mOrientation = 0;
                    } else {
                        mOrientation = 1;
                    }
                }
                if (mOrientation == 0) {
                    int maxProgress = getMaxProgress() == 0 ? MAX_DRAG_MILLI_SECONDS : getMaxProgress();
                    // Adds the drag as a fraction of view width times the scale. Example: current
                    // 60000, max 300000, width 1000, drag 100 px gives 60000 + 30000 = 90000 ms.
                    int progress = (int) (mCurrentProgress + (event.getX() - mFirstInterceptX) * maxProgress / getMeasuredWidth());
                    // Clamped to 0..mMaxProgress.
                    mSpeedProgress = (int) Math.min(Math.max(progress, 0f), mMaxProgress);
                    showSpeedProgress(mSpeedProgress);
                } else if (mOrientation == 1) {
                    //右侧改变声音,左侧改变亮度
                    if (mFirstInterceptX > getMeasuredWidth() / 2) {
                        // Drag up gives a positive offset. Example: height 1000, drag up 500 px
                        // gives 500 / 1000 * 0.9 = 0.45.
                        setAudio((mFirstInterceptY - y) / getMeasuredHeight() * MAX_TOUCH_HEIGHT_ROATE);
                    } else {
                        setLightness((mFirstInterceptY - y) / getMeasuredHeight() * MAX_TOUCH_HEIGHT_ROATE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The seek is applied only on release, and only if seeking is enabled, a
                // horizontal drag set a target, and a player manager and listener exist.
                if (isSpeedAble && mSpeedProgress != -1 && mPlayerManager != null && mOnProgressBarChangeListener != null) {
                    mOnProgressBarChangeListener.onProgressChanged(mSeekBar, mSpeedProgress, true);
                    setProgressTime(mSpeedProgress);
                    //继续播放
                    if (!mPlayerManager.isPlaying()) {
                        mPlayerManager.startOrResumePlay();
                    }
                }
                // Overlays close on UP and on every other non-MOVE action, but only UP reports the
                // gesture.
                hidenProgressDialog();
                callbackGesture();
                break;
            default:
                hidenProgressDialog();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reports the last gesture kind recorded during the drag; NONE, from a drag that changed
     * nothing, reports nothing.
     */
    private void callbackGesture() {
        if (null != mOnGestureChangeListener) {
            switch (mGesture) {
                case PROGRESS:
                    mOnGestureChangeListener.onChangeProgress();
                    break;
                case AUDIO:
                    mOnGestureChangeListener.onChangeAudio();
                    break;
                case LIGHTING:
                    mOnGestureChangeListener.onChangeLighting();
                    break;
            }
        }
    }

    /**
     * Closes the volume, brightness and seek overlays together.
     */
    private void hidenProgressDialog() {
        mAudioView.setVisibility(GONE);
        mLightingView.setVisibility(GONE);
        mSpeedView.setVisibility(GONE);
    }

    /**
     * Called on each ACTION_DOWN so state from the previous drag cannot leak into the next one.
     */
    private void resetData() {
        mSpeedProgress = -1;
        mOrientation = -1;
        mGesture = GESTURE.NONE;
    }

    /**
     * Kind of drag recorded in mGesture for reporting.
     */
    public enum GESTURE {
        NONE, AUDIO, LIGHTING, PROGRESS
    }


    /**
     * Does nothing when seeking is disabled, so such drags leave mGesture NONE.
     */
    private void showSpeedProgress(int progress) {
        if (!isSpeedAble) {
            return;
        }
        mGesture = GESTURE.PROGRESS;
        // Only the first update of a drag slides the bars out and opens the seek overlay; later
        // updates just refresh it.
        if (mSpeedView.getVisibility() != View.VISIBLE) {
            animationBottomView(mProgressbarLayout, View.GONE);
            animationLeftView(mLockView, View.GONE);
            animationTopView(mTopViewGroup, View.GONE);
            mProgressBarControlImageView.setVisibility(GONE);
            mSpeedView.setVisibility(View.VISIBLE);
        }
        mSpeedSeekBar.setProgress(progress);
        // Minutes are not wrapped into hours. Example: 125000 ms shows 02:05 and 3600000 ms shows
        // 60:00.
        mSpeedProgressTextView.setText(String.format(Locale.CHINA, "%02d:%02d", progress / (60 * 1000), (progress / 1000) % 60));
    }

    /**
     * 修改亮度
     */
    private void setLightness(float offset) {
        // Sets window brightness to the value at DOWN plus the offset; it affects only this
        // Activity's window.
        if (!isChangeLightAble) {
            return;
        }
        if (mContext instanceof Activity) {
            mGesture = GESTURE.LIGHTING;
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            // A screenBrightness of -1 means the window follows the system brightness. In that
            // case the system brightness setting is read before the offset is added.
            if (mLastScreenBrightness == -1) {
                mLastScreenBrightness = Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
            }
            // Example: base 0.5 and offset 0.45 give 0.95; the indicator shows (int)(0.95 * 15) =
            // 14 of 15.
            lp.screenBrightness = mLastScreenBrightness + offset;
            // Clamped to 0.10..1.0 so a downward drag cannot black out the screen.
            if (lp.screenBrightness > 1.0f) {
                lp.screenBrightness = 1.0f;
            } else if (lp.screenBrightness < 0.10f) {
                lp.screenBrightness = 0.10f;
            }
            //更新进度
            mRegulateLightingView.setData((int) (lp.screenBrightness * MAX_AUDIO_LEVEL), MAX_AUDIO_LEVEL);
            // Shown on each update, hidden again on release by hidenProgressDialog.
            mLightingView.setVisibility(View.VISIBLE);
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    /**
     * set current voice when scroll up or down
     */
    private void setAudio(float offset) {
        // Sets the music stream volume from the value at DOWN plus the offset scaled to the
        // stream's maximum, rounded down to a step.
        if (!isChangeAudioAble) {
            return;
        }
        if (mContext instanceof Activity) {
            mGesture = GESTURE.AUDIO;
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int currentStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //音量共15级,不足15级时按1级调节
            int step = Math.max(1, streamMaxVolume / MAX_AUDIO_LEVEL);
            //按级别取整后的音量
            int volmue = (int) (Math.max(0, Math.min(streamMaxVolume, mLastStreamVolume + offset * streamMaxVolume)) / step) * step;
            mRegulateAudioView.setData(volmue, streamMaxVolume);
            mAudioView.setVisibility(View.VISIBLE);
            // Skipped when unchanged so repeated MOVEs at the same level do not replay the
            // feedback sound.
            if (volmue != currentStreamVolume) {
                //调节时播放提示音
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volmue, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

    /**
     * Same mm:ss formatting as the seek preview, minutes unwrapped.
     */
    private void setProgressTime(int progress) {
        if (null != mProgressTimeTextView) {
            mProgressTimeTextView.setText(String.format(Locale.CHINA, "%02d:%02d", progress / (60 * 1000), (progress / 1000) % 60));
        }
    }

    /**
     * A null argument keeps the seek bar's current drawable.
     */
    public void setThumbAndProgresDrawable(Drawable thumb, Drawable drawable) {
        if (thumb != null) {
            mSeekBar.setThumb(thumb);
        }
        if (drawable != null) {
            mSeekBar.setProgressDrawable(drawable);
        }
    }

    /**
     * Needed because init has already applied status-bar padding by the time this can be called.
     */
    public void setTopNoPadding() {
        isTopViewNoPadding = true;
        if (mTopViewGroup.getPaddingTop() > 0) {
            mTopViewGroup.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Affects hides posted after this call; a hide already posted keeps its old delay.
     */
    public void setShowMaxTime(int showMaxTime) {
        this.mShowMaxTime = showMaxTime;
    }

    /**
     * Also sets the base for the next horizontal drag; the seek bar callback it triggers is not
     * forwarded because mStartSeek is false.
     */
    public void setProgress(int progress) {

        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
        this.mCurrentProgress = progress;
        setProgressTime(progress);
    }

    /**
     * Both seek bars and both max-time labels share one maximum, so the seek preview and the main
     * bar use the same scale.
     */
    public void setMaxProgress(int progress) {
        if (null != mSeekBar) {
            mSeekBar.setMax(progress);
        }
        if (null != mSpeedSeekBar) {
            mSpeedSeekBar.setMax(progress);
        }
        this.mMaxProgress = progress;
        String maxTime = String.format(Locale.CHINA, "%02d:%02d", progress / (60 * 1000), (progress / 1000) % 60);
        if (null != mProgressMaxTimeTextView) {
            mProgressMaxTimeTextView.setText(maxTime);
        }
        if (null != mSpeedMaxTextView) {
            mSpeedMaxTextView.setText(maxTime);
        }
    }


    public int getMaxProgress() {
        return mMaxProgress;
    }

    public View getProgressbarLayout() {
        return mProgressbarLayout;
    }

    /**
     * 设置播放或暂停状态
     *
     * @return
     */
    public AlbumVideoProgressBar setPlayerStatus(PLAYER_STATUS status) {
        // Without the progress bar the control button is visible only while paused; with it,
        // visibility is left to setProgressbarVisibility.
        mStatus = status;
        if (mStatus == PLAYER_STATUS.PAUSE) {
            if (!isShowProgressAble) {
                mProgressBarControlImageView.setVisibility(View.VISIBLE);
            }
            mProgressBarControlImageView.setImageDrawable(mPlayDrawable);
        } else {
            if (!isShowProgressAble) {
                mProgressBarControlImageView.setVisibility(View.GONE);
            }
            mProgressBarControlImageView.setImageDrawable(mPaseDrwable);
        }
        return this;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 是否显示锁屏按钮
     */
    public void setShowLockAble(boolean isScreenLockAble) {
        // Clears any lock. Enabling shows the controls, which starts the auto-hide countdown;
        // disabling slides the lock button out.
        this.isShowLockAble = isScreenLockAble;
        this.isLock = false;
        if (isScreenLockAble) {
            setProgressbarVisibility(VISIBLE);
        } else {
            if (mLockView.getVisibility() == VISIBLE) {
                animationLeftView(mLockView, GONE);
            }
        }
    }

    /**
     * Changes the lock icon and shows a toast with the new state.
     */
    private void setLockStatus(LOCK_STATUS status) {
        if (status == LOCK_STATUS.LOCKED) {
            mLockView.setImageResource(R.drawable.album_progress_locked);
            AlbumToast.toast(mContext, "已锁定屏幕");
        } else {
            mLockView.setImageResource(R.drawable.album_progress_unlocked);
            AlbumToast.toast(mContext, "已解锁屏幕");
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, so the title cannot be cleared this way.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    /**
     * The icon shows the mode a click would switch to: the full-screen icon while in normal mode.
     */
    private AlbumVideoProgressBar setScreenStatus(SCREEN_STAUTS stauts) {
        mChangeScreenView.setImageResource(stauts == SCREEN_STAUTS.NORMAL ? R.drawable.album_full_screen : R.drawable.album_normal_screen);
        return this;

    }

    public enum SCREEN_STAUTS {
        NORMAL, FULL//小屏与全屏
    }

    public enum PLAYER_STATUS {
        PLAYING, PAUSE//播放与暂停
    }

    public enum LOCK_STATUS {
        UNLOCKED, LOCKED//解锁与锁定
    }

    /**
     * Cancels the pending hide and any pending tap dispatch so neither runs after the view leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //视图销毁取消延时任务
        removeCallbacks(mGoneRunnable);
        mOnMultiTouchListener.removeCallback();
    }

    /**
     * Tells the player to switch, marks full screen, makes the status bar transparent and shows
     * the top bar; the system bars change on the next show or hide of the controls.
     */
    public void toFullScreen() {
        mNavigationBarSpaceView.setVisibility(INVISIBLE);
        if (mPlayerManager != null) {
            mPlayerManager.toFullScreen();
        }
        this.isFullScreen = true;
        setScreenStatus(SCREEN_STAUTS.FULL);
        showTransparentStatusColor();
        mTopViewGroup.setVisibility(VISIBLE);
        if (mOnChangeScreenListener != null) {
            mOnChangeScreenListener.onChangeFullScreen();
        }
    }

    /**
     * Also releases an engaged lock, restores the status bar color and system UI flags, and hides
     * the top bar.
     */
    public void toNormalScreen() {
        if (mPlayerManager != null) {
            mPlayerManager.toNormalScreen();
        }
        //退出全屏时取消锁定
        if (isShowLockAble && isLock) {
            isLock = false;
            setLockStatus(LOCK_STATUS.UNLOCKED);
        }
        // Set after unlocking so later visibility calls see normal mode.
        this.isFullScreen = false;
        setScreenStatus(SCREEN_STAUTS.NORMAL);
        showNormalStatusColor();
        showNormalSystemUI();
        mTopViewGroup.setVisibility(GONE);
        if (mOnChangeScreenListener != null) {
            mOnChangeScreenListener.onChangeNormalScreen();
        }
    }


    /**
     * Applies all flags at once and leaves the button in the paused state; it needs to run before
     * taps can control playback.
     */
    public AlbumVideoProgressBar setConfig(Config config) {
        mPlayerManager = config.getPlayerManager();
        isShowProgressAble = config.isProgressAble();
        // Pausing is forced on when the progress bar is shown; the Config value matters only
        // without it.
        isPauseAble = isShowProgressAble ? true : config.isPauseAble();
        isSpeedAble = config.isSpeedAble();
        isChangeAudioAble = config.isChangeAudioAble();
        isChangeLightAble = config.isChangeLightAble();
        isFullScreen = config.isFullScreen();
        setScreenStatus(isFullScreen ? SCREEN_STAUTS.FULL : SCREEN_STAUTS.NORMAL);
        if (config.getPlayDrawable() != null) {
            mPlayDrawable = config.getPlayDrawable();
        }
        if (config.getPauseDrawble() != null) {
            mPaseDrwable = config.getPauseDrawble();
        }
        // Shows the play icon; with the progress bar disabled this also makes the control button
        // visible.
        setPlayerStatus(PLAYER_STATUS.PAUSE);
        return this;
    }

    /**
     * 设置左边的显示的字
     */
    public void setLeftActionText(String text) {
        // Null or empty text is ignored.
        if (!TextUtils.isEmpty(text)) {
            mLeftActionTextView.setText(text);
        }
    }

    /**
     * 0 is treated as no resource and ignored.
     */
    public void setLeftActionText(int resId) {
        if (resId != 0) {
            mLeftActionTextView.setText(resId);
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be removed this way.
     */
    public void setLeftActionClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            mLeftActionTextView.setOnClickListener(onClickListener);
        }
    }

    public void setLeftActionVisibility(int visibility) {
        mLeftActionTextView.setVisibility(visibility);
    }

    public void setOnGestureChangeListener(OnGestureChangeListener listener) {
        this.mOnGestureChangeListener = listener;
    }

    public void setOnLockListener(OnLockListener listener) {
        this.mOnLockListener = listener;
    }

    public void setOnPanelMultiTouchListener(OnPanelMultiTouchListener listener) {
        this.mOnPanelMultiTouchListener = listener;
    }

    public AlbumVideoProgressBar setOnProgressBarChangeListener(OnProgressBarChangeListener onProgressBarChangeListener) {
        this.mOnProgressBarChangeListener = onProgressBarChangeListener;
        return this;
    }

    /**
     * The full-screen button is shown only when a listener is set.
     */
    public AlbumVideoProgressBar setOnChangeScreenListener(OnChangeScreenListener listener) {
        this.mOnChangeScreenListener = listener;
        mChangeScreenView.setVisibility(null != listener ? VISIBLE : GONE);
        return this;
    }

    public AlbumVideoProgressBar setOnProgressBarChangeVisibilityListener(OnProgressBarChangeVisibilityListener onProgressBarChangeVisibilityListener) {
        this.mOnProgressBarChangeVisibilityListener = onProgressBarChangeVisibilityListener;

        return this;
    }

    /**
     * Pass null to let every visibility change through.
     */
    public AlbumVideoProgressBar setOnInterceptVisibilityListener(OnInterceptVisibilityListener onInterceptVisibilityListener) {
        this.mOnInterceptVisibilityListener = onInterceptVisibilityListener;
        return this;
    }

    /**
     * Return true to take over the change; returning true for a hide makes the hide retry after
     * mShowMaxTime.
     */
    public interface OnInterceptVisibilityListener {
        boolean onInterceptVisibility(int visibility);
    }

    /**
     * Called from thumb drags and from horizontal drags on release, with fromUser true in the
     * latter case.
     */
    public interface OnProgressBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public interface OnChangeScreenListener {
        void onChangeFullScreen();

        void onChangeNormalScreen();
    }

    public interface OnProgressBarChangeVisibilityListener {
        void onVisible();

        void onGone();
    }

    public interface OnPanelMultiTouchListener {
        void onMultiTouch(View view, MotionEvent event, int touchCount);
    }

    /**
     * Drag callbacks fire once per gesture on release; onBack fires after the back button leaves
     * full screen.
     */
    public interface OnGestureChangeListener {
        void onBack();

        void onChangeProgress();

        void onChangeAudio();

        void onChangeLighting();
    }

    public interface OnLockListener {
        void onLocked();

        void onUnLocked();
    }

    /**
     * Shows the system bars with layout kept under them and a light navigation bar; while locked
     * it hides them instead.
     */
    public void showSystemUI() {
        if (mDecorView != null) {
            // Checks isLock alone, without isShowLockAble.
            if (!isLock) {
                mNavigationBarSpaceView.setVisibility(INVISIBLE);
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                hideSystemUI();
            }
        }
    }

    /**
     * Immersive mode hides both the status and navigation bars until the user swipes them in.
     */
    public void hideSystemUI() {
        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 隐藏底部导航栏
     */
    public void hideNavigationSystemUI() {
        // Hides only the navigation bar; the status bar stays.
        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Clearing every flag returns the system bars to normal and hides the navigation bar spacer.
     */
    public void showNormalSystemUI() {
        mNavigationBarSpaceView.setVisibility(GONE);
        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Available only from API 21, and only when the context is an Activity.
     */
    public void showTransparentStatusColor() {
        if ((mContext instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) mContext).getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Restores the color captured in initData; skipped while it is 0, which includes the case
     * where it was never captured.
     */
    public void showNormalStatusColor() {
        if ((mContext instanceof Activity) && mStatusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity) mContext).getWindow().setStatusBarColor(mStatusBarColor);
        }
    }

    /**
     * Builder read once by setConfig; changes made afterwards take effect only when setConfig is
     * called again.
     */
    public static class Config {

        private boolean isSpeedAble;
        /**
         * 是否显示进度条
         */
        private boolean progressAble;
        private boolean isChangeAudioAble;
        private boolean isChangeLightAble;
        /**
         * 是否可以暂停
         */
        private boolean isPauseAble;
        private boolean isFullScreen;
        private Drawable pauseDrawble;
        private Drawable playDrawable;
        private IPlayerManager playerManager;

        public Config setSpeedAble(boolean speedAble) {
            isSpeedAble = speedAble;
            return this;
        }

        public Config setProgressAble(boolean progressAble) {
            this.progressAble = progressAble;
            return this;
        }

        public Config setPauseAble(boolean pauseAble) {
            isPauseAble = pauseAble;
            return this;
        }

        public Config setPauseDrawble(Drawable pauseDrawble) {
            this.pauseDrawble = pauseDrawble;
            return this;
        }

        public Config setPlayDrawable(Drawable playDrawable) {
            this.playDrawable = playDrawable;
            return this;
        }

        public Config setFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
            return this;
        }

        public Config setPlayerManager(IPlayerManager playerManager) {
            this.playerManager = playerManager;
            return this;
        }

        public Config setChangeAudioAble(boolean changeAudioAble) {
            this.isChangeAudioAble = changeAudioAble;
            return this;
        }

        public Config setChangeLightAble(boolean changeLightAble) {
            this.isChangeLightAble = changeLightAble;
            return this;
        }

        public boolean isSpeedAble() {
            return isSpeedAble;
        }

        public boolean isChangeAudioAble() {
            return isChangeAudioAble;
        }

        public boolean isChangeLightAble() {
            return isChangeLightAble;
        }


        public boolean isProgressAble() {
            return progressAble;
        }

        public boolean isPauseAble() {
            return isPauseAble;
        }

        public Drawable getPauseDrawble() {
            return pauseDrawble;
        }

        public Drawable getPlayDrawable() {
            return playDrawable;
        }

        public boolean isFullScreen() {
            return isFullScreen;
        }

        public IPlayerManager getPlayerManager() {
            return playerManager;
        }

    }

    /**
     * Groups ACTION_UP events into taps: each UP restarts a 400 ms timer, and only when it fires
     * with no newer UP is the count sent and reset. Example: two taps 250 ms apart give one call
     * with count 2, 400 ms after the second.
     */
    public abstract class OnMultiTouchListener implements OnTouchListener {
        /**
         * Time of the latest UP, compared by the pending runnable to tell whether a newer tap came
         * in.
         */
        private long lastTouchTime = 0;
        /**
         * Taps counted since the last dispatch.
         */
        private AtomicInteger touchCount = new AtomicInteger(0);
        private Runnable mRun = null;

        /**
         * Cancels the pending dispatch without resetting the count, so the next UP keeps adding to
         * it.
         */
        public void removeCallback() {
            if (null != mRun) {
                removeCallbacks(mRun);
                mRun = null;
            }
        }

        /**
         * Returns true for every event so the panel consumes the whole gesture; only UP is
         * counted.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Each runnable captures its own UP time, so a runnable that was not cancelled
                // still does nothing once a newer tap has updated lastTouchTime.
                final long now = (lastTouchTime = System.currentTimeMillis());
                touchCount.incrementAndGet();
                // Removing the previous runnable before posting keeps at most one dispatch
                // pending.
                removeCallback();
                mRun = new Runnable() {

                    @Override
                    public void run() {
                        // The view and the latest UP event are passed on.
                        if (now == lastTouchTime) {
                            onMultiTouch(v, event, touchCount.get());
                            touchCount.set(0);
                        }
                    }
                };
                postDelayed(mRun, getMultiTouchInterval());
            }
            return true;
        }

        /**
         * Subclasses can override the grouping window; 400 ms is the default.
         */
        protected int getMultiTouchInterval() {
            return 400;
        }

        public abstract void onMultiTouch(View view, MotionEvent event, int touchCount);

    }

    /**
     * 右侧位移动画
     */
    public static void animationRightView(View view, int startValue) {
        // Offsets are fractions of the view's own width: it slides in from one width to the right,
        // or out to that position.
        if (startValue == View.VISIBLE) {
            startAnimation(view, startValue, 1, 0, 0, 0);
        } else {
            startAnimation(view, startValue, 0, 1, 0, 0);
        }
    }

    /**
     * 底部上下滑动
     */
    public static void animationBottomView(View view, int startValue) {
        // Slides in from, or out to, one own height below the final position.
        if (startValue == View.VISIBLE) {
            startAnimation(view, startValue, 0, 0, 1, 0);
        } else {
            startAnimation(view, startValue, 0, 0, 0, 1);
        }
    }

    /**
     * 左边位移动画
     */
    public static void animationLeftView(View view, int startValue) {
        // Slides in from, or out to, one own width to the left.
        if (startValue == View.VISIBLE) {
            startAnimation(view, startValue, -1, 0, 0, 0);
        } else {
            startAnimation(view, startValue, 0, -1, 0, 0);
        }
    }

    /**
     * 顶部移动动画
     */
    public static void animationTopView(View view, int startValue) {
        // Slides in from, or out to, one own height above.
        if (startValue == View.VISIBLE) {
            startAnimation(view, startValue, 0, 0, -1, 0);
        } else {
            startAnimation(view, startValue, 0, 0, 0, -1);
        }
    }

    /**
     * 开始平移动画
     */
    public static void startAnimation(final View view, final int visiibility, float fromXDelta, float toXDelta,
                                      float fromYDelta, float toYDelta) {
        // A view already at the target visibility is not animated, so repeated calls for the same
        // state do nothing.
        if (view.getVisibility() == visiibility)
            return;
        // RELATIVE_TO_SELF makes the deltas fractions of the view's size, so the same numbers suit
        // views of any size.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setDuration(DURATION);
        // Keeps the end offset until onAnimationEnd applies the real visibility, so a hidden view
        // does not jump back before it disappears.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the animation and its kept offset before setting visibility, so a view
                // made visible sits at its layout position.
                view.clearAnimation();
                view.setVisibility(visiibility);
            }
        });
        view.startAnimation(translateAnimation);
    }
}
