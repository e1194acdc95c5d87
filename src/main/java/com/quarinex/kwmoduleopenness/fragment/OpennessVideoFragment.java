/*
 * Hosts a B2CVideo player as one pager page and moves that player between the page and a small
 * floating window on the activity. getInstance passes the media model in the arguments and the two
 * listeners as fields. onCreateView inflates the layout and finds the player, and onViewCreated
 * configures it, registers this fragment as its VideoWindow and sets the cover and video url.
 * Visibility changes play or pause the player, onPause pauses it, and onDestroyView releases it
 * and drops the reference. After that, getSeekTime, getPlayerOn, changeVideoProgress and
 * drawVideoLayoutInVideoFragment fall back to 0, false or doing nothing. The player calls back
 * into changeVideoWindowMode to be re-parented: landscape moves it to the activity's content view,
 * and portrait brings it back to fill this fragment's root.
 */
package com.quarinex.kwmoduleopenness.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.util.Util;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmoduleopenness.R;

/**
 * @describe 开放平台视频fragment
 */


public class OpennessVideoFragment extends KidBaseFragment implements B2CVideo.VideoWindow{

    /**
     * Null before onCreateView and again after onDestroyView. changeVideoWindowMode and
     * showTinyVideo use it without a check, so they expect it to be set.
     */
    private B2CVideo mVideoView;
    private ProductImageOrVideoModel mVideoModel;
    private B2CVideo.OnB2cVideoViewListener videoListener;
    private B2CVideo.OnCommonClickListener scaleListener;

    public static OpennessVideoFragment getInstance(ProductImageOrVideoModel model, B2CVideo.OnB2cVideoViewListener listener, B2CVideo.OnCommonClickListener scaleListener){
        OpennessVideoFragment videoFragment = new OpennessVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("video_and_iamge_model", model);
        videoFragment.setArguments(bundle);
        videoFragment.setVideoListener(listener);
        videoFragment.setScaleListener(scaleListener);
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            mVideoModel = data.getParcelable("video_and_iamge_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // resolved against container.
        View  view = inflater.inflate(R.layout.b2c_video_fragment, null);
        mVideoView = (B2CVideo) view.findViewById(R.id.b2cVideo);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.showShareBtn(false);
        mVideoView.setVideoBg(android.R.color.black);
        mVideoView.setVideoListener(videoListener);
        // Without a model the player is still configured, but it is never given the window
        // callback or a url.
        if (mVideoModel != null) {
            mVideoView.setVideoWindow(this);
            // Passes whether the page is visible right now. A setUserVisibleHint call made before
            // the view existed returned early and never reached the player, so this is where that
            // state gets through.
            mVideoView.setCoverAndVideoUrl(mVideoModel.getScreenShotUrl(), mVideoModel.getUrl(), android.R.color.white, 0,false,getUserVisibleHint());
        }
        mVideoView.setVideoClickListener(new B2CVideo.OnCommonClickListener() {
            @Override
            public void onCommonClick(Bundle data) {
                // Click data from the player is forwarded only when it is non-null. Position is
                // fixed at 0, under the same "position" key the image fragment uses for its page
                // index.
                if (null != scaleListener && data != null) {
                    data.putInt("position", 0);
                    scaleListener.onCommonClick(data);
                }
            }
        });
    }

    private void setVideoListener(B2CVideo.OnB2cVideoViewListener listener){
        this.videoListener = listener;
    }

    private void setScaleListener(B2CVideo.OnCommonClickListener listener){
        this.scaleListener = listener;
    }

    public int getSeekTime(){
        // Returns 0 when there is no player, that is, before onCreateView or after onDestroyView.
        return mVideoView != null ? mVideoView.getSeekProgress() : 0;
    }

    public boolean getPlayerOn() {
        return mVideoView != null && mVideoView.getPlayerOn();
    }

    public void changeVideoProgress(int seekProgress, boolean isClickCombine, int togetherState){
        if (mVideoView != null) {
            // Sends the page's current visibility along with the seek, so the player learns
            // whether this page is showing.
            mVideoView.setSeek(seekProgress, getUserVisibleHint(),isClickCombine, togetherState);
        }
    }

    public void drawVideoLayoutInVideoFragment(int togetherState) {
        if (mVideoView != null) {
            // Only the page the user can see switches the player's window mode; hidden pages
            // ignore the call.
            if (getUserVisibleHint()) {
                mVideoView.switchWindowMode(togetherState);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before onCreateView, while there is no player yet;
        // onViewCreated then passes the current hint into setCoverAndVideoUrl.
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
        // Playback is paused before the base class's pause handling runs.
        mVideoView.pauseVideo();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mVideoView != null) {
            // The player is released first and then removed from whichever parent holds it. After
            // a landscape switch that parent is the activity's content view rather than this
            // fragment's root, so the removal keeps the player from being left on the activity.
            mVideoView.onDestroy();
            ViewParent viewParent = mVideoView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mVideoView);
            }
            mVideoView = null;
        }
        super.onDestroyView();
    }

    private void showTinyVideo() {
        Activity activity = Util.scanForActivity(getActivity());
        // isDestroyed exists from API 17. With no activity, or a destroyed one, the player stays
        // detached, because the caller has already removed it from its old parent.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The player goes into the activity's content root, so it floats over the whole screen at
        // the right edge. Its width, height and top margin come from dimension resources.
        ViewGroup rootContainer = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen._142), getResources().getDimensionPixelOffset(R.dimen._80));
        params.gravity = Gravity.RIGHT;
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen._121);
        rootContainer.addView(mVideoView, params);
    }

    private void hideTinyVideo() {

    }

    @Override
    public void changeVideoWindowMode(B2CVideo customVideo, int windowMode) {
        // windowMode is compared with the Configuration orientation constants; any other value
        // leaves the player where it is.
        if (windowMode == Configuration.ORIENTATION_LANDSCAPE) {
            // The player is detached first because a view can have only one parent, and addView on
            // a view that is still attached throws IllegalStateException.
            ViewParent oldParent = mVideoView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mVideoView);
            }
            if (checkParentNull(mVideoView)) {
                showTinyVideo();
            }
        } else if (windowMode == Configuration.ORIENTATION_PORTRAIT) {
            ViewParent oldParent = mVideoView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(mVideoView);
            }
            if (checkParentNull(mVideoView)) {
                // Puts the player back into this fragment's root view so it fills it. If the
                // fragment no longer has a view, the player stays detached.
                View rootView = getView();
                if (rootView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    ((ViewGroup) rootView).addView(mVideoView, params);
                }
            }
        }
    }

    private boolean checkParentNull(View view) {
        return view.getParent() == null;
    }
}
