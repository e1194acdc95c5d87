/*
 * Holds the shared bookkeeping of a download manager, leaving download itself to subclasses. It
 * keeps a list of observers and a queue of active download objects keyed by URL. Registering,
 * deregistering and notifying observers lock on the manager, while queue calls rely on the
 * concurrent map instead.
 */
package com.quarinex.kidim.file.download;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KWAbstractDownloadManager implements KWDownloadManager {

    /**
     * Guarded by the manager's lock. Registration skips an observer that is already present, so
     * each observer is notified once per change.
     */
    private final ArrayList<KWDownloadObserver> mObservers = new ArrayList<KWDownloadObserver>();
    private Map<String, KWDownloadObject> mDownloadingQueue = new ConcurrentHashMap<String, KWDownloadObject>();

    public synchronized void deregisterDownloadObserver(KWDownloadObserver observer) {
        mObservers.remove(observer);
    }

    public synchronized void registerDownloadObserver(KWDownloadObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void notifyObservers(KWDownloadObject downloadItem) {
        // A copy, so an observer may deregister itself inside onDownloadChanged.
        for (KWDownloadObserver observer : new ArrayList<>(mObservers)) {
            observer.onDownloadChanged(this, downloadItem);
        }
    }

    @Override
    public boolean addDownloadObject(KWDownloadObject downloadObject) {
        boolean result = false;
        if (null != downloadObject) {
            // ConcurrentHashMap rejects null keys, so an object with a null URL makes containsKey
            // throw NullPointerException.
            String url = downloadObject.getUrl();
            // Only the first object per URL is kept: a second add with the same URL returns false
            // and leaves the queued object in place.
            if (!mDownloadingQueue.containsKey(url)) {
                mDownloadingQueue.put(url, downloadObject);
                result = true;
            }
        }
        return result;
    }

    @Override
    public KWDownloadObject getDownloadObject(String url) {
        return mDownloadingQueue.get(url);
    }

    @Override
    public void removeDownloadObject(KWDownloadObject downloadObject) {
        if (null != downloadObject) {
            String url = downloadObject.getUrl();
            // Removal goes by URL, so it drops whatever object is queued under that URL, even one
            // other than the argument.
            mDownloadingQueue.remove(url);
        }
    }

    @Override
    public void cancelAllDownload() {
        // The concurrent map's iterator does not throw if cancel adds or removes entries during
        // the loop.
        for (KWDownloadObject downloadObject : mDownloadingQueue.values()) {
            downloadObject.cancel();
        }
        mDownloadingQueue.clear();
    }
}
