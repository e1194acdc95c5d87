/*
 * The activity gets its settings only through startActivity, which puts url, cover, autoPlay and
 * loop into the intent extras. initData reads them back into fields. initView wires the close
 * button, the playback controls and the prepared listener. bindData shows the cover and hands the
 * url to the VideoView, which starts preparing the video. The prepared listener reads mLoop and
 * mAutoPlay, so those fields must be set before the video is prepared. onPause and onDestroy pause
 * the video and then release it.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

/**
 * Plays a zone feed's video full screen: its cover shows until the video is ready; it starts at once when asked
 * (autoPlay, otherwise with the controls' play button) and starts over at its end when asked (loop).
 */
public class KWGroupVideoPlayerActivity extends BaseActivity {

    /**
     * Extra keys shared by startActivity and initData; a change to one side must be matched on the
     * other.
     */
    private static final String KEY_URL = "video_url";
    private static final String KEY_COVER = "video_cover";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_LOOP = "loop";

    private String mUrl;
    private String mCover;
    private boolean mAutoPlay;
    private boolean mLoop;
    private VideoView mVideoView;
    private ImageView mCoverView;

    public static void startActivity(Context context, String url, String cover, boolean autoPlay, boolean loop) {
        Intent intent = new Intent(context, KWGroupVideoPlayerActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_COVER, cover);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        intent.putExtra(KEY_LOOP, loop);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_group_video_player;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra(KEY_URL);
        mCover = getIntent().getStringExtra(KEY_COVER);
        // The defaults apply when the activity is started without these extras: it plays at once
        // and does not loop.
        mAutoPlay = getIntent().getBooleanExtra(KEY_AUTO_PLAY, true);
        mLoop = getIntent().getBooleanExtra(KEY_LOOP, false);
    }

    @Override
    public void initView(View view) {
        mVideoView = view.findViewById(R.id.video_view);
        mCoverView = view.findViewById(R.id.img_cover);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These controls give the user the play button that is needed when autoPlay is false.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // VideoView has no looping setting of its own, so looping is set on the
                // MediaPlayer once it exists.
                mp.setLooping(mLoop);
                // The cover is hidden as soon as the video is ready, even when it waits for the
                // user to press play.
                mCoverView.setVisibility(View.GONE);
                if (mAutoPlay) {
                    mVideoView.start();
                }
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        KWZoneUtil.displayOriginalImage(mCover, mCoverView);
        // With an empty url no URI is set, so onPrepared never runs and the cover stays on screen.
        if (!TextUtils.isEmpty(mUrl)) {
            mVideoView.setVideoURI(Uri.parse(mUrl));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the activity is destroyed before initView ran;
        // stopPlayback releases the player.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }
}
