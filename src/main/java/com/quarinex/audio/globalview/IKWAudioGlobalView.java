package com.quarinex.audio.globalview;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A floating player view the host app supplies. Any getter may return null when the view has
 * no such control; KWAudioControlPanel binds what is there.
 */
public interface IKWAudioGlobalView {
    /** The view the cover image is loaded into. */
    ImageView loadCoverBitmap(String cover);

    TextView getTitleView();

    TextView getArtistView();

    View getPlayPauseView();

    View getCloseView();

    TextView getCurrentTimeView();

    TextView getTotalTimeView();

    SeekBar getProgressBar();

    View getNextView();

    View getPreView();

    View getLoadingView();

    View getAudioRootView();

    /** Called once the panel has bound the controls. */
    void initFinished(KWAudioControlPanel impl);
}
