/*
 * Spins the image forever, one full turn every 4 seconds at constant speed, once playMusic is
 * called. pauseMusic freezes it at its current angle, and stopMusic cancels the spin and sets it
 * back upright.
 */
package com.quarinex.kwmodelvideoandimage.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/** The music disc: turns while the video's music plays. */
public class MusicImageView extends AppCompatImageView {
    private final ObjectAnimator rotation;

    public MusicImageView(Context context) {
        super(context);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(4000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void playMusic() {
        // A paused spin resumes from its angle; a stopped one starts again from 0.
        if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void pauseMusic() {
        rotation.pause();
    }

    public void stopMusic() {
        rotation.cancel();
        // cancel leaves the view at its last angle, so the rotation is reset to 0 here.
        setRotation(0f);
    }
}
