/*
 * Hosts one B2CVideo player for a single product video. getInstance puts the model into the
 * fragment arguments, but the listeners and the share-button flag are held only in fields of the
 * instance it builds. onCreate reads the model back, onCreateView inflates the player and hides
 * its share button if asked, and onViewCreated gives it the cover and video URLs and makes this
 * fragment its VideoWindow. Visibility hints start or pause playback. The player calls
 * changeVideoWindowMode to move itself between this fragment's root view (mode 1) and a small box
 * on the activity's content view (mode 2). onDestroyView releases the player and detaches it from
 * whichever parent holds it.
 */
package com.quarinex.materiallibrary.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.util.Util;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo.OnB2cVideoViewListener;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo.OnCommonClickListener;
import com.quarinex.materiallibrary.R;

public class VideoFragment extends KidBaseFragment implements B2CVideo.VideoWindow {
    private ProductImageOrVideoModel mVideoModel;  //视频数据
    private B2CVideo mVideoView;
    private OnB2cVideoViewListener videoListener;

    //是否隐藏分享按钮
    private boolean hideShareBtn = false;

    //点击视频的回调
    private OnCommonClickListener scaleListener;

    /**
     * The argument key used here must stay identical to the one read back in onCreate.
     */
    public static VideoFragment getInstance(
            ProductImageOrVideoModel videoModel,
            OnB2cVideoViewListener videoListener,
            OnCommonClickListener onCommonClickListener,
            boolean haideShareBtn) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_and_iamge_model", videoModel);
        videoFragment.setArguments(bundle);
        videoFragment.setVideoListener(videoListener);
        videoFragment.setHideShareBtn(haideShareBtn);
        videoFragment.setScaleListener(onCommonClickListener);
        return videoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVideoModel = bundle.getParcelable("video_and_iamge_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are ignored. The share
        // button is hidden before the view is returned, and INVISIBLE keeps its space among the
        // controls.
        View view = inflater.inflate(R.layout.b2c_video_fragment, null);
        mVideoView = view.findViewById(R.id.b2cVideo);
        if (hideShareBtn) {
            View shareBtn = mVideoView.findViewById(R.id.iv_normal_share);
            if (shareBtn != null) {
                shareBtn.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mVideoView is null when the layout has no b2cVideo view, and in that case nothing is
        // wired.
        if (mVideoView == null) {
            return;
        }
        mVideoView.setVideoBg(android.R.color.black);
        mVideoView.setVideoListener(videoListener);
        if (mVideoModel != null) {
            mVideoView.setVideoWindow(this);
            // The player becomes this fragment's window host only when a model exists. The last
            // argument is the fragment's current user-visible hint at setup time.
            mVideoView.setCoverAndVideoUrl(mVideoModel.getScreenShotUrl(), mVideoModel.getUrl(), android.R.color.black, 0, false, getUserVisibleHint());
        }
        // Each non-null click bundle gets a "position" of 0 before it is passed to the scale
        // listener. A null bundle or a missing listener means nothing is forwarded.
        mVideoView.setVideoClickListener(new OnCommonClickListener() {
            @Override
            public void onCommonClick(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                bundle.putInt("position", 0);
                if (scaleListener != null) {
                    scaleListener.onCommonClick(bundle);
                }
            }
        });
    }

    private void setVideoListener(OnB2cVideoViewListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setHideShareBtn(boolean hideShareBtn) {
        this.hideShareBtn = hideShareBtn;
    }

    private void setScaleListener(OnCommonClickListener listener) {
        this.scaleListener = listener;
    }

    /**
     * 获取滑动进度条的真实时间
     */
    public int getSeekTime() {
        // Returns 0 before the view exists and after onDestroyView has cleared the player.
        if (mVideoView != null) {
            return mVideoView.getSeekProgress();
        }
        return 0;
    }

    /**
     * 判断视频播放器是否开启
     */
    public boolean getPlayerOn() {
        return mVideoView != null && mVideoView.getPlayerOn();
    }

    /**
     * 变换播放进度条
     */
    public void changeVideoProgress(int progress, boolean isSizeChanged, int controlSeekTime) {
        if (mVideoView != null) {
            // Forwards the progress together with this page's current visibility hint. Nothing
            // happens while there is no player.
            mVideoView.setSeek(progress, getUserVisibleHint(), isSizeChanged, controlSeekTime);
        }
    }

    /**
     * 手动切换布局
     */
    public void drawVideoLayoutInVideoFragment(int mode) {
        // Ignored while this page is not visible to the user, so only the page on screen switches
        // its window mode.
        if (mVideoView == null || !getUserVisibleHint()) {
            return;
        }
        mVideoView.switchWindowMode(mode);
    }

    /**
     * 如果小窗口显示, 取消小屏
     */
    private void hideTinyVideo() {
        // 2: 小窗口
        if (mVideoView == null || mVideoView.getMode() != 2) {
            return;
        }
        Activity activity = Util.scanForActivity(getActivity());
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        viewGroup.removeView(mVideoView);
        if (getView() != null || getView() instanceof ViewGroup) {
            ViewGroup frameLayout = (ViewGroup) getView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            frameLayout.addView(mVideoView, layoutParams);
        }
        // 1: 默认窗口
        mVideoView.setMode(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers may call this before the view exists. The null check lets such early calls only
        // record the hint, which onViewCreated later reads when it sets up the player.
        super.setUserVisibleHint(isVisibleToUser);
        if (mVideoView == null) {
            return;
        }
        if (isVisibleToUser) {
            mVideoView.playingVideo();
        } else {
            mVideoView.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The player is released first and then removed from whatever parent holds it. In the
        // small window that parent is the activity's content view, not this fragment's view.
        // Clearing the field turns every later call into a no-op.
        if (mVideoView != null) {
            mVideoView.onDestroy();
            ViewParent viewParent = mVideoView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mVideoView);
            }
            mVideoView = null;
        }
        super.onDestroyView();
    }

    /**
     * 切换界面为小窗口
     */
    private void showTinyVideo() {
        // Nothing is added if the activity cannot be found or is already destroyed. The small box
        // is sized by the _142 and _80 dimens, pinned to the right and pushed down from the top by
        // the _121 dimen.
        Activity curActivity = Util.scanForActivity(getActivity());
        if (curActivity == null || curActivity.isDestroyed()) {
            return;
        }
        ViewGroup vgContent = curActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen._142), getResources().getDimensionPixelOffset(R.dimen._80));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen._121);
        vgContent.addView(mVideoView, layoutParams);
    }

    @Override
    public void changeVideoWindowMode(B2CVideo b2cVideo, int mode) {
        // 2: 小窗口, 1: 默认窗口
        if (mode == 2) {
            // The player is detached from its current parent first, because a view that still has
            // a parent cannot be added to another one. Mode values other than 1 and 2 leave it
            // untouched.
            ViewParent viewParent = mVideoView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mVideoView);
            }
            if (checkParentNull(mVideoView)) {
                showTinyVideo();
            }
        } else if (mode == 1) {
            ViewParent viewParent = mVideoView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mVideoView);
            }
            if (checkParentNull(mVideoView)) {
                // The player goes back to fill this fragment's root view, which is cast to
                // ViewGroup. If the fragment has no view any more, the player stays detached.
                View view = getView();
                if (view == null) {
                    return;
                }
                FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                ((ViewGroup) view).addView(mVideoView, localLayoutParams);
            }
        }
    }


    /**
     * True when the view has no parent and can therefore be added to a new one.
     */
    private boolean checkParentNull(View view) {
        return view.getParent() == null;
    }

}
