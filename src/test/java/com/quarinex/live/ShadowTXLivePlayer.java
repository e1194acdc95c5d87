package com.quarinex.live;

import android.content.Context;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for LiteAV's player, whose decoding is native and can't run here: it keeps what it was
 * asked to play and whether it plays.
 */
@Implements(TXLivePlayer.class)
public class ShadowTXLivePlayer {
    static String lastUrl;
    private boolean playing;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setPlayerView(TXCloudVideoView view) {
    }

    @Implementation
    protected void setPlayListener(ITXLivePlayListener listener) {
    }

    @Implementation
    protected int startPlay(String url, int type) {
        lastUrl = url;
        playing = true;
        return 0;
    }

    @Implementation
    protected int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    @Implementation
    protected boolean isPlaying() {
        return playing;
    }

    @Implementation
    protected void pause() {
        playing = false;
    }

    @Implementation
    protected void resume() {
        playing = true;
    }
}
