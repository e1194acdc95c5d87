/*
 * Samples frames from a video file with MediaMetadataRetriever at evenly spaced times, using the
 * rate and window set by setFPS and setDuration beforehand, which default to 2 frames a second
 * over 0 to 3 seconds.
 */
package com.quarinex.fileupdownload.file.gif;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

/** Takes frames from a video: fps frames a second between the start and end second. */
public class BitmapRetriever {
    private int fps = 2;
    private int startSecond = 0;
    private int endSecond = 3;

    public void setFPS(int fps) {
        // Clamped to 1 so the step in generateBitmaps stays positive.
        this.fps = Math.max(1, fps);
    }

    public void setDuration(int startSecond, int endSecond) {
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    /** The frames; fewer (or none) when the video is shorter or cannot be read. */
    public List<Bitmap> generateBitmaps(String path) {
        List<Bitmap> bitmaps = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and frame times are in microseconds. With
            // the defaults and a 1.2 s video, the times are 0, 0.5 and 1.0 s, which gives three
            // frames instead of six.
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            long stepUs = 1000000L / fps;
            for (long us = startSecond * 1000000L; us < endSecond * 1000000L && us <= durationUs; us += stepUs) {
                Bitmap frame = retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    bitmaps.add(frame);
                }
            }
        } catch (Exception ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return bitmaps;
    }
}
