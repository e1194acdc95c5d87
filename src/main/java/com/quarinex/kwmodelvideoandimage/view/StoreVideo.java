/*
 * A custom ViewGroup that inflates a video layout into itself, plays one on-demand video URL with
 * a Tencent TXVodPlayer, and shows a cover image until the first frame arrives. The host calls
 * setVideoStatus and setCoverView, then checkNetWorkForStart. That start path checks connectivity
 * and, off Wi-Fi, asks once for mobile-data consent before starting playback. Taps on the video
 * view toggle pause and resume based on the videoStatue field, and player events drive the
 * progress bar and loop the video at its end. Lifecycle changes are reported through
 * OnStoreVideoViewListener, which must be set before playback starts.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.activity.KwStoreVideoActivity;
import com.quarinex.kwmodelvideoandimage.dialog.NetDialogFragment;
import com.quarinex.kwmodelvideoandimage.util.PreferencesUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class StoreVideo extends ViewGroup implements View.OnClickListener {

    /**
     * States stored in videoStatue; its initial value 0 matches none of them, so taps are ignored
     * until onStart runs.
     */
    public static final int START = 500;
    public static final int PLAYING = 501;
    public static final int PAUSE = 502;
    public static final int DESTROY = 503;

    private ConstraintLayout mClVideo;
    /**
     * Points to whichever of the two inflated progress bars setVideoPosition picks; it stays null
     * until then, so progress updates and visibility changes before that call are skipped.
     */
    private ProgressBar mFullSeekBar;
    private ProgressBar mFullSeekBar1;
    private ProgressBar mFullSeekBar2;
    private RelativeLayout mRlMain;

    public StoreVideo(Context context) {
        this(context, null);
    }

    public StoreVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mLivePlayer;
    private ImageView videoPlayBtn;
    private ImageView coverView;

    private OnStoreVideoViewListener listener;
    /**
     * Written by onStart (START), the first-frame event and onResume (PLAYING), onPause (PAUSE)
     * and onDestroy (DESTROY); onClick and setCoverView branch on it.
     */
    public int videoStatue;

    /**
     * Reads the video's width and height on an io thread and applies them with setVideoPosition on
     * the main thread. The stream is bound to the host's lifecycle, so getContext() must be a
     * KwStoreVideoActivity or the cast throws.
     */
    public void setVideoStatus(String videoUri) {
        Observable.just(videoUri).map(new Function<String, Map<String, Float>>() {
            @Override
            public Map<String, Float> apply(String s) throws Exception {
                // On any failure (null URI, unreachable source, missing metadata) the exception is
                // logged and this map is returned empty.
                Map<String, Float> map = new HashMap<>(16);

                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    if (s != null) {
                        HashMap<String, String> headers = new HashMap<>(16);
                        headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                        // Remote sources are opened with a fixed User-Agent header; a null URI
                        // leaves the retriever without a data source, so the extraction below
                        // throws and is caught.
                        mediaMetadataRetriever.setDataSource(s, headers);
                    }
                    String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    map.put("width", Float.parseFloat(width));
                    map.put("height", Float.parseFloat(height));
                } catch (Exception ex) {
                    Log.e("TAG", "MediaMetadataRetriever exception " + ex);
                } finally {
                    // Released in finally so the native retriever is freed on both success and
                    // failure.
                    mediaMetadataRetriever.release();
                }
                return map;
            }
        }).compose(((KwStoreVideoActivity) getContext()).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, Float>>() {
                    @Override
                    public void accept(Map<String, Float> floatFloatHashMap) throws Exception {
                        setVideoPosition(floatFloatHashMap.get("width"), floatFloatHashMap.get("height"));
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, so a failed size lookup leaves the default layout
                    // unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Shows a cover image scaled to the cover view's width, unless the video has already reached
     * PLAYING; in that state the cover is hidden and nothing is loaded.
     */
    public void setCoverView(final String coverUrl) {
        if (videoStatue == PLAYING) {
            coverView.setVisibility(View.GONE);
            return;
        }
        Glide.with(getContext()).asDrawable()
                .load(coverUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The height is derived from the view's current width, e.g. a 1080 px wide
                        // view with no padding and a 720x1280 drawable gives scale 1.5 and height
                        // 1920. Returning false lets Glide still put the drawable into the view.
                        if (coverView == null) return false;
                        if (coverView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams cardViewLp = coverView.getLayoutParams();
                        int maxWidth = coverView.getWidth() - coverView.getPaddingLeft() - coverView.getPaddingRight();
                        float scal = (float) maxWidth / (float) resource.getIntrinsicWidth();
                        int maxHeight = Math.round(scal * (float) resource.getIntrinsicHeight());
                        cardViewLp.height = maxHeight + coverView.getPaddingTop() + coverView.getPaddingBottom();
                        coverView.setLayoutParams(cardViewLp);
                        return false;
                    }
                })
                .into(coverView);
        // Made visible right away, before the load completes; the first-frame event hides it
        // again.
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the video view to the video's aspect ratio at full screen width. On a 1080 px wide
     * screen, a 1920x1080 video gives 0.5625 * 1080 = 607.5, so the height is 607, the top margin
     * is 360 and the container is aligned to the parent top. A 1080x1920 video gives 1920, so the
     * margin is 0 and the container is centered. A zero dimension only centers the main layout's
     * content.
     */
    public void setVideoPosition(float width, float height) {
        if (width == 0 || height == 0) {
            mRlMain.setGravity(Gravity.CENTER);
            return;
        }
        float scale = height / width;
        float temp = scale * getResources().getDisplayMetrics().widthPixels;
        ConstraintLayout.LayoutParams LayoutParams = (ConstraintLayout.LayoutParams) mTXCloudVideoView.getLayoutParams();
        // Heights below 420 px are raised to 420.
        LayoutParams.height = temp < 420 ? 420 : (int) temp;
        mTXCloudVideoView.setLayoutParams(LayoutParams);

        setMargins(mClVideo, 0, temp < 840 ? 360 : 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mClVideo.getLayoutParams();
        // addRule adds to the rules already present, so repeated calls accumulate rules on the
        // container.
        layoutParams1.addRule(temp < 840 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.CENTER_IN_PARENT);
        mClVideo.setLayoutParams(layoutParams1);

        // If the video plus a 46dp strip would overflow the screen height, the second progress bar
        // is used; otherwise the first one is used.
        if (temp + getResources().getDimensionPixelOffset(R.dimen._46dp) > getResources().getDisplayMetrics().heightPixels) {
            mFullSeekBar = mFullSeekBar2;
        } else {
            mFullSeekBar = mFullSeekBar1;
        }
    }

    /**
     * Applies margins only when the view's params support them; otherwise the call does nothing.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Seeks the player back to 0 and resets the chosen progress bar; the end-of-play event calls
     * it before resuming, so the video loops.
     */
    private void initProgress() {
        if (mLivePlayer != null) {
            mLivePlayer.seek(0);
            if (mFullSeekBar != null) {
                mFullSeekBar.setProgress(0);
            }
        }
    }

    /**
     * A child with a positive size is measured exactly at that size. MATCH_PARENT gets this view's
     * full size exactly, and WRAP_CONTENT gets it as an upper bound. Any other value leaves a spec
     * of 0, which is UNSPECIFIED with size 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                int childWidthSpec = 0;
                int childHeightSpec = 0;

                if (layoutParams.width > 0) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
                }
                if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
                } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
                }
                if (layoutParams.height > 0) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                } else if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
                } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    childHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                }
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        // The superclass call sets this view's own measured size from the incoming specs; the
        // child measurements above do not affect it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                // Among direct children, only a TXCloudVideoView is placed at the top-left at its
                // measured size.
                if (child instanceof TXCloudVideoView) {
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                } else {
                    // other children are aligned to the bottom edge
                    final int y = getMeasuredHeight() - child.getMeasuredHeight();
                    int childLeft = 0;
                    child.layout(childLeft, y, childLeft + child.getMeasuredWidth(), getMeasuredHeight());
                }
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with this view as parent, so its root becomes a direct child that
        // onMeasure and onLayout place.
        View view = inflater.inflate(R.layout.media_store_video, this);
        mRlMain = view.findViewById(R.id.fl_main_bg);
        mClVideo = view.findViewById(R.id.cl_video);
        mTXCloudVideoView = view.findViewById(R.id.video_view);
        videoPlayBtn = view.findViewById(R.id.video_play_btn);
        mFullSeekBar1 = view.findViewById(R.id.full_seek_bar);
        mFullSeekBar2 = view.findViewById(R.id.full_seek_bar_two);
        coverView = view.findViewById(R.id.video_cover_view);

        // Taps on the video surface drive onClick's pause and resume toggling.
        mTXCloudVideoView.setOnClickListener(this);
        initPreView();
    }

    /**
     * Creates the player and binds it to the video view in portrait rotation with
     * resolution-adaptive rendering. The player caches up to two items under the app's external
     * files "video/" folder.
     */
    private void initPreView() {
        mLivePlayer = new TXVodPlayer(this.getContext());
        mLivePlayer.setPlayerView(mTXCloudVideoView);
        mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setCacheFolderPath(KWFileUtils.getExternalFilesPath(getContext()) + "video/");
        config.setMaxCacheItems(2);
        mLivePlayer.setConfig(config);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                // Progress events copy the player's progress and duration into the selected bar.
                if (i == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                    int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                    if (mFullSeekBar != null) {
                        mFullSeekBar.setProgress(progress);
                    }
                    if (mFullSeekBar != null) {
                        mFullSeekBar.setMax(duration);
                    }
                } else if (i == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                    coverView.setVisibility(View.GONE);
                    listener.onPlaying();
                    videoStatue = PLAYING;
                } else if (i == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    initProgress();
                    onResume();
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    /**
     * Without internet it shows a long toast and stops. On Wi-Fi, or once mobile data has been
     * allowed before, it starts at once. Otherwise it shows a non-cancelable consent dialog whose
     * buttons store the user's choice; only the positive button starts playback.
     */
    public void checkNetWorkForStart(final String videoUri) {

        if (!DeviceUtils.hasInternet(this.getContext())) {
            Toast.makeText(this.getContext(), "请检查您的网络", Toast.LENGTH_LONG).show();
            return;
        }

        if (DeviceUtils.isWifi(this.getContext()) || PreferencesUtil.getAllowNoWifi(this.getContext())) {
            onStart(videoUri);
            return;
        }
        if (getContext() == null) {
            return;
        }
        // The cast requires the host context to be a KidBaseActivity.
        FragmentManager fm = ((KidBaseActivity) getContext()).getSupportFragmentManager();
        // The fixed tag prevents a second dialog while one is shown; the resume path uses the same
        // tag, so the two paths never stack dialogs.
        if (fm.findFragmentByTag("video_dialog_fragment") != null) {
            return;
        }
        NetDialogFragment fragment = NetDialogFragment.getInstance(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesUtil.setAllowNoWifi(getContext(), true);
                onStart(videoUri);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesUtil.setAllowNoWifi(getContext(), false);
            }
        });
        fragment.setCancelable(false);
        fragment.show(fm, "video_dialog_fragment");
    }

    /**
     * Same connectivity and consent flow as checkNetWorkForStart, but it resumes the paused player
     * instead of starting a URL.
     */
    public void checkNetworkForResume() {
        if (!DeviceUtils.hasInternet(this.getContext())) {
            Toast.makeText(this.getContext(), "请检查您的网络", Toast.LENGTH_LONG).show();
            return;
        }

        if (DeviceUtils.isWifi(this.getContext()) || PreferencesUtil.getAllowNoWifi(this.getContext())) {
            onResume();
            return;
        }
        if (getContext() == null) {
            return;
        }
        FragmentManager fm = ((KidBaseActivity) getContext()).getSupportFragmentManager();
        if (fm.findFragmentByTag("video_dialog_fragment") != null) {
            return;
        }
        NetDialogFragment fragment = NetDialogFragment.getInstance(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesUtil.setAllowNoWifi(getContext(), true);
                onResume();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PreferencesUtil.setAllowNoWifi(getContext(), false);
            }
        });
        fragment.setCancelable(false);
        fragment.show(fm, "video_dialog_fragment");
    }

    public void onStart(String url) {
        // Rebuilds the player if there is none. The constructor always creates it (initView ->
        // initPreView).
        if (mLivePlayer == null)
            initPreView();
        // Starts the URL and seeks to 0. The state stays START until the first-frame event sets
        // PLAYING, so taps in between do nothing.
        mLivePlayer.startPlay(url);
        mLivePlayer.seek(0);
        videoStatue = START;
        if (mFullSeekBar != null) {
            mFullSeekBar.setVisibility(GONE);
        }
        videoPlayBtn.setVisibility(View.GONE);
        listener.onStart();
    }

    /**
     * Also called by the end-of-play event to loop. It hides the play button and progress bar, and
     * reports onResumePlay each time, including on every loop.
     */
    public void onResume() {
        if (mLivePlayer == null)
            return;
        mLivePlayer.resume();
        videoStatue = PLAYING;
        if (mFullSeekBar != null) {
            mFullSeekBar.setVisibility(GONE);
        }
        videoPlayBtn.setVisibility(View.GONE);
        listener.onResumePlay();
    }

    /**
     * Pauses and records PAUSE so the next tap routes through checkNetworkForResume.
     */
    public void onPause() {
        if (mLivePlayer == null)
            return;
        mLivePlayer.pause();
        videoStatue = PAUSE;
        // The pause button and progress bar appear only while paused.
        videoPlayBtn.setVisibility(View.VISIBLE);
        if (mFullSeekBar != null) {
            mFullSeekBar.setVisibility(VISIBLE);
        }
        listener.onPausePlay();
    }

    /**
     * Only taps on the video surface count, and only once the player exists. PLAYING pauses, PAUSE
     * resumes after the network check, and START or any other value is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_view && mLivePlayer != null) {
            switch (videoStatue) {
                case START:
                    break;
                case PLAYING:
                    onPause();
                    break;
                case PAUSE:
                    checkNetworkForResume();
                    break;
            }
        }
    }

    /**
     * Stops the player, tears down the video view and reports onDestroyPlay. The player reference
     * is kept, so later null checks on it still pass.
     */
    public void onDestroy() {
        if (mLivePlayer != null) {
            videoStatue = DESTROY;
            mLivePlayer.stopPlay(true);
            mTXCloudVideoView.onDestroy();
            listener.onDestroyPlay();
        }
    }

    public void setStoreVideoListener(OnStoreVideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks in the usual order: onStart when a URL starts, onPlaying at the first frame, then
     * onPausePlay and onResumePlay for toggles and loops, and onDestroyPlay at teardown. The view
     * calls them without a null check.
     */
    public interface OnStoreVideoViewListener {
        void onStart();

        void onPlaying();

        void onResumePlay();

        void onPausePlay();

        void onDestroyPlay();
    }

}
