/*
 * Displays one video page inside the same pager and event scheme. In onCreate the arguments supply
 * the model, start time, player state, save flag and page origin. onCreateView builds the B2CVideo
 * and gives it the cover and video URLs. It also passes the current visibility hint, so a page
 * created off screen knows it is hidden. Playback follows page visibility and onPause. A click on
 * the video posts the end event with the current play status and seek position so the host can
 * close. The view is destroyed and nulled in onDestroyView, after which the getters fall back to
 * defaults.
 */
package com.quarinex.kwmodelvideoandimage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.dialog.SavePicDialog;
import com.quarinex.kwmodelvideoandimage.model.AnimationBackgroundAlphaEvent;
import com.quarinex.kwmodelvideoandimage.model.AnimationEndEvent;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;

public class AnimationVideoFragment extends KidBaseFragment {
    private B2CVideo videoView;
    private int videoStartTime;
    private ProductImageOrVideoModel videoModel;
    private boolean playerOn;
    /**
     * The listener is passed in through getInstance but kept only on this instance, not in the
     * arguments. It is handed to the view in onCreateView.
     */
    private B2CVideo.OnB2cVideoViewListener videoListener;
    private int provideId;
    private boolean isSave;//是否可以保存
    private int from;//页面来源，0 或 1，决定大图展示方式
    private boolean isLongClick = false;

    public static AnimationVideoFragment getInstance(ProductImageOrVideoModel videoModel, int time, int provideId, boolean playerOn, B2CVideo.OnB2cVideoViewListener listener,boolean isSave,int from) {
        AnimationVideoFragment fragment = new AnimationVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("video_screen_shot_url", videoModel);
        args.putInt("video_play_progress_time", time);
        args.putInt("activity_provide_id", provideId);
        args.putBoolean("video_player_on", playerOn);
        args.putBoolean("issave",isSave);
        args.putInt("page_from",from);
        fragment.setArguments(args);
        fragment.setVideoListener(listener);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            videoModel = getArguments().getParcelable("video_screen_shot_url");
            videoStartTime = getArguments().getInt("video_play_progress_time");
            provideId = getArguments().getInt("activity_provide_id");
            playerOn = getArguments().getBoolean("video_player_on");
            isSave = getArguments().getBoolean("issave");
            from = getArguments().getInt("page_from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_product_detail_big_video, container, false);

        videoView = view.findViewById(R.id.video);

        videoView.setVideoListener(videoListener);

        videoView.setVideoClickListener(new B2CVideo.OnCommonClickListener() {
            @Override
            public void onCommonClick(Bundle bundle) {
                // Carries the live play status and seek progress so the host can resume from the
                // same point. The last flag is true, as for an immediate close.
                Events.post(new AnimationEndEvent(provideId, videoView.getPlayStatus(), videoView.getSeekProgress(), true));
            }
        });

        // The playback starts at videoStartTime, and playerOn is passed through unchanged.
        videoView.setCoverAndVideoUrl(videoModel.getScreenShotUrl(), videoModel.getUrl(), 0, videoStartTime, playerOn, getUserVisibleHint());

        if(isSave){
            videoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (isLongClick)//防止高频长按重复处理
                        return false;
                    isLongClick = true;
                    if(videoModel == null || TextUtils.isEmpty(videoModel.getUrl())){
                        isLongClick = false;
                        return false;
                    }
                    // The dialog is shown synchronously, so the guard flag is cleared right after.
                    // It only blocks re-entry during this call.
                    SavePicDialog.getInstance(videoModel.getUrl()).show(getActivity().getSupportFragmentManager(), null);
                    isLongClick = false;
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (videoModel == null)
            return;

        // A huge-view mode is applied only when a cover screenshot exists. from 0 selects the
        // common layout and 1 the product-detail layout; any other value leaves the view as
        // inflated.
        if(!TextUtils.isEmpty(videoModel.getScreenShotUrl())){
            if(from == 0){
                videoView.commonHugeView();
            }else if(from == 1){
                videoView.productDetailHugeView();
            }
        }
    }

    private void setVideoListener(B2CVideo.OnB2cVideoViewListener listener) {
        this.videoListener = listener;
    }

    /**
     * Returns 0 both before onCreateView and after onDestroyView, when videoView is null.
     */
    public int getSeekTime() {
        return  videoView == null ? 0 : videoView.getSeekProgress();
    }

    public int getVideoStatus() {
        return  videoView == null ? 0 : videoView.getPlayStatus();
    }

    /**
     * Returns false when there is no view, so callers need not null-check.
     */
    public boolean getPlayerOn() {
        return videoView != null&&videoView.getPlayerOn();
    }

    /**
     * 进入动画，背景alpha 0 -> 1 , 进入动画
     */
    private void runEnterAnimation(View view) {
        view.animate().scaleX(1f).scaleY(1f)
                .translationX(0).translationY(0).setStartDelay(
                0).start();

        Events.post(new AnimationBackgroundAlphaEvent(provideId, 1, 200));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists or after it is destroyed. In those
        // cases there is nothing to play or pause.
        if (videoView == null)
            return;
        if (isVisibleToUser) {
            videoView.playingVideo();
        } else {
            videoView.pauseVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView == null)
            return;
        videoView.pauseVideo();
    }

    @Override
    public void onDestroyView() {
        // The player is released before the superclass tears down the view. Nulling the field
        // makes the later hint, pause and getter calls skip it.
        if (videoView != null) {
            videoView.onDestroy();
            videoView = null;
        }
        super.onDestroyView();
    }


}
