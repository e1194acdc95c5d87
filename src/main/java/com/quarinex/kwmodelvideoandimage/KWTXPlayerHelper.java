/*
 * Wraps a Tencent VOD player bound to a given video view, with a small on-disk cache, and turns
 * the player's events into progress and status callbacks. The event listener and pausePlayer keep
 * playStatus up to date, and resumePlayer reads it to choose between resuming and restarting from
 * a URL. Construct it with a non-null context and view, call startPlayer, then pause, resume or
 * seek, and call destroyPlayer to stop playback and release the view.
 */
package com.quarinex.kwmodelvideoandimage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.function.net.KidException;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class KWTXPlayerHelper {
    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView mTXCloudVideoView;
    private Context mContext;
    private KWTXPlayerHelper.OnTXPlayerListener mOnTXPlayerListener;
    /**
     * Starts at 0, which matches no VideoStatus value, and is later set only to PLAYING, PAUSE or
     * END. resumePlayer therefore does nothing until playback has been paused or has ended.
     */
    private int playStatus;


    /**
     * Throws KidException on a null context or view. The listener may be null, because every
     * callback checks it first.
     */
    public KWTXPlayerHelper(Context context, TXCloudVideoView txCloudVideoView, OnTXPlayerListener onTXPlayerListener) {
        if (context == null) {
            throw new KidException("context can not be null in video player ");
        }
        if (txCloudVideoView == null) {
            throw new KidException("TXCloudVideoView can not be null in video player ");
        }
        mContext = context;
        mTXCloudVideoView = txCloudVideoView;
        mOnTXPlayerListener = onTXPlayerListener;
        initPlayer();
    }


    private void initPlayer() {
        mVodPlayer = new TXVodPlayer(mContext);
        mVodPlayer.setPlayerView(mTXCloudVideoView);
        mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        // 设置播放器缓存策略，配置视频播放器连续播放多个视频的内存缓存数量
        TXVodPlayConfig vodPlayConfig = new TXVodPlayConfig();
        // Videos are cached in a video/ folder under the app's external files path, and at most
        // two items are kept.
        vodPlayConfig.setCacheFolderPath(KWFileUtils.getExternalFilesPath(mContext) + "video/");
        vodPlayConfig.setMaxCacheItems(2);
        // 保存配置
        mVodPlayer.setConfig(vodPlayConfig);
        // 监听播放回调
        mVodPlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                Log.e("video===event", "====" + event);

                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) { // 播放进度
                    int progress = bundle.getInt("EVT_PLAY_PROGRESS"); // 当前进度
                    int duration = bundle.getInt("EVT_PLAY_DURATION"); // 总进度

                    int playableDuration = bundle.getInt("EVT_PLAYABLE_DURATION_MS"); // 可播放时长，单位ms
                    if (mOnTXPlayerListener != null) {
                        // The playable duration arrives in milliseconds and is passed on in whole
                        // seconds; for example, 12800 becomes 12. Progress and duration are passed
                        // on exactly as read.
                        mOnTXPlayerListener.onProgressChange(progress, playableDuration / 1000, duration);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) { // 首帧渲染
                    if (mOnTXPlayerListener != null) {
                        // The first frame is reported to the listener, but playStatus is left
                        // unchanged.
                        mOnTXPlayerListener.playStatus(KWTXPlayerHelper.VideoStatus.START_1_FRAME);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) { // 视频播放开始
                    playStatus = VideoStatus.PLAYING;
                    if (mOnTXPlayerListener != null) {
                        mOnTXPlayerListener.playStatus(VideoStatus.PLAYING);
                    }
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    playStatus = VideoStatus.END;
                    // The player is stopped once playback ends, and because END is recorded, a
                    // later resumePlayer calls startPlay again instead of resume.
                    mVodPlayer.stopPlay(false);
                    if (mOnTXPlayerListener != null) {
                        mOnTXPlayerListener.playStatus(VideoStatus.END);
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });


    }


    public void startPlayer(String url) {
        // Throws KidException if no player exists; otherwise playback starts from the URL without
        // checking playStatus.
        isVodPlayerNull();
        mVodPlayer.startPlay(url);
    }

    /**
     * With END, playback restarts from url; with PAUSE, the paused stream resumes and url is
     * ignored; in any other state nothing happens. The result is false on every path.
     */
    public boolean resumePlayer(String url) {
        isVodPlayerNull();
        if (playStatus == VideoStatus.END) {
            mVodPlayer.startPlay(url);
        } else if (playStatus == VideoStatus.PAUSE) {
            mVodPlayer.resume();
        }
        return false;
    }


    /**
     * Pauses and records PAUSE only when the player reports that it is playing; the result is
     * false either way.
     */
    public boolean pausePlayer() {
        isVodPlayerNull();
        if (mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            playStatus = VideoStatus.PAUSE;
        }
        return false;
    }


    public void seekTo(float pro) {
        // Passes pro straight to the player's seek. Unlike the other controls, a null player is
        // skipped here rather than causing an exception.
        if (mVodPlayer != null) {
            mVodPlayer.seek(pro);
        }
    }

    public void destroyPlayer() {
        // Stops playback and then destroys the view, skipping either step when its object is null.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (mTXCloudVideoView != null)
            mTXCloudVideoView.onDestroy();
    }


    private void isVodPlayerNull() {
        if (mVodPlayer == null) {
            throw new KidException("vod player is null");
        }
    }


    /**
     * Status codes delivered through OnTXPlayerListener.playStatus. Of these, only PLAYING, PAUSE
     * and END are ever stored in playStatus, and no shown code uses LOADING.
     */
    public final class VideoStatus {
        public final static int LOADING = 500;
        public final static int PLAYING = 502;
        public final static int PAUSE = 503;
        public final static int END = 504;
        public final static int START_1_FRAME = 505;
    }


    /**
     * Implemented by the caller. It receives onProgressChange for progress events, and playStatus
     * with a VideoStatus code for the first frame, the start of playback and the end of playback.
     */
    public interface OnTXPlayerListener {
        void onProgressChange(int currProgress, int buffProgress, int totalMs);

        void playStatus(int status);
    }


}
