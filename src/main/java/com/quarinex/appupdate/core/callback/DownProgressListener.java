package com.quarinex.appupdate.core.callback;

/** A download's progress, in percent. */
public interface DownProgressListener {

    void onDowning(double percent);
}
