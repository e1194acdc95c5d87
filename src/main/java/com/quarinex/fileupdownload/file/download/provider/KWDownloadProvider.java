/*
 * Holds downloads in two in-memory lists, queued and completed, and moves an object between them.
 * queueDownload takes it out of completed and puts it into queued, and downloadCompleted does the
 * reverse. Membership tests use the objects' own equals, while the two lookups match on getUrl.
 * Every method that touches the lists is synchronized on the provider, and every getter returns a
 * fresh copy, so callers can iterate while other threads change the lists.
 */
package com.quarinex.fileupdownload.file.download.provider;

import android.text.TextUtils;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.fileupdownload.file.download.IKWDownloadObject;

import java.util.ArrayList;
import java.util.List;

/** Keeps downloads in memory, keyed by url; nothing survives the process. */
public class KWDownloadProvider implements IKWDownloadProvider {
    private final List<IKWDownloadObject> queued = new ArrayList<>();
    private final List<IKWDownloadObject> completed = new ArrayList<>();

    @Override
    public void loadOldDownloads(IKWDownloadManager downloadManager) {
    }

    @Override
    public synchronized List<IKWDownloadObject> getAllDownloads() {
        List<IKWDownloadObject> all = new ArrayList<>(queued);
        all.addAll(completed);
        return all;
    }

    @Override
    public synchronized List<IKWDownloadObject> getCompletedDownloads() {
        return new ArrayList<>(completed);
    }

    @Override
    public synchronized List<IKWDownloadObject> getQueuedDownloads() {
        return new ArrayList<>(queued);
    }

    @Override
    public synchronized boolean queueDownload(IKWDownloadObject downloadObject) {
        // This check and the contains check in downloadCompleted keep each object in at most one
        // of the two lists, and only once.
        if (queued.contains(downloadObject)) {
            return false;
        }
        completed.remove(downloadObject);
        queued.add(downloadObject);
        return true;
    }

    @Override
    public synchronized void removeDownload(IKWDownloadObject downloadObject) {
        queued.remove(downloadObject);
        completed.remove(downloadObject);
    }

    @Override
    public synchronized void downloadCompleted(IKWDownloadObject downloadObject) {
        queued.remove(downloadObject);
        // An object that was never queued is still added to completed.
        if (!completed.contains(downloadObject)) {
            completed.add(downloadObject);
        }
    }

    @Override
    public synchronized IKWDownloadObject getQueueDownloadJob(String url) {
        return find(queued, url);
    }

    @Override
    public synchronized IKWDownloadObject getCompleteDownloadJob(String url) {
        return find(completed, url);
    }

    /**
     * Scans the list in order and returns the first object whose url equals the given one, or null
     * when none does; TextUtils.equals treats two nulls as equal.
     */
    private static IKWDownloadObject find(List<IKWDownloadObject> list, String url) {
        for (IKWDownloadObject downloadObject : list) {
            if (TextUtils.equals(downloadObject.getUrl(), url)) {
                return downloadObject;
            }
        }
        return null;
    }

    @Override
    public synchronized void clearProviderData() {
        queued.clear();
        completed.clear();
    }
}
