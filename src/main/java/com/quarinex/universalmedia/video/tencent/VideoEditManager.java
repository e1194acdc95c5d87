/*
 * Implements IVideoEditManager on TXVideoEditer. Each startEdit releases any earlier editer, loads
 * the source, sets the cut range and generates a 720p file at targetPath, reporting through the
 * caller's listener. The editer field holds the editer in flight, and both cancel and completion
 * release it and clear the field.
 */
package com.quarinex.universalmedia.video.tencent;

import android.content.Context;

import com.quarinex.universalmedia.video.IVideoEditManager;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

/** Cuts a video with Tencent's UGC editor (LiteAV). */
public class VideoEditManager implements IVideoEditManager {
    private TXVideoEditer editer;

    @Override
    public void startEdit(Context context, String videoPath, final String targetPath, final long startMsec, final long endMsec, final VideoGenerateListener listener) {
        try {
            if (editer != null) {
                editer.release();
                editer = null;
            }
            editer = new TXVideoEditer(context.getApplicationContext());
            // Kept so the completion callback can tell whether the field still points at this
            // run's editer or has been replaced by a later startEdit or cleared by cancel.
            final TXVideoEditer current = editer;
            int ret = editer.setVideoPath(videoPath);
            if (ret != 0) {
                editer = null;
                current.release();
                listener.onGenerateError("video path error: " + ret);
                return;
            }
            editer.setCutFromTime(startMsec, endMsec);
            editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
                @Override
                public void onGenerateProgress(float progress) {
                    // The SDK reports progress from 0 to 1, so 0.42 becomes 42.
                    listener.onGenerateProgress((int) (progress * 100));
                }

                @Override
                public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                    // Releases only while this run still owns the field, so a newer editer started
                    // meanwhile is left alone.
                    if (editer == current) {
                        editer = null;
                        current.release();
                    }
                    if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                        listener.onGenerateComplete(targetPath, startMsec, endMsec);
                    } else {
                        listener.onGenerateError(result.descMsg);
                    }
                }
            });
            listener.onGenerateStart();
            editer.generateVideo(TXVideoEditConstants.VIDEO_COMPRESSED_720P, targetPath);
        } catch (Throwable e) {
            // Anything the SDK throws is reported through onGenerateError instead of propagating.
            listener.onGenerateError(e.getMessage());
        }
    }

    @Override
    public void cancel() {
        if (editer != null) {
            editer.cancel();
            editer.release();
            editer = null;
        }
    }
}
