/*
 * Binds one global audio view to audio-player events through static state shared by every caller.
 * kwAssociateGlobalAudioView stores the view and, if no listener is registered yet, creates one
 * listener and registers it with KWAudioApi. Player start stops spoken content and shows the
 * playing state, and pause or completion shows the paused state. Each of these UI updates runs
 * only while the stored view is non-null and attached to a window. A stop event unregisters the
 * listener and clears it, so the next association registers a new one.
 */
package com.quarinex.kidim.bi.ai.view.playlistener;

import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.OnPlayerEventListener;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.ui.audio.KWAudioSpeakUtil;
import com.quarinex.kidim.bi.ai.view.KWIMNormalGlobleView;

public class PlayerEventListenerManager {

    /**
     * The view the listener callbacks update; each successful association replaces it, and it can
     * be null while the listener is still registered.
     */
    private static KWIMNormalGlobleView mKwimNormalGlobleView;
    /**
     * Non-null exactly while this class has a listener registered with KWAudioApi, which keeps it
     * to one registration at a time.
     */
    private static OnPlayerEventListener mPlayerEventListener;

    /**
     * Clears only the view; the listener stays registered, and its callbacks skip UI work while
     * the view is null.
     */
    public static void kwCancleAssociateGlobalAudioView(){
        mKwimNormalGlobleView = null;
    }

    public static void kwAssociateGlobalAudioView(KWIMNormalGlobleView kwimNormalGlobleView){
        // A null view changes neither the stored view nor the listener.
        if(null == kwimNormalGlobleView){
            return;
        }
        mKwimNormalGlobleView = kwimNormalGlobleView;
        // Repeated associations reuse the existing listener instead of adding duplicates.
        if(null == mPlayerEventListener){
            mPlayerEventListener = new OnPlayerEventListener() {
                @Override
                public void onPlayerStart( boolean isUpdle,Music music) {
                    KWIMStatistics.kwTrackClickBySelf("100042","200128");
                    // The attached check keeps a view removed from its window from being updated.
                    if(null != mKwimNormalGlobleView && mKwimNormalGlobleView.isAttachedToWindow()){
                        KWAudioSpeakUtil.kwStopSpeackContent(mKwimNormalGlobleView.getContext());
                        mKwimNormalGlobleView.setPlayingState();
                    }
                }

                @Override
                public void onPlayerPause() {
                    KWIMStatistics.kwTrackClickBySelf("100042","200129");
                    if(null != mKwimNormalGlobleView && mKwimNormalGlobleView.isAttachedToWindow()){
                        mKwimNormalGlobleView.setPauseState();
                    }
                }

                @Override
                public void onPlayChange(Music music) {

                }

                @Override
                public void onPlayPublish(int currPosition) {

                }

                @Override
                public void onPlayError() {

                }

                @Override
                public void onPlayCompletion(Music music) {
                    // Completion shows the paused state but, unlike pause, records no tracking
                    // event.
                    if(null != mKwimNormalGlobleView && mKwimNormalGlobleView.isAttachedToWindow()){
                        mKwimNormalGlobleView.setPauseState();
                    }
                }

                @Override
                public void onPlayStop() {
                    KWIMStatistics.kwTrackClickBySelf("100042","200130");
                    // Unregisters itself and clears the field so that a later association creates
                    // and registers a fresh listener; the stored view is left as is.
                    KWAudioApi.removeOnPlayEventListener(this);
                    mPlayerEventListener = null;
                }

                @Override
                public void onBufferingUpdate(int percent) {

                }

                @Override
                public void onBufferingStatus(BufferStatusEnum bufferStatusEnum) {

                }

                @Override
                public void onRealDuration(int duration) {

                }
            };

            KWAudioApi.addOnPlayEventListener(mPlayerEventListener);
        }
    }
}
