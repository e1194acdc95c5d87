package com.quarinex.universalmedia.video;

import android.content.Context;

/** Cuts the part startMsec..endMsec of a video into a new file. */
public interface IVideoEditManager {
    void startEdit(Context context, String videoPath, String targetPath, long startMsec, long endMsec, VideoGenerateListener listener);

    void cancel();

    interface VideoGenerateListener {
        void onGenerateStart();

        void onGenerateProgress(int progress);

        void onGenerateComplete(String targetPath, long startMsec, long endMsec);

        void onGenerateError(String message);
    }
}
