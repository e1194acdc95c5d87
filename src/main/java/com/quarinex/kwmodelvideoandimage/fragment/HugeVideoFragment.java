/*
 * Shows one product video in a fragment whose playback follows the fragment's visibility and
 * lifecycle. The factory puts the model in the arguments and the window-mode listener in a field,
 * and onCreate reads the model back. onViewCreated finds the B2CVideo, registers this fragment and
 * the listener on it, and hands it the cover and video URLs. After that, visibility hints play or
 * pause it, onPause pauses it, and onDestroy releases it and clears the field so later calls
 * return early.
 */
package com.quarinex.kwmodelvideoandimage.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;

public class HugeVideoFragment extends KidBaseFragment implements B2CVideo.VideoWindow{

    private ProductImageOrVideoModel mVideoModel;
    private B2CVideo mVideoView;
    private View videoView;
    private B2CVideo.VideoWindowModeChange mVideoWindowModeChange;
    private boolean mIsVideoInit;

    /**
     * The model travels in the arguments bundle, but the listener is set straight on the new
     * instance.
     */
    public static HugeVideoFragment getInstance(ProductImageOrVideoModel pi, B2CVideo.VideoWindowModeChange videoWindowModeChange) {
        HugeVideoFragment f = new HugeVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("video_and_iamge_model", pi);
        f.setArguments(args);
        f.setVideoWindowModeChange(videoWindowModeChange);
        return f;
    }

    public void setVideoWindowModeChange(B2CVideo.VideoWindowModeChange videoWindowModeChange) {
        mVideoWindowModeChange = videoWindowModeChange;
    }

    public HugeVideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments the model stays null, and onViewCreated then sets only the black
            // background.
            mVideoModel = b.getParcelable("video_and_iamge_model");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view is inflated only while no B2CVideo is held; otherwise the view from the earlier
        // inflation is returned again.
        if (mVideoView == null) {
            videoView = inflater.inflate(R.layout.media_video_fragment, container, false);
        }
        return videoView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mVideoView = v.findViewById(R.id.b2cVideo);
        mVideoView.setVideoBg(android.R.color.black);
        if (mVideoModel != null) {
            mVideoView.setVideoWindow(this);
            mVideoView.setVideoWindowModeChange(mVideoWindowModeChange);
            mVideoView.isStopVideo(mIsVideoInit);
            // The screenshot URL becomes the cover and the model URL the video, and the current
            // visibility hint is passed along.
            mVideoView.setCoverAndVideoUrl(mVideoModel.getScreenShotUrl(), mVideoModel.getUrl(), android.R.color.white, 0, false,getUserVisibleHint(),0);
            mIsVideoInit = false;
        }
    }

    /**
     * Forwards a window mode to the player; it does nothing before onViewCreated or after
     * onDestroy has cleared the player.
     */
    public void drawVideoLayoutInVideoFragment(int mode) {
        if (mVideoView == null) {
            return;
        }
        mVideoView.switchWindowMode(mode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isVisibleToUser", (getActivity() == null) + " 查看是否为空 " + mVideoView +" this " + this);
        // The hint can arrive before the view is created or after onDestroy; in both cases nothing
        // is played or paused.
        if (mVideoView == null){
            return ;
        }
        if (isVisibleToUser){
            mVideoView.playingVideo();
        }else {
            mVideoView.pauseVideo();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pauseVideo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy() and the field is nulled, so later hint
        // or mode calls stop at their null checks.
        if (mVideoView != null) {
            mVideoView.onDestroy();
            mVideoView = null;
        }
        super.onDestroy();

    }

    /**
     * This fragment registers itself as the video window in onViewCreated, yet it ignores the
     * mode-change callback.
     */
    @Override
    public void changeVideoWindowMode(B2CVideo video, int windowMode) {

    }

}
