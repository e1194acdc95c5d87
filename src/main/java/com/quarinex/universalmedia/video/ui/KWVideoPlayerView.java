/*
 * Wraps a TXLivePlayer in a ConstraintLayout with a cover image, a loading view, a failure/retry
 * view and an AlbumVideoProgressBar, and acts as that bar's IPlayerManager. The constructor reads
 * XML attributes into flags and icons. init then inflates the layout, builds the player and its
 * cache config, and wires the bar. Callers set a video url and cover, then call prepared or a
 * setUriAndCoverImageUrl overload. startPlay picks a play type from the url, attaches the event
 * listener and starts the player. Player events then drive the views, the bar's progress and the
 * status listener, and detaching the view from its window destroys playback.
 */
package com.quarinex.universalmedia.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.album.widget.AlbumVideoProgressBar;
import com.quarinex.album.widget.IPlayerManager;
import com.quarinex.universalmedia.R;
import com.quarinex.universalmedia.util.UniversalMediaUtil;
import com.quarinex.universalmedia.util.UniversalToast;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;

public class KWVideoPlayerView extends ConstraintLayout implements IPlayerManager {

    /**
     * Minimum gap in milliseconds between two progress bar updates taken from play events. Because
     * mTrackingTouchTS is also stamped when a drag ends, events in the 500 ms after a drag are
     * ignored too.
     */
    private static final int DEFAULT_PROGRESS_BAR_MIN_DRAGG = 500;

    /**
     * Max cache items used when the kw_cache_count attribute is absent; it is passed to the play
     * config in init.
     */
    private static final int DEFAULT_CACHE_COUNT = 2;

    private static final int CACHE_TIME_FAST = 1;
    private static final int CACHE_TIME_SMOOTH = 5;
    private static final int CACHE_TIME_AUTO_MIN = 5;
    private static final int CACHE_TIME_AUTO_MAX = 10;

    /**
     * Values accepted by setCacheStrategy; init selects 3, the auto strategy, and any other value
     * changes nothing.
     */
    private static final int CACHE_STRATEGY_FAST = 1;     //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;   //流畅
    private static final int CACHE_STRATEGY_AUTO = 3;     //自动


    protected TXLivePlayer mLivePlayer;
    protected ImageView mCoverImageView;

    private static final String CACHE_PATH = "txcache";
    private ITXLivePlayListener mPlayListener;
    private TXLivePlayConfig mPlayConfig;

    /**
     * True while the user is dragging the seek bar; it blocks the loading view and bar updates
     * from play events.
     */
    private boolean mStartSeek = false;
    /**
     * Time of the last drag end or the last accepted bar update, compared against
     * DEFAULT_PROGRESS_BAR_MIN_DRAGG.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Last play position in milliseconds from a progress event; set to 0 when a start succeeds and
     * to -1 at play end.
     */
    protected int mProgress;
    protected AlbumVideoProgressBar mVidoProgressBar;

    private Context mContext;
    protected boolean mProgressBarAble;
    private boolean mFirstShowProgressBar;
    private ImageView.ScaleType mScaleType;
    private String mVideoUri;
    private boolean mAutoPlayerAble;
    private boolean iFullScreen;
    protected boolean mRecyClePlayAble;
    private AlbumVideoProgressBar.OnProgressBarChangeListener mOnProgressBarChangeListener;
    protected OnVideoPlayStatusChangeListener mListener;
    private String mConverImageUrl;
    private boolean mShowLoadingAble;  //加载菊花windows 是否显示
    protected boolean mPauseAble;   //是否允许暂停，展示进度条时强制开启
    private boolean isVideoFull;
    private boolean isChangeLightAble;  //是否显示调整亮度
    private boolean isChangeAudioAble; //是否显示调整音量
    private boolean isSpeedAble;   //是否显示调整速率
    /**
     * Window-mode params are captured after the first layout pass; the full-screen ones are built
     * from the same params class by reflection.
     */
    private ViewGroup.LayoutParams mLayoutParamWindowMode;
    private ViewGroup.LayoutParams mLayoutParamFullScreenMode;  //全屏布局参数
    protected boolean isPause;
    private OnConverImageLoadListener mOnCoverImageLoadListener;
    private TXCloudVideoView mTXCloudVideoView;
    private View mLoadingView;
    private int mCacheStrategy;            // 缓存策略
    private int mCacheCount;        //缓存文件个数
    private View mRetryView;
    private View mFaileView;
    private Drawable mPlayDrawable;  // 播放icon
    protected Drawable mPauseDrwable; //暂停icon
    /**
     * Position in ms saved when the network drops; the retry click moves it into mLastProgress.
     */
    private int mNetDisconnectProgress; //播放断网进度
    /**
     * Position in ms to seek to on the next play-begin event; 0 means there is nothing to restore.
     */
    private int mLastProgress;
    private Drawable mPlaceholderDrawable;

    public KWVideoPlayerView(Context context) {
        this(context, null);
    }

    public KWVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public KWVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.kw_video_player);
        // Only indexes above 0 are looked up in sScaleTypeArray; an unset attribute (-1) or 0
        // gives CENTER_CROP.
        int index = typedArray.getInt(R.styleable.kw_video_player_kw_cover_scaleType, -1);
        this.mScaleType = index > 0 ? sScaleTypeArray[index] : ImageView.ScaleType.CENTER_CROP;
        this.mAutoPlayerAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_auto_play, false);
        this.mRecyClePlayAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_recycle_play, true);
        this.iFullScreen = typedArray.getBoolean(R.styleable.kw_video_player_kw_is_full_screen, false);
        this.mShowLoadingAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_show_loading, true);
        this.mProgressBarAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_progressbar_able, false);
        this.mFirstShowProgressBar = typedArray.getBoolean(R.styleable.kw_video_player_kw_first_show_progress, false);
        this.mPauseAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_pauseable, false);
        this.isVideoFull = typedArray.getBoolean(R.styleable.kw_video_player_kw_video_full, true);
        this.isChangeLightAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_change_Light_able, false);
        this.isChangeAudioAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_change_Audio_able, false);
        this.isSpeedAble = typedArray.getBoolean(R.styleable.kw_video_player_kw_speed_able, false);
        this.mCacheCount = typedArray.getInt(R.styleable.kw_video_player_kw_cache_count, DEFAULT_CACHE_COUNT);

        this.mPlayDrawable = typedArray.getDrawable(R.styleable.kw_video_player_kw_play_icon_src);
        this.mPauseDrwable = typedArray.getDrawable(R.styleable.kw_video_player_kw_pase_icon_src);
        this.mPlaceholderDrawable = typedArray.getDrawable(R.styleable.kw_video_player_kw_placeholder_src);

        // Without a progress bar the play icon falls back to a bundled drawable and the pause icon
        // reuses it. With a bar, pausing is forced on and the icons may stay null.
        if (!mProgressBarAble) {  //不需要展示 进度条的时候
            if (this.mPlayDrawable == null) {
                mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bbs_vidoe_play_icon);
            }
            if (this.mPauseDrwable == null) {
                mPauseDrwable = mPlayDrawable;
            }
        } else {
            this.mPauseAble = true;
        }

        if (this.mPlaceholderDrawable == null) {
            mPlaceholderDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bbs_video_play_placeholder);
        }
        typedArray.recycle();
        // Runs last because init reads every flag and drawable set above.
        init();
    }

    public void setPauseAble(boolean pause) {
        mPauseAble = pause;
    }

    protected void init() {

        setBackgroundColor(Color.BLACK);

        // The layout is inflated into this view, so the lookups below find its children; a layout
        // from getLayout must contain all these ids.
        View view = inflate(getContext(), getLayout(), this);

        mTXCloudVideoView = view.findViewById(R.id.txCloudVideoView);
        mLoadingView = view.findViewById(R.id.loadingLayout);
        mCoverImageView = view.findViewById(R.id.iv_cover);
        mVidoProgressBar = findViewById(R.id.album_video_progress_bar);
        mRetryView = view.findViewById(R.id.ll_retry);
        mFaileView = view.findViewById(R.id.fl_faile);

        // Needs mVidoProgressBar and the icon drawables, so it must follow the view lookups.
        updateProgressBarView();
        mCoverImageView.setScaleType(mScaleType);

        mPlayConfig = new TXLivePlayConfig();
        // The cache folder sits under external storage as txcache, and the cache item count comes
        // from kw_cache_count.
        File sdcardDir = Environment.getExternalStorageDirectory();
        String cacheFolderPath = sdcardDir.getPath() + "/" + CACHE_PATH;
        mPlayConfig.setCacheFolderPath(cacheFolderPath);
        mPlayConfig.setMaxCacheItems(mCacheCount);
        mLivePlayer = new TXLivePlayer(getContext());
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);

        if (isVideoFull) {  //填满并且可能会裁剪
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        } else {  //全显示不裁剪
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        }
        // mCacheStrategy starts at 0, so this call is not skipped by the equality check; it must
        // follow the creation of mPlayConfig and mLivePlayer, which it uses.
        setCacheStrategy(3);

        //实例化监听回调
        mPlayListener = new ITXLivePlayListener() {

            @Override
            public void onPlayEvent(int event, Bundle bundle) {

                // Maps each player event to an overridable handler; other events are ignored, and
                // VOD loading end only hides the loading view.
                if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {

                    onEventNetDisconnect();

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {

                    onEventPlayEnd();

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {

                    onEventPlayLoading();

                } else if (event == TXLiveConstants.PLAY_EVT_VOD_LOADING_END) {

                    stopLoadingAnimation();

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {

                    onEventPlayBegin();

                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {

                    onEventPlayProgress(bundle);

                } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {

                    onEventPlayPrepared();

                }
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        };

        // Subclass hooks run after the player, listener and views exist, so they may use any of
        // them.
        initView(view);

        initListener();

        initLayoutParams();

    }

    /**
     * Hook for subclasses to look up extra views in their own layout; the root passed in is the
     * inflated view.
     */
    protected void initView(View view) {
        //do nothing
    }

    /**
     * 子类重写可以自定义布局文件
     */
    protected int getLayout() {
        // Override to supply another layout; it must still hold the ids looked up in init.
        return R.layout.kw_universal_view_video_player;
    }


    /**
     * Keeps the position so a retry can resume there, then shows the failure view in place of the
     * loading view.
     */
    protected void onEventNetDisconnect() {
        mNetDisconnectProgress = getProgress();
        stopLoadingAnimation();
        mFaileView.setVisibility(VISIBLE);
    }

    /**
     * Called directly from startPlay when the player accepts the url, before any play event
     * arrives. It hides the cover and failure view, marks the bar as playing and resets the
     * position to 0.
     */
    protected void onEventPlaySuceesss() {

        mCoverImageView.setVisibility(GONE);  //隐藏封面图
        mFaileView.setVisibility(GONE);
        mVidoProgressBar.setPlayerStatus(AlbumVideoProgressBar.PLAYER_STATUS.PLAYING);
        isPause = false;
        mProgress = 0;
        if (mListener != null) {
            mListener.onStartPlay();
        }
    }

    /**
     * Runs when TXLivePlayer.startPlay returns non-zero; the cover stays as it was.
     */
    protected void onEventPlayFaile() {
        stopLoadingAnimation();
        mFaileView.setVisibility(VISIBLE);
    }

    protected void onEventPlayPrepared() {
        stopLoadingAnimation();
        if (mListener != null) {
            mListener.onPreparedPlay();
        }
    }

    /**
     * After a retry this seeks back to where the network dropped: a saved 42000 ms leads to a seek
     * of 43 s via setProgress, and the value is cleared so later begins don't seek again. The
     * progress bar is shown once, on the first begin, when kw_first_show_progress is set.
     */
    protected void onEventPlayBegin() {
        if (mLastProgress != 0) {
            setProgress(mLastProgress);
            mLastProgress = 0;
        }
        if (mListener != null) mListener.onBeginPlay();
        if (mProgressBarAble && mFirstShowProgressBar) {
            mFirstShowProgressBar = false;
            mVidoProgressBar.setProgressbarVisibility(View.VISIBLE);
        }
        stopLoadingAnimation();
    }

    /**
     * Skips the loading view during a drag, since seeking produces loading events.
     */
    protected void onEventPlayLoading() {
        if (!mStartSeek) {
            startLoadingAnimation();
        }
    }

    /**
     * The cover is hidden on the first progress event if it is still showing, e.g. after play end
     * made it visible again.
     */
    protected void onEventPlayProgress(Bundle bundle) {
        updateProgressBarViewData(bundle);
        stopLoadingAnimation();
        mProgress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
        if (mCoverImageView.isShown()) {
            mCoverImageView.setVisibility(GONE);
        }
    }

    /**
     * stopPlay detaches the listener and fires onStopPlay. In loop mode startPlay then restarts,
     * firing onStartPlay, and onEndPlay comes last. mProgress is set to -1 after the restart, so
     * it reads -1 until the next progress event.
     */
    protected void onEventPlayEnd() {

        stopLoadingAnimation();

        mVidoProgressBar.setProgress(0);
        mVidoProgressBar.setPlayerStatus(AlbumVideoProgressBar.PLAYER_STATUS.PLAYING);

        stopPlay(false);
        if (mRecyClePlayAble) {//主要用于循环播放的模式
            startPlay();
        } else {
            mCoverImageView.setVisibility(VISIBLE);  //显示封面图
            mVidoProgressBar.setProgressbarVisibility(View.VISIBLE);
        }
        mProgress = -1;

        if (mListener != null) mListener.onEndPlay();

    }

    protected void initListener() {
        // The retry view restarts from the beginning but sets mLastProgress, so the next
        // play-begin event seeks to the saved position.
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLastProgress = mNetDisconnectProgress;
                mNetDisconnectProgress = 0;
                reStartPlay();
            }
        });
    }

    private void updateProgressBarView() {
        // The bar receives this view as its player manager; its callbacks seek the player and
        // track drag state before forwarding to the caller's listener.
        mVidoProgressBar.setConfig(new AlbumVideoProgressBar.Config()
                .setProgressAble(mProgressBarAble)
                .setFullScreen(iFullScreen)
                .setChangeAudioAble(isChangeAudioAble)
                .setChangeLightAble(isChangeLightAble)
                .setSpeedAble(isSpeedAble)
                .setPauseDrawble(mPauseDrwable)
                .setPlayDrawable(mPlayDrawable)
                .setPlayerManager(this))
                .setOnProgressBarChangeListener(new AlbumVideoProgressBar.OnProgressBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every progress change seeks the player, whatever fromUser says.
                        setProgress(progress);
                        if (mOnProgressBarChangeListener != null) {
                            mOnProgressBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        if (mOnProgressBarChangeListener != null) {
                            mOnProgressBarChangeListener.onStartTrackingTouch(seekBar);
                        }

                        mStartSeek = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mOnProgressBarChangeListener != null) {
                            mOnProgressBarChangeListener.onStopTrackingTouch(seekBar);
                        }

                        // The final drag position is seeked again and stamped, so play events in
                        // the next 500 ms don't move the bar back.
                        setProgress(seekBar.getProgress());
                        mTrackingTouchTS = System.currentTimeMillis();
                        mStartSeek = false;
                    }
                })
                .setOnInterceptVisibilityListener(new AlbumVideoProgressBar.OnInterceptVisibilityListener() {
                    @Override
                    public boolean onInterceptVisibility(int visibility) {
                        // Returns false when the bar is being shown or the video is playing; only
                        // a hide request while not playing returns true.
                        if (visibility == VISIBLE || isPlaying()) {
                            return false;
                        }
                        return true;
                    }
                });
    }

    private void initLayoutParams() {


        // Posted so layout params exist; before this runs both mode params are null and
        // toFullScreen and toNormalScreen do nothing.
        this.post(new Runnable() {
            @Override
            public void run() {
                mLayoutParamWindowMode = getLayoutParams(); //非全屏
                try {
                    // The (int, int) constructor of the parent's own params class is called with
                    // -1, -1, i.e. MATCH_PARENT for width and height. If that class declares no
                    // such constructor, the exception is printed and full-screen mode stays
                    // unavailable.
                    Constructor<?> constructor = getLayoutParams().getClass().getDeclaredConstructor(new Class[]{Integer.TYPE, Integer.TYPE});
                    mLayoutParamFullScreenMode = (ViewGroup.LayoutParams) constructor.newInstance(new Object[]{-1, -1});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 设置播放进度
     *
     * @param progress 播放进度
     */
    public void setProgress(int progress) {
        if (mLivePlayer != null) {
            // The argument is in milliseconds and is turned into whole seconds after adding one
            // second: 2500 gives (3500) / 1000 = 3, 0 gives 1, 999 gives 1.
            mLivePlayer.seek((progress + 1000) / 1000);
        }
    }


    /**
     * Indexed by the integer value of the kw_cover_scaleType attribute.
     */
    private static final ImageView.ScaleType sScaleTypeArray[] = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    /**
     * 设置拖动监听器
     */
    public void setOnProgressBarChangeListener(AlbumVideoProgressBar.OnProgressBarChangeListener listener) {
        mOnProgressBarChangeListener = listener;
    }

    /**
     * 设置播放状态监听器
     */
    public KWVideoPlayerView setOnVideoPlayStatusChangeListener(OnVideoPlayStatusChangeListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置封面图地址
     */
    public KWVideoPlayerView setCoverImageUrl(String converImageUrl) {
        mConverImageUrl = converImageUrl;
        return this;
    }

    /**
     * 设置封面图加载监听器
     */
    public KWVideoPlayerView setOnConverImageLoadListener(OnConverImageLoadListener imageLoadListener) {
        mOnCoverImageLoadListener = imageLoadListener;
        return this;
    }

    /**
     * 视频存放地址
     */
    public KWVideoPlayerView setVideoUrl(String videoUri) {
        // An empty url is ignored and the previous one kept.
        if (!TextUtils.isEmpty(videoUri)) {
            mVideoUri = videoUri;
        }

        return this;
    }

    public KWVideoPlayerView setCoverImageDrawable(int res) {
        // Resource id 0 is ignored, leaving the current image.
        if (res != 0) {
            mCoverImageView.setImageResource(res);
        }
        return this;
    }

    public KWVideoPlayerView setCoverImageDrawable(Drawable drawable) {
        if (drawable != null) {
            mCoverImageView.setImageDrawable(drawable);
        }
        return this;
    }

    public KWVideoPlayerView setCoverImageViewScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            mCoverImageView.setScaleType(scaleType);
        }

        return this;
    }

    /**
     * Loads the cover only if a url was set, and stops any current play clearing the last frame.
     * It starts play only when kw_auto_play is set; otherwise startPlay must be called later.
     */
    public KWVideoPlayerView prepared() {

        if (!TextUtils.isEmpty(mConverImageUrl)) {
            loadCoverImageUrl(mConverImageUrl, mOnCoverImageLoadListener);
        }

        if (!TextUtils.isEmpty(mVideoUri)) {
            stopPlay(true);
            if (mAutoPlayerAble) {
                startPlay();
            }
        }

        return this;
    }

    public void setUriAndCoverImageUrl(String videoUri, String converImageUrl) {
        setUriAndCoverImageUrl(videoUri, converImageUrl, null, null);
    }

    /**
     * 设置视频地址、封面图和播放状态监听器
     */
    public void setUriAndCoverImageUrl(String videoUri, String cover, OnVideoPlayStatusChangeListener listener) {
        setOnVideoPlayStatusChangeListener(listener);
        setUriAndCoverImageUrl(videoUri, cover, null, null);
    }

    /**
     * Unlike prepared, the cover is loaded even for an empty url, and a null scale type keeps the
     * current one. An empty video url leaves the previous url and play state untouched.
     */
    public void setUriAndCoverImageUrl(String videoUri, String converImageUrl, ImageView.ScaleType scaleType, OnConverImageLoadListener imageLoadListener) {

        setCoverImageViewScaleType(scaleType);
        loadCoverImageUrl(converImageUrl, imageLoadListener);

        if (!TextUtils.isEmpty(videoUri)) {
            mVideoUri = videoUri;
            stopPlay(true);
            if (mAutoPlayerAble) {
                startPlay();
            }
        }
    }

    /**
     * The cover is made visible before loading. The request is sized to this view's layout params
     * only when both are positive pixel sizes; MATCH_PARENT and WRAP_CONTENT are negative, so they
     * fall back to Glide's own sizing.
     */
    private void loadCoverImageUrl(String url, final OnConverImageLoadListener imageLoadListener) {

        mCoverImageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        RequestBuilder requestBuilder = Glide.with(getContext())
                .asBitmap()
                .load(url);

        if (lp != null && lp.width > 0 && lp.height > 0) {
            requestBuilder = (RequestBuilder) requestBuilder.override(lp.width, lp.height);
        }

        ((RequestBuilder) requestBuilder.placeholder(mPlaceholderDrawable))
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingStarted(mCoverImageView);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(mCoverImageView, resource);
                        }
                        mCoverImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(mCoverImageView, "error load");
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });


    }

    public void setUriAndCoverImageUrl(String uri, String cover, ImageView.ScaleType scaleType) {
        setUriAndCoverImageUrl(uri, cover, scaleType, null);
    }

    public void setUriAndCoverImageUrl(String uri, String cover, OnConverImageLoadListener listener) {
        setUriAndCoverImageUrl(uri, cover, null, listener);
    }


    /**
     * Restarts from the beginning of the video; onStopPlay fires before the new start.
     */
    public void reStartPlay() {
        stopPlay(false);
        startPlay();
    }

    @Override
    public void startOrResumePlay() {
        // isPause() is false whenever pausing is disabled, so in that case this always starts
        // again from the beginning.
        if (isPause()) {
            resumePlay();
        } else {
            startPlay();
        }
    }

    public void startPlay() {
        // Does nothing without a url, so a caller must set one first.
        if (TextUtils.isEmpty(mVideoUri) || mLivePlayer == null) {
            return;
        }

        int type = matchPlayType(mVideoUri);

        // Hardware decoding is turned off only for HLS and MP4 types; other types keep the
        // player's current setting.
        if (type == TXLivePlayer.PLAY_TYPE_VOD_HLS || type == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            mLivePlayer.enableHardwareDecode(false);
        }

        // Re-attached on every start because stopPlay clears it; matchPlayType has already set the
        // player config for this type.
        mLivePlayer.setPlayListener(mPlayListener);
        startLoadingAnimation();

        String playUri = mVideoUri;
        try {
            File file = new File(playUri);
            // An existing local path or a remote url is played as given. Anything else is decoded
            // as UTF-8; if decoding throws, the raw url is used.
            if (file.exists() || mVideoUri.contains("://")) {  //本地文件或远程地址
                playUri = mVideoUri;
            } else {
                playUri = URLDecoder.decode(mVideoUri, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A return of 0 counts as success and runs onEventPlaySuceesss; anything else shows the
        // failure view.
        int result = mLivePlayer.startPlay(playUri, type);

        if (result == 0) {
            onEventPlaySuceesss();
        } else {
            onEventPlayFaile();
        }
    }

    @Override
    public void pausePlay() {
        // Pauses only when the player reports playing, pausing is allowed and no pause is pending,
        // so a repeated call fires onPausePlay once.
        if (mLivePlayer != null && mLivePlayer.isPlaying() && mPauseAble && !isPause) {
            isPause = true;
            mVidoProgressBar.setPlayerStatus(AlbumVideoProgressBar.PLAYER_STATUS.PAUSE);
            stopLoadingAnimation();
            mLivePlayer.pause();
            if (mListener != null) {
                mListener.onPausePlay();
            }
        }
    }

    public void resumePlay() {
        // Does not check isPlaying; it only needs a pending pause made through pausePlay.
        if (mLivePlayer != null && mPauseAble && isPause) {
            isPause = false;
            mVidoProgressBar.setPlayerStatus(AlbumVideoProgressBar.PLAYER_STATUS.PLAYING);
            mLivePlayer.resume();
            if (mListener != null) {
                mListener.onResumPlay();
            }
        }
    }

    protected void stopPlay(boolean clearLastFrame) {
        if (mLivePlayer != null) {
            // The listener is removed before stopping so no further play events reach the
            // handlers.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(clearLastFrame);
        }
        stopLoadingAnimation();

        isPause = false;
        // The bar shows the pause state after any stop, and the status listener is told every
        // time, including during restarts.
        mVidoProgressBar.setPlayerStatus(AlbumVideoProgressBar.PLAYER_STATUS.PAUSE);
        if (mListener != null) {
            mListener.onStopPlay();
        }
    }

    @Override
    public void stopPlay() {
        stopPlay(false);
    }

    /**
     * Called from onDetachedFromWindow; the video view is destroyed first, then play stops
     * clearing the last frame, then onDestoryPlay fires.
     */
    public void destoryPlay() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
        }
        stopPlay(true);
        if (mListener != null) {
            mListener.onDestoryPlay();
        }
    }

    public String getVideoUri() {
        return mVideoUri;
    }

    public int getProgress() {
        return mProgress;
    }

    public AlbumVideoProgressBar getProgressBar() {
        return mVidoProgressBar;
    }

    public boolean isPause() {
        // Reports false when pausing is disabled, whatever the field holds.
        if (mPauseAble) {
            return isPause;
        } else {
            return false;
        }
    }


    @Override
    public boolean isPlaying() {
        if (mLivePlayer != null) {
            return mLivePlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public boolean isFullScreen() {
        return mVidoProgressBar.isFullScreen();
    }

    /**
     * Skipped when there is no bar or while dragging. Otherwise at most one update per 500 ms:
     * events at 0, 300 and 600 ms update the bar at 0 and 600 only. Position and duration are both
     * in milliseconds.
     */
    private void updateProgressBarViewData(Bundle param) {

        if (!mProgressBarAble) {
            return;
        }

        if (mStartSeek) {
            return;
        }

        int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
        int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS); // 视频总长度(ms)

        long curr_ts = System.currentTimeMillis();
        long diff_track = Math.abs(curr_ts - mTrackingTouchTS);
        if (diff_track < DEFAULT_PROGRESS_BAR_MIN_DRAGG) {
            return;
        }
        mTrackingTouchTS = curr_ts;

        mVidoProgressBar.setProgress(progress);
        mVidoProgressBar.setMaxProgress(duration);
    }

    @Override
    public void toFullScreen() {
        // Does nothing until the posted runnable has built the full-screen params; when the
        // context is an Activity it also asks for landscape.
        if (mLayoutParamFullScreenMode == null) {
            return;
        }
        setLayoutParams(mLayoutParamFullScreenMode);  //全屏效果

        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void toNormalScreen() {
        // Restores the params captured on the first layout pass and, for an Activity context, asks
        // for portrait.
        if (mLayoutParamWindowMode == null) {
            return;
        }
        setLayoutParams(mLayoutParamWindowMode);  //变回来

        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }


    private void startLoadingAnimation() {
        // The loading view is toggled only when kw_show_loading is set and the layout has the
        // view.
        if (mShowLoadingAble && mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
        }
    }

    protected void stopLoadingAnimation() {
        if (mShowLoadingAble && mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
        }
    }


    /**
     * Start fires when startPlay succeeds, prepared and begin come from player events, stop from
     * each stopPlay, end after play end handling, pause and resume from pausePlay and resumePlay,
     * and destroy from destoryPlay.
     */
    public interface OnVideoPlayStatusChangeListener {

        void onBeginPlay();

        void onEndPlay();

        void onStopPlay();

        void onPausePlay();

        void onDestoryPlay();

        void onStartPlay();

        void onPreparedPlay();

        void onResumPlay();
    }

    /**
     * Called from the Glide target in loadCoverImageUrl; failure passes the fixed text error load.
     */
    public interface OnConverImageLoadListener {
        void onLoadingStarted(ImageView view);

        void onLoadingComplete(ImageView imageView, Bitmap loadedImage);

        void onLoadingFailed(ImageView imageView, String error);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always stops playback and fires onDestoryPlay, so a view that is re-attached
        // must be started again.
        if (mLivePlayer != null) {
            destoryPlay();
        }
    }

    public void setCacheStrategy(int nCacheStrategy) {

        // The same value twice is ignored, so calling again does not reapply the config.
        if (mCacheStrategy == nCacheStrategy) {
            return;
        }
        mCacheStrategy = nCacheStrategy;

        switch (nCacheStrategy) {
            // Fast pins the auto-adjusted cache time to 1 at both ends; smooth turns auto-adjust
            // off with a fixed cache time of 5; auto lets it range from 5 to 10. Each applies the
            // config to the player at once.
            case CACHE_STRATEGY_FAST:
                //極速
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(1);
                mPlayConfig.setMinAutoAdjustCacheTime(1);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_SMOOTH:
                //流暢
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(5);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            case CACHE_STRATEGY_AUTO:
                //自動
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                mLivePlayer.setConfig(mPlayConfig);
                break;
            default:
                break;
        }
    }

    /**
     * 根据播放地址匹配播放类型：
     * 1、rtmp播放地址
     * 2、http点播地址（flv、m3u8、mp4）
     * 3、本地文件
     */
    private int matchPlayType(String videoUri) {
        // Urls that match no case keep RTMP, though every branch below sets the result itself.
        int result = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        if (videoUri.startsWith("http")) {  //点播HTTP 格式支持
            // The .flv and .m3u8 checks are case-sensitive; only the .mp4 check lowercases the url
            // first.
            if (videoUri.contains(".flv")) {
                result = TXLivePlayer.PLAY_TYPE_VOD_FLV;
            } else if (videoUri.contains(".m3u8")) {
                result = TXLivePlayer.PLAY_TYPE_VOD_HLS;
            } else if (videoUri.toLowerCase().contains(".mp4")) {
                result = TXLivePlayer.PLAY_TYPE_VOD_MP4;
            } else {
                // An http url without a known extension gets 6 and a toast, and playback is still
                // attempted.
                result = 6;
                UniversalToast.toast(getContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
            }
        } else if (videoUri.startsWith("rtmp://")) {
            result = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else {
            // Any other path also gets 6; the toast appears only when the file is missing.
            if (!UniversalMediaUtil.fileIsExite(videoUri)) {
                UniversalToast.toast(getContext(), "播放地址不合法，本地找不到指定文件");
            }
            result = 6;
        }

        if (mLivePlayer != null) {
            // For 6 a fresh default TXLivePlayConfig replaces mPlayConfig, so the cache folder,
            // item count and cache strategy do not apply; other types get mPlayConfig.
            if (result == 6) {  //本地播放使用默认配置
                mLivePlayer.setConfig(new TXLivePlayConfig());
            } else {
                mLivePlayer.setConfig(mPlayConfig);
            }
        }
        return result;
    }


}
