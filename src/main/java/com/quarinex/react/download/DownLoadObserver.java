package com.quarinex.react.download;

import io.reactivex.Observer;

/** Watches a download (DownloadManager.download(url, observer)): the DownloadInfo as bytes arrive, then the end. */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {
}
