/*
 * Connects a host-supplied floating view to the shared player. The constructor wires the view's
 * buttons and seek bar to KWAudioApi, then calls the view's initFinished. Each player event
 * updates whatever controls the view has, then is handed on to the view itself when it implements
 * OnPlayerEventListener. Controls are looked up again on every event and skipped when null. The
 * seeking flag, set while the user drags the bar, is the one state shared between the seek bar
 * listener and the progress events.
 */
package com.quarinex.audio.globalview;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.OnPlayerEventListener;

import java.util.Locale;

/**
 * Binds a floating player view to the audio player: fills title, artist, cover and times, sends
 * its clicks to KWAudioApi, and passes player events on to the view when it listens itself.
 */
public class KWAudioControlPanel implements OnPlayerEventListener {
    private final IKWAudioGlobalView audioGlobalView;
    /**
     * True from the start of a drag to its end. While it is set, progress events leave the time
     * label and the bar alone, so the thumb does not jump under the finger.
     */
    private boolean seeking;

    public KWAudioControlPanel(IKWAudioGlobalView view) {
        this.audioGlobalView = view;
        // A button is bound only if the view has it, and its click goes to KWAudioApi rather than
        // to the player directly.
        click(view.getPlayPauseView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWAudioApi.playPause();
            }
        });
        click(view.getCloseView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWAudioApi.stop();
            }
        });
        click(view.getNextView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWAudioApi.next();
            }
        });
        click(view.getPreView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWAudioApi.prev();
            }
        });
        SeekBar seekBar = view.getProgressBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags update the label here, because progress set by onPlayPublish
                    // has already written it.
                    if (fromUser) {
                        setText(audioGlobalView.getCurrentTimeView(), progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek is sent once, on release, in the same millisecond scale that
                    // onPlayPublish feeds the bar.
                    seeking = false;
                    KWAudioApi.seekTo(seekBar.getProgress());
                }
            });
        }
        // Runs last, so the view receives a panel whose controls are already bound.
        view.initFinished(this);
    }

    private static void click(View v, View.OnClickListener l) {
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    /**
     * Formats milliseconds as minutes and seconds and drops the remainder: 125400 ms is 125 s,
     * shown as "02:05". Minutes are not capped at 59, so 3725000 ms shows as "62:05".
     */
    private static void setText(TextView tv, long millis) {
        if (tv != null) {
            long s = millis / 1000;
            tv.setText(String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60));
        }
    }

    private static void show(View v, boolean visible) {
        if (v != null) {
            // Uses GONE rather than INVISIBLE, so a hidden loading view takes no space.
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checked on every call, so a view that implements the listener hears each event after the
     * panel's own handling.
     */
    private OnPlayerEventListener viewListener() {
        return audioGlobalView instanceof OnPlayerEventListener ? (OnPlayerEventListener) audioGlobalView : null;
    }

    public IKWAudioGlobalView getAudioGlobalView() {
        return audioGlobalView;
    }

    @Override
    public void onPlayChange(Music music) {
        if (music != null) {
            if (audioGlobalView.getTitleView() != null) {
                audioGlobalView.getTitleView().setText(music.getTitle());
            }
            if (audioGlobalView.getArtistView() != null) {
                audioGlobalView.getArtistView().setText(music.getArtist());
            }
            // The view picks the ImageView for the cover. Glide loads into it only when both the
            // view and the cover path are non-null.
            ImageView cover = audioGlobalView.loadCoverBitmap(music.getCoverPath());
            if (cover != null && music.getCoverPath() != null) {
                Glide.with(cover.getContext()).load(music.getCoverPath()).into(cover);
            }
            setText(audioGlobalView.getTotalTimeView(), music.getDuration());
            if (audioGlobalView.getProgressBar() != null) {
                // The duration is cast to int for the bar. onRealDuration later replaces it with
                // the engine's own value.
                audioGlobalView.getProgressBar().setMax((int) music.getDuration());
            }
        }
        // A null music changes no control but is still passed to the view's own listener.
        if (viewListener() != null) {
            viewListener().onPlayChange(music);
        }
    }

    @Override
    public void onPlayerStart(boolean prepared, Music music) {
        // The loading view stays visible until the track is prepared. play reports false here, and
        // startPlayer reports true.
        show(audioGlobalView.getLoadingView(), !prepared);
        if (viewListener() != null) {
            viewListener().onPlayerStart(prepared, music);
        }
    }

    @Override
    public void onPlayerPause() {
        show(audioGlobalView.getLoadingView(), false);
        if (viewListener() != null) {
            viewListener().onPlayerPause();
        }
    }

    @Override
    public void onPlayPublish(int position) {
        // During a drag the panel skips its own update but still passes the position on.
        if (!seeking) {
            setText(audioGlobalView.getCurrentTimeView(), position);
            if (audioGlobalView.getProgressBar() != null) {
                audioGlobalView.getProgressBar().setProgress(position);
            }
        }
        if (viewListener() != null) {
            viewListener().onPlayPublish(position);
        }
    }

    @Override
    public void onPlayError() {
        show(audioGlobalView.getLoadingView(), false);
        if (viewListener() != null) {
            viewListener().onPlayError();
        }
    }

    @Override
    public void onPlayCompletion(Music music) {
        if (viewListener() != null) {
            viewListener().onPlayCompletion(music);
        }
    }

    @Override
    public void onPlayStop() {
        if (viewListener() != null) {
            viewListener().onPlayStop();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (viewListener() != null) {
            viewListener().onBufferingUpdate(percent);
        }
    }

    @Override
    public void onBufferingStatus(BufferStatusEnum bufferStatusEnum) {
        // Any status other than BUFFERING_START, null included, hides the loading view.
        show(audioGlobalView.getLoadingView(), bufferStatusEnum == BufferStatusEnum.BUFFERING_START);
        if (viewListener() != null) {
            viewListener().onBufferingStatus(bufferStatusEnum);
        }
    }

    @Override
    public void onRealDuration(int duration) {
        // The engine's measured duration overrides the one the Music carried, for both the label
        // and the bar's max.
        setText(audioGlobalView.getTotalTimeView(), duration);
        if (audioGlobalView.getProgressBar() != null) {
            audioGlobalView.getProgressBar().setMax(duration);
        }
        if (viewListener() != null) {
            viewListener().onRealDuration(duration);
        }
    }
}
