/*
 * Wraps MediaMetadataRetriever for two one-shot reads, a video's duration and a single frame. Each
 * read opens its own retriever and releases it in finally. Failures are swallowed: the duration
 * falls back to 0 and the frame to null.
 */
package com.quarinex.universalmedia.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Reads a video's length and frames (scaled to a size) with the platform retriever. */
public class VideoFrameExtractor {

    public static int getDurationInMillis(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is milliseconds as text. A missing key gives 0, and so does any
            // source or parse error caught below.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The frame at msec, scaled to width x height; null when it cannot be read. */
    public Bitmap getBitmapFromVideo(String videoPath, int position, long msec, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The retriever takes microseconds, so msec 1500 becomes 1500000. CLOSEST_SYNC picks
            // the nearest key frame, not the exact one.
            Bitmap frame = retriever.getFrameAtTime(msec * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null || width <= 0 || height <= 0) {
                return frame;
            }
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
